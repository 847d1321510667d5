/*
 * Holds one grocery row with an integer id, a name that toString returns, and state and createdBy
 * stored as 1 or 0 integers, which the boolean setters map from true and false.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Grocery extends BaseModel implements Serializable {
    public boolean flag;

    public int id;

    @SerializedName("name")
    public String name;

    /**
     * New instances start in state 1.
     */
    public int state = 1;

    public int createdBy = 0;

    public Grocery() {
    }

    public Grocery(String name, boolean createdBy) {
        this.name = name;
        this.setCreatedBy(createdBy);
    }

    @Override
    public String toString() {
        return name;
    }

    public void setCreatedBy(boolean createdBy) {
        this.createdBy = createdBy ? 1 : 0;
    }

    public void setState(Boolean state) {
        this.state = state ? 1 : 0;
    }
}
