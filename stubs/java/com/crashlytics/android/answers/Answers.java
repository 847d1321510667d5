// Stand-in for Crashlytics' com.crashlytics.android.answers.Answers (Fabric SDK, not served by any
// registry here): the Answers kit handed to Crashlytics.Builder; the sources send it no events.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
