/*
 * Stand-in for the Firebase Analytics SDK, which cannot be had here: events and screen changes
 * are written to android.util.Log under the tag "FirebaseAnalytics" instead of being sent.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    /**
     * Event names.
     */
    public static class Event {
        public static final String SEARCH = "search";
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_ITEM = "view_item";
    }

    /**
     * Event parameter names.
     */
    public static class Param {
        public static final String SEARCH_TERM = "search_term";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_LOCATION_ID = "item_location_id";
    }

    private FirebaseAnalytics() {
    }

    /**
     * The context is not kept; every call returns the same instance.
     */
    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs e.g. "search {search_term=abcd}".
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        StringBuilder line = new StringBuilder(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                line.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        line.append('}');
        Log.i(TAG, line.toString());
    }

    /**
     * Logs the screen name with the class it belongs to: classOverride, or else the activity's
     * class.
     */
    public void setCurrentScreen(@NonNull Activity activity, @Nullable String screenName,
                                 @Nullable String classOverride) {
        String screenClass = classOverride != null ? classOverride : activity.getClass().getSimpleName();
        Log.i(TAG, "screen_view {screen_name=" + screenName + ", screen_class=" + screenClass + "}");
    }
}
