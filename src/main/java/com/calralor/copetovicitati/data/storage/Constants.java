/*
 * Shared preference file name and keys for storing favourite audio records.
 */
package com.calralor.copetovicitati.data.storage;

public interface Constants {
	String SHARED_PREFS_SETTINGS_NAME = "items_settings";
	String SHARED_PREFS_FAVS_INITIALIZED_KEY = "favs_initialized";
	String SHARED_PREFS_FAVS_KEY = "favs";
}
