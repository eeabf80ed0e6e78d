/*
 * Runs file downloads at most two at a time. pending holds every task that is waiting or running;
 * a running task has a non-null connection, and activeCount counts the running ones. startNext
 * opens connections for waiting tasks and passes each one, with callbackDispatcher, to
 * BitmapUtils.scheduleDelayed inside a ResumeDispatch. onSuccess and onFailure take a finished
 * task out, disconnect it, wrap the outcome for its completion and call startNext to fill the
 * freed slot. TaskQueueHandler adds and cancels tasks by editing pending and activeCount directly.
 */
package app.download3;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.coroutine.MainItemKind;
import app.coroutine.ViewModelFactory;
import app.data.Failure;
import app.data.LogLevel;
import app.data.SensorSource;
import app.data.Success;
import app.file.upload.TaskHandler;
import app.storage.LocationProvider;
import app.tasks.DispatchTask;
import app.util5.ParcelAndBundleUtils;
import app.presentation.bridge.BitmapUtils;
import app.security.helpers.AppHelpers;
import app.guide.task.ResumeDispatch;
import authorization.ui.ImageUtils;
import http2.HttpResponse;
import http2.ConnectionError;
import http2.NetworkError;
import request.CardBinder;

public final class FileDownloadQueue implements AutoCloseable {

    public static final eb.c_2[] properties;

    public final SensorSource callbackDispatcher;

    public final SensorSource outputDispatcher;

    /**
     * Lookups use DownloadTask.equals. A task stays here from the moment it is added until it
     * succeeds, fails or is cancelled.
     */
    public final ArrayList pending;

    public final TaskHandler messageLog;

    /**
     * Number of pending tasks that have been started. startNext raises it before opening the
     * connection, and it drops once per started task when that task leaves pending.
     */
    public int activeCount;

    /**
     * When true, startNext starts nothing new, but onSuccess and onFailure still finish tasks that
     * are already running.
     */
    public boolean paused;

    // Property metadata for the delegated "wtask" local
    static {
        MainItemKind kindRef = new MainItemKind(FileDownloadQueue.class, "wtask", "<v#0>", 0);
        ViewModelFactory.a.getClass();
        properties = new eb.c_2[] { kindRef };
    }

    public CardBinder logger;

    public FileDownloadQueue(LocationProvider provider) {
        outputDispatcher = provider.backupLocation();
        callbackDispatcher = provider.tempLocation();
        pending = new ArrayList<>();
        messageLog = new TaskHandler(12);
        // This LogcatTransport kind prints under the FileSimpleTransport tag.
        logger = new LogcatTransport(1);
    }

    @Override
    public final void close() {
        DispatchTask dispatchTask = new DispatchTask(26, this);
        // Close does no cleanup inline. It passes a DispatchTask bound to this queue, together
        // with outputDispatcher, to ImageUtils.collectAsCloseable.
        ImageUtils.collectAsCloseable(outputDispatcher, dispatchTask);
    }

    public final void onSuccess(DownloadTask task, HttpResponse response) {
        // The remove doubles as a guard: a task already taken out by cancellation or an earlier
        // result is ignored. remove matches by equals, so when two equal tasks are pending, the
        // first one in list order is taken.
        if (pending.remove(task)) {
            HttpURLConnection connection = task.connection;
            if (connection != null)
                connection.disconnect();
            task.connection = null;
            // startNext counted this task when it opened the connection, so the slot is released
            // here before the next task starts.
            activeCount--;
            task.completion.h(new Success(response));
            startNext();
        }
    }

    public final void onFailure(DownloadTask task, NetworkError error, Throwable thrown) {
        if (pending.remove(task)) {
            HttpURLConnection connection = task.connection;
            if (connection != null)
                connection.disconnect();
            task.connection = null;
            activeCount--;
            String msg = String.format("✉️ "
                            .concat("Download file failed (%s)"),
                    Arrays.copyOf(new Object[]{task.input.url}, 1));
            messageLog.h(msg);
            logger.g(LogLevel.INFO, msg);
            // Only failures that carry a cause log an ERROR line. TaskQueueHandler's UnknownError
            // path passes null, so it logs only the INFO message.
            if (thrown != null) {
                logger.g(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(thrown));
            }
            task.completion.h(new Failure(error));
            startNext();
        }
    }

    public final void startNext() {
        // Example with the limit of 2: given three waiting tasks and activeCount 0, this call
        // starts the first (count 1), the recursive call at the end starts the second (count 2),
        // and the next call stops at this test, leaving the third until a slot frees.
        if (!paused && activeCount < FileDownloadQueue.DEFAULT_MAX_CONCURRENT_DOWNLOAD_COUNT) {
            // Pick the first task that has no open connection yet
            DownloadTask task = null;
            Iterator iter = pending.iterator();
            while (true) {
                if (iter.hasNext()) {
                    DownloadTask element = (DownloadTask)iter.next();
                    if (element.connection == null) {
                        task = element;
                        break;
                    }
                    continue;
                } else {
                    break;
                }
            }
            // Either every pending task is already running or pending is empty.
            if (task == null) {
                return;
            }
            String msg = String.format("✉️ " + "Download file begin (%s)",  Arrays.copyOf(new Object[]{task.input.url}, 1));
            messageLog.h(msg);
            // The count goes up before opening because onFailure always decrements it, so it stays
            // balanced even when opening throws.
            ++activeCount;
            HttpURLConnection connection;
            try {
                connection = AppHelpers.openHttpConnection(task.input);
            }
            catch (Throwable thrown) {
                // onFailure also calls startNext, so returning here does not stall the remaining
                // tasks.
                onFailure(task, ConnectionError.INSTANCE, thrown);
                return;
            }
            connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(DEFAULT_READ_TIMEOUT_MS);
            // A non-null connection marks the task as running, so the recursive startNext below
            // skips it.
            task.connection = connection;
            ResumeDispatch resumeDispatch = new ResumeDispatch(task, connection,  this, 11);
            // Nothing in this method reads from the connection; after the timeouts are set it goes
            // to the ResumeDispatch.
            BitmapUtils.scheduleDelayed(callbackDispatcher, resumeDispatch);
            startNext();
            return;
        }
    }

    private static final int DEFAULT_MAX_CONCURRENT_DOWNLOAD_COUNT = 2;

    private static final int DEFAULT_CONNECT_TIMEOUT_MS = 15000;

    /**
     * 600000 ms is ten minutes for a blocking read, while connecting is allowed 15000 ms.
     */
    private static final int DEFAULT_READ_TIMEOUT_MS = 600000;

}
