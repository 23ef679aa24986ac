package com.valsavo.find.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.valsavo.find.model.Location;

import app.mvp.MvpView;

import java.io.File;

public interface LocationMapView extends MvpView {
    void onNoPosition();
    void moveCamera(LatLng latLng);
    void deleteLocation(Context context, int locationId);
    void addMarker(LatLng latLng);
    void findAddress(Context context, LatLng latLng);

    void onLocationSettingsNeeded();
    void startLocationUpdates(Context context);
    void onPhotoFailed();
    void onPermissionDenied();

    void onUpdate(Context context, Location newLocation, boolean silent);


    /**
     * All details arrive as strings, timer and note included.
     */
    void saveLocation(
        Context context,
        String title,
        LatLng position,
        String address,
        String photo,
        String timer,
        String note
    );


    File createImageFile(Context context, String prefix);

    abstract class DefaultImpls {
        // silent falls back to false when bit 4 of the mask is set
        public static void onUpdate$default(LocationMapView view, Context context, Location newLocation, boolean silent, int mask, Object handler) {
            // Only a null handler gets through; any other value throws
            // UnsupportedOperationException.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUpdate");
            }
            // Mask bits 1 and 2 belong to context and newLocation and are ignored here. For
            // example, mask 4 passes false and mask 0 passes silent unchanged.
            view.onUpdate(context, newLocation, (mask & 4) != 0 ? false : silent);
        }
    }
}
