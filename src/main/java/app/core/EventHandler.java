/*
 * Adapts two-argument callbacks to state held in a MultiTypeHolder: branch 0 either runs a
 * completion at once or hands it, with the binder, to a session's dispatcher, and the other branch
 * forwards two integers as a FileLoadProgress to a TransferTask's progress function. Both branches
 * look their target up from the holder on every call rather than caching it.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.auth.TaskRunnable;
import app.data.FileLoadProgress;
import app.file.upload.TransferTask;
import app.file.upload.UploadManager;
import app.installer.MultiTypeHolder;
import app.session5.ResourceSession;
import authorization.ui.ImageUtils;
import request.Action;
import request.CardBinder;
import request.Callback;
import kotlin.jvm.functions.Function1;

/**
 * Two-way binder keyed by branch. Both branches return Unit.INSTANCE, and each silently does nothing when
 * its looked-up reference is null.
 */
public final class EventHandler implements CardBinder {

    public final int branch;

    public final MultiTypeHolder context;

    public EventHandler(int branch, MultiTypeHolder holder) {
        this.branch = branch;
        this.context = holder;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.branch) {
            case 0:
                MultiTypeHolder context = this.context;
                CardBinder binder = (CardBinder) object;
                Action action = (Action) object2;
                Intrinsics.checkNotNullParameter(binder, "eventRegistration");
                Intrinsics.checkNotNullParameter(action, "completion");
                ResourceSession session = (ResourceSession) context.getReferenceValue(PropertyHolder.properties[0]);
                if (session != null) {
                    boolean closed;
                    // closed is read under the session's lock, but the action or the registration
                    // below runs after the lock is released.
                    synchronized (session) {
                        closed = session.closed;
                    }
                    if (closed) {
                        action.run();
                    } else {
                        // An open session gets the binder and action wrapped in a TaskRunnable
                        // collected on its dispatcher, instead of the action running directly
                        // here.
                        ImageUtils.collectAsCloseable(session.dispatcher, new TaskRunnable(session, binder, action, 22));
                    }
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                // Unboxing the first argument throws NullPointerException if it is null, while the
                // second is passed on boxed and may be null.
                int value = (Integer) object;
                Integer secondValue = (Integer) object2;
                TransferTask task = (TransferTask) this.context.getReferenceValue(UploadManager.taskProperties[2]);
                if (task != null) {
                    Function1 progress = task.progress;
                    if (progress != null) {
                        progress.invoke(new FileLoadProgress(value, secondValue));
                    }
                }
                Unit unit2 = Unit.INSTANCE;
                return unit2;
        }
    }
}
