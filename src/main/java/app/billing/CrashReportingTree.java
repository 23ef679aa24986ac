package app.billing;

import kotlin.jvm.internal.Intrinsics;

import n4.a_2;

public final class CrashReportingTree extends a_2.b_2 {

    @Override
    protected void g(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        com.google.firebase.crashlytics.a_2.a().c(
            "Error in " + tag + ". Detail : " + message + ". Throwable message : " + (t != null ? t.getMessage() : null)
        );
    }
}
