package api;

/**
 * Told when a client cannot connect to its service.
 */
public interface ConnectionFailedListener {
}
