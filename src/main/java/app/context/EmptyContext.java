/*
 * Represents a context with no elements and acts as the neutral value for composition: adding a
 * context to it returns that context, folding returns the initial value untouched, removing a key
 * returns itself, and any lookup yields null.
 */
package app.context;

import request.CardBinder;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {
    /**
     * Single shared instance; code such as CombineOperation compares against it by identity.
     */
    public static final EmptyContext instance = new EmptyContext();

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override // app.context.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        return coroutineContext;
    }

    @Override // app.context.CoroutineContext
    public final <R> R fold(R r, CardBinder operation) {
        return r;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override // app.context.CoroutineContext
    public final CoroutineContext minusKey(CoroutineKey coroutineKey) {
        Intrinsics.checkNotNullParameter(coroutineKey, "key");
        return this;
    }

    @Override // app.context.CoroutineContext
    public final <E extends ContextElement> E get(CoroutineKey coroutineKey) {
        Intrinsics.checkNotNullParameter(coroutineKey, "key");
        return null;
    }
}
