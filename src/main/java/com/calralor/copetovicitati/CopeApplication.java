/*
 * The application: loads the content once, registers the icon fonts, plants the crash-report log
 * tree and creates the notification channel that AudioService's foreground notification names.
 */
package com.calralor.copetovicitati;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.util.CrashlyticsTree;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.io.IOException;

import org.json.JSONException;

import timber.log.Timber;

public class CopeApplication extends Application {
	public static final String NOTIFICATION_CHANNEL_ID = "com.calralor.copetovicitati.notification_channel";

	/**
	 * Null until onCreate runs; after that, getCurrentApplicationContext hands the application
	 * context to code that has no Context of its own.
	 */
	private static Context currentApplicationContext;

	private RefWatcher refWatcher;

	public static Context getCurrentApplicationContext() {
		return currentApplicationContext;
	}

	public static boolean hasPlayServices(Context context) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * Casts the application context, so this works only while CopeApplication is the manifest's
	 * application class, and it returns the watcher that LeakCanary.install gave back in onCreate.
	 */
	public static RefWatcher getRefWatcher(Context context) {
		return ((CopeApplication) context.getApplicationContext()).refWatcher;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		currentApplicationContext = getApplicationContext();
		refWatcher = LeakCanary.install(this);

		// DataStorage.init runs once, before any screen can read the content; an IO or JSON
		// failure is rethrown unchecked, so the app stops at start rather than run without its
		// data.
		try {
			DataStorage.init(this);
		} catch(IOException | JSONException e) {
			throw new RuntimeException("Could not load the app's data", e);
		}

		Iconify.with(new FontAwesomeModule()).with(new MaterialModule());
		Timber.plant(new CrashlyticsTree());

		// Notification channels exist only from Android O (API 26), so earlier versions skip this;
		// IMPORTANCE_LOW shows the notification without making a sound.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}
	}
}
