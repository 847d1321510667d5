// Stand-in for DBFlow 3.1's BaseContentProvider (not served by any registry): only its nested PropertyConverter type, which the app's column classes declare.
package com.raizlabs.android.dbflow.runtime;

public abstract class BaseContentProvider {

    /**
     * Maps content-provider column names to properties; the app only creates empty instances.
     */
    public interface PropertyConverter {
    }
}
