/*
 * Shows a fixed error alert with the app icon, an error title and the cookbook error message. No
 * buttons are set, so the user can only dismiss it by cancelling, for example with back.
 */
package at.billa.frischgekocht.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import at.billa.frischgekocht.R;

public class ErrorDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.billa_app)
                .setTitle(R.string.error)
                .setMessage(R.string.cookbook_error)
                .create();
    }
}
