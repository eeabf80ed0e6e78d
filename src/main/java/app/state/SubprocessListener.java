/*
 * Callback adapter that feeds SubprocessWorkflow from its sub-controllers. Most modes wrap the
 * incoming value in a SigningState and pass it to updateState. Mode 4 takes full workflow info and
 * either starts a dispatch and restarts on the new state, or gives the info call a continuation
 * for a terminal state. Mode 6 takes dispatch results back into restartWith, and any other mode
 * forwards a workflow chain to the owner's task.
 */
package app.state;

import Ia.j_2;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.chain.CertificateRequestProcess;
import app.guide.state.DecryptSubstep;
import app.signing.state.ActivityStep;
import app.signing.state.Decrypting;
import app.signing.state.External;
import app.signing.state.Review;
import app.signing.state.Signing;
import app.signing.state.SigningState;
import app.util5.MapValueExtractorsKt;
import app.workflow2.RunController;
import android.app.DatedState;
import android.app.WorkflowFullInfo;
import android.app.WorkflowState;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;
import signing.SigningSubstep;
import ui.numeric.ContinuationRunner;

public final class SubprocessListener implements request.Callback {

    /**
     * 0 passes a SigningState through. 1, 2, 3 and 5 wrap their value as Decrypting, External,
     * Signing and Review. 4 handles workflow info. 6 restarts. Anything else forwards to task.
     */
    public final int caseIndex;

    public final SubprocessWorkflow owner;

    public SubprocessListener(SubprocessWorkflow subprocessWorkflow, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = subprocessWorkflow;
    }

    /** Started as a one-argument function by the request process; the same as {@link #h}. */
    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    @Override
    public final Object h(Object obj) {
        Object result;
        switch (caseIndex) {
            case 0:
                SigningState signingState = (SigningState) obj;
                Intrinsics.checkNotNullParameter(signingState, "it");
                owner.updateState(signingState);
                result = Unit.INSTANCE;
                break;
            case 1:
                DecryptSubstep decryptSubstep = (DecryptSubstep) obj;
                Intrinsics.checkNotNullParameter(decryptSubstep, "it");
                // For example, a DecryptSubstep d from the processor becomes updateState(new
                // Decrypting(d)).
                Decrypting decrypting = new Decrypting(decryptSubstep);
                owner.updateState(decrypting);
                result = Unit.INSTANCE;
                break;
            case 2:
                ActivityStep activityStep = (ActivityStep) obj;
                Intrinsics.checkNotNullParameter(activityStep, "it");
                External external = new External(activityStep);
                owner.updateState(external);
                result = Unit.INSTANCE;
                break;
            case 3:
                SigningSubstep signingSubstep = (SigningSubstep) obj;
                Intrinsics.checkNotNullParameter(signingSubstep, "it");
                Signing signing = new Signing(signingSubstep);
                owner.updateState(signing);
                result = Unit.INSTANCE;
                break;
            case 4:
                j_2 resultWithGroup = (j_2) obj;
                Intrinsics.checkNotNullParameter(resultWithGroup, "<destruct>");
                // The pair's j carries the full info; its state and update time form the
                // DatedState used by both branches.
                WorkflowFullInfo workflowFullInfo = ((WorkflowWithFullInfo) resultWithGroup.j).fullInfo;
                WorkflowState workflowState = workflowFullInfo.state;
                DatedState datedState = new DatedState(workflowState, workflowFullInfo.updateTime);
                // A non-terminal state starts the dispatch with a mode-6 listener before
                // restarting with the same dated state.
                if (!MapValueExtractorsKt.isTerminalState(workflowState)) {
                    CertificateRequestProcess certificateRequestProcess = owner.dispatchCall;
                    boolean started = certificateRequestProcess.started;
                    certificateRequestProcess.start(new SubprocessListener(owner, 6));
                    owner.restartWith(datedState);
                } else {
                    RunController runController = owner.infoCall;
                    boolean requested = runController.requested;
                    // A terminal state leaves restartWith alone and hands the dated state to a
                    // ContinuationRunner on the info call.
                    runController.setCallback(new ContinuationRunner(owner, 9, datedState));
                }
                result = Unit.INSTANCE;
                break;
            case 5:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                Review review = new Review(str);
                owner.updateState(review);
                result = Unit.INSTANCE;
                break;
            case 6:
                DatedState datedState2 = (DatedState) obj;
                Intrinsics.checkNotNullParameter(datedState2, "it");
                // Dispatch results re-enter restartWith, which returns early when Intrinsics.areEqual holds for
                // lastInput and the new state.
                owner.restartWith(datedState2);
                result = Unit.INSTANCE;
                break;
            default:
                WorkflowsWithWizard workflowsWithWizard = (WorkflowsWithWizard) obj;
                Intrinsics.checkNotNullParameter(workflowsWithWizard, "it");
                // task is the owner's onFinish adapter; a null task makes this throw
                // NullPointerException.
                owner.task.h(workflowsWithWizard);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
