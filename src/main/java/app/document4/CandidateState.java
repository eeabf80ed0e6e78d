/*
 * Casts its argument to a FetchResult, rejects null, hands it to the owner's resultHandler and
 * returns Unit. Both branches of the mode switch do the same thing, so mode does not change what
 * happens.
 */
package app.document4;

import app.data.FetchResult;

import kotlin.Unit;

import request.Callback;

import kotlin.jvm.internal.Intrinsics;

public final class CandidateState implements Callback {
    public final int mode;
    public final RequestHolder owner;

    public CandidateState(RequestHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object obj) {
        int mode = this.mode;
        // The cast runs before the null check, so an argument of another type fails with
        // ClassCastException.
        FetchResult result = (FetchResult) obj;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(result, "it");
                owner.resultHandler.handle(result);
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter(result, "it");
                owner.resultHandler.handle(result);
                return Unit.INSTANCE;
            }
        }
    }
}
