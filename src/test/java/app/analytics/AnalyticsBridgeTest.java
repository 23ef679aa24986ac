/*
 * Tests AnalyticsBridge with two fakes. LaterDeferred holds the connector back until a test calls
 * provide, so listeners and events can come before any connector exists; EchoConnector accepts
 * only the origins it is given, records which origins were asked and which events were logged, and
 * echoes each logged event back at once as a message. The tests pin "clx" as the origin tried
 * first, "crash" as the fallback, and nothing logged when both are refused.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import connector.AnalyticsConnector;
import events.EventLogger;
import inject.Deferred;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    /** Accepts a listener for the given origins and sends each logged event back to it. */
    private static final class EchoConnector implements AnalyticsConnector {
        final List<String> accepted;
        /**
         * Every origin asked, in order, whether or not it was accepted.
         */
        final List<String> asked = new ArrayList<>();
        final List<String> logged = new ArrayList<>();
        /**
         * Set by the last accepted registration; send needs it, so it works only after some origin
         * was accepted.
         */
        MessageListener listener;

        EchoConnector(String... accepted) {
            this.accepted = Arrays.asList(accepted);
        }

        @Override
        public AnalyticsConnectorListener registerListener(String origin, MessageListener listener) {
            asked.add(origin);
            if (!accepted.contains(origin)) {
                return null;
            }
            this.listener = listener;
            return new AnalyticsConnectorListener() { };
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            // The echo happens inside logEvent, so anything waiting for the event hears it before
            // logEvent returns.
            logged.add(origin + ":" + name);
            send(origin, name);
        }

        /**
         * Builds a type-1 message whose extras hold the event name and a params bundle carrying
         * the origin under "_o".
         */
        void send(String origin, String name) {
            Bundle params = new Bundle();
            params.putString("_o", origin);
            Bundle extras = new Bundle();
            extras.putString("name", name);
            extras.putBundle("params", params);
            listener.onMessage(1, extras);
        }
    }

    /** Hands the connector over only when the test says so. */
    private static final class LaterDeferred implements Deferred<AnalyticsConnector> {
        DeferredHandler<AnalyticsConnector> handler;

        @Override
        public void whenAvailable(DeferredHandler<AnalyticsConnector> handler) {
            this.handler = handler;
        }

        void provide(AnalyticsConnector connector) {
            // The Provider returns the connector given to provide each time it is asked.
            handler.handle(() -> connector);
        }
    }

    /**
     * Field order matters: the bridge needs deferred, and logger is taken from the bridge; JUnit
     * builds fresh fields for every test.
     */
    private final LaterDeferred deferred = new LaterDeferred();
    private final AnalyticsBridge bridge = new AnalyticsBridge(deferred);
    private final EventLogger logger = bridge.getLogEventHandler();

    @Test
    public void earlyListenerIsReplayedAndEventsGoThroughConnectorByOrigin() {
        List<String> heard = new ArrayList<>();
        bridge.getSubscriber().register((name, params) -> heard.add(name));
        // Logged before any connector exists: "early" shows up in neither logged nor heard.
        logger.logEvent("early", new Bundle());
        EchoConnector connector = new EchoConnector("clx", "crash");

        deferred.provide(connector);
        // Times the logEvent call against the 500 ms bound checked below.
        long start = System.nanoTime();
        logger.logEvent("_ae", new Bundle());
        long waitedMs = (System.nanoTime() - start) / 1_000_000;
        // An event from another origin, "app", which the listener should hear.
        connector.send("app", "purchase");

        // "clx" was accepted on the first try, so "crash" was never asked.
        assertEquals(Collections.singletonList("clx"), connector.asked);
        assertEquals(Collections.singletonList("clx:_ae"), connector.logged);
        // The "clx" echo released the throttled logger and went to no listener; "app" reached it.
        assertTrue("waited " + waitedMs + " ms", waitedMs < 500);
        assertEquals(Collections.singletonList("purchase"), heard);
    }

    @Test
    public void crashOriginIsTheFallback() {
        EchoConnector connector = new EchoConnector("crash");

        deferred.provide(connector);
        logger.logEvent("_ae", new Bundle());

        // "clx" is refused, so "crash" is asked next, yet the event is still logged under "clx".
        assertEquals(Arrays.asList("clx", "crash"), connector.asked);
        assertEquals(Collections.singletonList("clx:_ae"), connector.logged);
    }

    @Test
    public void connectorRefusingBothOriginsLeavesTheNoOpLogger() {
        EchoConnector connector = new EchoConnector();

        deferred.provide(connector);
        logger.logEvent("_ae", new Bundle());

        assertEquals(Arrays.asList("clx", "crash"), connector.asked);
        // Both origins refused, so the event is dropped.
        assertTrue(connector.logged.isEmpty());
    }
}
