/*
 * Holds view ids: thirty-two as fixed integers, in an alternate group of six and a main group of
 * twenty-six, and seventeen read from the generated R class when this class initializes. Every
 * field is public, static and not final.
 */
package app.resources.ids;

import com.valsavo.find.R;

public abstract class ViewIds {
    public static int viewAltId01 = 2131362292;
    public static int viewAltId02 = 2131362293;
    public static int viewAltId03 = 2131362306;
    public static int viewAltId04 = 2131362307;
    public static int viewAltId05 = 2131362308;
    public static int viewAltId06 = 2131362311;

    public static int viewId01 = 2131361843;
    public static int viewId02 = 2131361844;
    public static int viewId03 = 2131361845;
    public static int viewId04 = 2131361848;
    public static int viewId05 = 2131361849;
    public static int viewId06 = 2131361852;
    public static int viewId07 = 2131361862;
    public static int viewId08 = 2131361864;
    public static int viewId09 = 2131361865;
    public static int viewId10 = 2131361874;
    public static int viewId11 = 2131361904;
    public static int viewId12 = 2131361931;
    public static int viewId13 = 2131361932;
    public static int viewId14 = 2131361940;
    public static int viewId15 = 2131361941;
    public static int viewId16 = 2131361947;
    public static int viewId17 = 2131362024;
    public static int viewId18 = 2131362098;
    public static int viewId19 = 2131362175;
    public static int viewId20 = 2131362215;
    public static int viewId21 = 2131362216;
    public static int viewId22 = 2131362217;
    public static int viewId23 = 2131362236;
    public static int viewId24 = 2131362249;
    public static int viewId25 = 2131362253;
    public static int viewId26 = 2131362270;

    /**
     * The R-backed fields take their values when the class is first loaded, so they match the R
     * class that the app was built with.
     */
    public static int recyclerView = R.id.recyclerView;
    public static int premiumItem = R.id.premiumItem;
    public static int manageItem = R.id.manageItem;
    public static int optionsAction = R.id.optionsAction;
    public static int moreOptionsAction = R.id.moreOptionsAction;
    public static int premiumAction = R.id.premiumAction;
    public static int findMeItem = R.id.findMeItem;
    public static int findCarItem = R.id.findCarItem;
    public static int deleteAction = R.id.deleteAction;
    public static int mapAction = R.id.mapAction;
    /**
     * NavigationSheetFragment looks this id up in the navigationSheet layout and casts the result
     * to NavigationView. If the view is missing, it throws before the menu is inflated.
     */
    public static int navigationViewId = R.id.navigationViewId;
    public static int typeIcon = R.id.typeIcon;
    public static int title = R.id.title;
    /**
     * Here coordinates, timer and note are view ids, while StringIds has string ids under the same
     * names. Using the wrong class passes a string id where a view id is expected.
     */
    public static int coordinates = R.id.coordinates;
    public static int timer = R.id.timer;
    public static int note = R.id.note;
    public static int action = R.id.action;
}
