package idpoint.datasource_storage.database;

import room.RoomDatabase;

import app.workflow4.ContractorDao;
import app.workflow4.UnionRepository;
import app.workflow4.WorkflowRepository;

/**
 * Room database exposing the three DAOs; Database_Impl supplies the concrete accessors.
 */
public abstract class Database extends RoomDatabase {
    public abstract WorkflowRepository getWorkflowDao();

    public abstract UnionRepository getUnionDao();

    public abstract ContractorDao getContractorDao();
}
