// Stand-in for DBFlow 3.1's NotNull annotation (not served by any registry): marks a column NOT NULL; the app's adapters write the constraint into their CREATE TABLE text themselves.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface NotNull {
}
