// Stand-in for Google Play services location (LocationRequest): the Play services app is a host
// program these machines lack.
package com.google.android.gms.location;

public final class LocationRequest {
    /**
     * Priority, granularity and the wait flag are kept but unreadable here; the public class has
     * getPriority, getGranularity and isWaitForAccurateLocation.
     */
    private final int priority;
    private final long intervalMillis;
    private final int granularity;
    private final boolean waitForAccurateLocation;

    private LocationRequest(Builder builder) {
        this.priority = builder.priority;
        this.intervalMillis = builder.intervalMillis;
        this.granularity = builder.granularity;
        this.waitForAccurateLocation = builder.waitForAccurateLocation;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private int granularity;
        private boolean waitForAccurateLocation;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setGranularity(int granularity) {
            this.granularity = granularity;
            return this;
        }

        public Builder setWaitForAccurateLocation(boolean waitForAccurateLocation) {
            this.waitForAccurateLocation = waitForAccurateLocation;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
