/*
 * Drives MapsActivity through Robolectric for a new place, opened with a title extra, and for a
 * saved place, opened with an id extra. The open helper sets permissions, turns off the network
 * provider, turns GPS on or off, may simulate a fix, then builds the activity and flushes the
 * looper. The tests check the coordinates and geocoded address shown, what saving writes to
 * LocationStore, the denied-permission and location-off paths, the delete confirmation, removal of
 * location listeners on destroy, and the camera and photo flow into PictureActivity.
 */
package com.valsavo.find.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.billing.LocationStore;

import com.google.android.gms.maps.model.LatLng;
import com.valsavo.find.R;
import com.valsavo.find.model.Location;
import com.valsavo.find.model.TypeLocation;
import com.valsavo.find.picture.PictureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /** FileProvider keeps each authority's roots for the process; every test has new folders. */
    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    public static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static cache by reflection, so get(null) needs no instance.
        // If the field name changes, this throws NoSuchFieldException and every test fails in
        // setup.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The place has id 7, which openSaved passes as the location extra.
     */
    private static final Location CAR = new Location(7, TypeLocation.FIND_CAR, "Find car", new LatLng(52.5, 13.4), "Main St", null, "2h", "Level 3");

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MapsActivity> controller;

    /** A geocoder that finds a two-line address for any position. */
    @Implements(Geocoder.class)
    public static class TwoLineGeocoder {
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Main St 1");
            address.setAddressLine(1, "Berlin");
            // The listener is called inside the lookup itself, so the address is ready without a
            // looper flush.
            listener.onGeocode(List.of(address));
        }
    }

    /**
     * extra names the intent key. A String value is put as a String and any other value is cast to
     * Integer, so only strings and integers may be passed. Permissions are granted only when
     * granted is true.
     */
    private MapsActivity open(String extra, Object value, boolean granted, boolean gps) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        LocationManager manager = app.getSystemService(LocationManager.class);
        // With the network provider always off, the gps flag alone decides whether a location
        // provider is on.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        if (gps) {
            // The fix is simulated before the activity is built. Tests that pass gps as true still
            // expect 52.5, 13.4 to be shown, so the activity must pick up this earlier fix.
            simulateFix(52.5, 13.4);
        }
        Intent intent = new Intent(app, MapsActivity.class);
        if (value instanceof String) {
            intent.putExtra(extra, (String) value);
        } else {
            intent.putExtra(extra, (Integer) value);
        }
        controller = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        MapsActivity activity = controller.get();
        idle();
        return activity;
    }

    private void simulateFix(double latitude, double longitude) {
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(position);
    }

    private MapsActivity openSaved() {
        store().setLocations(new ArrayList<>(List.of(CAR)));
        // Permission is denied and GPS is off, so the saved place is shown without any attempt to
        // locate.
        return open("EXTRA_LOCATION_MAP", 7, false, false);
    }

    private LocationStore store() {
        return LocationStore.factory.create(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = TwoLineGeocoder.class)
    public void locatesAndSavesNewPlaceWithItsTypeAndAddress() {
        MapsActivity activity = open("EXTRA_TITLE_MAP", "Find car", true, true);
        assertEquals("52.5, 13.4", text(activity, R.id.mapCoordinates));
        // The address text is the two shadow lines, each followed by a newline.
        assertEquals("Main St 1\nBerlin\n", text(activity, R.id.mapAddress));
        ((EditText) activity.findViewById(R.id.noteInput)).setText("Level 2");
        activity.findViewById(R.id.saveButton).performClick();

        Location saved = store().getLocations().get(0);
        assertEquals(TypeLocation.FIND_CAR, saved.getType());
        // Only the title "Find car" was passed, yet the saved type must be FIND_CAR, and the
        // position must be the simulated fix.
        assertEquals(new LatLng(52.5, 13.4), saved.getLatlng());
        assertEquals("Main St 1\nBerlin\n", saved.getAddress());
        assertEquals("Level 2", saved.getNote());
        assertEquals("Place saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationUpdatesEndWhenTheScreenCloses() {
        MapsActivity activity = open("EXTRA_TITLE_MAP", "Find car", true, true);
        activity.findViewById(R.id.saveButton).performClick();
        // The activity is taken through to destroy, after which no location listener may remain
        // registered with the manager.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());

        simulateFix(48.1, 11.6);
        idle();
        // A fix sent after destroy must not reach the screen, so the coordinates stay at the first
        // fix.
        assertEquals("52.5, 13.4", text(activity, R.id.mapCoordinates));
    }

    @Test
    public void deniedPermissionShowsRationale() {
        MapsActivity activity = open("EXTRA_TITLE_MAP", "Find me", false, true);
        // Answers with the request code the activity actually used, so the result reaches its
        // handler.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Location permission is needed to find your position", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationOffAsksForSettingsAndNothingIsSavedWithoutPosition() {
        // Permission is granted but GPS is off, so a dialog asks the user to turn location on.
        MapsActivity activity = open("EXTRA_TITLE_MAP", "Find me", true, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location is off", text(dialog.findViewById(R.id.alertTitle)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // With no fix yet, saving only shows a toast and writes nothing to the store.
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("No position yet: locate first", ShadowToast.getTextOfLatestToast());
        assertTrue(store().getLocations().isEmpty());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void editsSavedPlace() {
        MapsActivity activity = openSaved();
        assertEquals("Find car", text(activity, R.id.mapTitle));
        assertEquals("Level 3", text(activity, R.id.noteInput));
        ((EditText) activity.findViewById(R.id.noteInput)).setText("Level 4");
        activity.findViewById(R.id.saveButton).performClick();

        // Saving an opened place replaces it in place: same id and fields, only the note changed,
        // and still a single entry.
        assertEquals(List.of(new Location(7, TypeLocation.FIND_CAR, "Find car", new LatLng(52.5, 13.4), "Main St", null, "2h", "Level 4")),
                store().getLocations());
        assertEquals("Place updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesSavedPlaceOnlyAfterConfirm() {
        MapsActivity activity = openSaved();
        activity.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Tapping the negative button keeps the place.
        assertEquals(1, store().getLocations().size());

        activity.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(store().getLocations().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoIsTakenKeptAndOpensPictureScreen() {
        MapsActivity activity = openSaved();
        activity.findViewById(R.id.photoButton).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Pressing photo creates the target file in the app's external Pictures folder before the
        // camera replies, and exactly one file must exist.
        File[] files = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        // RESULT_OK is sent with null data because the photo goes to the file prepared beforehand,
        // not into the result.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        activity.findViewById(R.id.photoImage).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        // The picture screen gets the file's absolute path, not a content URI.
        assertEquals(files[0].getAbsolutePath(), picture.getStringExtra("EXTRA_PICTURE"));
        activity.findViewById(R.id.saveButton).performClick();
        // Saving stores that same path as the place's photo.
        assertEquals(files[0].getAbsolutePath(), store().getLocations().get(0).getPhoto());

        activity.findViewById(R.id.photoButton).performClick();
        // A cancelled capture must show an error toast.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("The photo could not be taken", ShadowToast.getTextOfLatestToast());
    }
}
