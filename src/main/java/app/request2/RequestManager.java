/*
 * Turns ServiceRequests into HTTP calls on an HttpClient and keeps each pending RequestOperation
 * in operations. executeWithModes returns the operation at once and posts an OperationTask that
 * registers and starts it. startOperation cancels any scheduled retry, checks enabled and
 * activeToken, builds the URL, headers and a JSON or multipart body, and stores the handle from
 * sendRequest in the operation. finishOperation releases the operation's resources and calls its
 * callback only if the operation was still registered. Setters post their changes to the
 * dispatcher, and scheduleRetry arms one delayed StateMachine step per operation.
 */
package app.request2;

import kotlin.jvm.functions.Function1;
import Ja.w_2;
import kotlin.collections.MapsKt;

import app.callbacks.CallbackAdapter;

import app.data.Tag2;
import app.data.SensorSource;
import app.installer.MultiTypeHolder;
import app.job.StateMachine;
import app.onboarding.StickerKt;
import app.storage.LocationProvider;
import app.storage.ScopeProvider;
import authorization.ui.ImageUtils;
import pdf.bridge.PdfImageHelper;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.identification2.TaskDispatcher;
import http2.CancelReason;
import http2.HttpClient;
import http2.HttpRequest;
import scheduling.TaskScheduling;
import app.session5.DeferredCallback;
import app.edo.flow.EdoStepFunction;
import app.download2.SwitchTask;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import android.app.Certificate2;
import android.app.Credentials;
import android.app.TokenAndPhone;
import kotlin.jvm.internal.Intrinsics;

/**
 * Request dispatcher driven by its dispatcher. Operations, online, enabled and activeToken are used by
 * tasks posted to the dispatcher, and most setters post their changes there. Because enabled starts false,
 * operations fail until setEnabled(true) has run.
 */
public final class RequestManager implements RequestDispatcher {
    public static final eb.c_2[] PROPERTIES;
    /**
     * Written directly by setToken on the caller's thread and returned by getToken. startOperation
     * reads activeToken, not this field.
     */
    public String authToken;
    /**
     * Token that startOperation puts into requests. Null means no request is sent, and an empty
     * string sends requests without an Authorization header.
     */
    public String activeToken;
    /**
     * Obtained from locationProvider.backupLocation(). The setters, executeWithModes, close and
     * scheduleRetry all hand their work to it.
     */
    public final SensorSource dispatcher;
    public final String baseUrl;
    public final HttpClient client;
    public final AutoCloseable connectivitySubscription;
    /**
     * Holds operations registered by OperationTask and not yet finished. Removal from this list in
     * finishOperation decides whether a callback is still owed.
     */
    public final ArrayList operations;
    /**
     * Starts true. FlagUpdateTask kind 0 overwrites it and restarts the current operations when
     * the new value is true.
     */
    public boolean online;
    public boolean enabled;
    public DeferredCallback sessionListener;

    static {
        Ya.o_2 propertyReference = new Ya.o_2(RequestManager.class, "woperation", "<v#0>", 0);
        Ya.u_2.a.getClass();
        PROPERTIES = new eb.c_2[]{propertyReference, new Ya.o_2(RequestManager.class, "woperation", "<v#1>", 0),
                new Ya.o_2(RequestManager.class, "woperation", "<v#2>", 0)};
    }

    /**
     * dispatcher and operations are assigned before the connectivity subscription is opened, so a
     * callback delivered during openScope finds them set. online is assigned only afterwards.
     */
    public RequestManager(String str, HttpClient httpClient, ScopeProvider connectivityTracker, LocationProvider locationProvider) {
        Intrinsics.checkNotNullParameter(httpClient, "client");
        Intrinsics.checkNotNullParameter(connectivityTracker, "connectivityTracker");
        this.baseUrl = str;
        this.client = httpClient;
        this.dispatcher = locationProvider.backupLocation();
        this.operations = new ArrayList<>();
        this.connectivitySubscription = connectivityTracker.openScope(new CallbackAdapter(24, this));
        this.online = true;
    }

    // Releases the in-flight request and the scheduled task of an operation.
    public static void closeResources(RequestOperation operation) {
        // request is released before scheduled, and each field is nulled after its release, so a
        // second call finds both null and does nothing. If a release throws, the exception leaves
        // unchanged through sneakyThrow, that field keeps its value, and the later field is not
        // released.
        try {
            AutoCloseable request = operation.request;
            int interruptedScheduled = 0;
            if (request != null) {
                if (request instanceof AutoCloseable) {
                    request.close();
                } else if (request instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) request;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            int interrupted = 0;
                            // Waits in one-day slices until the executor has terminated. The first
                            // interrupt escalates to shutdownNow, and the thread's interrupt flag
                            // is restored once waiting ends.
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interrupted == 0) {
                                        service.shutdownNow();
                                        interrupted = 1;
                                    }
                                }
                            }
                            if (interrupted != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (request instanceof TypedArray) {
                    ((TypedArray) request).recycle();
                } else if (request instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) request).release();
                } else {
                    if (!(request instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) request).release();
                }
            }
            // Clearing the handle is what lets a later startOperation send the request again.
            operation.request = null;
            AutoCloseable scheduled = operation.scheduled;
            if (scheduled != null) {
                if (scheduled instanceof AutoCloseable) {
                    scheduled.close();
                } else if (scheduled instanceof ExecutorService) {
                    ExecutorService service = (ExecutorService) scheduled;
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (interruptedScheduled == 0) {
                                        service.shutdownNow();
                                        interruptedScheduled = 1;
                                    }
                                }
                            }
                            if (interruptedScheduled != 0) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else if (scheduled instanceof TypedArray) {
                    ((TypedArray) scheduled).recycle();
                } else if (scheduled instanceof MediaMetadataRetriever) {
                    ((MediaMetadataRetriever) scheduled).release();
                } else {
                    if (!(scheduled instanceof MediaDrm)) {
                        throw new IllegalArgumentException();
                    }
                    ((MediaDrm) scheduled).release();
                }
            }
            operation.scheduled = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final AutoCloseable executeWithModes(ServiceRequest serviceRequest, EnumSet enumSet, Function1 function) {
        // The method reference evaluates function here, so a null function fails before any
        // operation is created.
        Function1 callback = function::invoke;
        // The operation is returned at once, and it is added to operations and started later on
        // the dispatcher. The cancel action is installed before posting, so the returned handle can be
        // closed before the start task runs.
        RequestOperation operation = new RequestOperation(serviceRequest, enumSet, callback);
        MultiTypeHolder holder = new MultiTypeHolder(operation);
        operation.cancelAction = new SwitchTask(this, 12, holder);
        OperationTask task = new OperationTask(this, operation, 1);
        // OperationTask kind 1 adds the operation to operations and then calls startOperation,
        // both on the dispatcher.
        TaskScheduling.post(this.dispatcher, task);
        return operation;
    }

    @Override
    public final RequestDispatcherDecorator withModes(EnumSet enumSet) {
        return new RequestDispatcherDecorator(this, enumSet);
    }

    @Override
    public final AutoCloseable execute(ServiceRequest serviceRequest, Function1 callback) {
        return StickerKt.subscribe(this, serviceRequest, callback::invoke);
    }

    /**
     * setListener, setSettings, dispatch, subscribe and sendMessage ignore their arguments here,
     * and getListener and getSettings return null.
     */
    @Override
    public final void setListener(Certificate2 actionPayload) {
    }

    @Override
    public final Certificate2 getListener() {
        return null;
    }

    @Override
    public final TokenAndPhone getSettings() {
        return null;
    }

    @Override
    public final void close() throws Exception {
        // The connectivity subscription is closed before the shutdown task is posted to the dispatcher.
        AutoCloseable subscription = this.connectivitySubscription;
        if (subscription instanceof AutoCloseable) {
            subscription.close();
        } else if (subscription instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) subscription;
            // The common pool is left running. Other executors are shut down and awaited as in
            // closeResources, with the first interrupt escalating to shutdownNow.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    int interrupted = 0;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (interrupted == 0) {
                                service.shutdownNow();
                                interrupted = 1;
                            }
                        }
                    }
                    if (interrupted != 0) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (subscription instanceof TypedArray) {
            ((TypedArray) subscription).recycle();
        } else if (subscription instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) subscription).release();
        } else {
            if (!(subscription instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }
            ((MediaDrm) subscription).release();
        }
        TaskDispatcher taskDispatcher = new TaskDispatcher(22, this);
        TaskScheduling.post(this.dispatcher, taskDispatcher);
    }

    @Override
    public final void setSettings(TokenAndPhone settingsData) {
    }

    @Override
    public final void dispatch(Credentials appData) {
    }

    @Override
    public final void setHandler(DeferredCallback deferredCallback) {
        // The handler is handed over on the dispatcher through a SwitchTask, not stored on the
        // caller's thread.
        SwitchTask switchTask = new SwitchTask(this, 11, deferredCallback);
        ImageUtils.collectAsCloseable(this.dispatcher, switchTask);
    }

    @Override
    public final void setToken(String str) {
        // authToken changes immediately, so getToken returns the new value even before the posted
        // SwitchTask runs. activeToken is not changed by this method.
        this.authToken = str;
        SwitchTask switchTask = new SwitchTask(this, 10, str);
        ImageUtils.collectAsCloseable(this.dispatcher, switchTask);
    }

    @Override
    public final void setEnabled(boolean z) {
        // Posted rather than applied directly. FlagUpdateTask with kind 1 sets enabled and then
        // fails every current operation with CancelReason.ERROR.
        FlagUpdateTask flagUpdateTask = new FlagUpdateTask(this, z, 1);
        ImageUtils.collectAsCloseable(this.dispatcher, flagUpdateTask);
    }

    @Override
    public final void subscribe(Function1 callback) {
    }

    /**
     * Resources are released before the membership check, so even an operation that is not
     * registered is cleaned up. The callback runs only when remove succeeds: finishing the same
     * operation twice reports once, and an operation that OperationTask never added is never
     * reported.
     */
    public final void finishOperation(RequestOperation operation, IssuingSubstep substep) {
        closeResources(operation);
        if (!this.operations.remove(operation)) {
            return;
        }
        operation.callback.invoke(substep);
    }

    @Override
    public final String getToken() {
        return this.authToken;
    }

    @Override
    public final void sendMessage(Tag2 tag2, String str) {
    }

    /**
     * Does nothing while operation.request is set, so restarting every operation does not resend
     * one already in flight. A pending retry is closed first because this start replaces it.
     */
    public final void startOperation(RequestOperation operation) {
        try {
            if (operation.request == null) {
                AutoCloseable scheduled = operation.scheduled;
                int index = 0;
                if (scheduled != null) {
                    if (scheduled instanceof AutoCloseable) {
                        scheduled.close();
                    } else if (scheduled instanceof ExecutorService) {
                        ExecutorService service = (ExecutorService) scheduled;
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                int interrupted = 0;
                                while (!terminated) {
                                    try {
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (interrupted == 0) {
                                            service.shutdownNow();
                                            interrupted = 1;
                                        }
                                    }
                                }
                                if (interrupted != 0) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else if (scheduled instanceof TypedArray) {
                        ((TypedArray) scheduled).recycle();
                    } else if (scheduled instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) scheduled).release();
                    } else {
                        if (!(scheduled instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }
                        ((MediaDrm) scheduled).release();
                    }
                }
                operation.scheduled = null;
                if (!this.enabled) {
                    CancelReason reason = CancelReason.ERROR;
                    Intrinsics.checkNotNullParameter(reason, "error");
                    finishOperation(operation, new TransportFailure(reason));
                    return;
                }
                String str = this.activeToken;
                // With no active token, a PERSISTENT operation is released but stays in
                // operations, so a later startOperation can send it. Any other operation is
                // finished with AuthWay.DEFAULT.
                if (str == null) {
                    RequestMode mode = RequestMode.PERSISTENT;
                    if (operation.flags.contains(mode)) {
                        closeResources(operation);
                    } else {
                        finishOperation(operation, AuthWay.DEFAULT);
                    }
                } else {
                    String url = this.baseUrl;
                    ServiceRequest spec = operation.spec;
                    String service = spec.service;
                    // Example: baseUrl "base" with service "services/initialization" gives
                    // "base/services/initialization". A null or empty service leaves baseUrl
                    // unchanged.
                    if (service != null && service.length() != 0) {
                        url = url + "/" + service;
                    }
                    Ia.f_2[] pairs = new Ia.f_2[1];
                    List accept = Collections.singletonList("application/json");
                    pairs[0] = new Ia.f_2("Accept", accept);
                    // Every request starts with an Accept header of application/json.
                    LinkedHashMap headers = w_2.m(pairs);
                    // An empty token adds no Authorization header, while a token "abc" adds "token
                    // abc".
                    if (str.length() > 0) {
                        headers.put("Authorization", Collections.singletonList("token ".concat(str)));
                    }
                    Object obj = spec.params;
                    HttpRequest httpRequest;
                    build: {
                        byte[] bytes;
                        // Body choice: null params send no body, a List becomes multipart form
                        // data, and any other value is serialised to JSON.
                        if (obj != null) {
                            List list;
                            if (obj instanceof List) {
                                list = (List) obj;
                            } else {
                                list = null;
                            }
                            if (list != null) {
                                // Multipart body built from the FormDataPart parts of the list.
                                Iterable iterable = (Iterable) list;
                                // Elements that are not FormDataPart are dropped without notice.
                                // An empty list yields a body holding only the closing delimiter.
                                ArrayList parts = new ArrayList<>();
                                for (Object element : iterable) {
                                    if (element instanceof FormDataPart) {
                                        parts.add(element);
                                    }
                                }
                                // A fresh random boundary is made for each request. It goes into
                                // both the Content-Type header and every delimiter.
                                UUID randomUUID = UUID.randomUUID();
                                Intrinsics.checkNotNullExpressionValue(randomUUID, "randomUUID(...)");
                                String boundary = randomUUID.toString();
                                headers.put("Content-Type", Collections.singletonList("multipart/form-data; boundary=" + boundary));
                                Intrinsics.checkNotNullParameter(boundary, "boundary");
                                String delimiter = "--" + boundary + "\r\n";
                                Charset charset = gb.a_2.a;
                                byte[] bytes2 = delimiter.getBytes(charset);
                                Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
                                byte[] bytes3 = "\r\n".getBytes(charset);
                                Intrinsics.checkNotNullExpressionValue(bytes3, "getBytes(...)");
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                int size = parts.size();
                                while (true) {
                                    if (index < size) {
                                        Object next = parts.get(index);
                                        index++;
                                        FormDataPart model = (FormDataPart) next;
                                        String str2 = model.name;
                                        // Example: a part named "f" with filename "a.txt", type
                                        // "text/plain" and content "hi" is written as the
                                        // delimiter, then Content-Disposition: form-data;
                                        // name="f"; filename="a.txt", then Content-Type:
                                        // text/plain, then an empty line, then hi, with each line
                                        // ending in CRLF.
                                        byteArrayOutputStream.write(bytes2);
                                        String concat = "Content-Disposition: form-data; name=\"" + str2 + "\"";
                                        String str3 = model.filename;
                                        if (str3 != null) {
                                            concat = concat + "; filename=\"" + str3 + "\"";
                                        }
                                        String disposition = concat + "\r\n";
                                        Charset partCharset = gb.a_2.a;
                                        byte[] bytes4 = disposition.getBytes(partCharset);
                                        Intrinsics.checkNotNullExpressionValue(bytes4, "getBytes(...)");
                                        byteArrayOutputStream.write(bytes4);
                                        String str4 = model.type;
                                        // Content-Type is written only when the part has a type.
                                        if (str4 != null) {
                                            byte[] bytes5 = ("Content-Type: ".concat(str4) + "\r\n").getBytes(partCharset);
                                            Intrinsics.checkNotNullExpressionValue(bytes5, "getBytes(...)");
                                            byteArrayOutputStream.write(bytes5);
                                        }
                                        // The empty line ends the part's headers.
                                        byteArrayOutputStream.write(bytes3);
                                        Object content = model.content;
                                        byte[] bArr;
                                        // A byte[] is written as is, a Path is read whole, a
                                        // String is encoded, and any other value is written
                                        // through toString(). A null content throws from
                                        // toString() and leaves startOperation through
                                        // sneakyThrow.
                                        if (content instanceof byte[]) {
                                            bArr = (byte[]) content;
                                        } else if (content instanceof Path) {
                                            // A path that cannot be read abandons the whole body,
                                            // so the operation fails with CancelReason.ERROR and
                                            // no partial form is sent.
                                            bArr = null;
                                            try {
                                                bArr = Files.readAllBytes((Path) content);
                                            } catch (Throwable ignored) {
                                            }
                                            if (bArr == null) {
                                                bytes = null;
                                                // break leaves the part loop with bytes null, which
                                                // the check after the loop turns into a failed
                                                // request.
                                                break;
                                            }
                                        } else if (content instanceof String) {
                                            bArr = ((String) content).getBytes(partCharset);
                                            Intrinsics.checkNotNullExpressionValue(bArr, "getBytes(...)");
                                        } else {
                                            bArr = content.toString().getBytes(partCharset);
                                            Intrinsics.checkNotNullExpressionValue(bArr, "getBytes(...)");
                                        }
                                        byteArrayOutputStream.write(bArr);
                                        byteArrayOutputStream.write(bytes3);
                                        continue;
                                    }
                                    // Closing delimiter: for boundary B this is --B-- followed by
                                    // CRLF, written after the last part.
                                    byte[] closing = ("--" + boundary + "--\r\n").getBytes(gb.a_2.a);
                                    Intrinsics.checkNotNullExpressionValue(closing, "getBytes(...)");
                                    byteArrayOutputStream.write(closing);
                                    bytes = byteArrayOutputStream.toByteArray();
                                    break;
                                }
                                if (bytes == null) {
                                    httpRequest = null;
                                    break build;
                                }
                            } else {
                                String str5 = null;
                                try {
                                    str5 = PdfImageHelper.toJsonString(obj);
                                } catch (Throwable ignored) {
                                }
                                // If serialisation fails, the operation fails with CancelReason.ERROR
                                // and no request is sent.
                                if (str5 != null) {
                                    // Content-Type is set only when serialisation succeeded.
                                    headers.put("Content-Type", Collections.singletonList("application/json"));
                                    bytes = str5.getBytes(gb.a_2.a);
                                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                                } else {
                                    bytes = null;
                                    httpRequest = null;
                                    break build;
                                }
                            }
                        } else {
                            bytes = null;
                        }
                        // The headers are copied with MapsKt.toMap, so the request gets its own
                        // map rather than the mutable headers.
                        Map copiedHeaders = MapsKt.toMap(headers);
                        String method = spec.method;
                        // bytes stays null when params is null, so the request is built without a
                        // body.
                        httpRequest = new HttpRequest(method, url, copiedHeaders, bytes);
                    }
                    // This is null only when a Path could not be read or JSON serialisation
                    // failed.
                    if (httpRequest == null) {
                        CancelReason reason2 = CancelReason.ERROR;
                        Intrinsics.checkNotNullParameter(reason2, "error");
                        finishOperation(operation, new TransportFailure(reason2));
                        return;
                    }
                    MultiTypeHolder holder = new MultiTypeHolder(operation);
                    // The reference object is made before sendRequest and receives the returned
                    // handle in j afterwards, because the EdoStepFunction it is passed to is
                    // created before that handle exists.
                    Ya.t_2 ref = new Ya.t_2();
                    EdoStepFunction edoStepFunction = new EdoStepFunction(this, ref, holder, 25);
                    AutoCloseable closeable = this.client.sendRequest(httpRequest, edoStepFunction);
                    ref.j = closeable;
                    // Storing the handle marks the request as in flight. This makes startOperation
                    // skip the operation and lets closeResources release it.
                    operation.request = closeable;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable from the body, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Queues a StateMachine step with a delay of 5.0.
     */
    public final void scheduleRetry(RequestOperation operation) {
        RequestMode mode = RequestMode.PERSISTENT;
        operation.flags.contains(mode);
        AutoCloseable scheduled = operation.scheduled;
        // Returns at once when a retry is already scheduled, so each operation has at most one
        // pending StateMachine step.
        if (scheduled != null) {
            return;
        }
        MultiTypeHolder holder = new MultiTypeHolder(operation);
        Ya.t_2 ref = new Ya.t_2();
        // As in startOperation, the reference receives the handle after TaskScheduling.schedule
        // returns. operation.scheduled holds the handle so that startOperation and closeResources
        // can cancel the retry.
        StateMachine retryTask = new StateMachine(ref, this, operation, holder, 16);
        AutoCloseable closeable = TaskScheduling.schedule(this.dispatcher, 5.0, retryTask::a);
        ref.j = closeable;
        operation.scheduled = closeable;
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
