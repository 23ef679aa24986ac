package features;

import com.google.android.gms.common.Feature;

/**
 * The service features that API calls ask for.
 */
public final class Features {
    public static final Feature TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);

    private Features() {
    }
}
