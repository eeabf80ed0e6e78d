package idpoint.impl_window.window.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TokenAndPhone;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks2.AuthenticationKind;
import app.core.AppEnvironment;
import app.dialog.DeleteCertificatesDialogFragment;
import app.logout.LogoutView;
import app.profile.ProfileView;
import app.request3.CredentialStorage;
import app.security.helpers.LogoutFragment;
import app.session5.SessionState;
import app.signing.ui.RegistrationView;
import authorization.ui.AuthorizationFragment;
import app.util5.EntityConvertersKt;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ReplacementServer;

/**
 * Deleting the app's data: the "deletedata" app link logs the session out with DATA_DELETED and
 * opens the logout screen, which asks to confirm; its button asks once more, and the confirmed
 * deletion wipes the stored credentials and starts over on the welcome screen. The profile's
 * "Удалить данные" row, once confirmed, reaches the same logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutViewModelTest {

    @Test
    public void deleteDataLinkConfirmedOnTheLogoutScreenWipesStoredCredentials() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertNotNull(Screens.welcome(activity));
            AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
            AuthFlowPresenter session = environment.edoAuthorizationFlow;
            CredentialStorage credentials = EntityConvertersKt.toAuthInfo(((AuthenticationKind) session.observer).managers);
            credentials.setCredentials(new TokenAndPhone("token-1", "+79990000000"));

            deleteDataThroughTheLogoutScreen(activity, environment, session);

            assertNull(credentials.getCredentials());
            assertNull(credentials.getIssuedTlsCertificateLabel());
            Screens.settle(20);
            // authorization starts over on its first step, the welcome screen
            assertEquals(SessionState.AUTHORIZATION, session.state);
            assertTrue(Screens.find(activity, AuthorizationFragment.class).surfaceHost().getSurfacedView() instanceof RegistrationView);
        }
    }

    @Test
    public void signedInUsersDataDeletionDeletesTheKeysOnTheServer() {
        ReplacementServer.start();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertNotNull(Screens.welcome(activity));
            Screens.signIn(activity, "79005550404");
            AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
            AuthFlowPresenter session = environment.edoAuthorizationFlow;

            deleteDataThroughTheLogoutScreen(activity, environment, session);

            assertTrue(ReplacementServer.keysDeleted("79005550404"));
            assertNull(new CredentialStorage(environment.credentialManager).getTlsCertificate());
            Screens.settle(20);
            assertTrue(Screens.find(activity, AuthorizationFragment.class).surfaceHost().getSurfacedView() instanceof RegistrationView);
        }
    }

    @Test
    public void profilesDeleteDataRowReachesTheSameLogout() throws Exception {
        ReplacementServer.start();
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            String phone = EsiaRegistrationTest.register(controller);
            AppEnvironment environment = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure;
            // The profile, from the services' icon; its "Удалить данные" row and the confirmation.
            ProfileView profile = Screens.profile(activity);
            profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            profile.layout(0, 0, 1080, 20000);
            View row = Screens.text(profile, "Удалить данные");
            while (row.getParent() != profile) {
                row = (View) row.getParent();
            }
            row.performClick();
            confirm(activity);

            deleteDataOnTheLogoutScreen(activity, environment.edoAuthorizationFlow);

            assertTrue(ReplacementServer.keysDeleted(phone));
            Screens.settle(20);
            assertTrue(Screens.find(activity, AuthorizationFragment.class).surfaceHost().getSurfacedView() instanceof RegistrationView);
        }
    }

    /** The "deletedata" link opens the logout screen; its button and the confirmation delete the data. */
    private static void deleteDataThroughTheLogoutScreen(MainActivity activity, AppEnvironment environment, AuthFlowPresenter session) {
        environment.networkState.handleDeeplink("goskey://?action=deletedata", false);
        deleteDataOnTheLogoutScreen(activity, session);
    }

    /** The logout screen's button and the confirmation delete the data. */
    private static void deleteDataOnTheLogoutScreen(MainActivity activity, AuthFlowPresenter session) {
        Screens.settle(10);
        assertEquals(SessionState.LOGOUT, session.state);
        LogoutFragment logout = Screens.find(activity, LogoutFragment.class);
        LogoutView confirmation = (LogoutView) logout.surfaceHost().getSurfacedView();
        assertEquals("Данные приложения будут удалены с этого устройства", confirmation.getWarning());
        confirmation.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        confirmation.layout(0, 0, 1080, 2000);
        // the label sits in the button that takes the click
        ((View) Screens.text(confirmation, "Удалить данные").getParent()).performClick();
        confirm(activity);
        for (int i = 0; i < 100 && session.state == SessionState.LOGOUT; i++) {
            Screens.settle(1);
        }
    }

    /** Confirms the deletion in the dialog that asks. */
    private static void confirm(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DeleteCertificatesDialogFragment ask = Screens.find(activity, DeleteCertificatesDialogFragment.class);
        ((AlertDialog) ask.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog goes once it has answered
        Screens.await(() -> Screens.find(activity, DeleteCertificatesDialogFragment.class) == null, 10);
    }
}
