/*
 * Runs one of five background jobs, chosen by stateIndex, when invoked as a Function0. Case 0
 * encrypts or decrypts files, cases 3 and the default sign a document. Each of these three wraps
 * the outcome in Success or Failure and launches a follow-up on the owner's runManager. Cases 1
 * and 2 handle an HTTP file response only if its call is still the current one for its session.
 * They check status, Content-Length and Content-MD5, then move the file into storage and report
 * the result to the manager or loader, or reschedule the session. Results leave only through those
 * launched tasks and manager calls.
 */
package app.auth;

import kotlin.Unit;

import Ya.t_2;

import app.auth5.ActionHandler;
import app.crypto.ResourceWrapper;
import app.data.Failure;
import app.data.FileHandle2;
import app.data.Result;
import app.data.Success;
import app.data.Waiting;
import app.dispatch.TypefaceCompatBase;
import app.download2.DownloadManager2;
import app.download2.FileSession;
import app.download2.FileUpload;
import app.download2.HttpFileLoader;
import app.filecache.FileReference;
import app.installer.MultiTypeHolder;
import app.job.StateMachine;
import app.session5.ProcessingGateway;
import app.storage.SessionProvider;
import app.util3.PdfFunction;
import app.util4.CommonUtils;
import app.util4.DateFormats;
import app.util5.AppUtils;
import app.util5.AppUtils3;
import app.util5.AuthMapper;
import app.util5.KeyEventCompat;
import app.util5.TaskUtils;
import authorization.ui.ImageUtils;
import crypto.FileCryptoTask;
import esign.session.FileSigningCallback;
import esign.session.WorkflowUpdateCallback;
import http2.HttpResponse;
import http2.NetworkError;
import http2.CancelReason;
import http.FileDownloadError;
import android.app.CertificateAndSecretKey;
import android.app.XmlDsigParams;
import session.Cancellable;
import support.tasks.ContentDisposition;
import support.tasks.ContentType;
import support.tasks.FileUtilsKt;
import util.DownloadClientContract;
import util.ErrorDetail;
import util.DocumentDataMismatchError;
import util.RemoteFileNotFoundError;
import util.PasswordState;
import util.Signature2;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadStep implements Function0 {
    /**
     * Chooses the branch: 0 file encryption or decryption, 1 download-session response, 2
     * file-request response, 3 signing into a stored file, and any other value signing to bytes.
     */
    public final int stateIndex;
    /**
     * owner, payload, target, extra and handle are untyped slots; each branch casts them to its
     * own types, so a step built with the wrong types for its stateIndex throws ClassCastException
     * in invoke.
     */
    public final Object owner;
    public final Object payload;
    public final Object target;
    public final Object extra;
    /**
     * Passed on to the launched follow-up in cases 0, 3 and the default; in cases 1 and 2 its j
     * field is compared by identity with the session's current call.
     */
    public final t_2 transfer;
    public final Object handle;

    /**
     * Used for steps whose payload is an Iterable, such as the list of file handles read in case
     * 0.
     */
    public DownloadStep(
            Cancellable owner,
            Iterable payload,
            Object target,
            Object extra,
            t_2 transfer,
            Object handle,
            int stateIndex) {
        this.stateIndex = stateIndex;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
        this.transfer = transfer;
        this.handle = handle;
    }

    /**
     * Takes a Result owner, a Path target and a MultiTypeHolder handle, the types cases 1 and 2
     * cast these slots to.
     */
    public DownloadStep(
            t_2 transfer,
            Result owner,
            DownloadClientContract payload,
            Path target,
            AutoCloseable extra,
            MultiTypeHolder handle,
            int stateIndex) {
        this.stateIndex = stateIndex;
        this.transfer = transfer;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
        this.handle = handle;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.stateIndex) {
            case 0: {
                /*
                 * Encrypts or decrypts the files and posts the result.
                 */
                ResourceHolder ref = (ResourceHolder) this.owner;
                // The byte array in target is passed to encrypt only; the decrypt call never reads
                // it.
                byte[] fromStart = (byte[]) this.target;

                // Any throwable becomes a Failure, so the follow-up below is launched on both the
                // success and the error path.
                Result outcome;
                try {
                    // lastMethod chooses the direction. Encryption uses the byte array in target and
                    // the alias; decryption uses only the alias.
                    boolean forEncryption = ref.lastMethod;
                    List fileHandles = (List) this.payload;
                    String alias = (String) this.extra;
                    ResourceWrapper crypto = ref.cryptoManager;
                    // The two calls take their arguments in different orders: encrypt(files,
                    // bytes, alias) against decrypt(alias, files).
                    List processed = forEncryption ? KeyEventCompat.presenterOf(crypto).encrypt(fileHandles, fromStart, alias) : KeyEventCompat.presenterOf(crypto).decrypt(alias, fileHandles);
                    outcome = new Success(processed);
                } catch (Throwable error) {
                    outcome = new Failure(error);
                }
                // The holder and dialog pass unchanged to a kind 0 ResultDispatcher, launched on
                // the owner's runManager with argument 3.
                t_2 holder = this.transfer;
                ProcessingGateway run = ref.runManager;
                ActionHandler dialog = (ActionHandler) this.handle;

                TaskUtils.launch(run, new ResultDispatcher(holder, ref, dialog, outcome, 0), 3);

                break;
            }
            case 1: {
                /*
                 * Checks the response of a download request and moves the file into storage.
                 */
                MultiTypeHolder data = (MultiTypeHolder) this.handle;
                // The session is looked up through DownloadManager2.PROPERTIES[1]; with no session
                // the step does nothing.
                FileSession sessionData = (FileSession) data.getReferenceValue(DownloadManager2.PROPERTIES[1]);
                if (sessionData != null) {
                    // Identity comparison: only the response for the session's current
                    // firstResource is handled, and a response for a replaced or cleared call is
                    // dropped without any report.
                    boolean isEqual = sessionData.firstResource == (AutoCloseable) this.transfer.j;
                    if (isEqual) {
                        // Cleared before any outcome is reported, so a later response carrying the
                        // same call no longer matches.
                        sessionData.firstResource = null;
                        Result result2 = (Result) this.owner;
                        DownloadManager2 manager = (DownloadManager2) this.payload;
                        if (result2 instanceof Success) {
                            HttpResponse response = (HttpResponse) ((Success) result2).value;
                            Object relationOrCloseable = sessionData.firstResource;
                            if (relationOrCloseable == null) {
                                relationOrCloseable = sessionData.secondResource;
                            }
                            // Deserialized once and used both for the password-state check and for
                            // mapping non-2xx codes to errors.
                            Object parsedBody = TypefaceCompatBase.deserializeObject(response.data);

                            int statusCode = response.statusCode;
                            // If toPasswordState yields a state and completionCallback returns
                            // true for it, the response is not checked further: the else branch
                            // below sets the session to Waiting and reschedules it.
                            PasswordState inactive = AppUtils3.toPasswordState(statusCode, parsedBody);
                            if (inactive == null || !((Boolean) manager.completionCallback.h(inactive)).booleanValue()) {
                                // Only 2xx counts as success: 200 and 299 pass, 199 and 300 do
                                // not.
                                boolean successfulResponse = 200 <= statusCode && statusCode < 300;
                                Path dest = (Path) this.target;
                                ErrorDetail apiError = null;
                                Integer body = null;
                                Map headers = response.headers;
                                if (successfulResponse) {
                                    String expectedLengthHeader = "Content-Length";
                                    List headerValues = (List) headers.get("Content-Length");
                                    // Content-Length is compared with the file on disk. For
                                    // example, a header of 1024 with a 1000-byte file deletes the
                                    // file and reports DocumentDataMismatchError.
                                    if (headerValues != null && (expectedLengthHeader = (String) Ja.l_2.t(headerValues)) != null) {
                                        // If the header is missing or its value parses to null,
                                        // body stays null and the length check is skipped.
                                        body = gb.l_2.l(expectedLengthHeader);
                                    }
                                    if (body != null) {
                                        int expectedLength = body.intValue();
                                        Integer actualLength = null;

                                        // If the size can't be read, actualLength stays null and
                                        // the lengths count as matching, so the file is kept.
                                        try {
                                            long length = FileUtilsKt.fileSize(dest);
                                            actualLength = (int) length;
                                        } catch (Throwable ignored) {
                                        }

                                        boolean lengthsMatch = actualLength == null || actualLength.intValue() == expectedLength;
                                        if (!lengthsMatch) {
                                            try {
                                                // Deletion failures are ignored; the mismatch error
                                                // is set whether or not the file was removed.
                                                FileUtilsKt.deleteRecursively(dest);
                                            } catch (Throwable ignored) {
                                            }
                                            apiError = DocumentDataMismatchError.INSTANCE;
                                        }
                                    }
                                    List headerValues2 = (List) headers.get("Content-MD5");
                                    byte[] expectedMd5 = null;
                                    if (headerValues2 != null) {
                                        String headerValue = (String) Ja.l_2.t(headerValues2);
                                        if (headerValue != null) {
                                            try {
                                                // Flag 0 is Base64.DEFAULT; a malformed value throws
                                                // IllegalArgumentException, which is swallowed,
                                                // leaving expectedMd5 null so the MD5 check is
                                                // skipped.
                                                expectedMd5 = Base64.decode(headerValue, 0);
                                            } catch (Throwable ignored) {
                                            }
                                        }
                                    }
                                    if (expectedMd5 != null) {
                                        byte[] actualMd5 = null;
                                        try {
                                            actualMd5 = AppUtils.md5Digest(dest);
                                        } catch (Throwable ignored) {
                                        }
                                        // An unreadable digest also passes. Both checks run, and
                                        // either one alone deletes the file and sets
                                        // DocumentDataMismatchError.
                                        if (actualMd5 != null && !Arrays.equals(actualMd5, expectedMd5)) {
                                            try {
                                                FileUtilsKt.deleteRecursively(dest);
                                            } catch (Throwable ignored) {
                                            }
                                            apiError = DocumentDataMismatchError.INSTANCE;
                                        }
                                    }
                                } else if (statusCode == 404) {
                                    apiError = RemoteFileNotFoundError.INSTANCE;
                                } else {
                                    DateFormats decoder = DateFormats.INSTANCE;
                                    apiError = AppUtils3.toApiError(statusCode, parsedBody);
                                }

                                // Any error from the checks ends the session with a Failure; only
                                // an error-free response goes on to naming and storing the file.
                                if (apiError != null) {
                                    manager.completeTask(sessionData, new Failure(apiError));
                                } else {
                                    // The name comes from the Content-Disposition filename reduced
                                    // by baseName; if that gives null, the last path segment of
                                    // the session's filePath is used.
                                    String filenameFromDisposition = null;
                                    ContentDisposition dispositionObj = CommonUtils.parseContentDisposition(headers);
                                    if (dispositionObj != null) {
                                        filenameFromDisposition = baseName(dispositionObj.filename);
                                    }
                                    String filepath = filenameFromDisposition;
                                    if (filepath == null) {
                                        filepath = AuthMapper.lastPathSegment(sessionData.filePath);
                                    }
                                    // If the k part of splitQualifiedName is empty, a suffix is
                                    // added from Content-Type: "report" with application/pdf
                                    // becomes "report.pdf", and a MIME type with no mapping leaves
                                    // the name unchanged.
                                    if (((CharSequence) AuthMapper.splitQualifiedName(filepath).k).length() == 0) {
                                        ContentType contentTypeObj = CommonUtils.parseContentType(headers);
                                        if (contentTypeObj != null) {
                                            String mimeType = contentTypeObj.mime;
                                            MimeTypeMap mimeMapper = MimeTypeMap.getSingleton();
                                            String extension = mimeMapper.getExtensionFromMimeType(mimeType);
                                            if (extension != null) {
                                                String lowercaseExtension = extension.toLowerCase(Locale.ROOT);
                                                filepath = filepath + '.' + lowercaseExtension;
                                            }
                                        }
                                    }

                                    // Any failure while opening the stored file or moving the
                                    // download is reported as a FileDownloadError wrapped in
                                    // Signature2.
                                    try {
                                        SessionProvider storage = manager.pathResolver;
                                        // storage.openSession gives a stored file for the chosen
                                        // name; the downloaded file at dest is moved onto its path
                                        // and the handle is reported as Success.
                                        FileHandle2 ref = storage.openSession(filepath);
                                        java.nio.file.Path refPath = PdfFunction.getPath(ref);
                                        FileUtilsKt.moveFile(dest, refPath);
                                        manager.completeTask(sessionData, new Success(ref));
                                    } catch (Throwable t) {
                                        FileDownloadError code = FileDownloadError.INSTANCE;
                                        Signature2 errorDetail = new Signature2(code);
                                        manager.completeTask(sessionData, new Failure(errorDetail));
                                    }
                                }
                            } else {
                                sessionData.lockHandle.h(Waiting.INSTANCE);
                                manager.scheduleDelayed(sessionData);
                            }
                        } else {
                            // A Result that is neither Success nor Failure throws here.
                            if (!(result2 instanceof Failure)) {
                                throw new A2.o_2();
                            }
                            Object f = ((Failure) result2).error;
                            // A cancelled request (CancelReason) puts the session back to Waiting and reschedules it
                            // only while the manager is running. Any other error must be a
                            // NetworkError, or the cast throws.
                            boolean isShutdown = Intrinsics.areEqual(f, CancelReason.INSTANCE);
                            DownloadManager2 entry = (DownloadManager2) this.payload;
                            if (isShutdown) {
                                ((FileSession) this.extra).lockHandle.h(Waiting.INSTANCE);
                                if (entry.running) {
                                    entry.scheduleDelayed(sessionData);
                                }
                            } else {
                                NetworkError networkError = (NetworkError) f;
                                Signature2 holder1 = new Signature2(networkError);
                                Result result = new Failure(holder1);
                                entry.completeTask(sessionData, result);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                /*
                 * Checks the response of a file request, moves the file into storage
                 * and schedules a retry after a retryable error.
                 */
                MultiTypeHolder frame = (MultiTypeHolder) this.handle;
                // Same flow as case 1, but the session is a FileUpload looked up through
                // HttpFileLoader.delegates[1] and every report goes to loader.removeRequest.
                FileUpload upload = (FileUpload) frame.getReferenceValue(HttpFileLoader.delegates[1]);
                if (upload != null) {
                    // Only the response for the upload's current pendingCall is handled;
                    // pendingCall is cleared right after, so later responses for the same call are
                    // dropped.
                    boolean isMatch = upload.pendingCall == (AutoCloseable) this.transfer.j;
                    if (isMatch) {
                        upload.pendingCall = null;
                        Result result = (Result) this.owner;
                        HttpFileLoader loader = (HttpFileLoader) this.payload;
                        if (result instanceof Success) {
                            HttpResponse httpResponse = (HttpResponse) ((Success) result).value;
                            AutoCloseable suffixOrPending = upload.pendingCall;
                            if (suffixOrPending == null) {
                                suffixOrPending = upload.activeCall;
                            }
                            Object parsedDetails = TypefaceCompatBase.deserializeObject(httpResponse.data);

                            int status = httpResponse.statusCode;
                            boolean needsParsing = 200 <= status && status < 300;
                            Path dest1 = (Path) this.target;
                            ErrorDetail errorResult = null;
                            Object parsedBody = parsedDetails;
                            Map headers = httpResponse.headers;
                            if (needsParsing) {
                                String expectedLengthHeader = "Content-Length";
                                List headerValues = (List) headers.get("Content-Length");
                                // Missing header, or a value that parses to null, skips the length
                                // check.
                                Integer header = headerValues != null && (expectedLengthHeader = (String) Ja.l_2.t(headerValues)) != null ? gb.l_2.l(expectedLengthHeader) : null;
                                if (header != null) {
                                    int expectedLength = header.intValue();
                                    Integer size = null;

                                    try {
                                        long length = FileUtilsKt.fileSize(dest1);
                                        size = (int) length;
                                    } catch (Throwable ignored) {
                                    }
                                    // Only a readable size that differs deletes the file: 2048
                                    // expected against 2000 on disk gives
                                    // DocumentDataMismatchError, an unreadable size keeps the
                                    // file.
                                    if (size != null && size.intValue() != expectedLength) {
                                        try {
                                            FileUtilsKt.deleteRecursively(dest1);
                                        } catch (Throwable ignored) {
                                        }
                                        errorResult = DocumentDataMismatchError.INSTANCE;
                                    }
                                }
                                List headerValues2 = (List) headers.get("Content-MD5");
                                byte[] expectedMd5 = null;
                                if (headerValues2 != null) {
                                    String headerValue = (String) Ja.l_2.t(headerValues2);
                                    if (headerValue != null) {
                                        try {
                                            expectedMd5 = Base64.decode(headerValue, 0);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                                // The decoded header is compared with AppUtils.md5Digest of the
                                // file; a mismatch sets DocumentDataMismatchError even if the
                                // length check already set it.
                                if (expectedMd5 != null) {
                                    byte[] actualMd5 = null;
                                    try {
                                        actualMd5 = AppUtils.md5Digest(dest1);
                                    } catch (Throwable ignored) {
                                    }
                                    if (actualMd5 != null && !Arrays.equals(actualMd5, expectedMd5)) {
                                        try {
                                            FileUtilsKt.deleteRecursively(dest1);
                                        } catch (Throwable ignored) {
                                        }
                                        errorResult = DocumentDataMismatchError.INSTANCE;
                                    }
                                }
                            } else if (status == 404) {
                                errorResult = RemoteFileNotFoundError.INSTANCE;
                            } else {
                                DateFormats decoder = DateFormats.INSTANCE;
                                errorResult = AppUtils3.toApiError(status, parsedBody);
                            }

                            // Every outcome ends in removeRequest, with the error, the stored
                            // file, or a FileDownloadError.
                            if (errorResult != null) {
                                loader.removeRequest(upload, new Failure(errorResult));
                            } else {
                                String filenameFromDisposition = null;
                                ContentDisposition dispositionObj = CommonUtils.parseContentDisposition(headers);
                                if (dispositionObj != null) {
                                    filenameFromDisposition = baseName(dispositionObj.filename);
                                }
                                String filepath = filenameFromDisposition;
                                if (filepath == null) {
                                    filepath = AuthMapper.lastPathSegment(upload.filePath);
                                }
                                // The same suffix rule as case 1: an empty k part takes the
                                // extension MimeTypeMap gives for the Content-Type, in lower case.
                                if (((CharSequence) AuthMapper.splitQualifiedName(filepath).k).length() == 0) {
                                    ContentType contentTypeObj = CommonUtils.parseContentType(headers);
                                    if (contentTypeObj != null) {
                                        String mimeType = contentTypeObj.mime;
                                        MimeTypeMap mimeMapper = MimeTypeMap.getSingleton();
                                        String extension = mimeMapper.getExtensionFromMimeType(mimeType);
                                        if (extension != null) {
                                            String lowercaseExtension = extension.toLowerCase(Locale.ROOT);
                                            filepath = filepath + '.' + lowercaseExtension;
                                        }
                                    }
                                }

                                try {
                                    SessionProvider storage = loader.storage;
                                    // The downloaded file is moved onto the stored file's path,
                                    // and the handle is passed to removeRequest as Success.
                                    FileHandle2 ref = storage.openSession(filepath);
                                    java.nio.file.Path refPath = PdfFunction.getPath(ref);
                                    FileUtilsKt.moveFile(dest1, refPath);
                                    loader.removeRequest(upload, new Success(ref));
                                } catch (Throwable t) {
                                    FileDownloadError code = FileDownloadError.INSTANCE;
                                    Signature2 errorDetail = new Signature2(code);
                                    loader.removeRequest(upload, new Failure(errorDetail));
                                }
                            }
                        } else {
                            if (result instanceof Failure) {
                                Object errorCode = ((Failure) result).error;
                                // A cancelled request (CancelReason) marks the upload Waiting. While the loader is
                                // active, a retry task is scheduled on its dispatcher with a delay
                                // of 5.0.
                                if (Intrinsics.areEqual(errorCode, CancelReason.INSTANCE)) {
                                    FileUpload fileUpload = (FileUpload) this.extra;
                                    fileUpload.store.h(Waiting.INSTANCE);
                                    if (loader.active) {
                                        AutoCloseable current = upload.pendingCall;
                                        if (current == null) {
                                            current = upload.activeCall;
                                        }
                                        // The retry is a kind 7 StateMachine over a fresh holder,
                                        // the loader and the upload; the closeable returned for
                                        // the delayed task is written into that holder's j and
                                        // into upload.activeCall.
                                        MultiTypeHolder retryFrame = new MultiTypeHolder(upload);
                                        t_2 retryHolder = new t_2();
                                        StateMachine retryTask = new StateMachine(retryHolder, loader, upload, retryFrame, 7);
                                        AutoCloseable closeableItem = ImageUtils.collectAsCloseableWithDelay(loader.dispatcher, 5.0, retryTask);
                                        retryHolder.j = closeableItem;
                                        upload.activeCall = closeableItem;
                                    }
                                } else {
                                    // Every error other than CancelReason is cast to NetworkError
                                    // and wrapped in Signature2 before the upload is removed.
                                    NetworkError error = (NetworkError) errorCode;
                                    Signature2 fileInfo = new Signature2(error);
                                    result = new Failure(fileInfo);
                                    loader.removeRequest(upload, result);
                                }
                            } else {
                                // A Result that is neither Success nor Failure throws here.
                                throw new A2.o_2();
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                /*
                 * Signs the file into a new stored file and posts the result.
                 */
                FileCryptoTask cryptoTask = (FileCryptoTask) this.owner;
                // payload is the input document, target the certificate with its secret key, and
                // extra the XML-DSig parameters.
                Path targetPath = (Path) this.payload;
                CertificateAndSecretKey certificate = (CertificateAndSecretKey) this.target;
                XmlDsigParams params = (XmlDsigParams) this.extra;
                Result signingResult;
                try {
                    // The output file is opened in fileManager under the input file's name; its
                    // handle must be a FileReference, or the path cast below throws and the step
                    // reports Failure.
                    String fName = PdfFunction.fileNameOf(targetPath);
                    FileHandle2 outputFile = cryptoTask.fileManager.openSession(fName);
                    ResourceWrapper signerWrapper = cryptoTask.cryptoManager;
                    Path signerFile = ((FileReference) outputFile).path;
                    // The signature is written to the stored file's path; Success carries the file
                    // handle, not its bytes.
                    KeyEventCompat.presenterOf(signerWrapper).sign(targetPath, certificate, params, signerFile);
                    signingResult = new Success(outputFile);
                } catch (Throwable error) {
                    signingResult = new Failure(error);
                }

                ProcessingGateway processingManager = cryptoTask.runManager;
                t_2 processHolder = this.transfer;
                WorkflowUpdateCallback updateCallback = (WorkflowUpdateCallback) this.handle;

                // Any outcome, signed file or captured throwable, is handed to a kind 10
                // StateMachine with the update callback and launched on runManager with argument
                // 3.
                TaskUtils.launch(processingManager, new StateMachine(processHolder, cryptoTask, updateCallback, signingResult, 10), 3);
                break;
            }
            // Reached by every stateIndex other than 0 to 3.
            default: {
                /*
                 * Signs the file and posts the resulting bytes.
                 */
                FileCryptoTask task = (FileCryptoTask) this.owner;
                Path documentPath = (Path) this.payload;
                CertificateAndSecretKey keySet = (CertificateAndSecretKey) this.target;
                XmlDsigParams signParams = (XmlDsigParams) this.extra;
                Result signingResult1;
                try {
                    String documentName = PdfFunction.fileNameOf(documentPath);
                    FileHandle2 resultPath = task.fileManager.openSession(documentName);
                    ResourceWrapper cryptoProvider = task.cryptoManager;
                    Path target2 = ((FileReference) resultPath).path;
                    KeyEventCompat.presenterOf(cryptoProvider).sign(documentPath, keySet, signParams, target2);
                    java.nio.file.Path outputFilePath = ((FileReference) resultPath).path;

                    // After signing, the signed file is read back into memory, and Success carries
                    // these bytes rather than the handle.
                    byte[] byteArray = FileUtilsKt.readBytes(outputFilePath);
                    signingResult1 = new Success(byteArray);
                } catch (Throwable throwable) {
                    // A failure while signing or while reading the bytes back ends up here.
                    signingResult1 = new Failure(throwable);
                }

                ProcessingGateway processingGateway = task.runManager;
                t_2 taskHolder = this.transfer;
                FileSigningCallback callback1 = (FileSigningCallback) this.handle;

                // The outcome goes to a kind 11 StateMachine with the signing callback, launched
                // on runManager with argument 3.
                TaskUtils.launch(processingGateway, new StateMachine(taskHolder, task, callback1, signingResult1, 11), 3);
                break;
            }
        }

        // Every branch returns Unit.INSTANCE; results travel only through the launched tasks and the
        // manager calls.
        return unit;
    }

    // Reduces a file name to its last path element; returns null if nothing usable remains.
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // The last '/' or '\\' counts as the separator; with neither, cut is -1 and the whole name
        // is kept. For example "dir\\sub/report.pdf" gives "report.pdf".
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(cut + 1);
        // Empty, "." and ".." are rejected, so a name such as "a/" or ".." returns null and the
        // callers fall back to the last path segment of the request's filePath.
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }
}
