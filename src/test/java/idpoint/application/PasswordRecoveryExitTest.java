package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import app.auth.flow.AuthFlowPresenter;
import app.document2.AuthRequirement;
import app.events.ActionTextItem;
import app.recovery.InterruptDialogFragment;
import app.session5.SessionAction;
import app.session5.SessionState;
import app.session5.StepHandler;
import ui.passwordrecovery.PasswordRecoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Password recovery, opened as identification's answer (the server's) asks for it, is left from
 * its screen's interrupt item: the screen shows the interruption, the crypto session is closed, the
 * token's backup is put back, and the recovery's scene closes on the authorization.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordRecoveryExitTest {

    @Test
    public void leavingTheRecoveryRestoresAndClosesIt() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AuthFlowPresenter session = Screens.authorize(activity);
            new SessionAction(session, 3).a();
            Screens.commit(activity.getSupportFragmentManager());
            // identification answers that the password is to be recovered
            new StepHandler(session, 0).invoke(AuthRequirement.NEEDS_RECOVERY_PASSWORD);
            Screens.settle(10);
            assertEquals(SessionState.PASSWORD_RECOVERY, session.state);
            PasswordRecoveryFragment recovery = Screens.find(activity, PasswordRecoveryFragment.class);
            assertNotNull(recovery);
            // the screen's interrupt item asks, and the user confirms
            ((ActionTextItem) recovery.getActionItem()).action.invoke();
            Screens.settle(2);
            InterruptDialogFragment ask = Screens.find(activity, InterruptDialogFragment.class);
            ((AlertDialog) ask.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.settle(10);
            assertEquals(SessionState.PASSWORD_RECOVERY, session.state);
            assertNotNull(Screens.text(recovery.requireView(), "Прерывание восстановления пароля"));

            // the token's backup is put back after its pause, then the recovery's scene closes
            Screens.elapse(20, Duration.ofSeconds(1));
            Screens.settle(10);
            assertEquals(SessionState.AUTHORIZATION, session.state);
            assertNull(Screens.find(activity, PasswordRecoveryFragment.class));
        }
    }
}
