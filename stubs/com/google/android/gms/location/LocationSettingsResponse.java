// Stand-in for Google Play services location (LocationSettingsResponse): the Play services app is a
// host program these machines lack. It is the answer of a settings check that found the device's
// location on.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
