package at.billa.frischgekocht.timer.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Column handles for the `EggTimer` table. Each name must match the CREATE statement and the
 * cursor lookups, including snake-case egg_state and egg_size.
 */
public final class EggTimerProperties {

  public static final BaseContentProvider.PropertyConverter CONVERTER = new BaseContentProvider.PropertyConverter() {
  };

  /**
   * Columns backed by long fields share one property type, and int-backed columns share another.
   * NAME and SUB_TEXT are typed String. Keep that pairing when adding columns.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.c ID = new com.raizlabs.android.dbflow.sql.language.property.c(EggTimer.class, "_id");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> NAME = new com.raizlabs.android.dbflow.sql.language.property.d<>(EggTimer.class, "name");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> SUB_TEXT = new com.raizlabs.android.dbflow.sql.language.property.d<>(EggTimer.class, "subText");

  public static final com.raizlabs.android.dbflow.sql.language.property.c START_TIME = new com.raizlabs.android.dbflow.sql.language.property.c(EggTimer.class, "startTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.b STATE = new com.raizlabs.android.dbflow.sql.language.property.b(EggTimer.class, "state");

  public static final com.raizlabs.android.dbflow.sql.language.property.c TIME = new com.raizlabs.android.dbflow.sql.language.property.c(EggTimer.class, "time");

  public static final com.raizlabs.android.dbflow.sql.language.property.c PAUSED_TIME = new com.raizlabs.android.dbflow.sql.language.property.c(EggTimer.class, "pausedTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.b SERVICE_ID = new com.raizlabs.android.dbflow.sql.language.property.b(EggTimer.class, "serviceId");

  public static final com.raizlabs.android.dbflow.sql.language.property.b STEP = new com.raizlabs.android.dbflow.sql.language.property.b(EggTimer.class, "step");

  public static final com.raizlabs.android.dbflow.sql.language.property.b TYPE = new com.raizlabs.android.dbflow.sql.language.property.b(EggTimer.class, "type");

  public static final com.raizlabs.android.dbflow.sql.language.property.b EGG_STATE = new com.raizlabs.android.dbflow.sql.language.property.b(EggTimer.class, "egg_state");

  public static final com.raizlabs.android.dbflow.sql.language.property.b EGG_SIZE = new com.raizlabs.android.dbflow.sql.language.property.b(EggTimer.class, "egg_size");
}
