package events;

import java.util.concurrent.CountDownLatch;

import app.file.upload.SecureSocketSession;
import app.file.upload.SessionManager;
import app.file.upload.SessionState;
import crypto.x509.X509Object;
import kotlin.Unit;
import request.Callback;

/**
 * Callbacks of a secure socket session, chosen by kind:
 * 15 - the socket's certificate check: asks the session's store about the server certificate and
 *      blocks until it answers, returning the verdict (false once the session is no longer active);
 * 16 - the session has ended: the manager drops it from its list.
 */
public final class SessionListener implements Callback {
    public final int kind;
    public final Object owner;

    public SessionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 15:
                return verify((SecureSocketSession) this.owner, (X509Object) value);
            default: {
                SessionManager manager = (SessionManager) this.owner;
                synchronized (manager.sessions) {
                    manager.sessions.remove(value);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The session's latch is set while the answer is pending, so disconnect waits for it; the
     * pending check is kept in closeable, so disconnect can cancel it.
     */
    private static Boolean verify(SecureSocketSession session, X509Object certificate) {
        CountDownLatch answered = new CountDownLatch(1);
        boolean[] accepted = {false};
        synchronized (session) {
            if (session.state != SessionState.ACTIVE) {
                return false;
            }
            session.latch = new CountDownLatch(1);
            session.closeable = session.sessionStore.openSession(certificate, (request.Callback) verdict -> {
                accepted[0] = (Boolean) verdict;
                answered.countDown();
                return Unit.INSTANCE;
            });
        }
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            accepted[0] = false;
        }
        synchronized (session) {
            session.closeable = null;
            CountDownLatch latch = session.latch;
            if (latch != null) {
                latch.countDown();
            }
            session.latch = null;
        }
        return accepted[0];
    }
}
