/*
 * Looks up the FindPresenter in the Koin container reached through the given component, passing
 * the qualifier and parameter function through unchanged. FindActivity wraps one of these, with
 * both extras null, in a synchronized lazy so the lookup runs on first access.
 */
package com.valsavo.find;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import presentation.FindPresenter;

/** Resolves the {@code FindPresenter} from the Koin container of the given component. */
public final class ComponentResolver extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 scope;

    public ComponentResolver(ComponentCallbacks callbacks, Qualifier qualifier, Function0 scope) {
        // Arity 0 marks this as a zero-argument Kotlin function.
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.scope = scope;
    }

    public final Object invoke() {
        // Each call asks the container again; whether the same instance comes back depends on how
        // FindPresenter is declared there.
        return ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(FindPresenter.class), this.qualifier, this.scope);
    }
}
