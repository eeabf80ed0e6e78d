/*
 * Declares the Room database as three abstract DAO getters that a concrete subclass implements.
 * Each final method without the get prefix calls one getter, so overriding a getter changes what
 * both names return.
 */
package idpoint.datasource_storage.database;

import room.RoomDatabase;

import app.workflow4.ContractorDao;
import app.workflow4.UnionRepository;
import app.workflow4.WorkflowRepository;

public abstract class Database extends RoomDatabase {
    public abstract WorkflowRepository getWorkflowDao();

    public abstract UnionRepository getUnionDao();

    public abstract ContractorDao getContractorDao();

    /** The DAOs under the names that the Kotlin callers read them by. */
    public final WorkflowRepository workflowDao() {
        return getWorkflowDao();
    }

    public final UnionRepository unionDao() {
        return getUnionDao();
    }

    public final ContractorDao contractorDao() {
        return getContractorDao();
    }
}
