/*
 * Runs a contractor invitation screen. The constructor builds a ResourceWrapper from three
 * suppliers that wrap factory methods over the infrastructure managers, and uses its resource as a
 * CertRequestFlow. It attaches a callback adapter to that flow as its handler and feeds it the
 * flow's current state at once. command() sends user actions into the flow. Contractor data starts
 * a GET search only while the flow waits for abonent data, and an invite posts an invitation only
 * while an abonent is being selected. Each request keeps its handle on a cancelable holder, moves
 * the flow's task state and publishes a progress marker. onCleared releases the wrapper.
 */
package idpoint.impl_window.window.contractor_invitation;

import app.anim.ConstraintUtils;

import app.auth.flow.CertRequestFlow;

import app.callback.NoWhenBranchException;

import app.callbacks.CallbackAdapter;

import app.callbacks2.AuthenticationKind;

import app.common.util.AppUtils;

import app.core.InfrastructureManagers;

import app.coroutine.ResultHolder;

import app.crypto.ResourceWrapper;

import app.crypto4.DateMode;

import app.context.CombineOperation;

import app.dispatch2.CancelableResource;
import app.dispatch2.ManagedCancelable;

import app.document2.EmptyMarker;

import app.model2.EdoAbonent;

import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;

import app.request3.DiagnosticReporter;

import android.app.SignerRole;

import app.jalronia.JalroNiaEvent;

import app.util5.DataUtils2;
import app.util5.EntityConvertersKt;
import app.util5.NetworkAndIntentUtils;

import contractor.InvitationHandler;
import contractor.InvitationState;

import contractor.model.ContractorAction;
import contractor.model.FetchingAbonent;
import contractor.model.InviteContractor;
import contractor.model.InvitationSending;
import contractor.model.ContractorState;
import contractor.model.PersonalDataCommand;
import contractor.model.SetContractorData;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import idpoint.impl_window.common.common.UseCaseViewModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.callbacks3.EdoContractorRequestsImpl;
import app.callbacks3.RequestCallback;
import app.callbacks3.RequestHandler;

import Ia.f_2;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.ContextSupplier;

public final class JalroNiaViewModel extends UseCaseViewModel {
    public JalroNiaEvent support;
    /**
     * Exposed to observers only as read-only LiveData through getStep.
     */
    public final MutableLiveData step = new MutableLiveData();
    /**
     * Holds the CertRequestFlow in its resource field; command reads the flow from here, and
     * onCleared releases this wrapper.
     */
    public final ResourceWrapper interactor;

    public JalroNiaViewModel(final EmptyMarker emptyMarker) {
        super(emptyMarker);
        Intrinsics.checkNotNullParameter(emptyMarker, "useCaseAssembler");
        // The assembler must be an AuthenticationKind or this cast throws ClassCastException; its
        // managers are passed to each factory below.
        final InfrastructureManagers managers = ((AuthenticationKind) emptyMarker).managers;
        ContextSupplier abonentFetchingRef = new ContextSupplier(0, managers, DataUtils2.class, "makeEdoAbonentFetching", "makeEdoAbonentFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_abonent/EdoAbonentFetching;", 1, 7);
        ContextSupplier invitationSendingRef = new ContextSupplier(0, managers, DataUtils2.class, "makeEdoAbonentInvitationSending", "makeEdoAbonentInvitationSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_abonent/EdoAbonentInvitationSending;", 1, 8);
        ContextSupplier repositoryRef = new ContextSupplier(0, managers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 9);
        // The wrapper gets the three suppliers in the order fetching, invitation sending,
        // repository; its resource is cast to CertRequestFlow just after.
        ResourceWrapper CertRequestFlow = new ResourceWrapper(abonentFetchingRef, invitationSendingRef, repositoryRef);
        CallbackAdapter callbackAdapter = new CallbackAdapter(1, this);
        final Object flow = CertRequestFlow.resource;
        ((CertRequestFlow) flow).handler = callbackAdapter;
        // Calling the adapter right after it becomes the handler hands the flow's current
        // ContractorState to this view model, so the screen starts from the flow's present state
        // rather than waiting for the first change.
        callbackAdapter.invoke((ContractorState) ((CertRequestFlow) flow).secondary);
        this.interactor = CertRequestFlow;
    }

    // Closes the interactor, or shuts it down if it is an executor.
    @Override
    public final void onCleared() {
        try {
            // This assignment compiles only because ResourceWrapper is AutoCloseable. A non-null
            // interactor therefore takes the close branch, while a null one fails both instanceof
            // checks and ends in IllegalArgumentException.
            final AutoCloseable resourceWrapper = interactor;
            if (resourceWrapper instanceof AutoCloseable) {
                ((AutoCloseable) resourceWrapper).close();
                return;
            }
            if (resourceWrapper instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) resourceWrapper;
                // The shared common pool is left running, and an executor that has already
                // terminated needs no further work.
                if (executorService == ForkJoinPool.commonPool() || executorService.isTerminated()) {
                    return;
                }
                executorService.shutdown();
                boolean terminated = false;
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        // Waits in one-day slices until termination is reported, so the loop ends
                        // only once the executor has stopped.
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        // Only the first interrupt escalates to shutdownNow; later interrupts are
                        // absorbed while the wait goes on.
                        if (!interrupted) {
                            interrupted = true;
                            executorService.shutdownNow();
                        }
                    }
                }
                if (interrupted) {
                    // Restores the interrupt flag that the catch cleared, so callers can still see
                    // it.
                    Thread.currentThread().interrupt();
                }
                return;
            }
            throw new IllegalArgumentException();
        } catch (Throwable undeclared) {
            // The generic cast in rethrow lets a checked exception from close() leave this method
            // unwrapped, although onCleared declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * A ContractorAction that is none of the three handled kinds raises NoWhenBranchException.
     * Data or invite actions that arrive in the wrong flow state are dropped with no error and no
     * state change.
     */
    public final void command(ContractorAction command) {
        String abonentType;
        String inn;
        String kpp;
        Intrinsics.checkNotNullParameter(command, "command");
        ResourceWrapper resourceWrapper = this.interactor;
        resourceWrapper.getClass();
        CertRequestFlow certRequestFlow = (CertRequestFlow) resourceWrapper.resource;
        certRequestFlow.getClass();
        boolean isSetContractorData = command instanceof SetContractorData;
        DiagnosticReporter diagnosticReporter = (DiagnosticReporter) certRequestFlow.notifier;
        if (isSetContractorData) {
            SetContractorData setContractorData = (SetContractorData) command;
            InvitationState invitationState = (InvitationState) certRequestFlow.task;
            InvitationState invitationState2 = InvitationState.WAIT_ABONENT_DATA;
            // Data is taken only in WAIT_ABONENT_DATA; in any other state the method returns at
            // the end of this block and leaves the flow untouched.
            if (invitationState == invitationState2) {
                SignerRole role = setContractorData.role;
                // All four values are stored on the flow before the role picks which of them the
                // search uses.
                certRequestFlow.session = role;
                certRequestFlow.pendingState = setContractorData.inn;
                certRequestFlow.sink = setContractorData.innle;
                certRequestFlow.stage = setContractorData.kpp;
                // Ordinals 0, 3 and 4 search by inn alone, and ordinals 1 and 2 search by innle
                // plus kpp. For example, ordinal 2 with innle "X" and kpp "Y" gives inn=X and
                // kpp=Y. Any other ordinal throws NoWhenBranchException.
                int ordinal = role.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3 || ordinal == 4) {
                                inn = (String) certRequestFlow.pendingState;
                                kpp = null;
                            } else {
                                throw new NoWhenBranchException();
                            }
                        } else {
                            inn = (String) certRequestFlow.sink;
                            kpp = (String) certRequestFlow.stage;
                        }
                    } else {
                        inn = (String) certRequestFlow.sink;
                        kpp = (String) certRequestFlow.stage;
                    }
                } else {
                    inn = (String) certRequestFlow.pendingState;
                    kpp = null;
                }
                diagnosticReporter.logInfo("JalroNia: Поиск контрагентов из роуминга");
                CancelableResource cancelableResource = (CancelableResource) certRequestFlow.request;
                cancelableResource.getClass();
                InvitationHandler invitationHandler = new InvitationHandler(certRequestFlow, 1);
                ResultHolder resultHolder = new ResultHolder();
                RequestControllerImpl requestController = ((DateMode) cancelableResource.requestManager.handle).provider.requestController();
                // This callback gets the result holder while it is still empty; the request handle
                // is put into it after execute returns.
                RequestHandler fetchingCallback = new RequestHandler(cancelableResource, resultHolder, invitationHandler, 7);
                EdoContractorRequestsImpl edoContractorRequestsImpl = requestController.edoContractorRequests;
                Map query = new LinkedHashMap<>();
                // A null value is left out of the query, so for ordinal 0 with a null inn the
                // query map stays empty.
                if (inn != null) {
                    query.put("inn", inn);
                }
                if (kpp != null) {
                    query.put("kpp", kpp);
                }
                String path = ConstraintUtils.concat("fns/reg-edo/search-contractor/?", NetworkAndIntentUtils.buildQueryString(query));
                ServiceRequest serviceRequest = new ServiceRequest("GET", path, null);
                // Carries the role, inn and kpp used for this search into the callback that
                // handles the response.
                RequestHandler resultCallback = new RequestHandler(role, inn, kpp, 3);
                RequestCallback requestHandler = new RequestCallback(fetchingCallback, 7, resultCallback);
                AutoCloseable request = edoContractorRequestsImpl.dispatcher.execute(serviceRequest, requestHandler);
                resultHolder.value = request;
                // A null handle is reported through throwUninitializedPropertyAccessException; the
                // throw null after it is never reached.
                if (request == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                // Keeping the handle on the cancelable resource ties this search to that holder.
                cancelableResource.resource = request;
                // The state moves to ABONENT_FETCHING before FetchingAbonent is published, so a
                // repeated SetContractorData now fails the state check and starts no second
                // search.
                certRequestFlow.task = InvitationState.ABONENT_FETCHING;
                certRequestFlow.publishData(FetchingAbonent.INSTANCE);
                return;
            }
            return;
        }
        // Personal data is sent with no check on the flow state, unlike the other two actions.
        if (command.equals(PersonalDataCommand.INSTANCE)) {
            certRequestFlow.sendPersonalData();
            return;
        }
        if (!(command instanceof InviteContractor)) {
            throw new NoWhenBranchException();
        }
        InviteContractor inviteContractor = (InviteContractor) command;
        // An invite is accepted only in ABONENT_SELECTION; otherwise it is ignored without error.
        if (((InvitationState) certRequestFlow.task) == InvitationState.ABONENT_SELECTION) {
            diagnosticReporter.logInfo("JalroNia: Отправка приглашения контрагенту из роуминга");
            ManagedCancelable managedCancelable = (ManagedCancelable) certRequestFlow.primary;
            managedCancelable.getClass();
            InvitationHandler invitationHandler = new InvitationHandler(certRequestFlow, 0);
            EdoAbonent edoAbonent = inviteContractor.abonent;
            Intrinsics.checkNotNullParameter(edoAbonent, "abonent");
            ResultHolder resultHolder = new ResultHolder();
            RequestControllerImpl requestController = ((DateMode) managedCancelable.requestManager.handle).provider.requestController();
            RequestHandler requestCallback = new RequestHandler(managedCancelable, resultHolder, invitationHandler, 8);
            requestController.getClass();
            Intrinsics.checkNotNullParameter(edoAbonent, "abonent");
            EdoContractorRequestsImpl edoContractorRequestsImpl = requestController.edoContractorRequests;
            f_2 pair = new f_2("roamingGuid", edoAbonent.roamingGuid);
            // The abonent's role ordinal maps to the API type string, for example ordinal 2
            // becomes "legal_entity"; an unknown ordinal throws NoWhenBranchException.
            switch (edoAbonent.role.ordinal()) {
                case 0:
                    abonentType = "entrepreneur";
                    break;
                case 1:
                    abonentType = "gov";
                    break;
                case 2:
                    abonentType = "legal_entity";
                    break;
                case 3:
                    abonentType = "natural_entity";
                    break;
                case 4:
                    abonentType = "state_employee";
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            // The body always holds roamingGuid and type first. Name, inn and kpp are added after
            // them only when they are not null.
            Map map = AppUtils.linkedMapOfPairs(pair, new f_2("type", abonentType));
            String abonentName = edoAbonent.name;
            if (abonentName != null) {
                map.put("name", abonentName);
            }
            String abonentInn = edoAbonent.inn;
            if (abonentInn != null) {
                map.put("inn", abonentInn);
            }
            String abonentKpp = edoAbonent.kpp;
            if (abonentKpp != null) {
                map.put("kpp", abonentKpp);
            }
            ServiceRequest serviceRequest = new ServiceRequest("POST", "friendship/invitation", map);
            CombineOperation combineOperation = new CombineOperation(17);
            RequestCallback requestHandler = new RequestCallback(combineOperation, 6, requestCallback);
            // Same handle pattern as the search: the holder is filled after execute, and a null
            // handle throws.
            AutoCloseable request = edoContractorRequestsImpl.dispatcher.execute(serviceRequest, requestHandler);
            resultHolder.value = request;
            if (request == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            managedCancelable.resource = request;
            // Moving to ABONENT_INVITATION makes a second InviteContractor fail the state check,
            // so the same invitation is not posted twice.
            certRequestFlow.task = InvitationState.ABONENT_INVITATION;
            certRequestFlow.publishData(InvitationSending.INSTANCE);
        }
    }

    public final LiveData getStep() {
        return step;
    }

    public final JalroNiaEvent getSupport() {
        return support;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
