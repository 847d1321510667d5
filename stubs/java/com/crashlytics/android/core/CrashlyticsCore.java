// Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore (Fabric SDK, not served by
// any registry here): the crash-reporting kit. Instead of sending reports it keeps in memory what it
// is given: custom keys, log lines and logged exceptions. A core built with disabled(true) keeps
// nothing.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashlyticsCore extends Kit {
    private final boolean disabled;
    private final Map<String, String> keys = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void setBool(String key, boolean value) {
        if (!disabled && key != null) {
            keys.put(key, Boolean.toString(value));
        }
    }

    public void log(String msg) {
        if (!disabled) {
            logs.add(msg);
        }
    }

    public void logException(Throwable throwable) {
        if (!disabled && throwable != null) {
            exceptions.add(throwable);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
