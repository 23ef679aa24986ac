/*
 * Keeps app settings and a saved list of locations in the default shared preferences. The whole
 * location list is stored as one JSON string under a single key. Each read parses that string
 * again, and each write replaces all of it. Dark theme and other boolean flags are plain
 * preference entries, and writes go through apply(), which saves them in the background.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsavo.find.model.Location;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LocationStore {
    public static final Factory factory = new Factory();
    private final Gson gson;
    /**
     * Set once in the constructor, and every read and write goes through it.
     */
    private SharedPreferences prefs;

    public LocationStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(shared, "getDefaultSharedPreferences(...)");
        prefs = shared;
        this.gson = new Gson();
    }

    public boolean getBoolean(String prefKey, boolean defValue) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");

        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences.getBoolean(prefKey, defValue);
    }

    /**
     * Returns false until a value has been saved with setDarkTheme.
     */
    public boolean isDarkTheme() {
        SharedPreferences sharedPreferences = prefs;
        return sharedPreferences.getBoolean("SHARED_PREFERENCES_THEME_DARK", false);
    }

    /**
     * Scans the freshly parsed list in a straight line and returns the first entry whose ID
     * matches, or null if none does; with IDs 3, 7, 7, a search for 7 returns the first 7.
     */
    public com.valsavo.find.model.Location findLocation(int id) {
        com.valsavo.find.model.Location result = null;

        // Every call parses the stored JSON again, so a search costs as much as a full load.
        Iterator iterator = getLocations().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            com.valsavo.find.model.Location element = (com.valsavo.find.model.Location) iterator.next();
            if (element.getId() == id) {
                result = element;
                break;
            }
        } while (true);
        return result;
    }

    public List<com.valsavo.find.model.Location> getLocations() {
        List<com.valsavo.find.model.Location> result;

        SharedPreferences sharedPreferences = prefs;
        CharSequence value = sharedPreferences.getString("SHARED_PREFERENCES_LOCATIONS", "");

        // A missing key reads as the "" default, so both a missing key and a blank string give a
        // new empty list.
        if (value == null || value.length() == 0) {
            result = new ArrayList<>();
        } else {
            sharedPreferences = prefs;
            String json = sharedPreferences.getString("SHARED_PREFERENCES_LOCATIONS", "");
            // The parameterized type tells Gson to build Location objects instead of generic maps;
            // a stored "[]" gives an empty list.
            Type t = TypeToken.getParameterized(List.class, com.valsavo.find.model.Location.class).getType();
            result = gson.fromJson(json, t);
            Intrinsics.checkNotNullExpressionValue(result, "fromJson(...)");

        }
        return result;
    }

    public void setBoolean(String prefKey, boolean value) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefKey, value).apply();
    }

    public void setDarkTheme(boolean valid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHARED_PREFERENCES_THEME_DARK", valid).apply();
    }

    /**
     * Overwrites the whole stored list, so adding one location means loading the list, changing it
     * and saving all of it back.
     */
    public void setLocations(List<com.valsavo.find.model.Location> locations) {
        Intrinsics.checkNotNullParameter(locations, "Locations");
        SharedPreferences.Editor editor = prefs.edit();
        String json = gson.toJson(locations);
        editor.putString("SHARED_PREFERENCES_LOCATIONS", json).apply();
    }

    /**
     * Only reachable through the static factory field, and each call makes a new store that wraps
     * the same shared preferences.
     */
    public static final class Factory {
        private Factory() {
        }

        public final LocationStore create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new LocationStore(context);
        }
    }
}
