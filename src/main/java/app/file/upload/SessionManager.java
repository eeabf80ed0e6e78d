/*
 * Creates SecureSocketSession objects that share one crypto provider, one session opener and one
 * queue factory, and records each of them in a list. close disconnects every recorded session. The
 * list is guarded by its own monitor.
 */
package app.file.upload;

import http2.HttpStreamClient;

import request.CardBinder;

import app.storage.LocationProvider;

import app.auth3.LambdaHandler;

import app.context.CombineOperation;

import crypto.x509.CryptoProvider;
import crypto.x509.SessionOpener;

import app.coroutine.Intrinsics;

import app.callbacks2.DispatchLambda;

import events.SessionListener;

import java.util.ArrayList;

public final class SessionManager implements HttpStreamClient {
    public final CryptoProvider connectionFactory;
    public final SessionOpener credentialsProvider;
    public final ArrayList sessions;
    public final DispatchLambda queueFactory;
    public CardBinder logger;

    public SessionManager(LocationProvider secureStorage, CryptoProvider connectionFactory, SessionOpener credentialsProvider) {
        this.connectionFactory = connectionFactory;
        this.credentialsProvider = credentialsProvider;
        // Wraps the storage's getSerialQueue accessor; each new session calls it once in its
        // constructor to get its serial queue.
        this.queueFactory = new DispatchLambda(0, secureStorage, LocationProvider.class, "getSerialQueue", "getSerialQueue()Liit/trustlib/kotlin/DispatchQueue;", 0, 24);
        this.sessions = new ArrayList();
        this.logger = new CombineOperation(28);
    }

    @Override
    public final SecureSocketSession openStream(String str, Object obj) {
        // A non-null obj of any other type throws ClassCastException, while null passes through as
        // no credentials.
        return createSession(str, (SecureTransportCredentials) obj);
    }

    /**
     * The list is copied under its lock, and disconnect runs on the copy without holding that
     * lock.
     */
    public final void close() throws Exception {
        ArrayList arrayList;
        synchronized (this.sessions) {
            arrayList = new ArrayList(this.sessions);
        }
        int size = arrayList.size();
        // If one disconnect throws, the loop stops and the later sessions in the copy are not
        // disconnected.
        for (int i = 0; i < size; i++) {
            ((SecureSocketSession) arrayList.get(i)).disconnect();
        }
    }

    public final SecureSocketSession createSession(String str, SecureTransportCredentials secureTransportCredentials) {
        Intrinsics.checkArgument("addressUrl", str);
        SecureSocketSession secureSocketSession = new SecureSocketSession(str, secureTransportCredentials, this.queueFactory, this.connectionFactory, this.credentialsProvider, new SessionListener(16, this));
        // Replaces the session's default logger with a handler bound to this manager.
        secureSocketSession.logger = new LambdaHandler(13, this);
        synchronized (this.sessions) {
            this.sessions.add(secureSocketSession);
        }
        return secureSocketSession;
    }
}
