/*
 * Planting a CrashReportingTree and logging an error through the Logger singleton should put one
 * formatted line in the Android log under the crash-reporting tag.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import app.logging.Logger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTreeTest {
    @After
    public void uproot() {
        // Runs after each test and removes every planted Timber tree, so a tree planted here stops
        // receiving log calls in later tests in the same process.
        Timber.uprootAll();
    }

    @Test
    public void errorLineReachesAndroidLog() {
        Logger.INSTANCE.plant(new CrashReportingTree());
        Logger.INSTANCE.error("Maps", "no fix");
        // The tag "Maps" and detail "no fix" fill the template, and with no Throwable passed the
        // last part reads "null". Index 0 assumes this is the first line logged under that tag in
        // the test.
        assertEquals("Error in Maps. Detail : no fix. Throwable message : null",
                ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }
}
