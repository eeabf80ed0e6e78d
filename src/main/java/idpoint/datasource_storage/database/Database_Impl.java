/*
 * Concrete database that gives Room its eight table names, its open delegate, empty auto-migration
 * data and a type-converter entry per DAO. It hands out the three DAOs from kotlin Lazy holders
 * that the constructor builds. Each getter reads its holder's value and casts it to the DAO type.
 */
package idpoint.datasource_storage.database;

import kotlin.Lazy;

import app.common.util.AuthConstants;

import kotlin.reflect.KClass;
import app.coroutine.ViewModelFactory;

import delegate.CandidateState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.room.InvalidationTracker;

import schema.DatabaseSchemaDelegate;
import storage.LazyDaoInitializer;

import app.workflow4.ContractorDao;
import app.workflow4.UnionRepository;
import app.workflow4.WorkflowRepository;

public final class Database_Impl extends Database {
    public final Lazy unionDao;
    public final Lazy contractorDao;

    public final Lazy workflowDao;

    public Database_Impl() {
        // Each initializer gets this database and a distinct index: 0 for the workflow holder, 1
        // for union and 2 for contractor. The getters below cast each holder's value to match that
        // pairing.
        this.workflowDao = new Ia.i(new LazyDaoInitializer(this, 0));
        this.unionDao = new Ia.i(new LazyDaoInitializer(this, 1));
        this.contractorDao = new Ia.i(new LazyDaoInitializer(this, 2));
    }

    @Override // room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are passed empty, so the tracker gets no extra mappings beyond the eight table
        // names listed after them.
        LinkedHashMap tableFieldToColumnName = new LinkedHashMap<>();
        LinkedHashMap contentTableFieldToColumnName = new LinkedHashMap<>();
        return new InvalidationTracker(this, tableFieldToColumnName, contentTableFieldToColumnName, "contractors", "contractors_category_item", "unions", "unions_item", "workflows", "workflows_bag", "workflows_category_item", "workflows_union_item");
    }

    @Override // room.RoomDatabase
    public final CandidateState createOpenDelegate() {
        // The open delegate is a new DatabaseSchemaDelegate bound to this instance on every call.
        return new DatabaseSchemaDelegate(this);
    }

    @Override // room.RoomDatabase
    public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // There are no auto-migrations: the spec map is ignored and a fresh empty list is returned
        // each time.
        return new ArrayList<>();
    }

    @Override // room.RoomDatabase
    public final Set getAutoMigrationSpecs() {
        return new LinkedHashSet<>();
    }

    @Override // room.RoomDatabase
    public final LinkedHashMap getTypeConverters() {
        // Each DAO type, keyed by its Kotlin class, maps to the same AuthConstants.INSTANCE value.
        // Insertion order is workflow, union, contractor.
        LinkedHashMap map = new LinkedHashMap<>();
        KClass workflowClass = ViewModelFactory.getKotlinClass(WorkflowRepository.class);
        AuthConstants noConverters = AuthConstants.INSTANCE;
        map.put(workflowClass, noConverters);
        map.put(ViewModelFactory.getKotlinClass(UnionRepository.class), noConverters);
        map.put(ViewModelFactory.getKotlinClass(ContractorDao.class), noConverters);
        return map;
    }

    /** Empties every table; foreign keys are honoured, as the schema declares some. */
    @Override
    public final void clearAllTables() {
        // The table list repeats createInvalidationTracker's list exactly. A new table has to be
        // added to both lists, or one of the two paths will skip it.
        performClear(true, "contractors", "contractors_category_item", "unions", "unions_item", "workflows", "workflows_bag", "workflows_category_item", "workflows_union_item");
    }

    @Override // idpoint.datasource_storage.database.Database
    public final ContractorDao getContractorDao() {
        // The holder's value comes back untyped, so a holder that yields another type fails here
        // with ClassCastException.
        return (ContractorDao) this.contractorDao.getValue();
    }

    @Override // idpoint.datasource_storage.database.Database
    public final UnionRepository getUnionDao() {
        return (UnionRepository) this.unionDao.getValue();
    }

    @Override // idpoint.datasource_storage.database.Database
    public final WorkflowRepository getWorkflowDao() {
        return (WorkflowRepository) this.workflowDao.getValue();
    }
}
