/*
 * Feeds workflow events into a PassportReader, with the kind fixed at construction. Kinds 0 and 1
 * store a TaskState and pass it to the status handler. Kind 2 checks a workflow's state and either
 * keeps tracking it through the pending process with a kind-3 handler or settles it. Kind 3
 * updates the reader's state, and any other kind forwards a loaded chain to the channel.
 */
package loading;

import app.auth.flow.PassportReader;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.presentation.bridge.ScreenActionHandler;
import app.util5.MapValueExtractorsKt;

import android.app.DatedState;
import android.app.WorkflowFullInfo;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

import auth.action.TaskState;

import Ia.j_2;

import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class EventHandler implements Callback {
	public final int kind;
	public final PassportReader session;

	public EventHandler(PassportReader session, int kind) {
		this.kind = kind;
		this.session = session;
	}

	@Override
	public final Object invoke(final Object obj) {
		switch(kind) {
			case 0: {
				TaskState it = (TaskState)obj;
				Intrinsics.checkNotNullParameter(it, "it");
				// State is stored before the status handler runs, so the handler already sees the
				// new value.
				session.state = it;
				ScreenActionHandler cb = (ScreenActionHandler) session.status;
				if(cb != null) {
					cb.invoke(it);
				}
				break;
			}
			case 1: {
				TaskState it = (TaskState)obj;
				Intrinsics.checkNotNullParameter(it, "it");
				session.state = it;
				ScreenActionHandler cb = (ScreenActionHandler) session.status;
				if(cb != null) {
					cb.invoke(it);
				}
				break;
			}
			case 2: {
				j_2 result = (j_2)obj;
				Intrinsics.checkNotNullParameter(result, "<destruct>");
				WorkflowFullInfo info = ((WorkflowWithFullInfo)result.j).fullInfo;
				// Pairs the workflow state with its update time for either updateState or log.
				DatedState newState = new DatedState(info.state, info.updateTime);
				boolean terminal = MapValueExtractorsKt.isTerminalState(info.state);
				if(!terminal) {
					CertificateRequestProcess pending = (CertificateRequestProcess) session.pending;
					boolean started = pending.started;
					// Later DatedState results from the pending process arrive through kind 3 and
					// update the state again.
					pending.start(new EventHandler(session, 3));
					session.updateState(newState);
				} else {
					session.log = newState;
					// Terminal: with no channel, the flow ends (startReading); with one, wait for the chain and
					// forward it through kind 4.
					if((ScreenActionHandler) session.channel == null) {
						session.startReading();
					} else {
						Callback handler = new EventHandler(session, 4);
						((ChainLoader) session.worker).attachListener(handler);
					}
				}
				break;
			}
			case 3: {
				DatedState it = (DatedState)obj;
				Intrinsics.checkNotNullParameter(it, "it");
				session.updateState(it);
				break;
			}
			default: {
				// Kind 4 is only created in kind 2, after channel has been checked as non-null.
				WorkflowsWithWizard it = (WorkflowsWithWizard)obj;
				Intrinsics.checkNotNullParameter(it, "it");
				((ScreenActionHandler) session.channel).invoke(it);
				break;
			}
		}

		return kotlin.Unit.INSTANCE;
	}
}
