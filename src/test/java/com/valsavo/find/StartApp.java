/*
 * Finds the launcher activity from the package's launch intent instead of naming a class, so it
 * follows whatever the manifest declares. After setup and a looper flush, print walks the decor
 * view tree depth-first and writes one line for each shown view that has an app resource id. A
 * loop then adds each bottom bar menu item with its visibility. The outline goes to standard
 * output, and the assertions check the default state with no payment made.
 */
package com.valsavo.find;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: opens the app as Android's launcher does and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A null launch intent means the package declares no launcher activity.
        assertNotNull(launch);
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Flushes posted work so views filled in later are already present when the tree is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder out = new StringBuilder("Screen of " + screen.getSimpleName() + "\n");
        print(activity.getWindow().getDecorView(), out);
        Menu menu = ((BottomAppBar) activity.findViewById(R.id.bottomAppBar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            out.append("bottom bar item: ").append(menu.getItem(i).getTitle())
                    .append(menu.getItem(i).isVisible() ? " (shown)\n" : " (hidden)\n");
        }
        System.out.println(out);

        assertTrue(activity.findViewById(R.id.recyclerView).isShown());
        assertTrue(activity.findViewById(R.id.locateButton).isShown());
        assertTrue(menu.findItem(R.id.premiumItem).isVisible());
        assertFalse(menu.findItem(R.id.manageItem).isVisible());
    }

    private static void print(View view, StringBuilder out) {
        // isShown is false for anything under a hidden parent, so returning here skips the whole
        // hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // App resource ids have 0x7f in their top byte, so shifting right by 24 keeps only the
        // app's own ids and skips framework and generated ones. For example, 0x7f0a0123 >>> 24
        // gives 0x7f.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            out.append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                out.append(": ").append(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                out.append(" (").append(((ViewGroup) view).getChildCount()).append(" shown)");
            }
            out.append('\n');
        }
        // The recursion reaches every child whether or not this group had an app id, so views
        // inside unnamed layouts are still printed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
