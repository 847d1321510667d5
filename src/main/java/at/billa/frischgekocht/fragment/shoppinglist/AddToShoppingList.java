/*
 * Lets the user attach a given set of groceries to a shopping list through a chain of dialogs.
 * showAddDialog asks the repository how many lists exist: with none it goes straight to the
 * name-entry dialog, otherwise it first offers a choice between a new list and an existing one.
 * Both paths end in addToList, which points each grocery at the chosen list, saves it and reports
 * the count in a toast. A failed lookup of the existing lists ends in an error toast instead.
 * Toasts appear only when the stored context is an Activity, while the dialogs are built from any
 * context.
 */
package at.billa.frischgekocht.fragment.shoppinglist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.FocusingEditText;

import java.util.List;

import org.droidparts.Injector;
import org.droidparts.util.L;

public class AddToShoppingList {

    private Context context;
    /**
     * The entries to move. They are not saved here; each one is saved once addToList assigns it a
     * list.
     */
    private List<ShoppingListGrocery> groceries;

    /**
     * Text placed in the name field of the new-list dialog, so the user can accept it unchanged.
     */
    private String defaultName;

    public AddToShoppingList(Context context, final List<ShoppingListGrocery> groceries, final String defaultName) {
        this.context = context;
        this.groceries = groceries;

        this.defaultName = defaultName;

        Injector.inject(context, this);
    }

    public void showAddDialog() {
        // With zero lists there is nothing to pick from, so the choice step is skipped.
        if (RepositoryFactory.createShoppingRepository().countShoppingLists() == 0) {
            showNewListDialog();
        } else {
            showChoiceDialog();
        }
    }

    public void showChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.add_to_shoppinglist_title);
        // The positive button leads to a new list and the negative one to an existing list. Each
        // opens the next dialog before dismissing this one.
        builder.setPositiveButton(R.string.add_to_shoppinglist_new_list, (DialogInterface dialog, int which) -> {
            showNewListDialog();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.add_to_shoppinglist_choose_list, (DialogInterface dialog, int which) -> {
            showExistingListDialog();
            dialog.dismiss();
        });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new UiUtils.OrientationDialogShowListener(dialog, null));

        dialog.show();
    }

    public void showNewListDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        FocusingEditText editText = new FocusingEditText(context);
        // Pre-filled so that the suggested name only needs confirming.
        editText.setText(defaultName);
        editText.setPadding(25, 25, 25, 25);

        builder.setView(editText);
        builder.setTitle(R.string.add_to_shoppinglist_title);

        // The button gets no listener here. The real handler is attached to the shown dialog
        // below.
        builder.setPositiveButton(R.string.gerneal_add, null);

        AlertDialog dialog = builder.create();
        dialog.show();

        // the listener is set after show() so that an empty name keeps the dialog open
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only a zero-length name is rejected, which keeps the dialog open with an error
                // on the field. A name made only of spaces is not empty and is accepted as typed.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setError(context.getString(R.string.add_to_shoppinglist_missing_name));
                } else {
                    addToNewList(editText.getText().toString());
                    dialog.dismiss();
                }
            }
        });
    }

    public void showExistingListDialog() {
        try {
            // Any exception from loading the lists or building the adapter lands in the catch
            // below, which logs it and shows the error toast.
            List<ShoppingList> lists = RepositoryFactory.createShoppingRepository().getAllShoppingLists();
            ShoppingListAdapter adapter = new ShoppingListAdapter(context, lists);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.add_to_shoppinglist_title);
            // A checked index of -1 leaves no row preselected. Tapping a row adds the groceries to
            // that list at once and closes the dialog.
            builder.setSingleChoiceItems(adapter, -1, (DialogInterface dialog, int which) -> {
                addToList(adapter.getItem(which));

                dialog.dismiss();
            });

            builder.show();
        } catch (Exception e) {
            L.d(e);
            showError();
        }
    }

    private void addToNewList(String name) {
        // The list is saved before the groceries are pointed at it.
        ShoppingList list = new ShoppingList(name);
        list.save();

        addToList(list);
    }

    private void addToList(ShoppingList list) {
        // Each grocery is given the list and saved on its own, and only then is the success toast
        // shown.
        solid.stream.Stream.stream(groceries)
                .forEach((solid.functions.Action1<ShoppingListGrocery>) grocery -> {
                    grocery.setShoppingList(list);
                    grocery.save();
                });

        showSuccess(list);
    }

    public void showSuccess(ShoppingList list) {
        // Stays 0 for a null or empty grocery list, so the zero form of the plural is chosen. For
        // example, three groceries choose the plural form for 3.
        int size = 0;
        if (groceries != null && !groceries.isEmpty()) {
            size = groceries.size();
        }

        if (context instanceof Activity) {
            // The list name fills the format argument, and the resulting string is parsed as HTML
            // before being shown as a toast.
            Spanned spanned = Html.fromHtml(context.getResources().getQuantityString(R.plurals.add_to_shoppinglist_success, size, list.name));
            UiUtils.showSpannedToast((Activity) context, spanned);
        }
    }

    private void showError() {
        if (context instanceof Activity) {
            UiUtils.showToast((Activity)context, R.string.add_to_shoppinglist_error);
        }
    }

    /**
     * Shows each list's name in the built-in single-line row instead of the default text the
     * ArrayAdapter would produce.
     */
    private static final class ShoppingListAdapter extends ArrayAdapter<ShoppingList> {

        public ShoppingListAdapter(Context context, List<ShoppingList> lists) {
            super(context, android.R.layout.simple_list_item_1, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = super.getView(position, convertView, parent);

            ((TextView) result.findViewById(android.R.id.text1)).setText(getItem(position).name);

            return result;
        }
    }
}
