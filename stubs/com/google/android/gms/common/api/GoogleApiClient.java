// Stand-in for Google Play services' GoogleApiClient (play-services-base is served, but needs
// Google Play services on the device): the project only declares a field of this type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
