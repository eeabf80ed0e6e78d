package app.auth;


import android.app.DatedState;
import android.app.WorkflowStateInfo;
import android.app.WorkflowWithUnion;

import apdu.state.IdleEvent;
import apdu.state.IdleRequest;
import apdu.state.SendedEvent;
import apdu.state.SendedRequest;

import app.auth.flow.AuthFlowPresenter;
import app.certificate.SecretKeyStorage;
import app.chain.CertificateRequestProcess;
import app.chain.ExternalWorkflowRunner;
import app.chain.FullWorkflowRunner;
import app.chain.RequestScope;
import app.chain.WorkflowRunner;
import app.chain.WorkflowStateProcess;
import app.checkout.SoundMode;
import app.data.Result;
import app.data.SensorSource;
import app.drm.CertRequestTask;
import app.drm.ResourceHolder;
import app.drm.StorageResourceCloser;
import app.drm.StorageResourceHolder;
import app.drm.StorageResourceReleaser;
import app.identification.EbsAgreementCall;
import app.identification.EbsVerifyCall;
import app.identification.EsiaCall;
import app.identification.EsiaGetCall;
import app.session5.ProcessingGateway;
import app.support.SupportHelpers;
import app.tasks.RetryTask;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import app.webview.UcfkWebView;
import app.workflow2.DocumentUploader;
import app.workflow2.JobHandle;

import identification.AutoIdentificationTask;
import identification.EsiaCodeIdentificationTask;
import identification.EsiaStatusTask;
import identification.FullStatusTask;
import identification.PassportIdentificationTask;

import auth.cloud.AuthError;
import auth.cloud.AuthFailure;
import auth.cloud.AuthResult;
import auth.cloud.AuthSuccess;
import auth.state4.AuthStatus;
import auth.state4.ClientDataMismatched;
import auth.state4.Confirmed;
import auth.state4.SendFailed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;

import request.Action;
import request.Callback;

import util.AccountFieldsMismatchError;
import util.AccountUnverifiedError;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The completion of one owner's request, run on that owner's run manager; kind picks the owner
 * and the order of the third and fourth values (the result and the owner's callback). It acts only
 * while the request in the holder (first) is still the owner's pending request: the pending
 * request is cleared, a value goes to the callback, and a failure is reported through the owner's
 * error manager. The workflow fetchers (kinds 3 to 7) keep waiting after a failure: it is shown
 * loudly the first time and silently after, and retried while the app is in the foreground. The
 * one-shot requests hand the callback null on a failure, unless the callback takes values only. A
 * completion whose request was replaced or cancelled does nothing. Kind 1 hands a downloaded file
 * to the web view's handler.
 */
public final class ResultDispatcher implements Action {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    /** The object that a weak MultiTypeHolder (its WeakReference constructor) still refers to, or null. */
    private static Object weakReferent(Object holder) {
        Object reference = ((app.installer.MultiTypeHolder) holder).delegate;
        return reference == null ? null : ((java.lang.ref.WeakReference) reference).get();
    }

    public ResultDispatcher(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    /**
     * Runs the task on the queue, for example a preview load on the cache's io queue.
     */
    public static AutoCloseable dispatch(SensorSource queue, Function0 task) {
        Intrinsics.checkNotNullParameter(queue, "<this>");
        return queue.startTracking(0.0d, task);
    }

    // The request the completion belongs to; the holder is filled once execute returned.
    private static AutoCloseable requestOf(Object holder) {
        Object request = Ya.t_2.valueOf(holder);
        if (request == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        return (AutoCloseable) request;
    }

    // Schedules the owner's retry on its run manager and returns the handle to keep.
    private static AutoCloseable retry(Object owner, int retryKind, ProcessingGateway runManager) {
        Ref.ObjectRef holder = new Ref.ObjectRef();
        AutoCloseable handle = TaskUtils.repeatFlow(runManager, new RetryTask(holder, retryKind, owner));
        holder.element = handle;
        return handle;
    }

    // The value of a successful result; a failure is reported and gives null.
    private static Object valueOrReport(AuthFlowPresenter errorManager, Object result) {
        Object value = SupportHelpers.getOrNull((Result) result);
        if (value == null) {
            ViewDataUtils.handleErrorDefault(errorManager, SupportHelpers.exceptionOrNull((Result) result));
        }
        return value;
    }

    // The dated state of a successful state result; a failure is reported and gives null.
    private static DatedState datedStateOrReport(AuthFlowPresenter errorManager, Object result) {
        WorkflowStateInfo state = (WorkflowStateInfo) valueOrReport(errorManager, result);
        return state != null ? state.datedState : null;
    }

    // The mismatched fields the server named, as the list the outcomes carry.
    private static ArrayList listOf(List fields) {
        return fields != null ? new ArrayList(fields) : new ArrayList();
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                // The files encrypted or decrypted by the holder; null after a failure.
                AutoCloseable request = requestOf(this.first);
                app.auth.ResourceHolder holder = (app.auth.ResourceHolder) this.second;
                if (request == holder.resource) {
                    holder.resource = null;
                    ((Function1) this.third).invoke(valueOrReport(holder.errorManager, this.fourth));
                }
                break;
            }
            case 1: {
                UcfkWebView webView = (UcfkWebView) this.first;
                Function3 handler = webView.downloadedFileHandler;
                if (handler != null) {
                    handler.invoke((byte[]) this.second, (String) this.third, (String) this.fourth);
                }
                break;
            }
            case 2: {
                AutoCloseable request = requestOf(this.first);
                RequestScope scope = (RequestScope) this.second;
                if (request == scope.resource) {
                    scope.resource = null;
                    if (valueOrReport(scope.errorManager, this.third) != null) {
                        ((Action) this.fourth).invoke();
                    }
                }
                break;
            }
            case 3: {
                AutoCloseable request = requestOf(this.first);
                ExternalWorkflowRunner runner = (ExternalWorkflowRunner) this.second;
                if (request == runner.pendingRequest) {
                    runner.pendingRequest = null;
                    WorkflowWithUnion workflow = (WorkflowWithUnion) this.third;
                    if (workflow != null) {
                        Function1 handler = runner.handler;
                        runner.active = false;
                        runner.handler = null;
                        runner.reported = false;
                        if (handler != null) {
                            handler.invoke(workflow);
                        }
                    } else {
                        if (runner.started) {
                            runner.retryHandle = retry(runner, 20, runner.runManager);
                        }
                        SoundMode sound = SoundMode.SILENT;
                        if (!runner.reported) {
                            runner.reported = true;
                            sound = SoundMode.DEFAULT;
                        }
                        ViewDataUtils.handleErrorWith(runner.errorManager, SupportHelpers.exceptionOrNull((Result) this.fourth), sound);
                    }
                }
                break;
            }
            case 4: {
                AutoCloseable request = requestOf(this.first);
                FullWorkflowRunner runner = (FullWorkflowRunner) this.second;
                if (request == runner.pendingRequest) {
                    runner.pendingRequest = null;
                    Ia.j_2 workflow = (Ia.j_2) this.third;
                    if (workflow != null) {
                        Function1 listener = runner.listener;
                        runner.active = false;
                        runner.listener = null;
                        runner.reported = false;
                        if (listener != null) {
                            listener.invoke(workflow);
                        }
                    } else {
                        if (runner.started) {
                            runner.retryHandle = retry(runner, 19, runner.runManager);
                        }
                        SoundMode sound = SoundMode.SILENT;
                        if (!runner.reported) {
                            runner.reported = true;
                            sound = SoundMode.DEFAULT;
                        }
                        ViewDataUtils.handleErrorWith(runner.errorManager, SupportHelpers.exceptionOrNull((Result) this.fourth), sound);
                    }
                }
                break;
            }
            case 5: {
                AutoCloseable request = requestOf(this.first);
                WorkflowRunner runner = (WorkflowRunner) this.second;
                if (request == runner.pendingRequest) {
                    runner.pendingRequest = null;
                    WorkflowWithUnion workflow = (WorkflowWithUnion) this.third;
                    if (workflow != null) {
                        Function1 handler = runner.handler;
                        runner.active = false;
                        runner.handler = null;
                        runner.reported = false;
                        if (handler != null) {
                            handler.invoke(workflow);
                        }
                    } else {
                        if (runner.started) {
                            runner.retryHandle = retry(runner, 21, runner.runManager);
                        }
                        SoundMode sound = SoundMode.SILENT;
                        if (!runner.reported) {
                            runner.reported = true;
                            sound = SoundMode.DEFAULT;
                        }
                        ViewDataUtils.handleErrorWith(runner.errorManager, SupportHelpers.exceptionOrNull((Result) this.fourth), sound);
                    }
                }
                break;
            }
            case 6: {
                // started means a state is wanted, inForeground that the app is in the foreground, and
                // active that a failure of this fetch has already been shown.
                AutoCloseable request = requestOf(this.first);
                CertificateRequestProcess process = (CertificateRequestProcess) this.second;
                if (request == process.pendingRequest) {
                    process.pendingRequest = null;
                    WorkflowStateInfo state = (WorkflowStateInfo) this.third;
                    if (state != null) {
                        Callback callback = process.callback;
                        process.started = false;
                        process.callback = null;
                        process.active = false;
                        if (callback != null) {
                            callback.invoke(state.datedState);
                        }
                    } else {
                        if (process.inForeground) {
                            process.pendingProcess = retry(process, 22, process.runManager);
                        }
                        SoundMode sound = SoundMode.SILENT;
                        if (!process.active) {
                            process.active = true;
                            sound = SoundMode.DEFAULT;
                        }
                        ViewDataUtils.handleErrorWith(process.errorManager, SupportHelpers.exceptionOrNull((Result) this.fourth), sound);
                    }
                }
                break;
            }
            case 7: {
                // active means the state is still to be sent, processActive that the app is in
                // the foreground, and started that a failure has already been shown.
                AutoCloseable request = requestOf(this.first);
                WorkflowStateProcess process = (WorkflowStateProcess) this.second;
                if (request == process.pendingRequest) {
                    process.pendingRequest = null;
                    WorkflowStateInfo state = (WorkflowStateInfo) this.third;
                    if (state != null) {
                        Callback callback = process.callback;
                        process.active = false;
                        process.callback = null;
                        process.started = false;
                        if (callback != null) {
                            callback.invoke(state.datedState);
                        }
                    } else {
                        if (process.processActive) {
                            process.pendingProcess = retry(process, 23, process.runManager);
                        }
                        SoundMode sound = SoundMode.SILENT;
                        if (!process.started) {
                            process.started = true;
                            sound = SoundMode.DEFAULT;
                        }
                        ViewDataUtils.handleErrorWith(process.errorManager, SupportHelpers.exceptionOrNull((Result) this.fourth), sound);
                    }
                }
                break;
            }
            case 8: {
                AutoCloseable request = requestOf(this.first);
                AutoIdentificationTask task = (AutoIdentificationTask) this.second;
                if (request == task.pendingRequest) {
                    task.pendingRequest = null;
                    ((Function1) this.third).invoke(datedStateOrReport(task.errorManager, this.fourth));
                }
                break;
            }
            case 9: {
                // A confirmed code gives the new state; an account whose data are missing or
                // unverified is told apart from a code that could not be sent.
                AutoCloseable request = requestOf(this.first);
                EsiaCodeIdentificationTask task = (EsiaCodeIdentificationTask) this.second;
                if (request == task.pendingRequest) {
                    task.pendingRequest = null;
                    Result result = (Result) this.third;
                    WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                    Throwable error = SupportHelpers.exceptionOrNull(result);
                    AuthResult outcome;
                    if (state != null) {
                        outcome = new AuthSuccess(state.datedState);
                    } else if (error instanceof AccountFieldsMismatchError) {
                        outcome = new AuthFailure(listOf(((AccountFieldsMismatchError) error).fields));
                    } else if (error == AccountUnverifiedError.INSTANCE) {
                        outcome = AuthError.ACCOUNT_NOT_CONFIRMED;
                    } else {
                        ViewDataUtils.handleErrorDefault(task.errorManager, error);
                        outcome = AuthError.CODE_NOT_SENT;
                    }
                    ((Function1) this.fourth).invoke(outcome);
                }
                break;
            }
            case 10: {
                AutoCloseable request = requestOf(this.first);
                EsiaStatusTask task = (EsiaStatusTask) this.second;
                if (request == task.pendingRequest) {
                    task.pendingRequest = null;
                    ((Function1) this.third).invoke(valueOrReport(task.errorManager, this.fourth));
                }
                break;
            }
            case 11: {
                // The handler takes only a list, so a failure is reported and not handed on.
                AutoCloseable request = requestOf(this.first);
                FullStatusTask task = (FullStatusTask) this.second;
                if (request == task.pendingRequest) {
                    task.pendingRequest = null;
                    Object value = valueOrReport(task.errorManager, this.fourth);
                    if (value != null) {
                        ((Function1) this.third).invoke(value);
                    }
                }
                break;
            }
            case 12: {
                // Passport data that do not match the client's are told apart from a token that
                // could not be sent.
                AutoCloseable request = requestOf(this.first);
                PassportIdentificationTask task = (PassportIdentificationTask) this.second;
                if (request == task.pendingRequest) {
                    task.pendingRequest = null;
                    Result result = (Result) this.third;
                    WorkflowStateInfo state = (WorkflowStateInfo) SupportHelpers.getOrNull(result);
                    Throwable error = SupportHelpers.exceptionOrNull(result);
                    AuthStatus status;
                    if (state != null) {
                        status = new Confirmed(state.datedState);
                    } else if (error instanceof AccountFieldsMismatchError) {
                        status = new ClientDataMismatched(listOf(((AccountFieldsMismatchError) error).fields));
                    } else {
                        ViewDataUtils.handleErrorDefault(task.errorManager, error);
                        status = SendFailed.INSTANCE;
                    }
                    ((Function1) this.fourth).invoke(status);
                }
                break;
            }
            case 13: {
                // The new state is written under the call's workflow before this runs.
                AutoCloseable request = requestOf(this.first);
                EbsAgreementCall call = (EbsAgreementCall) this.second;
                if (request == call.request) {
                    call.request = null;
                    ((Function1) this.third).invoke(datedStateOrReport(call.errorManager, this.fourth));
                }
                break;
            }
            case 14: {
                AutoCloseable request = requestOf(this.first);
                EsiaCall call = (EsiaCall) this.second;
                if (request == call.request) {
                    call.request = null;
                    ((Function1) this.fourth).invoke(valueOrReport(call.errorManager, this.third));
                }
                break;
            }
            case 15: {
                AutoCloseable request = requestOf(this.first);
                EsiaGetCall call = (EsiaGetCall) this.second;
                if (request == call.request) {
                    call.request = null;
                    ((Function1) this.third).invoke(valueOrReport(call.errorManager, this.fourth));
                }
                break;
            }
            case 16: {
                AutoCloseable request = requestOf(this.first);
                EbsVerifyCall call = (EbsVerifyCall) this.second;
                if (request == call.request) {
                    call.request = null;
                    ((Function1) this.third).invoke(valueOrReport(call.errorManager, this.fourth));
                }
                break;
            }
            case 17: {
                AutoCloseable request = requestOf(this.first);
                SecretKeyStorage storage = (SecretKeyStorage) this.second;
                if (request == storage.pendingTask) {
                    storage.pendingTask = null;
                    if (valueOrReport(storage.errorManager, this.fourth) != null) {
                        ((Action) this.third).invoke();
                    }
                }
                break;
            }
            case 18: {
                AutoCloseable request = requestOf(this.first);
                CertRequestTask task = (CertRequestTask) this.second;
                if (request == task.pendingRequest) {
                    task.pendingRequest = null;
                    ((Function1) this.third).invoke(valueOrReport(task.errorManager, this.fourth));
                }
                break;
            }
            case 19: {
                AutoCloseable request = requestOf(this.first);
                StorageResourceHolder holder = (StorageResourceHolder) this.second;
                if (request == holder.resource) {
                    holder.resource = null;
                    ((Function1) this.third).invoke(datedStateOrReport(holder.errorManager, this.fourth));
                }
                break;
            }
            case 20: {
                AutoCloseable request = requestOf(this.first);
                ResourceHolder holder = (ResourceHolder) this.second;
                if (request == holder.resource) {
                    holder.resource = null;
                    ((Function1) this.third).invoke(valueOrReport(holder.errorManager, this.fourth));
                }
                break;
            }
            case 21: {
                AutoCloseable request = requestOf(this.first);
                StorageResourceReleaser releaser = (StorageResourceReleaser) this.second;
                if (request == releaser.resource) {
                    releaser.resource = null;
                    ((Function1) this.third).invoke(datedStateOrReport(releaser.errorManager, this.fourth));
                }
                break;
            }
            case 22: {
                AutoCloseable request = requestOf(this.first);
                StorageResourceCloser closer = (StorageResourceCloser) this.second;
                if (request == closer.resource) {
                    closer.resource = null;
                    ((Function1) this.third).invoke(datedStateOrReport(closer.errorManager, this.fourth));
                }
                break;
            }
            case 24: {
                // The client's organization data of a certificate request (ContinuationDispatcher
                // 16) answers with the workflow's new state; a failed send as not sent.
                AutoCloseable request = requestOf(this.first);
                app.workflow.RequestTask sender = (app.workflow.RequestTask) this.second;
                if (request == sender.resource) {
                    sender.resource = null;
                    DatedState state = datedStateOrReport(sender.errorManager, this.third);
                    ((Callback) this.fourth).invoke(state != null ? new app.certificate2.CertificateSuccess(state) : app.certificate2.OrganizationSendFailed.INSTANCE);
                }
                break;
            }
            case 25: {
                // A sent document answers with its new state; a failed one as not sent.
                AutoCloseable request = requestOf(this.first);
                DocumentUploader uploader = (DocumentUploader) this.second;
                if (request == uploader.activeJob) {
                    uploader.activeJob = null;
                    DatedState state = datedStateOrReport(uploader.errorManager, this.third);
                    ((Function1) this.fourth).invoke(state != null ? new SendedRequest(state) : IdleRequest.INSTANCE);
                }
                break;
            }
            case 26: {
                // The decrypted files sent answer with the workflow's new state; a failed send as not sent.
                AutoCloseable request = requestOf(this.first);
                JobHandle job = (JobHandle) this.second;
                if (request == job.activeJob) {
                    job.activeJob = null;
                    DatedState state = datedStateOrReport(job.errorManager, this.third);
                    ((Function1) this.fourth).invoke(state != null ? new SendedEvent(state) : IdleEvent.INSTANCE);
                }
                break;
            }
            case 23: {
                // The generated password candidate (DispatchTask 14); null after a failure.
                AutoCloseable request = requestOf(this.first);
                app.drm2.DrmResourceHolder generator = (app.drm2.DrmResourceHolder) this.second;
                if (request == generator.resource) {
                    generator.resource = null;
                    ((Function1) this.fourth).invoke(valueOrReport(generator.errorManager, this.third));
                }
                break;
            }
            case 27: {
                // The client registration by phone (PassportReader.registerByPhone): the callback
                // learns whether it worked; a failure is also reported.
                AutoCloseable request = requestOf(this.first);
                app.auth8.SimpleSession session = (app.auth8.SimpleSession) this.second;
                if (request == session.resource) {
                    session.resource = null;
                    Result result = (Result) this.fourth;
                    boolean registered = result instanceof Result.Success;
                    if (!registered) {
                        ViewDataUtils.handleErrorDefault(session.errorManager, SupportHelpers.exceptionOrNull(result));
                    }
                    ((Callback) this.third).invoke(Boolean.valueOf(registered));
                }
                break;
            }
            case 28: {
                // The account request of a download handle (PlaybackSession): its completion
                // action runs after a success.
                AutoCloseable request = requestOf(this.first);
                app.download.DownloadHandle handle = (app.download.DownloadHandle) this.second;
                if (request == handle.resource) {
                    handle.resource = null;
                    if (valueOrReport(handle.errorManager, this.fourth) != null) {
                        ((Action) this.third).invoke();
                    }
                }
                break;
            }
            case 29: {
                // A preview request is closed (PreviewContainerView): it leaves its cache entry,
                // and an entry that no request waits for any more stops its download and leaves
                // the queue. Cache and request are held weakly; once either is gone, nothing is
                // left to do.
                app.session5.DiskBitmapCache cache = (app.session5.DiskBitmapCache) weakReferent(this.first);
                Object request = weakReferent(this.second);
                if (cache == null || request == null) {
                    break;
                }
                for (Object element : cache.queue) {
                    app.session5.RemoteFileEntry entry = (app.session5.RemoteFileEntry) element;
                    if (entry.remoteFile == this.third && entry.remoteFileParams.equals(this.fourth)) {
                        entry.sessions.remove(request);
                        if (entry.sessions.isEmpty()) {
                            cache.queue.remove(entry);
                            if (entry.observer != null) {
                                entry.observer.close();
                            }
                        }
                        break;
                    }
                }
                break;
            }
            default:
                throw new IllegalStateException("ResultDispatcher kind " + this.kind + " has no owner");
        }
        return kotlin.Unit.INSTANCE;
    }
}
