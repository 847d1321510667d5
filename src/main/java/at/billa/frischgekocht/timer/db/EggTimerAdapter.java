/*
 * Maps EggTimer objects to and from the `EggTimer` SQLite table for DBFlow. The Model-typed
 * overrides cast to EggTimer and forward to the typed methods below, so any other model type
 * throws ClassCastException. Inserts use a statement whose column list leaves out `_id`, so SQLite
 * assigns it, and bindToStatement fills its placeholders in the same order. Reads go through
 * loadFromCursor. exists and getPrimaryConditionClause identify a row by `_id` alone.
 */
package at.billa.frischgekocht.timer.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class EggTimerAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  @Override
  public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
    return getPrimaryConditionClause((EggTimer) model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Model model) {
    bindToInsertValues(values, (EggTimer) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (EggTimer) model);
  }

  @Override
  public void updateAutoIncrement(Model model, Number number) {
    updateAutoIncrement((EggTimer) model, number);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
    bindToStatement(statement, (EggTimer) model, start);
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper wrapper) {
    return exists((EggTimer) model, wrapper);
  }

  public EggTimerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder,
      com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<EggTimer> getModelClass() {
    return EggTimer.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted like the table name in the insert and creation SQL below.
    return "`EggTimer`";
  }

  public final void updateAutoIncrement(EggTimer model, Number id) {
    // Narrows the Number to long; exists later treats only ids above 0 as stored rows.
    model.id =  id.longValue();
  }

  /**
   * Fills every column except `_id`, using each property's cursor key. A null string is written as
   * an explicit NULL rather than the key being left out. The int and long fields are put directly
   * and so are never null.
   */
  public final void bindToContentValues(ContentValues contentValues, EggTimer model) {
    if (model.name != null) {
      contentValues.put(EggTimerProperties.NAME.getCursorKey(), model.name);
    } else {
      contentValues.putNull(EggTimerProperties.NAME.getCursorKey());
    }
    if (model.subText != null) {
      contentValues.put(EggTimerProperties.SUB_TEXT.getCursorKey(), model.subText);
    } else {
      contentValues.putNull(EggTimerProperties.SUB_TEXT.getCursorKey());
    }
    contentValues.put(EggTimerProperties.START_TIME.getCursorKey(), model.startTime);
    contentValues.put(EggTimerProperties.STATE.getCursorKey(), model.state);
    contentValues.put(EggTimerProperties.TIME.getCursorKey(), model.time);
    contentValues.put(EggTimerProperties.PAUSED_TIME.getCursorKey(), model.pausedTime);
    contentValues.put(EggTimerProperties.SERVICE_ID.getCursorKey(), model.serviceId);
    contentValues.put(EggTimerProperties.STEP.getCursorKey(), model.step);
    contentValues.put(EggTimerProperties.TYPE.getCursorKey(), model.type);
    contentValues.put(EggTimerProperties.EGG_STATE.getCursorKey(), model.eggState);
    contentValues.put(EggTimerProperties.EGG_SIZE.getCursorKey(), model.eggSize);
  }

  public final void bindToInsertValues(ContentValues values, EggTimer model) {
    // Adds `_id` in front of the other columns; bindToContentValues never includes the key.
    values.put(EggTimerProperties.ID.getCursorKey(), model.id);
    bindToContentValues(values, model);
  }

  /**
   * Binds the 11 placeholders of getInsertStatementQuery. With start 0, name goes to 1 and eggSize
   * to 11. This order must match that query's column list, or values land in the wrong columns.
   */
  public final void bindToStatement(DatabaseStatement statement, EggTimer model, int start) {
    if (model.name != null) {
      statement.bindString(start + 1, model.name);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.subText != null) {
      statement.bindString(start + 2, model.subText);
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, model.startTime);
    statement.bindLong(start + 4, model.state);
    statement.bindLong(start + 5, model.time);
    statement.bindLong(start + 6, model.pausedTime);
    statement.bindLong(start + 7, model.serviceId);
    statement.bindLong(start + 8, model.step);
    statement.bindLong(start + 9, model.type);
    statement.bindLong(start + 10, model.eggState);
    statement.bindLong(start + 11, model.eggSize);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `EggTimer`(`name`,`subText`,`startTime`,`state`,`time`,`pausedTime`,`serviceId`,`step`,`type`,`egg_state`,`egg_size`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Column names must agree with EggTimerProperties, loadFromCursor and the insert query. With
    // IF NOT EXISTS, a second call does nothing, and a table that already exists keeps its old
    // columns.
    return "CREATE TABLE IF NOT EXISTS `EggTimer`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`subText` TEXT,`startTime` INTEGER,`state` INTEGER,`time` INTEGER,`pausedTime` INTEGER,`serviceId` INTEGER,`step` INTEGER,`type` INTEGER,`egg_state` INTEGER,`egg_size` INTEGER);";
  }

  /**
   * Looks up each column by name, not position, so the cursor may carry extra or reordered
   * columns. A missing column (index -1) or a NULL sets the field to 0 or null, replacing whatever
   * the field held before, constructor defaults included.
   */
  public final void loadFromCursor(Cursor baseCursor, EggTimer model) {
    int index_id = baseCursor.getColumnIndex("_id");
    if (index_id != -1 && !baseCursor.isNull(index_id)) {
      model.id = baseCursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_name = baseCursor.getColumnIndex("name");
    if (index_name != -1 && !baseCursor.isNull(index_name)) {
      model.name = baseCursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_subText = baseCursor.getColumnIndex("subText");
    if (index_subText != -1 && !baseCursor.isNull(index_subText)) {
      model.subText = baseCursor.getString(index_subText);
    } else {
      model.subText = null;
    }
    int index_startTime = baseCursor.getColumnIndex("startTime");
    if (index_startTime != -1 && !baseCursor.isNull(index_startTime)) {
      model.startTime = baseCursor.getLong(index_startTime);
    } else {
      model.startTime = 0;
    }
    int index_state = baseCursor.getColumnIndex("state");
    if (index_state != -1 && !baseCursor.isNull(index_state)) {
      model.state = baseCursor.getInt(index_state);
    } else {
      model.state = 0;
    }
    int index_time = baseCursor.getColumnIndex("time");
    if (index_time != -1 && !baseCursor.isNull(index_time)) {
      model.time = baseCursor.getLong(index_time);
    } else {
      model.time = 0;
    }
    int index_pausedTime = baseCursor.getColumnIndex("pausedTime");
    if (index_pausedTime != -1 && !baseCursor.isNull(index_pausedTime)) {
      model.pausedTime = baseCursor.getLong(index_pausedTime);
    } else {
      model.pausedTime = 0;
    }
    int index_serviceId = baseCursor.getColumnIndex("serviceId");
    if (index_serviceId != -1 && !baseCursor.isNull(index_serviceId)) {
      model.serviceId = baseCursor.getInt(index_serviceId);
    } else {
      model.serviceId = 0;
    }
    int index_step = baseCursor.getColumnIndex("step");
    if (index_step != -1 && !baseCursor.isNull(index_step)) {
      model.step = baseCursor.getInt(index_step);
    } else {
      model.step = 0;
    }
    int index_type = baseCursor.getColumnIndex("type");
    if (index_type != -1 && !baseCursor.isNull(index_type)) {
      model.type = baseCursor.getInt(index_type);
    } else {
      model.type = 0;
    }
    int index_eggState = baseCursor.getColumnIndex("egg_state");
    if (index_eggState != -1 && !baseCursor.isNull(index_eggState)) {
      model.eggState = baseCursor.getInt(index_eggState);
    } else {
      model.eggState = 0;
    }
    int index_eggSize = baseCursor.getColumnIndex("egg_size");
    if (index_eggSize != -1 && !baseCursor.isNull(index_eggSize)) {
      model.eggSize = baseCursor.getInt(index_eggSize);
    } else {
      model.eggSize = 0;
    }
  }

  public final boolean exists(EggTimer model, DatabaseWrapper wrapper) {
    // The id test comes first, so a model with id 0 never queries the database. Otherwise it
    // counts the rows whose `_id` equals the id and returns true for any count above 0.
    return model.id > 0 && new Select(Method.count(new IProperty[0])).from(EggTimer.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
  }

  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(EggTimer model) {
    // The clause holds one condition, `_id` = model.id.
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    clause.and(EggTimerProperties.ID.is(model.id));
    return clause;
  }

  public final EggTimer newInstance() {
    // The EggTimer constructor sets type and name, and loadFromCursor then overwrites both from
    // the row.
    return new EggTimer();
  }
}
