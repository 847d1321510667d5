/*
 * Declares the DBFlow properties for the `Timer` table that stores TimerRecord rows, one per
 * column. They have the same names as EggTimerProperties, without the two egg columns.
 * TimerRecordAdapter reads their cursor keys for ContentValues and uses ID for its primary-key
 * condition. A renamed column therefore has to change here, in that adapter's SQL strings and in
 * its cursor lookups together.
 */
package at.billa.frischgekocht.timer.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class TimerColumns {

  public static final BaseContentProvider.PropertyConverter CONVERTER = new BaseContentProvider.PropertyConverter() {
  };

  /**
   * Tied to TimerRecord.class; EggTimer rows use EggTimerProperties even though they share these
   * column names.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty ID = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(TimerRecord.class, "_id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(TimerRecord.class, "name");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> SUB_TEXT = new com.raizlabs.android.dbflow.sql.language.property.Property<>(TimerRecord.class, "subText");

  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty START_TIME = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(TimerRecord.class, "startTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty STATE = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(TimerRecord.class, "state");

  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty TIME = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(TimerRecord.class, "time");

  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty PAUSED_TIME = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(TimerRecord.class, "pausedTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty SERVICE_ID = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(TimerRecord.class, "serviceId");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty STEP = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(TimerRecord.class, "step");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty TYPE = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(TimerRecord.class, "type");
}
