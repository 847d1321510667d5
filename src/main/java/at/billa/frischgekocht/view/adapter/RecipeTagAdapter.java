/*
 * Shows recipe tags as a grid of square tiles. The tag tiles come from a DBFlow cursor over the
 * tag table, sorted by its index column. The first two tiles come from recipe id lists and cover
 * recipes loaded by clearData, and the last tile opens the add-tag dialog. showError switches
 * between normal and edit mode, and refreshData closes the cursor. Clicking a tile replaces the
 * main content with a RecipeListFragment for that tile's recipes. The add, edit and delete dialogs
 * pass each change to FavouritesSynchronizer and post a UI-update event before and after it runs.
 */
package at.billa.frischgekocht.view.adapter;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.db.models.recipe.RecipeTagProperties;
import at.billa.frischgekocht.fragment.RecipeListFragment;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.utils.TagDialogs;
import at.billa.frischgekocht.view.holder.TagRecipeViewHolder;

import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.Injector;

/**
 * Grid of tag tiles. Position 0 is "all", position 1 is "last added", tags occupy positions 2 to
 * tagCursorList.getCount() + 1, and the add-tag tile comes last.
 */
public class RecipeTagAdapter extends RecyclerView.Adapter<TagRecipeViewHolder> implements IRefreshAdapter {

    /**
     * When true, tag tiles show their edit and delete buttons and get the edit-mode margins;
     * showError flips it.
     */
    private boolean editMode = false;
    /**
     * Filled by Injector.inject at the end of the constructor; every tile cover image request goes
     * through it.
     */
    @InjectDependency
    private RecipeImageLoader picasso;
    private LayoutInflater inflater;
    /**
     * Query over every RecipeTag row in ascending index order; its count and row order decide
     * every tile position from 2 upward.
     */
    private FlowCursorList<RecipeTag> tagCursorList;
    private FragmentActivity activity;
    /**
     * Recipe ids for the first tile and its count. They are loaded only in clearData and read
     * without null checks during binding, so clearData must run before the first bind.
     */
    private ArrayList<String> allTagNames;
    /**
     * Recipe ids for the second tile; they follow the same loading rule as allTagNames.
     */
    private ArrayList<String> lastAddedTagNames;
    private RecipeRepository recipeDatabase;
    private FavouritesSynchronizer tagManager;
    /**
     * Cover recipe for the second tile, taken from getFirstNonFavorite; null shows the fallback
     * drawable.
     */
    private IRecipe lastAddedRecipe;
    /**
     * Cover recipe for the first tile, taken from getFirstFavorite; null shows the fallback
     * drawable.
     */
    private IRecipe allRecipe;
    private DisplayMetrics displayMetrics;

    /**
     * The tag cursor is built right away, but the fixed tiles and their lists stay empty until
     * clearData runs.
     */
    public RecipeTagAdapter(FragmentActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        this.tagManager = new FavouritesSynchronizer(activity);
        // An empty property array selects every column, and the true argument sorts ascending by
        // index.
        tagCursorList = new FlowCursorList.Builder<>(RecipeTag.class)
                .modelQueriable(com.raizlabs.android.dbflow.sql.language.SQLite.select(new IProperty[0]).from(RecipeTag.class).orderBy(RecipeTagProperties.indexProperty, true)).build();
        recipeDatabase = RecipeRepository.getInstance();
        // Injection runs last, so picasso is null until the constructor has finished.
        Injector.inject(activity, this);
    }


    /**
     * Toggles edit mode and re-queries the tags before redrawing every tile, so the edit buttons
     * appear on current rows.
     */
    @Override
    public void showError() {
        editMode = !editMode;
        tagCursorList.refresh();
        notifyDataSetChanged();
    }

    /**
     * Reloads both fixed id lists and both cover recipes from the repository, re-queries the tags,
     * then redraws. The fixed tiles change only through this call.
     */
    @Override
    public void clearData() {
        allTagNames = recipeDatabase.getRecipeIds(true);
        lastAddedRecipe = RecipeRepository.getInstance().getFirstNonFavorite(activity);
        allRecipe = RecipeRepository.getInstance().getFirstFavorite(activity);
        lastAddedTagNames = recipeDatabase.getRecipeIds(false);
        tagCursorList.refresh();
        notifyDataSetChanged();
    }

    @Override
    public TagRecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = inflater.inflate(R.layout.list_item_tag_recipe, parent, false);
        return new TagRecipeViewHolder(vi);
    }

    @Override
    public void onBindViewHolder(final TagRecipeViewHolder holder, final int position) {
        // These resets run on every bind because holders are recycled between the fixed, tag and
        // add tiles. Without them, a tile could keep a hidden name, a hidden corner or a visible
        // edit bar from its previous use.
        holder.rootCard.setMinimumHeight(getTileSize());
        holder.rootCard.setMinimumWidth(getTileSize());
        holder.nameText.setVisibility(View.VISIBLE);
        holder.cornerHolder.setVisibility(View.VISIBLE);
        holder.editLayout.setVisibility(View.GONE);
        // The margins of this shared params object are set in every path where they matter,
        // because the view it belongs to is reused.
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) holder.tagNameLayout.getLayoutParams());
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.recipeCountText.setText(String.valueOf(allTagNames.size()));
            holder.rootCard.setOnClickListener((v) -> {
                // An empty list ignores the click instead of opening an empty recipe list.
                if (!allTagNames.isEmpty()) {
                    showRecipeList(allTagNames, activity.getText(R.string.all).toString(), null, false);
                }
            });
            holder.nameText.setText(activity.getText(R.string.all));
            bindAllImage(holder);
        } else if (position == 1) {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.nameText.setText(activity.getText(R.string.last_add));
            bindLastAddedImage(holder);
            holder.recipeCountText.setText(String.valueOf(lastAddedTagNames.size()));
            holder.rootCard.setOnClickListener((v) -> {
                if (!lastAddedTagNames.isEmpty()) {
                    showRecipeList(lastAddedTagNames, activity.getText(R.string.last_add).toString(), null, false);
                }
            });
        } else if (tagCursorList.getCount() + 2 == position) {
            // last tile: add a new tag
            holder.nameText.setVisibility(View.GONE);
            // With 3 tags the cursor count is 3, so position 5 lands here, which is also the last
            // position from getItemCount.
            holder.rootCard.setContentDescription(this.activity.getString(R.string.add_new_tag));
            holder.cornerHolder.setVisibility(View.GONE);
            holder.tagImage.setImageResource(R.drawable.add_large);
            layoutParams.setMargins(0, 0, 0, 0);
            holder.rootCard.setOnClickListener((v) ->
                    TagDialogs.showAddTagDialog(v, tagName -> {
                        // True marks the start of the sync; the continueWith below posts false
                        // when the task finishes, whether it succeeded or failed.
                        org.droidparts.bus.EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI", true);
                        Integer id = null;
                        if (!RecipeRepository.getInstance().getMenus().isEmpty()) {
                            id = RecipeRepository.getInstance().getMenus().get(0).tagId;
                        }
                        tagManager.loadTagFavourites(tagName, id).continueWith(task -> {
                            org.droidparts.bus.EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI", false);
                            return null;
                        });
                    }, recipeDatabase.getMenus()));
        } else {
            // Tags start at position 2, so position 2 reads cursor row 0.
            RecipeTag recipeTag = tagCursorList.getItem(position - 2);
            holder.deleteTagButton.setContentDescription(this.activity.getString(R.string.delete) + " " + recipeTag.tagName);
            holder.editTagButton.setContentDescription(this.activity.getString(R.string.edit) + " " + recipeTag.tagName);
            holder.nameText.setText(recipeTag.tagName.toUpperCase());
            IRecipe recipe = RecipeRepository.getInstance().getRecipeOfMenu(recipeTag, activity);
            // When a cover recipe exists, its image is resized to the tile square and
            // center-cropped. Without one, the fallback category drawable is shown.
            if (recipe != null) {
                picasso.getRequestCreator(recipe)
                        .placeholder(R.drawable.fallback_category)
                        .error(R.drawable.default_g)
                        .resize(getTileSize(), getTileSize())
                        .centerCrop()
                        .into(holder.tagImage);
            } else {
                holder.tagImage.setImageResource(R.drawable.fallback_category);
            }
            // In edit mode, phones get an extra top margin so the edit bar fits. Multi-window mode
            // then replaces it with its own top margin and tighter button margins and padding.
            if (editMode) {
                if (!DeviceUtils.isTablet(activity)) {
                    layoutParams.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.tag_top_margin), 0, 0);
                }
                holder.editLayout.setVisibility(View.VISIBLE);
                // isInMultiWindowMode exists only from API 24, hence the version guard.
                if (Build.VERSION.SDK_INT >= 24) {
                    if (activity.isInMultiWindowMode()) {
                        final int topMargin = activity.getResources().getDimensionPixelSize(R.dimen.tag_top_margin_multi);
                        layoutParams.setMargins(0, topMargin, 0, 0);
                        final int margins = activity.getResources().getDimensionPixelSize(R.dimen.tag_margin_multi);
                        final LinearLayout.LayoutParams editTagButtonParams = (LinearLayout.LayoutParams) holder.editTagButton.getLayoutParams();
                        editTagButtonParams.setMargins(margins, margins, margins, margins);
                        holder.editTagButton.setPadding(margins, margins, margins, margins);
                        final LinearLayout.LayoutParams deleteTagButtonParams = (LinearLayout.LayoutParams) holder.deleteTagButton.getLayoutParams();
                        deleteTagButtonParams.setMargins(margins, margins, margins, margins);
                        holder.deleteTagButton.setPadding(margins, margins, margins, margins);
                    }
                }
                // The new name from the dialog is written into the row object before it is handed
                // to loadFavouriteTag.
                holder.editTagButton.setOnClickListener((v) -> TagDialogs.showEditTagDialog(v, recipeTag, (tagName) -> {
                    org.droidparts.bus.EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI", true);
                    recipeTag.tagName = tagName;
                    tagManager.loadFavouriteTag(recipeTag).continueWith(task -> {
                        org.droidparts.bus.EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI", false);
                        return null;
                    });
                }));
                holder.deleteTagButton.setOnClickListener((v) ->
                        TagDialogs.showDeleteTagDialog(v, recipeTag, R.string.delete_tag_title, (tag) -> {
                            org.droidparts.bus.EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI", true);
                            // The delete goes through the synchronizer, and the event pair
                            // brackets it like the add and edit paths.
                            tagManager.deleteFavouriteTag(recipeTag).continueWith(task -> {
                                org.droidparts.bus.EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI", false);
                                return null;
                            });
                        }));
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            // The count and the click target come from the recipe ids linked to this tag. Unlike
            // the fixed tiles, a tag tile opens the list even when it is empty, passing the tag id
            // and a null daily-menu flag.
            ArrayList<String> recipeNames = recipeDatabase.getRecipeIdsForMenu(recipeTag);
            holder.recipeCountText.setText(String.valueOf(recipeNames.size()));
            holder.rootCard.setOnClickListener((v) -> showRecipeList(recipeNames, recipeTag.tagName, recipeTag.tagId, null));
        }
    }

    /**
     * Cover for the second tile; unlike tag tiles, no resize or crop is requested.
     */
    private void bindLastAddedImage(TagRecipeViewHolder holder) {
        if (lastAddedRecipe != null) {
            picasso.getRequestCreator(lastAddedRecipe)
                    .placeholder(R.drawable.fallback_category)
                    .error(R.drawable.default_g)
                    .into(holder.tagImage);
        } else {
            holder.tagImage.setImageResource(R.drawable.fallback_category);
        }
    }

    /**
     * Cover for the first tile, using the same placeholder and error drawables as the other tiles.
     */
    private void bindAllImage(TagRecipeViewHolder holder) {
        if (allRecipe != null) {
            picasso.getRequestCreator(allRecipe)
                    .placeholder(R.drawable.fallback_category)
                    .error(R.drawable.default_g)
                    .into(holder.tagImage);
        } else {
            holder.tagImage.setImageResource(R.drawable.fallback_category);
        }
    }

    /**
     * Tile size is one column of the screen width minus the margin. For example, 1080 px across 3
     * columns with a 24 px margin gives 360 - 24 = 336 px; integer division drops any remainder.
     */
    private int getTileSize() {
        return (displayMetrics.widthPixels / activity.getResources().getInteger(R.integer.recipes_category_row_count))
                - activity.getResources().getDimensionPixelSize(R.dimen.recipe_category_margin);
    }

    // two fixed entries ("all", "last added"), the tags, and the add-tag tile
    @Override
    public int getItemCount() {
        // For example, 3 tags give 6 tiles: positions 0 and 1, tags at 2 to 4, and the add tile at
        // 5.
        return tagCursorList.getCount() + 2 + 1;
    }

    /**
     * Only closes the tag cursor; nothing is reloaded.
     */
    @Override
    public void refreshData() {
        tagCursorList.close();
    }

    /**
     * Replaces the main content and pushes the change onto the back stack under the fragment's
     * class name, so Back returns to this grid. The fixed tiles pass false for the daily-menu
     * flag, and tag tiles pass null.
     */
    private void showRecipeList(ArrayList<String> givenSelectedCategoryRecipeNames, String selectedCategory, Integer selectedCategoryId, Boolean isDailyMenu) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_main, RecipeListFragment.newInstanceForTagList(givenSelectedCategoryRecipeNames, selectedCategory, selectedCategoryId, isDailyMenu), RecipeListFragment.class.getSimpleName());
        transaction.addToBackStack(RecipeListFragment.class.getSimpleName());
        transaction.commit();
    }
}
