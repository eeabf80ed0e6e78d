package storage;

import app.workflow4.ContractorDao;
import app.workflow4.UnionRepository;
import app.workflow4.WorkflowRepository;

import idpoint.datasource_storage.database.Database_Impl;
import kotlin.jvm.functions.Function0;

/**
 * Builds one DAO of the database on first use: 0 the workflow DAO, 1 the union DAO, any other
 * index the contractor DAO.
 */
public final class LazyDaoInitializer implements Function0 {
    public final Database_Impl database;
    public final int index;

    public LazyDaoInitializer(Database_Impl database, int index) {
        this.database = database;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new WorkflowRepository(this.database);
            case 1:
                return new UnionRepository(this.database);
            default:
                return new ContractorDao(this.database);
        }
    }
}
