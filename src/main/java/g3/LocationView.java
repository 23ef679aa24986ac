package g3;

import android.net.Uri;

import app.mvp.MvpView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;

public interface LocationView extends MvpView {
    void refresh();

    void setLoading(boolean loading);

    void showSuccess(boolean updated);

    void showApiError(ApiException apiException);

    void showSearchFailed();

    void showAddress(String address);

    void showMapNotAvailable();

    void showCurrentLocation(LatLng latLng);

    void showLocation(LatLng latLng);

    void showPhoto(Uri uri);

    void showPermissionRationale();

    void showSettingsDialog();

    void showWarning();

    /**
     * Default-argument helpers for LocationView methods.
     */
    static abstract class Defaults {
        // Calls showSuccess with false in place of the argument when bit 0 of the mask is set
        public static void showSuccess(LocationView locationView, boolean updated, int mask, Object marker) {
            // A non-null marker is always rejected, so only the mask picks which arguments take
            // their defaults.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSuccess");
            }
            // For example, mask 1 shows false whatever updated is.
            locationView.showSuccess((mask & 1) != 0 ? false : updated);
        }
    }
}
