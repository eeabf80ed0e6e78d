package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.TokenAndPhone;
import android.content.Intent;

import java.util.Collections;

import app.callbacks2.InfrastructureWrapper;
import app.chain.WorkflowRunner;
import app.checkout.CardStorage;
import app.core.InfrastructureManagers;
import app.session5.DeeplinkHandler;
import app.util5.EntityConvertersKt;
import host.FragmentHost;
import session.lifecycle.SessionLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * A registered user's app started by a link (a push's "deeplink" extra) before the session is
 * ready keeps the link queued, and opens its screen once the authorization sets the session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PendingLinkTest {

    @Test
    public void linkBeforeTheSessionOpensOnceItIsReady() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        DeeplinkHandler links = application.trustCryptoApplication.infrastructure.networkState;
        InfrastructureManagers managers = InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure).managers;
        // a registered user
        CardStorage lifecycle = EntityConvertersKt.toScheduleInfo(managers).lifecycleManager;
        lifecycle.setRegistered(true);
        lifecycle.setOnboardingShown(true);
        Intent intent = new Intent(application, MainActivity.class).putExtra("deeplink", "goskey://workflow/7");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            Screens.settle(5);
            assertEquals(Collections.singletonList("goskey://workflow/7"), links.pendingDeeplinks);
            assertNull(Screens.find(controller.get(), FragmentHost.class));

            // the authorization's last step sets the app's credentials
            EntityConvertersKt.toSourceInfo(managers).updateInstallation(new TokenAndPhone("5f0c8a2e9d1b4c7a", "79001234567"));
            Screens.settle(20);
            assertEquals(Collections.emptyList(), links.pendingDeeplinks);
            FragmentHost screen = Screens.find(controller.get(), FragmentHost.class);
            assertNotNull(screen);
            assertEquals(7, ((WorkflowRunner) ((SessionLifecycle) screen.getViewModel().getPresenter()).delegate).workflowId);
        }
    }
}
