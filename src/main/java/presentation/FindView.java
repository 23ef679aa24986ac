/*
 * Lists the calls FindPresenter makes on the main screen: list setup, dialogs, map screens,
 * premium switches and per-location actions. The three boolean methods return a result that the
 * presenter passes straight back to its caller.
 */
package presentation;

import app.mvp.MvpView;

import com.valsavo.find.model.Location;

/**
 * The main screen, as FindPresenter drives it.
 */
public interface FindView extends MvpView {
    void setupRecyclerView();

    void showOptionsDialog();

    void showMoreOptionsDialog();

    boolean onOptionsItemClick(int optionId);

    boolean onMoreOptionsItemClick(int itemId);

    void selectFindMe();

    void selectFindCar();

    void selectFindLocation();

    void showMapScreen();

    /**
     * FindPresenter passes true when no network is connected.
     */
    void showPermissionDialog(boolean basic);

    void onRemoveCoffeeRequest();

    void updateMenuVisibility();

    void enablePremium();

    void disablePremium();

    void openLocationMap(Location location);

    void showLocationMenu(Location location);

    void shareLocation(int locationId);

    boolean onLocationAction(int id, int location);

    void openLocationInMap(Location location);

    void showLoadError();
}
