/*
 * Stand-in for Google Play services' AppInviteReferral, which cannot be had here: the deep link is
 * the intent's data URI.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.support.annotation.Nullable;

public final class AppInviteReferral {

    private AppInviteReferral() {
    }

    /**
     * The intent's data as a string, e.g. "http://quotesapp.example/cope/42"; null without an
     * intent or data.
     */
    @Nullable
    public static String getDeepLink(@Nullable Intent intent) {
        return intent == null ? null : intent.getDataString();
    }
}
