/*
 * Stand-in for Google Play services' App Invite API, which cannot be had here: instead of asking
 * the invite service, the invitation is the link that opened the activity, i.e. its intent's data
 * URI.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInviteApi {

    AppInviteApi() {
    }

    /**
     * Succeeds with the activity's intent as the invitation intent when that intent carries a data
     * URI, and fails with a null intent otherwise. autoLaunchDeepLink is not acted on: the link
     * has already launched this activity.
     */
    public PendingResult<AppInviteInvitationResult> getInvitation(@NonNull GoogleApiClient client,
                                                                  @NonNull Activity activity,
                                                                  boolean autoLaunchDeepLink) {
        Intent intent = activity.getIntent();
        boolean hasLink = intent != null && intent.getData() != null;
        return new PendingResult<>(new AppInviteInvitationResult(new Status(hasLink), hasLink ? intent : null));
    }
}
