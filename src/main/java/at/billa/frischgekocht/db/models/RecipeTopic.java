package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class RecipeTopic extends BaseModel implements Serializable {

    public String topicId = null;

    public String name = null;

    /**
     * Null means no count is set, which an int field defaulting to 0 could not express.
     */
    public Integer count = null;
}
