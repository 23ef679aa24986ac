package app.ui.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.resources.ids.LayoutIds;
import app.resources.ids.ViewIds;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A bottom sheet that shows a NavigationView built from menuResId and passes each selection to the
 * callback.
 */
public final class NavigationSheetFragment extends BottomSheetDialogFragment {
    private final int menuResId;
    private final Function1 onItemSelected;
    private NavigationView navigationView;

    public NavigationSheetFragment(int menuResId, Function1 onItemSelected) {
        // Fails fast with the Kotlin parameter name if the callback is null.
        Intrinsics.checkNotNullParameter(onItemSelected, "onNavigationItemSelected");
        this.menuResId = menuResId;
        this.onItemSelected = onItemSelected;
    }

    /**
     * The system calls this when it recreates a shown sheet, after a rotation or a restore. The
     * callback can't be kept, so such a sheet closes as soon as its view is made.
     */
    public NavigationSheetFragment() {
        this.menuResId = 0;
        this.onItemSelected = null;
    }

    private static final boolean onNavigationItemSelected(NavigationSheetFragment navigationSheetFragment,
                                                          MenuItem it) {
        Intrinsics.checkNotNullParameter(navigationSheetFragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        // The callback's Boolean is returned to the NavigationView unchanged. Only true leads to
        // dismiss being called.
        boolean result = ((Boolean) navigationSheetFragment.onItemSelected.invoke(it)).booleanValue();
        if (result) {
            navigationSheetFragment.dismiss();
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.onItemSelected == null) {
            dismiss();
            return;
        }
        // If the layout has no view with this id, throwUninitializedPropertyAccessException throws
        // before inflateMenu is reached.
        NavigationView foundView = (NavigationView) view.findViewById(ViewIds.navigationViewId);
        this.navigationView = foundView;
        NavigationView navigationView = null;
        if (foundView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigationView");
            foundView = null;
        }
        foundView.inflateMenu(menuResId);
        NavigationView navigationView2 = this.navigationView;
        if (navigationView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigationView");
        } else {
            navigationView = navigationView2;
        }
        // The listener captures this fragment and forwards each item to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(item -> onNavigationItemSelected(this, item));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(LayoutIds.navigationSheet, container, false);
    }
}
