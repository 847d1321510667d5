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
 * Same `CmsContent` mapping as CmsContentAdapter, but values are read and written through a
 * ModelContainer keyed by column name instead of CmsArticle fields.
 */
public final class CmsContentContainerAdapter extends com.raizlabs.android.dbflow.structure.container.b {
    public CmsContentContainerAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b options) {
        super(options);
        // Keys registered here must match the strings passed to the container below. _id uses the
        // primitive long type.
        this.a.put("_id", Long.TYPE);
        this.a.put("name", String.class);
        this.a.put("headline", String.class);
        this.a.put("text", String.class);
        // The foreign key is keyed as "cmsDataForeignKeyContainer", without the "__id" suffix the
        // table column carries; readFromCursor translates between the two.
        this.a.put("cmsDataForeignKeyContainer", ForeignKeyContainer.class);
    }

    @Override
    public final Class<CmsArticle> a() {
        return CmsArticle.class;
    }

    @Override
    public final String b() {
        return "`CmsContent`";
    }

    /**
     * The local name is reused for headline and text as well. A null value becomes SQL NULL rather
     * than being left out.
     */
    public final void fillContentValues(ContentValues values, ModelContainer<CmsArticle, ?> container) {
        String name = container.f("name");
        if (name != null) {
            values.put(CmsContentColumns.name.g(), name);
        } else {
            values.putNull(CmsContentColumns.name.g());
        }
        name = container.f("headline");
        if (name != null) {
            values.put(CmsContentColumns.headline.g(), name);
        } else {
            values.putNull(CmsContentColumns.headline.g());
        }
        name = container.f("text");
        if (name != null) {
            values.put(CmsContentColumns.text.g(), name);
        } else {
            values.putNull(CmsContentColumns.text.g());
        }
        // When the CmsData lookup yields null, the foreign-key column is written as NULL.
        ModelContainer modelContainer = container.a(container.a("cmsDataForeignKeyContainer"), CmsData.class);
        if (modelContainer != null) {
            values.put(CmsContentColumns.cmsDataId.g(), modelContainer.e("_id"));
        } else {
            values.putNull("`cmsDataForeignKeyContainer__id`");
        }
    }

    public final void fillContentValuesWithId(ContentValues values, ModelContainer<CmsArticle, ?> container) {
        values.put(CmsContentColumns.id.g(), container.e("_id"));
        fillContentValues(values, container);
    }

    /**
     * Bind order start+1 to start+4 must match the INSERT column order in CmsContentAdapter: name,
     * headline, text, then the foreign key.
     */
    public final void bindValuesToStatement(DatabaseStatement statement, ModelContainer<CmsArticle, ?> container, int start) {
        String name = container.f("name");
        if (name != null) {
            statement.a(start + 1, name);
        } else {
            statement.a(start + 1);
        }
        name = container.f("headline");
        if (name != null) {
            statement.a(start + 2, name);
        } else {
            statement.a(start + 2);
        }
        name = container.f("text");
        if (name != null) {
            statement.a(start + 3, name);
        } else {
            statement.a(start + 3);
        }
        ModelContainer modelContainer = container.a(container.a("cmsDataForeignKeyContainer"), CmsData.class);
        if (modelContainer != null) {
            statement.a(start + 4, modelContainer.e("_id"));
        } else {
            statement.a(start + 4);
        }
    }

    /**
     * A non-positive "_id" returns false before any query runs.
     */
    public final boolean hasSavedRow(ModelContainer<CmsArticle, ?> container, DatabaseWrapper databaseWrapper) {
        return container.e("_id") > 0 && new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])).a(CmsArticle.class).a(new SQLCondition[]{primaryKeyCondition(container)}).a(databaseWrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.e primaryKeyCondition(ModelContainer<CmsArticle, ?> container) {
        com.raizlabs.android.dbflow.sql.language.e conditionGroup = com.raizlabs.android.dbflow.sql.language.e.i();
        conditionGroup.b(CmsContentColumns.id.a(container.e("_id")));
        return conditionGroup;
    }

    /**
     * A column absent from the cursor (index -1) takes the same path as SQL NULL.
     */
    public final void readFromCursor(Cursor cursor, ModelContainer<CmsArticle, ?> modelContainer) {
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
        index = cursor.getColumnIndex("headline");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.b("headline");
        } else {
            modelContainer.a("headline", cursor.getString(index));
        }
        index = cursor.getColumnIndex("text");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.b("text");
        } else {
            modelContainer.a("text", cursor.getString(index));
        }
        // The foreign key is read last, so the early return below skips nothing else.
        index = cursor.getColumnIndex("cmsDataForeignKeyContainer__id");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.b("cmsDataForeignKeyContainer");
            return;
        }
        // Only the parent id is wrapped; the CmsData row itself is not loaded here.
        ForeignKeyContainer<CmsData> container = new ForeignKeyContainer(CmsData.class);
        container.a("_id", Long.valueOf(cursor.getLong(index)));
        modelContainer.a("cmsDataForeignKeyContainer", container);
    }

    /**
     * Wraps only the model's id under the id property. The text fields are not carried.
     */
    public final ForeignKeyContainer<CmsArticle> toForeignKeyContainer(CmsArticle model) {
        ForeignKeyContainer<CmsArticle> container = new ForeignKeyContainer(CmsArticle.class);
        container.a(CmsContentColumns.id, Long.valueOf(model.id));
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
        return toForeignKeyContainer((CmsArticle) model);
    }
}
