package events;

import android.os.Bundle;

import connector.AnalyticsConnector;

/**
 * Logs each event through the connector under the "clx" origin.
 */
public class AnalyticsAdapter implements EventLogger {
    private static final String ORIGIN = "clx";

    private final AnalyticsConnector connector;

    public AnalyticsAdapter(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent(ORIGIN, name, params);
    }
}
