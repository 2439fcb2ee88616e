/*
 * Small shared helpers: long-duration toasts, a URL host rewrite, and a by-name reflective lookup
 * of resource ids in the generated R.raw and R.drawable classes.
 */
package com.calralor.copetovicitati.util;

import android.content.Context;
import android.support.annotation.AnyRes;
import android.widget.Toast;

import com.calralor.copetovicitati.R;

import java.lang.reflect.Field;

import timber.log.Timber;

public class CommonTasks {
	public static void toast(Context ctx, int messageResId) {
		Toast.makeText(ctx, messageResId, Toast.LENGTH_LONG).show();
	}

	public static void toast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Only URLs beginning with the loopback prefix are changed, and String.replace then swaps
	 * every occurrence of that prefix, not just the leading one. Other URLs are returned as given.
	 */
	public static String ocistiLocalhostAdresu(String url) {
		if(url.startsWith("http://127.0.0.1"))
			return url.replace("http://127.0.0.1", "http://10.0.3.2");

		return url;
	}

	public static int getRawIdentifier(String resourceName, @AnyRes int defaultValue) {
		int val;

		try {
			// Reads the static field named resourceName, for which the object passed to getInt is
			// ignored. A missing name or access failure is logged and yields defaultValue, as does
			// a field holding 0.
			Field f = R.raw.class.getDeclaredField(resourceName);
			val = f.getInt(f);
		} catch(Exception e) {
			Timber.e(e, "Missing resource %s", resourceName);
			return defaultValue;
		}

		if(val != 0) {
			return val;
		} else {
			return defaultValue;
		}
	}

	public static int getDrawableIdentifier(String resourceName, @AnyRes int defaultValue) {
		int val;

		try {
			Field f = R.drawable.class.getDeclaredField(resourceName);
			val = f.getInt(f);
		} catch(Exception e) {
			Timber.e(e, "Missing resource %s", resourceName);
			return defaultValue;
		}

		if(val != 0) {
			return val;
		} else {
			return defaultValue;
		}
	}
}
