package events;

import android.os.Bundle;

/**
 * Drops every event, for use while no analytics is available.
 */
public class NoOpEventLogger implements EventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
    }
}
