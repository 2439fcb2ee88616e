/*
 * Stand-in for Google Play services' PendingResult, which cannot be had here: the stand-in
 * services have their result at once, so the callback is called synchronously.
 */
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

public class PendingResult<R> {

    private final R result;

    public PendingResult(@NonNull R result) {
        this.result = result;
    }

    /**
     * Calls the callback with the result before returning.
     */
    public void setResultCallback(@NonNull ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
