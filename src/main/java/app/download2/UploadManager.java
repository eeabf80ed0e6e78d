/*
 * Drives transfers of FileDownload items against a fixed gateway base resolved with each item's
 * filePath. sendHeadRequest issues a HEAD probe, uploadChunk posts one byte range of the local
 * file, scheduleRetry arms a delayed StateMachine step, and finishItem ends an item and reports
 * its Result. Each item has one slot for a running transfer (transferHandle) and one for a delayed
 * step (pendingHandle). Starting work closes the pending step, and finishing closes both. Requests
 * read the installation and credentials fields, while setCredentials and setCertificate pass new
 * values to the dispatcher inside SwitchTask objects.
 */
package app.download2;

import app.auth.AuthCallbacks;

import app.callbacks.CallbackAdapter;

import app.common.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import app.coroutine.PropertyRef;
import app.coroutine.ResultHolder;

import app.data.FileHandle2;
import app.data.Failure;
import app.data.Result;
import app.data.SensorSource;
import app.data.Tag2;

import app.crypto4.FileSecureTransportWrapper;

import app.dispatch.TypefaceCompatBase;

import app.file.upload.FileTaskAction;
import app.file.upload.SecureTransportCredentials;
import app.file.upload.TransferTask;
import app.file.upload.UploadTaskStep;

import app.identification2.TaskDispatcher;

import app.installer.MultiTypeHolder;

import app.job.StateMachine;

import app.list.SurfaceHelpersKt;

import app.storage.LocationProvider;
import app.storage.ScopeProvider;

import app.util3.PdfFunction;

import authorization.ui.ImageUtils;



import http2.CancelReason;
import http2.ChecksumError;
import http2.HttpRequest;

import android.app.Certificate2;
import android.app.Credentials;

import Ia.f_2;

import request.Callback;

import support.tasks.FileUtilsKt;

import util.ProviderSlot;
import util.Signature2;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class UploadManager implements AutoCloseable, ProviderSlot {
    public static final eb.c_2[] properties = {new PropertyRef(UploadManager.class, "woperation", "<v#0>", 0), new PropertyRef(UploadManager.class, "woperation", "<v#1>", 0), new PropertyRef(UploadManager.class, "woperation", "<v#2>", 0), new PropertyRef(UploadManager.class, "woperation", "<v#3>", 0)};
    /**
     * appVersion and appVersionName feed the X-Mobile-App-Version header as "name; tag", and only
     * when both are non-null.
     */
    public Tag2 appVersion;
    public String appVersionName;
    /**
     * Gates every request: when null, sendHeadRequest and uploadChunk fail the item with
     * CANCELLED. A non-empty installation string becomes the Installation-Id header.
     */
    public Credentials installation;
    /**
     * Items still in flight. finishItem reports a result only for an item it actually removes from
     * here.
     */
    public final ArrayList items;
    public Callback onComplete;
    public final SensorSource dispatcher;
    /**
     * Scope opened on the connectivity tracker at construction and closed first in close().
     */
    public final AutoCloseable resource;
    public boolean running;
    /**
     * Client certificate for each request. While null, sendHeadRequest and uploadChunk return
     * without starting anything and without finishing the item.
     */
    public Certificate2 credentials;
    /**
     * Runs HEAD probes through startFileRequest. uploadChunk instead reaches its transport engine
     * and queues a TransferTask itself.
     */
    public final FileSecureTransportWrapper transferService;

    /**
     * factory is dereferenced without a check, so a null factory throws NullPointerException. Only
     * connectivityTracker gets the named-parameter check.
     */
    public UploadManager(FileSecureTransportWrapper transferService, ScopeProvider connectivityTracker, LocationProvider factory) {
        Intrinsics.checkNotNullParameter(connectivityTracker, "connectivityTracker");
        this.transferService = transferService;
        this.dispatcher = factory.backupLocation();
        this.items = new ArrayList();
        this.resource = connectivityTracker.openScope(new CallbackAdapter(18, this));
        this.onComplete = new AuthCallbacks(27);
        this.running = true;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Closes and clears transferHandle, then pendingHandle, so afterwards the item holds no
     * transfer or delayed step. A null handle is skipped but still set to null. If closing
     * transferHandle throws, neither field is cleared, pendingHandle is not closed, and the
     * exception propagates unchecked.
     */
    public static void releaseResources(FileDownload fileDownload) {
        try {
            AutoCloseable autoCloseable = fileDownload.transferHandle;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else if (autoCloseable instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) autoCloseable;
                    if (executorService != ForkJoinPool.commonPool()) {
                        boolean z = executorService.isTerminated();
                        if (!z) {
                            executorService.shutdown();
                            int i = 0;
                            while (!z) {
                                try {
                                    z = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused) {
                                    if (i == 0) {
                                        executorService.shutdownNow();
                                        i = 1;
                                    }
                                }
                            }
                            if (i != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else if (autoCloseable instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable).release();
                } else if (autoCloseable instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // Cleared even when no handle was present, so later transferHandle == null checks see
            // an idle item.
            fileDownload.transferHandle = null;
            AutoCloseable autoCloseable2 = fileDownload.pendingHandle;
            if (autoCloseable2 != null) {
                if (autoCloseable2 instanceof AutoCloseable) {
                    autoCloseable2.close();
                } else if (autoCloseable2 instanceof ExecutorService) {
                    ExecutorService executorService2 = (ExecutorService) autoCloseable2;
                    if (executorService2 != ForkJoinPool.commonPool()) {
                        boolean z2 = executorService2.isTerminated();
                        if (!z2) {
                            executorService2.shutdown();
                            int i2 = 0;
                            while (!z2) {
                                try {
                                    z2 = executorService2.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException unused2) {
                                    if (i2 == 0) {
                                        executorService2.shutdownNow();
                                        i2 = 1;
                                    }
                                }
                            }
                            if (i2 != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (autoCloseable2 instanceof TypedArray) {
                    ((TypedArray) autoCloseable2).recycle();
                } else if (autoCloseable2 instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) autoCloseable2).release();
                } else if (autoCloseable2 instanceof MediaDrm) {
                    ((MediaDrm) autoCloseable2).release();
                } else {
                    throw new IllegalArgumentException();
                }
            }
            fileDownload.pendingHandle = null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void setCertificate(Certificate2 certificate2) {
        ImageUtils.collectAsCloseable(this.dispatcher, new SwitchTask(this, 5, certificate2));
    }

    @Override
    public final void close() throws Exception {
        AutoCloseable autoCloseable = this.resource;
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean z = executorService.isTerminated();
                if (!z) {
                    executorService.shutdown();
                    int i = 0;
                    while (!z) {
                        try {
                            z = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            if (i == 0) {
                                executorService.shutdownNow();
                                i = 1;
                            }
                        }
                    }
                    if (i != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            throw new IllegalArgumentException();
        }
        ImageUtils.collectAsCloseable(this.dispatcher, new TaskDispatcher(15, this));
    }

    /**
     * Releases handles before the membership check, so even an item no longer in items gets its
     * transfer and delayed step closed. The listener fires only when remove succeeds. A second
     * finish for the same item, such as a failure arriving after a success, reports nothing.
     */
    public final void finishItem(FileDownload fileDownload, Result result) {
        releaseResources(fileDownload);
        if (!this.items.remove(fileDownload)) {
            return;
        }
        fileDownload.progressListener.invoke(result);
    }

    @Override
    public final void setCredentials(Credentials credentials2) {
        ImageUtils.collectAsCloseable(this.dispatcher, new SwitchTask(this, 4, credentials2));
    }

    /**
     * Starts a HEAD probe only for an item with no transfer recorded; when transferHandle is set,
     * the call does nothing. The pending delayed step is closed and cleared first, so only the new
     * request stays attached to the item.
     */
    public final void sendHeadRequest(FileDownload fileDownload) {
        try {
            // getClass() on the parameter throws NullPointerException for a null item before any
            // state changes.
            fileDownload.getClass();
            if (fileDownload.transferHandle == null) {
                AutoCloseable autoCloseable = fileDownload.pendingHandle;
                if (autoCloseable != null) {
                    if (autoCloseable instanceof AutoCloseable) {
                        autoCloseable.close();
                    } else if (autoCloseable instanceof ExecutorService) {
                        ExecutorService executorService = (ExecutorService) autoCloseable;
                        if (executorService != ForkJoinPool.commonPool()) {
                            boolean z = executorService.isTerminated();
                            if (!z) {
                                executorService.shutdown();
                                int i = 0;
                                while (!z) {
                                    try {
                                        z = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException unused) {
                                        if (i == 0) {
                                            executorService.shutdownNow();
                                            i = 1;
                                        }
                                    }
                                }
                                if (i != 0) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (autoCloseable instanceof TypedArray) {
                        ((TypedArray) autoCloseable).recycle();
                    } else if (autoCloseable instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) autoCloseable).release();
                    } else if (autoCloseable instanceof MediaDrm) {
                        ((MediaDrm) autoCloseable).release();
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
                fileDownload.pendingHandle = null;
                // A missing installation ends the item with a CANCELLED failure, which removes it
                // from items and invokes its listener.
                if (this.installation == null) {
                    Failure failure = new Failure(new Signature2(CancelReason.CANCELLED));
                    finishItem(fileDownload, failure);
                    return;
                }
                Certificate2 certificate2 = this.credentials;
                // With installation set but credentials still null, the method returns quietly.
                // The item stays in items with both handles null, and nothing here schedules it
                // again.
                if (certificate2 != null) {
                    String resolveFilePath = TypefaceCompatBase.resolveFilePath("https://files-gateway.example:40002", fileDownload.filePath);
                    Credentials credentials2 = this.installation;
                    String str = credentials2 != null ? credentials2.installation : null;
                    Tag2 tag2 = this.appVersion;
                    String str2 = this.appVersionName;
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("Accept", SurfaceHelpersKt.wrapSingle("application/json; version=1.0"));
                    // Example: appVersionName "4.2" and an appVersion whose string form is "123"
                    // give the value "4.2; 123". If either is null, the header is omitted.
                    if (!(tag2 == null || str2 == null)) {
                        linkedHashMap.put("X-Mobile-App-Version", SurfaceHelpersKt.wrapSingle(str2 + "; " + tag2));
                    }
                    if (str != null) {
                        // An empty installation string is treated like null, so no empty
                        // Installation-Id header is sent.
                        String str3 = str.length() > 0 ? str : null;
                        if (str3 != null) {
                            linkedHashMap.put("Installation-Id", SurfaceHelpersKt.wrapSingle(str3));
                        }
                    }
                    HttpRequest httpRequest = new HttpRequest("HEAD", resolveFilePath, AppUtils.copyMapSafely(linkedHashMap), null);
                    MultiTypeHolder multiTypeHolder = new MultiTypeHolder(fileDownload);
                    // An empty path goes in the file argument of startFileRequest for this
                    // body-less HEAD request. checkNotNull only guards the value returned by
                    // Paths.get.
                    Path of = Paths.get("");
                    ResultHolder resultHolder = new ResultHolder();
                    Intrinsics.checkNotNull(of);
                    // The callback is built before the task exists, so it receives resultHolder,
                    // which is filled right after startFileRequest returns. Its last argument is 1
                    // here, while uploadChunk passes 0.
                    TransferCallback transferCallback = new TransferCallback(this, resultHolder, fileDownload, multiTypeHolder, 1);
                    TransferTask task = this.transferService.startFileRequest(httpRequest, certificate2, of, null, transferCallback);
                    resultHolder.value = task;
                    // Recording the task marks the item busy. Later sendHeadRequest or uploadChunk
                    // calls are no-ops until releaseResources clears it.
                    fileDownload.transferHandle = task;
                }
            }
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /**
     * Replaces the item's delayed step: any existing pendingHandle is closed and cleared, then a
     * StateMachine step (code 6) is scheduled on the dispatcher with a delay argument of 5.0.
     * transferHandle is left as it is. If closing the old handle throws, the exception propagates
     * unchecked and pendingHandle keeps the old value.
     */
    public final void scheduleRetry(FileDownload fileDownload) {
        if (fileDownload.transferHandle == null) {
            AutoCloseable autoCloseable = fileDownload.pendingHandle;
        }
        AutoCloseable previous = fileDownload.pendingHandle;
        if (previous != null) {
            try {
                previous.close();
            } catch (Throwable th) {
                throw rethrow(th);
            }
            fileDownload.pendingHandle = null;
        }
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(fileDownload);
        ResultHolder resultHolder = new ResultHolder();
        // The returned handle goes into resultHolder, which the StateMachine already holds, and
        // into pendingHandle, where finishItem or the next request closes it.
        AutoCloseable c = ImageUtils.collectAsCloseableWithDelay(this.dispatcher, 5.0d, new StateMachine(resultHolder, this, fileDownload, multiTypeHolder, 6));
        resultHolder.value = c;
        fileDownload.pendingHandle = c;
    }

    /**
     * Posts one byte range of the item's local file, starting at offset i or at byte 0 depending
     * on the caller's ETag str. Its guards match sendHeadRequest: busy items are skipped, the
     * pending step is closed, a null installation fails with CANCELLED, and null credentials
     * return quietly.
     */
    public final void uploadChunk(FileDownload fileDownload, int i, String str) {
        FileHandle2 fileHandle2;
        try {
            AutoCloseable autoCloseable = fileDownload.transferHandle;
            fileHandle2 = fileDownload.sourceFile;
            if (autoCloseable == null) {
                AutoCloseable autoCloseable2 = fileDownload.pendingHandle;
                if (autoCloseable2 != null) {
                    if (autoCloseable2 instanceof AutoCloseable) {
                        autoCloseable2.close();
                    } else if (autoCloseable2 instanceof ExecutorService) {
                        ExecutorService executorService = (ExecutorService) autoCloseable2;
                        if (executorService != ForkJoinPool.commonPool()) {
                            boolean z = executorService.isTerminated();
                            if (!z) {
                                executorService.shutdown();
                                int i2 = 0;
                                while (!z) {
                                    try {
                                        z = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException unused) {
                                        if (i2 == 0) {
                                            executorService.shutdownNow();
                                            i2 = 1;
                                        }
                                    }
                                }
                                if (i2 != 0) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (autoCloseable2 instanceof TypedArray) {
                        ((TypedArray) autoCloseable2).recycle();
                    } else if (autoCloseable2 instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) autoCloseable2).release();
                    } else if (autoCloseable2 instanceof MediaDrm) {
                        ((MediaDrm) autoCloseable2).release();
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
                fileDownload.pendingHandle = null;
                if (this.installation == null) {
                    Failure failure = new Failure(new Signature2(CancelReason.CANCELLED));
                    finishItem(fileDownload, failure);
                    return;
                }
                Certificate2 certificate2 = this.credentials;
                if (certificate2 != null) {
                    Long l = null;
                    try {
                        // Size and MD5 digest are read from the local file on every call. A
                        // failure reading either is swallowed and leaves that value null.
                        l = FileUtilsKt.fileSize(PdfFunction.getPath(fileHandle2));
                    } catch (Throwable unused2) {
                    }
                    byte[] bArr = null;
                    try {
                        bArr = app.util5.AppUtils.md5Digest(PdfFunction.getPath(fileHandle2));
                    } catch (Throwable unused3) {
                    }
                    // If either value is missing, the item ends with ChecksumError.UNAVAILABLE
                    // before any header or request is built.
                    if (l == null || bArr == null) {
                        Failure failure2 = new Failure(new Signature2(ChecksumError.UNAVAILABLE));
                        finishItem(fileDownload, failure2);
                        return;
                    }
                    // The Base64 MD5 digest is sent as the ETag header, and str is compared
                    // against it below.
                    String base64 = SurfaceHelpersKt.encodeBase64(bArr);
                    Credentials credentials2 = this.installation;
                    String str2 = credentials2 != null ? credentials2.installation : null;
                    Tag2 tag2 = this.appVersion;
                    String str3 = this.appVersionName;
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("Accept", SurfaceHelpersKt.wrapSingle("application/json; version=1.0"));
                    if (!(tag2 == null || str3 == null)) {
                        linkedHashMap.put("X-Mobile-App-Version", SurfaceHelpersKt.wrapSingle(str3 + "; " + tag2));
                    }
                    if (str2 != null) {
                        String str4 = str2.length() > 0 ? str2 : null;
                        if (str4 != null) {
                            linkedHashMap.put("Installation-Id", SurfaceHelpersKt.wrapSingle(str4));
                        }
                    }
                    // Unlike the HEAD probe, the upload declares an octet-stream body and carries
                    // the ETag.
                    linkedHashMap.put("Content-Type", SurfaceHelpersKt.wrapSingle("application/octet-stream"));
                    linkedHashMap.put("ETag", SurfaceHelpersKt.wrapSingle(base64));
                    // Resume from the given offset only when the known ETag matches the local digest
                    Integer valueOf = i;
                    // A null str counts as a match, so the caller's offset i is kept. Only a
                    // non-null, differing ETag restarts the upload at byte 0.
                    if (str != null && !str.equals(base64)) {
                        valueOf = null;
                    }
                    if (valueOf == null) {
                        valueOf = 0;
                    }
                    // The chunk is CHUNK_SIZES[retryIndex] kibibytes, capped at the file end, with
                    // an inclusive end index; retryIndex must be a valid index or the lookup
                    // throws. Example with entry 64 and a 100000-byte file: from 0 the end is
                    // min(65536, 100000) - 1 = 65535, and from 65536 it is min(131072, 100000) - 1
                    // = 99999. An empty file gives end -1. Sizes are cast to int, so this
                    // arithmetic holds only while the values stay within int range.
                    int intValue = Integer.min(valueOf.intValue() + (FileDownload.CHUNK_SIZES[fileDownload.retryIndex].intValue() * 1024), (int) l.longValue()) - 1;
                    List list = SurfaceHelpersKt.wrapSingle(new f_2(valueOf, Integer.valueOf(intValue)));
                    Integer valueOf2 = Integer.valueOf((int) l.longValue());
                    String str5 = "";
                    // With the single pair, the loop yields "start-end". A null bound would print
                    // as an empty string.
                    for (f_2 pair : (List<f_2>) list) {
                        if (str5.length() > 0) {
                            str5 = str5.concat(",");
                        }
                        Object obj = pair.j;
                        String num = obj != null ? ((Integer) obj).toString() : "";
                        Object obj2 = pair.k;
                        String num2 = obj2 != null ? ((Integer) obj2).toString() : "";
                        str5 = str5 + num + "-" + num2;
                    }
                    String str6 = str5 == null ? "*" : str5;
                    String num3 = valueOf2.toString();
                    // The header reads "bytes start-end/total", for example "bytes
                    // 65536-99999/100000" for the second chunk above.
                    linkedHashMap.put("Content-Range", SurfaceHelpersKt.wrapSingle("bytes " + str6 + "/" + (num3 != null ? num3 : "*")));
                    String resolveFilePath = TypefaceCompatBase.resolveFilePath("https://files-gateway.example:40002", fileDownload.filePath);
                    int i3 = valueOf.intValue();
                    HttpRequest httpRequest = new HttpRequest("POST", resolveFilePath, AppUtils.copyMapSafely(linkedHashMap), null);
                    // Receives the start offset and file size as they were when the range was
                    // computed, together with the item.
                    CallbackAdapter callbackAdapter = new CallbackAdapter(i3, l, fileDownload);
                    MultiTypeHolder multiTypeHolder = new MultiTypeHolder(fileDownload);
                    ResultHolder resultHolder = new ResultHolder();
                    Path path = PdfFunction.getPath(fileHandle2);
                    TransferCallback transferCallback = new TransferCallback(this, resultHolder, fileDownload, multiTypeHolder, 0);
                    FileSecureTransportWrapper fileSecureTransportWrapper = this.transferService;
                    Intrinsics.checkNotNullParameter(path, "sourceFile");
                    // The upload skips transferService's request helper and builds the
                    // TransferTask on its transport engine directly. The getClass() call throws if
                    // the engine is null.
                    app.file.upload.UploadManager transferEngine = fileSecureTransportWrapper.transport;
                    transferEngine.getClass();
                    Intrinsics.checkNotNullParameter(path, "sourceFile");
                    // The certificate and its keys label are repackaged as
                    // SecureTransportCredentials, and the local file path is the upload source.
                    TransferTask transferTask = new TransferTask(true, httpRequest, new SecureTransportCredentials(certificate2.certificate, certificate2.keysLabel), path, callbackAdapter, transferCallback);
                    MultiTypeHolder multiTypeHolder2 = new MultiTypeHolder(transferTask);
                    // The cancel action is attached before the task is queued, so it is in place
                    // before the step on the engine's queue can run.
                    transferTask.cancel = new FileTaskAction(transferEngine, multiTypeHolder2, 0);
                    // Queues an UploadTaskStep on the engine's own queue rather than on this
                    // manager's dispatcher. The returned handle is dropped.
                    ImageUtils.collectAsCloseable(transferEngine.queue, new UploadTaskStep(transferEngine, transferTask, 0));
                    resultHolder.value = transferTask;
                    // As with the HEAD probe, the stored task keeps further requests for this item
                    // from starting until releaseResources clears it.
                    fileDownload.transferHandle = transferTask;
                }
            }
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }
}
