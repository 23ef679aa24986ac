package common;

import java.util.List;

/**
 * One telemetry report: the version of its format and its entries.
 */
public final class TelemetryData {
    private final int version;
    private final List<String> entries;

    public TelemetryData(int version, List<String> entries) {
        this.version = version;
        this.entries = entries;
    }

    @Override
    public String toString() {
        return "TelemetryData{version=" + version + ", entries=" + entries + "}";
    }
}
