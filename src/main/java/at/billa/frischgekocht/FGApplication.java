/*
 * Extends the base startup by enabling Crashlytics with Beta and Answers through Fabric, then
 * records whether the store app is enabled.
 */
package at.billa.frischgekocht;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class FGApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // Base setup runs first, so crash reporting starts only after it completes.
        super.onCreate();
        initCrashlytics();
    }

    private void initCrashlytics() {
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Crashlytics crashlytics = new Crashlytics.Builder().beta(new Beta()).answers(new Answers()).core(core).build();
        Fabric.with(new Fabric.Builder(this).kits(crashlytics).build());
        // Called after Fabric.with so the Crashlytics kit exists when the key is set.
        reportPlayStoreState();
    }

    private void reportPlayStoreState() {
        try {
            Crashlytics.setBool("playstore_enabled", getPackageManager().getApplicationInfo("com.android.vending", 0).enabled);
        } catch (Throwable th) {
            // Play Store missing or not queryable: nothing is reported
        }
    }
}
