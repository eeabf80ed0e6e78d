/*
 * Coordinates certificate issuing by owning several subprocesses built for one lifecycleScope and
 * turning their callbacks into a single stream of AuthState values. The constructor wires each
 * subprocess to a WorkflowCallback or ScreenActionHandler bound to this instance, and it attaches
 * a kind 7 callback to retryTask, which delivers the workflow's full info. From there
 * handleStateChange resets all subprocesses and starts the one that matches the new state.
 * publishState records each AuthState and forwards it to listener. The request adapter, when
 * present, receives the workflow chain once it loads, and close releases every owned subprocess.
 */
package app.issuing;

import kotlin.jvm.internal.Intrinsics;

import app.callback.NoWhenBranchException;

import app.callback2.ActionAdapter;

import app.callbacks2.ComponentProvider;
import app.callbacks2.IntComponentFactory;

import app.certificate.SecretKeyFetcher;

import app.chain.CertificateRequestProcess;
import app.chain.ChainLoader;
import app.chain.FullWorkflowRunner;

import app.auth.flow.CertRequestFlow;
import app.auth.flow.PassportReader;

import app.auth5.ActionHandler;

import app.drm.CertRequestTask;
import app.drm.ResourceHolder;
import app.drm.StorageResourceHolder;
import app.drm.StorageResourceReleaser;

import app.flow.ResourceWrapper;

import app.presentation.bridge.ScreenActionHandler;

import app.session10.JobHolder;

import app.task.ManagedResource;

import app.tls.certificate.SubprocessSession;

import app.util5.MapValueExtractorsKt;

import authstate.AuthState;
import authstate.Finished;
import authstate.Idle;
import authstate.AwaitingCompletion;
import authstate.CertificateCreating;

import android.app.DatedState;

import registration.WorkflowController;

import esign.session.SigningSession;

import java.util.LinkedHashMap;

public final class IssuingWorkflow implements AutoCloseable {

    /**
     * Holds the last AuthState passed to publishState; it starts as Idle and is replaced on every
     * publish, even when no listener is set.
     */
    public AuthState state;
    public final SubprocessSession issuingFlow;
    public final PassportReader tracker;
    public final ChainLoader pollTask;
    public final FullWorkflowRunner retryTask;
    public final CertificateRequestProcess timer;
    public final SigningSession requestSender;
    public final WorkflowController workflowRunner;
    /**
     * The constructor does not set this observer, so any state published before it is assigned is
     * only kept in state.
     */
    public ActionAdapter listener;
    public final CertRequestFlow statusPoller;
    /**
     * Set by handleStateChange or by the terminal branch of the kind 7 callback, and used to skip
     * a repeated state.
     */
    public DatedState lastState;
    public final ResourceWrapper subscriptions;
    /**
     * Optional receiver of the loaded workflow chain; when it is null, cancelRequest does nothing
     * and a terminal workflow ends with Finished instead of loading the chain.
     */
    public final ActionAdapter request;
    /**
     * Set by the kind 7 callback from the workflow type; in state 17 it makes statusPoller, rather
     * than tracker, fetch the issuing info.
     */
    public boolean reissuing;

    public IssuingWorkflow(
            int lifecycleScope,
            DatedState initialState,
            ComponentProvider toolkitProvider,
            IntComponentFactory processorFactory,
            IntComponentFactory providerFactory,
            IntComponentFactory layoutStackFactory,
            IntComponentFactory clientProviderFactory,
            IntComponentFactory requestProviderFactory,
            ComponentProvider contextProvider,
            ComponentProvider subprocessProvider,
            ComponentProvider flowSessionProvider,
            ComponentProvider sessionConfigProvider,
            ComponentProvider sessionManagerFactory,
            ComponentProvider resourceHandleProcessor,
            ComponentProvider flowTracker,
            ComponentProvider uiFlowProvider,
            ComponentProvider sessionHandlerProvider,
            ComponentProvider resultDeliveryProvider,
            IntComponentFactory currentRequestProcess,
            IntComponentFactory loaderFactory,
            IntComponentFactory flowSteps,
            IntComponentFactory visitorProvider,
            IntComponentFactory sessionFactory,
            IntComponentFactory initializerUrlProvider,
            IntComponentFactory initialRequestProvider,
            IntComponentFactory filterSinkAdapter,
            IntComponentFactory processCompanion,
            IntComponentFactory postLifecycleDoneFactory,
            IntComponentFactory requestFactory,
            ActionAdapter actionAdapter) {
        this.request = actionAdapter;
        // pollTask, retryTask and timer are created by their factories for lifecycleScope, and the
        // other subprocesses below are constructed directly.
        ChainLoader pollTask = (ChainLoader) initializerUrlProvider.create(lifecycleScope);
        this.pollTask = pollTask;
        FullWorkflowRunner retryTask = (FullWorkflowRunner) processCompanion.create(lifecycleScope);
        this.retryTask = retryTask;
        CertificateRequestProcess timer = (CertificateRequestProcess) postLifecycleDoneFactory.create(lifecycleScope);
        this.timer = timer;
        this.workflowRunner = new WorkflowController(lifecycleScope, toolkitProvider, processorFactory, providerFactory, layoutStackFactory, clientProviderFactory, requestProviderFactory, flowTracker, uiFlowProvider);
        this.issuingFlow = new SubprocessSession(lifecycleScope, flowTracker, sessionHandlerProvider, initializerUrlProvider, processCompanion);
        this.tracker = new PassportReader(lifecycleScope, subprocessProvider, flowTracker, visitorProvider, sessionFactory);
        CertRequestFlow certRequestFlow = new CertRequestFlow(lifecycleScope, flowSessionProvider, flowTracker, currentRequestProcess, loaderFactory, flowSteps);
        this.statusPoller = certRequestFlow;
        this.subscriptions = new ResourceWrapper(resultDeliveryProvider);
        this.requestSender = new SigningSession(lifecycleScope, contextProvider, sessionConfigProvider, sessionManagerFactory, resourceHandleProcessor, flowTracker, currentRequestProcess, initialRequestProvider, filterSinkAdapter, processCompanion, requestFactory);

        // Callback kinds wired below: kind 0 turns authentication data into Authentication, 2
        // passes an AuthState through, 3 and 4 wrap issuing substeps, and 5 wraps signing
        // substeps.
        this.state = Idle.INSTANCE;
        WorkflowController controller = this.workflowRunner;
        WorkflowCallback owner = new WorkflowCallback(this, 0);
        controller.listener = owner;

        SubprocessSession subprocessSession = this.issuingFlow;
        WorkflowCallback ownerCallback = new WorkflowCallback(this, 2);
        subprocessSession.listener = ownerCallback;

        PassportReader passportReader = this.tracker;
        // The tracker reports its new DatedState through this ScreenActionHandler (see
        // IssuingResponseHandler kind 1) and reports its substeps through the kind 3 callback.
        ScreenActionHandler screenActionHandler = new ScreenActionHandler(1, this,
                IssuingWorkflow.class,
                "handleSubprocessUpdateWorkflowState",
                "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V",
                0, 22);
        passportReader.dispatcher = screenActionHandler;

        passportReader.handler = new WorkflowCallback(this, 3);
        ScreenActionHandler screenActionHandler2 = new ScreenActionHandler(1, this,
                IssuingWorkflow.class,
                "handleSubprocessUpdateWorkflowState",
                "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V",
                0, 23);

        CertRequestFlow certRequestFlow2 = this.statusPoller;
        certRequestFlow2.task = screenActionHandler2;
        WorkflowCallback owner3 = new WorkflowCallback(this, 4);
        certRequestFlow2.session = owner3;

        SigningSession signingSession = this.requestSender;
        ScreenActionHandler screenActionHandler3 = new ScreenActionHandler(1, this,
                IssuingWorkflow.class,
                "handleSubprocessUpdateWorkflowState",
                "handleSubprocessUpdateWorkflowState(Lidpoint/domain/idpoint/IDPointWorkflowDatedState;)V",
                0, 24);
        signingSession.coroutineScope = screenActionHandler3;
        WorkflowCallback callback4 = new WorkflowCallback(this, 5);
        signingSession.resultListener = callback4;

        // A workflow that already ended with nobody waiting for the chain is finished at once.
        DatedState state2 = !MapValueExtractorsKt.isTerminalState(initialState.state) ? null : initialState;
        // Example: an initial state that isTerminalState accepts, with actionAdapter null,
        // publishes Finished(true); because listener is still unset, this only stores the state.
        if (state2 != null && actionAdapter == null) {
            publishState(new Finished(true));
        }

        FullWorkflowRunner fullWorkflowRunner = this.retryTask;
        WorkflowCallback owner5 = new WorkflowCallback(this, 7);
        // From here retryTask drives the workflow: its results go to the kind 7 callback, which
        // either polls through timer or resolves a terminal workflow.
        fullWorkflowRunner.attach(owner5);
    }

    @Override
    public void close() throws Exception {
        // Every owned task and subprocess is closed, including the three created through
        // factories.
        this.pollTask.close();
        this.retryTask.close();
        this.timer.close();
        this.workflowRunner.close();
        this.issuingFlow.close();
        this.tracker.close();
        this.statusPoller.close();
        this.subscriptions.close();
        this.requestSender.close();
    }

    /**
     * The state is stored before the listener runs, so a listener that reads state sees the new
     * value.
     */
    public final void publishState(AuthState authState) {
        this.state = authState;
        ActionAdapter listener = this.listener;
        if (listener != null) {
            listener.invoke(authState);
        }
    }

    /**
     * Without request there is no chain consumer and nothing is cancelled; otherwise the pending
     * poll is cancelled and pollTask is re-armed with an ActionHandler that wraps request.
     */
    public final void cancelRequest() {
        ActionAdapter clickHandler = this.request;
        if (clickHandler == null) {
            return;
        }
        ChainLoader chainLoader = this.pollTask;
        chainLoader.cancel();
        chainLoader.attachListener(new ActionHandler(17, clickHandler));
    }

    public final void handleStateChange(DatedState datedState) {
        // If Intrinsics.areEqual reports lastState and the new state as matching, nothing is reset or
        // dispatched.
        if (Intrinsics.areEqual(this.lastState, datedState)) {
            return;
        }
        // Because it is recorded first, a repeat of the same state is ignored even if handling it
        // below throws.
        this.lastState = datedState;

        // Every subprocess is reset before dispatching on the new state.
        WorkflowController controller = this.workflowRunner;
        // All subprocess fields are cleared and their pending work is cancelled, so the branch
        // below starts its subprocess afresh.
        controller.reset();

        SubprocessSession subprocessSession = this.issuingFlow;
        subprocessSession.state = null;
        subprocessSession.pendingCallback = null;
        subprocessSession.label = null;
        subprocessSession.code = null;
        subprocessSession.result = null;
        subprocessSession.complete = false;
        subprocessSession.inputChannel.cancel();
        subprocessSession.outputChannel.cancel();

        PassportReader passportReader = this.tracker;
        passportReader.state = null;
        ((LinkedHashMap) passportReader.status).clear();
        ((LinkedHashMap) passportReader.log).clear();
        ((JobHolder) passportReader.channel).cancel();
        ((ResourceHolder) passportReader.worker).cancel();
        ((StorageResourceReleaser) passportReader.pending).cancel();

        CertRequestFlow certRequestFlow = this.statusPoller;
        certRequestFlow.pendingState = null;
        certRequestFlow.sink = null;
        certRequestFlow.stage = null;
        ((app.session10.ResourceHolder) certRequestFlow.request).cancel();
        ((SecretKeyFetcher) certRequestFlow.primary).cancel();
        ((CertRequestTask) certRequestFlow.secondary).cancel();
        ((StorageResourceHolder) certRequestFlow.handler).cancel();

        ResourceWrapper resourceWrapper = this.subscriptions;
        resourceWrapper.holder = null;
        resourceWrapper.delegate = null;
        ((ManagedResource) resourceWrapper.handle).cancel();

        SigningSession signingSession = this.requestSender;
        signingSession.reset();

        // Dispatch is on the enum ordinal; any ordinal outside 0 to 21 reaches the default branch
        // and throws NoWhenBranchException after the resets above.
        switch (datedState.state.ordinal()) {
            default:
                throw new NoWhenBranchException();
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
            case 21:
                // These states publish AwaitingCompletion and drop any pending chain request.
                publishState(AwaitingCompletion.INSTANCE);
                cancelRequest();
                return;
            case 1:
            case 3:
            case 4:
            case 6:
                // These states stop the polling timer that the kind 7 callback started and load
                // the issuing info through issuingFlow; request is handed to issuingFlow as its
                // pending callback instead of being cancelled.
                CertificateRequestProcess certificateRequestProcess = this.timer;
                certificateRequestProcess.cancel();
                SubprocessSession sessionProcess = this.issuingFlow;
                // The load starts only when issuingFlow has no LoadState; setting INFO makes a
                // second entry do nothing until the next reset.
                if (sessionProcess.state == null) {
                    sessionProcess.pendingCallback = this.request;
                    FullWorkflowRunner fullWorkflowRunner = sessionProcess.outputChannel;
                    boolean attached = fullWorkflowRunner.active;
                    // The kind 0 IssuingFlowHandler takes the output channel's result and then
                    // waits on the input channel for the chain.
                    fullWorkflowRunner.attach(new IssuingFlowHandler(sessionProcess, 0));
                    sessionProcess.state = LoadState.INFO;
                    WorkflowCallback workflowCallback = (WorkflowCallback) sessionProcess.listener;
                    if (workflowCallback != null) {
                        // This listener is the kind 2 callback, so Idle reaches the workflow's own
                        // listener.
                        workflowCallback.invoke(Idle.INSTANCE);
                    }
                    return;
                }
                return;
            case 2:
            case 20:
                ResourceWrapper resourceWrapper2 = this.subscriptions;
                // The kind 6 callback publishes Issuing with the Boolean that the external task
                // reports.
                resourceWrapper2.waitForExternalTask(new WorkflowCallback(this, 6));
                cancelRequest();
                return;
            case 10:
                // Signing info is fetched only if requestSender has no state of its own.
                if (signingSession.state == null) {
                    signingSession.fetchTaskInfo(false);
                }
                cancelRequest();
                return;
            case 12:
                WorkflowController processor = this.workflowRunner;
                WorkflowCallback workflowCallback2 = new WorkflowCallback(this, 8);
                // The kind 8 callback feeds the DatedState that workflowRunner reports back into
                // handleStateChange.
                processor.setCallback(workflowCallback2);
                cancelRequest();
                return;
            case 17:
                // A reissuing workflow fetches its status through statusPoller and any other
                // through tracker; either fetch is skipped if that flow already has a state.
                if (this.reissuing) {
                    IssuingState reissuance = (IssuingState) this.statusPoller.pendingState;
                    if (reissuance == null) {
                        this.statusPoller.fetchIssuingInfo();
                    }
                } else {
                    PassportReader passportReader2 = this.tracker;
                    IssuingStatus issuingStatus = (IssuingStatus) passportReader2.state;
                    if (issuingStatus == null) {
                        this.tracker.fetchIssuingInfo();
                    }
                }
                cancelRequest();
                return;
            case 19:
                CertificateCreating stopped = CertificateCreating.INSTANCE;
                // CertificateCreating is published and any pending chain request is dropped.
                publishState(stopped);
                cancelRequest();
                return;
        }
    }
}
