// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric SDK, not served by any registry here):
// the base type of what Fabric.Builder.kits(..) takes. A kit learns the application context when
// Fabric.with(..) starts it.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    Context context;

    void start(Context context) {
        this.context = context;
    }
}
