package at.billa.frischgekocht.utils;

import android.support.v4.util.LruCache;

import at.billa.frischgekocht.model.IRecipe;

/**
 * This class provides an easy way for sharing of {@link IRecipe} object across activities and fragments in memory without (de)serializing.
 * This should only used for loading an recipe in different activities not for long time storage!
 */
public class RecipeCache {

    /**
     * One instance per process. Entries live only in memory and are gone after a process restart,
     * so a get by a known key can still come back empty.
     */
    private static final RecipeCache instance = new RecipeCache();

    /**
     * The string key is the only link between the activities that share a recipe, so put, get and
     * remove must use the same key.
     */
    private LruCache<String, IRecipe> cache;

    private RecipeCache() {
        cache = new LruCache<>(25);
    }

    public static RecipeCache getInstance() {
        return instance;
    }

    /**
     * This method clears the cache.
     */
    public void clear() {
        cache.evictAll();
    }

    /**
     * Adds given item to cache with given key.
     *
     * @param key   Key identifies the recipe in cache.
     * @param value The value to store in cache. Because this cache should be
     *              used for in memory use only the item does not need to be serializable.
     */
    public IRecipe put(String key, IRecipe value) {
        return cache.put(key, value);
    }

    /**
     * Gets the recipe from cache.
     */
    public IRecipe get(String key) {
        return cache.get(key);
    }

    /**
     * Removes the the recipe. If no value is found nothing will happen.
     */
    public void remove(String key) {
        cache.remove(key);
    }
}
