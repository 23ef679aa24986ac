// Stand-in for Google Play services' TaskApiCall (absent on these machines): written from its
// callers in this app (TelemetryClient, GoogleApi).
package com.google.android.gms.common.api.internal;

import api.RemoteOperation;

import com.google.android.gms.common.Feature;

/**
 * One call to an API: the operation to run and the service features it needs.
 */
public final class TaskApiCall {
    private final RemoteOperation operation;
    private final Feature[] features;
    private final boolean autoResolveMissingFeatures;

    private TaskApiCall(RemoteOperation operation, Feature[] features,
            boolean autoResolveMissingFeatures) {
        this.operation = operation;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    public static Builder builder() {
        return new Builder();
    }

    public RemoteOperation getOperation() {
        return operation;
    }

    public static final class Builder {
        private RemoteOperation operation;
        private Feature[] features;
        private boolean autoResolveMissingFeatures = true;

        public Builder setFeatures(Feature... features) {
            this.features = features;
            return this;
        }

        public Builder setAutoResolveMissingFeatures(boolean autoResolveMissingFeatures) {
            this.autoResolveMissingFeatures = autoResolveMissingFeatures;
            return this;
        }

        public Builder run(RemoteOperation operation) {
            this.operation = operation;
            return this;
        }

        public TaskApiCall build() {
            if (operation == null) {
                throw new IllegalArgumentException("The call needs an operation to run.");
            }
            return new TaskApiCall(operation, features, autoResolveMissingFeatures);
        }
    }
}
