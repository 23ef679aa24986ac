// Stand-in for Google Play services location (LocationCallback): the Play services app is a host
// program these machines lack.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
