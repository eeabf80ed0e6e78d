/*
 * A CaptionLayout that starts the SMS Retriever when attached to a window and reports, through an
 * optional handler, once the start has been marked. onAttachedToWindow requests the retriever and
 * keeps its CancelHandle in smsTask, onDetachedFromWindow releases and clears that handle, and
 * markSmsRetrieveStarted or the no-activity path set smsRetrieveStarted. No method here clears the
 * flag, so once set, later attachments start nothing and a handler registered afterwards runs at
 * once.
 */
package app.ui.captioned;

import android.app.Activity;
import android.content.Context;

import app.callbacks.CallbackAdapter;
import app.callbacks.TaskCompletionCallback;

import app.task.CancelHandle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.util5.DataUtils;
import app.util5.AppUtils2;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.functions.Function0;

public final class SmsRetrieverLayout extends CaptionLayout {
    public boolean smsRetrieveStarted;
    public CancelHandle smsTask;

    public Function0 smsRetrieveStartedHandler;

    public SmsRetrieverLayout(Context context) {
        super(context);
    }

    // Drops the pending task and reports the retriever as started.
    public static void markSmsRetrieveStarted(SmsRetrieverLayout layout) {
        layout.smsTask = null;
        // Setting the flag also runs the handler when one is registered.
        layout.setSmsRetrieveStarting(true);
    }

    private final void setSmsRetrieveStarting(boolean value) {
        this.smsRetrieveStarted = value;
        if (this.smsRetrieveStarted) {
            Function0 handler = this.smsRetrieveStartedHandler;
            if (handler != null) {
                handler.invoke();
            }
        }
    }

    public final Function0 getSmsRetrieveStartedHandler() {
        return smsRetrieveStartedHandler;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach before the start is marked leaves the flag false, so the next attach requests
        // the retriever again.
        if (smsRetrieveStarted) {
            return;
        }
        Activity activity = AppUtils2.getActivity(this);
        if (activity == null) {
            // Without a hosting activity nothing is requested; the layout counts as started and
            // the handler fires.
            setSmsRetrieveStarting(true);
            return;
        }
        CallbackAdapter callback = new CallbackAdapter(14, this);
        CancelHandle handle = null;
        if (DataUtils.isLocationPermissionGranted(activity)) {
            Task task = SmsRetriever.getClient(activity).startSmsRetriever();
            final CancelHandle newTask = new CancelHandle();
            task.addOnCompleteListener(new TaskCompletionCallback(newTask, 7, callback));
            // The handle is kept only if it was not already closed while the listener was being
            // attached.
            if (!newTask.closed) {
                handle = newTask;
            }
        }
        else {
            // Without the permission check passing, the callback receives FALSE directly and
            // smsTask stays null.
            callback.h(Boolean.FALSE);
        }
        this.smsTask = handle;
    }

    @Override
    public final void onDetachedFromWindow() {
        CancelHandle handle = this.smsTask;
        if (handle != null) {
            // closes the handle, or shuts it down when it is an executor
            if (handle instanceof AutoCloseable) {
                handle.closed = true;
            }
            else {
                if (!((Object) handle instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService service = (ExecutorService) (Object) handle;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        int interrupted = 0;
                        // Waits until the executor terminates; the first interrupt escalates to
                        // shutdownNow, and the thread's interrupt status is restored afterwards.
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            }
                            catch (InterruptedException e) {
                                if (interrupted == 0) {
                                    service.shutdownNow();
                                    interrupted = 1;
                                }
                            }
                        }
                        if (interrupted != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
        // Cleared before detaching so a later attach starts with no pending task.
        this.smsTask = null;
        super.onDetachedFromWindow();
    }

    public final void setSmsRetrieveStartedHandler(Function0 handler) {
        this.smsRetrieveStartedHandler = handler;
        // Invoking at once lets a handler set after the start still observe it.
        if (this.smsRetrieveStarted && handler != null) {
            handler.invoke();
        }
    }
}
