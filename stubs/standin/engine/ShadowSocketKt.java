// Stand-in for the native crypto engine: libconnect's TLS connections (iit.trustssl.connect.SocketKt), handed on to a
// JVM TLS socket (javax.net.ssl; plain TLS, as Java has no GOST suites) to the host and port the code gives. The
// server's certificate goes to the app's Verificator during the handshake, which decides in place of JSSE's trust
// check; the client credential is presented where JSSE can use its key type.
package standin.engine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.cert.X509CertificateHolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.connect.SocketError;
import iit.trustssl.connect.SocketKt;
import iit.trustssl.connect.Verificator;

@Implements(SocketKt.class)
public class ShadowSocketKt {
    /** OpenSSL's error kinds, as the native reports them: a TLS failure and a failure of the socket beneath. */
    private static final long SSL_ERROR_SSL = 1;
    private static final long SSL_ERROR_SYSCALL = 5;

    /** References that X509_retain added to certificate handles; a handle is freed when its last one is released. */
    private static final Map<Long, Integer> RETAINED = new HashMap<>();

    /** The client credential and the server certificate's verificator of a context. */
    static final class Context {
        final X509CertificateHolder certificate;
        final KeyPair keyPair;
        Verificator verificator;

        Context(X509CertificateHolder certificate, KeyPair keyPair) {
            this.certificate = certificate;
            this.keyPair = keyPair;
        }
    }

    /** One connection of a session: where it goes, its plain socket and the TLS socket layered on it. */
    static final class Session {
        final Context context;
        String host;
        int port;
        Socket plain;
        SSLSocket tls;

        Session(Context context) {
            this.context = context;
        }
    }

    @Implementation
    protected static long SSL_prepareContext(long x509Certificate, long privateKey) {
        return Handles.put(new Context(Handles.get(x509Certificate, X509CertificateHolder.class),
                Handles.get(privateKey, KeyPair.class)));
    }

    @Implementation
    protected static long SSL_createSession(long contextHandle) {
        return Handles.put(new Session(Handles.get(contextHandle, Context.class)));
    }

    @Implementation
    protected static long SSL_setupVerificator(long contextHandle, Verificator verificator) {
        Handles.get(contextHandle, Context.class).verificator = verificator;
        return Handles.put(verificator);
    }

    @Implementation
    protected static long SSL_initializeConnection(long contextHandle, long sessionHandle, String host, String port) {
        Session session = Handles.get(sessionHandle, Session.class);
        session.host = host;
        try {
            session.port = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            throw new SocketError("SSL_initializeConnection", SSL_ERROR_SYSCALL, "invalid port " + port);
        }
        return Handles.put(new InetSocketAddress(host, session.port));
    }

    @Implementation
    protected static int SSL_connectionOpen(long sessionHandle, long connectionHandle, double timeout) {
        Session session = Handles.get(sessionHandle, Session.class);
        Socket plain = new Socket();
        try {
            plain.connect(Handles.get(connectionHandle, InetSocketAddress.class), (int) (timeout * 1000));
        } catch (IOException e) {
            close(plain);
            throw new SocketError("SSL_connectionOpen", SSL_ERROR_SYSCALL, e.toString());
        }
        session.plain = plain;
        return (int) Handles.put(session);
    }

    @Implementation
    protected static void SSL_connectionHandshake(long sessionHandle) {
        Session session = Handles.get(sessionHandle, Session.class);
        try {
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers(session.context), new TrustManager[] {new VerificatorTrust(session.context.verificator)},
                    null);
            session.tls = (SSLSocket) tls.getSocketFactory().createSocket(session.plain, session.host, session.port, true);
            session.tls.startHandshake();
        } catch (Exception e) {
            throw new SocketError("SSL_connectionHandshake", SSL_ERROR_SSL, e.toString());
        }
    }

    @Implementation
    protected static void SSL_connectionWrite(long sessionHandle, byte[] bytesToSend, int length) {
        try {
            Handles.get(sessionHandle, Session.class).tls.getOutputStream().write(bytesToSend, 0, length);
        } catch (IOException e) {
            throw new SocketError("SSL_connectionWrite", SSL_ERROR_SYSCALL, e.toString());
        }
    }

    /** Waits for at least one byte and returns what has come, at most length bytes; null at the end of the stream. */
    @Implementation
    protected static byte[] SSL_connectionRead(long sessionHandle, int length) {
        byte[] buffer = new byte[length];
        try {
            int read = Handles.get(sessionHandle, Session.class).tls.getInputStream().read(buffer, 0, length);
            return read < 0 ? null : Arrays.copyOf(buffer, read);
        } catch (IOException e) {
            throw new SocketError("SSL_connectionRead", SSL_ERROR_SYSCALL, e.toString());
        }
    }

    /** Closes the socket beneath, so that a read or write blocked on the connection fails at once. */
    @Implementation
    protected static void SSL_connectionShutdown(int openHandle) {
        Session session = Handles.get(openHandle, Session.class);
        if (session != null) {
            close(session.plain);
        }
    }

    @Implementation
    protected static void SSL_connectionClose(int openHandle) {
        Session session = Handles.get(openHandle, Session.class);
        if (session != null) {
            close(session.tls);
            close(session.plain);
            Handles.free(openHandle);
        }
    }

    @Implementation
    protected static void SSL_deinitializeConnection(long connectionHandle) {
        Handles.free(connectionHandle);
    }

    @Implementation
    protected static void SSL_freeVerificator(long verificatorHandle) {
        Handles.free(verificatorHandle);
    }

    @Implementation
    protected static void SSL_deleteSession(long sessionHandle) {
        Handles.free(sessionHandle);
    }

    @Implementation
    protected static void SSL_unprepareContext(long contextHandle) {
        Handles.free(contextHandle);
    }

    /** Adds a reference to the certificate, which stays under the same handle. */
    @Implementation
    protected static long X509_retain(long handle) {
        synchronized (RETAINED) {
            RETAINED.merge(handle, 1, Integer::sum);
        }
        return handle;
    }

    @Implementation
    protected static void X509_release(long handle) {
        synchronized (RETAINED) {
            Integer retained = RETAINED.remove(handle);
            if (retained == null) {
                Handles.free(handle);
            } else if (retained > 1) {
                RETAINED.put(handle, retained - 1);
            }
        }
    }

    /** The context's certificate and key as a client credential, when JSSE can sign with the key; else none. */
    private static KeyManager[] keyManagers(Context context) throws Exception {
        if (context.certificate == null || context.keyPair == null || context.keyPair.getPrivate() == null
                || !Arrays.asList("RSA", "EC").contains(context.keyPair.getPrivate().getAlgorithm())) {
            return null;
        }
        char[] password = new char[0];
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("client", context.keyPair.getPrivate(), password, new X509Certificate[] {
                (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                        new ByteArrayInputStream(context.certificate.getEncoded()))});
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, password);
        return factory.getKeyManagers();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // Already closed or broken: nothing is left to release.
        }
    }

    /** Hands the server's leaf certificate to the app's verificator, as the native does; 1 accepts it. */
    private static final class VerificatorTrust implements X509TrustManager {
        private final Verificator verificator;

        VerificatorTrust(Verificator verificator) {
            this.verificator = verificator;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            long handle;
            try {
                handle = Handles.put(new X509CertificateHolder(chain[0].getEncoded()));
            } catch (IOException e) {
                throw new CertificateException(e);
            }
            try {
                if (verificator == null || verificator.verify(handle) != 1) {
                    throw new CertificateException("the server certificate is refused");
                }
            } finally {
                X509_release(handle);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("a client connection has no client to trust");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
