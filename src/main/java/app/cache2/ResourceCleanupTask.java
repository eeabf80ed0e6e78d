/*
 * Runs a two-stage cleanup for a ResourceGuardD. Mode 0 closes the crypto session, then schedules
 * a mode-1 copy of itself on the guard's runManager. That copy clears the guard's resource and
 * runs finalizer.
 */
package app.cache2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.auth6.AuthCallbackRunner;
import app.coroutine.ResultHolder;
import app.util5.KeyEventCompat;
import app.util5.TaskUtils;
import request.Action;

@SuppressWarnings("unused")
public final class ResourceCleanupTask implements Action {

    public final int mode;
    public final AuthCallbackRunner finalizer;
    public final ResourceGuardD holder;
    /** The launch handle's box: a ResultHolder, Ya.t_2 or Ref.ObjectRef (read through Ya.t_2.valueOf). */
    public final Object transaction;

    public ResourceCleanupTask(ResourceGuardD holder, Object transaction, AuthCallbackRunner finalizer) {
        this.mode = 0;
        this.holder = holder;
        this.transaction = transaction;
        this.finalizer = finalizer;
    }

    /**
     * The call in mode 0 reaches this overload because its first argument is typed Object, so the
     * copy it builds gets mode 1.
     */
    public ResourceCleanupTask(Object transaction, ResourceGuardD holder, AuthCallbackRunner finalizer) {
        this.mode = 1;
        this.transaction = transaction;
        this.holder = holder;
        this.finalizer = finalizer;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are ever set, so any mode but 0 takes the default branch.
        switch (this.mode) {
            case 0:
                ResourceGuardD guard = holder;
                try {
                    KeyEventCompat.presenterOf(guard.cryptoManager).closeSession();
                } catch (Throwable ignored) {
                    // failures here are ignored; cleanup is scheduled regardless
                }
                TaskUtils.launch(guard.runManager, new ResourceCleanupTask(transaction, guard, finalizer), 3);
                break;

            default:
                Object val = Ya.t_2.valueOf(transaction);
                if (val == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("transaction");
                    // The Intrinsics call always throws; this line only ends the branch for the
                    // compiler.
                    throw null;
                }
                // val is non-null here, so a slot already emptied by cancel never matches, and
                // finalizer runs only while this job still owns the slot.
                if (val == holder.resource) {
                    holder.resource = null;
                    finalizer.invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
