package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.time.Duration;

import app.auth.flow.AuthFlowPresenter;
import app.authorization.certificate.CallCodeSheet;
import app.callbacks2.InfrastructureWrapper;
import app.checkout.CardStorage;
import app.core.InfrastructureManagers;
import app.observer.UnionListFragment;
import app.onboarding.BootstrapFragment;
import app.session5.SessionState;
import app.ui.title.UnionListView;
import app.util5.EntityConvertersKt;
import authorization.ui.AuthorizationFragment;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.identification.IdentificationFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.server.ReplacementServer;

/**
 * A user who registered before (credentials, key and certificate held, onboarding shown, registration done) starts
 * the app again: the bootstrap skips the welcome screen and keeps the environment checksum; no device code is stored,
 * so the activation registers the crypto module (requisites, the code the server sends to the phone, typed into the
 * code entry, checked with the server, the token), the account is checked, the push offer answered, and the
 * identification finds the token and the active TLS certificate: the entry screens close on the main scene, which,
 * the app in the foreground, shows in its first panel the services list of the workflows the server holds. A user
 * registered through the app's screens starts it again, a new process: the token is closed, the identification asks
 * for its password, refuses a wrong one and opens the token with the right one, on to the main scene.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturningUserStartTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void returningUserActivatesWithThePhoneCodeAndReachesTheMainScreen() {
        String phone = "79005550101";
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)) {
            MainActivity activity = controller.get();
            MainApplication application = (MainApplication) activity.getApplication();
            InfrastructureManagers managers = InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure).managers;
            CardStorage lifecycle = EntityConvertersKt.toScheduleInfo(managers).lifecycleManager;
            Screens.signIn(activity, phone);
            lifecycle.setOnboardingShown(true);
            lifecycle.setRegistrationConfirmed(true);
            lifecycle.setVerified(true);
            AuthFlowPresenter session = application.trustCryptoApplication.infrastructure.edoAuthorizationFlow;

            Screens.foreground();
            controller.setup();
            CallCodeSheet sheet = find(activity, CallCodeSheet.class);
            assertNotNull(lifecycle.getSystemHash());
            assertNull(Screens.find(activity, BootstrapFragment.class));
            assertNotNull(sheet);
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            sheet.layout(0, 0, 1080, 3000);
            EditText code = (EditText) Screens.view(sheet, EditText.class::isInstance);
            code.setText(ReplacementServer.lastCode(phone));
            code.onEditorAction(EditorInfo.IME_ACTION_DONE);

            // The push offer asks for the notifications permission; the user allows it.
            Screens.await(() -> shadowOf(activity).getLastRequestedPermission() != null, 20);
            ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity).grantPermissions(ask.requestedPermissions);
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            Screens.await(() -> session.state == SessionState.REGULAR, 20);

            assertEquals(SessionState.REGULAR, session.state);
            assertNotNull(lifecycle.getRegistrationCode());
            assertNull(Screens.find(activity, AuthorizationFragment.class));
            SceneFragment scene = Screens.find(activity, SceneFragment.class);
            assertTrue(scene.getView().isShown());
            // In the foreground the main scene's first panel shows the services (groups) of the server's workflows.
            Screens.await(() -> scene.getFirstNavigationFragment().getChildFragmentManager().findFragmentByTag("0") != null, 20);
            UnionListFragment unions = (UnionListFragment) scene.getFirstNavigationFragment().getChildFragmentManager().findFragmentByTag("0");
            UnionListView list = (UnionListView) Screens.view(unions.requireView(), UnionListView.class::isInstance);
            Screens.await(() -> list.getUnions() != null && list.getUnions().size() == 2, 30);
            assertEquals("Supplier LLC", list.getUnions().get(0).entity.title);
            assertTrue(list.isShown());
        }
        // The process lifecycle outlives the test: let it see the activity stop, so later tests
        // start in the background again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theTokensPasswordIsAskedAtTheNextStartAndOnlyTheRightOneOpensIt() throws Exception {
        // A user registered through the app's screens, whose password protects the token, starts the app again.
        try (ActivityController<MainActivity> controller = startsAgain(false)) {
            MainActivity activity = controller.get();
            AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
            // The token is closed with the new process: the identification asks for its password.
            Screens.await(() -> Screens.passwordPrompt(activity) != null, 30);
            Screens.enterPassword(Screens.passwordPrompt(activity), "Wrong-pass-1");
            Screens.await(() -> Screens.passwordPrompt(activity) != null && "Неверный пароль".equals(Screens.passwordPrompt(activity).getWarning()), 20);
            assertEquals("Неверный пароль", Screens.passwordPrompt(activity).getWarning());
            assertEquals(SessionState.IDENTIFICATION, session.state);
            // The password the user registered with opens the token, and the entry screens close on the main scene.
            Screens.enterPassword(Screens.passwordPrompt(activity), "Secret-pass-1");
            Screens.await(() -> session.state == SessionState.REGULAR && Screens.find(activity, SceneFragment.class) != null
                    && Screens.find(activity, SceneFragment.class).getView().isShown(), 30);
            assertEquals(SessionState.REGULAR, session.state);
            assertNull(Screens.find(activity, IdentificationFragment.class));
            assertTrue(Screens.find(activity, SceneFragment.class).getView().isShown());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anAccountTheServerNoLongerFindsIsConfirmedOnTheSignInPageAndTheStartGoesOn() throws Exception {
        // The server no longer finds the account: the account check leads to the sign-in service's page, whose code
        // confirms the client; the requisites, checked again, are found, and the identification opens the token.
        try (ActivityController<MainActivity> controller = startsAgain(true)) {
            MainActivity activity = controller.get();
            AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
            EsiaRegistrationTest.signInOnPage(activity);
            Screens.await(() -> Screens.passwordPrompt(activity) != null, 30);
            Screens.enterPassword(Screens.passwordPrompt(activity), "Secret-pass-1");
            Screens.await(() -> session.state == SessionState.REGULAR && Screens.find(activity, SceneFragment.class) != null
                    && Screens.find(activity, SceneFragment.class).getView().isShown(), 30);
            assertEquals(SessionState.REGULAR, session.state);
            assertTrue(Screens.find(activity, SceneFragment.class).getView().isShown());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A user registered through the app's screens starts it again, a new process; where accountLost, the server no
     * longer finds the account by then. Returns the new start's activity, set up.
     */
    private static ActivityController<MainActivity> startsAgain(boolean accountLost) throws Exception {
        Screens.foreground();
        String phone;
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            phone = EsiaRegistrationTest.register(controller);
        }
        Screens.elapse(1, Duration.ofSeconds(1));
        Screens.nextProcess();
        if (accountLost) {
            ReplacementServer.loseAccount(phone);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The view of the type under the activity's window, once it shows (at most about 20 seconds). */
    private static <T> T find(MainActivity activity, Class<T> type) {
        Screens.await(() -> Screens.view(activity.getWindow().getDecorView(), type::isInstance) != null, 20);
        return type.cast(Screens.view(activity.getWindow().getDecorView(), type::isInstance));
    }
}
