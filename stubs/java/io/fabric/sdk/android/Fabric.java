// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric SDK, not served by any registry here):
// Fabric.with(..) starts the kits given to the Builder and keeps them, in memory, as the one running
// Fabric instance; getKit(..) hands a started kit to its own static API (e.g. Crashlytics.log).
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                for (Kit kit : fabric.kits) {
                    kit.start(fabric.context);
                }
                singleton = fabric;
            }
            return singleton;
        }
    }

    public static <T extends Kit> T getKit(Class<T> kitClass) {
        Fabric fabric = singleton;
        if (fabric == null) {
            return null;
        }
        for (Kit kit : fabric.kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private final List<Kit> kits = new ArrayList<>();

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public Fabric build() {
            return new Fabric(context, Collections.unmodifiableList(new ArrayList<>(kits)));
        }
    }
}
