/*
 * Shows AlertDialogs to add, rename or delete a recipe tag. Each dialog is built on the given
 * view's context and reports the user's choice through a FavouriteTagAdapter callback. The add and
 * edit dialogs use a full-size EditText as their only content, and cancelling a dialog reports
 * nothing.
 */
package at.billa.frischgekocht.utils;

import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.view.adapter.FavouriteTagAdapter;

import java.util.List;

public class TagDialogs {

    /**
     * The recipes list holds the existing tags that the new name is checked against.
     */
    public static void showAddTagDialog(View view, FavouriteTagAdapter.AddNewTag tag, List<RecipeTag> recipes) {
        final EditText editText = new EditText(view.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(params);

        new AlertDialog.Builder(view.getContext())
                .setView(editText)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    RecipeTag newTag = new RecipeTag(editText.getText().toString());
                    // The duplicate test relies on RecipeTag's equals; when the name matches an
                    // existing tag, the add is dropped without any message to the user.
                    if (!recipes.contains(newTag)) {
                        tag.onAdd(newTag.tagName);
                    }
                })
                .show();
    }

    public static void showEditTagDialog(View view, RecipeTag recipeTag, FavouriteTagAdapter.EditTag tag) {
        final EditText editText = new EditText(view.getContext());
        editText.setText(recipeTag.tagName);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(params);

        new AlertDialog.Builder(view.getContext())
                .setView(editText)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // The text goes to onEdit as typed, with no duplicate check, so an empty or
                    // unchanged name is passed on too.
                    String newText = editText.getText().toString();
                    tag.onEdit(newText);
                })
                .show();
    }

    public static void showDeleteTagDialog(View view, RecipeTag recipeTag, @StringRes int res, FavouriteTagAdapter.DeleteTag tag) {
        // Abort only dismisses the dialog; delete passes the original RecipeTag object to the
        // callback.
        new AlertDialog.Builder(view.getContext())
                .setMessage(res)
                .setNegativeButton(R.string.abortion, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.delete, (dialog, which) -> tag.onDelete(recipeTag))
                .show();
    }
}
