package idpoint.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.Arrays;

import app.auth.outer.OuterAuthenticationFragment;
import app.core.AppEnvironment;
import app.dialog2.SurfaceWindowFragment;
import app.request3.CredentialStorage;
import app.security.helpers.LogoutFragment;
import app.session5.SessionState;
import app.update.UpdateSheet;
import app.webview.EsiaAuthWebView;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import recovery.RecoveryScreen;
import standin.server.ReplacementServer;
import util.NotAcceptableError;
import org.robolectric.shadows.ShadowActivity;
import evsanix.PointsMapView;
import evsanix.AuthenticationPointsFragment;
import com.yandex.mapkit.map.PlacemarkMapObject;
import app.points.PointListView;
import app.points.PointListAdapter;
import java.util.List;
import java.util.ArrayList;
import android.app.AuthenticationPoint;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The session's lock: a user registered through the app, whose TLS certificate the server then revoked, starts the app
 * again and gives the token's password; the identification learns that the certificate no longer acts and shows the
 * lock screen, whose button starts the registration's recovery (new keys, the identification again, the new
 * certificate) that ends on the main scene; identified automatically, through the sign-in service's page, or by
 * biometrics through its pages. The methods also open the identification points' map and hand the external ways'
 * links to the system.
 * The forced update: a server's
 * "not acceptable" answer ends the session as out of date, and the logout screen shows the update
 * sheet, whose button opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockAndUpdateTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void revokedCertificateLocksTheNextStartAndItsRecoveryIssuesANewOne() throws Exception {
        // The token, closed with the new process, opens with the password the user registered with; the identification's
        // check of the TLS certificate finds it revoked: the lock screen, whose button asks for a new one. The
        // registration's recovery makes new keys and asks for them, then the identification again: the user takes the
        // automatic one of the methods offered, which follows its state on the server (asked again every few seconds).
        recoversThrough("Автоматическая идентификация", activity -> { });
    }

    @Test
    public void theRecoveryIdentifiesThroughTheSignInServiceToANewCertificate() throws Exception {
        // Its page (fetched as the device's browser would) sends the browser on to the app's redirect address with a code.
        recoversThrough("Sign-in service", EsiaRegistrationTest::signInOnPage);
    }

    @Test
    public void biometricsRunsThroughItsPagesToANewCertificate() throws Exception {
        // Biometrics ("Приступить") opens on the sign-in service's page, then the biometric system's, then the sign-in
        // service's again to confirm: each loaded as the browser does, its redirect back to the app handed to the page.
        recoversThrough("Biometrics", LockAndUpdateTest::biometricsPages);
    }

    /** Biometrics' pages, each loaded as the browser does and its redirect back to the app handed to the page. */
    static void biometricsPages(MainActivity activity) throws Exception {
        String link = null;
        for (String page : new String[] {"/esia/authorize?", "/ebs/verify?", "/esia/authorize?"}) {
            String previous = link;
            Screens.await(() -> loaded(activity) != null && !loaded(activity).equals(previous), 30);
            link = loaded(activity);
            assertTrue(link, link.startsWith("https://gateway-rc.example:40001" + page));
            EsiaAuthWebView view = (EsiaAuthWebView) Screens.view(surfaced(activity, OuterAuthenticationFragment.class), EsiaAuthWebView.class::isInstance);
            assertTrue(shadowOf((WebView) view).getWebViewClient().shouldOverrideUrlLoading(view,
                    EsiaRegistrationTest.request(Uri.parse(EsiaRegistrationTest.browse(link)))));
        }
    }

    @Test
    public void recoveryOffersThePointsMapAndHandsTheExternalWaysLinksOn() throws Exception {
        revokedAndStartedAgain();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The external ways' buttons hand their pages' links to the system.
            Screens.recoveryWay(activity, "Как зарегистрировать").performClick();
            assertEquals("https://biometrics.example/register", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
            Screens.way(activity, "Открыть Госуслуги").performClick();
            assertEquals("https://portal.example/identification", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
            // The agent's way opens the map of the identification points, which shows the server's points.
            Screens.way(activity, "Открыть карту").performClick();
            Screens.await(() -> shadowOf(activity).getLastRequestedPermission() != null, 20);
            // The map asks for the location's permission; the user allows it in the system's dialog.
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            PointsMapView map = (PointsMapView) Screens.find(activity, AuthenticationPointsFragment.class).requireView();
            PointListView list = map.pointsLayer;
            // The phone looks for the user's location (the map waits five seconds at most), then the points near it come.
            List<String> names = new ArrayList<>();
            for (int i = 0; i < 30 && names.isEmpty(); i++) {
                Screens.elapse(1, Duration.ofSeconds(1));
                Screens.settle(5);
                for (Object point : ((PointListAdapter) list.getRecyclerView().getAdapter()).getDiffer().f) {
                    names.add(((AuthenticationPoint) point).name);
                }
            }
            assertEquals(Arrays.asList("Central office", "North office", "Ural office"), names);
            assertEquals(3, map.pointListView.placemarks.size());
            assertEquals("North office", ((AuthenticationPoint) ((PlacemarkMapObject) map.pointListView.placemarks.get(1)).getUserData()).name);
        }
        Screens.elapse(1, Duration.ofSeconds(1));
    }

    /**
     * A user registered through the app's screens, whose TLS certificate the server's CA then revokes; the app's next
     * start (a new process) follows. Returns the user's phone.
     */
    public static String revokedAndStartedAgain() throws Exception {
        Screens.foreground();
        String phone;
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            phone = EsiaRegistrationTest.register(controller);
        }
        Screens.elapse(1, Duration.ofSeconds(1));
        ReplacementServer.revoke(phone, "revoked");
        Screens.nextProcess();
        return phone;
    }

    /** The identification's own steps, which the user goes through once the way is taken. */
    interface Identification {
        void steps(MainActivity activity) throws Exception;
    }

    /**
     * The user of revokedAndStartedAgain takes the way of the recovery's methods with the title and goes through the
     * identification's own steps, to the new certificate and the main scene.
     */
    private static void recoversThrough(String way, Identification identification) throws Exception {
        String phone = revokedAndStartedAgain();
        byte[] revoked = ReplacementServer.certificate(phone);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.recoveryWay(activity, way).performClick();
            identification.steps(activity);
            endsOnANewCertificate(activity, phone, revoked);
        }
        Screens.elapse(1, Duration.ofSeconds(1));
    }

    /**
     * The recovery, its identification done, receives and holds a new certificate in place of the revoked one, and its
     * ready page goes on by itself to the main scene.
     */
    public static void endsOnANewCertificate(MainActivity activity, String phone, byte[] revoked) {
        AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
        onTheMainScene(activity);
        assertFalse(Arrays.equals(revoked, ReplacementServer.certificate(phone)));
        assertArrayEquals(ReplacementServer.certificate(phone), new CredentialStorage(environment.credentialManager).getTlsCertificate().certificate);
        assertNull(Screens.find(activity, RecoveryScreen.class));
    }

    /** The session regular again (the clock moving on) and the main scene shown. */
    static void onTheMainScene(MainActivity activity) {
        AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
        for (int i = 0; i < 300 && environment.edoAuthorizationFlow.state != SessionState.REGULAR; i++) {
            Screens.settle(3);
            Screens.elapse(1, Duration.ofSeconds(1));
        }
        assertEquals(SessionState.REGULAR, environment.edoAuthorizationFlow.state);
        Screens.await(() -> Screens.find(activity, SceneFragment.class) != null && Screens.find(activity, SceneFragment.class).getView().isShown(), 20);
        assertTrue(Screens.find(activity, SceneFragment.class).getView().isShown());
    }

    /** The address of the page that biometrics shows, while one shows (else null). */
    private static String loaded(MainActivity activity) {
        View shown = surfaced(activity, OuterAuthenticationFragment.class);
        View page = shown == null ? null : Screens.view(shown, EsiaAuthWebView.class::isInstance);
        return page == null ? null : shadowOf((WebView) page).getLastLoadedUrl();
    }

    @Test
    public void outOfDateAnswerShowsTheUpdateSheetThatOpensTheStorePage() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.authorize(controller.get());
            // a request's 406 answer, as the app's error manager hears it
            ((MainApplication) controller.get().getApplication()).trustCryptoApplication.infrastructure.authorizationFlow
                    .dispatchError(NotAcceptableError.INSTANCE);
            Screens.settle(10);
            LogoutFragment logout = Screens.find(controller.get(), LogoutFragment.class);
            UpdateSheet sheet = (UpdateSheet) logout.surfaceHost().getSurfacedView();

            ((View) Screens.text(Screens.laidOut(sheet), "Обновить приложение").getParent()).performClick();
            Intent store = shadowOf(controller.get().getApplication()).getNextStartedActivity();
            assertEquals("https://play.google.com/store/apps/details?id=idpoint.application&hl=ru", store.getDataString());
        }
    }

    /** The view the screen of the type shows on its surface, or null. */
    private static View surfaced(MainActivity activity, Class<? extends SurfaceWindowFragment> type) {
        SurfaceWindowFragment screen = Screens.find(activity, type);
        return screen == null ? null : screen.surfaceHost().getSurfacedView();
    }
}
