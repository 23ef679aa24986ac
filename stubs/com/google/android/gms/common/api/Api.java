// Stand-in for Google Play services' Api (absent on these machines): written from its callers in
// this app (TelemetryClient, TelemetryClientFactory, GoogleApi).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

import common.ClientSettings;

/**
 * Names an API and holds the builder of its clients.
 */
public final class Api {
    private final String name;
    private final AbstractClientBuilder clientBuilder;
    private final ClientKey clientKey;

    public Api(String name, AbstractClientBuilder clientBuilder, ClientKey clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public AbstractClientBuilder getClientBuilder() {
        return clientBuilder;
    }

    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper,
                ClientSettings clientSettings, Object options,
                ConnectionFailedListener connectionFailedListener,
                ConnectionCallbacks connectionCallbacks);
    }

    /**
     * Tells the clients of one API from those of another.
     */
    public static final class ClientKey {
    }

    /**
     * A connection to the service behind an API.
     */
    public interface Client {
    }
}
