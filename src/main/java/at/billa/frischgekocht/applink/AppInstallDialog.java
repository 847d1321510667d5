/*
 * Asks the user in a yes/no alert whether to install an app that is not yet on the device and, on
 * yes, opens that app's Play Store page. A caller builds it with create and then calls show. The
 * same object serves as click listener for both buttons, so onClick works on the context and app
 * id captured at creation.
 */
package at.billa.frischgekocht.applink;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppInstallDialog implements DialogInterface.OnClickListener {

    private String title;
    private String appId;
    private Context context;

    private AppInstallDialog(Context context, String title, String appId) {
        this.title = title;
        this.appId = appId;
        this.context = context;
    }


    public static AppInstallDialog create(Context context, String title, String appId) {
        return new AppInstallDialog(context, title, appId);
    }

    public void show() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage("Diese App ist noch nicht Installiert. Google Play öffnen und installieren?");
        builder.setPositiveButton("Ja", this);
        builder.setNegativeButton("Nein", this);
        builder.show();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The positive case has no break and falls through into the negative case, so after
            // the store page is opened the dialog is dismissed too.
            case AlertDialog.BUTTON_POSITIVE:
                openPlayStore();
            case AlertDialog.BUTTON_NEGATIVE:
                dialog.dismiss();
        }
    }

    private void openPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
        context.startActivity(intent);
    }

}
