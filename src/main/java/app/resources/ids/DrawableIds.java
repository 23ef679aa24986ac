package app.resources.ids;

import com.valsavo.find.R;

/**
 * Drawable id constants, read from the generated R.
 */
public abstract class DrawableIds {
    public static int divider = R.drawable.divider;
    public static int findCar = R.drawable.find_car;
    public static int findMe = R.drawable.find_me;
    public static int defaultLocation = R.drawable.default_location;
}
