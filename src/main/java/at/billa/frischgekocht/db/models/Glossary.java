/*
 * Plain row object for one glossary entry, persisted by GlossaryAdapter.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Glossary extends BaseModel {

    public String name;

    public String header;

    public String text;
}
