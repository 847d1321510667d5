/*
 * Maps TimerRecord objects to and from the `Timer` SQLite table for DBFlow, with the same
 * structure as the egg-timer adapter minus the egg columns. The Model-typed overrides cast and
 * forward to the TimerRecord-typed methods, so other types throw ClassCastException. An EggTimer
 * passes the cast, but only its shared fields are written. Inserts use a nine-placeholder
 * statement without `_id`, reads map columns by name with 0 or null defaults, and a row is
 * identified only by `_id`.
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

public final class TimerRecordAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  @Override
  public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
    return getPrimaryConditionClause((TimerRecord) model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Model model) {
    bindToInsertValues(values, (TimerRecord) model);
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (TimerRecord) model);
  }

  @Override
  public void updateAutoIncrement(Model model, Number number) {
    updateAutoIncrement((TimerRecord) model, number);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
    bindToStatement(statement, (TimerRecord) model, start);
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper wrapper) {
    return exists((TimerRecord) model, wrapper);
  }

  public TimerRecordAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder,
      com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TimerRecord> getModelClass() {
    return TimerRecord.class;
  }

  @Override
  public final String getTableName() {
    // Differs from the class name TimerRecord; the insert and creation SQL below use the same
    // quoted name.
    return "`Timer`";
  }

  public final void updateAutoIncrement(TimerRecord model, Number id) {
    // Stores a generated key. A fresh TimerRecord has id 0, which exists treats as not stored.
    model.id =  id.longValue();
  }

  /**
   * Writes all nine non-key columns. A null name or subText becomes an explicit NULL, and numeric
   * fields are always present.
   */
  public final void bindToContentValues(ContentValues contentValues, TimerRecord model) {
    if (model.name != null) {
      contentValues.put(TimerColumns.NAME.getCursorKey(), model.name);
    } else {
      contentValues.putNull(TimerColumns.NAME.getCursorKey());
    }
    if (model.subText != null) {
      contentValues.put(TimerColumns.SUB_TEXT.getCursorKey(), model.subText);
    } else {
      contentValues.putNull(TimerColumns.SUB_TEXT.getCursorKey());
    }
    contentValues.put(TimerColumns.START_TIME.getCursorKey(), model.startTime);
    contentValues.put(TimerColumns.STATE.getCursorKey(), model.state);
    contentValues.put(TimerColumns.TIME.getCursorKey(), model.time);
    contentValues.put(TimerColumns.PAUSED_TIME.getCursorKey(), model.pausedTime);
    contentValues.put(TimerColumns.SERVICE_ID.getCursorKey(), model.serviceId);
    contentValues.put(TimerColumns.STEP.getCursorKey(), model.step);
    contentValues.put(TimerColumns.TYPE.getCursorKey(), model.type);
  }

  public final void bindToInsertValues(ContentValues values, TimerRecord model) {
    // Only this path adds `_id`; bindToContentValues leaves the key out.
    values.put(TimerColumns.ID.getCursorKey(), model.id);
    bindToContentValues(values, model);
  }

  /**
   * Positions start+1 to start+9 follow the column list of getInsertStatementQuery exactly: with
   * start 0, name is 1 and type is 9. Adding a column means changing this method, both SQL
   * strings, bindToContentValues, loadFromCursor and TimerColumns together.
   */
  public final void bindToStatement(DatabaseStatement statement, TimerRecord model, int start) {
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
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Timer`(`name`,`subText`,`startTime`,`state`,`time`,`pausedTime`,`serviceId`,`step`,`type`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // `_id` is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids from 1 and does not reuse
    // them. This keeps the id > 0 test in exists meaningful.
    return "CREATE TABLE IF NOT EXISTS `Timer`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`subText` TEXT,`startTime` INTEGER,`state` INTEGER,`time` INTEGER,`pausedTime` INTEGER,`serviceId` INTEGER,`step` INTEGER,`type` INTEGER);";
  }

  /**
   * Missing or NULL columns give 0 or null. A NULL state, for example, becomes 0, not the initial
   * value the TimerRecord field declares.
   */
  public final void loadFromCursor(Cursor baseCursor, TimerRecord model) {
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
  }

  public final boolean exists(TimerRecord model, DatabaseWrapper wrapper) {
    // Short-circuits on id 0 without touching the database; otherwise any matching `_id` row makes
    // it true.
    return model.id > 0 && new Select(Method.count(new IProperty[0])).from(TimerRecord.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
  }

  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(TimerRecord model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // One condition, `_id` = model.id, is the whole primary key.
    clause.and(TimerColumns.ID.is(model.id));
    return clause;
  }

  public final TimerRecord newInstance() {
    // Returns a record with its field initializers, for state and type; loadFromCursor overwrites
    // them.
    return new TimerRecord();
  }
}
