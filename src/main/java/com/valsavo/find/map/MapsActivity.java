/*
 * The screen for a single place. setupViews either loads a stored Location by id and fills the
 * fields from it, or, for a new place, requests location permission so the presenter can start
 * location updates. The presenter answers through the LocationView methods, which keep position,
 * address and photo path in fields; save reads those fields with the timer and note inputs and
 * passes them to the presenter to store or update. A photo goes from button to createImageFile,
 * showPhoto, the camera launcher and onPhotoTaken, and a successful save or a refresh closes the
 * screen.
 */
package com.valsavo.find.map;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import app.billing.DialogHelper;
import app.billing.LocationStore;
import app.billing.PermissionChecker;
import app.mvp.KoinMvpActivity;
import app.resources.ids.StringIds;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valsavo.find.R;
import com.valsavo.find.model.Location;
import com.valsavo.find.picture.PictureActivity;

import g3.LocationPresenter;
import g3.LocationView;

import java.io.File;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Locates, saves, edits and deletes one place. Opened with EXTRA_TITLE_MAP for a new place, or with
 * EXTRA_LOCATION_MAP, the id of a saved one.
 */
public final class MapsActivity extends KoinMvpActivity implements LocationView {
    /**
     * Koin resolves the presenter on the first getValue; appModule declares LocationPresenter as a
     * factory, so each activity instance gets its own.
     */
    private final Lazy presenterLazy = KoinJavaComponent.inject(LocationPresenter.class);
    /**
     * Both launchers are registered as field initializers, during construction, because AndroidX
     * requires registerForActivityResult before the activity is started.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
    /**
     * TakePicture writes into the given Uri and reports only success, so the target path has to be
     * remembered separately in pendingPhotoPath.
     */
    private final ActivityResultLauncher<Uri> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onPhotoTaken);

    /**
     * Non-null only when opened with an id that the store finds; it decides between saving and
     * updating and whether the delete button shows.
     */
    private Location saved;
    private String title;
    /**
     * Set only by showCurrentLocation; while it is null, save stores nothing.
     */
    private LatLng position;
    private String address;
    /**
     * The picture that save stores; a camera shot becomes this only once the camera reports
     * success, so a cancelled shot keeps the earlier picture.
     */
    private String photoPath;
    /**
     * The file the camera is writing into, set by showPhoto and read by onPhotoTaken.
     */
    private String pendingPhotoPath;

    private View progressView;
    private TextView coordinatesView;
    private TextView addressView;
    private EditText timerInput;
    private EditText noteInput;
    private ImageView photoImage;

    @Override
    public LocationPresenter getPresenter() {
        return (LocationPresenter) presenterLazy.getValue();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_maps);
        progressView = findViewById(R.id.mapProgress);
        coordinatesView = findViewById(R.id.mapCoordinates);
        addressView = findViewById(R.id.mapAddress);
        timerInput = findViewById(R.id.timerInput);
        noteInput = findViewById(R.id.noteInput);
        photoImage = findViewById(R.id.photoImage);
        // The presenter makes the file and calls showPhoto with its Uri, which starts the camera.
        findViewById(R.id.photoButton).setOnClickListener(view -> getPresenter().createImageFile(this, "JPEG_"));
        findViewById(R.id.saveButton).setOnClickListener(view -> save());
        findViewById(R.id.deleteButton).setOnClickListener(view -> confirmDelete());
        photoImage.setOnClickListener(view -> openPicture());

        // An id the store cannot find leaves saved null, so the screen falls back to the new-place
        // path below.
        if (getIntent().hasExtra("EXTRA_LOCATION_MAP")) {
            saved = LocationStore.factory.create(this).findLocation(getIntent().getIntExtra("EXTRA_LOCATION_MAP", 0));
        }
        if (saved == null) {
            // New place: its title comes from the intent, delete is hidden since nothing is stored
            // yet, and the permission result arrives in onPermissionsResult.
            title = getIntent().getStringExtra("EXTRA_TITLE_MAP");
            findViewById(R.id.deleteButton).setVisibility(View.GONE);
            PermissionChecker.factory.create().checkAndRequest(this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    permissionLauncher);
        } else {
            // Stored place: marker, camera and inputs are restored; showAddress and showPicture
            // also fill address and photoPath, so an update keeps them unless they change.
            title = saved.getTitle();
            getPresenter().addMarker(saved.getLatlng());
            getPresenter().moveCamera(saved.getLatlng());
            showAddress(saved.getAddress());
            timerInput.setText(saved.getTimer());
            noteInput.setText(saved.getNote());
            showPicture(saved.getPhoto());
        }
        ((TextView) findViewById(R.id.mapTitle)).setText(title);
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // One granted permission is enough: for example {fine=false, coarse=true} still starts
        // updates; only all-denied counts as a refusal.
        if (result.containsValue(Boolean.TRUE)) {
            getPresenter().startLocationUpdates(this);
        } else {
            getPresenter().onPermissionDenied();
        }
    }

    private void save() {
        if (position == null) {
            getPresenter().onNoPosition();
            return;
        }
        String timer = timerInput.getText().toString();
        String note = noteInput.getText().toString();
        if (saved == null) {
            getPresenter().saveLocation(this, title, position, address, photoPath, timer, note);
        } else {
            // The Location is rebuilt with the stored id and type and the screen's current title,
            // position, address, photo, timer and note.
            getPresenter().onUpdate(this,
                    new Location(saved.getId(), saved.getType(), title, position, address, photoPath, timer, note), false);
        }
    }

    private void confirmDelete() {
        // Reached only for a stored place, since the delete button is hidden otherwise; the
        // callback returns Unit because the helper takes a Kotlin function.
        DialogHelper.instance.showConfirmDialog(this, getString(R.string.deleteTitle), getString(R.string.deleteMessage), () -> {
            getPresenter().deleteLocation(this, saved.getId());
            return Unit.INSTANCE;
        });
    }

    private void openPicture() {
        Intent intent = new Intent(this, PictureActivity.class);
        intent.putExtra("EXTRA_PICTURE", photoPath);
        startActivity(intent);
    }

    private void onPhotoTaken(Boolean taken) {
        // A null result counts as failure, the same as false.
        if (Boolean.TRUE.equals(taken)) {
            showPicture(pendingPhotoPath);
        } else {
            getPresenter().onPhotoFailed();
        }
    }

    private void showPicture(String path) {
        // photoPath follows the argument even when it is null; Glide loads and the view is shown
        // only for a non-null path.
        photoPath = path;
        if (path != null) {
            photoImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(path).into(photoImage);
        }
    }

    private void toast(int message) {
        Toast.makeText(this, getString(message), Toast.LENGTH_LONG).show();
    }

    @Override
    public void refresh() {
        // Refreshing this screen means closing it.
        finish();
    }

    @Override
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSuccess(boolean updated) {
        // true shows the update message, false the saved message; either way the screen closes.
        toast(updated ? R.string.locationUpdated : R.string.locationSaved);
        finish();
    }

    @Override
    public void showApiError(ApiException apiException) {
        // RESOLUTION_REQUIRED means the user can fix the location settings, so the presenter takes
        // over; any other status shows the exception message in a toast.
        if (apiException.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
            getPresenter().onLocationSettingsNeeded();
        } else {
            Toast.makeText(this, getString(R.string.apiError, apiException.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showSearchFailed() {
        toast(R.string.searchFailed);
    }

    @Override
    public void showAddress(String address) {
        this.address = address;
        addressView.setText(address);
    }

    @Override
    public void showMapNotAvailable() {
        toast(R.string.noPosition);
    }

    @Override
    public void showCurrentLocation(LatLng latLng) {
        // The position kept for save; for example latitude 45.5 and longitude 9.2 go into
        // StringIds.coordinates as "45.5" and "9.2".
        position = latLng;
        coordinatesView.setText(getString(StringIds.coordinates,
                String.valueOf(latLng.latitude), String.valueOf(latLng.longitude)));
    }

    @Override
    public void showLocation(LatLng latLng) {
        showCurrentLocation(latLng);
        // The address comes back through showAddress, which also stores it for save.
        getPresenter().findAddress(this, latLng);
    }

    /**
     * Asks the camera to fill the file that the presenter has just made.
     */
    @Override
    public void showPhoto(Uri uri) {
        // The Uri's path is used as a file path, then turned into a content Uri through the
        // FileProvider authority package name plus ".fileprovider", the same one PicturePresenter
        // uses.
        pendingPhotoPath = uri.getPath();
        try {
            cameraLauncher.launch(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(pendingPhotoPath)));
        } catch (ActivityNotFoundException e) {
            // With no camera app to take the request, the presenter is told just as for a failed
            // shot.
            getPresenter().onPhotoFailed();
        }
    }

    @Override
    public void showPermissionRationale() {
        toast(R.string.permissionRationale);
    }

    @Override
    public void showSettingsDialog() {
        // The positive button opens the system location settings; cancel only dismisses.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.locationSettingsTitle)
                .setMessage(R.string.locationSettingsMessage)
                .setPositiveButton(R.string.settings,
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showWarning() {
        toast(R.string.photoWarning);
    }
}
