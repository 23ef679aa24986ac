package g3;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.location.LocationCallback;

/**
 * Receives location updates requested by LocationPresenter and moves the view to each result.
 */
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
        LocationView locationView = (LocationView)this.presenter.getView();
        double d = 0.0;
        // A result without a last location is shown at 0.0, 0.0.
        d = locationResult.getLastLocation() != null ? locationResult.getLastLocation().getLatitude() : 0.0;
        double d2 = 0.0;
        d2 = locationResult.getLastLocation() != null ? locationResult.getLastLocation().getLongitude() : 0.0;
        locationView.showLocation(new LatLng(d, d2));
    }
}
