/*
 * Serializable row object for one home screen entry; itemId holds the auto-increment `_id`
 * assigned by the database.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class HomeScreenItem extends BaseModel implements Serializable {

    public long itemId;

    public String name;

    public String subName;

    public long assetId;

    public String action;
}
