package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Certificate2;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import app.authorization.certificate.CallCodeSheet;
import app.auth.flow.AuthFlowPresenter;
import app.callbacks2.InfrastructureWrapper;
import app.core.AppEnvironment;
import app.document2.EmptyPasswordState;
import app.form2.LockerItemView;
import app.observer.UnionListFragment;
import app.registration2.Activation;
import app.registration2.ActivationCode;
import app.request3.CredentialStorage;
import app.session5.SessionState;
import app.signing.actions.DocumentsFragment;
import esign.substep.SigningSubstepEvent;
import idpoint.impl_window.window.signature.SignatureViewModel;
import signing.ConsumerSubstep;
import esign.substep.SubstepWrapper;
import esign.substep.DocumentsViewed;
import signature.RejectDocumentsCommand;
import signature.Retry;
import app.signing.ui.RegistrationView;
import app.status.ItemContainer;
import app.ui.title.UnionListView;
import app.util5.EntityConvertersKt;
import auth.state2.ApiError;
import auth.state2.CandidateState;
import auth.state2.ReadyCommand;
import app.webview.EsiaAuthWebView;
import error2.ErrorView;
import authorization.ui.AuthorizationFragment;
import guides.RegistrationGuidesView;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.registration.RegistrationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import standin.server.ReplacementServer;

/**
 * A new user's registration starts with ESIA: the welcome screen's Continue fetches the sign-in link from the
 * server and shows its page; the page (fetched as the device's browser would) sends the browser on to the app's
 * redirect address with a code, which the app takes from the page and sends; the server answers the signed-in
 * person's phone, the app registers that phone and goes on to the activation, whose code the server sends to the
 * phone: a wrong code is refused, the right one leads on to the registration, whose first step shows the agreements
 * (from the server) and, once they are accepted, asks for the password that protects the user's keys; with it the app
 * makes the keys and the certificate request, and holds the certificate the replacement's CA issues from it; the
 * wizard shows the chain's workflow under way and waits on it until it is done, and its ready page ends the
 * registration on the main scene.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EsiaRegistrationTest {
    /** The phone number the sign-in gave the new user. */
    private static String phone;

    /** The server's input, where the supplier's delivery act follows the identification: a step of its chain. */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer("workflows.json", "\"title\": \"Delivery act No. 3\",",
                "\"title\": \"Delivery act No. 3\", \"depend_on\": \"identification\",");
    }

    @Before
    public void startProcess() throws Exception {
        // As the manifest's startup provider does at launch: the process lifecycle, which the screens' loaders wait on.
        // androidx-startup initializes once a process and the process lifecycle counts activities across tests, so the
        // test starts them afresh, and the process is in the foreground while the test's activity is.
        restartStartup();
        Robolectric.setupContentProvider(InitializationProvider.class, "idpoint.application.androidx-startup");
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
    }

    @After
    public void stopProcess() throws Exception {
        // The process goes to the background a moment after the test's activity has gone, as later tests expect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        restartStartup();
    }

    private static void restartStartup() throws Exception {
        Method reset = AppInitializer.class.getDeclaredMethod("setDelegate", AppInitializer.class);
        reset.setAccessible(true);
        reset.invoke(null, (Object) null);
    }

    @Test
    public void continueSignsInThroughTheEsiaPageAndRegistersThePhone() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            codeEntry(controller);
            assertNotNull(ReplacementServer.lastCode(phone));
        }
    }

    @Test
    public void aWrongCodeIsRefusedByTheServerAndTheRightOneThenGoesOn() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            type(codeEntry(controller), ReplacementServer.lastCode(phone).equals("00000000") ? "11111111" : "00000000");
            // The code entry shows again, with the warning.
            assertEquals("Неверный код активации", settle(() -> {
                CallCodeSheet sheet = find(controller.get().getWindow().getDecorView(), CallCodeSheet.class);
                return sheet == null ? null : sheet.getWarning();
            }));
            // The right code, typed into the same field, is sent and goes on to the registration.
            type(find(controller.get().getWindow().getDecorView(), CallCodeSheet.class), ReplacementServer.lastCode(phone));
            assertNotNull(settle(() -> Screens.find(controller.get(), RegistrationFragment.class)));
        }
    }

    @Test
    public void theRightCodeGoesOnToTheRegistrationsAgreements() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RegistrationFragment registration = registration(controller);
            assertNotNull(settle(() -> find(registration.getView(), RegistrationGuidesView.class)));
        }
    }

    @Test
    public void acceptingTheAgreementsAsksForThePassword() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RegistrationFragment registration = registration(controller);
            accept(registration);
            assertNotNull(settle(() -> registration.getRegistrationViewModel().getRegistrationStep().getValue() instanceof CandidateState
                    && ((CandidateState) registration.getRegistrationViewModel().getRegistrationStep().getValue()).state instanceof EmptyPasswordState ? "" : null));
        }
    }

    @Test
    public void thePasswordMakesTheKeysWhoseCertificateTheServersCaIssues() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Certificate2 issued = certificate(controller);
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(issued.certificate));
            try (FileInputStream root = new FileInputStream("src/main/assets/CA/replacement-gost-ca.cer")) {
                X509Certificate ca = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(root);
                assertEquals(ca.getSubjectX500Principal(), certificate.getIssuerX500Principal());
            }
            assertTrue(certificate.getSubjectX500Principal().getName(), certificate.getSubjectX500Principal().getName().contains(phone));
        }
    }

    @Test
    public void afterTheCertificateTheWizardEndsOnTheMainScreenWithTheServices() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            certificate(controller);
            RegistrationFragment registration = Screens.find(controller.get(), RegistrationFragment.class);
            // The chain's delivery act is under way: the wizard shows its signing screen and waits on it.
            DocumentsFragment signing = settle(() -> Screens.find(controller.get(), DocumentsFragment.class));
            assertEquals(ReplacementServer.workflow(phone, "Delivery act No. 3"), signing.requireArguments().get("entity_handle"));
            SignatureViewModel model = signing.getViewModel();
            Screens.await(() -> model.getSignatureStep().getValue() instanceof SigningSubstepEvent
                    && ((SigningSubstepEvent) model.getSignatureStep().getValue()).step instanceof ConsumerSubstep, 30);
            assertEquals(ApiError.INSTANCE, registration.getRegistrationViewModel().getRegistrationStep().getValue());
            // Refused in the wizard and the refusal confirmed (on the screen that lists the refused documents again), the
            // act leaves no workflow under way: the wizard goes on to its ready page.
            model.signatureCommand(new RejectDocumentsCommand("Wrong sum"));
            assertNotNull(settle(() -> model.getSignatureStep().getValue() instanceof SubstepWrapper
                    && ((SubstepWrapper) model.getSignatureStep().getValue()).result instanceof DocumentsViewed ? "" : null));
            assertEquals(ApiError.INSTANCE, registration.getRegistrationViewModel().getRegistrationStep().getValue());
            model.signatureCommand(Retry.INSTANCE);
            assertNotNull(settle(() -> registration.getRegistrationViewModel().getRegistrationStep().getValue() instanceof ReadyCommand ? "" : null));
            // The wizard's ready page finishes the wizard: the registration ends on the main scene, whose first panel
            // shows the services of the server's workflows.
            MainApplication application = (MainApplication) controller.get().getApplication();
            AuthFlowPresenter session = application.trustCryptoApplication.infrastructure.edoAuthorizationFlow;
            assertEquals(SessionState.REGULAR, settle(() -> session.state == SessionState.REGULAR ? session.state : null));
            assertNull(Screens.find(controller.get(), RegistrationFragment.class));
            // The next start finds the user identified.
            assertTrue(EntityConvertersKt.toScheduleInfo(InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure)
                    .managers).lifecycleManager.isIdentified());
            SceneFragment scene = Screens.find(controller.get(), SceneFragment.class);
            assertTrue(scene.getView().isShown());
            UnionListFragment unions = settle(() -> (UnionListFragment) scene.getFirstNavigationFragment().getChildFragmentManager().findFragmentByTag("0"));
            UnionListView list = (UnionListView) Screens.view(unions.requireView(), UnionListView.class::isInstance);
            assertEquals("Supplier LLC", settle(() -> list.getUnions() == null || list.getUnions().isEmpty() ? null : list.getUnions().get(0).entity.title));
            assertTrue(list.isShown());
        }
    }

    @Test
    public void anAccountThatLacksDataShowsWhatItLacksAndCancelsToTheWelcome() throws Exception {
        System.setProperty("standin.server.sign-in.account", "не указан СНИЛС;не указан адрес регистрации");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AuthorizationFragment authorization = signIn(controller);
            ErrorView refusal = settle(() -> find(authorization.getView(), ErrorView.class));
            assertTrue(refusal.getError().title.toString().startsWith("Невозможно продолжить работу, поскольку в вашем профиле"));
            assertEquals(Arrays.asList("не указан СНИЛС", "не указан адрес регистрации"), refusal.getError().data);
            assertTrue(cancel(authorization, refusal) instanceof RegistrationView);
        } finally {
            System.clearProperty("standin.server.sign-in.account");
        }
    }

    @Test
    public void anUnconfirmedAccountShowsTheRefusalAndCancelsToTheWelcome() throws Exception {
        System.setProperty("standin.server.sign-in.account", "unconfirmed");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            AuthorizationFragment authorization = signIn(controller);
            ErrorView refusal = settle(() -> find(authorization.getView(), ErrorView.class));
            assertEquals("Получен некорректный ответ от ЕСИА. Попробуйте повторить позже или обновите приложение.",
                    refusal.getError().title.toString());
            assertTrue(cancel(authorization, refusal) instanceof RegistrationView);
        } finally {
            System.clearProperty("standin.server.sign-in.account");
        }
    }

    /** Taps the refusal's button (which gives up the registration) as the user does; returns what the screen then shows. */
    private static View cancel(AuthorizationFragment authorization, ErrorView refusal) throws InterruptedException {
        ((View) Screens.text(Screens.laidOut(refusal), "Повторить").getParent()).performClick();
        return settle(() -> authorization.surfaceHost().getSurfacedView() instanceof ErrorView ? null : authorization.surfaceHost().getSurfacedView());
    }

    /**
     * Registers a new user through the app's screens as above, on the server's own input (no workflow follows the
     * identification): the wizard ends the registration on the main scene, which shows the services. Returns the phone
     * the user registered.
     */
    public static String register(ActivityController<MainActivity> controller) throws Exception {
        certificate(controller);
        AuthFlowPresenter session = ((MainApplication) controller.get().getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
        assertEquals(SessionState.REGULAR, settle(() -> session.state == SessionState.REGULAR ? session.state : null));
        SceneFragment scene = settle(() -> Screens.find(controller.get(), SceneFragment.class));
        // The services list as shown: the scene's mode, once the first page reports it, sets a new home in the panel.
        assertNotNull(settle(() -> {
            Object home = scene.getFirstNavigationFragment().getChildFragmentManager().findFragmentByTag("0");
            UnionListView list = home instanceof UnionListFragment && ((UnionListFragment) home).getView() != null
                    ? (UnionListView) Screens.view(((UnionListFragment) home).requireView(), UnionListView.class::isInstance) : null;
            return list == null || list.getUnions() == null || list.getUnions().isEmpty() ? null : list.getUnions();
        }));
        return phone;
    }

    /** Registers a new user up to the certificate: the agreements, then the password; returns the certificate held. */
    public static Certificate2 certificate(ActivityController<MainActivity> controller) throws Exception {
        RegistrationFragment registration = registration(controller);
        accept(registration);
        // The password, then the same again to confirm it, each on its screen of the step.
        for (String screen : new String[] {"PasswordSetupScreen", "PasswordConfirmView"}) {
            EditText field = settle(() -> {
                View shown = registration.extensionView.getSurfacedView();
                return shown != null && shown.getClass().getSimpleName().equals(screen) ? find(shown, EditText.class) : null;
            });
            field.setText("Secret-pass-1");
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        AppEnvironment environment = ((MainApplication) controller.get().getApplication()).trustCryptoApplication.infrastructure;
        CredentialStorage storage = new CredentialStorage(environment.credentialManager);
        Certificate2 issued = settle(storage::getTlsCertificate);
        assertNotNull(issued);
        return issued;
    }

    /** The device's WebView, which shows the sign-in pages. */
    static void webView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    /**
     * Walks a new user from the welcome screen's Continue to the code entry: the sign-in link from the server, its
     * page (fetched as the device's browser would) sending the browser on to the app's redirect address with a code,
     * which the app takes from the page and sends; the server answers the signed-in person's phone, the app registers
     * it and sends the requisites, and the server sends a code to the phone. Returns the code entry's sheet.
     */
    private static CallCodeSheet codeEntry(ActivityController<MainActivity> controller) throws Exception {
        AuthorizationFragment authorization = signIn(controller);
        CallCodeSheet sheet = settle(() -> find(controller.get().getWindow().getDecorView(), CallCodeSheet.class));
        assertNotNull(String.valueOf(authorization.getViewModel().getAuthorizationStep().getValue()), sheet);
        phone = ((ActivationCode) ((Activation) authorization.getViewModel().getAuthorizationStep().getValue()).substep).phoneNumber;
        assertNotNull(settle(() -> ReplacementServer.lastCode(phone)));
        return sheet;
    }

    /** Signs in on the sign-in page from the welcome screen's Continue and hands the app its code, as above. */
    private static AuthorizationFragment signIn(ActivityController<MainActivity> controller) throws Exception {
        webView();
        // The user allows notifications when the account step offers them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        RegistrationView welcome = Screens.welcome(controller.get());
        welcome.getContinueButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signInOnPage(controller.get());
        AuthorizationFragment authorization = Screens.find(controller.get(), AuthorizationFragment.class);
        return authorization;
    }

    /** Enters the code the server sent and opens the registration's first step (its card), as the user does. */
    private static RegistrationFragment registration(ActivityController<MainActivity> controller) throws Exception {
        type(codeEntry(controller), ReplacementServer.lastCode(phone));
        RegistrationFragment registration = settle(() -> Screens.find(controller.get(), RegistrationFragment.class));
        settle(() -> Screens.view(registration.getView(), view -> view instanceof ItemContainer && view.hasOnClickListeners())).performClick();
        return registration;
    }

    /** Accepts the agreements as the user does: the switch that confirms reading them, then Continue. */
    private static void accept(RegistrationFragment registration) throws InterruptedException {
        LockerItemView accept = settle(() -> find(find(registration.getView(), RegistrationGuidesView.class), LockerItemView.class));
        // A user's tap reaches the button only once the switch has enabled it.
        assertFalse(accept.titleButton.isEnabled());
        find(accept, SwitchCompat.class).performClick();
        assertTrue(accept.titleButton.isEnabled());
        accept.titleButton.performClick();
    }

    /** Types the code into the sheet's field and presses the keyboard's Done, as the user does. */
    private static void type(CallCodeSheet sheet, String code) {
        EditText field = find(sheet, EditText.class);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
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

    /**
     * Signs in on the sign-in service's page the app shows, once it has loaded: the page (fetched as the device's browser
     * would) sends the browser on to the app's redirect address with a code, which the page's client takes.
     */
    static void signInOnPage(MainActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Screens.await(() -> Screens.view(root, EsiaAuthWebView.class::isInstance) != null
                && shadowOf((WebView) Screens.view(root, EsiaAuthWebView.class::isInstance)).getLastLoadedUrl() != null, 30);
        EsiaAuthWebView page = (EsiaAuthWebView) Screens.view(root, EsiaAuthWebView.class::isInstance);
        String link = shadowOf((WebView) page).getLastLoadedUrl();
        assertTrue(link, link.startsWith("https://gateway-rc.example:40001/esia/authorize?"));
        Uri redirect = Uri.parse(browse(link));
        assertNotNull(redirect.getQueryParameter("code"));
        assertTrue(shadowOf((WebView) page).getWebViewClient().shouldOverrideUrlLoading(page, request(redirect)));
    }

    /** The page at link, as a browser trusting the app's CA/ roots loads it: where it sends the browser next. */
    static String browse(String link) throws Exception {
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

    static WebResourceRequest request(Uri url) {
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
        if (view == null) {
            return null;
        }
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
