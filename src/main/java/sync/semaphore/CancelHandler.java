/*
 * One Callback class whose kind chooses among three cancellation actions. Kind 0 releases a permit
 * on a SemaphoreImpl owner. Kind 1 first clears that SemaphoreImpl's field through
 * SemaphoreImpl.updater and then releases. Any other kind removes a RemovableTask from a
 * MainThreadDispatcher's handler. The runtime types of owner and handle must fit the chosen kind,
 * or the casts throw ClassCastException.
 */
package sync.semaphore;

import kotlin.jvm.internal.Lambda;
import app.mainthread.MainThreadDispatcher;
import app.task.RemovableTask;

import kotlin.Unit;

import request.Callback;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CancelHandler extends Lambda<Object> implements Callback {
    public final int kind;
    public final Object owner;
    public final Object handle;

    public CancelHandler(Object owner, int kind, Object handle) {
        // Arity 1: invoke takes one argument, which every branch ignores.
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.handle = handle;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int currentKind = this.kind;
        Object currentHandle = this.handle;
        Object currentOwner = this.owner;
        switch (currentKind) {
            case 0:
                ((WaiterContinuation) currentHandle).getClass();
                ((SemaphoreImpl) currentOwner).release(null);
                return unit;
            case 1:
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = SemaphoreImpl.updater;
                ((WaiterContinuation) currentHandle).getClass();
                SemaphoreImpl semaphoreImpl = (SemaphoreImpl) currentOwner;
                // The field is cleared before release, so release already sees it as null.
                atomicReferenceFieldUpdater.set(semaphoreImpl, null);
                semaphoreImpl.release(null);
                return unit;
            default:
                ((MainThreadDispatcher) currentOwner).handler.removeCallbacks((RemovableTask) currentHandle);
                return unit;
        }
    }
}
