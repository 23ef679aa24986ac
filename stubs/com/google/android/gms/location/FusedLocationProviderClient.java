// Stand-in for Google Play services location (FusedLocationProviderClient): the Play services app
// is a host program these machines lack. Positions come from Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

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
        listeners.put(callback, listener);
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

    /** Ends the updates that requestLocationUpdates started for this callback. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
