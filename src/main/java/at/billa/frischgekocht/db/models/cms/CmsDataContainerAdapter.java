package at.billa.frischgekocht.db.models.cms;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Container-based counterpart of CmsDataAdapter for `CmsData`, reading and writing values by
 * column name.
 */
public final class CmsDataContainerAdapter extends com.raizlabs.android.dbflow.structure.container.b {
    public CmsDataContainerAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b options) {
        super(options);
        // These keys must match the strings used with the container below. _id is typed as
        // primitive long.
        this.a.put("_id", Long.TYPE);
        this.a.put("name", String.class);
    }

    @Override
    public final Class<CmsData> a() {
        return CmsData.class;
    }

    @Override
    public final String b() {
        return "`CmsData`";
    }

    /**
     * A null name is written as SQL NULL. _id is added only by fillContentValuesWithId.
     */
    public final void fillContentValues(ContentValues values, ModelContainer<CmsData, ?> container) {
        String name = container.f("name");
        if (name != null) {
            values.put(CmsDataColumns.name.g(), name);
        } else {
            values.putNull(CmsDataColumns.name.g());
        }
    }

    public final void fillContentValuesWithId(ContentValues values, ModelContainer<CmsData, ?> container) {
        values.put(CmsDataColumns.id.g(), container.e("_id"));
        fillContentValues(values, container);
    }

    /**
     * One value at start+1, matching the single placeholder in the `CmsData` INSERT.
     */
    public final void bindValuesToStatement(DatabaseStatement statement, ModelContainer<CmsData, ?> container, int start) {
        String name = container.f("name");
        if (name != null) {
            statement.a(start + 1, name);
        } else {
            statement.a(start + 1);
        }
    }

    /**
     * A non-positive "_id" returns false before any query runs.
     */
    public final boolean hasSavedRow(ModelContainer<CmsData, ?> container, DatabaseWrapper databaseWrapper) {
        return container.e("_id") > 0 && new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])).a(CmsData.class).a(new SQLCondition[]{primaryKeyCondition(container)}).a(databaseWrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.e primaryKeyCondition(ModelContainer<CmsData, ?> container) {
        com.raizlabs.android.dbflow.sql.language.e conditionGroup = com.raizlabs.android.dbflow.sql.language.e.i();
        conditionGroup.b(CmsDataColumns.id.a(container.e("_id")));
        return conditionGroup;
    }

    /**
     * A column absent from the cursor (index -1) is handled the same way as SQL NULL.
     */
    public final void readFromCursor(Cursor cursor, ModelContainer<CmsData, ?> modelContainer) {
        int index = cursor.getColumnIndex("_id");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.b("_id");
        } else {
            modelContainer.a("_id", Long.valueOf(cursor.getLong(index)));
        }
        index = cursor.getColumnIndex("name");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.b("name");
        } else {
            modelContainer.a("name", cursor.getString(index));
        }
    }

    /**
     * Wraps only the model's id under the id property. The name is not carried.
     */
    public final ForeignKeyContainer<CmsData> toForeignKeyContainer(CmsData model) {
        ForeignKeyContainer<CmsData> container = new ForeignKeyContainer(CmsData.class);
        container.a(CmsDataColumns.id, Long.valueOf(model.id));
        return container;
    }

    // Untyped entry points of the adapter, forwarding to the typed methods above.
    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return primaryKeyCondition((ModelContainer) model);
    }

    @Override
    public void a(ContentValues values, Model model) {
        fillContentValuesWithId(values, (ModelContainer) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        readFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindValuesToStatement(statement, (ModelContainer) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper databaseWrapper) {
        return hasSavedRow((ModelContainer) model, databaseWrapper);
    }

    @Override
    public ForeignKeyContainer b(Model model) {
        return toForeignKeyContainer((CmsData) model);
    }
}
