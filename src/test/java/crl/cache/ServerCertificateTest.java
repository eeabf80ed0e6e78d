package crl.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.filecache.DispatchProvider;
import crypto.x509.SessionOpener;
import idpoint.application.MainApplication;
import iit.trustssl.connect.http.HTTP;
import iit.trustssl.connect.http.HTTPKt;
import iit.trustssl.connect.http.HTTPRequest;
import iit.trustssl.connect.http.HTTPRequestDispatcher;
import iit.trustssl.connect.http.HTTPRequestResult;
import standin.server.ReplacementServer;

/**
 * The app reaches its API host by the name the code gives, and its own certificate check accepts the server's
 * certificate, which chains to a root of the assets' CA folder: the request gets the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCertificateTest {

    @Test
    public void appAcceptsItsServerAndReadsTheAnswer() throws Exception {
        ReplacementServer.start();
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        SessionOpener check = (SessionOpener) application.trustCryptoApplication.infrastructure.certificateHolder.source;
        HTTP.RequestMessage message = new HTTP.RequestMessage(new HTTP.RequestHeader(
                new HTTP.RequestLine("GET", "/goskey/tls1/consumers/identification-esia", "HTTP/1.1"),
                Collections.singletonList(new HTTP.Header("Host", "gateway-rc.example:40001"))), null);
        CompletableFuture<HTTPRequestResult> result = new CompletableFuture<>();
        new HTTPRequestDispatcher(10.0, () -> new DispatchProvider(1).backupLocation())
                .makeRequest(message, header -> HTTPKt.getDataBodyReceive(header.getHeaders()), null, null, outcome -> {
                    result.complete(outcome);
                    return kotlin.Unit.INSTANCE;
                })
                .performConnect(new HTTPRequest.Address("gateway-rc.example", "40001"), null, check);
        for (long end = System.currentTimeMillis() + 20_000; !result.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        HTTP.ResponseMessage response = ((HTTPRequestResult.Message) result.getNow(null)).getMessage();
        assertEquals(200, response.getHeader().getLine().getCode());
        String body = new String(((HTTP.ResponseBody.Buffer) response.getBody()).getBytes(), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("esia\\/authorize"));
    }
}
