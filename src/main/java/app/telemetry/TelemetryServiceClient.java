/*
 * Exposes a RemoteTelemetryService as the service behind a BaseServiceClient, so getService hands
 * it out as an Object for the caller to cast to TelemetryService.
 */
package app.telemetry;

import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.service.RemoteTelemetryService;

import common.BaseServiceClient;
import common.ClientSettings;
import common.TelemetryOptions;

/**
 * The client of the telemetry service in Google Play services.
 */
final class TelemetryServiceClient extends BaseServiceClient {
    /**
     * Built once per client, so every getService call on the same client returns this one
     * instance.
     */
    private final TelemetryService service = new RemoteTelemetryService();

    TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings,
            TelemetryOptions telemetryOptions, ConnectionFailedListener connectionFailedListener,
            ConnectionCallbacks connectionCallbacks) {
    }

    @Override
    public Object getService() {
        return service;
    }
}
