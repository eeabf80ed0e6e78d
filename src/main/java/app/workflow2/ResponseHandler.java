/*
 * Runs one of three response paths chosen by mode, and its five value fields hold different types
 * on each path. Mode 0, set by the first constructor, finishes a DocumentUploader request: a
 * matching failure passes IdleRequest to the callback and reports the error, and a matching
 * success uploads again with status as the document id. Mode 1 hands a built HttpResponse to a
 * FileDownloadQueue's onSuccess. Any other mode completes a RequestTask of a RequestQueue: it
 * frees the connection and the slot, logs, reports Success and starts the next task.
 */
package app.workflow2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.coroutine.ResultHolder;

import app.data.Failure;
import app.data.LogLevel;
import app.data.Result;
import app.data.Success;

import app.download3.DownloadTask;
import app.download3.FileDownloadQueue;
import app.download3.RequestQueue;
import app.download3.RequestTask;

import apdu.state.IdleRequest;

import esign.session.SignedResultCallback;

import http2.HttpRequest;
import http2.HttpResponse;

import app.util5.ViewDataUtils;

import request.Action;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Map;

public final class ResponseHandler implements Action {
    public final Object owner;
    public final AutoCloseable target;
    public final Object result;
    public final Object data;
    public final int status;
    public final int mode;

    /**
     * Fixes mode 0; status becomes the document id of the follow-up upload.
     */
    public ResponseHandler(ResultHolder owner, DocumentUploader target, Result result, SignedResultCallback data, int status) {
        this.mode = 0;
        this.owner = owner;
        this.target = target;
        this.result = result;
        this.data = data;
        this.status = status;
    }

    public ResponseHandler(AutoCloseable owner, AutoCloseable target, int status, Map result, byte[] data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.status = status;
        this.result = result;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        if (mode == 0) {
            Object request = ((ResultHolder)this.owner).value;
            if (request == null) {
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            }
            AutoCloseable requestJob = (AutoCloseable)request;
            DocumentUploader docUploader = (DocumentUploader)this.target;
            // Only the response to the currently active request is handled
            if (requestJob == docUploader.activeJob) {
                // Cleared before anything else so the sendDocuments call below does not close this
                // finished request through its own cancel.
                docUploader.activeJob = null;
                Result payload = (Result)this.result;
                if (payload instanceof Failure) {
                    ((SignedResultCallback)this.data).invoke(IdleRequest.INSTANCE);
                    Throwable failureException = ((Failure)payload).exception;
                    ViewDataUtils.handleErrorDefault(docUploader.errorManager, failureException);
                }
                else {
                    // Example: status 7 sends {"documents": [{"id": 7}]} with no signature, and
                    // the new handle replaces activeJob.
                    docUploader.sendDocuments(null, this.status, (SignedResultCallback)this.data);
                }
            }
            // A stale response, whose handle no longer equals activeJob, ends here without calling
            // the callback.
            return Unit.INSTANCE;
        }
        if (mode == 1) {
            Map headers = (Map)this.result;
            // Throws if headers are null instead of building a response without them.
            Intrinsics.checkNotNull(headers);
            DownloadTask downloadTask = (DownloadTask)this.target;
            int code = this.status;
            byte[] body = (byte[])this.data;
            FileDownloadQueue fileDownloadQueue = (FileDownloadQueue)this.owner;
            fileDownloadQueue.onSuccess(downloadTask, new HttpResponse(code, headers, body));
            return Unit.INSTANCE;
        }
        Map headers2 = (Map)this.result;
        Intrinsics.checkNotNull(headers2);
        byte[] body2 = (byte[])this.data;
        int code2 = this.status;
        HttpResponse httpResponse = new HttpResponse(code2, headers2, body2);
        RequestQueue requestQueue = (RequestQueue)this.owner;
        RequestTask requestTask = (RequestTask)this.target;
        // remove returns false if the task already left the pending set, and then the response is
        // ignored.
        if (requestQueue.pending.remove(requestTask)) {
            HttpURLConnection httpURLConnection = requestTask.connection;
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            requestTask.connection = null;
            // Frees the slot before startNext below so another task can start.
            requestQueue.activeCount--;
            String template = "\u2709\ufe0f ".concat("Request completed %s: %s with status %d");
            HttpRequest request = requestTask.input;
            Object[] args = new Object[] {request.method, request.url, code2};
            // Example: method GET, a URL and code 200 give, after the prefix, "Request completed
            // GET: <url> with status 200"; the message goes to both messageLog and logger.
            String message = String.format(template, Arrays.copyOf(args, 3));
            requestQueue.messageLog.h(message);

            requestQueue.logger.invoke(LogLevel.INFO, message);

            Success success = new Success(httpResponse);
            // The completion runs before startNext, with this task already removed and its slot
            // freed.
            requestTask.completion.invoke(success);

            requestQueue.startNext();
        }
        return Unit.INSTANCE;
    }
}
