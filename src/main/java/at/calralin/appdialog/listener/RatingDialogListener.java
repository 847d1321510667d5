package at.calralin.appdialog.listener;

import android.content.Context;
import android.content.DialogInterface;

import at.calralin.appdialog.AppDialogPrefs;

/**
 * Buttons of the rating dialog. Every button restarts the rating interval.
 * <ul>
 *     <li>rate: marks the app as rated, so it is never asked again, and opens the store page</li>
 *     <li>later: only the interval restarts, so the dialog comes back after it</li>
 *     <li>cancel: ignores the rating for this version; a new version clears that again</li>
 * </ul>
 */
public class RatingDialogListener implements DialogInterface.OnClickListener {

    private Context context;
    private AppDialogPrefs prefs;

    public RatingDialogListener(Context context, AppDialogPrefs prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.saveRatingShown();

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                prefs.markRated();
                prefs.saveRatingVersionShown();
                StoreLink.open(context);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                prefs.setRatingIgnoreInterval(true);
                prefs.saveRatingVersionShown();
                break;
            default:
                break;
        }
    }
}
