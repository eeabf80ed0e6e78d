/*
 * Holds one of five collaborator layouts in a shared set of loosely typed fields; the constructor
 * that runs picks the layout and records it in kind. close and reset branch on kind to cancel or
 * close the collaborators of that layout. The three request methods each take their input from a
 * field and start a request whose completion comes back through a callback built over this
 * instance. Each then records a step value and notifies the EventForwarder listener when one is
 * present. verifyRegistrationCode uses the kind-3 layout, requestEsiaSession the kind-2 layout and
 * checkAccountAccess the kind-1 layout.
 */
package registration;

import app.auth5.AccountStep;
import app.auth5.AuthCallback2;
import app.auth5.EsiaCallback;
import app.auth5.EsiaStep;
import app.auth5.EventForwarder;
import authflow.RegistrationCheckStep;
import app.auth8.ReaderSession;
import app.callbacks2.ContextFunction;
import app.callbacks2.ContextProvider;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ReflectiveFactory1;
import app.callbacks3.AccountRequestsImpl;
import app.command.Command;
import app.command.CommandKind;
import app.crypto.task.CryptoTask;
import app.crypto.task.PasswordCryptoTask;
import app.crypto4.ResponseHandler;
import app.dispatch.CallbackDispatcher;
import app.edo.flow.EdoStepFunction;
import app.edo.flow.ResourceHandle;
import app.edo.flow.RunHandle;
import app.handbook.DocumentFlowTask;
import app.handbook.DocumentUploadTask;
import app.handbook.WorkflowIdentificationTask;
import app.media.MediaSession;
import app.media.ProviderRequest;
import app.password2.DispatchLambda;
import app.registration2.AccountLoading;
import app.registration2.EsiaSessionFetching;
import app.registration2.RegistrationChecking;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import app.session5.RequestTask;
import app.ui.sheet.FunctionDispatcher;
import app.util5.TaskUtils;
import app.workflow3.WorkflowStep;
import java.nio.file.Path;
import android.app.TokenAndPhone;
import resources.ResourceHolder;
import session.Cancellable;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationSession implements AutoCloseable {
    /**
     * The type held by callback, result, session, service and listener depends on kind. Each
     * method casts these fields to what its own layout stores, so a method must only be called on
     * an instance of the matching kind.
     */
    public Object callback;
    public final Cancellable input;
    public Object result;
    public Object session;
    public Object service;
    /**
     * Every constructor sets input and worker; the other slots may be reassigned as the flow
     * advances.
     */
    public final Object worker;
    public Object listener;
    // selects which set of collaborators this instance manages
    public final int kind;

    /**
     * Kind 0 holds a provider request, a crypto task and a password crypto task, with a
     * LifecycleForwarder in result; each factory is invoked once here.
     */
    public RegistrationSession(ReflectiveFactory1 reflectiveFactory1, ReflectiveFactory0 reflectiveFactory0, ReflectiveFactory0 reflectiveFactory02, ReflectiveFactory1 reflectiveFactory12) {
        this.kind = 0;
        this.input = (ProviderRequest) reflectiveFactory1.invoke();
        this.worker = (CryptoTask) reflectiveFactory0.invoke();
        this.session = (PasswordCryptoTask) reflectiveFactory02.invoke();
        this.result = (LifecycleForwarder) reflectiveFactory12.invoke();
    }

    /**
     * Kind 1 holds a reader session and a media session, with the DiagnosticReporter kept in
     * session.
     */
    public RegistrationSession(FunctionDispatcher functionDispatcher, FunctionDispatcher functionDispatcher2, FunctionDispatcher functionDispatcher3) {
        this.kind = 1;
        this.input = (ReaderSession)functionDispatcher.invoke();
        this.worker = (MediaSession)functionDispatcher2.invoke();
        this.session = (DiagnosticReporter)functionDispatcher3.invoke();
    }

    /**
     * The trailing char only selects this overload, which builds kind 3 with the ResourceHolder as
     * input and the logger in worker rather than in session.
     */
    public RegistrationSession(FunctionDispatcher functionDispatcher, FunctionDispatcher functionDispatcher2, FunctionDispatcher functionDispatcher3, char c) {
        this.kind = 3;
        this.input = (ResourceHolder)functionDispatcher.invoke();
        this.worker = (DiagnosticReporter)functionDispatcher2.invoke();
        this.result = (LifecycleForwarder)functionDispatcher3.invoke();
    }

    /**
     * The trailing byte only selects this overload, which builds kind 2, not kind 3: a run handle,
     * a resource handle and the logger in session.
     */
    public RegistrationSession(FunctionDispatcher functionDispatcher, FunctionDispatcher functionDispatcher2, FunctionDispatcher functionDispatcher3, byte by) {
        this.kind = 2;
        this.input = (RunHandle)functionDispatcher.invoke();
        this.worker = (ResourceHandle)functionDispatcher2.invoke();
        this.session = (DiagnosticReporter)functionDispatcher3.invoke();
    }

    /**
     * Kind 4 creates the upload task from path, and service and listener start at CommandKind.idle
     * and WorkflowStep.CONTRACTOR_SELECTING instead of null.
     */
    public RegistrationSession(Path path, ContextFunction contextFunction, ContextProvider contextProvider, ContextProvider contextProvider2, ContextProvider contextProvider3) {
        this.kind = 4;
        this.input = (DocumentUploadTask)contextFunction.invoke(path);
        this.worker = (DocumentFlowTask)contextProvider.invoke();
        this.session = (WorkflowIdentificationTask)contextProvider2.invoke();
        this.result = (DiagnosticReporter)contextProvider3.invoke();
        this.service = CommandKind.idle;
        this.listener = WorkflowStep.CONTRACTOR_SELECTING;
    }

    @Override
    public final void close() throws Exception {
        // Kind 3 only cancels its input, and its DiagnosticReporter worker is left alone. The
        // default branch covers kind 4.
        switch (this.kind) {
            case 0: {
                ((ProviderRequest)this.input).close();
                ((CryptoTask)this.worker).cancel();
                ((PasswordCryptoTask)this.session).cancel();
                return;
            }
            case 1: {
                ((ReaderSession)this.input).close();
                ((MediaSession)this.worker).close();
                return;
            }
            case 2: {
                ((RunHandle)this.input).close();
                ((ResourceHandle)this.worker).close();
                return;
            }
            case 3: {
                ((ResourceHolder)this.input).cancel();
                return;
            }
            default: {
                ((DocumentUploadTask)this.input).cancel();
                ((DocumentFlowTask)this.worker).cancel();
                ((WorkflowIdentificationTask)this.session).cancel();
                return;
            }
        }
    }

    /**
     * This is the kind-3 flow. When a code exists, callback must hold a non-null String, or
     * checkNotNull throws before anything is submitted.
     */
    public void verifyRegistrationCode() {
        byte[] code = ((LifecycleForwarder)this.result).lifecycleManager.getRegistrationCode();
        DiagnosticReporter reporter = (DiagnosticReporter)this.worker;
        if (code == null) {
            reporter.logInfo("Авторизация: регистрационный код устройства отсутствует");
            // service is read into a local before reset, because reset sets the field to null;
            // without the local, the FALSE result could not reach the callback.
            AuthCallback2 authCallback2 = (AuthCallback2)this.service;
            this.reset();
            if (authCallback2 != null) {
                authCallback2.h(Boolean.FALSE);
                return;
            }
        } else {
            reporter.logInfo("Авторизация: проверка регистрационного кода устройства");
            ResourceHolder holder = (ResourceHolder)this.input;
            holder.getClass();
            String string = (String)this.callback;
            Intrinsics.checkNotNull(string);
            CallbackDispatcher dispatcher = new CallbackDispatcher(29, this);
            Ya.t_2 taskRef = new Ya.t_2();
            RequestTask requestTask = new RequestTask(holder, code, string, taskRef, dispatcher, 12);
            // The closeable from submit is stored both on the taskRef given to the RequestTask and
            // as holder.resource, so the running request is reachable from either place.
            AutoCloseable closeable = TaskUtils.submit(holder.runManager, requestTask, 1);
            taskRef.j = closeable;
            holder.resource = closeable;
            // session stores the RegistrationCheckStep here. It is set after the task is submitted and
            // before the listener is told.
            this.session = RegistrationCheckStep.REGISTRATION_CHECKING;
            EventForwarder forwarder = (EventForwarder)this.listener;
            if (forwarder != null) {
                forwarder.h(RegistrationChecking.INSTANCE);
            }
        }
    }

    /**
     * This is the kind-2 flow, and callback must hold a non-null TokenAndPhone. The response is
     * chained as ResponseHandler(7) to EdoStepFunction to EsiaCallback(this, 1).
     */
    public void requestEsiaSession() {
        ((DiagnosticReporter)this.session).logInfo("Авторизация: получение ссылки для выполнения авторизации в ЕСИА");
        ResourceHandle handle = (ResourceHandle)this.worker;
        handle.getClass();
        TokenAndPhone tokenAndPhone = (TokenAndPhone)this.callback;
        Intrinsics.checkNotNull(tokenAndPhone);
        EsiaCallback esiaCallback = new EsiaCallback(this, 1);
        Ya.t_2 taskRef = new Ya.t_2();
        RequestControllerImpl requestController = handle.provider.requests();
        EdoStepFunction authCallback = new EdoStepFunction(handle, taskRef, esiaCallback, 1);
        requestController.getClass();
        Intrinsics.checkNotNullParameter(tokenAndPhone, "requisites");
        AccountRequestsImpl accountRequests = requestController.accountRequests;
        accountRequests.getClass();
        Intrinsics.checkNotNullParameter(tokenAndPhone, "requisites");
        // The path comes from the token and phone; for example, token "t1" and phone "p1" give GET
        // consumers/t1/p1/identification-esia with a null third argument.
        ServiceRequest serviceRequest = new ServiceRequest("GET",
                new StringBuilder("consumers/").append(tokenAndPhone.token).append("/").append(tokenAndPhone.phone).append("/identification-esia").toString(), null);
        ResponseHandler responseHandler = new ResponseHandler(7, authCallback);
        AutoCloseable closeable = accountRequests.dispatcher.execute(serviceRequest, responseHandler);
        taskRef.j = closeable;
        // A null closeable from execute raises an uninitialized-property error named "task"
        // instead of being stored, so the throw null after it is not reached.
        if (closeable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("task");
            throw null;
        }
        handle.resource = closeable;
        this.result = EsiaStep.ESIA_SESSION_FETCHING;
        EventForwarder forwarder = (EventForwarder)this.listener;
        if (forwarder != null) {
            forwarder.h(EsiaSessionFetching.INSTANCE);
        }
    }

    /**
     * Clears the request inputs and cancels the collaborators of the layout. Kinds 1 and 2 clear
     * result, while the default branch, written for the kind-3 layout, clears session and cancels
     * a ResourceHolder. verifyRegistrationCode calls this when no registration code is stored.
     */
    public void reset() {
        switch (this.kind) {
            case 1: {
                this.result = null;
                this.callback = null;
                this.service = null;
                ((ReaderSession)this.input).cancel();
                ((MediaSession)this.worker).cancel();
                return;
            }
            case 2: {
                this.result = null;
                this.service = null;
                this.callback = null;
                ((RunHandle)this.input).cancel();
                ((ResourceHandle)this.worker).cancel();
                return;
            }
            default: {
                this.session = null;
                this.service = null;
                this.callback = null;
                ((ResourceHolder)this.input).cancel();
                return;
            }
        }
    }

    /**
     * This is the kind-1 flow: service must hold a non-null TokenAndPhone, which becomes the
     * provider's requisites.
     */
    public void checkAccountAccess() {
        ((DiagnosticReporter)this.session).logInfo("Авторизация: проверка доступности и загрузка данных аккаунта");
        ReaderSession readerSession = (ReaderSession)this.input;
        readerSession.isActive();
        TokenAndPhone tokenAndPhone = (TokenAndPhone)this.service;
        Intrinsics.checkNotNull(tokenAndPhone);
        // CallbackDispatcher(28, this) receives the account result. It and the requisites are
        // attached to the reader session before startRequest, so the request starts with both in
        // place.
        CallbackDispatcher dispatcher = new CallbackDispatcher(28, this);
        readerSession.isActive();
        readerSession.provider.setRequisites(tokenAndPhone);
        readerSession.pending = dispatcher;
        readerSession.startRequest();
        this.result = AccountStep.LOAD_ACCOUNT;
        EventForwarder forwarder = (EventForwarder)this.listener;
        if (forwarder != null) {
            forwarder.h(AccountLoading.INSTANCE);
        }
    }

    /**
     * Overwrites service with the command, replacing whatever it held, then passes the command to
     * callback when one is set.
     */
    public void setAccount(Command command) {
        this.service = command;
        DispatchLambda dispatchLambda = (DispatchLambda)this.callback;
        if (dispatchLambda != null) {
            dispatchLambda.h(command);
        }
    }
}
