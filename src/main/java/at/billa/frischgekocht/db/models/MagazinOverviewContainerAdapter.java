package at.billa.frischgekocht.db.models;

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
 * Same column mapping as MagazinOverviewAdapter, but values are read from and written to a
 * ModelContainer by column name instead of model fields. toForeignKeyContainer is the only method
 * here that takes a MagazinOverview itself.
 */
public final class MagazinOverviewContainerAdapter extends com.raizlabs.android.dbflow.structure.container.b {
    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return getPrimaryKeyCondition((ModelContainer) model);
    }

    @Override
    public void a(ContentValues contentValues, Model model) {
        bindContentValues(contentValues, (ModelContainer) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void a(DatabaseStatement databaseStatement, Model model, int start) {
        bindStatement(databaseStatement, (ModelContainer) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper wrapper) {
        return exists((ModelContainer) model, wrapper);
    }

    @Override
    public ForeignKeyContainer b(Model model) {
        return toForeignKeyContainer((MagazinOverview) model);
    }

    public MagazinOverviewContainerAdapter(com.raizlabs.android.dbflow.config.c databaseHolder, com.raizlabs.android.dbflow.config.b databaseDefinition) {
        super(databaseDefinition);
        // Java type of each column, used when reading container values
        a.put("_id", Long.TYPE);
        a.put("folder_id", Integer.TYPE);
        a.put("type", Integer.TYPE);
        a.put("name", String.class);
        a.put("text", String.class);
        // imageUrl is registered as an int, matching its INTEGER column, not as a text URL.
        a.put("imageUrl", Integer.TYPE);
    }

    @Override
    public final Class<MagazinOverview> a() {
        return MagazinOverview.class;
    }

    @Override
    public final String b() {
        return "`MagazinOverview`";
    }

    /**
     * Container keys are raw column names without backticks. They must match the keys registered
     * in the constructor.
     */
    public final void writeContentValues(ContentValues contentValues, ModelContainer<MagazinOverview, ?> model) {
        contentValues.put(MagazinOverviewProperties.idProperty.g(), Long.valueOf(model.e("_id")));
        contentValues.put(MagazinOverviewProperties.folderIdProperty.g(), Integer.valueOf(model.d("folder_id")));
        contentValues.put(MagazinOverviewProperties.typeProperty.g(), Integer.valueOf(model.d("type")));
        String localName = model.f("name");
        if (localName != null) {
            contentValues.put(MagazinOverviewProperties.nameProperty.g(), localName);
        } else {
            contentValues.putNull(MagazinOverviewProperties.nameProperty.g());
        }
        localName = model.f("text");
        if (localName != null) {
            contentValues.put(MagazinOverviewProperties.textProperty.g(), localName);
        } else {
            contentValues.putNull(MagazinOverviewProperties.textProperty.g());
        }
        contentValues.put(MagazinOverviewProperties.imageUrlProperty.g(), Integer.valueOf(model.d("imageUrl")));
    }

    public final void bindContentValues(ContentValues contentValues, ModelContainer<MagazinOverview, ?> model) {
        writeContentValues(contentValues, model);
    }

    /**
     * Positions 1 to 6 follow the same column order as the INSERT statement in
     * MagazinOverviewAdapter. Only name and text are checked for null.
     */
    public final void bindStatement(DatabaseStatement databaseStatement, ModelContainer<MagazinOverview, ?> model, int start) {
        databaseStatement.a(start + 1, model.e("_id"));
        databaseStatement.a(start + 2, model.d("folder_id"));
        databaseStatement.a(start + 3, model.d("type"));
        String localName = model.f("name");
        if (localName != null) {
            databaseStatement.a(start + 4, localName);
        } else {
            databaseStatement.a(start + 4);
        }
        localName = model.f("text");
        if (localName != null) {
            databaseStatement.a(start + 5, localName);
        } else {
            databaseStatement.a(start + 5);
        }
        databaseStatement.a(start + 6, model.d("imageUrl"));
    }

    public final boolean exists(ModelContainer<MagazinOverview, ?> model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0]))
                .a(MagazinOverview.class).a(new SQLCondition[]{getPrimaryKeyCondition(model)}).a(wrapper) > 0;
    }

    /**
     * Builds the same `_id` condition as MagazinOverviewAdapter, taking the key from the container
     * instead of a field.
     */
    public final com.raizlabs.android.dbflow.sql.language.e getPrimaryKeyCondition(ModelContainer<MagazinOverview, ?> model) {
        com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.i();
        clause.b(MagazinOverviewProperties.idProperty.a(model.e("_id")));
        return clause;
    }

    /**
     * Unlike MagazinOverviewAdapter, a missing or NULL column does not store a default 0 or null
     * in the container. It takes the separate else call for that column name instead.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<MagazinOverview, ?> model) {
        int index;
        index = cursor.getColumnIndex("_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.a("_id", Long.valueOf(cursor.getLong(index)));
        } else {
            model.b("_id");
        }
        index = cursor.getColumnIndex("folder_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.a("folder_id", Integer.valueOf(cursor.getInt(index)));
        } else {
            model.b("folder_id");
        }
        index = cursor.getColumnIndex("type");
        if (index != -1 && !cursor.isNull(index)) {
            model.a("type", Integer.valueOf(cursor.getInt(index)));
        } else {
            model.b("type");
        }
        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            model.a("name", cursor.getString(index));
        } else {
            model.b("name");
        }
        index = cursor.getColumnIndex("text");
        if (index != -1 && !cursor.isNull(index)) {
            model.a("text", cursor.getString(index));
        } else {
            model.b("text");
        }
        index = cursor.getColumnIndex("imageUrl");
        if (index != -1 && !cursor.isNull(index)) {
            model.a("imageUrl", Integer.valueOf(cursor.getInt(index)));
        } else {
            model.b("imageUrl");
        }
    }

    /**
     * The container holds only the overview's `_id`. MagazineAdapter looks up this same "_id" key
     * on the overview when writing its foreign key column.
     */
    public final ForeignKeyContainer<MagazinOverview> toForeignKeyContainer(MagazinOverview model) {
        ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer(MagazinOverview.class);
        foreignKeyContainer.a(MagazinOverviewProperties.idProperty, Long.valueOf(model.overviewId));
        return foreignKeyContainer;
    }
}
