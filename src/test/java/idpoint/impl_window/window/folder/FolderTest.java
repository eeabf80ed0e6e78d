package idpoint.impl_window.window.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.MainInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.core.AppEnvironment;
import app.crypto4.StorageWrapper;
import app.data.ListState;
import app.data.ListStateDescription;
import app.document2.WorkflowsEntity;
import app.folder.FolderFragment;
import idpoint.application.MainActivity;
import idpoint.application.MainApplication;
import idpoint.application.Screens;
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
            Screens.push(activity, new WorkflowsEntity(7));
            Screens.elapse(10, Duration.ofMillis(100));

            FolderFragment folder = Screens.find(activity, FolderFragment.class);
            assertNotNull(folder);
            assertEquals("Поставки", folder.getTitle());
            FolderViewModel model = folder.getViewModel();
            assertEquals("Поставки", model.getUnionTitle().getValue());
            assertEquals(ListState.SUBLOADING, ((ListStateDescription) model.getWorkflowListState().getValue()).state);
        }
    }
}
