/*
 * Function1 whose kind picks how a value pushed into the owning ListLoader is handled: 0 stores a
 * list state, 1 stores a keyword, and any other kind handles a loaded list. Each branch updates
 * the loader's fields, then notifies its listener or callback or starts a job, and returns Unit.
 */
package app.session6;

import app.data.ListLife;

import kotlin.jvm.internal.Intrinsics;

import app.checkout.ProcessStep;

import app.task.ManagedResource;

import app.contractors.ContractorListUpdater;

import app.velrilor.TaskRunner;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;

// listener callbacks
public final class StateUpdateHandler implements Function1 {
	public final int kind;
	public final app.controller.ListLoader owner;

	public StateUpdateHandler(app.controller.ListLoader owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (kind) {
			case 0:
			ListLife listState = (ListLife) obj;
			Intrinsics.checkNotNullParameter(listState, "it");
			this.owner.listState = listState;
			// The listener sees the load state only when no reload is pending, that is when
			// reloading is null.
			if (this.owner.reloading == null) {
				ContractorListUpdater w = (ContractorListUpdater) this.owner.listener;
				if (w != null) {
					w.h(this.owner.getLoadState());
				}
			}
			return Unit.INSTANCE;
			case 1:
			String keyword = (String) obj;
			Intrinsics.checkNotNullParameter(keyword, "it");
			app.controller.ListLoader loader = this.owner;
			loader.keyword = keyword;
			// While paused, the keyword is stored but not forwarded to the callback.
			if (!loader.paused) {
				ContractorListUpdater callback = (ContractorListUpdater) loader.callback;
				if (callback != null) {
					callback.h(keyword);
				}
			}
			return Unit.INSTANCE;
			default:
			List list = (List) obj;
			app.controller.ListLoader loader2 = this.owner;
			Boolean reloading = loader2.reloading;
			// A null list stamps lastRequestId with the current time; any non-null list, even an
			// empty one, clears it.
			loader2.lastRequestId = list == null ? Long.valueOf(System.currentTimeMillis()) : null;
			// Null or empty ends the reload and reports the load state; a non-empty list sets
			// autoReload and starts a task on the job with step FLASH.
			if (list == null || ((Collection) list).isEmpty()) {
				app.controller.ListLoader loader3 = this.owner;
				loader3.reloading = null;
				ContractorListUpdater w = (ContractorListUpdater) loader3.listener;
				if (w != null) {
					w.h(this.owner.getLoadState());
				}
			} else {
				Boolean reloading2 = this.owner.reloading;
				app.controller.ListLoader loader4 = this.owner;
				boolean autoReload = loader4.autoReload;
				loader4.autoReload = true;
				ManagedResource var_job = loader4.job;
				var_job.getClass();
				TaskRunner task = new TaskRunner(9, loader4);
				var_job.startTask(ProcessStep.FLASH, task);
			}
			return Unit.INSTANCE;
		}
	}
}
