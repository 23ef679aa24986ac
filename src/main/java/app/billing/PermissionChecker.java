package app.billing;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper for checking and requesting runtime permissions.
 */
public final class PermissionChecker {

    static public final Factory factory = new Factory();

    /**
     * True only when the summed results equal PERMISSION_GRANTED; an empty array sums to 0 and so
     * counts as all granted.
     */
    private boolean allGranted(Activity activity, String[] perms) {
        int sum = 0;
        for (String p : perms) {
            sum += ContextCompat.checkSelfPermission(activity, p);
        }
        return sum == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true for any non-empty array regardless of the individual rationale values; false
     * only for an empty array.
     */
    private boolean shouldShowRationale(Activity activity, String[] perms) {
        List<Boolean> rationales = new ArrayList<>();

        for (String p : perms) {
            rationales.add(ActivityCompat.shouldShowRequestPermissionRationale(activity, p));
        }
        boolean result = false;
        if (!rationales.isEmpty()) {
            // The first entry counts whatever its value is
            for (Boolean rationale : rationales) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Checks the given permissions and launches the request for them.
     *
     * @param activity     the activity performing the check
     * @param perms        the permissions to check
     * @param onRequest    launcher that requests the permissions
     */
    public void checkAndRequest(Activity activity, String[] perms, ActivityResultLauncher onRequest) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(perms, "permissions");
        Intrinsics.checkNotNullParameter(onRequest, "requestPermissions");
        if (allGranted(activity, perms)) {
            onRequest.launch(perms);
            return;
        }

        if (shouldShowRationale(activity, perms)) {
            onRequest.launch(perms);
            return;
        }

        onRequest.launch(perms);
    }

    public static final class Factory {
        private Factory() {
        }

        public final PermissionChecker create() {
            return new PermissionChecker();
        }
    }
}
