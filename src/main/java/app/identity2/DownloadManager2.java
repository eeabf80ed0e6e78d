/*
 * Runs file downloads for LoadHandle objects and releases them on cancel or close. LoadStartTask
 * adds a handle to loads and calls startDownload, which builds a GET DownloadTask into a path from
 * the FileResolver, queues it on the FileDownloadQueue and keeps it as the handle's resource.
 * cancelLoad releases that resource, drops the handle from loads and reports the given Result to
 * the handle's listener. IdentityController hands LoadStartTask to this manager's dispatcher,
 * taken from LocationProvider.backupLocation(), and the scope opened on the ScopeProvider at
 * construction is held in connection until close.
 */
package app.identity2;

import app.data.Result;
import app.data.SensorSource;

import kotlin.jvm.internal.Intrinsics;
import Ya.o_2;
import Ya.t_2;

import http2.HttpRequest;

import app.auth5.RegistrationCallback;
import app.callbacks.CallbackAdapter;
import app.download3.DownloadTask;
import app.download3.FileDownloadQueue;
import app.download3.TaskQueueHandler;
import app.file.upload.SessionTask;
import app.storage.FileResolver;
import app.storage.LocationProvider;
import app.storage.ScopeProvider;
import app.identification2.TaskDispatcher;
import app.installer.MultiTypeHolder;
import authorization.ui.ImageUtils;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

public final class DownloadManager2 implements AutoCloseable {
    public boolean closed;
    public final FileDownloadQueue downloader;
    public final FileResolver settings;
    public final SensorSource dispatcher;
    /**
     * Handles registered by LoadStartTask and not yet cancelled. Membership decides whether
     * cancelLoad notifies a listener.
     */
    public final ArrayList loads;
    public final AutoCloseable connection;
    public static final eb.c_2[] properties;

    static {
        o_2 firstOperation = new o_2(DownloadManager2.class, "woperation", "<v#0>", 0);
        properties = new eb.c_2[]{firstOperation, new o_2(DownloadManager2.class, "woperation", "<v#1>", 0)};
    }

    public DownloadManager2(ScopeProvider connectivityTracker, FileDownloadQueue downloader, LocationProvider locationProvider, FileResolver settings) {
        Intrinsics.checkNotNullParameter(connectivityTracker, "connectivityTracker");
        this.downloader = downloader;
        this.settings = settings;
        this.dispatcher = locationProvider.backupLocation();
        this.loads = new ArrayList<>();
        // The CallbackAdapter is given this manager. The AutoCloseable returned by openScope is
        // the first thing released in close.
        this.connection = connectivityTracker.openScope(new CallbackAdapter(15, this));
    }

    @Override
    public final void close() throws Exception {
        // Each resource is released in the way its kind requires
        AutoCloseable connection = this.connection;
        // connection is typed AutoCloseable, so any non-null value takes this branch. A null value
        // fails every test and ends in IllegalArgumentException.
        if (connection instanceof AutoCloseable) {
            connection.close();
        } else if (connection instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) connection;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices until the pool terminates. The first interrupt
                    // escalates to shutdownNow, and the interrupt status is set again once waiting
                    // ends.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (connection instanceof TypedArray) {
            ((TypedArray) connection).recycle();
        } else if (connection instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) connection).release();
        } else {
            if (!(connection instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) connection).release();
        }
        // Only after the scope is released is a TaskDispatcher bound to this manager handed to
        // dispatcher.
        TaskDispatcher closeTask = new TaskDispatcher(13, this);
        ImageUtils.collectAsCloseable(this.dispatcher, closeTask);
    }

    /**
     * Cancels one load and reports result for it. A notification needs the load to still be in
     * loads, so a second call, or a call for a handle never added, releases nothing new and
     * reaches no listener. Any Throwable from the release or the listener propagates unchanged
     * through rethrow.
     */
    public final void cancelLoad(LoadHandle load, Result result) {
        try {
            AutoCloseable resource = load.resource;
            if (resource != null) {
                if (resource instanceof AutoCloseable) {
                    resource.close();
                } else if (resource instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) resource;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (resource instanceof TypedArray) {
                    ((TypedArray) resource).recycle();
                } else if (resource instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) resource).release();
                } else {
                    if (!(resource instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) resource).release();
                }
            }
            // The resource is cleared before the removal, so a later startDownload on the same
            // handle no longer returns early and builds a fresh task.
            load.resource = null;
            // ArrayList.remove matches by equals, removes only the first match and answers false
            // when the handle is absent.
            if (!this.loads.remove(load)) {
                return;
            }

            load.listener.h(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Starts at most one download per handle. A handle whose resource is already set is left
     * alone, so repeated calls do not queue duplicate tasks.
     */
    public final void startDownload(LoadHandle load) {
        if (load.resource != null) {
            return;
        }

        java.util.Map headers = kotlin.collections.MapsKt.emptyMap();
        String url = load.url;
        HttpRequest request = new HttpRequest("GET", url, headers, null);
        // resolve(null) gives the target file, and that same path goes to both the callback and
        // the task.
        Path path = this.settings.resolve(null);
        MultiTypeHolder loadHolder = new MultiTypeHolder(load);
        t_2 taskRef = new t_2();
        // The callback gets this manager, the task reference, the path and a holder for the
        // handle. taskRef is filled only after the task exists.
        RegistrationCallback callback = new RegistrationCallback(this, taskRef, path, loadHolder, 4);
        FileDownloadQueue downloader = this.downloader;
        Intrinsics.checkNotNullParameter(path, "targetFile");
        DownloadTask task = new DownloadTask(request, path, callback);
        MultiTypeHolder taskHolder = new MultiTypeHolder(task);
        // The task's cancellation action gets the queue and a holder for the task itself, which is
        // why the task is wrapped before this assignment.
        task.cancellation = new SessionTask(downloader, 11, taskHolder);
        TaskQueueHandler enqueueTask = new TaskQueueHandler(downloader, task, 0);
        // Queuing goes through the queue's outputDispatcher, not this manager's dispatcher.
        ImageUtils.collectAsCloseable(downloader.outputDispatcher, enqueueTask);
        taskRef.j = task;
        // Storing the task as the resource lets cancelLoad close it and makes later startDownload
        // calls for this handle return early.
        load.resource = task;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
