/*
 * Wraps an UploadManager and starts file transfers on it, turning an optional certificate into
 * transport credentials. startFileRequest builds a TransferTask, attaches a cancel action bound to
 * the manager, and gives a step for the task to the manager's queue before returning the task.
 * Closing the wrapper closes the manager, and equality, hash and string form follow it.
 */
package app.crypto4;

import app.coroutine.Intrinsics;
import app.file.upload.FileTaskAction;
import app.file.upload.SecureTransportCredentials;
import app.file.upload.TransferTask;
import app.file.upload.UploadTaskStep;
import app.installer.MultiTypeHolder;
import request.Callback;

public final class FileSecureTransportWrapper implements java.lang.AutoCloseable {
    public final app.file.upload.UploadManager transport;

    public FileSecureTransportWrapper(app.file.upload.UploadManager uploadManager) {
        this.transport = uploadManager;
    }

    @Override
    public final void close() {
        this.transport.close();
    }

    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.crypto4.FileSecureTransportWrapper)) {
            return false;
        }
        app.crypto4.FileSecureTransportWrapper that = (app.crypto4.FileSecureTransportWrapper) other;
        if (!Intrinsics.areEqual(this.transport, that.transport)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.transport.hashCode();
    }

    /**
     * certificateObj is cast to Certificate2, so any other non-null type throws
     * ClassCastException; null means the transfer runs with no credentials.
     */
    public final TransferTask startFileRequest(http2.HttpRequest request, Object certificateObj, java.nio.file.Path targetFile, Callback listener, Callback callback) {
        android.app.Certificate2 certificate = (android.app.Certificate2) certificateObj;
        Intrinsics.checkNotNullParameter("targetFile", targetFile);
        SecureTransportCredentials options;
        if (certificate != null) {
            String label = certificate.keysLabel;
            byte[] certBytes = certificate.certificate;
            // The credentials pair the certificate bytes with its keys label.
            options = new SecureTransportCredentials(certBytes, label);
        } else {
            options = null;
        }
        app.file.upload.UploadManager uploadManager = this.transport;
        // getClass() acts as a null check on the manager before it is used below.
        uploadManager.getClass();
        Intrinsics.checkNotNullParameter("targetFile", targetFile);
        TransferTask fileDownloadTask = new TransferTask(false, request, options, targetFile, listener, callback);
        MultiTypeHolder trigger = new MultiTypeHolder(fileDownloadTask);
        FileTaskAction callback2 = new FileTaskAction(uploadManager, trigger, 1);
        // The cancel action is attached before the step is queued, so the task already has it when
        // the caller receives it.
        fileDownloadTask.cancel = callback2;
        UploadTaskStep callback3 = new UploadTaskStep(uploadManager, fileDownloadTask, 3);
        // The step for the task goes to the manager's queue through collectAsCloseable, and the
        // caller keeps the task itself as its handle.
        authorization.ui.ImageUtils.collectAsCloseable(uploadManager.queue, callback3);
        return fileDownloadTask;
    }

    @Override
    public final String toString() {
        return "FileSecureTransportWrapper(transport=" + this.transport + ')';
    }
}
