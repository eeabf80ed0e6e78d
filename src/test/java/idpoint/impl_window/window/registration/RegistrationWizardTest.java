package idpoint.impl_window.window.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Wizard;
import android.app.WorkflowsWithWizard;

import java.util.Collections;

import androidx.fragment.app.Fragment;

import app.auth.flow.AuthFlowPresenter;
import app.cache.RequestUtils;
import app.document2.AuthRequirement;
import app.session5.SessionAction;
import app.session5.SessionState;
import app.session5.StepHandler;
import auth.state2.InitialState;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new user, once authorized (the server's answer stood in for by storing the credentials), is
 * identified as not registered: the registration flow is built and its wizard shows its first step,
 * where it waits for the server's registration state; a workflow's screen in the wizard hands on its chain.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationWizardTest {

    @Test
    public void unregisteredUserReachesTheWizardsFirstStep() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            RegistrationFragment wizard = wizard(activity);
            AuthFlowPresenter session = ((MainApplication) activity.getApplication()).trustCryptoApplication.infrastructure.edoAuthorizationFlow;
            assertEquals(SessionState.REGISTRATION, session.state);
            // the flow's first step, shown until the server's answers (taken on the main thread later) move it on
            assertEquals(InitialState.INSTANCE, wizard.getRegistrationViewModel().getRegistrationStep().getValue());
            assertNotNull(wizard.getRegistrationViewModel().getRegistrationWizard().getValue());
            assertNotNull(Screens.text(wizard.surfaceHost().getSurfacedView(), "Загрузка данных"));
        }
    }

    /** A workflow's screen shown in the wizard hands on its workflow's chain: the wizard takes the chain's wizard. */
    @Test
    public void aWorkflowScreenInTheWizardHandsOnItsChain() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RegistrationFragment wizard = wizard(controller.get());
            Fragment screen = new Fragment();
            wizard.getChildFragmentManager().beginTransaction().add(screen, "step").commitNow();
            RequestUtils.saveWorkflowsWithWizard(screen, new WorkflowsWithWizard(Collections.emptyList(),
                    new Wizard("Регистрация завершена", Collections.emptyList())));
            assertEquals("Регистрация завершена", wizard.getRegistrationViewModel().getRegistrationWizard().getValue().finalTitle);
        }
    }

    /** A new user once authorized (the credentials stored): identification finds them unregistered; the wizard. */
    private static RegistrationFragment wizard(MainActivity activity) {
        AuthFlowPresenter session = Screens.authorize(activity);
        new SessionAction(session, 3).invoke();
        // identification reports what it finds for a new user
        new StepHandler(session, 0).invoke(AuthRequirement.NEEDS_REGISTER);
        Screens.commit(activity.getSupportFragmentManager());
        return Screens.find(activity, RegistrationFragment.class);
    }
}
