/*
 * Callback that serves several steps of a CertRequestFlow, chosen by id. Ids 0 and 1 publish a
 * Result, and the default id wraps a string in a Review and publishes it. Id 2 handles a loaded
 * workflow. For a non-terminal state it starts the request process with an id 3 handler and
 * applies the state. For a terminal one it records the stage and either publishes Finished(false)
 * when there is no request, or attaches an id 4 listener to the primary loader. Id 4 forwards the
 * loaded workflows to the flow's request lambda.
 */
package app.task2;

import Ia.j_2;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.DispatchingLambda;

import app.chain.ChainLoader;
import app.chain.CertificateRequestProcess;

import app.auth.flow.CertRequestFlow;

import android.app.DatedState;
import android.app.WorkflowFullInfo;
import android.app.WorkflowState;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

import state.Finished;
import state.Result;
import state.Review;

import app.util5.MapValueExtractorsKt;

public final class EventHandler implements request.Callback {

    public final int id;

    public final CertRequestFlow flow;

    public EventHandler(CertRequestFlow flow, int id) {
        this.id = id;
        this.flow = flow;
    }

    /** Started as a one-argument function by the request process; the same as {@link #h}. */
    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    @Override
    public final Object h(Object obj) {
        switch (id) {
            case 0: {
                Result it = (Result) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                this.flow.publishState(it);
                return Unit.INSTANCE;
            }
            // Identical to case 0.
            case 1: {
                Result it = (Result) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                this.flow.publishState(it);
                return Unit.INSTANCE;
            }
            case 2: {
                j_2 it = (j_2) obj;
                Intrinsics.checkNotNullParameter(it, "<destruct>");
                // The first component of the j_2 value is the workflow with its full info.
                WorkflowFullInfo fullInfo = ((WorkflowWithFullInfo) it.j).fullInfo;
                WorkflowState state = fullInfo.state;
                // Pairs the workflow state with its update time so later steps see both.
                DatedState datedState = new DatedState(state, fullInfo.updateTime);
                boolean terminal = MapValueExtractorsKt.isTerminalState(state);
                CertRequestFlow flow = this.flow;
                if (!terminal) {
                    // Non-terminal: the process reports further states to an id 3 handler, and the
                    // current state is applied at once as well.
                    CertificateRequestProcess handler = (CertificateRequestProcess) flow.handler;
                    boolean started = handler.started;
                    handler.start(new EventHandler(flow, 3));
                    flow.applyState(datedState);
                } else {
                    // Terminal: the stage is stored before the result is published or the loader
                    // is asked for more.
                    flow.stage = datedState;
                    if (flow.request == null) {
                        flow.publishState(new Finished(false));
                    } else {
                        EventHandler listener = new EventHandler(flow, 4);
                        ((ChainLoader) flow.primary).attachListener(listener);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                DatedState it = (DatedState) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                this.flow.applyState(it);
                return Unit.INSTANCE;
            }
            case 4: {
                // Reached from the primary loader; the flow's request must be a DispatchingLambda
                // here.
                WorkflowsWithWizard it = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                ((DispatchingLambda) this.flow.request).h(it);
                return Unit.INSTANCE;
            }
            // Any id above 4 treats the value as a string and publishes it as a Review.
            default: {
                String it = (String) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                Review review = new Review(it);
                this.flow.publishState(review);
                return Unit.INSTANCE;
            }
        }
    }
}
