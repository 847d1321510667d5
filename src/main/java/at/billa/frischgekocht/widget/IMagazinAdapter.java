/*
 * The single-method contract for anything that accepts a list of magazines to display.
 */
package at.billa.frischgekocht.widget;

import at.billa.frischgekocht.db.models.Magazine;

import java.util.List;

public interface IMagazinAdapter {

    public void setMagazines(List<Magazine> magazines);

}
