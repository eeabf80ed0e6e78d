/*
 * Acts as a callback with five behaviours chosen by kind. Kinds 0 to 3 receive a network Result
 * and schedule a RequestCompletion of the same owner type on the owner's run manager. They pass
 * the held ResultHolder, offset, prior ListLife and downstream callback through unchanged; kind 1
 * first stores the group and workflows when the owner is not done. Kind 4 instead receives a
 * StorageController and writes a GroupLoader page to the database. It updates the union record and
 * its list state, upserts each workflow with an ordered link to the group, and on a fresh load
 * deletes links to workflows missing from the page.
 */
package app.cert;

import app.common.util.CollectionUtils;
import app.core.UnionQuery;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.data.ListLife;
import app.data.Result;
import room.RoomDatabase;
import android.app.UnionWithMainInfo;
import android.app.WorkflowWithMainInfo;
import kotlin.Unit;
import app.pair.ResultWithGroup;
import request.Callback;
import storage.controller.StorageController;
import app.support.SupportHelpers;
import app.util5.ColorInsetUtilsKt;
import app.util5.KeyEventCompat;
import app.util5.MapValueExtractorsKt;
import app.util5.ResourceUtils;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import app.workflow4.ContractorActions;
import app.workflow4.Union;
import app.workflow4.UnionItemOrderUpdate;
import app.workflow4.WorkflowRepository;
import app.workflow4.WorkflowUnionItem;
import app.workflow4.WorkflowWithBag;
import idpoint.datasource_storage.database.Database;

import java.util.ArrayList;
import java.util.List;

public final class WorkflowSyncJob implements Callback {
    public final int kind;
    /**
     * Offset of the page. Kinds 0 to 3 pass it on as RequestCompletion's offset; for kind 4 it
     * tells a first page (0) from an appended one.
     */
    public final int index;
    public final ListLife callbackArgs;
    /**
     * WorkflowRequest, CertRequestManager, CertPager or GroupLoader for kinds 0 to 3, and a
     * UnionWithMainInfo for kind 4.
     */
    public final Object owner;
    /**
     * Downstream Callback for kinds 0 to 3; for kind 4, the list of fetched WorkflowWithMainInfo
     * items.
     */
    public final Object nextContinuation;
    /**
     * ResultHolder for kinds 0 to 3; the GroupLoader for kind 4.
     */
    public final Object input;

    @Override
    public final Object invoke(Object argument) {
        int kind = this.kind;
        int index = this.index;
        Object owner = this.owner;
        ListLife listLife = this.callbackArgs;
        Object next = this.nextContinuation;
        Object input = this.input;
        switch (kind) {
            case 0: {
                Result result = (Result) argument;
                Intrinsics.checkNotNullParameter(result, "result");
                WorkflowRequest workflowRequest = (WorkflowRequest) owner;
                // The result is not handled here; a kind-0 RequestCompletion is scheduled on the
                // owner's runManager.
                TaskUtils.launch(workflowRequest.runManager, new RequestCompletion((ResultHolder) input, workflowRequest, result, index, listLife, (Callback) next, 0), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                Result result = (Result) argument;
                Intrinsics.checkNotNullParameter(result, "result");
                CertRequestManager certRequestManager = (CertRequestManager) owner;
                // The store happens before the completion is scheduled. It runs only when
                // getOrNull yields a value and the manager is not done.
                if (!certRequestManager.done) {
                    ResultWithGroup resultWithGroup = (ResultWithGroup) SupportHelpers.getOrNull(result);
                    if (resultWithGroup != null) {
                        List workflows = (List) resultWithGroup.first;
                        List group = (List) resultWithGroup.group;
                        DispatchTask task = new DispatchTask(group, workflows, index, 0);
                        certRequestManager.storageManager.awaitResult(task);
                    }
                }
                TaskUtils.launch(certRequestManager.runManager, new RequestCompletion((ResultHolder) input, certRequestManager, result, index, listLife, (Callback) next, 1), 3);
                return Unit.INSTANCE;
            }
            case 2: {
                Result result = (Result) argument;
                Intrinsics.checkNotNullParameter(result, "result");
                CertPager certPager = (CertPager) owner;
                // kind is 2 here, which selects RequestCompletion's CertPager branch.
                TaskUtils.launch(certPager.runManager, new RequestCompletion((ResultHolder) input, certPager, result, index, listLife, (Callback) next, kind), 3);
                return Unit.INSTANCE;
            }
            case 3: {
                Result result = (Result) argument;
                Intrinsics.checkNotNullParameter(result, "result");
                GroupLoader groupLoader = (GroupLoader) owner;
                // kind is 3 here, which falls into RequestCompletion's default GroupLoader branch.
                TaskUtils.launch(groupLoader.runManager, new RequestCompletion((ResultHolder) input, groupLoader, result, index, listLife, (Callback) next, kind), 3);
                return Unit.INSTANCE;
            }
            default: {
                StorageController storageController = (StorageController) argument;
                Intrinsics.checkNotNullParameter(storageController, "sgw");
                UnionWithMainInfo unionWithMainInfo = (UnionWithMainInfo) owner;
                // The union's own info is refreshed before its list state is saved.
                storageController.updateUnion(unionWithMainInfo.handle, unionWithMainInfo.mainInfo);
                int groupId = ((GroupLoader) input).groupId;
                // Any offset above 0 means this page is appended after the items already linked.
                boolean append = index > 0;
                List workflowList = (List) next;
                ListLife life = listLife;
                storageController.getClass();
                Intrinsics.checkNotNullParameter(workflowList, "workflowList");
                Database database = storageController.unionStorageTransactions.database;
                Union unionItem = KeyEventCompat.getOrCreateItem(database.getUnionDao(), groupId);
                unionItem.workflowsLifeLoadedItems = life.loadedItems;
                unionItem.workflowsLifeAllLoads = life.allLoads;
                Long reloadTime = life.reloadTime;
                // A missing reload time is stored as 0.
                unionItem.workflowsLifeReloadTime = reloadTime != null ? reloadTime.longValue() : 0L;
                database.getUnionDao().update(unionItem);
                KeyEventCompat.removeHandle(database.getUnionDao(), groupId);
                int position;
                // An appended page continues numbering after the count that the UnionQuery
                // transaction returns for this group, or after 0 if it returns null.
                if (append) {
                    WorkflowRepository workflowDao = database.getWorkflowDao();
                    workflowDao.getClass();
                    UnionQuery query = new UnionQuery(groupId, 9);
                    Number count = (Integer) MapValueExtractorsKt.performTransaction(workflowDao.database, true, false, query);
                    position = count != null ? count.intValue() : 0;
                } else {
                    position = 0;
                }
                ArrayList handles = new ArrayList();
                for (WorkflowWithMainInfo workflowWithMainInfo : (List<WorkflowWithMainInfo>) workflowList) {
                    int handle = workflowWithMainInfo.handle;
                    WorkflowWithBag orCreateRecord = ViewDataUtils.
                            getOrCreateRecord(database.getWorkflowDao(), handle);
                    ResourceUtils.copyMainInfo(orCreateRecord.workflow, workflowWithMainInfo.mainInfo);
                    orCreateRecord.bag.unionTitle = unionItem.title;
                    ViewDataUtils.
                            saveRecord(database.getWorkflowDao(), orCreateRecord);
                    // Positions are incremented before use, so a fresh load numbers items from 1.
                    // With 3 existing items, an appended page gets positions 4, 5 and 6.
                    position++;
                    WorkflowRepository workflowDao = database.getWorkflowDao();
                    Intrinsics.checkNotNullParameter(workflowDao, "<this>");
                    UnionItemOrderUpdate orderUpdate = new UnionItemOrderUpdate(position, groupId, handle);
                    RoomDatabase db = workflowDao.database;
                    // The existing link's position is updated first. If no row changed, a new link
                    // is inserted with that position.
                    if (((Number) MapValueExtractorsKt.performTransaction(db, false, true, orderUpdate)).intValue() == 0) {
                        WorkflowUnionItem unionItemLink = new WorkflowUnionItem(groupId, handle, position);
                        MapValueExtractorsKt.performTransaction(db, false, true, new ContractorActions(workflowDao, 5, unionItemLink));
                    }
                    handles.add(Integer.valueOf(handle));
                }
                // On a fresh load, this group's links to workflows absent from the page are
                // deleted, so only the page's workflows stay linked.
                if (!append) {
                    WorkflowRepository workflowDao = database.getWorkflowDao();
                    Intrinsics.checkNotNullParameter(workflowDao, "<this>");
                    int[] handleArray = CollectionUtils.toIntArray(handles);
                    StringBuilder sb = new StringBuilder();
                    sb.append("DELETE FROM workflows_union_item WHERE union_handle = ? AND workflow_handle NOT IN (");
                    // appendPlaceholders adds one placeholder per kept handle to the NOT IN list.
                    ColorInsetUtilsKt.appendPlaceholders(sb, handleArray.length);
                    String sql = sb.append(")").toString();
                    Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
                    DispatchTask task = new DispatchTask(sql, groupId, handleArray, 11);
                    MapValueExtractorsKt.performTransaction(workflowDao.database, false, true, task);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * General constructor for kinds 0, 2 and 3, and for any other kind passed in.
     */
    public WorkflowSyncJob(Object owner, ResultHolder input, int index, ListLife callbackArgs, Callback nextContinuation, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.index = index;
        this.callbackArgs = callbackArgs;
        this.nextContinuation = nextContinuation;
    }

    /**
     * Fixes kind 1 for a CertRequestManager owner.
     */
    public WorkflowSyncJob(CertRequestManager owner, int index, ResultHolder input, ListLife callbackArgs, Callback nextContinuation) {
        this.kind = 1;
        this.owner = owner;
        this.index = index;
        this.input = input;
        this.callbackArgs = callbackArgs;
        this.nextContinuation = nextContinuation;
    }

    /**
     * Fixes kind 4: index is the offset that decides appending, nextContinuation carries the
     * workflows, and input is the GroupLoader.
     */
    public WorkflowSyncJob(UnionWithMainInfo owner, GroupLoader input, List nextContinuation, ListLife callbackArgs, int index) {
        this.kind = 4;
        this.owner = owner;
        this.input = input;
        this.nextContinuation = nextContinuation;
        this.callbackArgs = callbackArgs;
        this.index = index;
    }
}
