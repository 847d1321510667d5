/*
 * Declares Type, a member-less annotation that is kept only in source and not at runtime.
 */
package at.billa.frischgekocht.db.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MagazineType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
