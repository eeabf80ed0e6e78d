package idpoint.impl_window.window.union_list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback2.EntityHolder;
import app.observer.UnionListFragment;
import app.ui.title.UnionListView;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ReplacementServer;

/**
 * The services (unions) screen that a user registered through the app's screens lands on: the groups of the workflows
 * that organisations sent them (the replacement server's input, stubs/standin/server/workflows) load from the server
 * and become its rows, the group of the latest workflow first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionListTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void theServersGroupsBecomeTheListRows() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                EsiaRegistrationTest.register(controller);
                UnionListView list = (UnionListView) Screens.view(Screens.find(activity, UnionListFragment.class).requireView(),
                        UnionListView.class::isInstance);
                Screens.await(() -> list.getUnions() != null && list.getUnions().size() == 2, 20);
                List<String> rows = new ArrayList<>();
                for (EntityHolder row : list.getUnions()) rows.add(row.entity.handle + " " + row.entity.title);
                assertEquals(Arrays.asList("7 Supplier LLC", "3 City bank"), rows);
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
