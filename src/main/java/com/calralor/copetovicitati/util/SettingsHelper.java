/*
 * Reads and writes the grouping and sort choices as ints in the app's default SharedPreferences
 * under fixed keys. GROUP_EPISODE and SORT_NAME are returned when nothing is stored.
 */
package com.calralor.copetovicitati.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsHelper {
	/**
	 * Grouping and sorting constants share the values 1 and 2, so a value means something only
	 * together with its own key.
	 */
	public static final int GROUP_EPISODE = 1;
	public static final int GROUP_CHARACTER = 2;
	public static final int SORT_NAME = 1;
	public static final int SORT_EPISODE_NAME = 2;
	public static final int SORT_CHARACTER_NAME = 3;
	private static final String KEY_GROUP = "group_list_audio_items";
	private static final String KEY_SORT = "sort_fav_items";

	/**
	 * @return GROUP_EPISODE or GROUP_CHARACTER
	 */
	public static int getGrouping(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		return sp.getInt(KEY_GROUP, GROUP_EPISODE);
	}

	public static void setGrouping(Context context, int groupingVal) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		// apply() updates the in-memory preferences at once and writes to disk asynchronously. The
		// value is stored unchecked, so any int can be saved and later returned by getGrouping.
		sp.edit().putInt(KEY_GROUP, groupingVal).apply();
	}

	/**
	 * @return SORT_NAME, SORT_EPISODE_NAME or SORT_CHARACTER_NAME
	 */
	public static int getSorting(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		return sp.getInt(KEY_SORT, SORT_NAME);
	}

	public static void setSorting(Context context, int sortingVal) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		sp.edit().putInt(KEY_SORT, sortingVal).apply();
	}
}
