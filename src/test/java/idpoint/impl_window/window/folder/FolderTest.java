package idpoint.impl_window.window.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.MainInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.core.AppEnvironment;
import app.crypto4.StorageWrapper;
import app.data.ListState;
import app.data.ListStateDescription;
import app.document2.WorkflowsEntity;
import app.folder.FolderFragment;
import app.mapper.ScreenFactory;
import app.presenter.NavigationFragment;
import app.util5.CommonUtils;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.datasource_storage.database.Database;
import storage.ContractorStorageTransactions;
import storage.UnionStorageTransactions;
import storage.WorkflowStorageTransactions;
import storage.controller.StorageController;

/**
 * A folder (a stored union of the services list) opened as its row opens it: the screen takes its
 * title from the stored union and starts loading the union's tasks. The tasks wait for a server
 * session that this machine has not got, so the load stays in flight.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"iit.trustssl"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderTest {

    @Test
    public void folderShowsItsStoredUnionAndLoadsItsTasks() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            AppEnvironment environment = ((MainApplication) RuntimeEnvironment.getApplication()).trustCryptoApplication.infrastructure;
            Database database = (Database) ((StorageWrapper) environment.database.resource).storage.handle;
            // Stored as the services list stores a union it has loaded.
            new StorageController(database, new ContractorStorageTransactions(database), new UnionStorageTransactions(database),
                    new WorkflowStorageTransactions(database)).updateUnion(7, new MainInfo("Поставки", 1000L));
            Fragment screen = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment.getView() != null && fragment.getParentFragment() instanceof NavigationFragment) {
                    screen = fragment;
                }
            }
            CommonUtils.findHostFragment(screen).pushFragment(ScreenFactory.createScreen(new WorkflowsEntity(7), false));
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }

            FolderFragment folder = null;
            for (Fragment fragment : allFragments(activity.getSupportFragmentManager())) {
                if (fragment instanceof FolderFragment) {
                    folder = (FolderFragment) fragment;
                }
            }
            assertNotNull(folder);
            assertEquals("Поставки", folder.getTitle());
            FolderViewModel model = folder.getViewModel();
            assertEquals("Поставки", model.getUnionTitle().getValue());
            assertEquals(ListState.SUBLOADING, ((ListStateDescription) model.getWorkflowListState().getValue()).state);
        }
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
