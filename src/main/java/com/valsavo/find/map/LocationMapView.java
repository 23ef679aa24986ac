package com.valsavo.find.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.valsavo.find.model.Location;

import app.mvp.MvpView;

import java.io.File;

public interface LocationMapView extends MvpView {
    void refreshMap();
    void moveCamera(LatLng latLng);
    void showMessage(Context context, int message);
    void addMarker(LatLng latLng);
    void navigateTo(Context context, LatLng latLng);

    void clearMarkers();
    void openNavigation(Context context);
    void dismissDialog();
    void stopLocationUpdates();

    void onUpdate(Context context, Location newLocation, boolean openDrawer);


    /**
     * All details arrive as strings, amount and duration included.
     */
    void saveLocation(
        Context context,
        String filePath,
        LatLng activeLocation,
        String name,
        String note,
        String amount,
        String duration
    );


    File createImageFile(Context context, String suffix);

    abstract class DefaultImpls {
        // openDrawer falls back to false when bit 4 of the mask is set
        public static void onUpdate$default(LocationMapView view, Context context, Location newLocation, boolean openDrawer, int mask, Object handler) {
            // Only a null handler gets through; any other value throws
            // UnsupportedOperationException.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onUpdate");
            }
            // Mask bits 1 and 2 belong to context and newLocation and are ignored here. For
            // example, mask 4 passes false and mask 0 passes openDrawer unchanged.
            view.onUpdate(context, newLocation, (mask & 4) != 0 ? false : openDrawer);
        }
    }
}
