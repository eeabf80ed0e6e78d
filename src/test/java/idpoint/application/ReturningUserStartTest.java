package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.TokenAndPhone;
import android.view.View;

import app.callbacks2.InfrastructureWrapper;
import app.checkout.CardStorage;
import app.core.InfrastructureManagers;
import app.onboarding.BootstrapFragment;
import app.ui.warning.RepairWarningView;
import app.util5.EntityConvertersKt;
import auth.change.EnvironmentChecker;
import authstate.Progress;
import environment.HashFailure;
import onboarding.OnboardingBootstrap;
import onboarding.OnboardingStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user who registered before (token, phone and registration code stored, onboarding shown)
 * starts the app as StartTest starts it: the bootstrap skips the welcome screen and checks the
 * environment checksum. The native engine is a stand-in, so the checksum cannot be taken here:
 * the check ends on its failure screen, whose retry button runs the check again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturningUserStartTest {

    @Test
    public void returningUserSkipsTheWelcomeAndEndsOnTheEnvironmentCheckFailure() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        InfrastructureManagers managers = InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure).managers;
        EntityConvertersKt.toAuthInfo(managers).setCredentials(new TokenAndPhone("5f0c8a2e9d1b4c7a", "79001234567"));
        CardStorage lifecycle = EntityConvertersKt.toScheduleInfo(managers).lifecycleManager;
        lifecycle.storeBytes(new byte[] {1, 2, 3, 4});
        lifecycle.setOnboardingShown(true);

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.settle(20);
            EnvironmentChecker checker = ((OnboardingBootstrap) Screens.find(controller.get(), BootstrapFragment.class)
                    .getBootstrapViewModel().entryState).delegate;
            assertEquals(OnboardingStep.SYSTEM_HASH_CALCULATING_FAILED, checker.stage);
            assertSame(HashFailure.INSTANCE, checker.state);
            View root = controller.get().getWindow().getDecorView();
            RepairWarningView failure = (RepairWarningView) Screens.view(root, RepairWarningView.class::isInstance);
            assertEquals("Не удалось выполнить проверку системы", failure.getWarning());

            // the retry label sits in the button that takes the click
            View retry = Screens.text(failure, "Еще раз");
            ((View) retry.getParent()).performClick();
            assertEquals(OnboardingStep.SYSTEM_HASH_CALCULATING, checker.stage);
            assertSame(Progress.INSTANCE, checker.state);
            Screens.settle(20);
            assertEquals(OnboardingStep.SYSTEM_HASH_CALCULATING_FAILED, checker.stage);
        }
    }
}
