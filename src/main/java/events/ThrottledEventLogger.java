package events;

import android.os.Bundle;

import app.logging.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs one event at a time: after handing an event to its delegate, logEvent waits, at most the
 * given time, until handleEvent receives that same event back.
 */
public class ThrottledEventLogger implements EventLogger, EventHandler {
    private final EventLogger delegate;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object lock = new Object();
    private volatile String pendingName;
    private volatile CountDownLatch pendingLatch;

    public ThrottledEventLogger(EventLogger delegate, int timeout, TimeUnit timeUnit) {
        this.delegate = delegate;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        synchronized (lock) {
            // The latch is set before logging, so an event that comes back at once is not missed.
            CountDownLatch latch = new CountDownLatch(1);
            pendingName = name;
            pendingLatch = latch;
            delegate.logEvent(name, params);
            try {
                if (!latch.await(timeout, timeUnit)) {
                    Logger.INSTANCE.warn("Timed out waiting for event " + name + " to come back.");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                pendingLatch = null;
                pendingName = null;
            }
        }
    }

    @Override
    public void handleEvent(String name, Bundle params) {
        CountDownLatch latch = pendingLatch;
        if (latch != null && name.equals(pendingName)) {
            latch.countDown();
        }
    }
}
