/*
 * Declares one typed DBFlow property per column of the `EggTimer` table, each tied to
 * EggTimer.class and a column name. EggTimerAdapter uses their cursor keys as ContentValues keys
 * and uses ID to build its primary-key condition. Each name here must therefore match the column
 * names in that adapter's creation and insert SQL and its cursor lookups.
 */
package at.billa.frischgekocht.timer.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class EggTimerProperties {

  public static final BaseContentProvider.PropertyConverter CONVERTER = new BaseContentProvider.PropertyConverter() {
  };

  /**
   * The Java field id maps to the differently spelled `_id` column, the autoincrement primary key.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty ID = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(EggTimer.class, "_id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> NAME = new com.raizlabs.android.dbflow.sql.language.property.Property<>(EggTimer.class, "name");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> SUB_TEXT = new com.raizlabs.android.dbflow.sql.language.property.Property<>(EggTimer.class, "subText");

  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty START_TIME = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(EggTimer.class, "startTime");

  /**
   * Property types follow the Java field types: int fields use IntProperty, long fields
   * LongProperty, and strings a plain Property.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty STATE = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(EggTimer.class, "state");

  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty TIME = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(EggTimer.class, "time");

  public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty PAUSED_TIME = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(EggTimer.class, "pausedTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty SERVICE_ID = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(EggTimer.class, "serviceId");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty STEP = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(EggTimer.class, "step");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty TYPE = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(EggTimer.class, "type");

  /**
   * The two egg columns use underscored names (egg_state, egg_size) while the Java fields are
   * eggState and eggSize. loadFromCursor looks them up by these underscored spellings.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty EGG_STATE = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(EggTimer.class, "egg_state");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty EGG_SIZE = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(EggTimer.class, "egg_size");
}
