/*
 * Runs one identification session over a socket. After the session opens, a text message with the
 * MRZ is sent. Each binary packet from the peer goes to commandSender, and its answer is sent
 * back. A final text reply is parsed into a token or a CallenoError, which is delivered to
 * resultCallback. ResponseCallback and StateAction move the work between the socket's serial queue
 * and workQueue, and they drop any result whose expected ConnectionState no longer holds. reset
 * moves to COMPLETE and nulls resultCallback, so every path captures the callback before calling
 * reset.
 */
package calleno;

import app.auth.AuthCallbacks;
import app.callback.NoWhenBranchException;
import app.chain.ContinuationDispatcher;
import app.data.Failure;
import app.data.SensorSource;
import app.data.Success;
import app.file.upload.SecureSocketSession;
import app.file.upload.SessionTask;
import app.passport.session.CommandSender;
import authorization.ui.ImageUtils;
import http2.BytesBody;
import http2.CancelReason;
import http2.ConnectionError;
import http2.HttpTransport;
import http2.HttpBody;
import http2.NetworkError;
import http2.InvalidResponse;
import http2.TextBody;
import http2.TimeoutFailure;
import http2.TlsFailure;
import pdf.bridge.PdfImageHelper;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CallenoConnection implements AutoCloseable {
    /**
     * Sent as "mrz" in the identification message once the session opens; if it is null at that
     * point, no identification is sent. reset clears it.
     */
    public String mrz;
    /**
     * Receives each binary packet together with a kind-0 ResponseCallback for its answer. If it is
     * null when a packet arrives, the packet is dropped and the state stays HANDLE_TRANSCIEVE.
     */
    public CommandSender commandSender;
    /**
     * Receives the single Success with the token or Failure with a CallenoError; it is null after
     * reset, so nothing is reported twice through it.
     */
    public ContinuationDispatcher resultCallback;
    /**
     * Null before a session is set up, and close does nothing while it is null. Queued StateAction
     * and ResponseCallback steps compare it with the state they expect before acting.
     */
    public ConnectionState state;
    public final HttpTransport socket;
    public final SensorSource workQueue;
    /**
     * Sent alongside mrz in the identification message; reset sets it back to zero.
     */
    public int maxCommandLength = 0;
    /**
     * Takes each progress message as a String.
     */
    public Function1 log = new AuthCallbacks(20);

    /**
     * The transport is used through casts to SecureSocketSession for sending and graceful closing;
     * workQueue runs the StateAction steps.
     */
    public CallenoConnection(HttpTransport httpTransport, SensorSource sensorSource) {
        Intrinsics.checkNotNullParameter(httpTransport, "webSocket");
        Intrinsics.checkNotNullParameter(sensorSource, "workQueue");
        this.socket = httpTransport;
        this.workQueue = sensorSource;
    }

    @Override
    public final void close() {
        if (this.state != null) {
            ContinuationDispatcher continuationDispatcher = this.resultCallback;
            // Non-graceful, so the transport is released at once instead of waiting on the serial
            // queue.
            reset(false);
            if (continuationDispatcher != null) {
                continuationDispatcher.invoke(new Failure(CanceledError.CANCELED));
            }
        }
    }

    /**
     * Completes the connection. With {@code graceful} the socket is closed through its serial queue,
     * otherwise it is released at once.
     */
    public final void reset(boolean graceful) {
        // Makes reset idempotent: a second call, such as close after fail, neither touches the
        // transport again nor clears anything twice.
        if (this.state != ConnectionState.COMPLETE) {
            this.state = ConnectionState.COMPLETE;
            this.mrz = null;
            this.maxCommandLength = 0;
            this.resultCallback = null;
            this.commandSender = null;
            // The graceful path queues the close on the session's serial queue, behind any sends
            // already queued there. The other branches release the transport directly by its
            // runtime type, and a type that matches none of them throws IllegalArgumentException.
            HttpTransport transport = this.socket;
            if (graceful) {
                AuthCallbacks authCallbacks = new AuthCallbacks(19);
                SecureSocketSession secureSocketSession = (SecureSocketSession) transport;
                secureSocketSession.getClass();
                ImageUtils.collectAsCloseable(secureSocketSession.serialQueue, new SessionTask(authCallbacks, 2, secureSocketSession));
            } else if (transport instanceof AutoCloseable) {
                try {
                    ((SecureSocketSession) transport).disconnect();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else if (transport instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) transport;
                // The shared common pool is left running.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day steps until termination. The first interrupt escalates
                        // to shutdownNow, and the wait then continues.
                        while (!isTerminated) {
                            try {
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // Restores the interrupt status that the wait swallowed.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (transport instanceof TypedArray) {
                ((TypedArray) transport).recycle();
            } else if (transport instanceof MediaMetadataRetriever) {
                try {
                    ((MediaMetadataRetriever) transport).release();
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            } else if (!((Object) transport instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            } else {
                ((MediaDrm) (Object) transport).release();
            }
        }
    }

    /**
     * Completes the connection and reports the network error as a CallenoError: cancel gives
     * CANCELED, DNS and TLS give CONNECTION_FAILED, timeout and protocol give CALLENO_FAILED.
     */
    public final void fail(NetworkError networkError) {
        CallenoError callenoError;
        // Captured before reset nulls the field.
        ContinuationDispatcher continuationDispatcher = this.resultCallback;
        reset(false);
        if (continuationDispatcher != null) {
            if (Intrinsics.areEqual(networkError, CancelReason.INSTANCE)) {
                callenoError = CanceledError.CANCELED;
            } else if (Intrinsics.areEqual(networkError, ConnectionError.INSTANCE)) {
                callenoError = ConnectionFailedError.CONNECTION_FAILED;
            } else if (Intrinsics.areEqual(networkError, TlsFailure.INSTANCE)) {
                callenoError = ConnectionFailedError.CONNECTION_FAILED;
            } else if (Intrinsics.areEqual(networkError, TimeoutFailure.INSTANCE)) {
                callenoError = CallenoFailedError.CALLENO_FAILED;
            } else if (!Intrinsics.areEqual(networkError, InvalidResponse.INSTANCE)) {
                // Any other NetworkError throws instead of being reported.
                throw new NoWhenBranchException();
            } else {
                callenoError = CallenoFailedError.CALLENO_FAILED;
            }
            continuationDispatcher.invoke(new Failure(callenoError));
        }
    }

    /**
     * A binary packet is handed to the chip; a text message carries the final token or an error.
     */
    public final void handleMessage(HttpBody message) {
        // Setting HANDLE_TRANSCIEVE means only the kind-0 callback for this packet can move the
        // state on to WAIT_TRANSCIEVE.
        if (message instanceof BytesBody) {
            Function1 logger = this.log;
            BytesBody bytesBody = (BytesBody) message;
            logger.invoke("CallenoConnection: получен бинарный пакет ("
                    + bytesBody.value.length + " байт)");
            this.state = ConnectionState.HANDLE_TRANSCIEVE;
            CommandSender commandSender = this.commandSender;
            if (commandSender != null) {
                ResponseCallback responseCallback = new ResponseCallback(this, 0);
                commandSender.invoke(bytesBody.value, responseCallback);
                return;
            }
        } else {
            if (!(message instanceof TextBody)) {
                throw new NoWhenBranchException();
            }
            // A text reply always ends the session. The socket is closed gracefully before the
            // JSON is parsed, so the connection is COMPLETE whatever the parse yields.
            this.log.invoke("CallenoConnection: получен идентифицирующий токен, работа сессии завершена");
            ContinuationDispatcher continuationDispatcher = this.resultCallback;
            reset(true);
            Object parsed = PdfImageHelper.parseJson(((TextBody) message).value);
            Map map;
            if (parsed instanceof Map) {
                map = (Map) parsed;
            } else {
                map = null;
            }
            // A reply that is not a JSON object yields CALLENO_FAILED.
            if (map == null) {
                if (continuationDispatcher != null) {
                    continuationDispatcher.invoke(new Failure(CallenoFailedError.CALLENO_FAILED));
                    return;
                }
            } else {
                // A String "token" wins over any "error" entry, so
                // {"token":"abc","error":{"code":2}} gives Success("abc").
                Object tokenValue = map.get("token");
                String token;
                if (tokenValue instanceof String) {
                    token = (String) tokenValue;
                } else {
                    token = null;
                }
                if (token == null) {
                    Object errorValue = map.get("error");
                    Map error;
                    if (errorValue instanceof Map) {
                        error = (Map) errorValue;
                    } else {
                        error = null;
                    }
                    Object codeValue;
                    if (error != null) {
                        codeValue = error.get("code");
                    } else {
                        codeValue = null;
                    }
                    Number code = null;
                    // Only an Integer code is mapped; a missing code or one parsed as another
                    // number type gives CALLENO_FAILED.
                    if (codeValue instanceof Integer) {
                        code = (Integer) codeValue;
                    }
                    CallenoError callenoError;
                    if (code != null) {
                        // 2 gives CONNECTION_FAILED; 101 and 103 to 109 give BAD_PASSPORT; 102
                        // gives INVALID_AUTHENTICATION; 10, 11, 20 and all other codes give
                        // CALLENO_FAILED. For example, {"error":{"code":104}} yields BAD_PASSPORT.
                        int intValue = code.intValue();
                        if (intValue == 2) {
                            callenoError = ConnectionFailedError.CONNECTION_FAILED;
                        } else if (intValue != 10 && intValue != 11 && intValue != 20) {
                            if (intValue != 101 && intValue != 103 && intValue != 104 && intValue != 105
                                    && intValue != 106 && intValue != 107 && intValue != 108 && intValue != 109) {
                                if (intValue == 102) {
                                    callenoError = InvalidAuthenticationError.INVALID_AUTHENTICATION;
                                } else {
                                    callenoError = CallenoFailedError.CALLENO_FAILED;
                                }
                            } else {
                                callenoError = BadPassportError.BAD_PASSPORT;
                            }
                        } else {
                            callenoError = CallenoFailedError.CALLENO_FAILED;
                        }
                        if (callenoError == null) {
                            callenoError = CallenoFailedError.CALLENO_FAILED;
                        }
                    } else {
                        callenoError = CallenoFailedError.CALLENO_FAILED;
                    }
                    // The outcome is reported only when a callback was registered; otherwise it is
                    // dropped.
                    if (continuationDispatcher != null) {
                        continuationDispatcher.invoke(new Failure(callenoError));
                        return;
                    }
                } else if (continuationDispatcher != null) {
                    continuationDispatcher.invoke(new Success(token));
                }
            }
        }
    }
}
