/*
 * Stand-in for Google Play services' App Invite API, which cannot be had here: the invitation is
 * the link that opened the activity (see AppInviteApi).
 */
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite {

    public static final Api API = new Api();

    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {
    }
}
