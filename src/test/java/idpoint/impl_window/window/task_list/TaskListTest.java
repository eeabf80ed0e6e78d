package idpoint.impl_window.window.task_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import tasklist.observers.TasksFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The plain task list, which a user whose tasks all come from one service lands on: registered through the app's
 * screens on a server whose workflows (stubs/standin/server/workflows) are all the city bank's, the user sees the
 * server's tasks under the service's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer("workflows.json", "\"group\": {\"id\": 7, \"title\": \"Supplier LLC\"}",
                "\"group\": {\"id\": 3, \"title\": \"City bank\"}");
    }

    @Test
    public void aUserOfOneServiceSeesItsTasksInThePlainList() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            EsiaRegistrationTest.certificate(controller);
            // The registration ends on the main scene: for this user, the plain list of the service's tasks.
            TasksFragment tasks = await(() -> Screens.find(activity, TasksFragment.class));
            List<?> rows = await(() -> {
                List<?> shown = (List<?>) tasks.getViewModel().getWorkflowList().getValue();
                return shown != null && shown.size() == 8 ? shown : null;
            });
            assertNotNull(rows);
            assertEquals("City bank", tasks.getTitle());
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Lets the app run (its clock moving on as it does for the user) until value gives non-null, at most 30 seconds. */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 600 && value.get() == null; i++) {
            Screens.elapse(1, Duration.ofMillis(50));
        }
        return value.get();
    }
}
