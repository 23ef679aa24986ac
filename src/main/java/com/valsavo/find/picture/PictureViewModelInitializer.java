/*
 * Supplies the presenter for the picture screen when a lazy holder first asks for it. Each invoke
 * gets the Koin instance tied to the stored component and requests a PicturePresenter with the
 * stored qualifier and parameters, either of which may be null.
 */
package com.valsavo.find.picture;

import android.content.ComponentCallbacks;

import picture.PicturePresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class PictureViewModelInitializer extends Lambda implements Function0 {
    final ComponentCallbacks $this_viewModel;
    final Qualifier $qualifier;
    final Function0 $parameters;

    public PictureViewModelInitializer(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 function0) {
        super(0);
        this.$this_viewModel = componentCallbacks;
        this.$qualifier = qualifier;
        this.$parameters = function0;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks callbacks = this.$this_viewModel;
        // Asks Koin on every invoke; the Lazy in the activity calls this only once and keeps the
        // first result.
        return ComponentCallbackExtKt.getKoin(callbacks).get(Reflection.getOrCreateKotlinClass(PicturePresenter.class), this.$qualifier, this.$parameters);
    }
}
