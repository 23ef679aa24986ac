/*
 * Receives fused location results for `LocationPresenter`: each result clears the loading state
 * and moves the view to the newest fix.
 */
package g3;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.location.LocationCallback;

public final class LocationUpdateCallback
extends LocationCallback {
    final LocationPresenter presenter;

    LocationUpdateCallback(LocationPresenter locationPresenter) {
        super();
        this.presenter = locationPresenter;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        ((LocationView)this.presenter.getView()).setLoading(false);
        // Without a last location both coordinates fall back to 0.0, so the view is shown position
        // (0, 0).
        double latitude = locationResult.getLastLocation() != null ? locationResult.getLastLocation().getLatitude() : 0.0;
        double longitude = locationResult.getLastLocation() != null ? locationResult.getLastLocation().getLongitude() : 0.0;
        ((LocationView)this.presenter.getView()).showLocation(new LatLng(latitude, longitude));
    }
}
