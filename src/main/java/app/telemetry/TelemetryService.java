package app.telemetry;

import common.TelemetryData;

/**
 * The telemetry service on the far side (Google Play services).
 */
public interface TelemetryService {
    void sendRequest(TelemetryData request);
}
