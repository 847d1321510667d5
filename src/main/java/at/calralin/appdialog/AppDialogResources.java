/*
 * Holds the int ids that AppDialogManager passes to AlertDialog.Builder as the texts of the dialog
 * buttons.
 */
package at.calralin.appdialog;

public final class AppDialogResources {

    public static final class DialogStrings {
        public static final int dialog_cancel = 2131755145;
        public static final int dialog_later = 2131755146;
        public static final int dialog_rate = 2131755147;
        public static final int dialog_update = 2131755148;
    }
}
