/*
 * Runs HTTP requests with at most four open connections at a time. sendRequest wraps each request
 * in a RequestTask and posts a RequestQueueHandler to the dispatcher, which adds the task to
 * pending and calls startNext. startNext opens connections for waiting tasks and hands each to a
 * ResumeDispatch scheduled on the callback dispatcher. A task stays in pending while waiting and
 * while running; onFailure and cancellation remove it, release its slot and start the next waiting
 * one.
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
import app.file.upload.TaskHandler;
import app.storage.LocationProvider;
import app.tasks.DispatchTask;
import app.util5.ParcelAndBundleUtils;
import app.presentation.bridge.BitmapUtils;
import app.guide.task.ResumeDispatch;
import app.installer.MultiTypeHolder;
import app.auth.outer.PageUtils;
import authorization.ui.ImageUtils;
import http2.ConnectionError;
import http2.HttpClient;
import http2.HttpRequest;
import http2.NetworkError;
import request.Callback;
import request.CardBinder;
import app.file.upload.SessionTask;

public final class RequestQueue implements HttpClient {

    public final double timeoutSeconds;

    public static final eb.c_2[] properties;

    public final SensorSource callbackDispatcher;

    public final SensorSource dispatcher;

    /**
     * Holds waiting tasks (connection null) and running ones (connection set), in the order they
     * were added.
     */
    public final ArrayList pending;

    public final TaskHandler messageLog;

    public CardBinder logger;

    /**
     * Counts pending tasks that hold a slot; startNext raises it before opening a connection.
     */
    public int activeCount;

    public boolean paused;

    public RequestQueue(LocationProvider locationProvider, double timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        dispatcher = locationProvider.backupLocation();
        callbackDispatcher = locationProvider.tempLocation();
        pending = new ArrayList<>();
        messageLog = new TaskHandler(13);
        logger = new LogcatTransport(0);
    }

    @Override
    public final void close() {
        DispatchTask dispatchTask = new DispatchTask(27, this);
        ImageUtils.collectAsCloseable(dispatcher, dispatchTask);
    }

    /**
     * Acts only while the task is still pending, so a repeat failure or a failure after
     * cancellation is ignored. The decrement also undoes startNext's increment when building the
     * connection throws.
     */
    public final void onFailure(RequestTask task, NetworkError error, Throwable thrown) {
        if (pending.remove(task)) {
            HttpURLConnection connection = task.connection;
            if (connection != null)
                connection.disconnect();
            task.connection = null;
            activeCount--;
            String msg = String.format("✉️ "
                            .concat("Request failed %s: %s"),
                    Arrays.copyOf(new Object[]{task.input.method, task.input.url}, 2));
            messageLog.h(msg);
            // The throwable, if any, is logged separately at ERROR after this INFO line.
            logger.g(LogLevel.INFO, msg);
            if (thrown != null) {
                logger.g(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(thrown));
            }
            task.completion.h(new Failure(error));
            startNext();
        }
    }

    @Override
    public final AutoCloseable sendRequest(HttpRequest httpRequest, Callback callback) {
        RequestTask task = new RequestTask(httpRequest, callback);
        MultiTypeHolder holder = new MultiTypeHolder(task);
        // Closing the returned task runs this cancellation, so it is set before returning; the
        // enqueue itself happens later on the dispatcher.
        task.cancellation = new SessionTask(this, 12, holder);
        RequestQueueHandler requestQueueHandler = new RequestQueueHandler(this, task, 0);
        ImageUtils.collectAsCloseable(dispatcher, requestQueueHandler);
        return task;
    }

    public final void startNext() {
        // Each call starts at most one task and then calls itself, so one call fills every free
        // slot. Example: six waiting tasks with activeCount 0 start four, and the fifth call stops
        // because 4 is not below 4.
        if (!paused && activeCount < DEFAULT_MAX_CONCURRENT_REQUEST_COUNT) {
            // Pick the first task that has no open connection yet
            RequestTask task = null;
            Iterator iter = pending.iterator();
            while (true) {
                if (iter.hasNext()) {
                    RequestTask element = (RequestTask)iter.next();
                    if (element.connection == null) {
                        task = element;
                        break;
                    }
                    continue;
                } else {
                    break;
                }
            }
            if (task == null) {
                return;
            }
            HttpRequest httpRequest = task.input;
            String msg = String.format("✉️ " + "Request begin %s: %s",  Arrays.copyOf(new Object[] {
                    httpRequest.method,  httpRequest.url}, 2));
            messageLog.h(msg);
            logger.g(LogLevel.INFO, msg);
            ++activeCount;
            HttpURLConnection connection;
            try {
                // On failure, onFailure undoes the increment, removes the task and calls startNext
                // itself, hence the return.
                connection = PageUtils.buildConnection(httpRequest);
            } catch (Throwable thrown) {
                onFailure(task, ConnectionError.INSTANCE, thrown);
                return;
            }
            // Seconds become whole milliseconds, e.g. 2.5 gives 2500; 0 means no timeout for
            // HttpURLConnection.
            int timeoutMillis = (int) (timeoutSeconds * 1000);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            // Setting the connection marks the task as started, so the scan skips it on the next
            // call.
            task.connection = connection;
            ResumeDispatch resumeDispatch = new ResumeDispatch(task, connection, this, 12);
            BitmapUtils.scheduleDelayed(callbackDispatcher, resumeDispatch);
            startNext();
            return;
        }
    }

    private static final int DEFAULT_MAX_CONCURRENT_REQUEST_COUNT = 4;

    // Property metadata for the delegated "wtask" local
    static {
        MainItemKind kindRef = new MainItemKind(RequestQueue.class, "wtask", "<v#0>", 0);
        ViewModelFactory.a.getClass();
        properties = new eb.c_2[]{kindRef};
    }
}
