/*
 * Wraps a FindPresenter as a zero-argument Kotlin function that calls its onRemoveCoffee, so
 * FindActivity can hand it to BillingManager when launching a purchase flow.
 */
package com.valsavo.find;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import presentation.FindPresenter;

/** Bound reference to {@code FindPresenter.onRemoveCoffee()}, used as a billing callback. */
final class RemoveCoffeeAction extends FunctionReferenceImpl implements Function0 {
    public Object invoke() {
        this.invokeRemoveCoffee();
        // Function0 must return a value, so Unit stands in for the void call.
        return Unit.INSTANCE;
    }

    public final void invokeRemoveCoffee() {
        ((FindPresenter)this.receiver).onRemoveCoffee();
    }

    RemoveCoffeeAction(Object receiver) {
        // Passes arity 0, the receiver, owner class, name and JVM signature; the receiver must be
        // a FindPresenter for the cast in invokeRemoveCoffee to succeed.
        super(0, receiver, FindPresenter.class, "onRemoveCoffee", "onRemoveCoffee()V", 0);
    }
}
