package api;

/**
 * Told about a client's connection to its service.
 */
public interface ConnectionCallbacks {
}
