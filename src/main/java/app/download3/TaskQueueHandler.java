/*
 * Runs one queue action for a DownloadTask on a FileDownloadQueue, chosen by kind, mirroring the
 * request queue's handler.
 */
package app.download3;

import kotlin.Unit;

import java.net.HttpURLConnection;

import app.data.Failure;
import http2.CancelReason;
import http2.UnknownError;
import request.Action;

public final class TaskQueueHandler implements Action {

    public final int kind;

    public final FileDownloadQueue queue;

    public final DownloadTask task;

    public TaskQueueHandler(FileDownloadQueue fileDownloadQueue, DownloadTask task, int kind) {
        this.kind = kind;
        this.queue = fileDownloadQueue;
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
                FileDownloadQueue queue = this.queue;
                DownloadTask task = this.task;
                // Does nothing if the task already left pending, so a second cancel or a cancel
                // after failure fires no callback.
                if (queue.pending.remove(task)) {
                    HttpURLConnection httpURLConnection = task.connection;
                    // Only a started task, one with a connection, was counted in activeCount, so a
                    // waiting task must not lower it.
                    if (httpURLConnection != null) {
                        queue.activeCount--;
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    task.connection = null;
                    // The callback gets a Failure with CancelReason and nothing is logged here;
                    // then the freed slot goes to the next waiting download.
                    task.completion.h(new Failure(CancelReason.INSTANCE));
                    queue.startNext();
                    break;
                }
                break;
            }
            default:
                // No throwable is passed, so the failure carries only UnknownError.
                queue.onFailure(task, UnknownError.INSTANCE, (Throwable) null);
                break;
        }
        return Unit.INSTANCE;
    }
}
