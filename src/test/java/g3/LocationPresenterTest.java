/*
 * Robolectric tests of LocationPresenter that record every call it makes on its view: the inner
 * View appends one entry per callback to calls, and each test compares that list with the expected
 * sequence. The location tests grant fine location, switch the shadow LocationManager's providers,
 * start the presenter and idle the main looper so queued updates arrive before the asserts. The
 * other tests cover saving, updating and deleting through LocationStore, and the static
 * default-argument helpers.
 */
package g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.valsavo.find.map.LocationMapView;
import com.valsavo.find.model.TypeLocation;
import app.billing.LocationStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationPresenterTest {
    /**
     * Shared by every View instance of this test; JUnit makes a new test object per test method,
     * so each test starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<>();
    /**
     * Set by startLocationUpdates; the gps test uses it to simulate a second position after start.
     */
    private LocationManager lm;

    /**
     * Network is always off, so the gps flag alone decides whether any provider is on. The
     * position simulated before start has no listener yet, so the presenter can only see it as a
     * last known position. Idling the main looper runs what was posted to it; without that, the
     * callbacks would not be in calls when the test asserts.
     */
    private void startLocationUpdates(boolean gps) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        if (gps) shadowOf(lm).simulateLocation(at(52.5, 13.4));
        LocationPresenter presenter = new LocationPresenter();
        presenter.attachView(new View());
        presenter.startLocationUpdates(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a gps fix stamped with the current time, so it is not left at time 0.
     */
    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void gpsPositionReachesShowLocation() {
        startLocationUpdates(true);
        // Expected: setLoading(true), setLoading(false), then the point simulated before start.
        assertEquals(List.of(true, false, new LatLng(52.5, 13.4)), calls);
        shadowOf(lm).simulateLocation(at(48.1, 11.6));
        shadowOf(Looper.getMainLooper()).idle();
        // A later fix adds setLoading(false) and the new point, with no second setLoading(true).
        assertEquals(List.of(true, false, new LatLng(52.5, 13.4), false, new LatLng(48.1, 11.6)), calls);
    }

    @Test
    public void locationOffEndsInApiError() {
        startLocationUpdates(false);
        // With both providers off, loading starts and stops and the view then gets the
        // ApiException's status code, RESOLUTION_REQUIRED, instead of a position.
        assertEquals(List.of(true, false, CommonStatusCodes.RESOLUTION_REQUIRED), calls);
    }

    @Test
    public void storeRulesOfSaveUpdateAndDelete() {
        Application app = RuntimeEnvironment.getApplication();
        // The test reads the presenter's saves through this store, so both must reach the same
        // storage.
        LocationStore store = LocationStore.factory.create(app);
        LocationPresenter presenter = new LocationPresenter();
        presenter.attachView(new View());
        presenter.saveLocation(app, "Parking", new LatLng(1, 2), "Main St", null, "", "");
        com.valsavo.find.model.Location saved = store.getLocations().get(0);
        // A plain save is expected to be stored with type FIND_LOCATION.
        assertEquals(TypeLocation.FIND_LOCATION, saved.getType());

        // An id one above the saved one is not in the store, so the update and delete below must
        // leave the stored list as it was.
        com.valsavo.find.model.Location unknown = new com.valsavo.find.model.Location(saved.getId() + 1,
                TypeLocation.FIND_ME, "Find me", new LatLng(3, 4), null, null, null, null);
        presenter.onUpdate(app, unknown, false);
        presenter.deleteLocation(app, unknown.getId());
        assertEquals(List.of(saved), store.getLocations());

        com.valsavo.find.model.Location edited = new com.valsavo.find.model.Location(saved.getId(),
                saved.getType(), "Parking", new LatLng(1, 2), "Main St", null, "1h", "");
        presenter.onUpdate(app, edited, true);
        // An update with the stored id replaces that entry, so the list holds only the edited
        // copy.
        assertEquals(List.of(edited), store.getLocations());
        // The whole view log of this test: two showSuccess calls and one refresh.
        assertEquals(List.of("success false", "success true", "refresh"), calls);
    }

    @Test
    public void defaultArgumentMasks() {
        View view = new View();
        // Mask 1 makes the helper ignore the passed true and record false; mask 0 passes true on;
        // a non-null last argument is refused.
        LocationView.Defaults.showSuccess(view, true, 1, null);
        LocationView.Defaults.showSuccess(view, true, 0, null);
        assertThrows(UnsupportedOperationException.class, () -> LocationView.Defaults.showSuccess(view, true, 0, new Object()));
        LocationPresenter presenter = new LocationPresenter();
        presenter.attachView(view);
        // Called with a null location and mask 4; the expected log gains one "success true" and no
        // refresh.
        LocationMapView.DefaultImpls.onUpdate$default(presenter, RuntimeEnvironment.getApplication(), null, true, 4, null);
        assertEquals(List.of("success false", "success true", "success true"), calls);
    }

    /**
     * Records each callback in calls: setLoading as a Boolean, showLocation as its LatLng,
     * showApiError as its status code, showPhoto as the Uri itself, and showCurrentLocation only
     * as the word current, without its point.
     */
    class View implements LocationView {
        public void setLoading(boolean b) { calls.add(b); }
        public void showLocation(LatLng p) { calls.add(p); }
        public void showApiError(ApiException e) { calls.add(e.getStatusCode()); }
        public void refresh() { calls.add("refresh"); }
        public void showSuccess(boolean b) { calls.add("success " + b); }
        public void showSearchFailed() { calls.add("searchFailed"); }
        public void showAddress(String s) { calls.add(s); }
        public void showMapNotAvailable() { calls.add("mapNotAvailable"); }
        public void showCurrentLocation(LatLng p) { calls.add("current"); }
        public void showPhoto(Uri u) { calls.add(u); }
        public void showPermissionRationale() { calls.add("rationale"); }
        public void showSettingsDialog() { calls.add("settings"); }
        public void showWarning() { calls.add("warning"); }
    }
}
