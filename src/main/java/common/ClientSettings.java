package common;

/**
 * The settings a service client is built with; there are none yet.
 */
public final class ClientSettings {
}
