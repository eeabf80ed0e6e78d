/*
 * Backs a certificate request screen for one workflow. The constructor builds a SessionComponent
 * from factories bound to the assembler's infrastructure managers, installs a CallbackDispatcher
 * as the workflow's listener and sends it the current state. Screen actions arrive as EsiaCommand
 * values in command, which checks the relevant flow's stage field and acts only when that stage
 * allows it. An ESIA redirect URL yields a code to submit, cancel marks credentials failed,
 * organization data goes out as a PUT, a failed organization step is retried, and delete cancels
 * the session and sends a DELETE. onCleared releases the presenter when the view model is cleared.
 */
package idpoint.impl_window.window.certificate_request;

import app.auth.flow.AuthFlowPresenter;

import app.form2.ActionTask;

import app.session4.SessionComponent;

import idpoint.workflow.CertificateHandler;
import idpoint.workflow.CredentialsHandler;
import idpoint.workflow.CredentialsStep;
import idpoint.workflow.InfoSession;
import idpoint.workflow.InfoStep;
import idpoint.workflow.IdpointWorkflow;
import idpoint.workflow.OrganizationStep;
import idpoint.workflow.StateListener;

import app.core.InfrastructureManagers;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.document2.EmptyMarker;
import app.document2.SessionResource;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.esia.model.AuthorizationFailed;
import app.esia.model.CancelAuthentication;
import app.esia.model.CodeSendingStarted;
import app.esia.model.DeleteWorkflow;
import app.esia.model.EsiaAuthorize;
import app.esia.model.EsiaCommand;
import app.esia.model.OrganizationInfoSending;
import app.esia.model.RetryOrganizations;
import app.esia.model.SendClientDataForCertificateRequest;
import app.esia.model.WorkflowDeleting;

import app.callbacks2.AuthenticationKind;
import app.callbacks2.ComponentProvider;
import app.callbacks2.IntComponentFactory;

import app.callbacks3.WorkflowRequests;
import app.chain.ContinuationDispatcher;
import app.request3.DiagnosticReporter;
import app.workflow.RequestTask;
import identification.EsiaCodeIdentificationTask;
import registration.WorkflowDatabaseTask;
import Ya.t_2;

import app.util5.EntityConvertersKt;
import app.util5.NetworkAndIntentUtils;
import app.util5.ColumnViewUtils;
import app.util5.PassportUtils;
import app.util5.SessionUtils;
import app.util5.TiffIoUtils;

import app.anim.ConstraintUtils;
import app.hash.StringUtils;
import app.chain.RequestScope;
import app.callback.NoWhenBranchException;
import app.document.loader.OuterAuthenticationCredentialsError;
import app.presentation.bridge.BitmapUtils;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.velrilor.CallbackDispatcher;
import android.app.OrganizationField;

public final class CertificateRequestViewModel extends UseCaseViewModel {

    /**
     * Exposed read-only through getStep, so observers cannot post to it.
     */
    public final MutableLiveData step = new MutableLiveData();
    /**
     * Holds the workflow whose auth, certificate, info and session parts command drives. onCleared
     * closes it.
     */
    public final SessionComponent presenter;

    public CertificateRequestViewModel(EmptyMarker assembler, int workflowId) {
        super(assembler);
        Intrinsics.checkNotNullParameter(assembler, "assembler");
        // The assembler must be an AuthenticationKind. Any other assembler fails here with
        // ClassCastException.
        AuthenticationKind componentAssembler = (AuthenticationKind) assembler;
        InfrastructureManagers managers = componentAssembler.managers;
        // The two ComponentProviders wrap factory methods whose descriptors take only the
        // managers. The IntComponentFactory instances below wrap methods whose descriptors take
        // the managers plus an int.
        ComponentProvider componentProvider = new ComponentProvider(0, managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 27);
        ComponentProvider componentProvider2 = new ComponentProvider(0, managers, EntityConvertersKt.class, "makePersistenceRepository", "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 28);
        IntComponentFactory intComponentFactory = new IntComponentFactory(1, managers, NetworkAndIntentUtils.class, "makeWorkflowAuthenticationESIACodeSending", "makeWorkflowAuthenticationESIACodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/authentication_esia/AuthenticationESIACodeSending;", 1, 21);
        IntComponentFactory intComponentFactory2 = new IntComponentFactory(1, managers, SessionUtils.class, "makeWorkflowAuthenticationESIASessionFetching", "makeWorkflowAuthenticationESIASessionFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/authentication_esia/AuthenticationESIASessionFetching;", 1, 22);
        IntComponentFactory intComponentFactory3 = new IntComponentFactory(1, managers, PassportUtils.class, "makeWorkflowClientOrganizationsFetching", "makeWorkflowClientOrganizationsFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflow_client_organization/WorkflowClientOrganizationsFetching;", 1, 23);
        IntComponentFactory intComponentFactory4 = new IntComponentFactory(1, managers, PassportUtils.class, "makeWorkflowClientOrganizationSending", "makeWorkflowClientOrganizationSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflow_client_organization/WorkflowClientOrganizationSending;", 1, 24);
        IntComponentFactory intComponentFactory5 = new IntComponentFactory(1, managers, TiffIoUtils.class, "makeWorkflowChainFetching", "makeWorkflowChainFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflow/WorkflowChainFetching;", 1, 25);
        IntComponentFactory intComponentFactory6 = new IntComponentFactory(1, managers, TiffIoUtils.class, "makeWorkflowDeleting", "makeWorkflowDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflow/WorkflowDeleting;", 1, 26);
        IntComponentFactory intComponentFactory7 = new IntComponentFactory(1, managers, TiffIoUtils.class, "makeWorkflowStateListening", "makeWorkflowStateListening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;I)Lidpoint/domain_interactor/workflow/WorkflowStateListening;", 1, 27);
        // Every factory passed here is bound to the same managers, and the workflow id is given
        // once to the component.
        SessionComponent sessionComponent = new SessionComponent(workflowId, componentProvider, componentProvider2, intComponentFactory, intComponentFactory2, intComponentFactory3, intComponentFactory4, intComponentFactory5, intComponentFactory6, intComponentFactory7);
        // The dispatcher is given this view model and becomes the workflow's listener, replacing
        // any listener set earlier.
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(12, this);
        IdpointWorkflow workflow = sessionComponent.delegate;
        workflow.listener = callbackDispatcher;
        // deliver the current state to the freshly attached listener
        callbackDispatcher.onStateChanged(workflow.workflowState);
        this.presenter = sessionComponent;
    }

    @Override
    public final void onCleared() {
        // Any Throwable from close, shutdown or the type check is passed on unchanged through
        // sneakyThrow, checked ones included.
        try {
            Object closeable = this.presenter;
            // An AutoCloseable presenter is closed and nothing else runs. The executor branch
            // below is reached only for a presenter that is not AutoCloseable.
            if (closeable instanceof AutoCloseable) {
                ((AutoCloseable) closeable).close();
                return;
            }
            if (!(closeable instanceof ExecutorService)) {
                throw new IllegalArgumentException();
            }
            ExecutorService service = (ExecutorService) closeable;
            // The common pool is never shut down, because other code in the process shares it.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices until the executor reports termination. The first
                    // interrupt escalates to shutdownNow. Later interrupts are swallowed, and the
                    // loop keeps waiting.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException exception) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Restores the interrupt flag swallowed by the loop so that callers still see
                    // the interrupt.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the same SessionComponent, typed as SessionResource.
     */
    public final SessionResource getPresenter() {
        return this.presenter;
    }

    public final LiveData getStep() {
        return this.step;
    }

    /**
     * Dispatches on the command type. A command whose stage check fails falls through and does
     * nothing. Any command outside the five handled kinds throws NoWhenBranchException.
     */
    public final void command(EsiaCommand command) {
        Intrinsics.checkNotNullParameter(command, "command");
        SessionComponent sessionComponent = this.presenter;
        IdpointWorkflow workflow = sessionComponent.delegate;
        CredentialsStep credentialsWaiting = CredentialsStep.CREDENTIALS_WAITING;
        CredentialsStep credentialsFailure = CredentialsStep.FAILURE;
        String reason = null;
        AuthFlowPresenter authentication = workflow.authFlow;
        if (command instanceof EsiaAuthorize) {
            EsiaAuthorize esiaAuthorize = (EsiaAuthorize) command;
            DiagnosticReporter logger = (DiagnosticReporter) authentication.view;
            String credentialsUrl = esiaAuthorize.url;
            Intrinsics.checkNotNullParameter(credentialsUrl, "credentialsURL");
            // The URL is used only while credentials are awaited. In CODE_SENDING or FAILURE, a
            // repeated EsiaAuthorize is ignored.
            if ((CredentialsStep) authentication.stage == credentialsWaiting) {
                String code;
                try {
                    // Any Throwable from extracting the code takes the failure path. The stage
                    // becomes FAILURE and AuthorizationFailed is sent.
                    code = BitmapUtils.extractResponseCode(credentialsUrl);
                } catch (Throwable throwable) {
                    logger.logInfo("EbsAuthentication: \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f \u0432 \u0415\u0421\u0418\u0410 \u043d\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0430 - \u043f\u043e\u0440\u0442\u0430\u043b \u0432\u0435\u0440\u043d\u0443\u043b \u043e\u0448\u0438\u0431\u043a\u0443");
                    authentication.stage = credentialsFailure;
                    OuterAuthenticationCredentialsError credentialsError;
                    // Only an OuterAuthenticationCredentialsError carries a code. For any other
                    // exception the reason stays null, so the listener receives
                    // AuthorizationFailed(null).
                    if (throwable instanceof OuterAuthenticationCredentialsError) {
                        credentialsError = (OuterAuthenticationCredentialsError) throwable;
                    } else {
                        credentialsError = null;
                    }
                    if (credentialsError != null) {
                        reason = credentialsError.code;
                    }
                    StateListener listener = (StateListener) authentication.task;
                    // With no listener set, the stage still changes but nobody is notified.
                    if (listener != null) {
                        listener.invoke(new AuthorizationFailed(reason));
                    }
                    return;
                }
                logger.logInfo("CertificateRequest: \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0430 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u043e\u043d\u043d\u043e\u0433\u043e \u043a\u043e\u0434\u0430 \u0415\u0421\u0418\u0410 \u0434\u043b\u044f \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f");
                EsiaCodeIdentificationTask codeSender = (EsiaCodeIdentificationTask) authentication.fetchTask;
                codeSender.isActive();
                // The code is submitted before the stage moves to CODE_SENDING. The stage change
                // is what makes a later EsiaAuthorize a no-op.
                codeSender.submitEsiaCode(code, new CredentialsHandler(authentication, 1));
                authentication.stage = CredentialsStep.CODE_SENDING;
                StateListener listener = (StateListener) authentication.task;
                if (listener != null) {
                    listener.invoke(CodeSendingStarted.INSTANCE);
                    return;
                }
            }
        } else if (command.equals(CancelAuthentication.INSTANCE)) {
            CredentialsStep currentStep = (CredentialsStep) authentication.stage;
            // Cancel is accepted only before a code is sent or after a failure, and it always
            // lands in FAILURE. While CODE_SENDING it is ignored.
            if (currentStep == credentialsWaiting || currentStep == credentialsFailure) {
                authentication.stage = credentialsFailure;
                authentication.publishState();
                return;
            }
        } else {
            // Organization commands act on the workflow's certificate flow, not the authentication
            // flow.
            AuthFlowPresenter organization = workflow.certificateFlow;
            if (command instanceof SendClientDataForCertificateRequest) {
                SendClientDataForCertificateRequest sendClientData = (SendClientDataForCertificateRequest) command;
                Map organizationInfo = sendClientData.info;
                Intrinsics.checkNotNullParameter(organizationInfo, "organizationInfo");
                // Data is sent only from INPUT_ORGANIZATION_INFO. The stage moves to
                // ORGANIZATION_INFO_SENDING below, so a second send is ignored.
                if ((OrganizationStep) organization.stage == OrganizationStep.INPUT_ORGANIZATION_INFO) {
                    ((DiagnosticReporter) organization.view)
                            .logInfo("CertificateRequest: \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0430 \u0434\u0430\u043d\u043d\u044b\u0445 \u043e\u0431 \u043e\u0440\u0433\u0430\u043d\u0438\u0437\u0430\u0446\u0438\u0438 \u043a\u043b\u0438\u0435\u043d\u0442\u0430 \u0434\u043b\u044f \u0444\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u0437\u0430\u043f\u0440\u043e\u0441\u0430 \u043d\u0430 \u0432\u044b\u043f\u0443\u0441\u043a \u0441\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u0430");
                    RequestTask sender = (RequestTask) organization.sendTask;
                    CertificateHandler sendingCallback = new CertificateHandler(organization, 0);
                    t_2 requestHolder = new t_2();
                    RequestControllerImpl requestController = sender.requestManager.executor.executor.getRequestController();
                    ContinuationDispatcher requestCallback = new ContinuationDispatcher(sender, requestHolder, sendingCallback, 16);
                    int workflowId = sender.workflowId;
                    Intrinsics.checkNotNullParameter(organizationInfo, "organization");
                    WorkflowRequests connection = requestController.workflowRequests;
                    // LinkedHashMap keeps the order in which the entries are iterated. If two
                    // fields map to the same key through getFieldKey, the later value replaces the
                    // earlier one.
                    Map body = new LinkedHashMap<>();
                    Map address = new LinkedHashMap<>();
                    // address parts are sent as a nested "address" object
                    for (Map.Entry entry : (Set<Map.Entry>) organizationInfo.entrySet()) {
                        OrganizationField key = (OrganizationField) entry.getKey();
                        String value = (String) entry.getValue();
                        // Example: one name field and two address fields give a body with the name
                        // key and an "address" map holding the two address keys. With no address
                        // fields, the body has no "address" key at all.
                        if (OrganizationField.ADDRESS_FIELDS.contains(key)) {
                            address.put(ColumnViewUtils.getFieldKey(key), value);
                            continue;
                        }
                        body.put(ColumnViewUtils.getFieldKey(key), value);
                    }
                    if (!address.isEmpty()) {
                        body.put("address", address);
                    }
                    // The path is built from the sender's workflow id with the "workflow/" and
                    // "/organization" parts. The PUT carries the assembled body.
                    ServiceRequest request = new ServiceRequest("PUT", ConstraintUtils.concatWithInt(workflowId, "workflow/", "/organization"), body);
                    WorkflowDatabaseTask responseHandler = new WorkflowDatabaseTask(requestCallback, workflowId, 13);
                    // The returned handle is kept on the sender as its resource.
                    AutoCloseable closeable = connection.dispatcher.execute(request, responseHandler);
                    requestHolder.j = closeable;
                    if (closeable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    sender.resource = closeable;
                    // Reached only when execute returned a handle, since a null handle throws
                    // above and leaves the stage at INPUT_ORGANIZATION_INFO.
                    organization.stage = OrganizationStep.ORGANIZATION_INFO_SENDING;
                    StateListener listener = (StateListener) organization.task;
                    if (listener != null) {
                        listener.invoke(OrganizationInfoSending.INSTANCE);
                        return;
                    }
                }
            } else if (command.equals(RetryOrganizations.INSTANCE)) {
                // Retry is honoured only after the organization step failed. In any other stage it
                // is ignored.
                if ((OrganizationStep) organization.stage == OrganizationStep.FAILURE) {
                    organization.retry();
                    return;
                }
            } else {
                if (!command.equals(DeleteWorkflow.INSTANCE)) {
                    throw new NoWhenBranchException();
                }
                // The session is cancelled on every DeleteWorkflow, before the deletion stage is
                // checked.
                workflow.session.cancel();
                InfoSession deletion = workflow.infoSession;
                // Deletion starts at most once. A repeated DeleteWorkflow, once deletion.stage is
                // DELETING or FINISHED, only cancels the pending task again and sends no second DELETE.
                if (deletion.stage == null || deletion.stage == InfoStep.INFO) {
                    // The id placed in the DELETE path comes from the deleter's kind field.
                    RequestScope deleter = deletion.job;
                    ActionTask actionTask = new ActionTask(26, deletion);
                    t_2 requestHolder = new t_2();
                    RequestControllerImpl requestController = deleter.requestManager.executor.executor.getRequestController();
                    ContinuationDispatcher requestCallback = new ContinuationDispatcher(deleter, requestHolder, actionTask, 0);
                    int workflowId = deleter.kind;
                    WorkflowRequests connection = requestController.workflowRequests;
                    // A DELETE carries no body, so null is passed.
                    ServiceRequest request = new ServiceRequest("DELETE", StringUtils.concatIntWith(workflowId, "workflow/"), null);
                    WorkflowDatabaseTask responseHandler = new WorkflowDatabaseTask(requestCallback, workflowId, 14);
                    AutoCloseable closeable = connection.dispatcher.execute(request, responseHandler);
                    requestHolder.j = closeable;
                    if (closeable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    deleter.resource = closeable;
                    // The state is set after the send succeeded. A null handle throws above and
                    // leaves the stage unchanged, so a later DeleteWorkflow tries again.
                    deletion.stage = InfoStep.DELETING;
                    StateListener listener = deletion.listener;
                    if (listener != null) {
                        listener.invoke(WorkflowDeleting.INSTANCE);
                    }
                }
            }
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
