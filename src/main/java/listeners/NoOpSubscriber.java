package listeners;

/**
 * Ignores every listener, for use while no analytics is available.
 */
public class NoOpSubscriber implements AnalyticsSubscriber {
    @Override
    public void register(AnalyticsListener listener) {
    }
}
