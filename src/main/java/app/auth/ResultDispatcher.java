package app.auth;

import Xa.l_2;

import android.app.WorkflowStateInfo;
import android.app.WorkflowWithUnion;

import app.chain.CertificateRequestProcess;
import app.chain.ExternalWorkflowRunner;
import app.chain.FullWorkflowRunner;
import app.chain.WorkflowRunner;
import app.chain.WorkflowStateProcess;
import app.checkout.SoundMode;
import app.coroutine.ResultHolder;
import app.data.Result;
import app.data.SensorSource;
import app.support.SupportHelpers;
import app.tasks.RetryTask;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import app.webview.UcfkWebView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;

import request.Action;
import request.Callback;

/**
 * The completion of one owner's request, run on that owner's run manager; kind picks the owner.
 * It acts only while the request in the holder (first) is still the owner's pending request: the
 * pending request is cleared, a value goes to the owner's listener, and a failure is reported
 * through the owner's error manager (loudly the first time, silently after) with a retry while
 * the app is in the foreground. A completion whose request was replaced or cancelled does
 * nothing. Kind 1 hands a downloaded file to the web view's handler.
 */
public final class ResultDispatcher implements Action {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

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
    public static AutoCloseable dispatch(SensorSource queue, Xa.a_2 task) {
        Ya.k_2.e("<this>", queue);
        return queue.startTracking(0.0d, task);
    }

    // The request the completion belongs to; the holder is filled once execute returned.
    private static AutoCloseable requestOf(Object holder) {
        Object request;
        if (holder instanceof Ya.t_2) {
            request = ((Ya.t_2) holder).j;
        } else if (holder instanceof ResultHolder) {
            request = ((ResultHolder) holder).value;
        } else {
            request = ((Ref.ObjectRef) holder).element;
        }
        if (request == null) {
            Ya.k_2.g("request");
            throw null;
        }
        return (AutoCloseable) request;
    }

    // Schedules the owner's retry on its run manager and returns the handle to keep.
    private static AutoCloseable retry(Object owner, int retryKind, app.session5.ProcessingGateway runManager) {
        Ref.ObjectRef holder = new Ref.ObjectRef();
        AutoCloseable handle = TaskUtils.repeatFlow(runManager, new RetryTask(holder, retryKind, owner));
        holder.element = handle;
        return handle;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 1: {
                UcfkWebView webView = (UcfkWebView) this.first;
                Function3 handler = webView.downloadedFileHandler;
                if (handler != null) {
                    handler.invoke((byte[]) this.second, (String) this.third, (String) this.fourth);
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
                        l_2 listener = runner.listener;
                        runner.active = false;
                        runner.listener = null;
                        runner.reported = false;
                        if (listener != null) {
                            listener.h(workflow);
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
                // started means a state is wanted, paused that the app is in the foreground, and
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
                            callback.invoke(state);
                        }
                    } else {
                        if (process.paused) {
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
                        process.message = null;
                        process.started = false;
                        if (callback != null) {
                            callback.invoke(state);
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
            default:
                throw new IllegalStateException("ResultDispatcher kind " + this.kind + " has no owner");
        }
        return Ia.m_2.a;
    }
}
