/*
 * Sends a workflow's document list to the server as one PUT request and keeps that request as the
 * single active job. sendDocuments turns an optional document id and signature into a body of the
 * form {"documents": [...]} and executes it through the workflow document requests of the channel
 * that requestManager yields. The returned handle goes into a ResultHolder and then into
 * activeJob, after any earlier job is closed, so only the latest request is tracked. cancel and
 * close release the stored job, and ResponseHandler clears activeJob when the response to that
 * same handle arrives and may call sendDocuments again.
 */
package app.workflow2;

import Ia.f_2;

import kotlin.jvm.internal.Intrinsics;

import app.auth.flow.AuthFlowPresenter;

import app.chain.ContinuationDispatcher;

import app.common.util.AppUtils;
import app.common.util.EmptyMapHolder;

import app.coroutine.ResultHolder;

import app.crypto.ResourceWrapper;

import app.callbacks3.CallbackDispatcher;
import app.callbacks3.WorkflowDocumentRequestsImpl;
import app.request2.ServiceRequest;

import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;

import app.text.StringConcat;

import app.util5.MapValueExtractorsKt;

import request.Callback;

import session.Cancellable;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DocumentUploader implements Cancellable {
    /**
     * Used only to build the request path in sendDocuments.
     */
    public final int workflowId;
    /**
     * Read by ResponseHandler to report a failed upload.
     */
    public final AuthFlowPresenter errorManager;
    public final EmergencyRequestHandler requestManager;
    /**
     * WorkflowStep launches the response handling for this uploader on this gateway.
     */
    public final ProcessingGateway runManager;
    public final ResourceWrapper storageManager;
    /**
     * Handle of the request in flight, or null when idle; ResponseHandler compares a response's
     * handle against it before acting.
     */
    public AutoCloseable activeJob;

    public DocumentUploader(int workflowId, AuthFlowPresenter authFlowPresenter, EmergencyRequestHandler requestHandler, ProcessingGateway processingGateway, ResourceWrapper resourceWrapper) {
        Intrinsics.checkNotNullParameter(authFlowPresenter, "errorManager");
        Intrinsics.checkNotNullParameter(requestHandler, "requestManager");
        Intrinsics.checkNotNullParameter(processingGateway, "runManager");
        Intrinsics.checkNotNullParameter(resourceWrapper, "storageManager");
        this.workflowId = workflowId;
        this.errorManager = authFlowPresenter;
        this.requestManager = requestHandler;
        this.runManager = processingGateway;
        this.storageManager = resourceWrapper;
    }

    @Override
    public final boolean isActive() {
        return this.activeJob != null;
    }

    @Override
    public final void cancel() {
        try {
            AutoCloseable job = this.activeJob;
            if (job != null) {
                if (job instanceof AutoCloseable) {
                    // If close throws, the catch rethrows it unchanged and the reset below is
                    // skipped, so activeJob still holds the job.
                    job.close();
                }
                else if (job instanceof ExecutorService) {
                    ExecutorService e = (ExecutorService)job;

                    if(e != ForkJoinPool.commonPool()) {
                        boolean interrupted = e.isTerminated();
                        if(!interrupted) {
                            e.shutdown();
                            boolean f = false;
                            while (!interrupted) {
                                try {
                                    interrupted = e.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException ex) {
                                    if (!f) {
                                        e.shutdownNow();
                                        f = true;
                                    }
                                }
                            }
                            if (f) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }

                }
                else if (job instanceof TypedArray) {
                    ((TypedArray) job).recycle();
                }

                else if (job instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever)job).release();
                }
                else if (job instanceof MediaDrm) {
                    ((MediaDrm)job).release();
                }
                else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared after closing, so isActive turns false and a second cancel finds nothing to
            // close.
            this.activeJob = null;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw in front of it only ends the block for Java's
            // flow rules, and the original exception, checked or not, leaves cancel without a
            // wrapper.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        // Lets try-with-resources end a pending upload.
        this.cancel();
    }

    /**
     * Example: docId 5 with signature bytes gives {"documents": [{"id": 5, "signature": bytes}]},
     * docId 5 with a null signature gives {"documents": [{"id": 5}]}, and a null docId gives
     * {"documents": []} and ignores the signature.
     */
    public final void sendDocuments(byte[] signature, Integer docId, Callback callback) {
        Map val;
        if(docId != null) {
            val = AppUtils.singletonMapOf(new f_2(docId.intValue(), signature));
        }
        else {
            val = EmptyMapHolder.EMPTY;
        }
        // Filled only after execute returns below; ResponseHandler treats a still empty holder as
        // an error, so the response side depends on this assignment.
        ResultHolder requestReference = new ResultHolder();
        WorkflowDocumentRequestsImpl serviceRequest = MapValueExtractorsKt.getChannelOf(this.requestManager).executor.getRequestController().workflowDocumentRequests;
        ContinuationDispatcher dispatcher = new ContinuationDispatcher(this, requestReference, callback, 17);
        int workflowId = this.workflowId;
        // The map holds at most one entry, so this list has zero or one document.
        ArrayList documents = new ArrayList<>(val.size());
        Iterator iterator = val.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            int id = ((Number) entry.getKey()).intValue();
            byte[] value = (byte[]) entry.getValue();
            // Each document starts with only its id; the signature key is added just when bytes
            // are present.
            Map document = AppUtils.linkedMapOfPairs(new f_2[] {new f_2("id", id)});
            if (value != null) {
                document.put("signature", value);
            }
            documents.add(document);
        }
        Map body = AppUtils.singletonMapOf(new f_2("documents", documents));
        // PUT to a path built from workflowId with the fragments "workflow/" and "/document".
        ServiceRequest apiRequest = new ServiceRequest("PUT", StringConcat.concat(workflowId, "workflow/", "/document"), body);
        CallbackDispatcher responseCallback = new CallbackDispatcher(26, dispatcher);
        AutoCloseable closeable = serviceRequest.dispatcher.execute(apiRequest, responseCallback);
        requestReference.value = closeable;
        // The helper call throws on its own; the throw null after it is never reached and only
        // closes the branch.
        if (closeable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
        // Closes any earlier job before replacing it. That job's response no longer matches and
        // is dropped.
        this.cancel();
        this.activeJob = closeable;
    }

    // Rethrows checked exceptions from close() without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
