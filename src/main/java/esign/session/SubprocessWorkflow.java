/*
 * Coordinates the sub-steps of an electronic signing run for one signing id. The constructor
 * builds the request, loader, session and timer components and three sub-steps: a signing
 * Workflow, a decline AuthFlowPresenter and a SigningSession. It wires each of them back to this
 * object through Forwarder and FunctionRef callbacks. Workflow states arrive from the session
 * runner or from the sub-steps; handleState resets every sub-step and starts the one that fits the
 * new state. Progress reaches the outside through emit.
 */
package esign.session;

import app.actions.ActionDispatcher;

import app.auth.flow.AuthFlowPresenter;

import app.auth.flow.FunctionRef;

import app.callback.NoWhenBranchException;

import app.callback2.ActionAdapter;

import app.callbacks2.ReflectiveFactory2;

import app.callbacks2.ReflectiveMapper1;

import app.chain.CertificateRequestProcess;

import app.chain.ChainLoader;

import app.chain.FullWorkflowRunner;

import app.chain.WorkflowStateProcess;

import app.dispatch.CallbackDispatcher;

import app.request3.DiagnosticReporter;

import app.util5.MapValueExtractorsKt;

import app.workflow2.RequestRunner;

import app.workflow2.RunController;

import esign.substep.SubstepCompletion;

import esign.substep.SubstepEvent;

import esign.substep.SubstepInitial;

import esign.substep.SubstepNone;

import esign.substep.SubstepStarted;

import android.app.DatedState;
import kotlin.jvm.internal.Intrinsics;

/**
 * Рабочий процесс электронной подписи
 */
public final class SubprocessWorkflow implements AutoCloseable {

    /**
     * Обработчик последнего отправленного события
     */
    public ActionAdapter listener;

    /**
     * Последнее обработанное состояние процесса
     */
    public DatedState lastState;

    /**
     * Обработчик, получающий данные процессов
     */
    public final ActionAdapter finishCallback;

    public final ChainLoader requests;

    public final RunController loader;

    public final FullWorkflowRunner sessions;

    /**
     * Forwarder kind 3 starts this timer for non-terminal states, and handleState cancels it for
     * the states that start the signing workflow.
     */
    public final CertificateRequestProcess timer;

    /**
     * Built with the reflective factories, so it runs as kind 0 and reports through the kind 0
     * Forwarder.
     */
    public final Workflow signing;

    public final AuthFlowPresenter stepper;

    public final SigningSession reader;

    /**
     * Последнее отправленное событие
     */
    public SubstepEvent pending;

    /**
     * Every component is created from its factory with the same signing id, so all sub-steps
     * address one workflow. The sub-steps are wired before the session runner is attached, so any
     * update that reaches the kind 3 forwarder finds them ready.
     */
    public SubprocessWorkflow(int signingId, DatedState state,
                              ReflectiveFactory2 session, ReflectiveFactory2 fileStore,
                              ReflectiveFactory2 pages, ReflectiveFactory2 auth,
                              ReflectiveFactory2 logger, ReflectiveFactory2 store,
                              ReflectiveMapper1 service, ReflectiveMapper1 requestsFactory,
                              ReflectiveMapper1 loaderFactory, ReflectiveMapper1 runnerFactory,
                              ReflectiveMapper1 view, ReflectiveMapper1 sessionsFactory,
                              ReflectiveMapper1 timerFactory, ReflectiveMapper1 stepFactory,
                              ActionAdapter callback) {
        this.finishCallback = callback;
        this.requests = (ChainLoader) requestsFactory.invoke(signingId);
        this.loader = (RunController) loaderFactory.invoke(signingId);
        this.sessions = (FullWorkflowRunner) sessionsFactory.invoke(signingId);
        this.timer = (CertificateRequestProcess) timerFactory.invoke(signingId);
        this.signing = new Workflow(signingId, logger, store, requestsFactory, loaderFactory, sessionsFactory);
        this.stepper = new AuthFlowPresenter(signingId, logger, runnerFactory, stepFactory);
        AuthFlowPresenter stepper = this.stepper;
        this.reader = new SigningSession(signingId, session, fileStore, pages, auth, logger,
                service, runnerFactory, view, sessionsFactory, stepFactory);

        // Set before any wiring, so pending is never null, even before any sub-step reports.
        this.pending = SubstepInitial.INSTANCE;
        this.signing.callback = new Forwarder(this, 0);
        stepper.pending = new FunctionRef(1, this, SubprocessWorkflow.class, "handleSubprocessUpdateWorkflowState", "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 26);
        stepper.state = new Forwarder(this, 1);
        SigningSession reader = this.reader;
        reader.coroutineScope = new FunctionRef(1, this, SubprocessWorkflow.class, "handleSubprocessUpdateWorkflowState", "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 27);
        reader.resultListener = new Forwarder(this, 2);

        // A run that is already terminal and has no finish callback completes at once; listener is
        // still null at this point, so emit only records SubstepCompletion(true) in pending.
        if (MapValueExtractorsKt.isTerminalState(state.state) && callback == null) {
            this.emit(new SubstepCompletion(true));
        }

        sessions.attach(new Forwarder(this, 3));
    }

    /**
     * Освободить ресурсы
     */
    @Override
    public final void close() throws Exception {
        requests.close();
        loader.close();
        sessions.close();
        timer.close();
        signing.close();
        stepper.close();
        reader.close();
    }

    /**
     * Сохранить и передать событие подпроцесса
     */
    public final void emit(SubstepEvent result) {
        // The event is stored before the listener is notified, so a listener that reads pending
        // sees this event; without a listener the event is only stored.
        pending = result;
        ActionAdapter listener = this.listener;
        if (listener != null) {
            listener.invoke(result);
        }
    }

    /**
     * Перезапустить запросы основного рабочего процесса
     */
    public final void resetRequests() {
        ActionAdapter finishCallback = this.finishCallback;
        // Without a finish callback there is nothing to re-attach, so the requests are left as
        // they are.
        if (finishCallback == null) {
            return;
        }
        ChainLoader requests = this.requests;
        requests.cancel();
        requests.attachListener(new CallbackDispatcher(25, finishCallback));
    }

    /**
     * The signing steps report the workflow's new state; it is handled like any other state.
     */
    public final void handleSubprocessUpdateWorkflowState(DatedState state) {
        this.handleState(state);
    }

    /**
     * Обновить состояние действующего рабочего процесса
     */
    public final void handleState(DatedState state) {
        // A state equal to lastState under a null-safe comparison is ignored completely, so
        // repeated reports of one state do not restart the sub-steps.
        if (!Intrinsics.areEqual(this.lastState, state)) {
            this.lastState = state;
            // Every sub-step is reset before the switch. The signing workflow's fields are cleared
            // and its requests, loader and sessions cancelled. The decline step's view is cleared
            // and its runner and step cancelled. The reader is reset. Only the branch chosen below
            // can leave a sub-step active.
            Workflow signing = this.signing;
            signing.phase = null;
            signing.pending = null;
            signing.message = null;
            signing.code = null;
            signing.result = null;
            signing.success = false;
            signing.requests.cancel();
            RunController signingLoader = signing.loader;
            signingLoader.cancel();
            signing.sessions.cancel();
            AuthFlowPresenter stepper = this.stepper;
            stepper.view = null;
            RequestRunner runner = (RequestRunner) stepper.logger;
            runner.cancel();
            ((WorkflowStateProcess) stepper.step).cancel();
            SigningSession reader = this.reader;
            reader.reset();
            // Branches on the ordinal of the workflow state; every ordinal from 0 to 21 has a
            // branch, and any other ordinal throws NoWhenBranchException.
            switch (state.state.ordinal()) {
                case 0:
                case 2:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    // States with no sub-step: SubstepNone is emitted and the finish callback is
                    // re-attached to the requests.
                    this.emit(SubstepNone.INSTANCE);
                    this.resetRequests();
                    return;
                case 1:
                case 3:
                case 4:
                case 6: {
                    // These states run the signing workflow: the timer stops, the finish callback
                    // becomes the workflow's pending action, the loader gets an ActionDispatcher
                    // for the workflow, and the phase moves to INFO. Unlike the other branches,
                    // this one does not call resetRequests.
                    this.timer.cancel();
                    if (signing.phase != null) {
                        break;
                    }

                    signing.pending = this.finishCallback;
                    boolean replace = signingLoader.requested;

                    signingLoader.setCallback(new ActionDispatcher(16, signing));
                    signing.phase = StepState.INFO;
                    Forwarder forwarder = (Forwarder) signing.callback;
                    if (forwarder != null) {
                        forwarder.h(SubstepInitial.INSTANCE);
                    }
                    break;
                }
                case 7:
                    // The decline step starts its documents fetch with a kind 2 DocumentsHandler,
                    // moves its view to FETCH_DOCUMENTS and passes SubstepStarted to its
                    // Forwarder.
                    if (stepper.view == null) {
                        ((DiagnosticReporter) stepper.resource).logInfo("Подписание: запрос списка документов для отказа от подписания");
                        boolean force = runner.started;
                        runner.attachCallback(new DocumentsHandler(stepper, 2));
                        stepper.view = WorkflowStep.FETCH_DOCUMENTS;
                        Forwarder stateForwarder = (Forwarder) stepper.state;
                        if (stateForwarder != null) {
                            stateForwarder.h(SubstepStarted.INSTANCE);
                        }
                    }

                    this.resetRequests();
                    return;
                case 21:
                    // Task info is fetched only if the reader has no state after its reset.
                    if (reader.state == null) {
                        reader.fetchTaskInfo(false);
                    }

                    this.resetRequests();
                    return;
                default:
                    throw new NoWhenBranchException();
            }
        }
    }

}
