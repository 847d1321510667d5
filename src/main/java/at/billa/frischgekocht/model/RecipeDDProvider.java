package at.billa.frischgekocht.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.RecipeTopic;
import at.billa.frischgekocht.db.models.RecipeTopicProperties;
import at.billa.frischgekocht.db.models.recipe.RecipeCategoryDD;
import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.utils.RecipeDates;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.RatingResult;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeIngredientArticle;
import at.service.rewe.appapi.model.RecipeIngredientLine;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.Date;
import java.util.List;

import solid.stream.Stream;

public class RecipeDDProvider implements IRecipe {

    /**
     * The transient helpers are not serialized. After deserialization they are null, and
     * getUrlFactory and getImporter rebuild them when called.
     */
    private transient IRecipeURLFactory urlFactory;
    private transient FavouritesSynchronizer importer;
    private transient Context context;

    private RecipeDD recipe;
    private RecipeTopic topic;

    public RecipeDDProvider(@NonNull RecipeDD recipe, Context context) {
        this.recipe = recipe;
        this.context = context;
        // Both helpers are created eagerly here so that later calls find them ready.
        getUrlFactory(this.context);
        getImporter();
    }


    /**
     * A factory is built when none exists or when this.context is null. With a null context, as
     * after deserialization, every call builds a fresh factory from the caller's context, and that
     * factory's constructor also resets the shared base URL.
     */
    @Override
    public IRecipeURLFactory getUrlFactory(Context context) {
        if (urlFactory == null || this.context == null)
            urlFactory = new RecipeImageUrlFactory(context, this);
        return urlFactory;
    }

    public FavouritesSynchronizer getImporter() {
        if (importer == null)
            importer = new FavouritesSynchronizer(context);
        return importer;
    }


    @Override
    public void saveFavourite(Favourite recipe, List<Pair<RecipeTag, Long>> list) {
        RecipeRepository rr = RecipeRepository.getInstance();
        // Adds this stored entity to each menu tag in list, passing the pair's Long as the third
        // argument.
        Stream.stream(list).forEach((solid.functions.Action1<Pair<RecipeTag, Long>>) k -> rr.addRecipeToMenu(this.recipe, k.first, k.second));
    }

    @Override
    public String getType() {
        // Removes every "BI-" from topicId, e.g. "BI-7" becomes "7"; isNew and the image folder
        // compare against these strings.
        return solid.optional.Optional.of(recipe.topicId).map(c -> c.replace("BI-", "")).or("1");
    }

    @Override
    public String getId() {
        return recipe.recipeId;
    }

    @Override
    public String getName() {
        return recipe.title;
    }

    @Override
    public String getSubtitle() {
        return recipe.description;
    }

    @Override
    public Stream<String> getSteps() {
        return Stream.stream(recipe.getSteps())
                .map(c -> c.text);
    }

    @Override
    public Integer getPreparationTime() {
        return recipe.preparationTime;
    }

    @Override
    public List<RecipeCategory> getCategories() {
        // Each stored category is copied into a new API RecipeCategory by toCategory.
        return Stream.stream(recipe.getCategories())
                .map(c -> toCategory(c))
                .collect(solid.collectors.ToArrayList.toArrayList());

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
        // Builds new API ingredient lines. The entity's unit goes into description, its name into
        // unit, optional into isInfoLine and position into sortOrder. Each article's articleName
        // becomes articleId and its amount becomes quantity.
        return Stream.stream(recipe.getIngredientLines())
                .map(c -> {

                    RecipeIngredientLine ingredientLine = new RecipeIngredientLine();

                    ingredientLine.articles = Stream.stream(c.getArticles()).map(articleDD -> {
                        RecipeIngredientArticle article = new RecipeIngredientArticle();
                        article.articleId = articleDD.articleName;
                        article.quantity = articleDD.amount;
                        return article;
                    }).collect(solid.collectors.ToArrayList.toArrayList());

                    ingredientLine.description = c.unit;
                    ingredientLine.isInfoLine = c.optional;
                    ingredientLine.quantity = c.quantity;
                    ingredientLine.unit = c.name;
                    ingredientLine.sortOrder = c.position;

                    return ingredientLine;
                })
                .collect(solid.collectors.ToArrayList.toArrayList());
    }

    @Override
    public Date getDate() {
        return recipe.createdDate;
    }

    @Override
    public RecipeTopic getTopic() {

        // No topic without a topicId.
        if (TextUtils.isEmpty(recipe.topicId)) {
            return null;

        } else {

            // The first non-null query result is cached in topic, which is serialized with this
            // object. A null result is queried again on the next call.
            if (topic == null) {
                topic = (RecipeTopic) com.raizlabs.android.dbflow.sql.language.SQLite.select().from(RecipeTopic.class)
                        .where(RecipeTopicProperties.topicId.eq(recipe.recipeId))
                        .querySingle();
            }
            return topic;
        }
    }

    /**
     * Always true, since this class only wraps stored entities.
     */
    @Override
    public boolean isFavourite() {
        return true;
    }

    @Override
    public Task<Void> updateFavourite(boolean favourite) {

        // Removal path. The returned task is completed from inside the continuation, after the
        // synchronizer's removal task has finished.
        if (!favourite) {
            TaskCompletionSource<Void> completion = new TaskCompletionSource<>();
            getImporter().removeFromFavourites(this).continueWith(new Continuation() {
                @Override
                public Object then(Task task) {
                    return complete(task);
                }

                public Void complete(Task<List<String>> task) {
                    // The event and the menu cleanup run whether or not the removal failed; only
                    // then is the outcome passed to the returned task.
                    org.droidparts.bus.EventBus.postEvent("RECIPE_DELETED_FROM_FAVORITES_EVENT", recipe.recipeId);
                    RecipeRepository.getInstance().deleteMenuEntriesForRecipe(recipe.recipeId);
                    if (task.isFaulted()) {
                        completion.setError(task.getError());
                    } else {
                        completion.setResult(null);
                    }
                    return null;
                }
            });
            return completion.getTask();
        }

        // With true, the returned task is already finished.
        return Task.forResult((Void)null);
    }

    @Override
    public String getImageName() {
        // The first entry of images is used as the image name; the result is empty when there are none.
        return (recipe.images.size() != 0) ? solid.optional.Optional.of(recipe.images.get(0)).or("") : "";
    }

    @Override
    public String getVideoUrl() {
        // The video attribute's name is turned into a URL by RecipeDates.toVideoUrl. A missing or
        // empty name gives "".
        if (this.recipe.attributes.containsKey("video")) {
            String url = this.recipe.attributes.get("video").name;
            if (!TextUtils.isEmpty(url)) {
                url = RecipeDates.toVideoUrl(url);
                return url;
            }
        }
        return "";
    }

    @Override
    public int getDifficultyLevel() {

        // Keys are checked in order, so the first matching level wins.
        if (recipe.attributes.containsKey("leicht")) return 0;
        if (recipe.attributes.containsKey("mittel")) return 1;
        if (recipe.attributes.containsKey("schwer")) return 2;

        return -1;
    }

    @Override
    public boolean isNew() {

        // Type "7" is compared with the DD cutoff date, and types "1" and "8" with the BI cutoff
        // date. Any other type is never new. For example, topicId "BI-8" gives type "8", which is
        // new when createdDate is after the BI date.
        Date recipeDateRecentBIRecipes = RecipeDates.getRecentBIRecipesDate();
        Date recipeDateRecentDDRecipes = RecipeDates.getRecentDDRecipesDate();

        String recipeType = getType();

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

    @Nullable
    @Override
    public String getCopyright() {

        String copyright = null;

        if (recipe.attributes.containsKey("copyright")) {

            copyright = recipe.attributes.get("copyright").name;
        }

        return copyright;
    }

    @Override
    public int getRatingScore() {
        // The stored entity keeps the rating score in rating; RecipeProvider.saveFavourite
        // writes it there.
        return recipe.rating;
    }

    @Override
    public int getRatingCount() {
        // The rating count is kept in ratingCount, written by RecipeProvider.saveFavourite.
        return recipe.ratingCount;
    }

    /**
     * Leaves the stored values unchanged, so getRatingScore and getRatingCount keep reading the
     * entity.
     */
    @Override
    public void setRating(RatingResult rating) {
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
        return recipe.getRecipeListEntries();
    }

    /**
     * Copies id, name, count and slug into a new API category.
     */
    private RecipeCategory toCategory(RecipeCategoryDD category) {
        RecipeCategory cat = new RecipeCategory();
        cat.categoryId = category.categoryId;
        cat.name = category.name;
        cat.count = category.count;
        cat.slug = category.slug;

        return cat;
    }
}
