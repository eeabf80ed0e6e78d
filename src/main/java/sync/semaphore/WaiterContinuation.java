/*
 * Wraps a CancellableContinuationImpl for a waiter of a SemaphoreImpl and forwards context,
 * cancellation and completion calls to it. Both resume and tryResume ignore the callback they are
 * given, resume with Unit, and attach a CancelHandler so that a waiter cancelled after resumption
 * gives its permit back to the semaphore. Both also clear the semaphore's field behind
 * SemaphoreImpl.updater: resume does this unconditionally, and tryResume does it only when the
 * delegate returns a non-null token.
 */
package sync.semaphore;

import app.cancellation.CancellableContinuation;
import app.cancellation.CancellableContinuationImpl;
import app.cancellation.ContinuationSupport;

import app.context.CoroutineContext;

import app.internal.NumericSourceObserver;

import app.symbol.Symbol;

import kotlin.Unit;

import request.Callback;

public final class WaiterContinuation implements CancellableContinuation, ContinuationSupport {
    public final CancellableContinuationImpl delegate;
    public final SemaphoreImpl semaphore;

    public WaiterContinuation(SemaphoreImpl semaphoreImpl, CancellableContinuationImpl cancellableContinuationImpl) {
        this.semaphore = semaphoreImpl;
        this.delegate = cancellableContinuationImpl;
    }

    @Override
    public final void invokeOnCancellation(NumericSourceObserver segment, int index) {
        this.delegate.invokeOnCancellation(segment, index);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }

    @Override
    public final void resume(Object obj, Callback callback) {
        SemaphoreImpl.updater.set(this.semaphore, null);
        this.delegate.resume(Unit.INSTANCE, new CancelHandler(this.semaphore, 0, this));
    }

    @Override
    public final Symbol tryResume(Object obj, Callback callback) {
        SemaphoreImpl semaphoreImpl = this.semaphore;
        Unit unit = (Unit) obj;
        // The value is cast to Unit, so any other resume value fails here.
        Symbol token = this.delegate.tryResume(unit, new CancelHandler(semaphoreImpl, 1, this));
        if (token != null) {
            SemaphoreImpl.updater.set(semaphoreImpl, null);
        }
        return token;
    }

    @Override
    public final void completeResume(Object obj) {
        this.delegate.completeResume(obj);
    }
}
