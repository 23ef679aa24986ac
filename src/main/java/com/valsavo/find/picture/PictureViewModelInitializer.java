package com.valsavo.find.picture;

import android.content.ComponentCallbacks;

import picture.PicturePresenter;

import y3.a_2;

import z3.m_2;
import z3.v_2;

public final class PictureViewModelInitializer extends m_2 implements a_2 {
    final ComponentCallbacks $this_viewModel;
    final h4.a_2 $qualifier;
    final a_2 $parameters;

    /**
     * Qualifier and parameters may be null, as PictureActivity passes them.
     */
    public PictureViewModelInitializer(ComponentCallbacks componentCallbacks, h4.a_2 qualifier, a_2 function0) {
        super(0);
        this.$this_viewModel = componentCallbacks;
        this.$qualifier = qualifier;
        this.$parameters = function0;
    }

    /**
     * Resolves PicturePresenter from this ComponentCallbacks with the stored qualifier and
     * parameters. The cast in PictureActivity.getPresenter depends on this class.
     */
    @Override
    public final Object b() {
        ComponentCallbacks callbacks = this.$this_viewModel;
        return X3.a_2.a(callbacks).e(v_2.b(PicturePresenter.class), this.$qualifier, this.$parameters);
    }
}
