/*
 * Applies results to a ListLoader by kind. Kind 0 handles a fetched list: it records or clears
 * lastCheckTime, then either starts a timed FLASH task or clears reloading and publishes state.
 * Kind 1 stores a new lifecycle and publishes only when reloading is null. Any other kind checks
 * its argument for null and changes nothing. All kinds share the owner's reloading, active,
 * lastCheckTime and listener fields.
 */
package app.session3;

import app.actions.ActionDispatcher;
import app.auth.flow.ListLoader;
import app.checkout.ProcessStep;
import app.data.ListLife;
import app.request3.ProcessSystemPair;
import app.result.VoidResult;
import app.task.ManagedResource;
import kotlin.jvm.internal.Intrinsics;
import android.app.WorkflowFilter;
import request.Callback;
import tasklist.observers.TaskListObservers;

import java.util.List;

public final class ResultHandler implements Callback {
    public final int kind;
    public final ListLoader owner;

    public ResultHandler(ListLoader listLoader, int kind) {
        this.kind = kind;
        this.owner = listLoader;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                ListLoader listLoader = this.owner;
                // A null list stores the current time in milliseconds as lastCheckTime; any
                // non-null list, even an empty one, clears it.
                if (list == null) {
                    ((ProcessSystemPair) listLoader.settings).systemManager.getClass();
                    listLoader.lastCheckTime = Long.valueOf(System.currentTimeMillis());
                } else {
                    listLoader.lastCheckTime = null;
                }
                // A non-empty list marks the loader active and starts the timer task with
                // ActionDispatcher tag 23 instead of publishing state now.
                if (list != null && !list.isEmpty()) {
                    if (((Boolean) listLoader.reloading) != null) {
                        boolean wasActive = listLoader.active;
                    }
                    listLoader.active = true;
                    ManagedResource managedResource = listLoader.timer;
                    managedResource.getClass();
                    ActionDispatcher actionDispatcher = new ActionDispatcher(23, listLoader);
                    managedResource.startTask(ProcessStep.FLASH, actionDispatcher);
                } else {
                    // Clearing reloading here also lets later kind-1 lifecycle updates publish
                    // state.
                    listLoader.reloading = null;
                    TaskListObservers listener = (TaskListObservers) listLoader.listener;
                    if (listener != null) {
                        // The listener gets a fresh buildState; with no listener the result is
                        // dropped.
                        listener.handle(listLoader.buildState());
                    }
                }
                return VoidResult.INSTANCE;
            case 1:
                ListLife listLife = (ListLife) obj;
                Intrinsics.checkNotNullParameter(listLife, "it");
                ListLoader listLoader2 = this.owner;
                // The lifecycle is stored even while reloading, so the next published state
                // includes it.
                listLoader2.lifecycle = listLife;
                if (((Boolean) listLoader2.reloading) == null) {
                    TaskListObservers listener2 = (TaskListObservers) listLoader2.listener;
                    if (listener2 != null) {
                        listener2.handle(listLoader2.buildState());
                    }
                }
                return VoidResult.INSTANCE;
            default:
                // Throws on a null argument; a non-null one has no effect on the owner.
                Intrinsics.checkNotNullParameter((WorkflowFilter) obj, "it");
                this.owner.getClass();
                return VoidResult.INSTANCE;
        }
    }
}
