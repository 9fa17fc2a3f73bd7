package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: the token an API (here LocationServices.API) is added
 * to a GoogleApiClient with. It carries nothing.
 */
public final class Api {
}
