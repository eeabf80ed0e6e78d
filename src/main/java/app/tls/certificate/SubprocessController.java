/*
 * Runs one certificate request. The constructor builds the caches, timer, scheduler, session and
 * three subprocesses from factory callbacks and wires their listeners back to this controller,
 * which turns what they report into BravaRioStep events through emit. The output cache is attached
 * last; the workflow state it loads drives handleSubprocessUpdateWorkflowState, which clears every
 * subprocess and then starts the work that fits the new state. lastEvent holds the latest step,
 * and activeSession receives steps only while it is set. close releases the owned components.
 */
package app.tls.certificate;

import A2.o_2;

import kotlin.jvm.internal.Intrinsics;

import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.FullWorkflowRunner;
import app.chain.WorkflowStateProcess;

import registration.WorkflowController;

import app.step.AvailabilityStep;
import app.step.CompletedState;
import app.step.IdleState;
import app.step.BravaRioStep;

import app.callbacks2.DispatchLambda;
import app.callbacks2.ReflectiveMapper1;

import app.util5.MapValueExtractorsKt;

import android.app.DatedState;

import app.flow.ResourceWrapper;

import app.auth.flow.CertRequestFlow;

import app.presentation.bridge.ScreenActionHandler;

import app.auth5.ActionHandler;

import request.Callback;

import app.task.ManagedResource;

import app.certificate3.CertificateSession;

import app.certificate.CertFetchTask;

import app.crypto5.SimpleCryptoJob;

import app.drm.CertRequestTask;
import app.drm.StorageResourceCloser;

public final class SubprocessController implements AutoCloseable {

    /**
     * Made by callbacks16 from the request id. cancelPending restarts it, and variant 8 attaches
     * to it to wait for the bootstrap input.
     */
    public final ChainLoader inputCache;
    /**
     * Made by callbacks17; once attached in the constructor, it delivers the loaded workflow to
     * variant 5.
     */
    public final FullWorkflowRunner outputCache;
    /**
     * Made by callbacks18. Variant 5 starts it while the workflow is not terminal, and it is
     * cancelled when information gathering begins.
     */
    public final CertificateRequestProcess timer;
    public final ResourceWrapper scheduler;

    /**
     * Each component is built with the request id and the factories it needs. Several factories,
     * such as callbacks8, callbacks12, callbacks16 and callbacks17, go to more than one component.
     */
    public SubprocessController(final int requestId,
                         final DatedState transportRegistration,
                         final DispatchLambda callbacks1,
                         final ReflectiveMapper1 callbacks2,
                         final ReflectiveMapper1 callbacks3,
                         final ReflectiveMapper1 callbacks4,
                         final ReflectiveMapper1 callbacks5,
                         final ReflectiveMapper1 callbacks6,
                         final DispatchLambda callbacks7,
                         final DispatchLambda callbacks8,
                         final DispatchLambda callbacks9,
                         final DispatchLambda callbacks10,
                         final DispatchLambda callbacks11,
                         final DispatchLambda callbacks12,
                         final DispatchLambda callbacks13,
                         final DispatchLambda callbacks14,
                         final DispatchLambda callbacks15,
                         final ReflectiveMapper1 callbacks16,
                         final ReflectiveMapper1 callbacks17,
                         final ReflectiveMapper1 callbacks18,
                         final ReflectiveMapper1 callbacks19,
                         final ReflectiveMapper1 callbacks20,
                         final ReflectiveMapper1 callbacks21,
                         final ReflectiveMapper1 callbacks22,
                         final Callback bootstrapSession) {
        this.bootstrapSession = bootstrapSession;
        // callbacks16 and callbacks17 are invoked again with the same id inside SubprocessSession
        // to make its input and output channels.
        this.inputCache = (ChainLoader)callbacks16.invoke(requestId);
        this.outputCache = (FullWorkflowRunner)callbacks17.invoke(requestId);
        this.timer = (CertificateRequestProcess)callbacks18.invoke(requestId);
        this.subprocessA = new WorkflowController(requestId, callbacks1, callbacks2, callbacks3, callbacks4, callbacks5, callbacks6, callbacks12, callbacks13);
        this.session = new SubprocessSession(requestId, callbacks12, callbacks14, callbacks16, callbacks17);
        this.scheduler = new ResourceWrapper(callbacks15::a);
        this.subprocessB = new CertRequestFlow(requestId, callbacks7, callbacks8, callbacks9, callbacks11, callbacks12, callbacks19, callbacks20);
        this.subprocessC = new CertRequestFlow(requestId, callbacks8, callbacks10, callbacks12, callbacks21, callbacks22);
        // Stays idle until a subprocess or a state change emits something.
        this.lastEvent = IdleState.INSTANCE;

        // Each listener converts its subprocess's output into a step and emits it. subprocessB and
        // subprocessC also get handlers that call handleSubprocessUpdateWorkflowState with the
        // states they produce.
        final SubprocessCallback subprocessAListener = new SubprocessCallback(this, 0);
        this.subprocessA.listener = subprocessAListener;
        final SubprocessCallback sessionListener = new SubprocessCallback(this, 1);
        this.session.listener = sessionListener;
        final ScreenActionHandler subprocessBStateHandler = new ScreenActionHandler(1, this, SubprocessController.class, "handleSubprocessUpdateWorkflowState", "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 16);
        this.subprocessB.pendingState = subprocessBStateHandler;
        final SubprocessCallback subprocessBSink = new SubprocessCallback(this, 2);
        this.subprocessB.sink = subprocessBSink;
        final ScreenActionHandler subprocessCStateHandler = new ScreenActionHandler(1, this, SubprocessController.class, "handleSubprocessUpdateWorkflowState", "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 17);
        this.subprocessC.task = subprocessCStateHandler;
        final SubprocessCallback subprocessCSession = new SubprocessCallback(this, 3);
        this.subprocessC.session = subprocessCSession;
        // activeSession is still null during construction, so this AvailabilityStep(true) is only
        // recorded in lastEvent.
        final boolean terminalState = MapValueExtractorsKt.isTerminalState(transportRegistration.state);
        if (terminalState) {
            final Callback bootstrapEvent = this.bootstrapSession;
            if (bootstrapEvent == null) {
                this.emit(new AvailabilityStep(true));
            }
        }
        // Attached only after every subprocess and listener is wired, because variant 5 may reset
        // and start them as soon as a workflow arrives.
        final SubprocessCallback outputListener = new SubprocessCallback(this, 5);
        this.outputCache.attach(outputListener);
    }

    public final SubprocessSession session;
    public final WorkflowController subprocessA;
    /**
     * Receives emitted steps; while null, steps are only kept in lastEvent.
     */
    public Callback activeSession;

    public final CertRequestFlow subprocessB;
    /**
     * The last workflow state applied; it is used to skip duplicates, and variant 5 sets it
     * directly for terminal states.
     */
    public DatedState currentState;
    public final CertRequestFlow subprocessC;
    // Last event generated by the controller
    public BravaRioStep lastEvent;

    /**
     * May be null. When set, it receives the loaded workflow list instead of the controller
     * reporting availability.
     */
    public final Callback bootstrapSession;

    /**
     * The step is recorded before it is forwarded, so lastEvent is updated even when no receiver
     * is set.
     */
    public final void emit(final BravaRioStep event) {
        this.lastEvent = event;
        if (this.activeSession != null) {
            this.activeSession.invoke(event);
        }
    }

    /**
     * Restarts the input chain for the bootstrap session, if there is one.
     */
    public final void cancelPending() {
        final Callback listener = this.bootstrapSession;
        if (listener == null) {
            return;
        }
        // The pending load is cancelled before a new ActionHandler wrapping the bootstrap session
        // is attached.
        final ChainLoader inputCache = this.inputCache;
        inputCache.cancel();
        final ActionHandler listenerA = new ActionHandler(10, listener);
        inputCache.attachListener(listenerA);
    }

    public final void handleSubprocessUpdateWorkflowState(final DatedState datedState) {
        // A state equal to the current one is ignored, so repeated reports of the same state don't
        // tear down running work. On the first call currentState is null and the method goes on.
        if (Intrinsics.areEqual(this.currentState, datedState)) {
            return;
        }
        this.currentState = datedState;
        // Every subprocess, the session and the scheduler have their fields cleared and pending
        // work cancelled before the new state is acted on.
        this.subprocessA.reset();
        final SubprocessSession subprocessSession = this.session;
        subprocessSession.state = null;
        subprocessSession.pendingCallback = null;
        subprocessSession.label = null;
        subprocessSession.code = null;
        subprocessSession.result = null;
        subprocessSession.complete = false;
        // The session's channels are cancelled, not closed, because the information-gathering case
        // below attaches to the output channel again.
        subprocessSession.inputChannel.cancel();
        final FullWorkflowRunner outputChannel = subprocessSession.outputChannel;
        outputChannel.cancel();
        final ResourceWrapper scheduler = this.scheduler;
        scheduler.holder = null;
        scheduler.delegate = null;
        ((ManagedResource)scheduler.handle).cancel();
        final CertRequestFlow subprocessB = this.subprocessB;
        subprocessB.stage = null;
        ((CertificateSession)subprocessB.primary).cancel();
        ((drm.certificate.CertificateSession)subprocessB.secondary).cancel();
        ((WorkflowStateProcess)subprocessB.task).cancel();
        ((CertFetchTask)subprocessB.session).cancel();
        final CertRequestFlow subprocessC = this.subprocessC;
        subprocessC.pendingState = null;
        subprocessC.sink = null;
        subprocessC.stage = null;
        ((SimpleCryptoJob)subprocessC.primary).cancel();
        ((CertRequestTask)subprocessC.secondary).cancel();
        ((StorageResourceCloser)subprocessC.handler).cancel();
        // Cases are ordinals of the workflow state.
        switch (datedState.state.ordinal()) {
            // These states start no new work: the controller emits CompletedState and restarts the
            // bootstrap input.
            case 0:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 21:
                this.emit(CompletedState.INSTANCE);
                this.cancelPending();
                return;
            // Information gathering. The timer is stopped, the output channel gets a variant 0
            // step handler, the session enters INFO, and its listener emits IdleState. These cases
            // end with break and so skip cancelPending.
            case 1:
            case 3:
            case 4:
            case 6: {
                this.timer.cancel();
                final Object stateA = subprocessSession.state;
                if (stateA != null) {
                    break;
                }
                // With no bootstrap session the pending callback is null, so the session later
                // reports through its listener instead of delivering the workflow list.
                subprocessSession.pendingCallback = (Ya.i) this.bootstrapSession;
                final boolean active = outputChannel.active;
                outputChannel.attach(new SubprocessStepHandler(subprocessSession, 0));
                subprocessSession.state = SubprocessPhase.INFO;
                final SubprocessCallback listener = (SubprocessCallback) subprocessSession.listener;
                if (listener != null) {
                    listener.h(IdleState.INSTANCE);
                }
                break;
            }
            // The scheduler waits for an external task, and its Boolean result is emitted as a
            // FlagStep through variant 4.
            case 2:
            case 20:
                scheduler.waitForExternalTask(new SubprocessCallback(this, 4));
                this.cancelPending();
                return;
            // Ordinal 10 has subprocessB handle the response; ordinal 17 below has subprocessC
            // fetch the reissued TLS data.
            case 10:
                if (subprocessB.stage == null) {
                    subprocessB.handleResponse();
                }
                this.cancelPending();
                return;
            // subprocessA gets variant 6, which sends any state it reports later back into this
            // method.
            case 12:
                this.subprocessA.setCallback(new SubprocessCallback(this, 6));
                this.cancelPending();
                return;
            case 17:
                if (subprocessC.pendingState == null) {
                    subprocessC.fetchReissuedTls();
                }
                this.cancelPending();
                return;
            // Ordinals 0 to 21 all have a case above, so only a higher ordinal reaches this throw.
            default:
                throw new o_2();
        }
    }

    @Override
    public void close() throws Exception {
        // Closes the factory-built caches and the timer first, then the subprocess A, the
        // scheduler, the session and subprocesses B and C.
        this.inputCache.close();
        this.outputCache.close();
        this.timer.close();
        this.subprocessA.close();
        this.scheduler.close();
        this.session.close();
        this.subprocessB.close();
        this.subprocessC.close();
    }

}
