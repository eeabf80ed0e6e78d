package idpoint.impl_window.window.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.task.status.RegistrationFragment2;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.signature.SignatureTest;
import standin.server.ReplacementServer;
import state.ExternalActivity;
import state.Idle;
import state.Result;

/**
 * A task done in another service, reached as a user registered through the app's screens reaches it, its service's folder and then the task tapped: the
 * screen fetches the task from the server and shows the other service's page that the server names, with the task's
 * state; "retry" is for a failed step only and changes nothing meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExternalTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void tappedTaskShowsTheOtherServicesPage() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                EsiaRegistrationTest.register(controller);
                RegistrationFragment2 external = SignatureTest.open(activity, "City bank", "Insurance registration", RegistrationFragment2.class);
                assertNotNull(external);
                ExternalViewModel model = external.getViewModel();
                Screens.await(() -> model.getExternalStep().getValue() instanceof ExternalActivity, 30);
                Result step = model.getExternalStep().getValue();
                assertEquals("https://insurance.example/apply", ((ExternalActivity) step).activity.link);
                assertEquals("processing-external-activity", model.getWorkflowMessage().getValue().title);

                model.externalCommand(Idle.second);
                Screens.settle(20);
                assertSame(step, model.getExternalStep().getValue());
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
