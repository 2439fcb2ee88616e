/*
 * Immutable character record with a guid, a display name and a drawable avatar id, both of which
 * AudioService shows in its playback notification.
 */
package com.calralor.copetovicitati.data;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.calralor.copetovicitati.entity.GUIdentifiableImpl;

/**
 * Predstavlja jedan lik sa imenom i avatarom
 */
public class Lik extends GUIdentifiableImpl {

    @NonNull
    private final String ime;
    @DrawableRes
    private final int avatarRes;

    public Lik(final int guid, @NonNull String ime, @DrawableRes int avatar) {
        super(guid);
        this.ime = ime;
        this.avatarRes = avatar;
    }

    @NonNull
    public String getIme() {
        return ime;
    }

    @DrawableRes
    public int getAvatarRes() {
        return avatarRes;
    }
}
