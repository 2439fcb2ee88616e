/*
 * A Timber tree that forwards info, warning, error and assert logs to Crashlytics and drops
 * verbose and debug ones.
 */
package com.calralor.copetovicitati.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {
	@Override
	protected void log(int priority, String tag, String message, Throwable t) {
		if(priority == Log.VERBOSE || priority == Log.DEBUG) {
			return;
		}

		// The throwable and the message are sent independently, so either one may be absent.
		if(t != null) {
			Crashlytics.logException(t);
		}
		if(message != null) {
			Crashlytics.log(message);
		}
	}
}
