/*
 * Runs the completion step of one of many asynchronous operations: invoke switches on kind and
 * reads the four Object fields with different types in each branch. Most branches share one guard:
 * the handle kept in the task reference must be the very object the owner still holds as its
 * current handle. Only then is that owner field cleared, the outcome mapped to a domain value and
 * passed to the callback, and any error handed to the owner's errorManager. Kind 1 instead drives
 * an HTTP request through socket creation, connect, handshake and send, and kinds 7 and 8 complete
 * a queued transfer and start the next one. Kind 17 computes registration requisites and schedules
 * kind 18 to deliver them, and the default branch frees a scheduled task's slot in its queue under
 * the queue's lock.
 */
package app.dispatch2;

import kotlin.collections.MapsKt;

import app.auth.flow.ContinuationTask;
import app.auth.flow.DecryptResultCallback;
import app.auth.flow.RecoveryActions;
import app.auth5.RegistrationCallback;
import app.chain.ProcessResultHandler;
import app.checkout.SoundMode;
import app.crypto.ResourceWrapper;
import app.crypto4.IntegrityControllerWrapper;
import app.data.Failure;
import app.data.LogLevel;
import app.data.Result;
import app.data.Success;
import app.dispatch.CallbackDispatcher;
import document.DocumentInvalid;
import app.document.FormalizedDocument;
import document.DocumentValid;
import app.file.upload.RequestManager;
import app.file.upload.SecureTask;
import app.file.upload.TransferTask;
import app.file.upload.UploadManager;
import app.filecache.ScheduledTask;
import app.filecache.ScheduledTaskQueue;
import app.guide.task.ProviderTask;
import app.guide.task.ResumeDispatch;
import app.handbook.DocumentFlowTask;
import app.handbook.DocumentRequestTask;
import app.handbook.DocumentUploadTask;
import app.handbook.WorkflowIdentificationTask;
import app.identification4.CertRequestDataTask;
import app.identification4.IdleIdentificationSession;
import app.identification4.Pkcs10RequestTask;
import app.identification4.ProvisionTask;
import app.identification4.RunSession;
import app.identification4.RunSessionAlt;
import app.identity.Code;
import app.identity.IdentificationState;
import app.identity.StateMarker;
import app.installer.MultiTypeHolder;
import app.password.Password;
import app.password.PasswordResult;
import app.password.PasswordSentinel;
import app.support.SupportHelpers;
import app.util5.BaseCallbackAdapter;
import app.util5.ParcelAndBundleUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import android.app.DatedState;
import auth.flow3.RecoveryHandler;
import auth.recovery.AuthSession;
import auth.recovery.ResourceJob;
import auth.recovery.SecondaryResourceJob;
import auth.recovery.SessionHandle;
import auth.recovery.SessionResources;
import auth2.Anonymous;
import auth2.Authorized;
import auth2.Unauthorized;
import bridge.ErrorMessages;
import bridge.HttpUtils;
import app.auth5.AuthCallback;
import request.Callback;
import contractor.InvitationHandler;
import crypto.x509.SessionOpener;
import idpoint.state.ActiveState;
import idpoint.state.IdentificationRequestState;
import idpoint.state.InactiveState;
import idpoint.state.InfoFetchedState;
import idpoint.state.NonActiveState;
import media.resource.DrmResourceHolder;
import media.resource.MediaResourceHolder;
import media.resource.ProviderResourceHolder;
import media.resource.RunResourceHolder;
import android.app.CertificateIssuing;
import android.app.CertificateRequestInfo;
import android.app.CertificateStatus;
import android.app.WorkflowState;
import android.app.WorkflowWithUnion;
import app.model2.EdoDocumentFlow;
import net.jalvovia.TaskState;
import app.callbacks3.RequestHandler;
import app.callbacks3.ResponseParser;
import registration.SyncStepAction;
import http2.HttpRequest;
import resources.DelayedResourceHolder;
import resources.PhoneCallHolder;
import resources.ResourceHolder;
import resources.ResourceHolderBackup;
import signing.workflow.DocumentLoadingStep;
import task.TaskOwner;
import app.certificate3.ResumableCallback;
import util.CodeExpiredError;
import util.ErrorKind;
import util.KeysDeletedError;
import util.NotFoundError;
import util.AuthenticationUnavailableError;
import util.CodeAttemptsExceededError;
import util.UnauthorizedError;
import util.CodeInvalidError;

import iit.trustssl.connect.Socket;
import iit.trustssl.connect.SocketError;
import iit.trustssl.connect.http.HTTPRequest;
import iit.trustssl.connect.http.HTTPRequestError;
import iit.trustssl.connect.http.HTTPRequestImpl;
import iit.trustssl.connect.http.HTTPRequestResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.coroutine.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;

/**
 * Completion step of one of several asynchronous operations; {@link #kind} selects which one runs.
 */
public final class ResultCallback implements request.Action {
    /**
     * Chooses the branch of invoke. Values 0 to 28 each have their own branch, and 25 to 28 go to
     * private helpers. Any other value, negatives included, is not rejected: it runs the default
     * ScheduledTask branch and its casts.
     */
    public final int kind;
    /**
     * Typed Object because each kind casts it differently. It is mostly the consumer of the mapped
     * outcome, but kind 1 reads a Credential here, kinds 7 and 8 the HTTPRequestResult, kind 17
     * the phone number String, kind 6 a String passed on to ResumeDispatch, and the default branch
     * the holder of the ScheduledTaskQueue.
     */
    public final Object callback;
    /**
     * Usually the finished operation's outcome. That is an app.data Result for most kinds, but a
     * bare value or kotlin.Result.Failure for kinds 15, 16, 18 and 19. Kind 1 keeps a
     * SessionOpener here, kinds 7, 8 and the default branch a MultiTypeHolder, and kind 17 the
     * Function1 it later hands to kind 18.
     */
    public final Object result;
    /**
     * For every kind except 1 and 17, the reference whose value, obtained through Ya.t_2.valueOf,
     * is the handle of the operation being completed. Kind 1 keeps the HTTPRequestImpl itself
     * here, and kind 17 passes this reference unchanged to the kind 18 callback it schedules.
     */
    public final Object task;
    /**
     * The object whose state the outcome updates: its handle field is checked and cleared, and its
     * errorManager receives failures. Kind 1 keeps the HTTPRequest.Address here, kinds 7 and 8 the
     * manager whose queue moves on, and the default branch the ScheduledTask whose callback runs
     * first.
     */
    public final Object owner;

    /**
     * The overloads differ only in parameter order and static types, and each stores its arguments
     * in the fields of the same names. A caller must therefore pass values matching what its kind
     * casts, or invoke fails with a ClassCastException.
     */
    public ResultCallback(TaskOwner owner, Ref.ObjectRef task, Function1 callback, Result result, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
        this.callback = callback;
        this.result = result;
    }

    public ResultCallback(Ref.ObjectRef task, TaskOwner owner, Result result, Object callback, int kind) {
        this.kind = kind;
        this.task = task;
        this.owner = owner;
        this.result = result;
        this.callback = callback;
    }

    /**
     * Taken when the owner is an AutoCloseable. The handle reference is the third parameter here,
     * unlike in the other typed overloads.
     */
    public ResultCallback(AutoCloseable owner, Object callback, Ref.ObjectRef task, Object result, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.task = task;
        this.result = result;
    }

    /**
     * Fully untyped overload. Kind 17 uses it to schedule kind 18, with the phone callback as
     * callback and the computed requisites, or their failure, as result.
     */
    public ResultCallback(Object task, Object owner, Object callback, Object result, int kind) {
        this.kind = kind;
        this.task = task;
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    /**
     * Fixes kind to 3, so the DocumentLoadingStep receives the document request's outcome without
     * the caller naming the branch.
     */
    public ResultCallback(DocumentRequestTask owner, Ref.ObjectRef task, Result result, DocumentLoadingStep callback) {
        this.kind = 3;
        this.owner = owner;
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    /**
     * Kind 25. A result whose handle no longer matches the holder's closeable belongs to a
     * replaced or cancelled request and is dropped with no callback and no report. The field is
     * cleared before the callback runs, so a new request that the callback starts and stores there
     * is not wiped out afterwards.
     */
    private final Object onCodeChecked() {
        Object value = Ya.t_2.valueOf(task);
        // A null handle raises an uninitialized-property exception named after the reference, and
        // the throw null that follows ends the branch in any case. The reference must already hold
        // the handle when this callback runs.
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("task");
            throw null;
        }
        AutoCloseable autoCloseable = (AutoCloseable) value;
        MediaResourceHolder mediaResourceHolder = (MediaResourceHolder) owner;
        // An identity comparison, not equals: only the exact handle object that was launched
        // counts as current.
        if (autoCloseable == mediaResourceHolder.closeable) {
            mediaResourceHolder.closeable = null;
            Result result = (Result) this.result;
            boolean isSuccess = result instanceof Success;
            Callback codeCheckCallback = (Callback) callback;
            // A success wraps the returned bytes in a Code. The three known code errors are
            // expected outcomes, each mapped to its own StateMarker without a report; only an
            // unrecognised failure yields StateMarker.first and reaches the error manager.
            if (isSuccess) {
                byte[] bytes = (byte[]) ((Success) result).value;
                Intrinsics.e("value", bytes);
                codeCheckCallback.invoke(new Code(bytes));
            } else if (Intrinsics.areEqual(SupportHelpers.exceptionOrNull(result), CodeInvalidError.INSTANCE)) {
                codeCheckCallback.invoke(StateMarker.second);
            } else if (Intrinsics.areEqual(SupportHelpers.exceptionOrNull(result), CodeAttemptsExceededError.INSTANCE)) {
                codeCheckCallback.invoke(StateMarker.fourth);
            } else if (Intrinsics.areEqual(SupportHelpers.exceptionOrNull(result), CodeExpiredError.INSTANCE)) {
                codeCheckCallback.invoke(StateMarker.third);
            } else {
                codeCheckCallback.invoke(StateMarker.first);
                Throwable error = SupportHelpers.exceptionOrNull(result);
                ViewDataUtils.handleErrorDefault(mediaResourceHolder.errorManager, error);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 26, with the same guard against DrmResourceHolder.closeable. The AuthCallback gets true
     * exactly when getOrNull yields a non-null value, and handleErrorDefault is called on both
     * paths with whatever exceptionOrNull yields.
     */
    private final Object onBooleanLoaded() {
        Object value = Ya.t_2.valueOf(task);
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("task");
            throw null;
        }
        AutoCloseable autoCloseable = (AutoCloseable) value;
        DrmResourceHolder drmResourceHolder = (DrmResourceHolder) owner;
        if (autoCloseable == drmResourceHolder.closeable) {
            drmResourceHolder.closeable = null;
            Result result = (Result) this.result;
            Boolean areEqual = SupportHelpers.getOrNull(result) != null;
            ((AuthCallback) callback).invoke(areEqual);
            Throwable error = SupportHelpers.exceptionOrNull(result);
            ViewDataUtils.handleErrorDefault(drmResourceHolder.errorManager, error);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 27 turns the workflow state of ProviderResourceHolder's request into an
     * IdentificationState, under the same closeable guard.
     */
    private final Object onIdentificationLoaded() {
        Object value = Ya.t_2.valueOf(task);
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("task");
            throw null;
        }
        AutoCloseable autoCloseable = (AutoCloseable) value;
        ProviderResourceHolder providerResourceHolder = (ProviderResourceHolder) owner;
        if (autoCloseable == providerResourceHolder.closeable) {
            providerResourceHolder.closeable = null;
            Result result = (Result) this.result;
            boolean isSuccess = result instanceof Success;
            // The phone check's callback (app.registration.callback.RegistrationCallback kind 10).
            request.Callback registrationCallback = (request.Callback) callback;
            IdentificationState waitIdentification = IdentificationState.WaitIdentification;
            if (isSuccess) {
                Success success = (Success) result;
                // COMPLETE is tested before isTerminal, so it yields Identified even if isTerminal
                // counts it as terminal. For example, a non-terminal VALIDATION reaches the last
                // test and yields WaitIdentification, while a non-terminal state other than START,
                // VALIDATION or WAIT_PKCS10 yields Identification.
                WorkflowState state = ((app.state.StateWithVersion) success.value).state;
                if (state == WorkflowState.COMPLETE) {
                    registrationCallback.invoke(IdentificationState.Identified);
                } else if (MapValueExtractorsKt.isTerminal(state)) {
                    registrationCallback.invoke(IdentificationState.NonIdentified);
                } else {
                    WorkflowState workflowState = ((app.state.StateWithVersion) success.value).state;
                    if (workflowState != WorkflowState.START && workflowState != WorkflowState.VALIDATION && workflowState != WorkflowState.WAIT_PKCS10) {
                        registrationCallback.invoke(IdentificationState.Identification);
                    } else {
                        registrationCallback.invoke(waitIdentification);
                    }
                }
            } else {
                // Result is expected to be only Success or Failure. Any other subtype throws
                // NoWhenBranchMatchedException instead of being ignored, and the same check recurs
                // in the later branches.
                if (!(result instanceof Failure)) {
                    throw new NoWhenBranchMatchedException();
                }
                Failure failure = (Failure) result;
                // UnauthorizedError and KeysDeletedError are expected outcomes, each mapped to its
                // own state without a report. Every other error falls back to WaitIdentification
                // and is reported with SoundMode.SILENT.
                if (Intrinsics.areEqual(failure.error, UnauthorizedError.INSTANCE)) {
                    registrationCallback.invoke(IdentificationState.UnknownPhoneNumber);
                } else {
                    KeysDeletedError keysDeletedError = KeysDeletedError.INSTANCE;
                    Throwable error = failure.error;
                    if (Intrinsics.areEqual(error, keysDeletedError)) {
                        registrationCallback.invoke(IdentificationState.AccountDeleted);
                    } else {
                        registrationCallback.invoke(waitIdentification);
                        SoundMode silent = SoundMode.SILENT;
                        ViewDataUtils.handleErrorWith(providerResourceHolder.errorManager, error, silent);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 28 passes getOrNull's value unchanged to the AuthCallback, then gives exceptionOrNull's
     * value to handleErrorDefault, under the same closeable guard on RunResourceHolder.
     */
    private final Object onValueLoaded() {
        Object value = Ya.t_2.valueOf(task);
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("task");
            throw null;
        }
        AutoCloseable autoCloseable = (AutoCloseable) value;
        RunResourceHolder runResourceHolder = (RunResourceHolder) owner;
        if (autoCloseable == runResourceHolder.closeable) {
            runResourceHolder.closeable = null;
            Result result = (Result) this.result;
            Object orNull = SupportHelpers.getOrNull(result);
            ((AuthCallback) callback).invoke(orNull);
            Throwable error = SupportHelpers.exceptionOrNull(result);
            ViewDataUtils.handleErrorDefault(runResourceHolder.errorManager, error);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the branch for kind and always returns Unit.INSTANCE; the outcome reaches callers only
     * through the callbacks. Most guarded branches clear the owner's handle field, so a second
     * invoke on the same object finds a mismatch and does nothing. The default branch is the
     * exception: it calls the ScheduledTask callback again before any check.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0 guards ManagedCancelable.resource. The InvitationHandler receives true when
            // getOrNull yields non-null and false otherwise, and handleErrorDefault then gets the
            // exceptionOrNull value.
            case 0:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    AutoCloseable autoCloseable = (AutoCloseable) value;
                    ManagedCancelable managedCancelable = (ManagedCancelable) owner;
                    if (autoCloseable == managedCancelable.resource) {
                        managedCancelable.resource = null;
                        Result result = (Result) this.result;
                        Boolean z = SupportHelpers.getOrNull(result) != null;
                        ((InvitationHandler) callback).invoke(z);
                        Throwable error = SupportHelpers.exceptionOrNull(result);
                        ViewDataUtils.handleErrorDefault(managedCancelable.errorManager, error);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 1 moves an HTTPRequestImpl from WAIT to ACTIVE and through connect, handshake
            // and send. Its state is read under the request's own monitor before every stage,
            // because the synchronized blocks show it is shared. Once the state is no longer the
            // expected one, this branch stops and leaves the request alone.
            case 1:
                {
                    // Opens the socket, connects and performs the handshake while the request is still in the expected state.
                    HTTPRequestImpl hTTPRequestImpl = (HTTPRequestImpl) this.task;
                    HTTPRequest.Address address = (HTTPRequest.Address) owner;
                    HTTPRequest.Credential credential = (HTTPRequest.Credential) callback;
                    SessionOpener sessionOpener = (SessionOpener) this.result;
                    TaskState taskState;
                    TaskState waitState;
                    // Only a request still in WAIT is started. A request that has already moved on
                    // gets no socket and no completion from here.
                    synchronized (hTTPRequestImpl) {
                        taskState = hTTPRequestImpl.state;
                        waitState = TaskState.WAIT;
                    }
                    connect: {
                        if (taskState == waitState) {
                            Ref.ObjectRef resultHolder = new Ref.ObjectRef();
                            Socket socket;
                            try {
                                // With no credential, null is passed for both the certificate and
                                // the private key. The RequestHandler receives resultHolder, the
                                // same reference this branch reads again if the handshake fails.
                                socket = new Socket(credential != null ? credential.getX509() : null, credential != null ? credential.getPkey() : null,
                                        new RequestHandler(hTTPRequestImpl, sessionOpener, resultHolder, 10));
                            } catch (Throwable th) {
                                // A failure to build the socket completes the request with
                                // ConnectionFailed. The cause is kept only when it is a
                                // SocketError; any other throwable is reduced to null.
                                HTTPRequestError.ConnectionFailed connectionFailed = new HTTPRequestError.ConnectionFailed(th instanceof SocketError
                                        ? (SocketError) th : null);
                                hTTPRequestImpl.complete(new HTTPRequestResult.Failure(connectionFailed));
                                break connect;
                            }
                            TaskState activeState;
                            // Checking WAIT again and switching to ACTIVE in one synchronized
                            // block makes the claim atomic. If the state changed while the socket
                            // was being built, the new socket is closed and never stored.
                            // Otherwise it becomes the request's connection at the same moment the
                            // state becomes ACTIVE.
                            synchronized (hTTPRequestImpl) {
                                if (hTTPRequestImpl.state != waitState) {
                                    socket.close();
                                    break connect;
                                }
                                activeState = TaskState.ACTIVE;
                                hTTPRequestImpl.state = activeState;
                                hTTPRequestImpl.connection = socket;
                            }
                            try {
                                // The timeout is set and the connect runs outside the lock, so a
                                // slow connect does not hold the request's monitor. A failure
                                // completes the request with ConnectionFailed, as for a failed
                                // socket creation.
                                socket.setTimeout(hTTPRequestImpl.getConnectionTimeout());
                                socket.connect(address.getHost(), address.getPort());
                            } catch (Throwable th2) {
                                HTTPRequestError.ConnectionFailed connectionFailed = new HTTPRequestError.ConnectionFailed(th2 instanceof SocketError
                                        ? (SocketError) th2 : null);
                                hTTPRequestImpl.complete(new HTTPRequestResult.Failure(connectionFailed));
                                break connect;
                            }
                            TaskState taskState3;
                            synchronized (hTTPRequestImpl) {
                                taskState3 = hTTPRequestImpl.state;
                            }
                            // The handshake runs only while the state is still the ACTIVE value
                            // set above. If the state changed during connect, the branch returns
                            // without completing the request.
                            if (taskState3 == activeState) {
                                try {
                                    socket.handshake();
                                } catch (Throwable th3) {
                                    HTTPRequestError secureConnectionNotEstablished;
                                    // A resultHolder holding Boolean.FALSE selects
                                    // SecureConnectionCertificateUnverified, which carries no
                                    // cause. Null or any other value gives
                                    // SecureConnectionNotEstablished, with a SocketError cause
                                    // when the throwable is one.
                                    if (Intrinsics.areEqual(resultHolder.element, Boolean.FALSE)) {
                                        secureConnectionNotEstablished = HTTPRequestError.SecureConnectionCertificateUnverified.INSTANCE;
                                    } else {
                                        secureConnectionNotEstablished = new HTTPRequestError.SecureConnectionNotEstablished(th3 instanceof SocketError
                                                ? (SocketError) th3 : null);
                                    }
                                    Intrinsics.e("error", secureConnectionNotEstablished);
                                    hTTPRequestImpl.complete(new HTTPRequestResult.Failure(secureConnectionNotEstablished));
                                    break connect;
                                }
                                TaskState taskState5;
                                synchronized (hTTPRequestImpl) {
                                    taskState5 = hTTPRequestImpl.state;
                                }
                                // A last state check right before sending. sendAndReceive is not
                                // inside any try, so anything it throws leaves invoke.
                                if (taskState5 == activeState) {
                                    hTTPRequestImpl.sendAndReceive(socket);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 2 guards ProviderTask.activeResource and turns the token outcome into an
            // authorization state for the ResumableCallback.
            case 2:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    AutoCloseable autoCloseable2 = (AutoCloseable) value;
                    ProviderTask providerTask = (ProviderTask) owner;
                    if (autoCloseable2 == providerTask.activeResource) {
                        providerTask.activeResource = null;
                        Result result2 = (Result) this.result;
                        boolean isSuccess = result2 instanceof Success;
                        ResumableCallback resumableCallback = (ResumableCallback) callback;
                        // A token yields Authorized. ErrorKind is an expected outcome that yields
                        // Anonymous and is not reported. Any other failure yields Unauthorized and
                        // is reported.
                        if (isSuccess) {
                            String token = (String) ((Success) result2).value;
                            Intrinsics.e("token", token);
                            resumableCallback.invoke(new Authorized(token));
                        } else {
                            if (!(result2 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result2;
                            if (Intrinsics.areEqual(failure.error, ErrorKind.INSTANCE)) {
                                resumableCallback.invoke(Anonymous.INSTANCE);
                            } else {
                                resumableCallback.invoke(Unauthorized.INSTANCE);
                                ViewDataUtils.handleErrorDefault(providerTask.errorManager, failure.error);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 3 is built by the DocumentRequestTask constructor. Like kinds 4 and 5, it reads
            // the owner's activeRequest before resolving the handle, though the identity test is
            // the same.
            case 3:
                {
                    DocumentRequestTask documentRequestTask = (DocumentRequestTask) owner;
                    AutoCloseable autoCloseable3 = documentRequestTask.activeRequest;
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    if (autoCloseable3 == (AutoCloseable) value) {
                        documentRequestTask.activeRequest = null;
                        Result result3 = (Result) this.result;
                        boolean isSuccess = result3 instanceof Success;
                        DocumentLoadingStep documentLoadingStep = (DocumentLoadingStep) callback;
                        // A document flow is wrapped as a formalized document. An unformalized
                        // document (UnsupportedDocumentError) yields DocumentValid (no document to
                        // check) without reporting. Any other failure yields DocumentInvalid and is
                        // reported.
                        if (isSuccess) {
                            EdoDocumentFlow documentFlow = (EdoDocumentFlow) ((Success) result3).value;
                            Intrinsics.e("documentFlow", documentFlow);
                            documentLoadingStep.invoke(new FormalizedDocument(documentFlow));
                        } else {
                            if (!(result3 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result3;
                            if (Intrinsics.areEqual(failure.error, app.gateway.request.UnsupportedDocumentError.INSTANCE)) {
                                documentLoadingStep.invoke(DocumentValid.INSTANCE);
                            } else {
                                documentLoadingStep.invoke(DocumentInvalid.INSTANCE);
                                ViewDataUtils.handleErrorDefault(documentRequestTask.errorManager, failure.error);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 4 gives DocumentUploadTask's outcome to the callback as getOrNull yields it,
            // then calls handleErrorDefault with exceptionOrNull's value.
            case 4:
                {
                    DocumentUploadTask documentUploadTask = (DocumentUploadTask) owner;
                    AutoCloseable autoCloseable4 = documentUploadTask.activeRequest;
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    if (autoCloseable4 == (AutoCloseable) value) {
                        documentUploadTask.activeRequest = null;
                        Result result4 = (Result) this.result;
                        Object orNull2 = SupportHelpers.getOrNull(result4);
                        ((Function1) callback).invoke(orNull2);
                        Throwable error = SupportHelpers.exceptionOrNull(result4);
                        ViewDataUtils.handleErrorDefault(documentUploadTask.errorManager, error);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 5: the success value is a Unit, so the callback gets Boolean.TRUE when
            // getOrNull yields non-null and null otherwise. It never receives Boolean.FALSE.
            case 5:
                {
                    DocumentFlowTask documentFlowTask = (DocumentFlowTask) owner;
                    AutoCloseable autoCloseable5 = documentFlowTask.activeRequest;
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    if (autoCloseable5 == (AutoCloseable) value) {
                        documentFlowTask.activeRequest = null;
                        Result result5 = (Result) this.result;
                        kotlin.Unit orNull3 = (kotlin.Unit) SupportHelpers.getOrNull(result5);
                        ((Function1) callback).invoke(orNull3 != null ? Boolean.TRUE : null);
                        Throwable error = SupportHelpers.exceptionOrNull(result5);
                        ViewDataUtils.handleErrorDefault(documentFlowTask.errorManager, error);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 6 polls for a workflow identification. A found workflow, a failure other than
            // NotFoundError, or too many NotFoundError results each end the poll. A NotFoundError
            // below the limit launches another ResumeDispatch instead.
            case 6:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    AutoCloseable autoCloseable6 = (AutoCloseable) value;
                    WorkflowIdentificationTask workflowIdentificationTask = (WorkflowIdentificationTask) owner;
                    if (autoCloseable6 == workflowIdentificationTask.activeRequest) {
                        workflowIdentificationTask.activeRequest = null;
                        Result result6 = (Result) this.result;
                        WorkflowWithUnion workflowWithUnion = (WorkflowWithUnion) SupportHelpers.getOrNull(result6);
                        // Each ending path reads the stored callback first, then resets flowId,
                        // callback and step before invoking it, so the callback can start a new
                        // poll without its state being cleared afterwards. Only the found path
                        // also clears alerts through the persistence manager.
                        if (workflowWithUnion != null) {
                            Function1 function1 = workflowIdentificationTask.callback;
                            workflowIdentificationTask.flowId = null;
                            workflowIdentificationTask.callback = null;
                            workflowIdentificationTask.step = 0;
                            BaseCallbackAdapter.clearAllAlerts(workflowIdentificationTask.persistenceManager);
                            if (function1 != null) {
                                function1.invoke(workflowWithUnion);
                            }
                        } else if (!Intrinsics.areEqual(SupportHelpers.exceptionOrNull(result6), NotFoundError.INSTANCE)) {
                            Function1 function12 = workflowIdentificationTask.callback;
                            workflowIdentificationTask.flowId = null;
                            workflowIdentificationTask.callback = null;
                            workflowIdentificationTask.step = 0;
                            if (function12 != null) {
                                function12.invoke(null);
                            }
                            Throwable error = SupportHelpers.exceptionOrNull(result6);
                            SoundMode silent = SoundMode.SILENT;
                            ViewDataUtils.handleErrorWith(workflowIdentificationTask.errorManager, error, silent);
                        } else if (++workflowIdentificationTask.step >= 3) {
                            // Gives up after three lookups that found nothing.
                            Function1 function13 = workflowIdentificationTask.callback;
                            workflowIdentificationTask.flowId = null;
                            workflowIdentificationTask.callback = null;
                            workflowIdentificationTask.step = 0;
                            if (function13 != null) {
                                function13.invoke(null);
                            }
                        } else {
                            // The retry path. step counts NotFoundError results since the last
                            // reset. From 0, the first makes it 1 and the second 2, and both
                            // relaunch; the third makes it 3 and ends the poll with null. The
                            // callback field holds the String passed to ResumeDispatch, and the
                            // new handle is stored in both resultHolder3 and pendingRequest.
                            Ref.ObjectRef resultHolder3 = new Ref.ObjectRef();
                            ResumeDispatch resumeDispatch = new ResumeDispatch(resultHolder3, workflowIdentificationTask, (String) callback, 1);
                            AutoCloseable pendingRequest = TaskUtils.launch(workflowIdentificationTask.runManager, resumeDispatch, 2);
                            // The handle is stored in resultHolder3 only after launch returns.
                            // ResumeDispatch receives the reference itself, not the handle.
                            resultHolder3.element = pendingRequest;
                            workflowIdentificationTask.pendingRequest = pendingRequest;
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 7 completes one upload of UploadManager. The TransferTask is read from the
            // MultiTypeHolder in result under UploadManager.taskProperties[2], and a missing task
            // ends the branch.
            case 7:
                {
                    TransferTask transferTask = (TransferTask) ((MultiTypeHolder) this.result).getReferenceValue(UploadManager.taskProperties[2]);
                    if (transferTask != null) {
                        HTTPRequest hTTPRequest = transferTask.request;
                        Object value = Ya.t_2.valueOf(this.task);
                        if (value == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connection");
                            throw null;
                        }
                        // The compared object here is the transfer's HTTPRequest rather than an
                        // AutoCloseable. A match clears it, so a second completion for the same
                        // connection finds a mismatch.
                        if (hTTPRequest == (HTTPRequest) value) {
                            transferTask.request = null;
                            UploadManager uploadManager = (UploadManager) owner;
                            // When remove returns false the task is no longer queued: it is not
                            // counted down, not released and not completed, and no next task is
                            // started.
                            if (uploadManager.pendingTasks.remove(transferTask)) {
                                uploadManager.activeRequests--;
                                UploadManager.releaseTask(transferTask);
                                HTTPRequestResult hTTPRequestResult = (HTTPRequestResult) callback;
                                boolean isMessage = hTTPRequestResult instanceof HTTPRequestResult.Message;
                                ResponseParser responseParser = uploadManager.logger;
                                Function1 completion = transferTask.completion;
                                HttpRequest input = transferTask.input;
                                LogLevel info = LogLevel.INFO;
                                String url = input.url;
                                // Both outcomes are logged at INFO. A response logs its status
                                // code and URL and completes with Success of the converted
                                // response. A failure adds an ERROR entry and completes with a
                                // Failure.
                                if (isMessage) {
                                    String pattern = ErrorMessages.withEmojiPrefix("File loading completed with status %d (%s)");
                                    Object[] args = new Object[2];
                                    HTTPRequestResult.Message message = (HTTPRequestResult.Message) hTTPRequestResult;
                                    args[0] = message.message.getHeader().getLine().getCode();
                                    args[1] = url;
                                    // For example, status code 200 and URL u fill the prefixed
                                    // pattern as "File loading completed with status 200 (u)".
                                    String format = String.format(pattern, Arrays.copyOf(args, 2));
                                    responseParser.h(format);
                                    uploadManager.logSink.invoke(info, format);
                                    completion.invoke(new Success(HttpUtils.toResponse(message.message)));
                                } else {
                                    if (!(hTTPRequestResult instanceof HTTPRequestResult.Failure)) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    String format2 = String.format("File loading failed (%s)",
                                            Arrays.copyOf(new Object[]{url}, 1));
                                    responseParser.h(format2);
                                    uploadManager.logSink.invoke(info, format2);
                                    Function2 logSink = uploadManager.logSink;
                                    LogLevel errorLevel = LogLevel.ERROR;
                                    HTTPRequestResult.Failure failure = (HTTPRequestResult.Failure) hTTPRequestResult;
                                    // describeHttpError's text goes through describeValue before
                                    // it is logged at ERROR. The completion then gets a Failure
                                    // built by ErrorMessages.toErrorKind from the same HTTP error,
                                    // not the raw error.
                                    logSink.invoke(errorLevel, ParcelAndBundleUtils.describeValue(ErrorMessages.describeHttpError(failure.error)));
                                    completion.invoke(new Failure(ErrorMessages.toErrorKind(failure.error)));
                                }
                                // The next queued upload starts only after the completion callback
                                // has returned, and only on the path where this task was taken off
                                // the queue.
                                uploadManager.startNextTask();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 8 follows kind 7 for RequestManager. The SecureTask is read under
            // RequestManager.delegatedProperties[1], and the log lines also name the HTTP method.
            case 8:
                {
                    eb.c_2 property = RequestManager.delegatedProperties[1];
                    SecureTask secureTask = (SecureTask) ((MultiTypeHolder) this.result).getReferenceValue(property);
                    if (secureTask != null) {
                        HTTPRequest hTTPRequest2 = secureTask.request;
                        Object value = Ya.t_2.valueOf(this.task);
                        if (value == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connection");
                            throw null;
                        }
                        if (hTTPRequest2 == (HTTPRequest) value) {
                            secureTask.request = null;
                            RequestManager requestManager = (RequestManager) owner;
                            // As in kind 7, activeCount drops, the request is released and
                            // startNextRequest runs only when this SecureTask was still in
                            // pendingRequests.
                            if (requestManager.pendingRequests.remove(secureTask)) {
                                requestManager.activeCount--;
                                RequestManager.releaseRequest(secureTask);
                                HTTPRequestResult hTTPRequestResult2 = (HTTPRequestResult) callback;
                                boolean isMessage = hTTPRequestResult2 instanceof HTTPRequestResult.Message;
                                ResponseParser responseParser3 = requestManager.debugLog;
                                Function1 completion = secureTask.completion;
                                HttpRequest input = secureTask.input;
                                LogLevel info = LogLevel.INFO;
                                String url = input.url;
                                String method = input.method;
                                if (isMessage) {
                                    String pattern = ErrorMessages.withEmojiPrefix("Request completed %s: %s with status %d");
                                    Object[] args = new Object[3];
                                    args[0] = method;
                                    args[1] = url;
                                    HTTPRequestResult.Message message = (HTTPRequestResult.Message) hTTPRequestResult2;
                                    args[2] = message.message.getHeader().getLine().getCode();
                                    // For example, method GET, URL u and status 404 fill the
                                    // prefixed pattern as "Request completed GET: u with status
                                    // 404".
                                    String format3 = String.format(pattern, Arrays.copyOf(args, 3));
                                    responseParser3.h(format3);
                                    requestManager.getEventLog().invoke(info, format3);
                                    completion.invoke(new Success(HttpUtils.toResponse(message.message)));
                                } else {
                                    if (!(hTTPRequestResult2 instanceof HTTPRequestResult.Failure)) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    String format4 = String.format(ErrorMessages.withEmojiPrefix("Request failed %s: %s"),
                                            Arrays.copyOf(new Object[]{method, url}, 2));
                                    responseParser3.h(format4);
                                    requestManager.getEventLog().invoke(info, format4);
                                    // The event log is fetched through getEventLog at each use,
                                    // where kind 7 reads its logSink field directly.
                                    Function2 eventLog = requestManager.getEventLog();
                                    LogLevel errorLevel = LogLevel.ERROR;
                                    HTTPRequestResult.Failure failure = (HTTPRequestResult.Failure) hTTPRequestResult2;
                                    eventLog.invoke(errorLevel, ParcelAndBundleUtils.describeValue(ErrorMessages.describeHttpError(failure.error)));
                                    completion.invoke(new Failure(ErrorMessages.toErrorKind(failure.error)));
                                }
                                requestManager.startNextRequest();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 9 guards RunSession.activeResource. A success passes its value unchanged to the
            // SyncStepAction.
            case 9:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    AutoCloseable autoCloseable7 = (AutoCloseable) value;
                    RunSession runSession = (RunSession) owner;
                    if (autoCloseable7 == runSession.activeResource) {
                        runSession.activeResource = null;
                        Result result7 = (Result) this.result;
                        boolean isSuccess = result7 instanceof Success;
                        SyncStepAction syncStepAction = (SyncStepAction) callback;
                        if (isSuccess) {
                            syncStepAction.invoke(((Success) result7).value);
                        } else {
                            if (!(result7 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result7;
                            // ErrorKind passes MapsKt.emptyMap() to the step action instead of null and is not
                            // reported. Other failures pass null and are reported silently.
                            if (Intrinsics.areEqual(failure.error, ErrorKind.INSTANCE)) {
                                syncStepAction.invoke(MapsKt.emptyMap());
                            } else {
                                syncStepAction.invoke(null);
                                SoundMode silent = SoundMode.SILENT;
                                ViewDataUtils.handleErrorWith(runSession.errorManager, failure.error, silent);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 10 reports only whether RunSessionAlt's step may go on. Success and ErrorKind
            // both give Boolean.TRUE; only other failures give Boolean.FALSE, with a silent
            // report.
            case 10:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    AutoCloseable autoCloseable8 = (AutoCloseable) value;
                    RunSessionAlt runSessionAlt = (RunSessionAlt) owner;
                    if (autoCloseable8 == runSessionAlt.activeResource) {
                        runSessionAlt.activeResource = null;
                        Result result8 = (Result) this.result;
                        boolean isSuccess = result8 instanceof Success;
                        SyncStepAction syncStepAction = (SyncStepAction) callback;
                        if (isSuccess) {
                            syncStepAction.invoke(Boolean.TRUE);
                        } else {
                            if (!(result8 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result8;
                            if (Intrinsics.areEqual(failure.error, ErrorKind.INSTANCE)) {
                                syncStepAction.invoke(Boolean.TRUE);
                            } else {
                                syncStepAction.invoke(Boolean.FALSE);
                                SoundMode silent = SoundMode.SILENT;
                                ViewDataUtils.handleErrorWith(runSessionAlt.errorManager, failure.error, silent);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 11 guards IdleIdentificationSession.activeRequest. Unlike kinds 9, 10 and 23,
            // failures here are reported through handleErrorDefault rather than silently.
            case 11:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    AutoCloseable autoCloseable9 = (AutoCloseable) value;
                    IdleIdentificationSession idleIdentificationSession = (IdleIdentificationSession) owner;
                    if (autoCloseable9 == idleIdentificationSession.activeRequest) {
                        idleIdentificationSession.activeRequest = null;
                        Result result9 = (Result) this.result;
                        boolean isSuccess = result9 instanceof Success;
                        RecoveryHandler recoveryHandler = (RecoveryHandler) callback;
                        // AuthenticationUnavailableError is treated like success. Any other error gives
                        // FALSE and is reported.
                        if (isSuccess) {
                            recoveryHandler.invoke(Boolean.TRUE);
                        } else {
                            if (!(result9 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result9;
                            if (Intrinsics.areEqual(failure.error, AuthenticationUnavailableError.INSTANCE)) {
                                recoveryHandler.invoke(Boolean.TRUE);
                            } else {
                                recoveryHandler.invoke(Boolean.FALSE);
                                ViewDataUtils.handleErrorDefault(idleIdentificationSession.errorManager, failure.error);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 12 turns ProvisionTask's certificate outcome into an identification point
            // state. Any failure gives InactiveState and a silent report.
            case 12:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    AutoCloseable autoCloseable10 = (AutoCloseable) value;
                    ProvisionTask provisionTask = (ProvisionTask) owner;
                    if (autoCloseable10 == provisionTask.activeRequest) {
                        provisionTask.activeRequest = null;
                        Result result10 = (Result) this.result;
                        boolean isSuccess = result10 instanceof Success;
                        ProcessResultHandler processResultHandler = (ProcessResultHandler) callback;
                        if (isSuccess) {
                            // The success value is read through getFirst and getSecond. The first
                            // is a CertificateIssuing whose state decides the outcome; the second
                            // is a Boolean used only in the non-active case. For example, EXPIRED
                            // with true gives NonActiveState(true), and any state other than
                            // EXPIRED or REVOKED gives ActiveState whatever the Boolean is.
                            Ia.f_2 pair = (Ia.f_2) ((Success) result10).value;
                            CertificateStatus certificateStatus = ((CertificateIssuing) pair.getFirst()).state;
                            if (certificateStatus != CertificateStatus.EXPIRED && certificateStatus != CertificateStatus.REVOKED) {
                                processResultHandler.invoke(ActiveState.INSTANCE);
                            } else {
                                // Unboxing into a primitive boolean throws NullPointerException if
                                // the second value is null.
                                boolean booleanValue = (Boolean) pair.getSecond();
                                processResultHandler.invoke(new NonActiveState(booleanValue));
                            }
                        } else {
                            if (!(result10 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            processResultHandler.invoke(InactiveState.INSTANCE);
                            Throwable error = ((Failure) result10).error;
                            SoundMode silent = SoundMode.SILENT;
                            ViewDataUtils.handleErrorWith(provisionTask.errorManager, error, silent);
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 13 maps Pkcs10RequestTask's outcome. Success gives REQUEST_SENDED, ErrorKind
            // gives IDENTIFICATION_UNAVAILABLE without a report, and any other failure gives
            // FAILURE and is reported.
            case 13:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    AutoCloseable autoCloseable11 = (AutoCloseable) value;
                    Pkcs10RequestTask pkcs10RequestTask = (Pkcs10RequestTask) owner;
                    if (autoCloseable11 == pkcs10RequestTask.activeRequest) {
                        pkcs10RequestTask.activeRequest = null;
                        Result result11 = (Result) this.result;
                        boolean isSuccess = result11 instanceof Success;
                        Function1 function1 = (Function1) callback;
                        if (isSuccess) {
                            function1.invoke(IdentificationRequestState.REQUEST_SENDED);
                        } else {
                            if (!(result11 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result11;
                            if (Intrinsics.areEqual(failure.error, ErrorKind.INSTANCE)) {
                                function1.invoke(IdentificationRequestState.IDENTIFICATION_UNAVAILABLE);
                            } else {
                                function1.invoke(IdentificationRequestState.FAILURE);
                                ViewDataUtils.handleErrorDefault(pkcs10RequestTask.errorManager, failure.error);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 14 guards CertRequestDataTask.activeRequest. Its markers come from
            // idpoint.state.StateMarker, a different type from the app.identity StateMarker used
            // by kind 25.
            case 14:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("request");
                        throw null;
                    }
                    AutoCloseable autoCloseable12 = (AutoCloseable) value;
                    CertRequestDataTask certRequestDataTask = (CertRequestDataTask) owner;
                    if (autoCloseable12 == certRequestDataTask.activeRequest) {
                        certRequestDataTask.activeRequest = null;
                        Result result12 = (Result) this.result;
                        boolean isSuccess = result12 instanceof Success;
                        Function1 function1 = (Function1) callback;
                        // The fetched info is wrapped in InfoFetchedState. ErrorKind yields
                        // INACTIVE (unavailable) without reporting, and any other failure yields
                        // ACTIVE (data not obtained) and is reported.
                        if (isSuccess) {
                            CertificateRequestInfo info = (CertificateRequestInfo) ((Success) result12).value;
                            Intrinsics.e("info", info);
                            function1.invoke(new InfoFetchedState(info));
                        } else {
                            if (!(result12 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result12;
                            if (Intrinsics.areEqual(failure.error, ErrorKind.INSTANCE)) {
                                function1.invoke(idpoint.state.StateMarker.INACTIVE);
                            } else {
                                function1.invoke(idpoint.state.StateMarker.ACTIVE);
                                ViewDataUtils.handleErrorDefault(certRequestDataTask.errorManager, failure.error);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kinds 15, 16, 18 and 19 take a kotlin-style boxed outcome: result is either the
            // success value itself or a kotlin.Result.Failure wrapper. The callback gets the value
            // or null, and handleErrorDefault gets the wrapped exception, or null for a success.
            case 15:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transaction");
                        throw null;
                    }
                    AutoCloseable autoCloseable13 = (AutoCloseable) value;
                    ResourceHolder resourceHolder = (ResourceHolder) owner;
                    if (autoCloseable13 == resourceHolder.resource) {
                        resourceHolder.resource = null;
                        Serializable result13 = (Serializable) this.result;
                        Serializable orNull = !(result13 instanceof kotlin.Result.Failure) ? result13 : null;
                        ((CallbackDispatcher) callback).invoke(orNull);
                        Throwable error = ResultCallback.failureOf(result13);
                        ViewDataUtils.handleErrorDefault(resourceHolder.errorManager, error);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 16 follows kind 15 with ResourceHolderBackup and a RegistrationCallback. It has
            // no Serializable cast, so a success value of any type passes through.
            case 16:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transaction");
                        throw null;
                    }
                    AutoCloseable autoCloseable14 = (AutoCloseable) value;
                    ResourceHolderBackup resourceHolderBackup = (ResourceHolderBackup) owner;
                    if (autoCloseable14 == resourceHolderBackup.resource) {
                        resourceHolderBackup.resource = null;
                        Object result14 = this.result;
                        Object orNull = !(result14 instanceof kotlin.Result.Failure) ? result14 : null;
                        ((RegistrationCallback) callback).invoke(orNull);
                        Throwable error = ResultCallback.failureOf(result14);
                        ViewDataUtils.handleErrorDefault(resourceHolderBackup.errorManager, error);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 17 neither guards nor delivers anything itself. It computes the registration
            // requisites and schedules kind 18 on the holder's runManager to deliver them under
            // the resource guard.
            case 17:
                {
                    PhoneCallHolder phoneCallHolder = (PhoneCallHolder) owner;
                    String str = (String) callback;
                    Object transaction;
                    try {
                        ResourceWrapper resourceWrapper = phoneCallHolder.integrityManager;
                        Intrinsics.e("<this>", resourceWrapper);
                        // The same randomSeed is signed together with the phone number and also
                        // stored in the CodeInfo, so the stored seed is the one the signature was
                        // computed from.
                        byte[] randomSeed = ((IntegrityControllerWrapper) resourceWrapper.resource).integrityController.randomBytes();
                        ResourceWrapper resourceWrapper2 = phoneCallHolder.integrityManager;
                        Intrinsics.e("<this>", resourceWrapper2);
                        IntegrityControllerWrapper integrityControllerWrapper = (IntegrityControllerWrapper) resourceWrapper2.resource;
                        Intrinsics.e("randomSeed", randomSeed);
                        Intrinsics.e("phoneNumber", str);
                        model.PhoneSignature signature = integrityControllerWrapper.integrityController.computeSignature(randomSeed, str);
                        // The requisites that the registration sends and keeps (ActionHandler kind 0 takes a
                        // CodeInfo): the payload as client secret, the root hash, the signed message, the
                        // session handle, and the payload again as the device's registration code, which
                        // verifyPhone later compares with the payload it computes.
                        transaction = new model.CodeInfo(str, signature.payload, signature.rootHash, signature.message, randomSeed, signature.payload);
                    } catch (Throwable th4) {
                        // Any throwable from the integrity controller is boxed with
                        // ResultKt.createFailure into the kotlin.Result.Failure form that kind 18
                        // tests for. A failure therefore reaches the callback as null and the
                        // error manager as its exception.
                        transaction = ResultKt.createFailure(th4);
                    }
                    // The scheduled callback reuses this.task, so kind 18 compares against the
                    // handle this branch was launched with. this.result is the Function1 that
                    // finally receives the CodeInfo.
                    TaskUtils.launch(phoneCallHolder.runManager, new ResultCallback(this.task, phoneCallHolder, (Function1) this.result, transaction, 18), 3);
                    return Unit.INSTANCE;
                }
            // Kind 18 delivers kind 17's CodeInfo, or null on failure, but only while
            // PhoneCallHolder.resource still holds the launching handle.
            case 18:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transaction");
                        throw null;
                    }
                    AutoCloseable autoCloseable15 = (AutoCloseable) value;
                    PhoneCallHolder phoneCallHolder2 = (PhoneCallHolder) owner;
                    if (autoCloseable15 == phoneCallHolder2.resource) {
                        phoneCallHolder2.resource = null;
                        Object result15 = this.result;
                        Object orNull = !(result15 instanceof kotlin.Result.Failure) ? result15 : null;
                        ((Function1) callback).invoke(orNull);
                        Throwable error = ResultCallback.failureOf(result15);
                        ViewDataUtils.handleErrorDefault(phoneCallHolder2.errorManager, error);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 19 follows kind 15 with DelayedResourceHolder and a plain Function1.
            case 19:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transaction");
                        throw null;
                    }
                    AutoCloseable autoCloseable16 = (AutoCloseable) value;
                    DelayedResourceHolder delayedResourceHolder = (DelayedResourceHolder) owner;
                    if (autoCloseable16 == delayedResourceHolder.resource) {
                        delayedResourceHolder.resource = null;
                        Serializable result16 = (Serializable) this.result;
                        Serializable orNull = !(result16 instanceof kotlin.Result.Failure) ? result16 : null;
                        ((Function1) callback).invoke(orNull);
                        Throwable error = ResultCallback.failureOf(result16);
                        ViewDataUtils.handleErrorDefault(delayedResourceHolder.errorManager, error);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 20: a missing or failed Boolean counts as false, so the RecoveryHandler always
            // receives true or false and never null. Any error is reported silently.
            case 20:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    AutoCloseable autoCloseable17 = (AutoCloseable) value;
                    SessionResources sessionResources = (SessionResources) owner;
                    if (autoCloseable17 == sessionResources.resource) {
                        sessionResources.resource = null;
                        Result result17 = (Result) this.result;
                        Boolean bool = (Boolean) SupportHelpers.getOrNull(result17);
                        Boolean enabled = bool != null ? bool.booleanValue() : false;
                        ((RecoveryHandler) callback).invoke(enabled);
                        Throwable error = SupportHelpers.exceptionOrNull(result17);
                        SoundMode silent = SoundMode.SILENT;
                        ViewDataUtils.handleErrorWith(sessionResources.errorManager, error, silent);
                    }
                    return Unit.INSTANCE;
                }
            // Kind 21 maps SessionHandle's code check into a PasswordResult, delivered through
            // ContinuationTask.h.
            case 21:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    AutoCloseable autoCloseable18 = (AutoCloseable) value;
                    SessionHandle sessionHandle = (SessionHandle) owner;
                    if (autoCloseable18 == sessionHandle.resource) {
                        sessionHandle.resource = null;
                        Result result18 = (Result) this.result;
                        boolean isSuccess = result18 instanceof Success;
                        ContinuationTask continuationTask = (ContinuationTask) callback;
                        // Success yields SUCCESS and CodeInvalidError yields WRONG_CODE. ErrorKind
                        // yields PASSWORD_RECOVERY_DISABLED. Only other failures yield FAILURE and
                        // are reported.
                        if (isSuccess) {
                            continuationTask.h(PasswordResult.SUCCESS);
                        } else {
                            if (!(result18 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result18;
                            if (Intrinsics.areEqual(failure.error, CodeInvalidError.INSTANCE)) {
                                continuationTask.h(PasswordResult.WRONG_CODE);
                            } else {
                                ErrorKind errorKind = ErrorKind.INSTANCE;
                                Throwable error = failure.error;
                                if (Intrinsics.areEqual(error, errorKind)) {
                                    continuationTask.h(PasswordResult.PASSWORD_RECOVERY_DISABLED);
                                } else {
                                    continuationTask.h(PasswordResult.FAILURE);
                                    ViewDataUtils.handleErrorDefault(sessionHandle.errorManager, error);
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 22 turns ResourceJob's decryption outcome into a Password or a PasswordSentinel
            // for the DecryptResultCallback. The guarded field here is handle, not resource.
            case 22:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    AutoCloseable autoCloseable19 = (AutoCloseable) value;
                    ResourceJob resourceJob = (ResourceJob) owner;
                    if (autoCloseable19 == resourceJob.handle) {
                        resourceJob.handle = null;
                        Result result19 = (Result) this.result;
                        boolean isSuccess = result19 instanceof Success;
                        DecryptResultCallback decryptResultCallback = (DecryptResultCallback) callback;
                        // A decrypted string is wrapped as a Password. ErrorKind yields SECOND
                        // (unavailable) without reporting. Any other failure yields FIRST and is
                        // reported.
                        if (isSuccess) {
                            String password = (String) ((Success) result19).value;
                            Intrinsics.e("value", password);
                            decryptResultCallback.invoke(new Password(password));
                        } else {
                            if (!(result19 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result19;
                            if (Intrinsics.areEqual(failure.error, ErrorKind.INSTANCE)) {
                                // SECOND: the password is not available; the pending reset runs.
                                decryptResultCallback.invoke(PasswordSentinel.SECOND);
                            } else {
                                // FIRST: the decryption failed; the load finishes unsuccessfully.
                                decryptResultCallback.invoke(PasswordSentinel.FIRST);
                                ViewDataUtils.handleErrorDefault(resourceJob.errorManager, failure.error);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 23 guards SecondaryResourceJob.handle. As in kind 10, success and ErrorKind
            // both yield Boolean.TRUE, and only other failures yield Boolean.FALSE with a silent
            // report.
            case 23:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    AutoCloseable autoCloseable20 = (AutoCloseable) value;
                    SecondaryResourceJob secondaryResourceJob = (SecondaryResourceJob) owner;
                    if (autoCloseable20 == secondaryResourceJob.handle) {
                        secondaryResourceJob.handle = null;
                        Result result20 = (Result) this.result;
                        boolean isSuccess = result20 instanceof Success;
                        RecoveryActions recoveryActions = (RecoveryActions) callback;
                        if (isSuccess) {
                            recoveryActions.h(Boolean.TRUE);
                        } else {
                            if (!(result20 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result20;
                            if (Intrinsics.areEqual(failure.error, ErrorKind.INSTANCE)) {
                                recoveryActions.h(Boolean.TRUE);
                            } else {
                                recoveryActions.h(Boolean.FALSE);
                                SoundMode silent = SoundMode.SILENT;
                                ViewDataUtils.handleErrorWith(secondaryResourceJob.errorManager, failure.error, silent);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kind 24 guards AuthSession.resource and otherwise follows kind 11 branch for branch.
            case 24:
                {
                    Object value = Ya.t_2.valueOf(this.task);
                    if (value == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    AutoCloseable autoCloseable21 = (AutoCloseable) value;
                    AuthSession authSession = (AuthSession) owner;
                    if (autoCloseable21 == authSession.resource) {
                        authSession.resource = null;
                        Result result21 = (Result) this.result;
                        boolean isSuccess = result21 instanceof Success;
                        RecoveryHandler recoveryHandler = (RecoveryHandler) callback;
                        // AuthenticationUnavailableError is treated like success. Any other error gives
                        // FALSE and is reported.
                        if (isSuccess) {
                            recoveryHandler.invoke(Boolean.TRUE);
                        } else {
                            if (!(result21 instanceof Failure)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            Failure failure = (Failure) result21;
                            if (Intrinsics.areEqual(failure.error, AuthenticationUnavailableError.INSTANCE)) {
                                recoveryHandler.invoke(Boolean.TRUE);
                            } else {
                                recoveryHandler.invoke(Boolean.FALSE);
                                ViewDataUtils.handleErrorDefault(authSession.errorManager, failure.error);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            // Kinds 25 to 28 run in private helpers that use the same closeable guard.
            case 25:
                return onCodeChecked();
            case 26:
                return onBooleanLoaded();
            case 27:
                return onIdentificationLoaded();
            case 28:
                return onValueLoaded();
            // Any other kind completes a ScheduledTask. Its callback runs first, before the lock
            // is taken and before the handle is checked, so it runs even when the task's handle
            // has already been replaced.
            default:
                {
                    Object resultHolder = this.task;
                    MultiTypeHolder taskHolder = (MultiTypeHolder) this.result;
                    ((ScheduledTask) owner).callback.invoke();
                    // The queue is looked up in its holder again at each use under
                    // delegatedProperties[0]. A null queue or a null lock skips all bookkeeping,
                    // and only the owner's callback has run by then.
                    MultiTypeHolder queueHolder = (MultiTypeHolder) callback;
                    eb.c_2[] kPropertyArr = ScheduledTaskQueue.delegatedProperties;
                    ScheduledTaskQueue scheduledTaskQueue = (ScheduledTaskQueue) queueHolder.getReferenceValue(kPropertyArr[0]);
                    if (scheduledTaskQueue != null) {
                        ReentrantLock reentrantLock = scheduledTaskQueue.lock;
                        if (reentrantLock != null) {
                            // Clearing the task's resource, freeing the running slot and starting
                            // the next task all happen under the queue lock. Because it is a
                            // ReentrantLock, startNextTask may take it again on this thread
                            // without blocking. The finally block releases it even when the
                            // null-handle exception is thrown inside.
                            reentrantLock.lock();
                            try {
                                // The task is read from taskHolder under delegatedProperties[1]. A
                                // missing task gives a null resource, which can never equal the
                                // handle, since a null handle has already thrown.
                                ScheduledTask scheduledTask = (ScheduledTask) taskHolder.getReferenceValue(kPropertyArr[1]);
                                AutoCloseable autoCloseable = scheduledTask != null ? scheduledTask.resource : null;
                                Object value = Ya.t_2.valueOf(resultHolder);
                                if (value == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("bodyOperation");
                                    throw null;
                                }
                                if (autoCloseable == (AutoCloseable) value) {
                                    ScheduledTask scheduledTask2 = (ScheduledTask) taskHolder.getReferenceValue(kPropertyArr[1]);
                                    if (scheduledTask2 != null) {
                                        scheduledTask2.resource = null;
                                    }
                                    ScheduledTaskQueue scheduledTaskQueue2 = (ScheduledTaskQueue) queueHolder.getReferenceValue(kPropertyArr[0]);
                                    // The running slot is freed and the next task started only
                                    // when the queue's runningTask is this same task. Otherwise
                                    // the queue is left unchanged.
                                    if ((scheduledTaskQueue2 != null ? scheduledTaskQueue2.runningTask : null) == (ScheduledTask) taskHolder.getReferenceValue(kPropertyArr[1])) {
                                        ScheduledTaskQueue scheduledTaskQueue3 = (ScheduledTaskQueue) queueHolder.getReferenceValue(kPropertyArr[0]);
                                        if (scheduledTaskQueue3 != null) {
                                            scheduledTaskQueue3.runningTask = null;
                                        }
                                        ScheduledTaskQueue scheduledTaskQueue4 = (ScheduledTaskQueue) queueHolder.getReferenceValue(kPropertyArr[0]);
                                        if (scheduledTaskQueue4 != null) {
                                            scheduledTaskQueue4.startNextTask();
                                        }
                                    }
                                }
                            } finally {
                                reentrantLock.unlock();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /** The exception of a failed kotlin.Result (its boxed value), or null for a success. */
    private static Throwable failureOf(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
