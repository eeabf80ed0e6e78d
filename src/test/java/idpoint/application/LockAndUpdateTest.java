package idpoint.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AuthenticationPoint;
import android.content.Intent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.auth.ui.SessionLockScreen;
import app.auth9.AuthenticationView;
import app.auth9.WayView;
import app.core.AppEnvironment;
import app.dialog2.SurfaceWindowFragment;
import app.points.PointListAdapter;
import app.points.PointListView;
import app.request3.CredentialStorage;
import app.security.helpers.LogoutFragment;
import app.session5.SessionState;
import app.update.UpdateSheet;
import com.yandex.mapkit.map.PlacemarkMapObject;
import evsanix.AuthenticationPointsFragment;
import evsanix.PointsMapView;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.identification.IdentificationFragment;
import recovery.RecoveryScreen;
import standin.server.ReplacementServer;
import util.NotAcceptableError;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The session's lock: a user registered through the app, whose TLS certificate the server then revoked, starts the app
 * again and gives the token's password; the identification learns that the certificate no longer acts and shows the
 * lock screen, whose button starts the registration's recovery (new keys, the identification again, the new
 * certificate) that ends on the main scene. Its methods list also offers the identification points' map, which shows
 * the server's points, and the external ways, whose links go to the system.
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
        String phone = revokedAndStartedAgain();
        byte[] revoked = ReplacementServer.certificate(phone);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The user takes the automatic one of the methods offered.
            tapWay(recoveryMethods(activity), "Выбрать");
            // The recovery follows its state on the server (asked again every few seconds) to the new certificate, which
            // is received and held; its ready page goes on by itself to the main scene.
            AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
            for (int i = 0; i < 300 && environment.edoAuthorizationFlow.state != SessionState.REGULAR; i++) {
                Screens.settle(3);
                Screens.elapse(1, Duration.ofSeconds(1));
            }
            assertEquals(SessionState.REGULAR, environment.edoAuthorizationFlow.state);
            assertFalse(Arrays.equals(revoked, ReplacementServer.certificate(phone)));
            assertArrayEquals(ReplacementServer.certificate(phone), new CredentialStorage(environment.credentialManager).getTlsCertificate().certificate);
            Screens.await(() -> Screens.find(activity, SceneFragment.class) != null && Screens.find(activity, SceneFragment.class).getView().isShown(), 20);
            assertTrue(Screens.find(activity, SceneFragment.class).getView().isShown());
            assertNull(Screens.find(activity, RecoveryScreen.class));
        }
        Screens.elapse(1, Duration.ofSeconds(1));
    }

    @Test
    public void recoveryOffersThePointsMapAndHandsTheExternalWaysLinksOn() throws Exception {
        revokedAndStartedAgain();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AuthenticationView methods = recoveryMethods(activity);
            // The external ways' buttons hand their pages' links to the system.
            tapWay(methods, "Как зарегистрировать");
            assertEquals("https://biometrics.example/register", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
            tapWay(methods, "Открыть Госуслуги");
            assertEquals("https://portal.example/identification", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
            // The agent's way opens the map of the identification points, which shows the server's points.
            tapWay(methods, "Открыть карту");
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

            ((View) Screens.text(laidOut(sheet), "Обновить приложение").getParent()).performClick();
            Intent store = shadowOf(controller.get().getApplication()).getNextStartedActivity();
            assertEquals("https://play.google.com/store/apps/details?id=idpoint.application&hl=ru", store.getDataString());
        }
    }

    /**
     * A user registered through the app's screens, whose TLS certificate the server's CA then revokes; the app's next
     * start (a new process) follows. Returns the user's phone.
     */
    private static String revokedAndStartedAgain() throws Exception {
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

    /**
     * The password typed at the next start's prompt, the lock screen's button tapped: the recovery's methods list. The
     * token, closed with the new process, opens with the password the user registered with; the identification's check of
     * the TLS certificate finds it revoked and shows the lock screen, whose button starts the registration's recovery
     * (new keys, then the identification again by one of the methods offered).
     */
    private static AuthenticationView recoveryMethods(MainActivity activity) {
        Screens.await(() -> Screens.passwordPrompt(activity) != null, 30);
        Screens.enterPassword(Screens.passwordPrompt(activity), "Secret-pass-1");
        Screens.await(() -> surfaced(activity, IdentificationFragment.class) instanceof SessionLockScreen, 30);
        View lock = laidOut(surfaced(activity, IdentificationFragment.class));
        ((View) Screens.text(lock, "Получить сертификат").getParent()).performClick();
        Screens.await(() -> surfaced(activity, RecoveryScreen.class) instanceof AuthenticationView, 30);
        return (AuthenticationView) laidOut(surfaced(activity, RecoveryScreen.class));
    }

    /** Taps the way whose button shows the text. */
    private static void tapWay(AuthenticationView methods, String button) {
        View way = Screens.text(methods, button);
        while (!(way instanceof WayView)) {
            way = (View) way.getParent();
        }
        way.performClick();
    }

    /** The view the screen of the type shows on its surface, or null. */
    private static View surfaced(MainActivity activity, Class<? extends SurfaceWindowFragment> type) {
        SurfaceWindowFragment screen = Screens.find(activity, type);
        return screen == null ? null : screen.surfaceHost().getSurfacedView();
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }
}
