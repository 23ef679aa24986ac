/*
 * Shows the stored locations in a list under a bottom app bar and forwards each click, menu choice
 * and sheet item to the FindPresenter. The presenter calls back into the view methods here to open
 * screens, sheets, dialogs and share or map intents. The binding, adapter and recycler view are
 * set up in setupViews and setupRecyclerView. onResume and showLoadError use locationAdapter, so
 * setupRecyclerView must run before either. LocationStore holds the location list and the
 * dark-theme flag that enablePremium and disablePremium write, and fromTitle carries the chosen
 * screen title from the select methods to showMapScreen.
 */
package com.valsavo.find;

import app.location.list.LocationAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valsavo.find.map.MapsActivity;
import com.valsavo.find.model.Location;

import databinding.FindBinding;

import app.ui.navigation.NavigationSheetFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.logging.Logger;

import app.mvp.KoinMvpActivity;

import app.resources.ids.DrawableIds;
import presentation.FindPresenter;
import presentation.FindView;
import app.resources.ids.MenuIds;
import app.resources.ids.StringIds;
import app.resources.ids.ViewIds;

import app.billing.BillingManager;
import app.billing.CrashReportingTree;
import app.billing.LocationStore;

import timber.log.Timber;

public final class FindActivity extends KoinMvpActivity implements FindView, Toolbar.OnMenuItemClickListener {
    private String fromTitle;
    private LocationAdapter locationAdapter;
    private RecyclerView recyclerView;
    private FindBinding binding;
    /**
     * SYNCHRONIZED mode makes concurrent first accesses share a single container lookup.
     */
    private final Lazy presenterLazy;

    public FindActivity() {
        // The presenter is resolved from Koin on first access.
        this.presenterLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ComponentResolver(this, null, null));
    }

    @Override
    protected void onResume() {
        // The stored dark-theme flag, which enablePremium and disablePremium write, is applied again
        // on every resume.
        if (LocationStore.factory.create(this).isDarkTheme()) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // The list is reloaded from the store on each resume, so changes saved while another
        // screen was in front appear on return.
        this.locationAdapter.updateLocations(LocationStore.factory.create(this).getLocations());
        // The billing callback is a bound reference to the presenter's onRemoveCoffee, built anew
        // each resume before purchases are restored.
        BillingManager billingManager =
                BillingManager.getInstance(this, new RemoveCoffeeTask(this.getPresenter()));
        billingManager.restorePurchases();
        super.onResume();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // The bar and locate button come from this binding, so inflating and setting it as content
        // has to precede the listener setup below.
        this.binding = FindBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        // Planted trees last for the whole process, so only the first screen created plants one.
        if (Timber.treeCount() == 0) {
            Logger.INSTANCE.plant(new CrashReportingTree());
        }

        // The activity itself receives bar item clicks through onMenuItemClick.
        this.binding.bottomAppBar.replaceMenu(MenuIds.bottomBarMenu);
        this.binding.bottomAppBar.setOnMenuItemClickListener(this);

        this.binding.locateButton.setOnClickListener(view -> onLocateClick(this, view));

        // The presenter is told last, after the listeners are attached, so any view methods it
        // calls find the binding ready.
        this.getPresenter().onViewCreated();
    }

    @Override
    public void selectFindMe() {
        // fromTitle is read later by showMapScreen. It stays null until one of the select methods
        // has run.
        this.fromTitle = this.getString(StringIds.findMe);
        this.getPresenter().onTitleChosen(this);
    }

    @Override
    public void selectFindCar() {
        this.fromTitle = this.getString(StringIds.findCar);
        this.getPresenter().onTitleChosen(this);
    }

    @Override
    public void selectFindLocation() {
        this.fromTitle = this.getString(StringIds.findLocation);
        this.getPresenter().onTitleChosen(this);
    }

    @Override
    public FindPresenter getPresenter() {
        // The Lazy is untyped, so its value is cast; ComponentResolver always asks for
        // FindPresenter, which keeps the cast valid.
        return (FindPresenter) this.presenterLazy.getValue();
    }

    @Override
    public void onRemoveCoffeeRequest() {
        // Uses RemoveCoffeeAction, while onResume uses RemoveCoffeeTask; both end in the
        // presenter's onRemoveCoffee.
        BillingManager billingManager =
                BillingManager.getInstance(this, new RemoveCoffeeAction(this.getPresenter()));
        billingManager.launchPurchaseFlow();
    }

    @Override
    public void showMapScreen() {
        Intent intent = new Intent(this, MapsActivity.class);
        // The title extra is null if no select method has run before this.
        intent.putExtra("EXTRA_TITLE_MAP", this.fromTitle);
        this.startActivity(intent);
    }

    @Override
    public void showOptionsDialog() {
        // Each sheet item's id goes to the presenter, and its boolean answer becomes the
        // listener's result.
        NavigationSheetFragment sheetFragment =
                new NavigationSheetFragment(
                        MenuIds.optionsMenu,
                        (item) -> FindActivity.onMenuActionItem(this, (MenuItem) item));

        sheetFragment.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void showMoreOptionsDialog() {
        NavigationSheetFragment sheetFragment =
                new NavigationSheetFragment(
                        MenuIds.moreOptionsMenu,
                        (item) -> FindActivity.onMoreOptionsMenuItem(this, (MenuItem) item));

        sheetFragment.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public void updateMenuVisibility() {
        // Writes true to the payment flag when it does not already read true, then hides the
        // premium bar item and shows the manage item.
        if (!new LocationStore(this).getBoolean("SHARED_PREFERENCES_PAYMENT", false)) {
            new LocationStore(this).setBoolean("SHARED_PREFERENCES_PAYMENT", true);
        }

        this.binding
                .bottomAppBar
                .getMenu()
                .findItem(ViewIds.premiumItem)
                .setVisible(false);
        this.binding
                .bottomAppBar
                .getMenu()
                .findItem(ViewIds.manageItem)
                .setVisible(true);
    }

    @Override
    public boolean onOptionsItemClick(int optionId) {
        // Returns true only for the three option ids it maps to presenter calls; any other id
        // returns false so the caller treats it as unhandled.
        if (optionId == ViewIds.optionsAction) {
            this.getPresenter().onOptionsClick();
        } else if (optionId == ViewIds.moreOptionsAction) {
            this.getPresenter().onMoreOptionsClick();
        } else {
            if (optionId != ViewIds.premiumAction) {
                return false;
            }

            this.getPresenter().onPremiumClick();
        }

        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The id is boxed so that a null menu item fails both checks rather than throwing. The
        // method returns true for every item, matched or not.
        Integer itemId = menuItem != null ? menuItem.getItemId() : null;

        if (itemId != null && itemId == ViewIds.premiumItem) {
            this.getPresenter().onPremiumMenuClick();
        } else {
            if (itemId != null && itemId == ViewIds.manageItem) {
                this.getPresenter().onManageClick();
            }
        }

        return true;
    }

    @Override
    public void enablePremium() {
        // setLocalNightMode changes only this activity's delegate; the stored flag is what carries
        // the choice into later onResume calls.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        LocationStore.factory.create(this).setDarkTheme(true);
    }

    @Override
    public void disablePremium() {
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        LocationStore.factory.create(this).setDarkTheme(false);
    }

    @Override
    public boolean onMoreOptionsItemClick(int itemId) {
        if (itemId == ViewIds.findMeItem) {
            this.getPresenter().onFindMe();
        } else {
            // Only Find me and Find car are handled here. Any other id returns false.
            if (itemId != ViewIds.findCarItem) {
                return false;
            }

            this.getPresenter().onFindCar();
        }

        return true;
    }

    @Override
    public void setupRecyclerView() {
        // The adapter starts with the currently stored locations. Each listener callback forwards
        // the location to the presenter, and item clicks also pass this activity.
        this.locationAdapter =
                new LocationAdapter(
                        LocationStore.factory.create(this).getLocations(),
                        new LocationAdapter.LocationListener() {
                            public void onActionClick(Location location) {
                                FindActivity.this.getPresenter().onLocationActionClick(location);
                            }

                            public void onItemLongClick(Location location) {
                                FindActivity.this.getPresenter().onLocationLongClick(location);
                            }

                            public void onItemClick(Location location) {
                                FindActivity.this
                                        .getPresenter()
                                        .onLocationItemClick(FindActivity.this, location);
                            }
                        });
        // The platform default divider stays in place when DrawableIds.divider does not resolve.
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, DrawableIds.divider);
        if (dividerDrawable != null) {
            dividerDecoration.setDrawable(dividerDrawable);
        }

        // Looked up by id rather than through the binding, so setContentView in setupViews must
        // already have run.
        this.recyclerView = this.findViewById(ViewIds.recyclerView);
        this.recyclerView.addItemDecoration(dividerDecoration);
        this.recyclerView.setAdapter(this.locationAdapter);
    }

    @Override
    public void showLocationMenu(Location location) {
        // The location is captured by the lambda, and only its id reaches the presenter.
        NavigationSheetFragment sheetFragment =
                new NavigationSheetFragment(
                        MenuIds.locationMenu,
                        (item) -> FindActivity.onLocationMenuItem(this, location, (MenuItem) item));

        sheetFragment.show(this.getSupportFragmentManager(), null);
    }

    @Override
    public boolean onLocationAction(int id, int location) {
        // The second argument is a location id. Delete and map ids go to the presenter and return
        // true; any other id returns false.
        if (id == ViewIds.deleteAction) {
            this.getPresenter().onDeleteLocation(location);
        } else {
            if (id != ViewIds.mapAction) {
                return false;
            }

            this.getPresenter().onMapLocation(this, location);
        }

        return true;
    }

    private static void onLocateClick(FindActivity activity, View view) {
        activity.getPresenter().onLocateClicked();
    }

    private static boolean onMoreOptionsMenuItem(FindActivity activity, MenuItem item) {
        return activity.getPresenter().onMoreOptionsSelected(item.getItemId());
    }

    private static boolean onMenuActionItem(FindActivity activity, MenuItem item) {
        return activity.getPresenter().onMenuActionSelected(item.getItemId());
    }

    private static boolean onLocationMenuItem(FindActivity activity, Location location, MenuItem item) {
        return activity.getPresenter().onLocationMenuSelected(item.getItemId(), location.getId());
    }

    @Override
    public void openLocationInMap(Location location) {
        // The format gets latitude then longitude as strings, e.g. 45.5 and 9.2 become "45.5" and
        // "9.2", and the resulting URI is opened with a generic VIEW intent.
        Uri gmmIntentUri = Uri.parse(this.getString(StringIds.mapUriFormat, String.valueOf(location.getLatlng().latitude), String.valueOf(location.getLatlng().longitude)));
        Intent mapIntent = new Intent("android.intent.action.VIEW", gmmIntentUri);
        this.startActivity(mapIntent);
    }

    @Override
    public void shareLocation(int locationId) {
        // Latitude and longitude stay null when the id finds no location or the location has no
        // coordinates.
        Location location = LocationStore.factory.create(this).findLocation(locationId);
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        LatLng latlng = location != null ? location.getLatlng() : null;
        Double latitude = latlng != null ? latlng.latitude : null;
        Double longitude = latlng != null ? latlng.longitude : null;
        // Format arguments go in the order latitude, longitude, latitude label, longitude label.
        sendIntent.putExtra("android.intent.extra.TEXT",
            this.getString(
                StringIds.shareTextFormat,
                String.valueOf(latitude),
                String.valueOf(longitude),
                this.getString(StringIds.shareLabelLatitude),
                this.getString(StringIds.shareLabelLongitude)
            )
        );

        // The chooser lets the user pick the receiving app for the plain-text send intent.
        this.startActivity(
                Intent.createChooser(
                        sendIntent,
                        this.getString(StringIds.shareChooserTitle)));
    }

    @Override
    public void openLocationMap(Location location) {
        Intent intent = new Intent(this, MapsActivity.class);
        // Unlike showMapScreen, this passes the location id under EXTRA_LOCATION_MAP and no title.
        intent.putExtra("EXTRA_LOCATION_MAP", location.getId());
        this.startActivity(intent);
    }

    private static void onSettingsDialogConfirm(FindActivity activity, DialogInterface dialog, int which) {
        // A failure to start the network operator settings screen is logged by message only, and
        // the dialog is dismissed either way.
        try {
            activity.startActivity(new Intent("android.settings.NETWORK_OPERATOR_SETTINGS"));
        } catch (Exception e) {
            Logger.INSTANCE.error(e.getMessage());
        }

        dialog.dismiss();
    }

    private static void onDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showPermissionDialog(boolean basic) {
        (new MaterialAlertDialogBuilder(this))
                .setTitle(this.getString(StringIds.permissionTitle))
                .setMessage(this.getString(StringIds.permissionMessage))
                .setPositiveButton(
                        StringIds.settingsButton, (dialog, which) -> onSettingsDialogConfirm(this, dialog, which))
                .setNegativeButton(StringIds.cancelButton, FindActivity::onDialogDismiss)
                .show();
    }

    @Override
    public void showLoadError() {
        // After the toast, the list is reloaded from the store so it shows the stored data again.
        Toast.makeText(this, this.getString(StringIds.loadErrorMessage), Toast.LENGTH_SHORT).show();
        this.locationAdapter.updateLocations(LocationStore.factory.create(this).getLocations());
    }
}
