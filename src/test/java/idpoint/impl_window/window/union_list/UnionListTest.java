package idpoint.impl_window.window.union_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback2.EntityHolder;
import app.document2.UnionsEntity;
import app.observer.UnionListFragment;
import app.ui.title.UnionListView;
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
 * The services (unions) screen of a signed-in user: the groups of the workflows that organisations sent them (the
 * replacement server's input, stubs/standin/server/workflows) load from the server and become its rows, the group
 * of the latest workflow first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionListTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void theServersGroupsBecomeTheListRows() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.signIn(activity, "79001110001");
            Screens.push(activity, UnionsEntity.INSTANCE);
            UnionListFragment unions = Screens.find(activity, UnionListFragment.class);
            assertNotNull(unions);
            UnionListView list = (UnionListView) Screens.view(unions.requireView(), UnionListView.class::isInstance);

            for (int i = 0; i < 300 && (list.getUnions() == null || list.getUnions().size() < 2); i++) {
                Screens.settle(1);
            }
            List<String> rows = new ArrayList<>();
            for (EntityHolder row : list.getUnions()) rows.add(row.entity.handle + " " + row.entity.title);
            assertEquals(Arrays.asList("7 Supplier LLC", "3 City bank"), rows);
        }
    }
}
