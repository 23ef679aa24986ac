/*
 * Runs one telemetry send inside a write call. It gets the bound service from the client, passes
 * the stored request to sendRequest, then completes the task with a null result.
 */
package app.telemetry;

import api.RemoteOperation;

import common.BaseServiceClient;
import common.TelemetryData;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryOperation implements RemoteOperation {
    public final TelemetryData request;
    public TelemetryOperation(TelemetryData request) {
        this.request = request;
    }
    @Override
    public final void run(Object client, Object source) {
        BaseServiceClient telemetryServiceClient = (TelemetryServiceClient) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) source;
        ((TelemetryService) telemetryServiceClient.getService()).sendRequest(request);
        // This line runs only after sendRequest returns, so if sendRequest throws, this method
        // leaves the task uncompleted.
        taskCompletionSource.setResult(null);
    }
}
