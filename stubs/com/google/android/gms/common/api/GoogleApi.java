// Stand-in for Google Play services' GoogleApi (absent on these machines): written from its caller
// in this app (TelemetryClient).
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import common.ClientSettings;

/**
 * The base of an API's entry point: runs calls against a client that the API's builder makes.
 */
public class GoogleApi {
    private final Context context;
    private final Api api;
    private final Object options;

    public GoogleApi(Context context, Api api, Object options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    /**
     * Builds a client and runs the call's operation against it. The returned task completes when
     * the operation sets its result, or fails with what the operation threw.
     */
    protected <TResult> Task<TResult> doWrite(TaskApiCall call) {
        Api.Client client = api.getClientBuilder().buildClient(context, context.getMainLooper(),
                new ClientSettings(), options, null, null);
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        try {
            call.getOperation().run(client, source);
        } catch (RuntimeException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    /**
     * How an API's calls are run; the default, the only one, runs clients on the main looper.
     */
    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();

        private Settings() {
        }
    }
}
