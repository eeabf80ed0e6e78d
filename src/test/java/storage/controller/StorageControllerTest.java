/*
 * Each test opens the storage database file in the app's files folder, builds a StorageController
 * over it with one transaction helper per area, and closes the database afterwards. Contractors
 * are saved into the FRIEND list through the controller and read back through the DAO, and the
 * assertions compare the DAO's list order. The cleaner is run through DispatchLambda with a
 * storage event.
 */
package storage.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.SignerRole;
import android.content.Context;

import androidx.room.Room;

import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoRoleType;
import app.password2.DispatchLambda;
import app.util5.MiscUtils;
import app.workflow4.Contractor;
import app.workflow4.ContractorDao;

import idpoint.datasource_storage.database.Database;

import maintenance.DatabaseCleaner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import storage.ContractorStorageTransactions;
import storage.StorageEvent;
import storage.UnionStorageTransactions;
import storage.WorkflowStorageTransactions;

/** The app's storage database, written through StorageController and pruned by its cleaner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageControllerTest {
    private Database database;
    private StorageController controller;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // Opened as app.flow.ResourceWrapper opens the storage file; the controller as ResultTask makes it.
        database = Room.databaseBuilder(context, Database.class,
                new File(context.getFilesDir(), "idpointstorage.sqlite").getPath()).allowMainThreadQueries().build();
        controller = new StorageController(database, new ContractorStorageTransactions(database),
                new UnionStorageTransactions(database), new WorkflowStorageTransactions(database));
    }

    @After
    public void close() {
        database.close();
    }

    /**
     * Every contractor is ACTIVE from time 1000 and is named "Name " plus its id, which the
     * assertions check.
     */
    private static EdoContractorWithMainInfo contractor(String id) {
        return new EdoContractorWithMainInfo(id, new EdoContractorMainInfo(
                new EdoContractorDatedStatus(EdoContractorStatus.ACTIVE, 1000L), SignerRole.LEGAL_ENTITY,
                "Name " + id, "inn", "kpp", "ogrn"));
    }

    /**
     * Ids come in the order the DAO returns the FRIEND list, and the tests expect that order to
     * follow the order of the saved lists.
     */
    private List<String> friendIds() {
        List<String> ids = new ArrayList<>();
        for (Contractor c : database.getContractorDao().getContractors(EdoRoleType.FRIEND)) {
            ids.add(c.id);
        }
        return ids;
    }

    @Test
    public void storesContractorsAndTheCleanerDropsThoseInNoCategory() {
        ContractorDao dao = database.getContractorDao();
        // A last argument of false replaces the FRIEND list; true, used below, appends to it.
        controller.saveContractors(Arrays.asList(contractor("a"), contractor("b")), EdoRoleType.FRIEND, false);
        MiscUtils.getOrCreateContractor("c", dao); // stored, but listed in no category

        Contractor a = dao.getContractor("a");
        assertEquals("Name a", a.name);
        assertEquals(EdoContractorStatus.ACTIVE, a.status);
        assertEquals(Long.valueOf(1000L), a.statusTime);
        assertEquals(Arrays.asList("a", "b"), friendIds());
        assertNotNull(dao.getContractor("c"));

        // An event with no ids. After it, the contractor kept in no list is gone while the listed
        // friends remain.
        new DispatchLambda(3, new DatabaseCleaner(database)).invoke(new StorageEvent(Collections.<String>emptySet()));

        assertNull(dao.getContractor("c"));
        assertEquals(Arrays.asList("a", "b"), friendIds());
    }

    @Test
    public void appendContinuesTheListAndAFullReloadDropsUnlistedItems() {
        controller.saveContractors(Arrays.asList(contractor("a"), contractor("b")), EdoRoleType.FRIEND, false);
        controller.saveContractors(Collections.singletonList(contractor("c")), EdoRoleType.FRIEND, true);
        // c is appended after a and b.
        assertEquals(Arrays.asList("a", "b", "c"), friendIds());

        controller.saveContractors(Arrays.asList(contractor("c"), contractor("a")), EdoRoleType.FRIEND, false);
        // The reload leaves only c and a, in the new order; b is no longer listed.
        assertEquals(Arrays.asList("c", "a"), friendIds());
    }
}
