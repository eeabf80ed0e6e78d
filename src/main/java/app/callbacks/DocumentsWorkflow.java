/*
 * Drives the documents part of one workflow, identified by the int passed to the constructor. It
 * builds loaders, a session runner, a polling timer, a decryption Workflow and a sending
 * WorkflowController, then wires their callbacks back into itself. Session results arrive through
 * WorkflowEventHandler case 2 and timer ticks through case 3. Both end in updateState, which
 * resets the decryption and sending helpers and starts the step that fits the new state's ordinal.
 * Progress is kept in documentsState and pushed to listener, and close closes all six owned
 * components in a fixed order.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;

import app.callback.NoWhenBranchException;
import app.callback2.ActionAdapter;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextSupplier;
import app.velrilor.TaskRunner;
import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.FullWorkflowRunner;
import app.guide.state.Finished;
import app.guide.state.LoadingState;
import app.guide.state.Pending;
import app.identification2.CustomerRow;
import app.util5.MapValueExtractorsKt;
import app.workflow2.RunController;

import esign.session.Workflow;

import android.app.DatedState;

import registration.WorkflowController;

public final class DocumentsWorkflow implements AutoCloseable {
    /**
     * Chain loader that updateState cancels and re-attaches to scope whenever it reaches an active
     * state or ordinal 13 with a non-null scope.
     */
    public final ChainLoader documentsJob;
    /**
     * Current loading state. It starts as Pending.pending and is replaced by the constructor's
     * terminal check, by updateState, and by WorkflowEventHandler cases 0 and 1.
     */
    public LoadingState documentsState;
    public final RunController certificatesFlow;
    public final FullWorkflowRunner sessionFlow;
    public final CertificateRequestProcess timer;
    /**
     * Last state accepted by updateState. The constructor leaves it null, so the first update with
     * any non-null state passes the equality check.
     */
    public DatedState datedState;
    public final Workflow decryptionHandler;
    public final WorkflowController sendingHandler;
    /**
     * Assigned from outside; changes of documentsState are pushed to it only while it is non-null.
     */
    public CustomerRow listener;
    /**
     * May be null. A non-null scope receives reloaded chains, and it keeps a terminal workflow
     * from starting as Finished.
     */
    public final CustomerRow scope;

    public DocumentsWorkflow(int i, DatedState datedState, ContextSupplier contextSupplier, ContextSupplier contextSupplier2, ContextSupplier contextSupplier3, ContextSupplier contextSupplier4, ContextFunction contextFunction, ContextFunction contextFunction2, ContextFunction contextFunction3, ContextFunction contextFunction4, ContextFunction contextFunction5, ContextFunction contextFunction6, ContextFunction contextFunction7, ContextFunction contextFunction8, ContextFunction contextFunction9, CustomerRow customerRow) {
        this.scope = customerRow;
        this.documentsJob = (ChainLoader) contextFunction3.invoke(i);
        this.certificatesFlow = (RunController) contextFunction5.invoke(i);
        this.sessionFlow = (FullWorkflowRunner) contextFunction7.invoke(i);
        this.timer = (CertificateRequestProcess) contextFunction8.invoke(i);
        this.decryptionHandler = new Workflow(i, contextSupplier3, contextSupplier4, contextFunction3, contextFunction5, contextFunction7);
        this.sendingHandler = new WorkflowController(i, contextSupplier, contextSupplier2, contextSupplier3, contextFunction, contextFunction2, contextFunction4, contextFunction6, contextFunction9);
        Pending pending = Pending.pending;
        this.documentsState = pending;
        // Decryption progress flows into documentsState through handler case 0. Sending results
        // reach handleSubprocessUpdateWorkflowState through the adapter, and sending errors become
        // Decrypting states through handler case 1.
        this.decryptionHandler.callback = new WorkflowEventHandler(this, 0);
        this.sendingHandler.methodsClient = new ActionAdapter(1, this, DocumentsWorkflow.class, "handleSubprocessUpdateWorkflowState", "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V", 0, 29);
        this.sendingHandler.state = new WorkflowEventHandler(this, 1);
        // A workflow already in a terminal state with no scope starts as Finished(true); with a
        // scope it stays Pending.pending until updates arrive.
        if (MapValueExtractorsKt.isTerminalState(datedState.state) && customerRow == null) {
            Finished finished = new Finished(true);
            this.documentsState = finished;
            CustomerRow customerRow2 = this.listener;
            if (customerRow2 != null) {
                customerRow2.invoke(finished);
            }
        }
        // Session results go to WorkflowEventHandler case 2, which either starts polling and calls
        // updateState, or hands a terminal state to certificatesFlow.
        this.sessionFlow.attach(new WorkflowEventHandler(this, 2));
    }

    @Override // java.lang.AutoCloseable
    public final void close() throws Exception {
        this.documentsJob.close();
        this.certificatesFlow.close();
        this.sessionFlow.close();
        this.timer.close();
        this.decryptionHandler.close();
        this.sendingHandler.close();
    }

    public final void updateState(DatedState datedState) {
        // An equal state is ignored entirely, so repeated timer ticks with an unchanged state
        // leave the running step untouched.
        if (!Intrinsics.areEqual(this.datedState, datedState)) {
            this.datedState = datedState;
            Workflow workflow = this.decryptionHandler;
            // Clears the phase, pending scope, message, code, result and success flag of the
            // decryption Workflow and cancels its three components, so each new state starts that
            // Workflow from empty.
            workflow.phase = null;
            workflow.pending = null;
            workflow.message = null;
            workflow.code = null;
            workflow.result = null;
            workflow.success = false;
            workflow.requests.cancel();
            workflow.loader.cancel();
            workflow.sessions.cancel();
            WorkflowController workflowController = this.sendingHandler;
            workflowController.reset();
            // The branch depends only on the enum position of the state. For example, ordinal 4
            // takes the decryption-info branch, ordinal 13 the sending branch, and any ordinal
            // above 21 reaches the throw.
            int ordinal = datedState.state.ordinal();
            ChainLoader chainLoader = this.documentsJob;
            CustomerRow customerRow = this.scope;
            switch (ordinal) {
                case 0:
                case 2:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    // For active states the code only publishes Pending.active. With a scope, it
                    // also reloads the chain by cancelling the loader before attaching a fresh
                    // ScopeEventHandler.
                    this.documentsState = Pending.active;
                    CustomerRow customerRow2 = this.listener;
                    if (customerRow2 != null) {
                        customerRow2.invoke(Pending.active);
                    }
                    if (customerRow != null) {
                        chainLoader.cancel();
                        chainLoader.attachListener(new ScopeEventHandler(0, customerRow));
                        return;
                    }
                    return;
                case 1:
                case 3:
                case 4:
                case 6:
                    // For decryption-info states polling stops and the Workflow is started:
                    // pending takes scope (possibly null), the loader gets a TaskRunner, and phase
                    // becomes INFO. Handler case 0 then publishes Pending.pending to listener.
                    this.timer.cancel();
                    if (workflow.phase == null) {
                        workflow.pending = customerRow;
                        RunController runController = workflow.loader;
                        runController.setCallback(new TaskRunner(22, workflow));
                        workflow.phase = DocumentsInfoState.INFO;
                        WorkflowEventHandler workflowEventHandler = (WorkflowEventHandler) workflow.callback;
                        if (workflowEventHandler != null) {
                            workflowEventHandler.invoke(Pending.pending);
                            return;
                        }
                        return;
                    }
                    return;
                case 13:
                    // Documents are requested only while the sending controller holds no
                    // decryption state; the chain reload below runs either way.
                    if (workflowController.decryptState == null) {
                        workflowController.requestDocuments(false);
                    }
                    if (customerRow != null) {
                        chainLoader.cancel();
                        chainLoader.attachListener(new ScopeEventHandler(0, customerRow));
                        return;
                    }
                    return;
                default:
                    throw new NoWhenBranchException();
            }
        }
    }
}
