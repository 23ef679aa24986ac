// Stand-in for Google Play services location (FusedLocationProviderClient): the Play services app
// is a host program these machines lack. Positions come from Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The providers among gps and network that are switched on. */
    static List<String> enabledProviders(LocationManager locationManager) {
        List<String> enabled = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                enabled.add(provider);
            }
        }
        return enabled;
    }

    /**
     * Listens on every enabled provider at the request's interval, on the given looper, and hands
     * each position to the callback. The newest last known position is handed on at once.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        Location last = null;
        for (String provider : enabledProviders(locationManager)) {
            locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, listener, looper);
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            Location first = last;
            new Handler(looper).post(() -> listener.onLocationChanged(first));
        }
    }
}
