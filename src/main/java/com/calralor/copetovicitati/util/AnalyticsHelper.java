/*
 * Turns app events (searches, audio plays, detail views of audio items and episodes, screen
 * changes) into Firebase Analytics calls. Each method builds a Bundle of standard Firebase
 * parameters and logs it on the analytics instance the caller passes in. Every free-text value
 * goes through faShorten first.
 */
package com.calralor.copetovicitati.util;

import android.app.Activity;
import android.os.Bundle;

import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.Epizoda;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
	/**
	 * Cap in characters that faShorten applies to every text parameter.
	 */
	private static final int PARAM_MAX_LENGTH = 36;

	public static void logSearch(FirebaseAnalytics analytics, String query) {
		// Queries of three characters or fewer are dropped: "abc" logs nothing, while "abcd" logs
		// a search event. A null query throws NullPointerException here.
		if(query.length() <=3)
			return;

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, faShorten(query));
		analytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
	}

	public static void logAudioPlayed(FirebaseAnalytics analytics, AudioZapis audioZapis) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(audioZapis.getGuid()));
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, faShorten(audioZapis.getTekst()));
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "audio");
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public static void logAudioDetailViewShown(FirebaseAnalytics analytics, AudioZapis audioZapis) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(audioZapis.getGuid()));
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, faShorten(audioZapis.getTekst()));
		// Both detail-view events send this same fixed location value, so they differ only in item
		// id and name.
		bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "-1");
		analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
	}

	public static void logEpisodeDetailViewShown(FirebaseAnalytics analytics, Epizoda epizoda) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(epizoda.getGuid()));
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, faShorten(epizoda.getIme()));
		bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, "-1");
		analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
	}

	public static void logScreenFragmentChange(FirebaseAnalytics analytics, Activity activity, String  screenName) {
		analytics.setCurrentScreen(activity, screenName, null);
	}

	/**
	 * Returns the string unchanged up to 36 characters, so a 50-character text comes back as its
	 * first 36 characters. Null input throws.
	 */
	private static String faShorten(String param) {
		if(param.length() <= PARAM_MAX_LENGTH)
			return param;

		return param.substring(0, PARAM_MAX_LENGTH);
	}
}
