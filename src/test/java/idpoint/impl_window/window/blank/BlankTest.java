package idpoint.impl_window.window.blank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document2.StickerWithTitle;
import auth.action.Blank;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import standin.server.ReplacementServer;
import window.BlankFragment;

/**
 * A task with nothing for the user to do (a blank), which no list opens, reached by the organisation's link to it
 * (a push's "deeplink", goskey://workflow/{id}): the app fetches the workflow from the server to learn its type, and
 * the blank's screen takes over, showing the task's state and its service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlankTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void linkedTaskOpensOnItsScreen() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                // A user registered through the app's screens, whose main scene shows its services.
                String phone = EsiaRegistrationTest.register(controller);

                controller.newIntent(new Intent(activity, MainActivity.class)
                        .putExtra("deeplink", "goskey://workflow/" + ReplacementServer.workflow(phone, "Card application")));
                Screens.await(() -> Screens.find(activity, BlankFragment.class) != null, 30);
                // The services reloaded after the link keep the screens it opened.
                Screens.settle(50);
                BlankFragment blank = Screens.find(activity, BlankFragment.class);
                assertNotNull(blank);
                BlankViewModel model = blank.getViewModel();
                Screens.await(() -> model.getWorkflowGroup().getValue() != null, 30);
                assertEquals("active", ((StickerWithTitle) model.getWorkflowMessage().getValue()).title);
                assertEquals("City bank", model.getWorkflowGroup().getValue());
                assertEquals(new Blank("Card application", "active"), model.getBlankStep().getValue());
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
