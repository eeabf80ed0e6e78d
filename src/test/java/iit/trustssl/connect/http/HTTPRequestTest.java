package iit.trustssl.connect.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.filecache.DispatchProvider;
import crypto.x509.SessionOpener;
import idpoint.application.MainApplication;
import iit.trustssl.connect.SocketError;

/**
 * The app's HTTP layer over its secure socket: a request to a local TLS server, whose certificate the request's
 * opener decides on (the app's own certificate check refuses the test's self-signed one).
 */
@RunWith(RobolectricTestRunner.class)
public class HTTPRequestTest {
    private static final String RESPONSE = "HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello";

    private SSLServerSocket server;
    /** The request head the server received. */
    private final CompletableFuture<String> received = new CompletableFuture<>();

    @Before
    public void startServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(System.currentTimeMillis() - 60_000),
                new Date(System.currentTimeMillis() + 3_600_000), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("server", keys.getPrivate(), new char[0], new X509Certificate[] {certificate});
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(store, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1,
                InetAddress.getLoopbackAddress());
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** Serves one connection: reads the request head, then answers it unless answer is null. */
    private void serve(String answer) {
        new Thread(() -> {
            try (SSLSocket connection = (SSLSocket) server.accept()) {
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                while (!head.toString(StandardCharsets.UTF_8).endsWith("\r\n\r\n")) {
                    int next = input.read();
                    if (next < 0) {
                        break;
                    }
                    head.write(next);
                }
                received.complete(head.toString(StandardCharsets.UTF_8));
                if (answer != null) {
                    connection.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
                    connection.getOutputStream().flush();
                }
                input.read();
            } catch (Exception e) {
                received.complete("");
            }
        }).start();
    }

    /** An opener that answers each certificate with verdict (true accepts) and counts the certificates. */
    private static SessionOpener opener(Object verdict, int[] asked) {
        return (certificate, callback) -> {
            asked[0]++;
            callback.invoke(verdict);
            return () -> { };
        };
    }

    /** Makes a GET request to the local server through the app's dispatcher and returns the request and its result. */
    private HTTPRequest request(SessionOpener opener, CompletableFuture<HTTPRequestResult> result) {
        HTTP.RequestMessage message = new HTTP.RequestMessage(new HTTP.RequestHeader(
                new HTTP.RequestLine("GET", "/status", "HTTP/1.1"),
                Collections.singletonList(new HTTP.Header("Host", "localhost:" + server.getLocalPort()))), null);
        HTTPRequest request = new HTTPRequestDispatcher(10.0, () -> new DispatchProvider(1).backupLocation())
                .makeRequest(message, header -> HTTPKt.getDataBodyReceive(header.getHeaders()), null, null,
                        outcome -> {
                            result.complete(outcome);
                            return kotlin.Unit.INSTANCE;
                        });
        request.performConnect(new HTTPRequest.Address("localhost", String.valueOf(server.getLocalPort())), null,
                opener);
        return request;
    }

    @Test
    public void requestGetsStatusAndBody() throws Exception {
        serve(RESPONSE);
        int[] asked = {0};
        CompletableFuture<HTTPRequestResult> result = new CompletableFuture<>();
        request(opener(true, asked), result);

        HTTP.ResponseMessage response = ((HTTPRequestResult.Message) result.get(20, TimeUnit.SECONDS)).getMessage();
        assertEquals(200, response.getHeader().getLine().getCode());
        assertEquals("hello", new String(((HTTP.ResponseBody.Buffer) response.getBody()).getBytes(),
                StandardCharsets.UTF_8));
        assertTrue(received.get(5, TimeUnit.SECONDS).startsWith("GET /status HTTP/1.1\r\n"));
        assertEquals(1, asked[0]);
    }

    /** The app's certificate check refuses a server it can't chain to its roots: the handshake fails, no request is sent. */
    @Test
    public void refusedCertificateFailsTheHandshake() throws Exception {
        serve(RESPONSE);
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        SessionOpener appOpener = (SessionOpener) application.trustCryptoApplication.infrastructure.certificateHolder.source;
        int[] asked = {0};
        CompletableFuture<HTTPRequestResult> result = new CompletableFuture<>();
        request((certificate, callback) -> {
            asked[0]++;
            return appOpener.openSession(certificate, callback);
        }, result);

        HTTPRequestError error = ((HTTPRequestResult.Failure) result.get(20, TimeUnit.SECONDS)).getError();
        SocketError cause = ((HTTPRequestError.ConnectionFailed) error).getUnderlying();
        assertEquals("SSL_connectionHandshake", cause.function);
        assertEquals(1, asked[0]);
        assertEquals("", received.get(5, TimeUnit.SECONDS));
    }

    /** Cancelling a request whose response never comes breaks the blocked read and fails the request. */
    @Test
    public void cancelBreaksAWaitingRead() throws Exception {
        serve(null);
        CompletableFuture<HTTPRequestResult> result = new CompletableFuture<>();
        HTTPRequest request = request(opener(true, new int[1]), result);
        received.get(20, TimeUnit.SECONDS);

        request.cancelConnect();
        assertEquals(new HTTPRequestError.ConnectionFailed(null),
                ((HTTPRequestResult.Failure) result.get(20, TimeUnit.SECONDS)).getError());
    }
}
