/*
 * Hands out files in fresh random subdirectories of a scratch directory that is wiped on
 * construction. Each opened FileReference is registered through the serial dispatch queue taken
 * from the controller. A repeating task with a 5.0 delay is started at construction, and its
 * closeable is kept as the subscription. close schedules its close task on that same queue, so it
 * runs in order with the earlier work.
 */
package app.filecache;

import java.lang.ref.ReferenceQueue;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.UUID;

import app.crypto4.QueueControllerWrapper;

import app.storage.SessionProvider;

import app.data.FileHandle2;
import app.data.SensorSource;

import app.coroutine.Intrinsics;
import app.coroutine.ResultHolder;

import app.util5.ResourceUtils;

import app.guide.task.ResumeDispatch;

import app.file.upload.SessionTask;

import auth.recovery.BackgroundTask;

import authorization.ui.ImageUtils;



import support.tasks.FileUtilsKt;

public final class ReferencedFileStore implements SessionProvider {
    public final Path directory;
    public final SensorSource dispatchQueue;
    public final ReferenceQueue referenceQueue;
    public final ArrayList references;
    public AutoCloseable subscription;

    public ReferencedFileStore(Path path, QueueControllerWrapper queueControllerWrapper) {
        this.directory = path;
        try {
            // Anything left in the directory from an earlier run is deleted before use, so every
            // file this store serves was created by it.
            FileUtilsKt.deleteRecursively(path);
        } catch (Throwable unused) {
        }
        try {
            FileUtilsKt.createDirectories(this.directory);
        } catch (Throwable unused2) {
        }
        // All later work, including registration and close, goes through this single queue.
        this.dispatchQueue = queueControllerWrapper.queueController.getSerialQueue();
        this.referenceQueue = new ReferenceQueue();
        this.references = new ArrayList();
        // Called last so the fields it relies on are already set.
        startCleanup();
    }

    @Override
    public final void close() {
        BackgroundTask closeTask = new BackgroundTask(9, this);
        ImageUtils.collectAsCloseable(this.dispatchQueue, closeTask);
    }

    @Override // app.storage.SessionProvider
    public final FileHandle2 openSession(String str) {
        Intrinsics.e("fileName", str);
        // A random UUID names the session's directory, so two sessions opening the same file name
        // never share a path.
        UUID uuidRandomUUID = UUID.randomUUID();
        Intrinsics.d("randomUUID(...)", uuidRandomUUID);
        String uuidToString = ResourceUtils.uuidToString(uuidRandomUUID, true);
        Path pathResolve = this.directory.resolve(uuidToString);
        try {
            Intrinsics.b(pathResolve);
            FileUtilsKt.createDirectories(pathResolve);
        } catch (Throwable unused) {
        }
        Path pathResolve2 = pathResolve.resolve(str);
        try {
            Intrinsics.b(pathResolve2);
            // Clears any leftover file at the target path, ignoring failures.
            FileUtilsKt.deleteRecursively(pathResolve2);
        } catch (Throwable unused2) {
        }
        Intrinsics.b(pathResolve2);
        FileReference fileReference = new FileReference(pathResolve2);
        // The reference, its containing directory and this store go to the queued task, so
        // registration runs on the dispatch queue and not on the caller's thread.
        ResumeDispatch cleanupTask = new ResumeDispatch(this, fileReference, pathResolve, 18);
        ImageUtils.collectAsCloseable(this.dispatchQueue, cleanupTask);
        return fileReference;
    }

    public final void startCleanup() {
        ResultHolder holder = new ResultHolder();
        SessionTask cleanupTask = new SessionTask(holder, 17, this);
        AutoCloseable closeable = this.dispatchQueue.startTracking(5.0, cleanupTask);
        // The holder is filled only after startTracking returns, so the task can reach its own
        // handle once it runs.
        holder.value = closeable;
        this.subscription = closeable;
    }
}
