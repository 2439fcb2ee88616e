/*
 * Stand-in for Google Play services' Api, which cannot be had here: a plain marker naming an API
 * that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}
