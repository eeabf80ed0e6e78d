/*
 * Writes contractor, union and workflow data from service models into the local database, each
 * through the Database held by its own transactions object. The delete methods look a record up by
 * key and run a write task only when it exists; for contractors and unions a null key takes a
 * separate clear-all path. Single-record updates fetch or create the row, copy fields onto it and
 * save it. The list methods upsert each entry, number it into a category by position, and on a
 * full reload delete category items whose key is missing from the list. Task objects run through
 * performBlocking on the DAO's RoomDatabase, while entity saves call the DAO directly.
 */
package storage.controller;

import kotlin.jvm.internal.Intrinsics;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoRoleType;
import room.RoomDatabase;
import app.util5.MiscUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.ColorInsetUtilsKt;
import app.util5.ResourceUtils;
import app.util5.KeyEventCompat;
import app.util5.ViewExtensionsKt;
import app.util5.ViewDataUtils;
import app.file.upload.TaskHandler;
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
import esign.session.WorkflowUpdateCallback;
import app.cert.DispatchTask;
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
import app.workflow4.ConnectionCallback;
import app.workflow4.WorkflowRepository;
import app.workflow4.WorkflowWithBag;
import app.workflow4.WorkflowWriteTask;
import app.callbacks3.RequestHandler;
import app.callbacks3.RequestCallback;
import storage.ContractorStorageTransactions;
import storage.UnionStorageTransactions;
import storage.WorkflowStorageTransactions;

import java.util.ArrayList;
import java.util.List;

public final class StorageController extends Object {

    /**
     * Used only by equals, hashCode and toString; every storage method here goes through the
     * database of the matching transactions object instead.
     */
    public final Database database;
    public final ContractorStorageTransactions contractorStorageTransactions;
    public final UnionStorageTransactions unionStorageTransactions;
    public final WorkflowStorageTransactions workflowStorageTransactions;

    /**
     * For a non-null id, the contractor is looked up first and the write task runs only when a row
     * exists, so an unknown id changes nothing.
     */
    public final void deleteContractor(String contractor) {
        Database db = contractorStorageTransactions.database;
        // A null id clears all contractors
        if (contractor == null) {
            ContractorDao dao = db.getContractorDao();
            TaskHandler task = new TaskHandler(1);
            // The clear-all task runs through performBlocking on the DAO's RoomDatabase, and the
            // early return skips the single-row lookup.
            MapValueExtractorsKt.performBlocking(dao.database, false, true, task);
            return;
        }
        ContractorDao dao = db.getContractorDao();
        Contractor entity = dao.getContractor(contractor);
        if (entity != null) {
            ConnectionCallback action = new ConnectionCallback(dao, entity, 0);
            MapValueExtractorsKt.performBlocking(dao.database, false, true, action);
        }
    }

    /**
     * Follows deleteContractor for unions: the handle is unboxed only after the null check, and a
     * handle with no stored union does nothing.
     */
    public final void deleteUnion(Integer handle) {
        Database db = unionStorageTransactions.database;
        // A null handle clears all unions
        if (handle == null) {
            KeyEventCompat.deleteUnions(db.getUnionDao(), null);
            return;
        }
        UnionRepository dao = db.getUnionDao();
        int intValue = handle;
        Union union = dao.findUnion(intValue);
        if (union != null) {
            UnionWriter writer = new UnionWriter(dao, union, 1);
            MapValueExtractorsKt.performBlocking(dao.database, false, true, writer);
        }
    }

    /**
     * Reads the workflow and its bag together, then hands both to the write task, so a handle with
     * no stored workflow is a no-op.
     */
    public final void removeWorkflow(int handle) {
        WorkflowRepository dao = workflowStorageTransactions.database.getWorkflowDao();
        WorkflowByHandleQuery query = new WorkflowByHandleQuery(handle, 1, dao);
        RoomDatabase db = dao.database;
        // The lookup passes true as the first performBlocking flag and the later write passes
        // false; both pass true as the second flag.
        WorkflowWithBag found = (WorkflowWithBag) MapValueExtractorsKt.performBlocking(db, true, true, query);
        if (found != null) {
            Workflow workflow = found.workflow;
            WorkflowBag bag = found.bag;
            MapValueExtractorsKt.performBlocking(db, false, true, new WorkflowWriteTask(dao, workflow, bag, 2));
        }
    }

    /**
     * Zeroes the three workflowsLife fields of an existing union and saves it by calling the DAO
     * directly instead of going through performBlocking; an unknown handle returns without
     * writing.
     */
    public final void resetUnionState(int handle) {
        Database db = unionStorageTransactions.database;
        Union union = db.getUnionDao().findUnion(handle);
        if (union == null) {
            return;
        }
        union.workflowsLifeLoadedItems = 0;
        union.workflowsLifeAllLoads = false;
        union.workflowsLifeReloadTime = 0L;
        db.getUnionDao().saveUnion(union);
    }

    /**
     * Upserts one contractor from full info: the row is fetched or created by id, every field
     * shown is copied over and the row is saved. info and its datedStatus must be non-null, since
     * both are dereferenced before the save.
     */
    public final void updateContractor(String contractor, EdoContractorFullInfo info) {
        Database db = contractorStorageTransactions.database;
        Contractor entity = MiscUtils.getOrCreateContractor(contractor, db.getContractorDao());
        EdoContractorDatedStatus datedStatus = info.datedStatus;
        EdoContractorStatus status = datedStatus.status;
        entity.status = status;
        entity.statusTime = datedStatus.time;
        entity.name = info.name;
        entity.inn = info.inn;
        entity.kpp = info.kpp;
        entity.ogrn = info.ogrn;
        entity.address = info.address;
        entity.operator = info.operator;
        entity.roamingGuid = info.roamingGuid;
        entity.employees = info.employees;
        db.getContractorDao().saveContractor(entity);
    }

    /**
     * Upserts each contractor, then places it in the category for the given type at an increasing
     * position; ids are gathered in list order for the pruning step at the end.
     */
    public final void saveContractors(List contractors, EdoRoleType type, boolean append) {
        ArrayList ids = new ArrayList<>();
        Database db = contractorStorageTransactions.database;
        // When appending, positions continue after the category's current last item
        int intValue;
        if (append) {
            ContractorDao dao = db.getContractorDao();
            ContractorCategoryQuery query = new ContractorCategoryQuery(dao, type, 0);
            // A null result counts as 0. Example: if the query yields 5 and two contractors
            // arrive, they get positions 6 and 7; without append they get 1 and 2.
            Number number = (Integer) MapValueExtractorsKt.performBlocking(dao.database, true, false, query);
            if (number != null) {
                intValue = number.intValue();
            } else {
                intValue = 0;
            }
        } else {
            intValue = 0;
        }
        for (EdoContractorWithMainInfo contractor : (List<EdoContractorWithMainInfo>) contractors) {
            String id = contractor.contractorId;
            // Unlike updateContractor, this leaves address, operator, roaming guid and employees as they
            // were.
            Contractor entity = MiscUtils.getOrCreateContractor(id, db.getContractorDao());
            EdoContractorMainInfo mainInfo = contractor.mainInfo;
            EdoContractorDatedStatus datedStatus = mainInfo.datedStatus;
            EdoContractorStatus status = datedStatus.status;
            entity.status = status;
            entity.statusTime = datedStatus.time;
            entity.name = mainInfo.name;
            entity.inn = mainInfo.inn;
            entity.kpp = mainInfo.kpp;
            entity.ogrn = mainInfo.ogrn;
            db.getContractorDao().saveContractor(entity);
            // Incremented before use, so positions start one above the starting value.
            intValue++;
            ContractorDao dao = db.getContractorDao();
            // First tries to update the existing category item for this id to the new position;
            // the integer result of this task decides whether an insert follows.
            DispatchTask update = new DispatchTask(intValue, dao, type, id);
            RoomDatabase roomDb = dao.database;
            // Insert the category item when no existing row was updated
            if (((Number) MapValueExtractorsKt.performBlocking(roomDb, false, true, update)).intValue() == 0) {
                ContractorCategoryItem item = new ContractorCategoryItem(type, id, intValue);
                // The new item carries the category type, the id and the same position the update
                // tried to write.
                MapValueExtractorsKt.performBlocking(roomDb, false, true, new RequestCallback(dao, 29, item));
            }
            ids.add(id);
        }
        // A full reload drops category items that are no longer listed
        if (!append) {
            ContractorDao dao = db.getContractorDao();
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM contractors_category_item WHERE category = ? AND contractor_id NOT IN (");
            // One placeholder per collected id, so the bound list matches the ids gathered in the
            // loop, while the type fills the category parameter.
            ColorInsetUtilsKt.appendPlaceholders(builder, ids.size());
            String sql = builder.append(")").toString();
            RequestHandler task = new RequestHandler(sql, dao, type, ids, 18);
            MapValueExtractorsKt.performBlocking(dao.database, false, true, task);
        }
    }

    /**
     * Fetches or creates the union by handle, overwrites it with the given main info and saves it;
     * removeHandle on the same handle runs only after the save.
     */
    public final void updateUnion(int handle, MainInfo info) {
        Database db = unionStorageTransactions.database;
        Union union = KeyEventCompat.getOrCreateItem(db.getUnionDao(), handle);
        ViewExtensionsKt.copyMainInfo(union, info);
        db.getUnionDao().saveUnion(union);
        KeyEventCompat.removeHandle(db.getUnionDao(), handle);
    }

    /**
     * Refreshes a workflow's main info and, when union info is supplied, the enclosing union too.
     * The workflow record is saved last, so it carries any union title set in between.
     */
    public final void updateWorkflow(
            int handle,
            WorkflowMainInfo mainInfo,
            UnionWithMainInfo unionInfo
    ) {
        Database db = workflowStorageTransactions.database;
        WorkflowWithBag found = ViewDataUtils.getOrCreateRecord(db.getWorkflowDao(), handle);
        ResourceUtils.copyMainInfo(found.workflow, mainInfo);
        // With a null unionInfo, the bag's unionTitle keeps the value it already had.
        if (unionInfo != null) {
            UnionRepository unionDao = db.getUnionDao();
            int unionHandle = unionInfo.handle;
            // Runs the same get-or-create, copy, save and removeHandle sequence as updateUnion, on
            // the union's own handle.
            Union union = KeyEventCompat.getOrCreateItem(unionDao, unionHandle);
            MainInfo unionMainInfo = unionInfo.mainInfo;
            ViewExtensionsKt.copyMainInfo(union, unionMainInfo);
            db.getUnionDao().saveUnion(union);
            KeyEventCompat.removeHandle(db.getUnionDao(), unionHandle);
            found.bag.unionTitle = unionMainInfo.title;
        }
        ViewDataUtils.saveRecord(db.getWorkflowDao(), found);
    }

    /**
     * Writes the new state onto the workflow and the error details onto its bag, creating the
     * record if the handle is unknown, then saves both as one record.
     */
    public final void updateWorkflowState(int handle, WorkflowStateInfo info) {
        Database db = workflowStorageTransactions.database;
        WorkflowWithBag found = ViewDataUtils.getOrCreateRecord(db.getWorkflowDao(), handle);
        DatedState datedState = info.datedState;
        WorkflowState state = datedState.state;
        Workflow workflow = found.workflow;
        workflow.state = state;
        workflow.stateMessage = info.stateMessage;
        // The chained assignment stores the state time on the workflow and reuses the same value
        // as the bag's updateTime, so the two match after this call.
        Long stateDate = workflow.time = datedState.time;
        WorkflowBag bag = found.bag;
        bag.error = info.error;
        bag.errorMessage = info.errorMessage;
        bag.updateTime = stateDate;
        ViewDataUtils.saveRecord(db.getWorkflowDao(), found);
    }

    /**
     * Workflow counterpart of saveContractors: each entry is upserted, placed at an increasing
     * position in the category for its kind, and its handle is collected for pruning on a full
     * reload.
     */
    public final void saveWorkflows(List workflowList, WorkflowKind kind, boolean append) {
        ArrayList handles = new ArrayList<>();
        Database db = workflowStorageTransactions.database;
        // When appending, positions continue after the category's current last item
        int intValue;
        if (append) {
            WorkflowRepository dao = db.getWorkflowDao();
            WorkflowCategoryQuery query = new WorkflowCategoryQuery(dao, kind, 4);
            // A null result counts as 0, e.g. a result of 3 with two incoming workflows gives
            // positions 4 and 5.
            Number number = (Integer) MapValueExtractorsKt.performBlocking(dao.database, true, false, query);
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
            WorkflowWithBag found = ViewDataUtils.getOrCreateRecord(db.getWorkflowDao(), handle);
            Workflow workflow = found.workflow;
            ResourceUtils.copyMainInfo(workflow, workflowInfo.mainInfo);
            ViewDataUtils.saveRecord(db.getWorkflowDao(), found);
            intValue++;
            // Read after copyMainInfo and saveRecord, so the category item gets the workflow's
            // time as it stands once this entry's main info has been applied.
            Long stateDate = workflow.time;
            WorkflowRepository dao = db.getWorkflowDao();
            // The update is tried first; only a result of 0 leads to inserting a new category item
            // with the same position and time.
            WorkflowUpdateCallback update = new WorkflowUpdateCallback(intValue, stateDate, dao, kind, handle);
            RoomDatabase roomDb = dao.database;
            // Insert the category item when no existing row was updated
            if (((Number) MapValueExtractorsKt.performBlocking(roomDb, false, true, update)).intValue() == 0) {
                WorkflowCategoryItem item = new WorkflowCategoryItem(kind, handle, intValue, stateDate);
                MapValueExtractorsKt.performBlocking(roomDb, false, true, new ContractorActions(dao, 4, item));
            }
            handles.add(Integer.valueOf(handle));
        }
        // A full reload drops category items that are no longer listed
        if (!append) {
            WorkflowRepository dao = db.getWorkflowDao();
            // Handles are boxed in the loop and unboxed into an int array here, and the length of
            // that array sets the placeholder count.
            int[] handleArray = CollectionUtils.toIntArray(handles);
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM workflows_category_item WHERE category = ? AND workflow_handle NOT IN (");
            ColorInsetUtilsKt.appendPlaceholders(builder, handleArray.length);
            String sql = builder.append(")").toString();
            RequestHandler task = new RequestHandler(sql, dao, kind, handleArray, 19);
            MapValueExtractorsKt.performBlocking(dao.database, false, true, task);
        }
    }

    /**
     * Keeps the four references as given; each storage method reads its Database from one of the
     * three transactions objects.
     */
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
        // Identity returns true at once; otherwise the database is compared null-safely and each
        // of the three transactions objects with its own equals.
        if (this != other) {
            if (other instanceof StorageController) {
                StorageController that = (StorageController) other;
                if (Intrinsics.areEqual(this.database, that.database) && this.contractorStorageTransactions.equals(that.contractorStorageTransactions) && this.unionStorageTransactions.equals(that.unionStorageTransactions) && this.workflowStorageTransactions.equals(that.workflowStorageTransactions)) {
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
        // Combines hashes in 31-multiplied steps from the controller's database and the database
        // inside each transactions object, e.g. hashes a, b, c and d give ((a * 31 + b) * 31 + c)
        // * 31 + d.
        return (((database.hashCode() * 31 + contractorStorageTransactions.database.hashCode()) * 31 + unionStorageTransactions.database.hashCode()) * 31 + workflowStorageTransactions.database.hashCode());
    }

    @Override
    public final String toString() {
        return "StorageController(database=" + database + ", contractorStorageTransactions=" + contractorStorageTransactions + ", unionStorageTransactions=" + unionStorageTransactions + ", workflowStorageTransactions=" + workflowStorageTransactions + ")";
    }
}
