/*
 * Gives the app an event logger and a listener subscriber that work before the analytics connector
 * exists and switch over once it arrives. The constructor starts with the given subscriber and
 * logger (no-op ones by default) and asks the deferred connector for a callback.
 * onAnalyticsAvailable then registers an AnalyticsMessageListener, moves queued listeners into a
 * ListenerRegistry and swaps both fields. The handles from getLogEventHandler and getSubscriber
 * read the fields on each call, so callers can take them early and never fetch them again.
 */
package app.analytics;

import android.os.Bundle;

import connector.AnalyticsConnector;

import app.logging.Logger;

import events.AnalyticsAdapter;
import events.EventLogger;
import events.ListenerRegistry;
import events.NoOpEventLogger;
import events.ThrottledEventLogger;

import listeners.AnalyticsListener;
import listeners.AnalyticsSubscriber;
import listeners.NoOpSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import inject.Deferred;
import inject.Provider;

public class AnalyticsBridge {

    private final Deferred analyticsConnector;
    /**
     * Both fields are replaced once, under the lock in onAnalyticsAvailable. Being volatile lets
     * logEvent read the current logger without taking that lock.
     */
    private volatile AnalyticsSubscriber activeSubscriber;
    private volatile EventLogger eventLogger;
    private final List pendingListeners;

    public AnalyticsBridge(Deferred analyticsConnector) {
        this(analyticsConnector,
                new NoOpSubscriber(),
                new NoOpEventLogger());
    }

    public AnalyticsBridge(Deferred analyticsDeferred, AnalyticsSubscriber subscriber, EventLogger logSink) {
        analyticsConnector = analyticsDeferred;
        activeSubscriber = subscriber;
        pendingListeners = new ArrayList();
        eventLogger = logSink;
        subscribeToAnalytics();
    }

    private void subscribeToAnalytics() {
        analyticsConnector.whenAvailable(provider -> onAnalyticsAvailable(provider));
    }

    private void logEvent(String name, Bundle params) {
        eventLogger.logEvent(name, params);
    }

    /**
     * This lock is the same one the swap block takes. So a listener is either queued before the
     * pending list is copied or registered straight on the new registry, and is never lost between
     * the two.
     */
    private void addListener(AnalyticsListener listener) {
        synchronized (this) {
            // Listeners added before analytics is ready are kept for the later registry.
            if (activeSubscriber instanceof NoOpSubscriber) {
                pendingListeners.add(listener);
            }
            activeSubscriber.register(listener);
        }
    }

    private void onAnalyticsAvailable(Provider analyticsProvider) {
        Logger.INSTANCE.debug("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) analyticsProvider.get();
        AnalyticsAdapter analyticsAdapter = new AnalyticsAdapter(analyticsConnector);

        AnalyticsMessageListener analyticsListener = new AnalyticsMessageListener();
        // If neither origin can be registered, the method returns here. The no-op subscriber and
        // logger stay in place and the queued listeners stay unregistered.
        if (registerListener(analyticsConnector, analyticsListener) != null) {
            Logger.INSTANCE.debug("Registered Firebase Analytics listener.");
        } else {
            Logger.INSTANCE.warn("Could not register Firebase Analytics listener; a listener is already registered.");
            return;
        }

        ListenerRegistry listenerRegistry = new ListenerRegistry();
        // Connector events whose _o is clx and events sent through logEvent both reach this
        // logger, which is built around the adapter with a 500 millisecond setting.
        ThrottledEventLogger throttledLogger = new ThrottledEventLogger(analyticsAdapter, 500, TimeUnit.MILLISECONDS);

        synchronized (this) {
            Iterator iterator = pendingListeners.iterator();
            while (iterator.hasNext()) {
                AnalyticsListener listener = (AnalyticsListener) iterator.next();
                listenerRegistry.register(listener);
            }

            analyticsListener.setGeneralHandler(listenerRegistry);
            analyticsListener.setCrashlyticsHandler(throttledLogger);
            activeSubscriber = listenerRegistry;
            this.eventLogger = throttledLogger;
        }
    }

    /**
     * Returns the registration handle for the clx origin, or for crash when clx fails, or null
     * when both fail.
     */
    private static AnalyticsConnector.AnalyticsConnectorListener registerListener(
            AnalyticsConnector connector, AnalyticsMessageListener listener) {
        AnalyticsConnector.AnalyticsConnectorListener connectorListener =
                connector.registerListener("clx", listener);

        // Falls back to the "crash" origin when "clx" can't be registered.
        if (connectorListener == null) {
            Logger.INSTANCE.debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            connectorListener =
                    connector.registerListener("crash", listener);
            if (connectorListener != null) {
                Logger.INSTANCE.warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return connectorListener;
    }

    /**
     * The lambda calls logEvent on each use, so a handler taken before the swap still follows it
     * to the new logger.
     */
    public EventLogger getLogEventHandler() {
        return (name, params) -> logEvent(name, params);
    }

    public AnalyticsSubscriber getSubscriber() {
        return listener -> addListener(listener);
    }
}
