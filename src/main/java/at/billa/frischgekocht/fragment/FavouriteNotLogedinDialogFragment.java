/*
 * Asks the user to log in. "Yes" starts LoginActivity and then calls onConfirmed; "No" dismisses
 * the dialog and calls onCancelled. The callback is optional and set through setCallback. It is a
 * plain field, so it is not restored when the fragment is recreated.
 */
package at.billa.frischgekocht.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.LoginActivity;

public class FavouriteNotLogedinDialogFragment extends DialogFragment {

    private FavouriteNotLogedinDialogFragmentCallback callback;

    public void setCallback(FavouriteNotLogedinDialogFragmentCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cookbook)
                .setMessage(R.string.please_login)
                .setPositiveButton(R.string.general_yes, (dialog, which) -> {
                    // The login screen is started before the callback runs, and the dialog closes
                    // on its own after the button.
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                    if (callback != null) callback.onConfirmed();
                })
                .setNegativeButton(R.string.general_no, (dialog, which) -> {
                    // Cancelling by back or an outside touch triggers neither callback, because
                    // only the button handlers call it.
                    dialog.dismiss();
                    if (callback != null) callback.onCancelled();
                })
                .create();
    }


    public interface FavouriteNotLogedinDialogFragmentCallback {
        void onConfirmed();

        void onCancelled();
    }
}
