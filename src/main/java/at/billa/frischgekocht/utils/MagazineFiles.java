/*
 * Builds cache keys and storage paths for magazine PDFs. Keys join the first magazine's subtitle
 * with the current login state, so a key changes when the user logs in or out. File paths sit
 * under the app's external "magazin" folder, grouped by subtitle.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.PdfFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MagazineFiles {

    public static boolean isValueOne(int value) {
        return value == 1;
    }

    public static List<String> getMagazineKeys(final Context context, List<Magazine> list) {
        // An empty list gives an empty list; otherwise exactly one key, e.g. subtitle "Mai" while
        // logged in gives "Maitrue".
        return solid.optional.Optional.of(list).map(magazines -> magazines.isEmpty() ? null : magazines.get(0)).map(item -> {
            final List<String> keys = new ArrayList<>();
            keys.add(item.subtitle + LoginManager.getInstance().isLoggedIn(context));
            return keys;
        }).or(new ArrayList<>());
    }

    public static String joinMagazineKeys(Context context, List<Magazine> list) {
        // Returns the first key, or an empty string for an empty magazine list.
        return (String) solid.stream.Stream.stream(getMagazineKeys(context, list)).first().or("");
    }

    public static File getMagazineDir(Context context, Magazine magazine) {
        // Path is <external files dir>/magazin/<subtitle>/<pdfName>. getMagazineAltFile uses
        // the same subtitle folder but names the file by pdfFileName.
        File magazinDir = new File(context.getExternalFilesDir("magazin"), magazine.subtitle);
        return new File(magazinDir, magazine.pdfName);
    }

    public static boolean hasPdf(Magazine magazine) {
        PdfFile pdfFile = magazine.getPdfFile();
        // A PDF counts as present only when its record exists and is flagged as downloaded; the
        // file on disk is not checked here.
        return pdfFile != null && pdfFile.downloaded;
    }

    public static File getMagazineAltFile(Context context, Magazine magazine) {
        File magazinDir = new File(context.getExternalFilesDir("magazin"), magazine.subtitle);
        return new File(magazinDir, magazine.pdfFileName);
    }
}
