package storage.controller;

import app.coroutine.Checks;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoRoleType;
import app.room.TransactionalDatabase;
import app.util5.ContractorDaoExtensions;
import app.util5.DatabaseUtils;
import app.util5.QueryStrings;
import app.util5.ResourceUtils;
import app.util5.UnionDaoExtensions;
import app.util5.ViewExtensionsKt;
import app.util5.WorkflowDaoExtensions;
import cleanup.ClearAllTask;
import app.common.util.CollectionUtils;
import idpoint.datasource_storage.database.Database;
import android.app.DatedState;
import android.app.MainInfo;
import android.app.UnionWithMainInfo;
import android.app.WorkflowKind;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowStateInfo;
import android.app.WorkflowWithMainInfo;
import ordering.WorkflowPositionUpdate;
import positions.ContractorPositionUpdate;
import app.workflow4.Contractor;
import app.workflow4.ContractorActions;
import app.workflow4.ContractorCategoryItem;
import app.workflow4.ContractorCategoryQuery;
import app.workflow4.ContractorDao;
import app.workflow4.Union;
import app.workflow4.UnionRepository;
import app.workflow4.UnionWriter;
import app.workflow4.Workflow;
import app.workflow4.WorkflowBag;
import app.workflow4.WorkflowByHandleQuery;
import app.workflow4.WorkflowCategoryItem;
import app.workflow4.WorkflowCategoryQuery;
import process.WorkflowItemInsert;
import app.workflow4.WorkflowRepository;
import app.workflow4.WorkflowWithBag;
import app.workflow4.WorkflowWriteTask;
import queries.DeleteQueryTask;
import queries.ItemInsertTask;
import storage.ContractorStorageTransactions;
import storage.UnionStorageTransactions;
import storage.WorkflowStorageTransactions;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes contractors, unions and workflows through the database held by each storage-transactions
 * object. Each method runs its database calls one after another on the calling thread.
 */
public final class StorageController extends Object {

    public final Database database;
    public final ContractorStorageTransactions contractorStorageTransactions;
    public final UnionStorageTransactions unionStorageTransactions;
    public final WorkflowStorageTransactions workflowStorageTransactions;

    public final void deleteContractor(String contractor) {
        Database db = contractorStorageTransactions.database;
        // A null id clears all contractors
        if (contractor == null) {
            ContractorDao dao = db.getContractorDao();
            ClearAllTask task = new ClearAllTask(1);
            DatabaseUtils.performBlocking(dao.db, false, true, task);
            return;
        }
        ContractorDao dao = db.getContractorDao();
        // An id with no stored contractor is a no-op.
        Contractor entity = dao.findById(contractor);
        if (entity != null) {
            ContractorActions action = new ContractorActions(dao, entity, 0);
            DatabaseUtils.performBlocking(dao.db, false, true, action);
        }
    }

    public final void deleteUnion(Integer handle) {
        Database db = unionStorageTransactions.database;
        // A null handle clears all unions
        if (handle == null) {
            UnionDaoExtensions.deleteAll(db.getUnionDao(), null);
            return;
        }
        UnionRepository dao = db.getUnionDao();
        int intValue = handle;
        // A handle with no stored union is a no-op.
        Union union = dao.findByHandle(intValue);
        if (union != null) {
            UnionWriter writer = new UnionWriter(dao, union, 1);
            DatabaseUtils.performBlocking(dao.db, false, true, writer);
        }
    }

    public final void removeWorkflow(int handle) {
        WorkflowRepository dao = workflowStorageTransactions.database.getWorkflowDao();
        // The workflow is read first and then deleted in a separate blocking call. Nothing is
        // written when the handle is not found.
        WorkflowByHandleQuery query = new WorkflowByHandleQuery(handle, 1, dao);
        TransactionalDatabase db = dao.db;
        WorkflowWithBag found = (WorkflowWithBag) DatabaseUtils.performBlocking(db, true, true, query);
        if (found != null) {
            Workflow workflow = found.workflow;
            WorkflowBag bag = found.bag;
            DatabaseUtils.performBlocking(db, false, true, new WorkflowWriteTask(dao, workflow, bag, 2));
        }
    }

    public final void resetUnionState(int handle) {
        Database db = unionStorageTransactions.database;
        Union union = db.getUnionDao().findByHandle(handle);
        // A missing union is left missing; this method never creates one.
        if (union == null) {
            return;
        }
        // Only the counter, the active flag and the timestamp are reset. The union's other fields
        // stay as they were.
        union.count = 0;
        union.isActive = false;
        union.timestamp = 0L;
        db.getUnionDao().update(union);
    }

    public final void updateContractor(String contractor, EdoContractorFullInfo info) {
        Database db = contractorStorageTransactions.database;
        // getOrCreate means an unknown id still ends with a stored contractor holding this info.
        Contractor entity = ContractorDaoExtensions.getOrCreate(contractor, db.getContractorDao());
        EdoContractorDatedStatus datedStatus = info.datedStatus;
        EdoContractorStatus status = datedStatus.status;
        entity.status = status;
        entity.statusDate = datedStatus.date;
        entity.name = info.name;
        entity.inn = info.inn;
        entity.kpp = info.kpp;
        entity.ogrn = info.ogrn;
        entity.address = info.address;
        entity.email = info.email;
        entity.phone = info.phone;
        entity.operatorId = info.operatorId;
        db.getContractorDao().update(entity);
    }

    /**
     * Stores contractors in list order under one role category and gives each a position number.
     * With append false, positions restart at 1 and category items for ids not in the list are
     * removed.
     */
    public final void saveContractors(List contractors, EdoRoleType type, boolean append) {
        ArrayList ids = new ArrayList<>();
        Database db = contractorStorageTransactions.database;
        // When appending, positions continue after the category's current last item
        int intValue;
        if (append) {
            ContractorDao dao = db.getContractorDao();
            ContractorCategoryQuery query = new ContractorCategoryQuery(dao, type, 0);
            // A null result, for example an empty category, counts as 0. So if the last position
            // is 5 and three contractors are appended, they get 6, 7 and 8.
            Number number = (Integer) DatabaseUtils.performBlocking(dao.db, true, false, query);
            if (number != null) {
                intValue = number.intValue();
            } else {
                intValue = 0;
            }
        } else {
            intValue = 0;
        }
        for (EdoContractorWithMainInfo contractor : (List<EdoContractorWithMainInfo>) contractors) {
            String id = contractor.id;
            // Unlike updateContractor, this leaves address, email, phone and operatorId as they
            // were.
            Contractor entity = ContractorDaoExtensions.getOrCreate(id, db.getContractorDao());
            EdoContractorMainInfo mainInfo = contractor.mainInfo;
            EdoContractorDatedStatus datedStatus = mainInfo.datedStatus;
            EdoContractorStatus status = datedStatus.status;
            entity.status = status;
            entity.statusDate = datedStatus.date;
            entity.name = mainInfo.name;
            entity.inn = mainInfo.inn;
            entity.kpp = mainInfo.kpp;
            entity.ogrn = mainInfo.ogrn;
            db.getContractorDao().update(entity);
            // The position is incremented before use, so a non-append list is numbered from 1.
            intValue++;
            ContractorDao dao = db.getContractorDao();
            ContractorPositionUpdate update = new ContractorPositionUpdate(intValue, dao, type, id);
            TransactionalDatabase roomDb = dao.db;
            // Insert the category item when no existing row was updated
            if (((Number) DatabaseUtils.performBlocking(roomDb, false, true, update)).intValue() == 0) {
                ContractorCategoryItem item = new ContractorCategoryItem(type, id, intValue);
                DatabaseUtils.performBlocking(roomDb, false, true, new ItemInsertTask(dao, 29, item));
            }
            // Ids are collected in list order and feed the NOT IN placeholders below, one per id.
            ids.add(id);
        }
        // A full reload drops category items that are no longer listed
        if (!append) {
            ContractorDao dao = db.getContractorDao();
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM contractors_category_item WHERE category = ? AND contractor_id NOT IN (");
            QueryStrings.appendPlaceholders(builder, ids.size());
            String sql = builder.append(")").toString();
            DeleteQueryTask task = new DeleteQueryTask(sql, dao, type, ids, 18);
            DatabaseUtils.performBlocking(dao.db, false, true, task);
        }
    }

    public final void updateUnion(int handle, MainInfo info) {
        Database db = unionStorageTransactions.database;
        Union union = UnionDaoExtensions.getOrCreate(db.getUnionDao(), handle);
        ViewExtensionsKt.applyUnionMainInfo(union, info);
        db.getUnionDao().update(union);
        // Change notification is sent only after the update has been written.
        UnionDaoExtensions.notifyChanged(db.getUnionDao(), handle);
    }

    public final void updateWorkflow(
            int handle,
            WorkflowMainInfo mainInfo,
            UnionWithMainInfo unionInfo
    ) {
        Database db = workflowStorageTransactions.database;
        WorkflowWithBag found = WorkflowDaoExtensions.getOrCreate(db.getWorkflowDao(), handle);
        ResourceUtils.applyWorkflowMainInfo(found.workflow, mainInfo);
        // When union info is given, the union is created or updated and notified before the
        // workflow is saved. Its title is also copied into the workflow's bag.
        if (unionInfo != null) {
            UnionRepository unionDao = db.getUnionDao();
            int unionHandle = unionInfo.handle;
            Union union = UnionDaoExtensions.getOrCreate(unionDao, unionHandle);
            MainInfo unionMainInfo = unionInfo.mainInfo;
            ViewExtensionsKt.applyUnionMainInfo(union, unionMainInfo);
            db.getUnionDao().update(union);
            UnionDaoExtensions.notifyChanged(db.getUnionDao(), unionHandle);
            found.bag.title = unionMainInfo.title;
        }
        // The workflow is saved even when it was just created and no union info came with it.
        WorkflowDaoExtensions.save(db.getWorkflowDao(), found);
    }

    public final void updateWorkflowState(int handle, WorkflowStateInfo info) {
        Database db = workflowStorageTransactions.database;
        WorkflowWithBag found = WorkflowDaoExtensions.getOrCreate(db.getWorkflowDao(), handle);
        DatedState datedState = info.datedState;
        WorkflowState state = datedState.state;
        Workflow workflow = found.workflow;
        workflow.state = state;
        workflow.status = info.status;
        // The same state date goes to both the workflow and its bag, so the two stay in step.
        Long stateDate = workflow.stateDate = datedState.date;
        WorkflowBag bag = found.bag;
        bag.status = info.bagStatus;
        bag.details = info.bagDetails;
        bag.stateDate = stateDate;
        WorkflowDaoExtensions.save(db.getWorkflowDao(), found);
    }

    /**
     * Same scheme as saveContractors, keyed by workflow handle. Each category item also carries
     * the workflow's state date.
     */
    public final void saveWorkflows(List workflowList, WorkflowKind kind, boolean append) {
        ArrayList handles = new ArrayList<>();
        Database db = workflowStorageTransactions.database;
        // When appending, positions continue after the category's current last item
        int intValue;
        if (append) {
            WorkflowRepository dao = db.getWorkflowDao();
            WorkflowCategoryQuery query = new WorkflowCategoryQuery(dao, kind, 4);
            Number number = (Integer) DatabaseUtils.performBlocking(dao.db, true, false, query);
            if (number != null) {
                intValue = number.intValue();
            } else {
                intValue = 0;
            }
        } else {
            intValue = 0;
        }
        for (WorkflowWithMainInfo workflowInfo : (List<WorkflowWithMainInfo>) workflowList) {
            int handle = workflowInfo.handle;
            WorkflowWithBag found = WorkflowDaoExtensions.getOrCreate(db.getWorkflowDao(), handle);
            Workflow workflow = found.workflow;
            ResourceUtils.applyWorkflowMainInfo(workflow, workflowInfo.mainInfo);
            WorkflowDaoExtensions.save(db.getWorkflowDao(), found);
            // The state date is read after applyWorkflowMainInfo, so the category item gets the
            // date that was just applied.
            intValue++;
            Long stateDate = workflow.stateDate;
            WorkflowRepository dao = db.getWorkflowDao();
            WorkflowPositionUpdate update = new WorkflowPositionUpdate(intValue, stateDate, dao, kind, handle);
            TransactionalDatabase roomDb = dao.db;
            // Insert the category item when no existing row was updated
            if (((Number) DatabaseUtils.performBlocking(roomDb, false, true, update)).intValue() == 0) {
                WorkflowCategoryItem item = new WorkflowCategoryItem(kind, handle, intValue, stateDate);
                DatabaseUtils.performBlocking(roomDb, false, true, new WorkflowItemInsert(dao, 4, item));
            }
            handles.add(Integer.valueOf(handle));
        }
        // A full reload drops category items that are no longer listed
        if (!append) {
            WorkflowRepository dao = db.getWorkflowDao();
            // Handles are turned into an int array whose length sets the number of placeholders.
            int[] handleArray = CollectionUtils.toIntArray(handles);
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM workflows_category_item WHERE category = ? AND workflow_handle NOT IN (");
            QueryStrings.appendPlaceholders(builder, handleArray.length);
            String sql = builder.append(")").toString();
            DeleteQueryTask task = new DeleteQueryTask(sql, dao, kind, handleArray, 19);
            DatabaseUtils.performBlocking(dao.db, false, true, task);
        }
    }

    public StorageController(
            Database database,
            ContractorStorageTransactions contractorStorageTransactions,
            UnionStorageTransactions unionStorageTransactions,
            WorkflowStorageTransactions workflowStorageTransactions
    ) {
        this.database = database;
        this.contractorStorageTransactions = contractorStorageTransactions;
        this.unionStorageTransactions = unionStorageTransactions;
        this.workflowStorageTransactions = workflowStorageTransactions;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StorageController) {
                StorageController that = (StorageController) other;
                if (Checks.areEqual(this.database, that.database) && this.contractorStorageTransactions.equals(that.contractorStorageTransactions) && this.unionStorageTransactions.equals(that.unionStorageTransactions) && this.workflowStorageTransactions.equals(that.workflowStorageTransactions)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Built the usual way, by multiplying by 31 and adding: ((a*31 + b)*31 + c)*31 + d.
        return (((database.hashCode() * 31 + contractorStorageTransactions.database.hashCode()) * 31 + unionStorageTransactions.database.hashCode()) * 31 + workflowStorageTransactions.database.hashCode());
    }

    @Override
    public final String toString() {
        return "StorageController(database=" + database + ", contractorStorageTransactions=" + contractorStorageTransactions + ", unionStorageTransactions=" + unionStorageTransactions + ", workflowStorageTransactions=" + workflowStorageTransactions + ")";
    }
}
