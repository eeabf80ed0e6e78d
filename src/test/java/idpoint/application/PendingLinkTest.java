package idpoint.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import app.callbacks2.InfrastructureWrapper;
import app.core.InfrastructureManagers;
import app.document2.WorkflowsEntity;
import app.folder.FolderFragment;
import app.pager.PagerView;
import app.session5.DeeplinkHandler;
import app.util5.EntityConvertersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ReplacementServer;

/**
 * A new user's app started by a link to a group (a push's "deeplink" extra) while the onboarding shows, before any
 * session, keeps the link queued; once the user is registered and the services report the scene's configuration
 * (the services as a level of their own, where a group's folder may show), the link opens the group's folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PendingLinkTest {

    @Test
    public void groupLinkDuringTheOnboardingOpensItsFolderOnceRegistered() {
        ReplacementServer.start();
        Screens.foreground();
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        DeeplinkHandler links = application.trustCryptoApplication.infrastructure.networkState;
        Intent intent = new Intent(application, MainActivity.class).putExtra("deeplink", "goskey://group/3");
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup()) {
            MainActivity activity = controller.get();
            Screens.settle(5);
            assertNotNull(Screens.view(activity.getWindow().getDecorView(), PagerView.class::isInstance));
            assertEquals(Collections.singletonList("goskey://group/3"), links.pendingDeeplinks);

            // The registration leaves the user registered and signed in, with the certificate.
            InfrastructureManagers managers = InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure).managers;
            EntityConvertersKt.toScheduleInfo(managers).lifecycleManager.setRegistered(true);
            Screens.signIn(activity, "79001110004");
            Screens.await(() -> Screens.find(activity, FolderFragment.class) != null, 30);
            FolderFragment folder = Screens.find(activity, FolderFragment.class);
            assertNotNull(folder);
            assertEquals(3, ((WorkflowsEntity) folder.getState().snapshot()).handle);
            assertEquals(Collections.emptyList(), links.pendingDeeplinks);
        }
        // The process lifecycle outlives the test: let it see the activity stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
