// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which is not served here. A kit
// that does nothing: no crash is recorded or reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
