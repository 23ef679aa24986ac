/*
 * Sending telemetry through TelemetryClient on the Robolectric application should return a task
 * that has already succeeded. It should also write exactly one log line under "ClientTelemetry"
 * that records the sent entries.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;

import common.TelemetryData;
import common.TelemetryOptions;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {

    @Test
    public void sendTelemetryCompletesAfterTheServiceGotTheRequest() {
        TelemetryClient client = new TelemetryClient(RuntimeEnvironment.getApplication(), new TelemetryOptions());

        // The data carries the client's own static version value, so the request matches the
        // client.
        Task<?> task = client.sendTelemetry(new TelemetryData(TelemetryClient.version, Collections.singletonList("launch")));

        // The task is checked at once with no wait, so the test expects it to be complete when
        // sendTelemetry returns.
        assertTrue(task.isSuccessful());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ClientTelemetry");
        assertEquals(1, logs.size());
        // The logged message is passed as the failure text, so a mismatch shows what was actually
        // logged.
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("entries=[launch]"));
    }
}
