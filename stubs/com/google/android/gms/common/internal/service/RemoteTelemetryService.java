// Stand-in for the telemetry service that Google Play services runs on the device (absent on these
// machines): each request is written to Android's log.
package com.google.android.gms.common.internal.service;

import android.util.Log;

import app.telemetry.TelemetryService;

import common.TelemetryData;

public final class RemoteTelemetryService implements TelemetryService {
    private static final String TAG = "ClientTelemetry";

    @Override
    public void sendRequest(TelemetryData request) {
        Log.i(TAG, "Telemetry received: " + request);
    }
}
