package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.auth.flow.AuthFlowPresenter;
import app.callbacks2.AuthenticationKind;
import app.dialog2.SurfaceWindowFragment;
import app.document2.AuthRequirement;
import app.session5.SessionAction;
import app.session5.SessionState;
import app.session5.StepHandler;
import app.edo.auth.EdoAuthorizationFragment;
import app.util5.EntityConvertersKt;
import develop.DevelopView;
import develop.MessageDialog;
import idpoint.impl_window.window.develop.DevelopFragment;
import idpoint.impl_window.window.identification.IdentificationFragment;
import idpoint.impl_window.window.password_update.PasswordUpdateFragment;
import recovery.RecoveryScreen;
import ui.passwordrecovery.PasswordRecoveryFragment;
import ui.unauthorization.EdoUnauthorizationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each session state opens its own entry screen over the scene, showing its first step: once the
 * authorization ends (the server's answer, stood in for by storing the credentials), identification
 * starts; what it reports next opens registration recovery, a password change or a password
 * recovery; once identified, the EDO login starts, and the service screen's row ends it. Started
 * as StartTest starts the app, from the welcome screen's continue button. (Registration:
 * RegistrationWizardTest; logout: LogoutViewModelTest.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryScreensTest {

    @Test
    public void eachSessionStateShowsItsEntryScreen() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AuthFlowPresenter session = Screens.authorize(activity);
            new SessionAction(session, 3).invoke();
            // the screen comes up before identification's first answer (taken on the main thread later) is run
            Screens.commit(activity.getSupportFragmentManager());
            assertEquals(SessionState.IDENTIFICATION, session.state);
            IdentificationFragment identification = Screens.find(activity, IdentificationFragment.class);
            assertTrue(identification.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
            assertNotNull(identification.surfaceHost().getSurfacedView());

            identified(activity, session, AuthRequirement.NEEDS_RECOVERY_REGISTRATION, RecoveryScreen.class, SessionState.REGISTRATION_RECOVERY);
            identified(activity, session, AuthRequirement.NEEDS_CHANGE_PASSWORD, PasswordUpdateFragment.class, SessionState.PASSWORD_CHANGE);
            identified(activity, session, AuthRequirement.NEEDS_RECOVERY_PASSWORD, PasswordRecoveryFragment.class, SessionState.PASSWORD_RECOVERY);

            // identified, the session is regular; with no EDO login stored, the EDO login starts as the app's actions start it
            session.startIdentification(false);
            new StepHandler(session, 0).invoke(null);
            EntityConvertersKt.toDefaults(((AuthenticationKind) session.observer).managers).setEdoCredentials(null);
            assertTrue(session.tryStartEdoAuthorization());
            shown(activity, session, EdoAuthorizationFragment.class, SessionState.EDO_AUTHORIZATION);

            // identified again; the service screen's EDO logout row ends the EDO login on its own screen
            session.startIdentification(false);
            new StepHandler(session, 0).invoke(null);
            Screens.push(activity, new DevelopFragment());
            DevelopView develop = Screens.find(activity, DevelopFragment.class).getDevelopView();
            develop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            develop.layout(0, 0, 1080, 20000);
            // rows follow a leading separator
            develop.findViewHolderForAdapterPosition(MessageDialog.EDO_LOGOUT.ordinal() + 1).itemView.performClick();
            Screens.commit(activity.getSupportFragmentManager());
            assertEquals(SessionState.EDO_UNAUTHORIZATION, session.state);
            assertNotNull(Screens.text(Screens.find(activity, EdoUnauthorizationFragment.class).requireView(), "Выход"));
        }
    }

    /** Identification starts again and reports what it found, as its result handler does. */
    private static void identified(MainActivity activity, AuthFlowPresenter session, AuthRequirement result, Class<? extends SurfaceWindowFragment> type, SessionState state) {
        session.startIdentification(false);
        new StepHandler(session, 0).invoke(result);
        shown(activity, session, type, state);
    }

    private static void shown(MainActivity activity, AuthFlowPresenter session, Class<? extends SurfaceWindowFragment> type, SessionState state) {
        Screens.settle(10);
        assertEquals(state, session.state);
        SurfaceWindowFragment screen = Screens.find(activity, type);
        assertNotNull(type.getSimpleName(), screen);
        assertTrue(screen.isResumed() && screen.getView().isShown());
        assertNotNull(type.getSimpleName(), screen.surfaceHost().getSurfacedView());
    }
}
