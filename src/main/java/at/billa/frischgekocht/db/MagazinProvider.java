/*
 * Subclasses the support FileProvider without changes, giving it a distinct provider class name.
 */
package at.billa.frischgekocht.db;

import android.support.v4.content.FileProvider;

public class MagazinProvider extends FileProvider {
}
