package idpoint.impl_window.window.guide_browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Guide;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import java.time.Duration;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.ReplacementServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.guide.browsing.GuideBrowsingFragment;
import app.profile.CandidateState;
import app.profile.ProfileView;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

/**
 * The profile lists the guides the server answers; one tapped opens the guide screen, which asks the server for the
 * guide's document; the replacement server answers with its data file's text, which the screen
 * shows under the guide's own title once its loading ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideBrowsingTest {

    /** The text of the replacement server's data file stubs/standin/server/guides/signing.txt (below its name line). */
    private static final String GUIDE_TEXT = "Откройте задачу из списка, прочитайте документы и нажмите «Подписать». Приложение "
            + "попросит пароль от ключа и отправит подпись организации. Подписанная задача останется в списке с отметкой о завершении.";

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void guideFromTheProfileOpensWithTheServersText() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // A user registered through the app taps the profile's icon on the services' bar.
            EsiaRegistrationTest.register(controller);
            ProfileView profile = Screens.profile(activity);
            // The profile lists the server's guides (its data files, in name order) below its own rows.
            Screens.await(() -> !profile.getGuides().isEmpty(), 20);
            assertEquals(Arrays.asList(new Guide("registration", "Как зарегистрироваться", null),
                    new Guide("signing", "Как подписать документ", null)), profile.getGuides());
            Screens.row(profile, CandidateState.getEntries().size() + 1).performClick();

            GuideBrowsingFragment guide = null;
            for (int i = 0; i < 50 && (guide == null || Boolean.TRUE.equals(model(guide).getGuideIsLoading().getValue())); i++) {
                Screens.elapse(1, Duration.ofMillis(100));
                guide = Screens.find(activity, GuideBrowsingFragment.class);
            }

            assertNotNull(guide);
            assertTrue(guide.isAdded());
            assertEquals("Как подписать документ", guide.getTitle());
            boolean requested = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SecureTransport")) {
                requested |= item.msg.contains("Request begin GET: ") && item.msg.endsWith("/document/signing");
            }
            assertTrue(requested);
            assertFalse(model(guide).getGuideIsLoading().getValue());
            assertEquals(GUIDE_TEXT, model(guide).getGuideText().getValue());
        }
        // The process lifecycle outlives the test: let it see the activity stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The screen's own view model (already made by the screen, so the provider hands it back). */
    private static GuideBrowsingViewModel model(GuideBrowsingFragment fragment) {
        return new ViewModelProvider(fragment).get(GuideBrowsingViewModel.class);
    }
}
