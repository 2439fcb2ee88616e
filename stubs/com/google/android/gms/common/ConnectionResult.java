/*
 * Stand-in for Google Play services' ConnectionResult, which cannot be had here: only the success
 * code, since the stand-in services always connect.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
