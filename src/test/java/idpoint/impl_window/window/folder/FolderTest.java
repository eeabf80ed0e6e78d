package idpoint.impl_window.window.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.callback2.EntityHolder;
import app.callback2.PresentedEntity;
import app.folder.FolderFragment;
import app.observer.UnionListFragment;
import app.signing.actions.DocumentsFragment;
import app.ui.title.UnionListView;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import standin.server.ReplacementServer;

/**
 * A service's folder, reached as a user registered through the app's screens reaches it: its row on the services list tapped, the folder shows the
 * service's title and the tasks the server holds in that group; a signing task tapped opens on its signing screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void tappedServiceShowsItsTasksAndATaskItsDocuments() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            EsiaRegistrationTest.register(controller);
            UnionListView unions = (UnionListView) Screens.view(Screens.find(activity, UnionListFragment.class).requireView(),
                    UnionListView.class::isInstance);
            Screens.await(() -> unions.getUnions() != null && unions.getUnions().size() == 2, 10);
            int supplier = 0;
            for (EntityHolder row : unions.getUnions()) {
                if (!row.entity.title.equals("Supplier LLC")) supplier++;
                else break;
            }
            Screens.tap(unions, supplier);

            FolderFragment folder = Screens.find(activity, FolderFragment.class);
            assertNotNull(folder);
            assertEquals("Supplier LLC", folder.getTitle());
            Screens.await(() -> folder.workflowsView.getTasks().size() == 2, 10);
            List<String> tasks = new ArrayList<>();
            for (Object task : folder.workflowsView.getTasks()) tasks.add(((PresentedEntity) task).entity.title);
            assertEquals(Arrays.asList("Supply contract No. 17", "Delivery act No. 3"), tasks);

            Screens.tap(folder.workflowsView, 1);
            DocumentsFragment signing = Screens.find(activity, DocumentsFragment.class);
            assertNotNull(signing);
            assertTrue(signing.isAdded());
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
