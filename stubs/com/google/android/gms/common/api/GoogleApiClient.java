// Stand-in for Google Play services' GoogleApiClient (Google Maven, not reachable here): the
// project only declares a field of this type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
