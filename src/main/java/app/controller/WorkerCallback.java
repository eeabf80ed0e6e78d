/*
 * Routes three kinds of results back into a ListLoader, and the kind set at construction picks the
 * branch in invoke. Kind 0 takes a loaded list. A non-empty list turns on auto-reload and starts a
 * FLASH step, while an empty or null list clears the pending reload and pushes the current load
 * state to the listener. Kind 1 stores a new list state, and any other kind stores a filter and
 * forwards it to the callback.
 */
package app.controller;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.actions.ActionDispatcher;

import app.checkout.ProcessStep;

import app.data.ListLife;

import app.list.callbacks.TaskGroupedListCallback;

import android.app.WorkflowFilter;

import request.Callback;

import java.util.Collection;
import java.util.List;

public final class WorkerCallback implements Callback {
    public final int kind;
    public final ListLoader owner;

    public WorkerCallback(ListLoader owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0:
                List list = (List) value;
                ListLoader owner = this.owner;

                // lastRequestId becomes the current time only when the list is null; any non-null
                // list, empty or not, resets it to null.
                Long l = null;
                if (list == null) {
                    owner.clock.systemManager.getClass();
                    l = Long.valueOf(System.currentTimeMillis());
                }

                owner.lastRequestId = l;
                Object collection = list;

                if (collection != null && !((Collection) collection).isEmpty()) {
                    if (owner.reloading != null) {
                        boolean autoReload = owner.autoReload;
                    }
                    // autoReload is set before the task starts, so the owner passed to
                    // ActionDispatcher already carries it.
                    owner.autoReload = true;
                    owner.job.getClass();
                    ActionDispatcher task = new ActionDispatcher(20, owner);
                    owner.job.startTask(ProcessStep.FLASH, task);
                } else {
                    owner.reloading = null;
                    TaskGroupedListCallback listener = (TaskGroupedListCallback) owner.listener;
                    if (listener != null) listener.invoke(owner.getLoadState());
                }

                return Unit.INSTANCE;
            case 1:
                ListLife it = (ListLife) value;
                String message = "it";
                Intrinsics.checkNotNullParameter(it, message);
                owner = this.owner;
                owner.listState = it;

                // While a reload is pending the listener is not told, but the new state is still
                // stored for a later notification.
                if (owner.reloading == null) {
                    TaskGroupedListCallback listener = (TaskGroupedListCallback) owner.listener;
                    if (listener != null) listener.invoke(owner.getLoadState());
                }

                return Unit.INSTANCE;
        }

        WorkflowFilter it = (WorkflowFilter) value;
        String message = "it";
        Intrinsics.checkNotNullParameter(it, message);
        ListLoader owner = this.owner;
        owner.keyword = it;
        // A paused loader still records the keyword but does not forward it.
        if (!owner.paused) {
            TaskGroupedListCallback callback = (TaskGroupedListCallback) owner.callback;
            if (callback != null) callback.invoke(it);
        }

        return Unit.INSTANCE;
    }
}
