/*
 * Carries the logger, scope and optional parameter holder that an instance factory's create
 * receives. Logger and scope must be non-null, while extra may be null.
 */
package app.di;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.koin.core.logger.Logger;

import g4.ParameterHolder;

import org.koin.core.scope.Scope;

public final class KoinContext {
    private final Logger logger;
    private final Scope scope;
    private final ParameterHolder extra;

    public KoinContext(Logger logger, Scope scope, ParameterHolder extra) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.logger = logger;
        this.scope = scope;
        this.extra = extra;
    }

    public final Logger getLogger() {
        return logger;
    }

    public final ParameterHolder getExtra() {
        return extra;
    }

    public final Scope getScope() {
        return scope;
    }

    // Default-argument constructor: when bit 4 is set, extra is left null.
    public KoinContext(Logger logger, Scope scope, ParameterHolder extra, int i,
                        DefaultConstructorMarker defaultConstructorMarker) {
        // With i equal to 4, the passed extra is replaced by null; with i equal to 0, it is kept.
        // Only the bit with value 4 affects extra.
        this(logger, scope, (i & 4) != 0 ? null : extra);
    }
}
