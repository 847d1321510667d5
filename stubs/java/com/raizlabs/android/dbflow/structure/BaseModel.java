// Stand-in for DBFlow 3.1's BaseModel (not served by any registry): a table class that saves, inserts and deletes itself through the ModelAdapter registered for its class.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel implements Model {

    /**
     * Updates the row when it exists, inserts it otherwise.
     */
    @SuppressWarnings("unchecked")
    public void save() {
        getModelAdapter().save(this);
    }

    @SuppressWarnings("unchecked")
    public void insert() {
        getModelAdapter().insert(this);
    }

    @SuppressWarnings("unchecked")
    public void delete() {
        getModelAdapter().delete(this);
    }

    @SuppressWarnings("rawtypes")
    private ModelAdapter getModelAdapter() {
        return FlowManager.getModelAdapter(getClass());
    }
}
