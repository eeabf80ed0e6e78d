package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.TokenAndPhone;

import app.callbacks2.InfrastructureWrapper;
import app.checkout.CardStorage;
import app.core.InfrastructureManagers;
import app.onboarding.BootstrapFragment;
import app.util5.EntityConvertersKt;
import authorization.ui.AuthorizationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A user who registered before (token, phone and registration code stored, onboarding shown)
 * starts the app as StartTest starts it: the bootstrap skips the welcome screen and takes the
 * environment checksum on the engine's session. With none stored before, it becomes the baseline
 * (stored), the bootstrap is done, and the authorization takes over at the device's activation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReturningUserStartTest {

    @Test
    public void returningUserSkipsTheWelcomeAndPassesTheEnvironmentCheckToTheActivation() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        InfrastructureManagers managers = InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure).managers;
        EntityConvertersKt.toAuthInfo(managers).setCredentials(new TokenAndPhone("5f0c8a2e9d1b4c7a", "79001234567"));
        CardStorage lifecycle = EntityConvertersKt.toScheduleInfo(managers).lifecycleManager;
        lifecycle.storeBytes(new byte[] {1, 2, 3, 4});
        lifecycle.setOnboardingShown(true);

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Screens.settle(20);
            assertNotNull(lifecycle.getSystemHash());
            assertNull(Screens.find(controller.get(), BootstrapFragment.class));
            AuthorizationFragment authorization = Screens.find(controller.get(), AuthorizationFragment.class);
            assertEquals("Activation(substep=InitialSubstep)",
                    String.valueOf(authorization.getViewModel().getAuthorizationStep().getValue()));
        }
    }
}
