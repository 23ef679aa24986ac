/*
 * Drives FindActivity through Robolectric over places held in LocationStore. It covers the list of
 * saved places, the bottom sheets that open the map screen, a place's long-press menu, the premium
 * and manage bottom bar items with the dark theme flag, and the no-connection dialog. Each test
 * seeds the store before setup, acts on views, then checks started intents, toasts, dialogs and
 * what the store holds. The main looper is flushed after steps that show a sheet or change data,
 * because fragments and list updates appear only once queued work runs.
 */
package com.valsavo.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.LocationStore;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;
import com.valsavo.find.map.MapsActivity;
import com.valsavo.find.model.Location;
import com.valsavo.find.model.TypeLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {
    /**
     * A car place with a timer and a note, so every optional row of a list item is filled.
     */
    private static final Location CAR = new Location(7, TypeLocation.FIND_CAR, "Find car", new LatLng(52.5, 13.4), "Main St", null, "2h", "Level 3");
    /**
     * A place with an empty address and timer and a null note, used to check that the optional
     * rows hide.
     */
    private static final Location ME = new Location(8, TypeLocation.FIND_ME, "Find me", new LatLng(48.1, 11.6), "", null, "", null);

    private ActivityController<FindActivity> controller;

    /**
     * The store is seeded before setup so the activity reads these places on its first load. The
     * places are wrapped in an ArrayList so the store gets a mutable list rather than the
     * immutable List.of.
     */
    private FindActivity start(Location... places) {
        store().setLocations(new ArrayList<>(List.of(places)));
        controller = Robolectric.buildActivity(FindActivity.class).setup();
        idle();
        return controller.get();
    }

    private static LocationStore store() {
        // Each call builds a store for the application through the factory. The tests read back
        // what the activity wrote, so they rely on these stores sharing the same saved data.
        return LocationStore.factory.create(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as fragment transactions and posted list
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(FindActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Picks an item of the navigation sheet that is showing. */
    private static void pick(FindActivity activity, int itemId) {
        // The last fragment in the manager is taken to be the sheet just shown. The item is fired
        // directly on its NavigationView menu rather than through a click.
        NavigationView sheet = activity.getSupportFragmentManager().getFragments()
                .get(activity.getSupportFragmentManager().getFragments().size() - 1)
                .requireView().findViewById(R.id.navigationViewId);
        sheet.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static Menu bar(FindActivity activity) {
        return ((BottomAppBar) activity.findViewById(R.id.bottomAppBar)).getMenu();
    }

    @Test
    public void listShowsEachPlaceAndReloadsOnResume() {
        FindActivity activity = start(CAR, ME);
        View car = list(activity).getChildAt(0);
        assertEquals("Find car", ((TextView) car.findViewById(R.id.title)).getText().toString());
        // Latitude 52.5 and longitude 13.4 are joined with a comma and a space.
        assertEquals("52.5, 13.4", ((TextView) car.findViewById(R.id.coordinates)).getText().toString());
        assertEquals("Timer: 2h", ((TextView) car.findViewById(R.id.timer)).getText().toString());
        assertEquals("Note: Level 3", ((TextView) car.findViewById(R.id.note)).getText().toString());
        View me = list(activity).getChildAt(1);
        // ME has an empty timer and a null note, so both rows are hidden, not shown empty.
        assertEquals(View.GONE, me.findViewById(R.id.timer).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.note).getVisibility());

        store().setLocations(new ArrayList<>(List.of(ME)));
        // Pausing and then resuming makes the activity read the store again, so the list shrinks
        // to the one remaining place.
        controller.pause().resume();
        idle();
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void sheetsOpenMapScreenWithTheChosenTitle() {
        FindActivity activity = start();
        activity.findViewById(R.id.locateButton).performClick();
        idle();
        // This item opens a second sheet, and the next pick then finds that sheet as the last
        // fragment.
        pick(activity, R.id.moreOptionsAction);
        pick(activity, R.id.findMeItem);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Find me", intent.getStringExtra("EXTRA_TITLE_MAP"));

        activity.findViewById(R.id.locateButton).performClick();
        idle();
        // This item on the first sheet opens the map straight away, titled "Find location".
        pick(activity, R.id.optionsAction);
        assertEquals("Find location", shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_TITLE_MAP"));
    }

    @Test
    public void sheetShownWhileTheScreenIsRecreatedClosesWithoutCrash() {
        start().findViewById(R.id.locateButton).performClick();
        idle();
        // The sheet must not come back or crash when the activity is rebuilt, and no fragment
        // remains afterwards.
        controller.recreate();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void rowTapOpensThatPlaceAndActionSharesIt() {
        FindActivity activity = start(CAR);
        list(activity).getChildAt(0).performClick();
        // A row tap passes the place's id 7. The default 0 would mean the extra was missing.
        assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("EXTRA_LOCATION_MAP", 0));

        list(activity).getChildAt(0).findViewById(R.id.action).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is built from the place's LatLng, one coordinate per line.
        assertEquals("Latitude: 52.5\nLongitude: 13.4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void placeMenuDeletesAndOpensExternalMap() {
        FindActivity activity = start(CAR, ME);
        list(activity).getChildAt(0).performLongClick();
        idle();
        pick(activity, R.id.mapAction);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The geo URI repeats the coordinates as both the map centre and the query.
        assertEquals("geo:52.5,13.4?q=52.5,13.4", view.getDataString());

        list(activity).getChildAt(0).performLongClick();
        idle();
        pick(activity, R.id.deleteAction);
        // Deleting the first row removes CAR from both the store and the adapter, leaving only ME.
        assertEquals(List.of(ME), store().getLocations());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void gonePlaceShowsLoadErrorAndReloads() {
        FindActivity activity = start(CAR);
        list(activity).getChildAt(0).performLongClick();
        idle();
        // The store is emptied after the menu opens, so the chosen place is gone before the action
        // runs.
        store().setLocations(new ArrayList<>());
        pick(activity, R.id.mapAction);
        assertEquals("This place could not be found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed lookup starts no activity and reloads the list, which is now empty.
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void staysUnpaidUntilPaymentFlagThenManageTogglesDarkTheme() {
        FindActivity activity = start();
        bar(activity).performIdentifierAction(R.id.premiumItem, 0);
        idle();
        assertTrue(bar(activity).findItem(R.id.premiumItem).isVisible());
        // Tapping premium with no payment recorded leaves the item visible and the payment flag
        // false.
        assertFalse(store().getBoolean("SHARED_PREFERENCES_PAYMENT", false));

        store().setBoolean("SHARED_PREFERENCES_PAYMENT", true);
        // Resuming reads the payment flag again and swaps the premium item for manage.
        controller.pause().resume();
        assertFalse(bar(activity).findItem(R.id.premiumItem).isVisible());
        assertTrue(bar(activity).findItem(R.id.manageItem).isVisible());

        bar(activity).performIdentifierAction(R.id.manageItem, 0);
        assertTrue(store().isDarkTheme());
        controller.pause().resume();
        // The toggle only stores the flag, and the following resume applies night mode to the
        // activity.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.getDelegate().getLocalNightMode());
        bar(activity).performIdentifierAction(R.id.manageItem, 0);
        assertFalse(store().isDarkTheme());
    }

    @Test
    public void offlineShowsNoConnectionDialog() {
        FindActivity activity = start(CAR);
        // Clearing the active network makes the device look offline before the row is tapped.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list(activity).getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No connection", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the network operator settings and also dismisses the dialog.
        assertEquals("android.settings.NETWORK_OPERATOR_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
