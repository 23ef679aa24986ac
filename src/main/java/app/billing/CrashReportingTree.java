/*
 * Forwards every log call, whatever its priority, into the Crashlytics log as one line built from
 * the tag, the message and the throwable's message.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class CrashReportingTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        // A null tag or throwable still logs, showing the text "null".
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(
            "Error in " + tag + ". Detail : " + message + ". Throwable message : " + (t != null ? t.getMessage() : null)
        );
    }
}
