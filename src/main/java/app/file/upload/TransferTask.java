/*
 * Describes one file transfer for UploadManager: direction, HTTP input (URL, method and headers),
 * optional credentials, local file, and progress and completion callbacks. The mutable request,
 * executor and cancel fields are runtime state. UploadManager sets request and executor when it
 * starts the task, and releaseTask clears them. close() runs the cancel function if one is set.
 * equals and hashCode use only the six final fields, so a task still matches itself in
 * pendingTasks while its runtime state changes.
 */
package app.file.upload;

import iit.trustssl.connect.http.HTTPRequest;

import app.preview2.PreviewSource;

import http2.HttpRequest;

import java.nio.file.Path;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TransferTask implements AutoCloseable {
    /**
     * Null until assigned; while it stays null, close() does nothing.
     */
    public Function0 cancel;
    /**
     * startNextTask treats a pending task with a null request as not started, and failTask lowers
     * activeRequests only when this is set.
     */
    public HTTPRequest request;
    public PreviewSource executor;
    public final boolean isUpload;
    public final HttpRequest input;
    public final SecureTransportCredentials credentials;
    public final Path file;
    public final Function1 progress;
    public final Function1 completion;

    public TransferTask(boolean isUpload, HttpRequest input, SecureTransportCredentials credentials, Path file, Function1 progress, Function1 completion) {
        // Only file is checked here, but equals and hashCode also dereference input and
        // completion, so those must be non-null as well.
        Intrinsics.checkNotNullParameter(file, "file");
        this.isUpload = isUpload;
        this.input = input;
        this.credentials = credentials;
        this.file = file;
        this.progress = progress;
        this.completion = completion;
    }

    @Override
    public final void close() {
        Function0 cancel = this.cancel;
        if (cancel != null) {
            cancel.invoke();
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TransferTask) {
                TransferTask that = (TransferTask) other;
                if (this.isUpload != that.isUpload) {
                    return false;
                }

                if (!this.input.equals(that.input)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.credentials, that.credentials)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.file, that.file)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.progress, that.progress)) {
                    return false;
                }

                if (!this.completion.equals(that.completion)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are combined with the multiplier 31 in declaration order, and null credentials or
        // progress contribute 0.
        int result = Boolean.hashCode(this.isUpload) * 31;
        result = (result + this.input.hashCode()) * 31;
        SecureTransportCredentials credentials = this.credentials;
        result = (result + (credentials == null ? 0 : credentials.hashCode())) * 31;
        result = (result + this.file.hashCode()) * 31;
        Function1 progress = this.progress;
        result = (result + (progress == null ? 0 : progress.hashCode())) * 31;
        return result + this.completion.hashCode();
    }

    @Override
    public final String toString() {
        return "Task(isUpload=" + this.isUpload + ", input=" + this.input + ", credentials=" + this.credentials + ", file=" + this.file + ", progress=" + this.progress + ", completion=" + this.completion + ")";
    }
}
