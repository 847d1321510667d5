package at.calralin.appdialog.listener;

import android.content.Context;
import android.content.DialogInterface;

import at.calralin.appdialog.AppDialogPrefs;

/**
 * Buttons of the update dialog. Either button starts the update interval again. The positive
 * button also opens the app's store page.
 */
public class UpdateDialogListener implements DialogInterface.OnClickListener {

    private Context context;
    private AppDialogPrefs prefs;

    public UpdateDialogListener(Context context, AppDialogPrefs prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.saveUpdateShown();

        if (which == DialogInterface.BUTTON_POSITIVE) {
            StoreLink.open(context);
        }
    }
}
