package idpoint.impl_window.window.union_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.MainInfo;
import android.app.UnionWithActiveWorkflow;
import android.app.UnionWithMainInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback2.EntityHolder;
import app.callbacks2.AuthenticationKind;
import app.document2.UnionsEntity;
import app.observer.UnionListFragment;
import app.ui.title.UnionListView;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
import registration.WorkflowDatabaseTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The services (unions) screen, opened as the app opens a scene's screen: unions stored while it
 * is shown (as a page fetched from the server stores them) become its rows, in list order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionListTest {

    @Test
    public void storedUnionsBecomeTheListRows() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Screens.push(activity, UnionsEntity.INSTANCE);
            UnionListFragment unions = Screens.find(activity, UnionListFragment.class);
            assertNotNull(unions);
            UnionListView list = (UnionListView) Screens.view(unions.requireView(), UnionListView.class::isInstance);

            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            AuthenticationKind assembler = (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer;
            List<UnionWithActiveWorkflow> page = Arrays.asList(
                    new UnionWithActiveWorkflow(new UnionWithMainInfo(7, new MainInfo("Taxes", 2000L)), null),
                    new UnionWithActiveWorkflow(new UnionWithMainInfo(3, new MainInfo("Bank", 1000L)), null));
            assembler.managers.storage.awaitResult(new WorkflowDatabaseTask(page, 0, 2));
            for (int i = 0; i < 100 && (list.getUnions() == null || list.getUnions().isEmpty()); i++) {
                Screens.settle(1);
            }
            List<String> rows = new ArrayList<>();
            for (EntityHolder row : list.getUnions()) rows.add(row.entity.handle + " " + row.entity.title);
            assertEquals(Arrays.asList("7 Taxes", "3 Bank"), rows);
        }
    }
}
