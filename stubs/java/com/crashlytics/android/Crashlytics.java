// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (Fabric SDK, not served by any
// registry here): the kit that groups Beta, Answers and CrashlyticsCore. Its static calls go to the
// core of the Crashlytics kit that Fabric.with(..) started, which keeps them in memory; before that
// (or without one) they are dropped with a warning, as nothing has been set up to receive them.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "CrashlyticsCore";

    final Beta beta;
    final Answers answers;
    final CrashlyticsCore core;

    Crashlytics(Beta beta, Answers answers, CrashlyticsCore core) {
        this.beta = beta;
        this.answers = answers;
        this.core = core;
    }

    private static CrashlyticsCore startedCore(String call) {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling " + call);
            return null;
        }
        return crashlytics.core;
    }

    public static void setBool(String key, boolean value) {
        CrashlyticsCore core = startedCore("Crashlytics.setBool");
        if (core != null) {
            core.setBool(key, value);
        }
    }

    public static void log(String msg) {
        CrashlyticsCore core = startedCore("Crashlytics.log");
        if (core != null) {
            core.log(msg);
        }
    }

    public static void logException(Throwable throwable) {
        CrashlyticsCore core = startedCore("Crashlytics.logException");
        if (core != null) {
            core.logException(throwable);
        }
    }

    public static class Builder {
        private Beta beta;
        private Answers answers;
        private CrashlyticsCore core;

        public Builder beta(Beta beta) {
            this.beta = beta;
            return this;
        }

        public Builder answers(Answers answers) {
            this.answers = answers;
            return this;
        }

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(beta != null ? beta : new Beta(), answers != null ? answers : new Answers(),
                    core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
