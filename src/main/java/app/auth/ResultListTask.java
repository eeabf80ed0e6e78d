package app.auth;

import app.checkout.SoundMode;
import app.data.Result;
import app.support.SupportHelpers;
import app.tasks.RetryTask;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import app.workflow2.RequestRunner;
import app.workflow2.RunController;

import java.util.List;

import kotlin.jvm.internal.Ref;

import request.Action;
import request.Callback;
import kotlin.jvm.functions.Function0;

/**
 * The completion of a workflow's document request, run on the owner's run manager. It acts only
 * while the request in the holder (first) is still the owner's pending request: the request is
 * cleared, and the documents (third, null after a failure) end the wait. A failure (fourth is the
 * result) is shown loudly the first time and silently after, and the request is retried while the
 * app is in the foreground. Kind 27 serves a RunController (the documents were stored already; its
 * action only learns they are there), kind 28 a RequestRunner (its callback gets the documents with
 * their signing info).
 */
public final class ResultListTask implements Function0 {
    public final Object holder;
    public final Object owner;
    public final List documents;
    public final Object result;
    public final int kind;

    public ResultListTask(Object holder, Object owner, List documents, Object result, int kind) {
        this.holder = holder;
        this.owner = owner;
        this.documents = documents;
        this.result = result;
        this.kind = kind;
    }

    // Schedules the owner's retry (RetryTask kind retryKind) and returns the handle to keep.
    private static AutoCloseable retry(Object owner, int retryKind, app.session5.ProcessingGateway runManager) {
        Ref.ObjectRef retryHolder = new Ref.ObjectRef();
        AutoCloseable handle = TaskUtils.repeatFlow(runManager, new RetryTask(retryHolder, retryKind, owner));
        retryHolder.element = handle;
        return handle;
    }

    private Throwable failure() {
        return SupportHelpers.exceptionOrNull((Result) this.result);
    }

    @Override
    public Object invoke() {
        Object request = Ya.t_2.valueOf(this.holder);
        if (this.kind == 27) {
            RunController controller = (RunController) this.owner;
            if (request != null && request == controller.requestJob) {
                controller.requestJob = null;
                if (this.documents != null) {
                    Action callback = controller.callback;
                    controller.requested = false;
                    controller.callback = null;
                    controller.retryPending = false;
                    if (callback != null) {
                        callback.invoke();
                    }
                } else {
                    if (controller.started) {
                        controller.processJob = retry(controller, 24, controller.runManager);
                    }
                    SoundMode sound = SoundMode.SILENT;
                    if (!controller.retryPending) {
                        controller.retryPending = true;
                        sound = SoundMode.DEFAULT;
                    }
                    ViewDataUtils.handleErrorWith(controller.errorManager, failure(), sound);
                }
            }
        } else {
            RequestRunner runner = (RequestRunner) this.owner;
            if (request != null && request == runner.requestHandle) {
                runner.requestHandle = null;
                if (this.documents != null) {
                    Callback callback = runner.callback;
                    runner.started = false;
                    runner.callback = null;
                    runner.pending = false;
                    if (callback != null) {
                        callback.invoke(this.documents);
                    }
                } else {
                    if (runner.processActive) {
                        runner.workHandle = retry(runner, 25, runner.runManager);
                    }
                    SoundMode sound = SoundMode.SILENT;
                    if (!runner.pending) {
                        runner.pending = true;
                        sound = SoundMode.DEFAULT;
                    }
                    ViewDataUtils.handleErrorWith(runner.errorManager, failure(), sound);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
