/*
 * Holds one file download: the request, the path it is written to, the completion callback, and
 * two mutable slots for the open connection and a cancellation action. Equality and hashing use
 * the three constructor values, and closing the task runs the cancellation action if one was set.
 */
package app.download3;

import kotlin.jvm.internal.Intrinsics;

import java.net.HttpURLConnection;
import java.nio.file.Path;

import app.auth5.RegistrationCallback;
import app.file.upload.SessionTask;
import http2.HttpRequest;

public final class DownloadTask implements AutoCloseable {

    public final HttpRequest input;

    public final Path targetFile;

    public final RegistrationCallback completion;

    /**
     * A non-null value marks the task as started; cancelling through TaskQueueHandler disconnects
     * it and sets it back to null.
     */
    public HttpURLConnection connection;

    public SessionTask cancellation;

    public DownloadTask(HttpRequest httpRequest, Path path, RegistrationCallback registrationCallback) {
        // Only the target path is checked here, yet equals and hashCode also dereference input and
        // completion, so callers must pass non-null values.
        Intrinsics.checkNotNullParameter(path, "targetFile");
        this.input = httpRequest;
        this.targetFile = path;
        this.completion = registrationCallback;
    }

    @Override
    public final void close() {
        SessionTask sessionTask = cancellation;
        if (sessionTask != null) {
            sessionTask.invoke();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) obj;
                return input.equals(downloadTask.input) && Intrinsics.areEqual(targetFile, downloadTask.targetFile) && completion.equals(downloadTask.completion);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example with input hash 1, target hash 2 and completion hash 3: (2 + 1*31) * 961 + 3 =
        // 31716.
        return completion.hashCode() + ((targetFile.hashCode() + (input.hashCode() * 31)) * 31 * 31);
    }

    @Override
    public final String toString() {
        // The text always contains progress=null, whatever the task's state.
        return "Task(input=" + input + ", targetFile=" + targetFile + ", progress=null, completion=" + completion + ")";
    }
}
