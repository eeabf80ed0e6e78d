package app.session8;

import app.coroutine.ResultHolder;
import app.data.Success;
import app.util5.TaskUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The answer to the autoinformer's call request (AutoInformer.startInformerCall): kind 0 for the
 * registration's informer call, kind 1 for the call to a phone; both end the same way. On the
 * session's run manager, an answer that belongs to the call still in flight ends it: the request
 * is handed over for release and the callback (the presenter's ResourceReleaser) hears whether
 * the call was placed. An answer to a call that was replaced or stopped is dropped.
 */
public final class ResultHandler implements request.Callback {
    public final TaskSession session;
    public final ResultHolder holder;
    public final Function1 callback;
    public final int kind;

    public ResultHandler(TaskSession session, ResultHolder holder, Function1 callback, int kind) {
        this.session = session;
        this.holder = holder;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        TaskUtils.launch(session.runManager, () -> {
            if (holder.value != null && holder.value == session.pendingTask) {
                session.pendingTask = null;
                session.closeable = holder.value;
                session.shouldRelease = true;
                callback.invoke(result instanceof Success);
            }
            return Unit.INSTANCE;
        }, 3);
        return Unit.INSTANCE;
    }
}
