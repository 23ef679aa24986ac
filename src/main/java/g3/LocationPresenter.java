/*
 * Presents location features to a `LocationView` and keeps saved places in `LocationStore`: it
 * tracks the device's position, turns coordinates into addresses, creates photo files, and saves,
 * updates and deletes stored locations. `startLocationUpdates` checks location settings
 * asynchronously. On success it registers a `LocationUpdateCallback`, which pushes each fix to the
 * view; on failure it reports the error. `stop` must undo that registration. Each save, update or
 * delete reloads the whole list from the store, changes it, writes it back and then notifies the
 * view.
 */
package g3;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import app.billing.LocationStore;
import app.mvp.MvpPresenter;

import app.resources.ids.StringIds;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.valsavo.find.map.LocationMapView;
import com.valsavo.find.model.Location;
import com.valsavo.find.model.TypeLocation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import app.logging.Logger;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import com.google.android.gms.tasks.Task;

public final class LocationPresenter
extends MvpPresenter
implements LocationMapView {
    /**
     * Working copy of the stored list, reloaded at the start of every save, update and delete; it
     * is not kept in sync between calls.
     */
    private List<Location> locations;
    /**
     * Assigned in `startLocationUpdates`; it is non-null whenever `locationCallback` is non-null.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Non-null only while updates are registered; `stop` uses it to unregister and then clears it.
     */
    private LocationCallback locationCallback;

    /**
     * Forwards the API 33+ geocoder listener's result to `showAddresses`.
     */
    private static final void deliverAddresses(LocationPresenter locationPresenter, List<Address> addresses) {
        locationPresenter.showAddresses(addresses);
    }

    /**
     * Runs once the settings check succeeds. The callback is stored so that `stop` can remove it.
     * `Looper.myLooper()` delivers results on the thread that runs this listener.
     */
    private static final void requestLocationUpdates(LocationPresenter locationPresenter, LocationRequest locationRequest, LocationSettingsResponse locationSettingsResponse) {
        locationPresenter.locationCallback = new LocationUpdateCallback(locationPresenter);
        locationPresenter.fusedLocationClient.requestLocationUpdates(locationRequest, locationPresenter.locationCallback, Looper.myLooper());
    }

    /**
     * Settings-check failure: loading ends first. An `ApiException` goes to the view as-is, and
     * any other exception gives a generic search failure.
     */
    private static final void onLocationFailure(LocationPresenter locationPresenter, Exception exception) {
        ((LocationView)locationPresenter.getView()).setLoading(false);
        if (exception instanceof ApiException) {
            ((LocationView)locationPresenter.getView()).showApiError((ApiException)exception);
        } else {
            ((LocationView)locationPresenter.getView()).showSearchFailed();
        }
    }

    /**
     * Matches the title against the localized "find me" and "find car" strings. Any other title,
     * including null, becomes `FIND_LOCATION`.
     */
    private final TypeLocation typeForTitle(Context context, String title) {
        return Objects.equals(title, context.getString(StringIds.findMe)) ? TypeLocation.FIND_ME : (Objects.equals(title, context.getString(StringIds.findCar)) ? TypeLocation.FIND_CAR : TypeLocation.FIND_LOCATION);
    }

    /**
     * Uses only the first address. A null or empty list shows an empty string.
     */
    private final void showAddresses(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            ((LocationView)this.getView()).showAddress("");
        } else {
            Address address = addresses.get(0);
            StringBuilder stringBuilder = new StringBuilder("");
            // -1 means the address has no lines, so the loop is skipped and the text stays empty.
            // For a maximum index of 1 the text is "line0\nline1\n".
            int lastLine = address.getMaxAddressLineIndex();
            if (lastLine >= 0) {
                int line = 0;
                while (true) {
                    stringBuilder.append(address.getAddressLine(line)).append("\n");
                    if (line == lastLine) break;
                    ++line;
                }
            }
            ((LocationView)this.getView()).showAddress(stringBuilder.toString());
        }
    }

    @Override
    public void moveCamera(LatLng latLng) {
        ((LocationView)this.getView()).showLocation(latLng);
    }

    @Override
    public void findAddress(Context context, LatLng latLng) {
        // At most one result is requested. On API 33+ the lookup is asynchronous through the
        // listener; older versions block and return the list directly.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1, new Geocoder.GeocodeListener(){

                    public void onError(String message) {
                        Logger.INSTANCE.log(Log.ERROR, message);
                        ((LocationView)LocationPresenter.this.getView()).showAddress("");
                    }

                    public void onGeocode(List<Address> addresses) {
                        LocationPresenter.deliverAddresses(LocationPresenter.this, addresses);
                    }
                });
            } else {
                this.showAddresses(geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1));
            }
        }
        catch (Exception e) {
            Logger.INSTANCE.log(Log.ERROR, e.getMessage());
            ((LocationView)this.getView()).showAddress("");
        }
    }

    @Override
    public void startLocationUpdates(Context context) {
        ((LocationView)this.getView()).setLoading(true);
        // Updates from an earlier opening end before new ones are asked for.
        this.stop();
        // The client is replaced only after `stop()` has used the previous client to remove the
        // old callback.
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // The first argument is the request priority; the second is a 30000 ms (30 s) update
        // interval.
        LocationRequest.Builder builder = new LocationRequest.Builder(100, 30000L);
        builder.setGranularity(0);
        builder.setWaitForAccurateLocation(true);
        LocationRequest locationRequest = builder.build();
        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        settingsBuilder.setAlwaysShow(true);
        // The check is asynchronous: exactly one of the two listeners below runs, and loading
        // stays on until one does or a fix arrives.
        Task<LocationSettingsResponse> locationTask = LocationServices.getSettingsClient(context).checkLocationSettings(settingsBuilder.build());
        locationTask.addOnSuccessListener(response -> LocationPresenter.requestLocationUpdates(this, locationRequest, response));
        locationTask.addOnFailureListener(exception -> LocationPresenter.onLocationFailure(this, exception));
    }

    /**
     * The screen has closed: its location updates end with it.
     */
    @Override
    public void stop() {
        // The null check makes `stop` a no-op before any updates were registered and when it is
        // called twice.
        if (this.locationCallback != null) {
            this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
            this.locationCallback = null;
        }
    }

    @Override
    public void onPermissionDenied() {
        ((LocationView)this.getView()).showPermissionRationale();
    }

    @Override
    public File createImageFile(Context context, String prefix) {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The file name is the prefix, a yyyyMMdd_HHmmss timestamp, "_", a unique part from
            // `createTempFile` and ".jpg". It is created in the app's external Pictures directory,
            // and the view receives its path before it is returned.
            File file = File.createTempFile(prefix + timeStamp + "_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            ((LocationView)this.getView()).showPhoto(Uri.parse(file.getAbsolutePath()));
            return file;
        }
        catch (IOException e) {
            // `sneakyThrow` itself throws the `IOException`; the outer `throw` only lets the
            // method end without a return value.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site `T` is inferred as an unchecked type, so callers declare nothing. The
        // cast is erased, so the original exception propagates unwrapped.
        throw (T) thrown;
    }

    @Override
    public void addMarker(LatLng latLng) {
        ((LocationView)this.getView()).showCurrentLocation(latLng);
    }

    @Override
    public void saveLocation(Context context, String title, LatLng position, String address, String photo, String timer, String note) {
        // Reloading first means the duplicate-id check and the write-back use the store's current
        // contents.
        this.locations = LocationStore.factory.create(context).getLocations();
        int id = new Random().nextInt();
        // Draw new random ids until one is not used by a stored location
        block0: while (true) {
            for (Location location : this.locations) {
                if (location.getId() != id) continue;
                id = new Random().nextInt();
                // Restarting the labeled loop checks the new id against every stored location from
                // the start, not just the rest of the list.
                continue block0;
            }
            TypeLocation typeLocation = this.typeForTitle(context, title);
            Location location = new Location(id, typeLocation, title, position, address, photo, timer, note);
            this.locations.add(location);
            LocationStore.factory.create(context).setLocations(this.locations);
            // Mask bit 0 is set, so the view gets `showSuccess(false)`, while `onUpdate` passes
            // true.
            LocationView.Defaults.showSuccess((LocationView)this.getView(), false, 1, null);
            return;
        }
    }

    @Override
    public void onPhotoFailed() {
        ((LocationView)this.getView()).showWarning();
    }

    @Override
    public void onUpdate(Context context, Location location, boolean silent) {
        this.locations = LocationStore.factory.create(context).getLocations();
        Iterator<Location> iterator = this.locations.iterator();
        Location match = null;
        while (iterator.hasNext()) {
            Location stored = iterator.next();
            // A null location never matches, so the list is written back unchanged.
            if (location == null || stored.getId() != location.getId()) continue;
            match = stored;
            break;
        }
        if (match != null && location != null) {
            // The stored entry is replaced in place, keeping its position in the list.
            this.locations.set(this.locations.indexOf(match), location);
        }
        // The list is saved even when no id matched, and success is still shown unless `silent` is
        // set.
        LocationStore.factory.create(context).setLocations(this.locations);
        // When silent is true, the save happens without a success message.
        if (!silent) {
            ((LocationView)this.getView()).showSuccess(true);
        }
    }

    @Override
    public void onLocationSettingsNeeded() {
        ((LocationView)this.getView()).showSettingsDialog();
    }

    @Override
    public void onNoPosition() {
        ((LocationView)this.getView()).showMapNotAvailable();
    }

    @Override
    public void deleteLocation(Context context, int locationId) {
        // Removes the stored location whose id equals locationId. An unknown id saves the list
        // unchanged, and the view still refreshes.
        this.locations = LocationStore.factory.create(context).getLocations();
        Iterator<Location> iterator = this.locations.iterator();
        Location location = null;
        while (iterator.hasNext()) {
            Location stored = iterator.next();
            if (stored.getId() != locationId) continue;
            location = stored;
            break;
        }
        if (location != null) {
            this.locations.remove(location);
        }
        LocationStore.factory.create(context).setLocations(this.locations);
        ((LocationView)this.getView()).refresh();
    }
}
