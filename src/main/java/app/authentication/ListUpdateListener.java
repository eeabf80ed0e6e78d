/*
 * Delivers results back into a ListLoader: kind 0 handles a stored ListLife, and any other kind
 * handles the list returned by a page load. Both branches update the loader's shared fields and
 * may push a fresh buildState to its observer.
 */
package app.authentication;

import app.checkout.ProcessStep;

import app.data.ListLife;

import app.form2.ActionTask;

import app.observer.UnionListObserver;

import app.task.ManagedResource;

import app.coroutine.Intrinsics;

import kotlin.Unit;

import request.Callback;

import java.util.Collection;
import java.util.List;

public final class ListUpdateListener implements Callback {
    /**
     * 0 for ListLife updates from the subscription; ListLoader passes 1 for page results, and any
     * non-zero value takes that same branch.
     */
    public final int kind;
    public final ListLoader owner;

    public ListUpdateListener(ListLoader owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                {
                    ListLife listLife = (ListLife) value;
                    Intrinsics.checkNamedNotNull("it", listLife);
                    ListLoader owner = this.owner;
                    owner.listLifecycle = listLife;
                    // While a load is in flight the new ListLife is stored without notifying, so
                    // this path does not refresh the observer mid-load.
                    if (owner.reloadFlag == null) {
                        UnionListObserver observer = owner.stateListener;
                        if (observer != null) {
                            observer.invoke(owner.buildState());
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    List list = (List) value;
                    ListLoader owner = this.owner;
                    Long lastUpdated;
                    // A failed load records its time so that loads are not retried right away.
                    if (list == null) {
                        owner.policy.systemManager.getClass();
                        lastUpdated = System.currentTimeMillis();
                    } else {
                        lastUpdated = null;
                    }
                    owner.lastUpdated = lastUpdated;
                    Collection collection = (Collection) list;
                    // A non-empty page keeps reloadFlag set and starts a FLASH task on the job, so
                    // requestLoad ignores further non-RELOAD requests until the flag is cleared
                    // elsewhere.
                    if (collection != null && !collection.isEmpty()) {
                        if (owner.reloadFlag != null) {
                            boolean loading = owner.loading;
                        }
                        owner.loading = true;
                        ManagedResource job = owner.job;
                        job.getClass();
                        ActionTask action = new ActionTask(13, owner);
                        job.startTask(ProcessStep.FLASH, action);
                    } else {
                        owner.reloadFlag = null;
                        UnionListObserver observer = owner.stateListener;
                        if (observer != null) {
                            observer.invoke(owner.buildState());
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
