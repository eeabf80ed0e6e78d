package idpoint.impl_window.window.union_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.MainInfo;
import android.app.UnionWithActiveWorkflow;
import android.app.UnionWithMainInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback2.EntityHolder;
import app.callbacks2.AuthenticationKind;
import app.document2.UnionsEntity;
import app.mapper.ScreenFactory;
import app.observer.UnionListFragment;
import app.presenter.NavigationFragment;
import app.ui.title.UnionListView;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import registration.WorkflowDatabaseTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The services (unions) screen, opened as the app opens a scene's screen: unions stored while it
 * is shown (as a page fetched from the server stores them) become its rows, in list order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionListTest {

    @Test
    public void storedUnionsBecomeTheListRows() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) screen = fragment;
            }
            CommonUtils.findHostFragment(screen).pushFragment(ScreenFactory.createScreen(UnionsEntity.INSTANCE, false));
            shadowOf(Looper.getMainLooper()).idle();
            UnionListFragment unions = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment instanceof UnionListFragment) unions = (UnionListFragment) fragment;
            }
            assertNotNull(unions);
            UnionListView list = find(unions.requireView());

            MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
            AuthenticationKind assembler = (AuthenticationKind) application.trustCryptoApplication.infrastructure.edoAuthorizationFlow.observer;
            List<UnionWithActiveWorkflow> page = Arrays.asList(
                    new UnionWithActiveWorkflow(new UnionWithMainInfo(7, new MainInfo("Taxes", 2000L)), null),
                    new UnionWithActiveWorkflow(new UnionWithMainInfo(3, new MainInfo("Bank", 1000L)), null));
            assembler.managers.storage.awaitResult(new WorkflowDatabaseTask(page, 0, 2));
            for (int i = 0; i < 100 && (list.getUnions() == null || list.getUnions().isEmpty()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> rows = new ArrayList<>();
            for (EntityHolder row : list.getUnions()) rows.add(row.entity.handle + " " + row.entity.title);
            assertEquals(Arrays.asList("7 Taxes", "3 Bank"), rows);
        }
    }

    private static UnionListView find(View view) {
        if (view instanceof UnionListView) return (UnionListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                UnionListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Fragment> allFragments(FragmentManager manager) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            found.add(fragment);
            found.addAll(allFragments(fragment.getChildFragmentManager()));
        }
        return found;
    }
}
