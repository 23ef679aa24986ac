/*
 * Fans events out: register appends listeners, and handleEvent calls each one in registration
 * order.
 */
package events;

import android.os.Bundle;

import listeners.AnalyticsListener;
import listeners.AnalyticsSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each event to every registered listener.
 */
public class ListenerRegistry implements AnalyticsSubscriber, EventHandler {
    /**
     * Copy-on-write lets register run during handleEvent, whose loop walks a snapshot; duplicates
     * are kept and called twice.
     */
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(AnalyticsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void handleEvent(String name, Bundle params) {
        for (AnalyticsListener listener : listeners) {
            listener.onEvent(name, params);
        }
    }
}
