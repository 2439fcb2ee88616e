/*
 * Stand-in for Google Play services' GoogleApiClient, which cannot be had here: the stand-in
 * services need no connection, so the client is only a token handed to them, and connecting never
 * fails (the failure listener is never called).
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    private GoogleApiClient() {
    }

    public static class Builder {

        public Builder(@NonNull Context context) {
        }

        /**
         * Ties the client to the activity's lifecycle; with nothing to connect, nothing is kept.
         */
        public Builder enableAutoManage(@NonNull FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(@NonNull Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
