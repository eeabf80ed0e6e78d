/*
 * Uploads one document file as a multipart POST to the workflow endpoint and keeps the returned
 * handle in activeRequest so it can be cancelled. startUpload derives a MIME type from the file
 * extension and picks a title from the flow's name or the file name. It then builds five form
 * parts and hands them to the document requests' dispatcher, with a RequestHandler wrapping the
 * caller's callback. cancel closes and clears the handle, and isActive and close rely on the same
 * field.
 */
package app.handbook;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks3.CallbackDispatcher;
import app.callbacks3.EdoDocumentRequestsImpl;
import app.callbacks3.RequestHandler;
import app.common.util.ByteArrays;
import app.coroutine.ResultHolder;
import app.crypto4.DateMode;
import app.flow.ResourceWrapper;
import app.model2.EdoDocumentFlow;
import app.request2.FormDataPart;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.util5.AppUtils3;
import app.util5.AuthMapper;
import app.session5.ProcessingGateway;
import request.Callback;
import session.Cancellable;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class DocumentUploadTask implements Cancellable {
    public final Path documentFile;
    public final ResourceWrapper edoRequestManager;
    public final ProcessingGateway runManager;
    public final AuthFlowPresenter errorManager;
    /**
     * Handle from the last upload, or null. A new upload replaces it without closing the old one.
     */
    public AutoCloseable activeRequest;

    public DocumentUploadTask(Path documentFile, ResourceWrapper edoRequestManager, AuthFlowPresenter errorManager, ProcessingGateway runManager) {
        Intrinsics.checkNotNullParameter(documentFile, "documentFile");
        Intrinsics.checkNotNullParameter(edoRequestManager, "edoRequestManager");
        Intrinsics.checkNotNullParameter(errorManager, "errorManager");
        Intrinsics.checkNotNullParameter(runManager, "runManager");
        this.documentFile = documentFile;
        this.edoRequestManager = edoRequestManager;
        this.errorManager = errorManager;
        this.runManager = runManager;
    }

    /**
     * Closes a held handle, then clears the field. If close() throws, the error is passed on by
     * rethrow and the field stays set.
     */
    @Override
    public final void cancel() {
        try {
            AutoCloseable activeRequest = this.activeRequest;
            if (activeRequest != null) {
                if (activeRequest instanceof AutoCloseable) {
                    activeRequest.close();
                } else if (activeRequest instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) activeRequest;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean z = false;
                        while (!executorService.isTerminated()) {
                            try {
                                executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!z) {
                                    executorService.shutdownNow();
                                    z = true;
                                }
                            }
                        }
                        if (z) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else if (activeRequest instanceof TypedArray) {
                    ((TypedArray) activeRequest).recycle();
                } else if (activeRequest instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) activeRequest).release();
                } else if (activeRequest instanceof MediaDrm) {
                    ((MediaDrm) activeRequest).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            this.activeRequest = null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final boolean isActive() {
        return (this.activeRequest != null);
    }

    @Override
    public final void close() {
        cancel();
    }

    public final void startUpload(EdoDocumentFlow documentFlow, Callback callback) {
        Intrinsics.checkNotNullParameter(documentFlow, "documentFlow");
        // The holder is given to the RequestHandler before the request exists. It receives the
        // handle once execute returns.
        ResultHolder resultHolder = new ResultHolder();
        RequestControllerImpl controller = ((DateMode) this.edoRequestManager.handle).client.getController();
        RequestHandler requestHandler = new RequestHandler(this, resultHolder, callback, 13);
        Path path = this.documentFile;
        // getClass() is called only for its side effect: it fails with NullPointerException when
        // controller, or requests further down, is null.
        controller.getClass();
        Intrinsics.checkNotNullParameter(documentFlow, "documentFlow");
        Intrinsics.checkNotNullParameter(path, "documentFile");
        EdoDocumentRequestsImpl requests = controller.edoDocumentRequests;
        requests.getClass();
        Intrinsics.checkNotNullParameter(documentFlow, "documentFlow");
        Intrinsics.checkNotNullParameter(path, "documentFile");
        String path2 = path.toString();
        String lastPathSegment = AuthMapper.lastPathSegment(path2);
        String fileExtension = AppUtils3.getFileExtension(path);
        // The extensions p10 and csr, in any case (for example "CSR"), give application/pkcs10
        // without consulting the Android MIME map. Any other extension is looked up there.
        String str = ((fileExtension.equalsIgnoreCase("p10") || fileExtension.equalsIgnoreCase("csr")) ? "application/pkcs10" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension));
        // An extension the MIME map does not know is sent as "text/xml".
        if (str == null) {
            str = "text/xml";
        }
        // name must be non-null, since length() is called on it. An empty name becomes null, so
        // the title falls back to the file name.
        String str2 = documentFlow.name;
        if (str2.length() <= 0) {
            str2 = null;
        }
        // The five parts, in order, are: title, contractorRecipients, the document's title (the
        // last path segment of the path string), its type, and the file itself. The file is sent
        // under that same segment as its file name, with the MIME type chosen above.
        List list = ByteArrays.toList(new FormDataPart[]{new FormDataPart("title", null, null, str2 == null ? AppUtils3.getFileName(path) : str2), new FormDataPart("contractorRecipients", null, null, documentFlow.recipient), new FormDataPart("documents[0]title", null, null, lastPathSegment), new FormDataPart("documents[0]type", null, null, documentFlow.type), new FormDataPart("documents[0]path", lastPathSegment, str, path)});
        ServiceRequest serviceRequest = new ServiceRequest("POST", "workflow", list);
        // The RequestHandler is wrapped in a CallbackDispatcher before it reaches the dispatcher.
        AutoCloseable execute = requests.dispatcher.execute(serviceRequest, new CallbackDispatcher(0, requestHandler));
        resultHolder.value = execute;
        // A null handle makes throwUninitializedPropertyAccessException throw, so activeRequest
        // keeps its previous value and throw null is never reached.
        if (execute != null) {
            this.activeRequest = execute;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
