// Stand-in for Crashlytics' com.crashlytics.android.beta.Beta (Fabric SDK, not served by any
// registry here): the Beta kit handed to Crashlytics.Builder; the sources call nothing on it.
package com.crashlytics.android.beta;

import io.fabric.sdk.android.Kit;

public class Beta extends Kit {
}
