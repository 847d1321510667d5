/*
 * Dialog that marks a recipe as a favourite with chosen tags, edits the tags of an existing
 * favourite, or removes the favourite. The recipe arrives as a serialized argument, and
 * FavouriteTagAdapter tracks the selected, new and unselected tags, with the selection kept across
 * recreation under "selectedTags". Saving a new favourite chains updateFavourite(true) into
 * saveFavouriteTags; for an existing one it chains saveFavouriteTags into replaceFavouriteTags
 * with the unselected tags. Each action shows a progress overlay and blocks cancelling, then on
 * the UI thread restores both, shows a toast and dismisses the dialog only on success.
 */
package at.billa.frischgekocht.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.utils.TagDialogs;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.adapter.FavouriteTagAdapter;

import bolts.Continuation;
import bolts.Task;

import com.pinterest.android.pdk.Utils;

import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * Is the click listener for the injected buttons marked click = true, and the adapter's callback
 * for adding a new tag.
 */
public class RecipeFavouriteDialogFragment extends DialogFragment implements View.OnClickListener, FavouriteTagAdapter.AddNewTag {

    @InjectDependency
    private RecipeImageLoader imageLoader;

    @InjectView(id = R.id.fragment_add_favourite_and_tag_rv_tags)
    private RecyclerView recyclerView;

    @InjectView(id = R.id.fragment_add_favourite_and_tag_iv)
    private ImageView recipeImage;

    @InjectView(id = R.id.fragment_add_favourite_and_tag_tv_recipename)
    private TextView recipeName;

    @InjectView(id = R.id.fragment_add_favourite_and_tag_bt_delete, click = true)
    private TextView delete;

    @InjectView(id = R.id.fragment_add_favourite_and_tag_bt_save, click = true)
    private TextView save;

    @InjectView(id = R.id.fragment_add_favourite_and_tag_fl_progress)
    private FrameLayout progress;

    private IRecipe recipe;
    private FavouriteTagAdapter tagAdapter;

    /**
     * The recipe is passed as a Serializable under "recipe", so any IRecipe given here must
     * serialize.
     */
    public static RecipeFavouriteDialogFragment newInstance(@NonNull final IRecipe recipe) {
        RecipeFavouriteDialogFragment f = new RecipeFavouriteDialogFragment();
        Bundle b = new Bundle(1);
        b.putSerializable("recipe", recipe);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_favourite_and_tag, container, false);
        // Read before the adapter is built, since FavouriteTagAdapter takes the recipe.
        recipe = (IRecipe) getArguments().getSerializable("recipe");

        Injector.inject(view, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        tagAdapter = new FavouriteTagAdapter(recipe);
        recyclerView.setAdapter(tagAdapter);

        // A saved selection is applied only when it is not empty.
        if (savedInstanceState != null) {
            List<RecipeTag> selectedTags = savedInstanceState.getParcelableArrayList("selectedTags");

            if (!Utils.isEmpty(selectedTags)) {
                tagAdapter.setSelectedTags(selectedTags);
            }
        }
        
        tagAdapter.setAddNewTagListener(this);

        imageLoader.loadImage(recipe, recipeImage);
        recipeName.setText(recipe.getName());

        // Delete is offered only for a recipe that is already a favourite; INVISIBLE keeps its
        // space in the layout.
        if (!recipe.isFavourite()) {
            delete.setVisibility(View.INVISIBLE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        // On every resume the window is resized: tablets get a width of half the screen height,
        // e.g. 1600 px gives 800 px; phones match the parent.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();

        if (DeviceUtils.isTablet(getContext())) {
            params.width = UiUtils.getScreenHeight(getActivity()) / 2;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast holds because a window's attributes are WindowManager.LayoutParams.
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == delete) {
            // Removal starts only after the user confirms in the delete dialog.
            TagDialogs.showDeleteTagDialog(v, null, R.string.delete_favourite, dialog -> {
                setCancelable(false);
                progress.setVisibility(View.VISIBLE);
                progress.bringToFront();

                // The continuation runs on the UI thread so it can touch views, toast and dismiss.
                recipe.updateFavourite(false).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        setCancelable(true);
                        progress.setVisibility(View.GONE);

                        if (task.isFaulted()) {
                            Toast.makeText(getContext(), R.string.try_again, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), R.string.favourite_delete_success, Toast.LENGTH_LONG).show();
                            dismiss();
                        }

                        return null;
                    }


                }, Task.UI_THREAD_EXECUTOR);
            });
        } else if (v == save) {
            setCancelable(false);
            progress.setVisibility(View.VISIBLE);
            progress.bringToFront();

            FavouritesSynchronizer synch = new FavouritesSynchronizer(getContext());

            // Both lists are read before the branch, though only the update path uses the
            // unselected tags.
            List<RecipeTag> newTags = tagAdapter.getNewTags();
            List<RecipeTag> unselectedTags = tagAdapter.getUnselectedTags();

            if (!recipe.isFavourite()) {
                addFavouriteWithTags(synch, newTags);
            } else {
                // update tags
                updateTags(synch, newTags, unselectedTags);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current selection so onCreateView can restore it after recreation.
        outState.putParcelableArrayList("selectedTags", tagAdapter.getSelectedTags());
    }

    private void updateTags(final FavouritesSynchronizer synch, final List<RecipeTag> newTags, final List<RecipeTag> unselectedTags) {
        // The recipe row is looked up before the tasks start, and its favouriteId is used by both steps.
        final RecipeDD dd = RecipeRepository.create().getRecipeById(recipe.getId());

        // onSuccessTask runs the replace step only if saving succeeded, and an error from either
        // step reaches the final continuation as a faulted task.
        synch.saveFavouriteTags(dd.favouriteId, newTags).onSuccessTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> saveTask) throws Exception {
                // remove unselected tags
                return synch.replaceFavouriteTags(dd.favouriteId, unselectedTags);
            }

        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // Runs on the UI thread whatever the outcome, so the dialog is always made
                // cancellable again.
                setCancelable(true);
                progress.setVisibility(View.GONE);

                if (task.isFaulted()) {
                    L.d(task.getError());
                    Toast.makeText(getContext(), R.string.try_again, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.recipe_category_add_success, Toast.LENGTH_LONG).show();
                    dismiss();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void addFavouriteWithTags(final FavouritesSynchronizer synch, final List<RecipeTag> newTags) {
        // set recipe as favourite
        recipe.updateFavourite(true).onSuccessTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> updateFavouriteTask) throws Exception {
                L.d("recipe set as favourite");

                // Looked up after the favourite update, so the favouriteId is read from the row after it
                // has been marked as a favourite.
                RecipeDD dd = RecipeRepository.create().getRecipeById(recipe.getId());

                return synch.saveFavouriteTags(dd.favouriteId, newTags);
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> tagSavingTask) throws Exception {
                setCancelable(true);
                progress.setVisibility(View.GONE);

                if (tagSavingTask.isFaulted()) {
                    L.d(tagSavingTask.getError());
                    Toast.makeText(getContext(), R.string.try_again, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.recipe_category_add_success, Toast.LENGTH_LONG).show();
                    dismiss();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onAdd(String newTagText) {
        setCancelable(false);
        progress.setVisibility(View.VISIBLE);
        progress.bringToFront();

        List<RecipeTag> menus = RecipeRepository.getInstance().getMenus();
        Integer firstMenuId = null;

        if (!Utils.isEmpty(menus)) {
            firstMenuId = menus.get(0).tagId;
        }

        FavouritesSynchronizer synchronizer = new FavouritesSynchronizer(getContext());

        synchronizer.loadTagFavourites(newTagText, firstMenuId).continueWith(new Continuation<List<RecipeTag>, Void>() {
            @Override
            public Void then(Task<List<RecipeTag>> task) throws Exception {
                progress.setVisibility(View.GONE);
                setCancelable(true);

                if (task.isFaulted()) {
                    Toast.makeText(getContext(), R.string.try_again, Toast.LENGTH_LONG).show();
                    L.d(task.getError());
                } else {
                    // The returned list replaces the adapter's tags.
                    tagAdapter.setTags(task.getResult());
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
