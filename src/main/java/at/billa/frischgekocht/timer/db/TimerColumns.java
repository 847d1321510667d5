package at.billa.frischgekocht.timer.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Column handles for the `Timer` table. Each name must match the CREATE statement and the names
 * loadFromCursor looks up.
 */
public final class TimerColumns {

  public static final BaseContentProvider.PropertyConverter CONVERTER = new BaseContentProvider.PropertyConverter() {
  };

  /**
   * ID, START_TIME, TIME and PAUSED_TIME back long fields and share one property type, and the int
   * fields share another. Keep that pairing when adding columns.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.c ID = new com.raizlabs.android.dbflow.sql.language.property.c(TimerRecord.class, "_id");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> NAME = new com.raizlabs.android.dbflow.sql.language.property.d<>(TimerRecord.class, "name");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> SUB_TEXT = new com.raizlabs.android.dbflow.sql.language.property.d<>(TimerRecord.class, "subText");

  public static final com.raizlabs.android.dbflow.sql.language.property.c START_TIME = new com.raizlabs.android.dbflow.sql.language.property.c(TimerRecord.class, "startTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.b STATE = new com.raizlabs.android.dbflow.sql.language.property.b(TimerRecord.class, "state");

  public static final com.raizlabs.android.dbflow.sql.language.property.c TIME = new com.raizlabs.android.dbflow.sql.language.property.c(TimerRecord.class, "time");

  public static final com.raizlabs.android.dbflow.sql.language.property.c PAUSED_TIME = new com.raizlabs.android.dbflow.sql.language.property.c(TimerRecord.class, "pausedTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.b SERVICE_ID = new com.raizlabs.android.dbflow.sql.language.property.b(TimerRecord.class, "serviceId");

  public static final com.raizlabs.android.dbflow.sql.language.property.b STEP = new com.raizlabs.android.dbflow.sql.language.property.b(TimerRecord.class, "step");

  public static final com.raizlabs.android.dbflow.sql.language.property.b TYPE = new com.raizlabs.android.dbflow.sql.language.property.b(TimerRecord.class, "type");
}
