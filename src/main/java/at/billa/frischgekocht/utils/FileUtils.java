/*
 * Thin wrappers over java.io.File that check whether a path exists and delete it if it does; the
 * result of delete is not returned.
 */
package at.billa.frischgekocht.utils;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

}
