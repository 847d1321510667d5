/*
 * Row object tracking one PDF file's state; the constructor sets the downloaded, opened and
 * archived flags explicitly to false.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class PdfFile extends BaseModel implements Serializable {

    public String fileName;

    public boolean downloaded;

    public PdfFile() {
        downloaded = false;
        opened = false;
        archived = false;
    }

    public boolean opened;

    public boolean archived;
}
