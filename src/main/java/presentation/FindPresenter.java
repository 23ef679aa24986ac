/*
 * Turns main-screen events into FindView calls, mostly one to one; a few first consult the network
 * or the LocationStore. Every method casts getView() to FindView, so attachView must come first,
 * and onManageClick and onDeleteLocation also cast the view to Context to open the store, so the
 * attached view has to be the activity. Map screens open only while a network is connected;
 * otherwise showPermissionDialog(true) is shown.
 */
package presentation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.billing.LocationStore;
import app.mvp.MvpPresenter;

import com.valsavo.find.model.Location;

import java.util.List;

/**
 * Routes the main screen's input. The Context it needs comes from the attached view, the activity.
 */
public final class FindPresenter extends MvpPresenter {

    /**
     * Also called by onDeleteLocation to rebuild the list after a removal.
     */
    public void onViewCreated() {
        ((FindView) this.getView()).setupRecyclerView();
    }

    public void onLocateClicked() {
        ((FindView) this.getView()).showOptionsDialog();
    }

    /**
     * The view's answer is returned unchanged, as in the other boolean handlers.
     */
    public boolean onMenuActionSelected(int id) {
        return ((FindView) this.getView()).onOptionsItemClick(id);
    }

    public void onOptionsClick() {
        ((FindView) this.getView()).selectFindLocation();
    }

    public void onMoreOptionsClick() {
        ((FindView) this.getView()).showMoreOptionsDialog();
    }

    /**
     * Same view call as onPremiumMenuClick.
     */
    public void onPremiumClick() {
        ((FindView) this.getView()).onRemoveCoffeeRequest();
    }

    public boolean onMoreOptionsSelected(int id) {
        return ((FindView) this.getView()).onMoreOptionsItemClick(id);
    }

    public void onFindMe() {
        ((FindView) this.getView()).selectFindMe();
    }

    public void onFindCar() {
        ((FindView) this.getView()).selectFindCar();
    }

    /**
     * The map screen needs the network; without it the no-connection dialog is shown instead.
     */
    public void onTitleChosen(Context context) {
        // The network is checked on each choice, not cached.
        if (!isOnline(context)) {
            ((FindView) this.getView()).showPermissionDialog(true);
        } else {
            ((FindView) this.getView()).showMapScreen();
        }
    }

    public void onPremiumMenuClick() {
        ((FindView) this.getView()).onRemoveCoffeeRequest();
    }

    /**
     * Toggles the stored dark-theme flag through the view.
     */
    public void onManageClick() {
        // A stored true leads to disablePremium, false to enablePremium.
        if (LocationStore.factory.create((Context) this.getView()).isDarkTheme()) {
            ((FindView) this.getView()).disablePremium();
        } else {
            ((FindView) this.getView()).enablePremium();
        }
    }

    public void onRemoveCoffee() {
        ((FindView) this.getView()).updateMenuVisibility();
    }

    public void onLocationItemClick(Context context, Location location) {
        // Same network gate as onTitleChosen, applied before opening a stored location.
        if (!isOnline(context)) {
            ((FindView) this.getView()).showPermissionDialog(true);
        } else {
            ((FindView) this.getView()).openLocationMap(location);
        }
    }

    public void onLocationLongClick(Location location) {
        ((FindView) this.getView()).showLocationMenu(location);
    }

    public void onLocationActionClick(Location location) {
        ((FindView) this.getView()).shareLocation(location.getId());
    }

    public boolean onLocationMenuSelected(int id, int locationId) {
        return ((FindView) this.getView()).onLocationAction(id, locationId);
    }

    /**
     * Removes the location with this id from the store, then has the view rebuild the list.
     */
    public void onDeleteLocation(int locationId) {
        // The store is built from the attached view cast to Context.
        LocationStore store = LocationStore.factory.create((Context) this.getView());
        List<Location> locations = store.getLocations();
        // The Location found for the id is removed from the fetched list, and the whole list is
        // written back with setLocations.
        locations.remove(store.findLocation(locationId));
        store.setLocations(locations);
        ((FindView) this.getView()).setupRecyclerView();
    }

    public void onMapLocation(Context context, int locationId) {
        // Here the store uses the passed context rather than the view.
        Location location = LocationStore.factory.create(context).findLocation(locationId);
        // An id with no stored Location leads to showLoadError.
        if (location != null) {
            ((FindView) this.getView()).openLocationInMap(location);
        } else {
            ((FindView) this.getView()).showLoadError();
        }
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and so false; an active network that is not connected also
        // gives false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
