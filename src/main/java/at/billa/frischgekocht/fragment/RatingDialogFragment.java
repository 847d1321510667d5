/*
 * Shows a rating dialog. "Send" hands the RatingBar to an ISendRating listener. On attach the
 * listener is taken from the activity first, then the parent fragment, and otherwise stays a
 * no-op. The listener is reset to the no-op on detach, so the old host is no longer referenced or
 * called.
 */
package at.billa.frischgekocht.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import at.billa.frischgekocht.R;

public class RatingDialogFragment extends DialogFragment {

    /**
     * A shared no-op lets the button handler call the listener without null checks.
     */
    private static final ISendRating noOpListener = view -> {
    };

    private ISendRating listener = noOpListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity takes precedence over getParentFragment(). If neither implements ISendRating, the no-op
        // stays.
        if (activity instanceof ISendRating) {
            listener = (ISendRating) activity;
        } else if (getParentFragment() instanceof ISendRating) {
            listener = (ISendRating) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = noOpListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with no parent because the dialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_rate_recipe, null, false);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Keeps the minimum at 1: a value of 0 set by the user or by code becomes 1, so a sent
            // rating is at least 1.
            if (rating < 1) {
                bar.setRating(1);
            }
        });

        return new android.support.v7.app.AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(R.string.send, (dialog, id) -> listener.onSendRating(ratingBar))
                .setNegativeButton(R.string.abortion, (dialog, id) -> dialog.cancel())
                .create();
    }

    public interface ISendRating {
        void onSendRating(View view);
    }

}
