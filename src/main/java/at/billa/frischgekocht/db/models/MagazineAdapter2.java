package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.e;
import com.raizlabs.android.dbflow.sql.language.i;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Adapter for the Magazine table, driven through a ModelContainer keyed by column name. Every key
 * string used here must match a key registered in the constructor and the column names in
 * MagazineProperties.
 */
public final class MagazineAdapter2 extends com.raizlabs.android.dbflow.structure.container.b {
    // Untyped library overrides; each delegates to the typed method below.
    @Override
    public e a(Model model) {
        return getPrimaryConditionClause((ModelContainer) model);
    }
    @Override
    public void a(ContentValues contentValues, Model model) {
        toInsertValues(contentValues, (ModelContainer) model);
    }
    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (ModelContainer) model);
    }
    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (ModelContainer) model, start);
    }
    @Override
    public boolean a(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((ModelContainer) model, wrapper);
    }
    @Override
    public ForeignKeyContainer b(Model model) {
        return toForeignKeyContainer((Magazine) model);
    }

    public MagazineAdapter2(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b databaseHolder) {
        super(databaseHolder);
        // Keys are registered in the same order as the bind offsets in bindToStatement: "_id" is
        // start + 1 and the overview key is start + 12. A column added or moved must be changed
        // here, in toContentValues, in bindToStatement and in loadFromCursor together.
        this.a.put("_id", Long.TYPE);
        this.a.put("name", String.class);
        this.a.put("pdfUrl", String.class);
        this.a.put("pdfName", String.class);
        this.a.put("timeStamp", Long.TYPE);
        this.a.put("imageUrl", Long.TYPE);
        this.a.put("playStoreID", String.class);
        this.a.put("year", String.class);
        this.a.put("previewImageUrls", String.class);
        this.a.put("type", Integer.TYPE);
        this.a.put("fileSize", Long.TYPE);
        // The overview relation is held as a nested container. Only its "_id" reaches the
        // database, in the overviewForeignKeyContainer__id column.
        this.a.put("overviewForeignKeyContainer", ForeignKeyContainer.class);
    }
    @Override
    public final Class<Magazine> a() {
        return Magazine.class;
    }
    @Override
    public final String b() {
        // Backticks quote the table name so it goes into SQL as a literal identifier.
        return "`Magazine`";
    }

    /**
     * Every column is written, and absent strings are written as explicit NULL. An update
     * therefore clears such a column instead of keeping the stored value.
     */
    public final void toContentValues(ContentValues contentValues, ModelContainer<Magazine, ?> model) {
        // Numeric columns are read as primitives and have no null branch, unlike the string
        // columns.
        contentValues.put(MagazineProperties.idProperty.g(), Long.valueOf(model.e("_id")));
        String value = model.f("name");
        if(value != null) {
            contentValues.put(MagazineProperties.nameProperty.g(), value);
        } else {
            contentValues.putNull(MagazineProperties.nameProperty.g());
        }
        value = model.f("pdfUrl");
        if(value != null) {
            contentValues.put(MagazineProperties.pdfUrlProperty.g(), value);
        } else {
            contentValues.putNull(MagazineProperties.pdfUrlProperty.g());
        }
        value = model.f("pdfName");
        if(value != null) {
            contentValues.put(MagazineProperties.pdfNameProperty.g(), value);
        } else {
            contentValues.putNull(MagazineProperties.pdfNameProperty.g());
        }
        contentValues.put(MagazineProperties.timeStampProperty.g(), Long.valueOf(model.e("timeStamp")));
        contentValues.put(MagazineProperties.imageUrlProperty.g(), Long.valueOf(model.e("imageUrl")));
        value = model.f("playStoreID");
        if(value != null) {
            contentValues.put(MagazineProperties.playStoreIdProperty.g(), value);
        } else {
            contentValues.putNull(MagazineProperties.playStoreIdProperty.g());
        }
        value = model.f("year");
        if(value != null) {
            contentValues.put(MagazineProperties.yearProperty.g(), value);
        } else {
            contentValues.putNull(MagazineProperties.yearProperty.g());
        }

        value = model.f("previewImageUrls");
        if(value != null) {
            contentValues.put(MagazineProperties.previewImageUrlsProperty.g(), value);
        } else {
            contentValues.putNull(MagazineProperties.previewImageUrlsProperty.g());
        }
        contentValues.put(MagazineProperties.typeProperty.g(), Integer.valueOf(model.d("type")));
        contentValues.put(MagazineProperties.fileSizeProperty.g(), Long.valueOf(model.e("fileSize")));
        // When no overview entry is found, the foreign-key column is written as NULL.
        ModelContainer overviewContainer = model.a(model.a("overviewForeignKeyContainer"), MagazinOverview.class);
        if(overviewContainer != null) {
            contentValues.put(MagazineProperties.overviewForeignKeyIdProperty.g(), Long.valueOf(overviewContainer.e("_id")));
        } else {
            // This literal must stay equal to the column name of overviewForeignKeyIdProperty.
            // Otherwise the NULL lands in a different key than the non-null branch uses.
            contentValues.putNull("`overviewForeignKeyContainer__id`");
        }

    }

    public final void toInsertValues(ContentValues contentValues, ModelContainer<Magazine, ?> model) {
        this.toContentValues(contentValues, model);
    }

    /**
     * Binds twelve parameters at start + 1 to start + 12, so the same binding can follow other
     * parameters in one statement. With start = 0, "_id" binds to parameter 1 and the overview id
     * to parameter 12.
     */
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<Magazine, ?> model, int start) {
        statement.a(start + 1, model.e("_id"));
        String text = model.f("name");
        if(text != null) {
            statement.a(start + 2, text);
        } else {
            statement.a(start + 2);
        }

        text = model.f("pdfUrl");
        if(text != null) {
            statement.a(start + 3, text);
        } else {
            statement.a(start + 3);
        }

        String pdfName = model.f("pdfName");
        if(pdfName != null) {
            statement.a(start + 4, pdfName);
        } else {
            statement.a(start + 4);
        }

        statement.a(start + 5, model.e("timeStamp"));
        statement.a(start + 6, model.e("imageUrl"));
        String playStoreId = model.f("playStoreID");
        if(playStoreId != null) {
            statement.a(start + 7, playStoreId);
        } else {
            statement.a(start + 7);
        }
        String year = model.f("year");
        if(year != null) {
            statement.a(start + 8, year);
        } else {
            statement.a(start + 8);
        }
        String previewImageUrls = model.f("previewImageUrls");
        if(previewImageUrls != null) {
            statement.a(start + 9, previewImageUrls);
        } else {
            statement.a(start + 9);
        }
        statement.a(start + 10, model.d("type"));
        statement.a(start + 11, model.e("fileSize"));
        // Only the overview's "_id" is bound. No other overview field is written by this adapter.
        ModelContainer overviewContainer = model.a(model.a("overviewForeignKeyContainer"), MagazinOverview.class);
        if(overviewContainer != null) {
            statement.a(start + 12, overviewContainer.e("_id"));
        } else {
            statement.a(start + 12);
        }

    }

    /**
     * Returns true when the query restricted to the primary-key clause yields a value above zero,
     * meaning a row with this "_id" is stored.
     */
    public final boolean existsInDatabase(ModelContainer<Magazine, ?> model, DatabaseWrapper wrapper) {
        return (new m(i.a(new IProperty[0]))).a(Magazine.class).a(new SQLCondition[]{this.getPrimaryConditionClause(model)}).a(wrapper) > 0L;
    }

    /**
     * Identity is "_id" alone. Two containers with the same "_id" address the same row.
     */
    public final e getPrimaryConditionClause(ModelContainer<Magazine, ?> model) {
        e clause = e.i();
        clause.b(MagazineProperties.idProperty.a(model.e("_id")));
        return clause;
    }

    /**
     * A column is copied only if the cursor has it and it is not SQL NULL. A column missing from
     * the projection is handled exactly like a NULL, so partial projections load without error.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<Magazine, ?> model) {
        int columnIndex = cursor.getColumnIndex("_id");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("_id", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.b("_id");
        }

        columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("name", cursor.getString(columnIndex));
        } else {
            model.b("name");
        }

        columnIndex = cursor.getColumnIndex("pdfUrl");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("pdfUrl", cursor.getString(columnIndex));
        } else {
            model.b("pdfUrl");
        }

        columnIndex = cursor.getColumnIndex("pdfName");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("pdfName", cursor.getString(columnIndex));
        } else {
            model.b("pdfName");
        }

        columnIndex = cursor.getColumnIndex("timeStamp");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("timeStamp", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.b("timeStamp");
        }

        columnIndex = cursor.getColumnIndex("imageUrl");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("imageUrl", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.b("imageUrl");
        }

        columnIndex = cursor.getColumnIndex("playStoreID");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("playStoreID", cursor.getString(columnIndex));
        } else {
            model.b("playStoreID");
        }

        columnIndex = cursor.getColumnIndex("year");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("year", cursor.getString(columnIndex));
        } else {
            model.b("year");
        }

        columnIndex = cursor.getColumnIndex("previewImageUrls");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("previewImageUrls", cursor.getString(columnIndex));
        } else {
            model.b("previewImageUrls");
        }

        columnIndex = cursor.getColumnIndex("type");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("type", Integer.valueOf(cursor.getInt(columnIndex)));
        } else {
            model.b("type");
        }

        columnIndex = cursor.getColumnIndex("fileSize");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.a("fileSize", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.b("fileSize");
        }

        // The relation is rebuilt from the stored id alone. The new container carries only "_id",
        // and no other overview field is read here.
        columnIndex = cursor.getColumnIndex("overviewForeignKeyContainer__id");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            ForeignKeyContainer overviewContainer = new ForeignKeyContainer(MagazinOverview.class);
            overviewContainer.a("_id", Long.valueOf(cursor.getLong(columnIndex)));
            model.a("overviewForeignKeyContainer", overviewContainer);
        } else {
            model.b("overviewForeignKeyContainer");
        }

    }

    /**
     * Builds a reference holding only the primary key, taken from magazineId.
     */
    public final ForeignKeyContainer<Magazine> toForeignKeyContainer(Magazine magazine){
        ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer(Magazine.class);
        foreignKeyContainer.a(MagazineProperties.idProperty, Long.valueOf(magazine.magazineId));
        return foreignKeyContainer;
    }
}
