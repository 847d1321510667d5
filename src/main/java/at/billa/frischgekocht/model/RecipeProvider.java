/*
 * IRecipe over an API Recipe plus an optional RatingResult. Content getters read the API fields
 * directly. isFavourite asks RecipeRepository on every call whether a stored copy exists.
 * saveFavourite converts the recipe into a RecipeDD, stores favourite and rating data, and links
 * it to menus. updateFavourite adds or removes through FavouritesSynchronizer and mirrors the
 * outcome into the returned task. setRating also refreshes RecipeCache.
 */
package at.billa.frischgekocht.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.a.a.RecipeMapper;
import at.billa.frischgekocht.db.models.RecipeTopic;
import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.utils.RecipeCache;
import at.billa.frischgekocht.utils.RecipeDates;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.RatingResult;
import at.service.rewe.appapi.model.Recipe;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeIngredientLine;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import solid.stream.Stream;

public class RecipeProvider implements IRecipe {

    /**
     * The transient helpers are not serialized. getUrlFactory, getImporter and ensureDatabase
     * recreate them on demand.
     */
    private transient IRecipeURLFactory urlFactory;
    private transient FavouritesSynchronizer importer;
    private transient RecipeRepository database;
    private transient Context context;

    /**
     * Caches the looked-up topic after the first non-null result.
     */
    private RecipeTopic topic;

    private Recipe recipe;

    /**
     * May be null, in which case the rating getters return 0.
     */
    private RatingResult rating;

    public RecipeProvider(@NonNull Recipe recipe, RatingResult rating, Context context) {
        database = RecipeRepository.create();
        this.recipe = recipe;
        this.rating = rating;
        this.context = context;
        getUrlFactory(context);
        getImporter();
    }


    /**
     * Same rule as in RecipeDDProvider: the factory is rebuilt whenever none exists or
     * this.context is null.
     */
    @Override
    public IRecipeURLFactory getUrlFactory(Context context) {
        if (urlFactory == null || this.context == null)
            urlFactory = new RecipeImageUrlFactory(context, this);
        return urlFactory;
    }

    @Override
    public void saveFavourite(Favourite recipe, List<Pair<RecipeTag, Long>> list) {
        // The RecipeDD is saved before addRecipeToMenu receives it for each tag and Long pair in
        // list.
        RecipeDD recipeDD = RecipeMapper.toRecipeDD(this.recipe);
        recipeDD.favouriteId = recipe.favouriteId;
        recipeDD.favouriteCreateTime = recipe.createTimestamp;
        // rating and ratingCount hold the rating score and count, which RecipeDDProvider reads back
        // as its rating values.
        recipeDD.rating = getRatingScore();
        recipeDD.ratingCount = getRatingCount();
        recipeDD.save();

        RecipeRepository rr = RecipeRepository.getInstance();
        Stream.stream(list).forEach((solid.functions.Action1<Pair<RecipeTag, Long>>) k -> rr.addRecipeToMenu(recipeDD, k.first, k.second));
    }


    public FavouritesSynchronizer getImporter() {
        if (importer == null)
            importer = new FavouritesSynchronizer(context);
        return importer;
    }


    private boolean checkFavourite() {

        // Synchronous database call
        ensureDatabase();

        // True when the repository already holds a stored copy with this recipeId.
        boolean found = database.hasRecipe(recipe.recipeId);
        return found;
    }


    @Override
    public Task<Void> updateFavourite(boolean favourite) {
        // Both branches complete the returned task from the synchronizer's task. A faulted task
        // passes its error on; otherwise the result is null. Removal here posts no event and
        // leaves menu entries alone.
        TaskCompletionSource completion = new TaskCompletionSource<>();
        if (favourite) {

            getImporter().addToFavourites(this).continueWith(new Continuation() {
                @Override
                public Object then(Task task) {
                    return complete(task);
                }

                public Void complete(Task<Integer> task) {
                    if (task.isFaulted()) {
                        completion.setError(task.getError());
                    } else {
                        completion.setResult(null);
                    }
                    return null;
                }
            });

        } else {

            getImporter().removeFromFavourites(this).continueWith(new Continuation() {
                @Override
                public Object then(Task task) {
                    return complete(task);
                }

                public Void complete(Task<List<String>> task) {
                    if (task.isFaulted()) {
                        completion.setError(task.getError());
                    } else {
                        completion.setResult(null);
                    }
                    return null;
                }
            });
        }

        return completion.getTask();
    }

    @NonNull
    @Override
    public String getImageName() {
        // Uses the first image, or "" when the list is empty.
        return (recipe.images.size() != 0) ? solid.optional.Optional.of(recipe.images.get(0)).or("") : "";
    }

    @NonNull
    @Override
    public String getVideoUrl() {
        // The video attribute's value goes through RecipeDates.toVideoUrl; "" is returned when the
        // attribute is absent.
        return (recipe.attributes.containsKey("video"))
                ? RecipeDates.toVideoUrl(recipe.attributes.get("video").attributeValue)
                : "";
    }

    @Override
    public String getId() {
        return recipe.recipeId;
    }

    @Override
    public String getName() {
        return recipe.name;
    }

    @Override
    public String getSubtitle() {
        return recipe.instructions;
    }

    @Override
    public Stream<String> getSteps() {
        // Returns null, not an empty stream, when there are no steps, so callers must check for
        // null.
        return (recipe.steps == null || recipe.steps.isEmpty()) ? null :
                Stream.stream(recipe.steps).map(c -> c.text);
    }

    @Override
    public Integer getPreparationTime() {
        return recipe.preparationTime;
    }

    @Override
    public List<RecipeCategory> getCategories() {
        return recipe.categories;
    }

    @Override
    public Integer getServingSize() {
        return recipe.servingSize;
    }

    @Override
    public String getServingSizeUnit() {
        return recipe.servingSizeUnit;
    }

    @Override
    public List<RecipeIngredientLine> getIngredients() {
        return recipe.ingredients;
    }

    /**
     * This timestamp is the date isNew compares with the cutoff dates.
     */
    @Override
    public Date getDate() {
        return recipe.createTimestamp;
    }

    @Override
    public String getType() {
        // A null topicId gives "1". Otherwise every "BI-" is removed, e.g. "BI-7" becomes "7".
        return solid.optional.Optional.of(recipe.topicId).map(c -> c.replace("BI-", "")).or("1");
    }

    @Override
    public RecipeTopic getTopic() {

        if (TextUtils.isEmpty(recipe.topicId)) {
            return null;

        } else {
            // Looked up by topic name through the repository; a null result is retried on later
            // calls.
            if (topic == null) {
                ensureDatabase();
                topic = database.getTopicByName(recipe.topicId);
            }

            return topic;
        }
    }

    @Override
    public boolean isFavourite() {
        // Runs a synchronous repository lookup on every call.
        return checkFavourite();
    }

    @Override
    public int getDifficultyLevel() {

        if (recipe.attributes.containsKey("leicht")) return 0;
        if (recipe.attributes.containsKey("mittel")) return 1;
        if (recipe.attributes.containsKey("schwer")) return 2;

        return -1;
    }

    @Nullable
    @Override
    public String getCopyright() {

        String copyright = null;

        if (recipe.attributes.containsKey("copyright"))
            copyright = recipe.attributes.get("copyright").attributeValue;

        return copyright;
    }

    @Override
    public int getRatingScore() {
        // The average is rounded to the nearest int, e.g. 3.5 gives 4 and 2.4 gives 2. A null
        // rating gives 0.
        return solid.optional.Optional.of(rating).map(r -> (int) Math.round(r.average)).or(0);
    }

    @Override
    public int getRatingCount() {
        // The count is returned as stored, or 0 when there is no rating.
        return solid.optional.Optional.of(rating).map(r -> r.count).or(0);
    }

    @Override
    public void setRating(RatingResult rating) {
        this.rating = rating;
        // Re-puts this provider in RecipeCache under its recipeId, so later cache lookups see the
        // new rating.
        RecipeCache.getInstance().put(recipe.recipeId, this);
    }

    @Override
    public boolean isNew() {

        Date recipeDateRecentBIRecipes = RecipeDates.getRecentBIRecipesDate();
        Date recipeDateRecentDDRecipes = RecipeDates.getRecentDDRecipesDate();

        String recipeType = getType();

        // Same rule as in RecipeDDProvider: "7" is checked against the DD date, "1" and "8"
        // against the BI date, and other types are never new.
        boolean isNew =
                ("7".equals(recipeType) && getDate().after(recipeDateRecentDDRecipes))
                        ||
                        ("1".equals(recipeType)
                                &&
                                getDate().after(recipeDateRecentBIRecipes));

        if (!isNew) isNew = "8".equals(recipeType)
                && getDate().after(recipeDateRecentBIRecipes);

        return isNew;
    }


    /**
     * Recreates the repository when the transient field is null, for example after
     * deserialization.
     */
    private void ensureDatabase() {
        if (database == null) {
            database = RecipeRepository.create();
        }
    }

    @Override
    public String getLargeImageUrl(Context context) {
        return getUrlFactory(context).getLargeImageUrl();
    }

    @Override
    public String getSmallImageUrl(Context context) {
        return getUrlFactory(context).getSmallImageUrl();
    }

    @Override
    public List<RecipeTag> getRecipeLists() {
        List<RecipeTag> lists = RecipeRepository.getInstance()
                .getMenusForRecipeId(recipe.recipeId);

        // Callers get an empty list instead of null when the recipe is in no menu.
        if (lists == null) lists = new ArrayList<>();

        return lists;
    }
}
