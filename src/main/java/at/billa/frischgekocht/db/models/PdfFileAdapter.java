/*
 * Maps PdfFile objects to the `PdfFile` table by reading and writing the model's fields directly.
 * Field and column names differ: fileName is stored in pdfUrl, downloaded in
 * successfullyDownloaded, opened in requestedDownloaded and archived in repacking. The three
 * booleans are stored as the integers 1 or 0. pdfUrl is the primary key, so
 * getPrimaryConditionClause and existsInDatabase identify a row by fileName alone. The column
 * lists in getInsertStatementQuery and getCreationQuery must stay in step with toContentValues,
 * bindToStatement and loadFromCursor.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class PdfFileAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    // Untyped library overrides; each delegates to the typed method below.
    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((PdfFile) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        toInsertValues(contentValues, (PdfFile) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (PdfFile) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (PdfFile) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((PdfFile) model, wrapper);
    }

    /**
     * Returns a new PdfFile from newPdfFile, so each call gives a distinct object with its fields
     * at Java defaults.
     */
    @Override
    public Model newInstance() {
        return newPdfFile();
    }

    public PdfFileAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<PdfFile> getModelClass() {
        return PdfFile.class;
    }

    @Override
    public final String getTableName() {
        return "`PdfFile`";
    }

    /**
     * Writes fileName as NULL when it is absent, and each boolean as 1 for true or 0 for false.
     * For example, downloaded = true and opened = false give successfullyDownloaded 1 and
     * requestedDownloaded 0.
     */
    public final void toContentValues(ContentValues contentValues, PdfFile model) {
        if (model.fileName != null) {
            contentValues.put(PdfFileProperties.pdfUrlProperty.getCursorKey(), model.fileName);
        } else {
            contentValues.putNull(PdfFileProperties.pdfUrlProperty.getCursorKey());
        }

        contentValues.put(PdfFileProperties.successfullyDownloadedProperty.getCursorKey(), model.downloaded ? 1 : 0);
        contentValues.put(PdfFileProperties.requestedDownloadedProperty.getCursorKey(), model.opened ? 1 : 0);
        contentValues.put(PdfFileProperties.repackingProperty.getCursorKey(), model.archived ? 1 : 0);
    }

    public final void toInsertValues(ContentValues contentValues, PdfFile model) {
        this.toContentValues(contentValues, model);
    }

    /**
     * Offsets start + 1 to start + 4 follow the column order of the INSERT in getInsertStatementQuery(), so the two must
     * change together.
     */
    public final void bindToStatement(DatabaseStatement statement, PdfFile model, int start) {
        if (model.fileName != null) {
            statement.bindString(start + 1, model.fileName);
        } else {
            statement.bindNull(start + 1);
        }

        statement.bindLong(start + 2, model.downloaded ? 1 : 0);
        statement.bindLong(start + 3, model.opened ? 1 : 0);
        statement.bindLong(start + 4, model.archived ? 1 : 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // All four columns are supplied on every insert, so none of them is left to a database
        // default.
        return "INSERT INTO `PdfFile`(`pdfUrl`,`successfullyDownloaded`,`requestedDownloaded`,`repacking`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // pdfUrl is both the TEXT column for fileName and the primary key. Because of IF NOT
        // EXISTS, running this against an existing table leaves that table and its rows unchanged.
        return "CREATE TABLE IF NOT EXISTS `PdfFile`(`pdfUrl` TEXT,`successfullyDownloaded` INTEGER,`requestedDownloaded` INTEGER,`repacking` INTEGER, PRIMARY KEY(`pdfUrl`));";
    }

    /**
     * A column that is missing or NULL sets fileName to null and a boolean to false, overwriting
     * any earlier value. A boolean is true only when the stored integer is exactly 1, so a stored
     * 2 reads back as false.
     */
    public final void loadFromCursor(Cursor cursor, PdfFile model) {
        boolean trueValue = true;
        int columnIndex = cursor.getColumnIndex("pdfUrl");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.fileName = cursor.getString(columnIndex);
        } else {
            model.fileName = null;
        }

        columnIndex = cursor.getColumnIndex("successfullyDownloaded");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.downloaded = cursor.getInt(columnIndex) == 1;
        } else {
            model.downloaded = false;
        }

        columnIndex = cursor.getColumnIndex("requestedDownloaded");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.opened = cursor.getInt(columnIndex) == 1;
        } else {
            model.opened = false;
        }

        columnIndex = cursor.getColumnIndex("repacking");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.archived = cursor.getInt(columnIndex) == 1 ? trueValue : false;
        } else {
            model.archived = false;
        }
    }

    /**
     * Counts the rows whose pdfUrl equals model.fileName and returns true when at least one
     * matches.
     */
    public final boolean existsInDatabase(PdfFile model, DatabaseWrapper wrapper) {
        return (new Select(Method.count(new IProperty[0]))).from(PdfFile.class).where(new SQLCondition[]{this.getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    public final ConditionGroup getPrimaryConditionClause(PdfFile model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(PdfFileProperties.pdfUrlProperty.eq(model.fileName));
        return clause;
    }

    public final PdfFile newPdfFile() {
        return new PdfFile();
    }
}
