package common;

import com.google.android.gms.tasks.Task;

public interface TelemetryRequester {
    /**
     * The task completes once the telemetry service has the request.
     */
    Task<Void> sendTelemetry(TelemetryData request);
}
