package connector;

import android.os.Bundle;

/**
 * The analytics service as AnalyticsBridge sees it. The caller hands one in (Firebase Analytics in
 * the app).
 */
public interface AnalyticsConnector {

    /**
     * Returns null when the origin does not accept the listener.
     */
    AnalyticsConnectorListener registerListener(String origin, MessageListener listener);

    void logEvent(String origin, String name, Bundle params);

    /**
     * The handle of a registered listener.
     */
    interface AnalyticsConnectorListener {
    }

    interface MessageListener {
        void onMessage(int type, Bundle extras);
    }
}
