/*
 * Takes listeners that are later told of events.
 */
package listeners;

public interface AnalyticsSubscriber {
    void register(AnalyticsListener listener);
}
