// Stand-in for DBFlow 3.1's Model (not served by any registry): the type of everything an adapter reads and writes (table classes and model containers).
package com.raizlabs.android.dbflow.structure;

public interface Model {
}
