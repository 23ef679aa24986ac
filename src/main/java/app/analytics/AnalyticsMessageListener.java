/*
 * Receives connector messages, pulls an event name and parameters out of the extras and forwards
 * them to one of two handlers that AnalyticsBridge sets after registration. Messages without
 * extras or without a name are logged and then dropped, and a missing params bundle becomes an
 * empty one.
 */
package app.analytics;

import connector.AnalyticsConnector;

import android.os.Bundle;

import app.logging.Logger;

import events.EventHandler;

import java.util.Locale;

class AnalyticsMessageListener implements AnalyticsConnector.MessageListener {
    private EventHandler generalHandler;
    private EventHandler crashlyticsHandler;

    /**
     * A handler that has not been set yet is null, and the event is then dropped.
     */
    private static void dispatch(
            EventHandler eventHandler, String name, Bundle params) {
        if (eventHandler == null) {
            return;
        }
        eventHandler.handleEvent(name, params);
    }

    // Events whose origin is "clx" go to the Crashlytics handler.
    private void dispatchEvent(String name, Bundle params) {
        // Params with _o set to clx pick crashlyticsHandler. An empty params bundle has no _o, so
        // its event goes to generalHandler.
        dispatch(
                "clx".equals(params.getString("_o")) ? crashlyticsHandler : generalHandler,
                name,
                params);
    }

    @Override
    public void onMessage(int type, Bundle extras) {
        Logger.INSTANCE
                .info(
                        String.format(
                                Locale.US,
                                "Analytics listener received message. ID: %d, Extras: %s",
                                type,
                                extras));
        if (extras == null) {
            return;
        }
        String eventName = extras.getString("name");
        if (eventName == null) {
            return;
        }

        Bundle params = extras.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }

        dispatchEvent(eventName, params);
    }

    public void setGeneralHandler(EventHandler generalHandler) {
        this.generalHandler = generalHandler;
    }

    public void setCrashlyticsHandler(EventHandler crashlyticsHandler) {
        this.crashlyticsHandler = crashlyticsHandler;
    }
}
