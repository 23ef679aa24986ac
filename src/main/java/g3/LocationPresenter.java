package g3;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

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

import kotlin.Unit;

/**
 * Every change to saved locations first reloads the full list from LocationStore, then edits it
 * and writes the whole list back.
 */
public final class LocationPresenter
extends MvpPresenter
implements LocationMapView {
    public static final Companion Companion = new Companion(null);
    private List locations;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    private static final void deliverAddresses(LocationPresenter locationPresenter, List list) {
        locationPresenter.showAddresses(list);
    }

    /**
     * This runs only after the settings check succeeds. Updates go to this thread's looper.
     */
    private static final Unit requestLocationUpdates(LocationPresenter locationPresenter, LocationRequest locationRequest, LocationSettingsResponse locationSettingsResponse) {
        FusedLocationProviderClient fusedLocationClient = locationPresenter.fusedLocationClient;
        locationPresenter.locationCallback = new LocationUpdateCallback(locationPresenter);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationPresenter.locationCallback, Looper.myLooper());
        return Unit.INSTANCE;
    }

    private static final void onLocationFailure(LocationPresenter locationPresenter, Exception exception) {
        ((LocationView)locationPresenter.getView()).setLoading(false);
        // Loading is cleared first. ApiException failures get their own view message, and every
        // other failure shows the generic search failure.
        if (exception instanceof ApiException) {
            ((LocationView)locationPresenter.getView()).showApiError((ApiException)exception);
        } else {
            ((LocationView)locationPresenter.getView()).showSearchFailed();
        }
    }

    /**
     * Compares the title with the localized strings. Any other title, including null, becomes
     * FIND_LOCATION.
     */
    private final TypeLocation typeForTitle(Context context, String string) {
        TypeLocation typeLocation = Objects.equals(string, context.getString(StringIds.findMe)) ? TypeLocation.FIND_ME : (Objects.equals(string, context.getString(StringIds.findCar)) ? TypeLocation.FIND_CAR : TypeLocation.FIND_LOCATION);
        return typeLocation;
    }

    private final void showAddresses(List list) {
        // Null or empty results show an empty address rather than nothing.
        if (list == null || list.isEmpty()) {
            ((LocationView)this.getView()).showAddress("");
        } else {
            Address address = (Address)list.get(0);
            StringBuilder stringBuilder = new StringBuilder("");
            // This is -1 when there are no lines, so an empty string is shown. Each line ends in a
            // newline, so three lines give three newline-terminated rows.
            int n = address.getMaxAddressLineIndex();
            if (n >= 0) {
                int n2 = 0;
                while (true) {
                    stringBuilder.append(address.getAddressLine(n2)).append("\n");
                    if (n2 == n) break;
                    ++n2;
                }
            }
            LocationView locationView = (LocationView)this.getView();
            String string = stringBuilder.toString();
            locationView.showAddress(string);
        }
    }

    @Override
    public void moveCamera(LatLng latLng) {
        ((LocationView)this.getView()).showLocation(latLng);
    }

    @Override
    public void navigateTo(Context context, LatLng latLng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // From API 33 the lookup answers through the listener. Older versions use the blocking
            // call. Both ask for at most one result.
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1, new Geocoder.GeocodeListener(){

                    public void onError(String string) {
                        Logger.INSTANCE.log(6, string);
                        ((LocationView)LocationPresenter.this.getView()).showAddress("");
                    }

                    public void onGeocode(List list) {
                        LocationPresenter.deliverAddresses(LocationPresenter.this, list);
                    }
                });
            } else {
                this.showAddresses(geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1));
            }
        }
        catch (Exception e) {
            // Any geocoder failure is logged and shown as an empty address, so the view is never
            // left waiting.
            Logger.INSTANCE.log(6, e.getMessage());
            ((LocationView)this.getView()).showAddress("");
        }
    }

    @Override
    public void openNavigation(Context context) {
        ((LocationView)this.getView()).setLoading(true);
        // Updates from an earlier opening end before new ones are asked for.
        this.stop();
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        // Priority 100 is high accuracy, with a 30000 ms (30 s) interval.
        LocationRequest.Builder builder = new LocationRequest.Builder(100, 30000L);
        builder.setGranularity(0);
        builder.setWaitForAccurateLocation(true);
        LocationRequest locationRequest = builder.build();
        LocationSettingsRequest.Builder builder2 = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder2.setAlwaysShow(true);
        // Checks the device location settings before requesting updates. The two listeners handle
        // the two outcomes.
        Task locationTask = LocationServices.getSettingsClient(context).checkLocationSettings(builder2.build());
        locationTask.addOnSuccessListener(object -> LocationPresenter.requestLocationUpdates(this, locationRequest, (LocationSettingsResponse)object));
        locationTask.addOnFailureListener(exception -> LocationPresenter.onLocationFailure(this, exception));
    }

    /**
     * The screen has closed: its location updates end with it.
     */
    @Override
    public void stop() {
        if (this.locationCallback != null) {
            this.fusedLocationClient.removeLocationUpdates(this.locationCallback);
            this.locationCallback = null;
        }
    }

    @Override
    public void stopLocationUpdates() {
        ((LocationView)this.getView()).showPermissionRationale();
    }

    @Override
    public File createImageFile(Context context, String string) {
        try {
            // The timestamp keeps the prefix long enough for createTempFile's three-character
            // minimum, even when the given prefix is empty.
            Object object = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File file = File.createTempFile(string + (String)object + "_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            LocationView locationView = (LocationView)this.getView();
            Object object2 = file.getAbsolutePath();
            // The view gets a plain file path parsed as a Uri.
            locationView.showPhoto(Uri.parse((String)object2));
            return file;
        }
        catch (IOException e) {
            // IOException escapes unchecked, although this method declares no throws.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void addMarker(LatLng latLng) {
        ((LocationView)this.getView()).showCurrentLocation(latLng);
    }

    @Override
    public void saveLocation(Context context, String string, LatLng latLng, String string2, String string3, String string4, String string5) {
        this.locations = LocationStore.factory.create(context).getLocations();
        // Ids span the whole int range, including negative values.
        int n = new Random().nextInt();
        // Draw new random ids until one is not used by a stored location
        block0: while (true) {
            List<Location> list = this.locations;
            for (Location location : list) {
                if (location.getId() != n) continue;
                n = new Random().nextInt();
                // After a collision the scan restarts from the start, so the new id is checked
                // against every stored location.
                continue block0;
            }
            TypeLocation typeLocation = this.typeForTitle(context, string);
            Location location = new Location(n, typeLocation, string, latLng, string2, string3, string4, string5);
            List<Location> list2 = this.locations;
            list2.add(location);
            LocationStore.factory.create(context).setLocations(this.locations);
            // Mask 1 makes the view receive false.
            LocationView.Defaults.showSuccess((LocationView)this.getView(), false, 1, null);
            return;
        }
    }

    @Override
    public void dismissDialog() {
        ((LocationView)this.getView()).showWarning();
    }

    @Override
    public void onUpdate(Context context, Location location, boolean bl) {
        // Matches by id and replaces the entry at the same position. With no match or a null
        // location, the list is saved unchanged.
        this.locations = LocationStore.factory.create(context).getLocations();
        List<Location> list = this.locations;
        Object object = null;
        Iterator iterator = list.iterator();
        Object object2 = null;
        while (iterator.hasNext()) {
            object = iterator.next();
            Location location2 = (Location)object;
            if (location == null || location2.getId() != location.getId()) continue;
            object2 = object;
            break;
        }
        if (((Location)object2) != null && location != null) {
            List list2 = this.locations;
            List list3 = this.locations;
            object = (Location)list2.set(list3.indexOf(object2), location);
        }
        LocationStore.factory.create(context).setLocations(this.locations);
        // When bl is true, the save happens without a success message.
        if (!bl) {
            ((LocationView)this.getView()).showSuccess(true);
        }
    }

    @Override
    public void clearMarkers() {
        ((LocationView)this.getView()).showSettingsDialog();
    }

    @Override
    public void refreshMap() {
        ((LocationView)this.getView()).showMapNotAvailable();
    }

    @Override
    public void showMessage(Context context, int n) {
        // Removes the stored location whose id equals n. An unknown id saves the list unchanged,
        // and the view still refreshes.
        this.locations = LocationStore.factory.create(context).getLocations();
        List<Location> list = this.locations;
        Iterator<Location> iterator = list.iterator();
        Location location = null;
        while (iterator.hasNext()) {
            Location location2 = iterator.next();
            if (location2.getId() != n) continue;
            location = location2;
            break;
        }
        if (location != null) {
            List<Location> list3 = this.locations;
            list3.remove(location);
        }
        LocationStore.factory.create(context).setLocations(this.locations);
        ((LocationView)this.getView()).refresh();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
