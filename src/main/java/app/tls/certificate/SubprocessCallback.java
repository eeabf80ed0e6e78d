/*
 * Turns what the controller's subprocesses, caches and timer deliver into work for
 * SubprocessController, with one class covering several behaviours picked by an integer variant.
 * Variants 0 to 4 wrap or pass on a subprocess result and hand it to emit. Variant 5 reacts to a
 * workflow loaded by the output cache. Variants 6 and 7 feed a dated state into
 * handleSubprocessUpdateWorkflowState, and the default case hands a loaded workflow list to the
 * bootstrap session. Every branch returns Unit.INSTANCE, and each instance keeps the controller it
 * was built with.
 */
package app.tls.certificate;

import Ia.j_2;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.chain.CertificateRequestProcess;

import app.document2.AuthenticationData;

import app.step.AuthenticationStep;
import app.step.AvailabilityStep;
import app.step.FlagStep;
import app.step.ProgressEvent;
import app.step.ProgressStep;
import app.step.ResultEvent;
import app.step.ResultStep;
import app.step.BravaRioStep;

import app.util5.MapValueExtractorsKt;

import android.app.DatedState;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowsWithWizard;

// Lambdas from SubprocessController.
public final class SubprocessCallback implements request.Callback {
    /**
     * Picks the branch of h: values 0 to 7 have their own case, and any other value, such as the 8
     * the controller uses, falls to the default.
     */
    public final int variant;
    /**
     * Receives every step and state change this callback produces.
     */
    public final SubprocessController controller;

    public SubprocessCallback(final SubprocessController controller, final int variant) {
        this.variant = variant;
        this.controller = controller;
    }

    /** Started as a one-argument function by the request process; the same as {@link #h}. */
    @Override
    public final Object invoke(Object value) {
        return h(value);
    }

    /**
     * Each branch casts its argument to the type its source delivers, so an instance must only be
     * attached where that type arrives, or the cast fails. A null argument fails fast at
     * checkNotNullParameter in every branch except 4.
     */
    @Override
    public final Object h(final Object o) {
        switch (this.variant) {
            // Installed on subprocessA, which reports authentication data; the data is wrapped as
            // an AuthenticationStep.
            case 0: {
                final SubprocessController subprocessController = this.controller;
                final AuthenticationData authenticationData = (AuthenticationData) o;
                Intrinsics.checkNotNullParameter(authenticationData, "it");
                final AuthenticationStep event = new AuthenticationStep(authenticationData);
                subprocessController.emit(event);
                return Unit.INSTANCE;
            }
            // Installed on the session, whose argument is already a BravaRioStep and goes to emit
            // unchanged. An example is the IdleState the controller sends when information
            // gathering starts.
            case 1: {
                final SubprocessController subprocessController2 = this.controller;
                final BravaRioStep event2 = (BravaRioStep) o;
                Intrinsics.checkNotNullParameter(event2, "it");
                subprocessController2.emit(event2);
                return Unit.INSTANCE;
            }
            case 2: {
                final SubprocessController subprocessController3 = this.controller;
                final ResultEvent resultEvent = (ResultEvent) o;
                Intrinsics.checkNotNullParameter(resultEvent, "it");
                subprocessController3.emit(new ResultStep(resultEvent));
                return Unit.INSTANCE;
            }
            case 3: {
                final SubprocessController subprocessController4 = this.controller;
                final ProgressEvent progressEvent = (ProgressEvent) o;
                Intrinsics.checkNotNullParameter(progressEvent, "it");
                final ProgressStep progressStep = new ProgressStep(progressEvent);
                subprocessController4.emit(progressStep);
                return Unit.INSTANCE;
            }
            case 4: {
                // Used with scheduler.waitForExternalTask; the Boolean it delivers is unboxed and
                // reported as a FlagStep.
                final boolean b = (Boolean) o;
                this.controller.emit(new FlagStep(b));
                return Unit.INSTANCE;
            }
            case 5: {
                final j_2 result3 = (j_2) o;
                Intrinsics.checkNotNullParameter(result3, "<destruct>");
                final WorkflowWithFullInfo workflow = (WorkflowWithFullInfo) result3.j;
                // Only the state and update time of the loaded workflow are kept, so the result
                // can be compared with the controller's currentState.
                final DatedState datedState2 = new DatedState(workflow.fullInfo.state, workflow.fullInfo.updateTime);
                // While the workflow is not terminal, the timer is started with variant 7 so the
                // states it reports later take the same path, and the loaded state is applied at
                // once.
                if (!MapValueExtractorsKt.isTerminalState(datedState2.state)) {
                    final CertificateRequestProcess timer = this.controller.timer;
                    final boolean started = timer.started;
                    timer.start(new SubprocessCallback(this.controller, 7));
                    this.controller.handleSubprocessUpdateWorkflowState(datedState2);
                }
                else {
                    // A terminal state is stored directly, without going through
                    // handleSubprocessUpdateWorkflowState, so no subprocess is reset and no
                    // CompletedState is emitted here.
                    this.controller.currentState = datedState2;
                    final SubprocessController subprocessController5 = this.controller;
                    // With no bootstrap session the controller reports that it is not available.
                    // Otherwise variant 8 waits for the input chain and passes its result on.
                    if (subprocessController5.bootstrapSession == null) {
                        subprocessController5.emit(new AvailabilityStep(false));
                    }
                    else {
                        subprocessController5.inputCache.attachListener(new SubprocessCallback(subprocessController5, 8));
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Variant 6 is given to subprocessA for workflow state ordinal 12, and variant 7
                // to the timer; both apply the state the same way.
                final DatedState datedState1 = (DatedState) o;
                Intrinsics.checkNotNullParameter(datedState1, "it");
                this.controller.handleSubprocessUpdateWorkflowState(datedState1);
                return Unit.INSTANCE;
            }
            case 7: {
                final DatedState stateA = (DatedState) o;
                Intrinsics.checkNotNullParameter(stateA, "it");
                this.controller.handleSubprocessUpdateWorkflowState(stateA);
                return Unit.INSTANCE;
            }
            // Reached by variant 8, which the controller only creates after checking that
            // bootstrapSession is not null, so the invoke call has a receiver.
            default: {
                final WorkflowsWithWizard it = (WorkflowsWithWizard) o;
                Intrinsics.checkNotNullParameter(it, "it");
                this.controller.bootstrapSession.invoke(it);
                return Unit.INSTANCE;
            }
        }
    }
}
