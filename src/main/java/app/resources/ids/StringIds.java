/*
 * Holds string resource ids: four as fixed integers and the rest read from the generated R class
 * when this class initializes. Every field is public, static and not final, so an assignment
 * anywhere changes what later readers get.
 */
package app.resources.ids;

import com.valsavo.find.R;

public abstract class StringIds {
    public static int stringId01 = 2132017156;
    public static int stringId02 = 2132017720;
    public static int stringId03 = 2132017732;
    public static int stringId04 = 2132017733;

    public static int baseProduct = R.string.baseProduct;
    public static int billingServiceDisconnected = R.string.billingServiceDisconnected;
    /**
     * cancelButton and cancelLabel start with the same id, R.string.cancel. Reassigning one leaves
     * the other unchanged.
     */
    public static int cancelButton = R.string.cancel;
    public static int cancelLabel = R.string.cancel;
    public static int confirmLabel = R.string.confirm;
    public static int settingsButton = R.string.settings;
    /**
     * coordinates, timer and note share their names with fields in ViewIds but hold string ids, so
     * the class name decides which kind of id a reference gets.
     */
    public static int coordinates = R.string.coordinates;
    public static int timer = R.string.timer;
    public static int note = R.string.note;
    public static int findMe = R.string.findMe;
    public static int findCar = R.string.findCar;
    public static int findLocation = R.string.findLocation;
    public static int loadErrorMessage = R.string.loadErrorMessage;
    public static int mapUriFormat = R.string.mapUriFormat;
    public static int permissionTitle = R.string.permissionTitle;
    public static int permissionMessage = R.string.permissionMessage;
    public static int shareChooserTitle = R.string.shareChooserTitle;
    public static int shareLabelLatitude = R.string.shareLabelLatitude;
    public static int shareLabelLongitude = R.string.shareLabelLongitude;
    public static int shareTextFormat = R.string.shareTextFormat;
    public static int result_message = R.string.result_message;
}
