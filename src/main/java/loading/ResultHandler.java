/*
 * Two-step callback on a FetchSession. Kind 0 takes a task result and records the union's handle
 * as the session value and result code. It saves the following link as query, then waits on the
 * session's ChainLoader with a kind-1 handler. Any other kind stores the loaded chain and decides
 * what to deliver.
 */
package loading;

import app.dispatch.TypefaceCompatBase;
import app.chain.ChainLoader;
import app.presentation.bridge.ScreenActionHandler;

import android.app.UnionWithMainInfo;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowWithUnion;
import android.app.WorkflowsWithWizard;

import Ia.j_2;

import request.Callback;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ResultHandler implements Callback {

	public final int kind;
	public final FetchSession session;

	public ResultHandler(FetchSession session, int kind) {
		this.kind = kind;
		this.session = session;
	}

	@Override
	public final Object invoke(Object arg) {
		switch(this.kind) {
			case 0: {
				j_2 result = (j_2)arg;
				Intrinsics.checkNotNullParameter(result, "<destruct>");
				WorkflowTaskInfo taskInfo = (WorkflowTaskInfo)result.k;
				UnionWithMainInfo union = (UnionWithMainInfo)result.l;
				// Null when no union is present, and that null still reaches applyResultCode.
				Integer handle = union != null ? union.handle : null;
				this.session.value = handle;
				this.session.target.applyResultCode(handle);
				this.session.query = taskInfo.followingLink;
				ChainLoader loader = this.session.handler;
				boolean attached = loader.listenerAttached;
				loader.attachListener(new ResultHandler(this.session, 1));
				return kotlin.Unit.INSTANCE;
			}
			default: {
				WorkflowsWithWizard chain = (WorkflowsWithWizard)arg;
				Intrinsics.checkNotNullParameter(chain, "chain");
				this.session.chain = chain;
				if ((ScreenActionHandler)this.session.subscriber != null) {
					// With a subscriber, a missing following link means READY and complete, while
					// a link delivers null. Without a subscriber, the workflow after session.index
					// is delivered, or null when the chain has no workflows.
					if (this.session.query == null) {
						this.session.state = ProgressState.READY;
						this.session.complete();
					} else {
						this.session.deliver(null);
					}
				} else {
					List<WorkflowWithUnion> workflows = chain.workflows;
					this.session.deliver(workflows != null ? TypefaceCompatBase.findItemAfterId(this.session.index, workflows) : null);
				}

				return kotlin.Unit.INSTANCE;
			}
		}
	}

}
