package common;

/**
 * The options a TelemetryClient is made with; there are none yet.
 */
public final class TelemetryOptions {
}
