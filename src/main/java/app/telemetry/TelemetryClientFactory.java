/*
 * Builds the service client for the telemetry Api that TelemetryClient registers.
 */
package app.telemetry;

import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.Api.Client;

import common.ClientSettings;
import common.TelemetryOptions;

final class TelemetryClientFactory extends AbstractClientBuilder {
    @Override
    public final Client buildClient(Context context,
            Looper looper, ClientSettings clientSettings, Object options,
            ConnectionFailedListener connectionFailedListener,
            ConnectionCallbacks connectionCallbacks) {
        // The options object is the TelemetryOptions that TelemetryClient passes to its GoogleApi
        // constructor, so the cast holds for clients made there. Any other options type would
        // throw ClassCastException.
        TelemetryOptions telemetryOptions = (TelemetryOptions) options;
        return new TelemetryServiceClient(context, looper, clientSettings, telemetryOptions,
                connectionFailedListener, connectionCallbacks);
    }
}
