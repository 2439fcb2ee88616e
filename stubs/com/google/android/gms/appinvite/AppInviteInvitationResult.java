/*
 * Stand-in for Google Play services' AppInviteInvitationResult, which cannot be had here: the
 * status of an invitation look-up and, on success, the intent carrying the link.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.Status;

public class AppInviteInvitationResult {

    private final Status status;
    private final Intent invitationIntent;

    public AppInviteInvitationResult(Status status, @Nullable Intent invitationIntent) {
        this.status = status;
        this.invitationIntent = invitationIntent;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Null when the look-up failed.
     */
    @Nullable
    public Intent getInvitationIntent() {
        return invitationIntent;
    }
}
