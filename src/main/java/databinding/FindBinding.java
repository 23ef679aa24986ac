/*
 * Inflates activity_find and looks up the bottom app bar and locate button once, so the main
 * screen reads these fields instead of calling findViewById; getRoot gives the root to set as
 * content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valsavo.find.R;

/**
 * View binding of the main screen's layout, activity_find.
 */
public final class FindBinding {
    private final CoordinatorLayout rootView;
    public final BottomAppBar bottomAppBar;
    public final FloatingActionButton locateButton;

    private FindBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        this.bottomAppBar = rootView.findViewById(R.id.bottomAppBar);
        this.locateButton = rootView.findViewById(R.id.locateButton);
    }

    public static FindBinding inflate(LayoutInflater inflater) {
        // The view stays unattached until the caller adds it; the cast below fails if the layout
        // root is not a CoordinatorLayout.
        View root = inflater.inflate(R.layout.activity_find, null, false);
        return new FindBinding((CoordinatorLayout) root);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
