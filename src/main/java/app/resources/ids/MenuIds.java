package app.resources.ids;

import com.valsavo.find.R;

/**
 * Menu id constants, read from the generated R.
 */
public abstract class MenuIds {
    public static int bottomBarMenu = R.menu.bottom_bar_menu;
    public static int optionsMenu = R.menu.options_menu;
    public static int moreOptionsMenu = R.menu.more_options_menu;
    public static int locationMenu = R.menu.location_menu;
}
