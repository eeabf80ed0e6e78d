/*
 * Runs one secure socket connection through three states, WAIT, ACTIVE and COMPLETE, guarded by
 * this object's monitor. connect may start only from WAIT: it opens a crypto session, builds a
 * credential if credentials were given, and creates the socket outside the lock. It then checks
 * the state again under the lock before it publishes the socket and session. If a step fails, it
 * releases the crypto session and throws. disconnect moves to COMPLETE and shuts the socket, waits
 * on the latch outside the lock, closes the crypto session, and then notifies the observer.
 */
package app.file.upload;

import http.SecureConnectionError;
import http.ConnectionFailedError;
import app.data.LogLevel;
import app.data.SensorSource;

import app.context.CombineOperation;

import app.preview2.PreviewSource;

import crypto.x509.CryptoProvider;
import crypto.x509.SessionOpener;

import request.CardBinder;

import app.util5.ParcelAndBundleUtils;

import bridge.CredentialBuilder;
import bridge.ErrorMessages;

import http2.HttpTransport;

import app.hash.StringUtils;

import app.anim.ConstraintUtils;

import app.coroutine.Intrinsics;

import app.callbacks2.DispatchLambda;

import events.SessionListener;

import iit.trustssl.connect.Socket;
import iit.trustssl.connect.SocketError;
import iit.trustssl.connect.http.HTTPRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class SecureSocketSession implements HttpTransport {
    public final String addressUrl;
    public final SecureTransportCredentials credentials;
    public final CryptoProvider sessionFactory;
    public final SessionOpener sessionStore;
    public final SensorSource serialQueue;
    /**
     * Set together with cryptoSession, under the monitor, only when connect succeeds; disconnect
     * clears it.
     */
    public Socket socket;
    public CountDownLatch latch;
    public AutoCloseable closeable;
    public PreviewSource cryptoSession;
    /**
     * Read and written only inside synchronized blocks, so connect and disconnect on different
     * threads see a single order of state changes.
     */
    public SessionState state;
    public CardBinder logger;
    public final SessionListener observer;

    /**
     * Both argument checks run before any field is assigned; the serial queue is taken from
     * dispatchLambda.a() once here. SessionManager replaces the default logger right after
     * construction.
     */
    public SecureSocketSession(String str, SecureTransportCredentials secureTransportCredentials, DispatchLambda dispatchLambda, CryptoProvider sessionFactory, SessionOpener sessionStore, SessionListener observer) {
        Intrinsics.checkArgument("addressUrl", str);
        Intrinsics.checkArgument("serialQueueCtor", dispatchLambda);
        this.addressUrl = str;
        this.credentials = secureTransportCredentials;
        this.sessionFactory = sessionFactory;
        this.sessionStore = sessionStore;
        this.observer = observer;
        this.serialQueue = (SensorSource) dispatchLambda.a();
        this.state = SessionState.WAIT;
        this.logger = new CombineOperation(27);
    }

    @Override
    public final void close() throws Exception {
        disconnect();
    }

    /**
     * A second call, or a call after disconnect, fails the WAIT check and throws
     * ConnectionFailedError. A missing crypto session or credential throws SecureConnectionError.
     */
    public final Socket connect() throws Exception {
        SessionState waitState;
        synchronized (this) {
            SessionState currentState = this.state;
            waitState = SessionState.WAIT;
            if (currentState != waitState) {
                this.logger.invoke(LogLevel.ERROR,
                        ParcelAndBundleUtils.describeValue(ErrorMessages.forText("\u041f\u043e\u043f\u044b\u0442\u043a\u0430 \u0437\u0430\u043f\u0443\u0441\u043a\u0430 \u0443\u0436\u0435 \u0430\u043a\u0442\u0438\u0432\u043d\u043e\u0439 \u0438\u043b\u0438 \u043f\u0440\u0435\u0440\u0432\u0430\u043d\u043d\u043e\u0439 \u0441\u0435\u0441\u0441\u0438\u0438")));
                throw ConnectionFailedError.INSTANCE;
            }
        }
        // Opened outside the lock, so a concurrent disconnect can change the state while this
        // runs; the check under the second lock handles that case.
        PreviewSource session = this.sessionFactory.openSession();
        if (session == null) {
            this.logger.invoke(LogLevel.ERROR,
                    ParcelAndBundleUtils.describeValue(ErrorMessages.forText("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c CryptoSession")));
            throw SecureConnectionError.INSTANCE;
        }
        SecureTransportCredentials transportCredentials = this.credentials;
        boolean interrupted = false;
        SocketError socketError = null;
        HTTPRequest.Credential credential;
        // With no transport credentials, the socket gets a null certificate and a null private
        // key.
        if (transportCredentials != null) {
            credential = CredentialBuilder.createCredential(this.sessionFactory, transportCredentials);
            if (credential == null) {
                this.logger.invoke(LogLevel.ERROR,
                        ParcelAndBundleUtils.describeValue(ErrorMessages.forText("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c Credentials")));
                // Release the crypto session: close it, or shut down and drain it when it is an executor.
                if (!(session instanceof AutoCloseable)) {
                    // A session that is neither closeable nor an executor raises
                    // IllegalArgumentException here instead of SecureConnectionError.
                    if (!((Object) session instanceof ExecutorService)) {
                        // A session that is neither closeable nor an executor raises
                        // IllegalArgumentException here instead of SecureConnectionError.
                        throw new IllegalArgumentException();
                    }
                    ExecutorService service = (ExecutorService) (Object) session;
                    // The shared common pool is never shut down; it is only skipped.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            // Waits in one-day steps until the executor ends. The first interrupt
                            // escalates to shutdownNow, and waiting goes on; the thread's
                            // interrupt flag is set again once the wait is over.
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                } else {
                    session.close();
                }
                throw SecureConnectionError.INSTANCE;
            }
        } else {
            credential = null;
        }
        Socket newSocket;
        try {
            newSocket = new Socket(credential != null ? credential.getX509() : null, credential != null ? credential.getPkey() : null,
                    new SessionListener(15, this));
        } catch (Throwable error) {
            // Only a SocketError is logged. Any other throwable just releases the session.
            if (error instanceof SocketError) {
                socketError = (SocketError) error;
            }
            if (socketError != null) {
                this.logger.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(ErrorMessages.socketMessage(socketError)));
            }
            // Release the crypto session: close it, or shut down and drain it when it is an executor.
            if (!(session instanceof AutoCloseable)) {
                if (!((Object) session instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService service = (ExecutorService) (Object) session;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    service.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else {
                session.close();
            }
            // Every socket construction failure is rethrown as ConnectionFailedError, and the
            // original error is not chained.
            throw ConnectionFailedError.INSTANCE;
        }
        synchronized (this) {
            // disconnect may have run while the socket was being built, leaving the state at
            // COMPLETE. In that case the new socket and the session are torn down here rather than
            // published.
            if (this.state != waitState) {
                this.logger.invoke(LogLevel.ERROR,
                        ParcelAndBundleUtils.describeValue(ErrorMessages.forText("\u041f\u043e\u043f\u044b\u0442\u043a\u0430 \u0437\u0430\u043f\u0443\u0441\u043a\u0430 \u0443\u0436\u0435 \u0430\u043a\u0442\u0438\u0432\u043d\u043e\u0439 \u0438\u043b\u0438 \u043f\u0440\u0435\u0440\u0432\u0430\u043d\u043d\u043e\u0439 \u0441\u0435\u0441\u0441\u0438\u0438")));
                newSocket.shutdown();
                StringUtils.closeResource(session);
                throw ConnectionFailedError.INSTANCE;
            }
            // Publishing all three fields in one block means disconnect sees either none of them
            // or all of them.
            this.state = SessionState.ACTIVE;
            this.cryptoSession = session;
            this.socket = newSocket;
        }
        return newSocket;
    }

    /**
     * Only the first call does any work, because the COMPLETE check returns early, so the observer
     * is notified at most once. A call before connect also leaves the session at COMPLETE, so a
     * later connect throws.
     */
    public final void disconnect() throws Exception {
        CountDownLatch countDownLatch;
        synchronized (this) {
            if (this.state == SessionState.COMPLETE) {
                return;
            }
            this.state = SessionState.COMPLETE;
            Socket socket = this.socket;
            if (socket != null) {
                socket.shutdown();
            }
            this.socket = null;
            AutoCloseable autoCloseable = this.closeable;
            if (autoCloseable != null) {
                ConstraintUtils.closeResource(autoCloseable);
            }
            countDownLatch = this.latch;
        }
        // The wait happens outside the lock, so other threads can still enter this object's
        // synchronized blocks while this one waits.
        if (countDownLatch != null) {
            countDownLatch.await();
        }
        synchronized (this) {
            // The crypto session is closed only after the latch wait, and after the socket was
            // shut down in the first block.
            PreviewSource autoCloseable2 = this.cryptoSession;
            if (autoCloseable2 != null) {
                StringUtils.closeResource(autoCloseable2);
            }
            this.cryptoSession = null;
        }
        // Called outside the lock, after all resources have been released.
        this.observer.invoke(this);
    }
}
