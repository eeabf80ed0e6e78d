/*
 * Runs one queue action for a RequestTask on the queue, chosen by kind, and always returns Unit.
 */
package app.download3;

import kotlin.Unit;

import java.net.HttpURLConnection;

import app.data.Failure;
import http2.CancelReason;
import http2.NetworkError;
import http2.UnknownError;
import request.Action;

public final class RequestQueueHandler implements Action {

    public final int kind;

    public final RequestQueue queue;

    public final RequestTask task;

    public RequestQueueHandler(RequestQueue requestQueue, RequestTask task, int kind) {
        this.kind = kind;
        this.queue = requestQueue;
        this.task = task;
    }

    @Override
    public final Object invoke() {
        // 0 enqueues the task, 1 cancels it, anything else fails it as unknown
        switch (kind) {
            case 0:
                queue.pending.add(task);
                queue.startNext();
                break;
            case 1: {
                RequestQueue queue = this.queue;
                RequestTask task = this.task;
                // Does nothing if the task already left pending, so cancelling twice or after a
                // failure has no effect and the callback fires once.
                if (queue.pending.remove(task)) {
                    HttpURLConnection httpURLConnection = task.connection;
                    // Only a task with a connection holds a slot; a waiting task was never
                    // counted, so lowering activeCount for it would let too many start.
                    if (httpURLConnection != null) {
                        queue.activeCount--;
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    task.connection = null;
                    // Unlike onFailure, cancellation writes nothing to the logs; the callback
                    // receives a Failure carrying CancelReason.
                    task.completion.h(new Failure(CancelReason.INSTANCE));
                    queue.startNext();
                    break;
                }
                break;
            }
            default:
                NetworkError networkError = UnknownError.INSTANCE;
                // Passing no throwable means only the INFO failure line is logged.
                queue.onFailure(task, networkError, null);
                break;
        }
        return Unit.INSTANCE;
    }
}
