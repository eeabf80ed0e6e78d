package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.authorization.certificate.CallCodeSheet;
import app.registration2.Activation;
import app.registration2.ActivationCode;
import app.signing.ui.RegistrationView;
import app.webview.EsiaAuthWebView;
import authorization.ui.AuthorizationFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import standin.server.ReplacementServer;

/**
 * A new user's registration starts with ESIA: the welcome screen's Continue fetches the sign-in link from the
 * server and shows its page; the page (fetched as the device's browser would) sends the browser on to the app's
 * redirect address with a code, which the app takes from the page and sends; the server answers the signed-in
 * person's phone, the app registers that phone and goes on to the activation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EsiaRegistrationTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void continueSignsInThroughTheEsiaPageAndRegistersThePhone() throws Exception {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RegistrationView welcome = Screens.welcome(controller.get());
            welcome.getContinueButton().performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AuthorizationFragment authorization = Screens.find(controller.get(), AuthorizationFragment.class);
            EsiaAuthWebView page = settle(() -> find(authorization.getView(), EsiaAuthWebView.class));
            String link = shadowOf((WebView) page).getLastLoadedUrl();
            assertTrue(link, link.startsWith("https://gateway-rc.example:40001/esia/authorize?"));

            Uri redirect = Uri.parse(browse(link));
            assertNotNull(redirect.getQueryParameter("code"));
            boolean taken = shadowOf((WebView) page).getWebViewClient().shouldOverrideUrlLoading(page, request(redirect));
            assertTrue(taken);

            String step = settle(() -> {
                String shown = String.valueOf(authorization.getViewModel().getAuthorizationStep().getValue());
                return shown.startsWith("Activation") ? shown : null;
            });
            assertTrue(step, step.startsWith("Activation"));

            // The requisites reach the server, which sends a code to the phone; the code entry shows.
            CallCodeSheet sheet = settle(() -> find(controller.get().getWindow().getDecorView(), CallCodeSheet.class));
            assertNotNull(String.valueOf(authorization.getViewModel().getAuthorizationStep().getValue()), sheet);
            String phone = ((ActivationCode) ((Activation) authorization.getViewModel().getAuthorizationStep().getValue()).substep).phoneNumber;
            String code = settle(() -> ReplacementServer.lastCode(phone));
            assertNotNull(code);
        }
    }

    /** Runs the main looper (and the app's network threads) until value gives non-null, for at most 15 seconds. */
    private static <T> T settle(java.util.function.Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T found = value.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        return value.get();
    }

    /** The page at link, as a browser trusting the app's CA/ roots loads it: where it sends the browser next. */
    private static String browse(String link) throws Exception {
        KeyStore roots = KeyStore.getInstance("PKCS12");
        roots.load(null, null);
        try (FileInputStream root = new FileInputStream("src/main/assets/CA/replacement-tls-ca.cer")) {
            roots.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(root));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(roots);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(link).openConnection();
        connection.setSSLSocketFactory(context.getSocketFactory());
        connection.setInstanceFollowRedirects(false);
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return url; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
