/*
 * Coordinates the sub-controllers of one indexed workflow. Each one is built from the given stores
 * and factories and wired back through SubprocessListener or ActionAdapter callbacks. Their
 * results become SigningState values in updateState, which stores the state and forwards it to the
 * optional listener. Workflow info from stateCall drives restartWith. restartWith resets every
 * controller and starts only the one that matches the new workflow state. close closes all
 * controllers.
 */
package app.state;

import app.callback2.ActionAdapter;
import app.callbacks2.ComponentProvider;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.callbacks2.IntComponentFactory;
import app.velrilor.CallbackDispatcher;
import app.velrilor.TaskRunner;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.FullWorkflowRunner;
import app.signing.state.Finished;
import app.signing.state.Idle;
import app.signing.state.Review;
import app.signing.state.SigningState;
import app.signing.state.Stopped;
import app.task2.ReviewDescriptionTask;
import app.util5.MapValueExtractorsKt;
import app.workflow2.RunController;
import holders.ContractorHolder;
import esign.session.SigningSession;
import loading.FetchSession;
import android.app.DatedState;
import registration.WorkflowController;
import kotlin.jvm.internal.Intrinsics;

public final class SubprocessWorkflow implements AutoCloseable {
    /**
     * Receives every state passed to updateState; while null, states are only stored.
     */
    public ActionAdapter listener;
    /**
     * Last input to restartWith, used to ignore a repeated equal state.
     */
    public DatedState lastInput;
    /**
     * Can be null. cancelFetch then does nothing, and the fetch session gets a null value when
     * restartWith hands over the task.
     */
    public final ActionAdapter task;
    public final ChainLoader fetchCall;
    public final RunController infoCall;
    public final FullWorkflowRunner stateCall;
    public final CertificateRequestProcess dispatchCall;
    public final FetchSession infoProcessor;
    public final WorkflowController processor;
    public final ContractorHolder errorHandler;
    public final ReviewDescriptionTask dataLoader;
    public final SigningSession chainProcessor;
    /**
     * Starts as Idle and is replaced on every updateState.
     */
    public SigningState state;

    public SubprocessWorkflow(int index, DatedState datedState,
                              ComponentProvider storeA, ContextSupplier storeB, ContextSupplier storeC,
                              ContextSupplier storeD, ContextSupplier storeE, ContextSupplier storeF,
                              ContextSupplier storeG, ContextSupplier storeH,
                              ContextFunction factoryA, IntComponentFactory factoryB,
                              IntComponentFactory factoryC, ContextFunction factoryD,
                              ContextFunction factoryE, ContextFunction factoryF,
                              ContextFunction factoryG, ContextFunction factoryH,
                              ContextFunction factoryI, ContextFunction factoryJ, ActionAdapter onFinish) {
        this.task = onFinish;
        // All four calls come from factories with the same index and are closed in close.
        this.fetchCall = (ChainLoader) factoryB.create(index);
        this.infoCall = (RunController) factoryD.invoke(index);
        this.stateCall = (FullWorkflowRunner) factoryG.invoke(index);
        this.dispatchCall = (CertificateRequestProcess) factoryI.invoke(index);
        this.infoProcessor = new FetchSession(index, storeF, storeG, factoryB, factoryD, factoryG);
        this.processor = new WorkflowController(index, storeB, storeC, storeF, factoryA, factoryH, factoryC, factoryE, factoryJ);
        this.errorHandler = new ContractorHolder(index, storeF, factoryG);
        this.dataLoader = new ReviewDescriptionTask(index, storeH, factoryG);
        this.chainProcessor = new SigningSession(index, storeA, storeB, storeD, storeE, storeF, factoryA, factoryE, factoryF, factoryG, factoryJ);
        this.state = Idle.INSTANCE;
        // Each controller reports through its own listener mode: 0, 1, 2 and 3 here, then 4 for
        // stateCall.
        this.infoProcessor.state = new SubprocessListener(this, 0);
        this.processor.methodsClient = new ActionAdapter(1, this, SubprocessWorkflow.class, "handleSubprocessUpdateWorkflowState",
                "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 14);
        this.processor.state = new SubprocessListener(this, 1);
        this.errorHandler.extra = new SubprocessListener(this, 2);
        this.chainProcessor.coroutineScope = new ActionAdapter(1, this, SubprocessWorkflow.class, "handleSubprocessUpdateWorkflowState",
                "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 15);
        this.chainProcessor.resultListener = new SubprocessListener(this, 3);
        // A terminal starting state with no onFinish action finishes at once with Finished(true).
        if (MapValueExtractorsKt.isTerminalState(datedState.state) && onFinish == null) {
            this.updateState(new Finished(true));
        }
        // Attached last, so any result it delivers finds the other handlers already wired.
        this.stateCall.attach(new SubprocessListener(this, 4));
    }

    @Override
    public final void close() throws Exception {
        // Closed in declaration order. An exception from one close stops the rest from closing.
        this.fetchCall.close();
        this.infoCall.close();
        this.stateCall.close();
        this.dispatchCall.close();
        this.infoProcessor.close();
        this.processor.close();
        this.errorHandler.close();
        this.dataLoader.close();
        this.chainProcessor.close();
    }

    /**
     * Stores the state before notifying, so a listener that reads state sees the new value.
     */
    public final void updateState(SigningState signingState) {
        this.state = signingState;
        ActionAdapter actionAdapter = this.listener;
        if (actionAdapter != null) {
            actionAdapter.h(signingState);
        }
    }

    public final void cancelFetch() {
        ActionAdapter actionAdapter = this.task;
        if (actionAdapter == null) {
            return;
        }
        ChainLoader chainLoader = this.fetchCall;
        chainLoader.cancel();
        // The cancelled loader is given a CallbackDispatcher in mode 4 that holds the task.
        chainLoader.attachListener(new CallbackDispatcher(4, actionAdapter));
    }

    /**
     * Resets every handler, then starts only the handler that matches the new state. The whole
     * reset is skipped when Intrinsics.areEqual holds for lastInput and datedState.
     */
    public final void restartWith(DatedState datedState) {
        if (Intrinsics.areEqual(this.lastInput, datedState)) {
            return;
        }
        // Stored before the reset, so a repeated call with an equal state skips the reset even
        // when the first call fails.
        this.lastInput = datedState;
        FetchSession fetchSession = this.infoProcessor;
        fetchSession.subscriber = null;
        fetchSession.value = null;
        fetchSession.query = null;
        fetchSession.chain = null;
        fetchSession.handler.cancel();
        RunController runController = (RunController) fetchSession.listener;
        runController.cancel();
        fetchSession.resource.cancel();
        WorkflowController workflowController = this.processor;
        workflowController.reset();
        ContractorHolder contractorHolder = this.errorHandler;
        contractorHolder.result = null;
        ((FullWorkflowRunner) contractorHolder.aux).cancel();
        ReviewDescriptionTask reviewDescriptionTask = this.dataLoader;
        reviewDescriptionTask.callback = null;
        reviewDescriptionTask.description = null;
        reviewDescriptionTask.state = null;
        reviewDescriptionTask.session.cancel();
        reviewDescriptionTask.job.cancel();
        SigningSession signingSession = this.chainProcessor;
        signingSession.reset();
        // Branches on the WorkflowState ordinal, so reordering that enum changes which branch
        // runs.
        switch (datedState.state.ordinal()) {
            case 0:
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                // Stopping states show Stopped and cancel the fetch.
                this.updateState(Stopped.INSTANCE);
                this.cancelFetch();
                return;
            case 1:
            case 3:
            case 4:
            case 6:
                // Info states cancel the dispatch and start the fetch session.
                this.dispatchCall.cancel();
                // subscriber was cleared at the start of the reset, so this return is taken only
                // if something set it again in between.
                if (fetchSession.subscriber != null) {
                    return;
                }
                fetchSession.value = this.task;
                boolean requested = runController.requested;
                runController.setCallback(new TaskRunner(1, fetchSession));
                // The INFO stage is set before the Idle notice, so the session is marked busy when
                // the listener runs.
                fetchSession.subscriber = WorkflowStage.INFO;
                SubprocessListener subprocessListener = (SubprocessListener) fetchSession.state;
                if (subprocessListener != null) {
                    // The session's listener is the mode-0 SubprocessListener set in the
                    // constructor, so this becomes updateState(Idle).
                    subprocessListener.h(Idle.INSTANCE);
                    return;
                }
                return;
            case 5:
                // Requests the external task's data only when no phase (result) is set; it was
                // nulled earlier in this method.
                if (contractorHolder.result == null) {
                    contractorHolder.requestExternalData();
                }
                this.cancelFetch();
                return;
            case 13:
                if (workflowController.decryptState == null) {
                    workflowController.requestDocuments(false);
                }
                this.cancelFetch();
                return;
            case 14:
                // Shows Review(null) first. When the description arrives as a string s, mode 5
                // replaces it with Review(s).
                this.updateState(new Review(null));
                reviewDescriptionTask.execute(new SubprocessListener(this, 5));
                this.cancelFetch();
                return;
            case 21:
                // Task info is fetched only when the signing session has no state; the reset above
                // is expected to clear it.
                if (signingSession.state == null) {
                    signingSession.fetchTaskInfo(false);
                }
                this.cancelFetch();
                return;
            default:
                throw new A2.o_2();
        }
    }
}
