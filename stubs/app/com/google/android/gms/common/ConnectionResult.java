package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (the app's BaseActivity only receives it in
 * onConnectionFailed). The stand-in GoogleApiClient always connects, so none is ever made.
 */
public final class ConnectionResult {
}
