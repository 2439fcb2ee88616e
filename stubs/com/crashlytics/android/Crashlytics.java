/*
 * Stand-in for the Crashlytics SDK, which cannot be had here: messages and non-fatal exceptions
 * are written to android.util.Log under the tag "Crashlytics" instead of being reported.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /**
     * Logs the throwable with its stack trace as an error.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
