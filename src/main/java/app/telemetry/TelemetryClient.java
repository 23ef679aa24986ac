/*
 * Wraps a telemetry service as a GoogleApi client and sends TelemetryData to it. The static Api
 * ties a name, a client key and TelemetryClientFactory together, so the framework builds
 * TelemetryServiceClient instances for this API. sendTelemetry packages a TelemetryOperation as a
 * write call and returns its Task.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.Api.ClientKey;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import common.TelemetryData;
import common.TelemetryOptions;
import common.TelemetryRequester;

import features.Features;

import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi implements TelemetryRequester {

    public static final int version = 0;
    private static final ClientKey clientKey = new ClientKey();
    private static final AbstractClientBuilder clientBuilder = new TelemetryClientFactory();
    private static final Api telemetryApi = new Api("ClientTelemetry.API", clientBuilder, clientKey);

    public TelemetryClient(Context context, TelemetryOptions telemetryOptions) {
        super(context, telemetryApi, telemetryOptions, Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task sendTelemetry(TelemetryData request) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(Features.TELEMETRY);
        // The call requires the TELEMETRY feature and is not set to resolve that feature
        // automatically when the service lacks it.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryOperation(request));
        TaskApiCall taskApiCall = builder.build();
        return doWrite(taskApiCall);
    }
}
