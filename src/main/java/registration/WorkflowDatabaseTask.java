/*
 * Callback whose body is picked by kind, in four groups. Kinds 0 and 3 feed a registration's
 * requestData map and scroll a text view. Kinds 1 and 2 save certificate workflows and unions
 * through a StorageController. Kinds 4 to 17 map an IssuingSubstep to a Result with a parser and
 * an error mapper built from index, then pass it to the continuation held in payload. Kinds 18, 19
 * and the default run SQL on a StoreProvider connection. All fields are final, so every call on
 * one instance runs the same branch with the same index and payload.
 */
package registration;

import android.text.Layout;

import app.auth.AuthCallbacks;
import app.auth.flow.ContinuationTask;
import app.chain.ContinuationDispatcher;
import app.chain.ProcessResultHandler;
import app.common.util.CollectionUtils;
import app.data.Failure;
import app.data.Result;
import app.data.Success;
import app.file.upload.TaskHandler;
import app.file_viewer.ScrollTextView;
import app.model2.EdoContractorStatus;
import app.model2.EdoFormAddress;
import app.model2.EdoRoleType;
import app.request2.IssuingSubstep;
import room.RoomDatabase;
import app.shape.ProfileInstallerHelper;
import app.ui.util.StatusUiUtils;
import app.util4.ErrorResponseMapper;
import app.util4.CommonUtils;
import app.util4.DateFormats;
import app.util5.AppUtils2;
import app.util5.ColorInsetUtilsKt;
import app.util5.MapValueExtractorsKt;
import app.util5.ResourceUtils;
import app.util5.SessionUtils;
import app.util5.ViewDataUtils;
import app.util5.ViewExtensionsKt;
import app.state.StateCodec;
import androidx.collection.LongSparseArray;
import idpoint.datasource_storage.database.Database;
import model.Address;
import android.app.CertificateAndSecretKey;
import android.app.UnionWithActiveWorkflow;
import android.app.UnionWithMainInfo;
import android.app.WorkflowKind;
import android.app.WorkflowWithMainInfo;
import app.callbacks3.ResponseParser;
import app.callbacks3.WorkflowMainInfoFunction;
import app.callbacks3.WorkflowWizardFunction;
import app.workflow4.Contractor;
import app.workflow4.ContractorActions;
import app.workflow4.ContractorDao;
import app.workflow4.IntArrayStatement;
import app.workflow4.Union;
import app.workflow4.UnionItem;
import app.workflow4.UnionItemsQuery;
import app.workflow4.UnionRepository;
import app.workflow4.UnionWithActualWorkflow;
import app.workflow4.Workflow;
import app.workflow4.WorkflowWithBag;
import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;
import storage.UnionStorageTransactions;
import storage.controller.StorageController;
import util.SecretKeyNotFoundError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * One callback class whose body is picked by kind. The meaning of index and payload changes per
 * kind: request key, flag, text offset, row limit or workflow handle. Kinds 18, 19 and the default
 * return query results, while the rest return kotlin.Unit.INSTANCE.
 */
public final class WorkflowDatabaseTask implements Callback {
    /**
     * Integer argument of the chosen branch. Kind 0 uses it as the requestData key, kinds 1 and 2
     * as a flag tested with > 0, and kind 3 as a character offset. Kinds 4 to 17 pass it to
     * createPlaceholder, kinds 18 and 19 bind it as the LIMIT, and the default binds it as
     * workflow_handle.
     */
    public final int index;
    // Selects which callback body invoke runs.
    public final int kind;
    /**
     * The branch casts this to its own type: a ChildCertRegistration, a list, a ScrollTextView, a
     * continuation, an EdoRoleType, a UnionRepository or a nullable Long. A payload that does not
     * match its kind fails with ClassCastException.
     */
    public final Object payload;

    /**
     * This constructor and the next differ only in argument order; both store all three values as
     * given.
     */
    public WorkflowDatabaseTask(int index, Object payload, int kind) {
        this.kind = kind;
        this.index = index;
        this.payload = payload;
    }

    public WorkflowDatabaseTask(Object payload, int index, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    /**
     * Fixes kind at 18. The category becomes the payload bound as the first SQL parameter, and
     * limit becomes the index bound as the LIMIT.
     */
    public WorkflowDatabaseTask(ContractorDao dao, EdoRoleType category, int limit) {
        this.kind = 18;
        this.payload = category;
        this.index = limit;
    }

    /**
     * The cast of result depends on kind: Address, StorageController, Layout, IssuingSubstep or
     * StoreProvider. Branches that break reach the final Unit return. The query branches return
     * from inside try, so the finally block closes their store after the return value is built.
     */
    @Override
    public final Object invoke(Object result) {
        Object element;
        Object it;
        int listOrder;
        switch (this.kind) {
            case 0:
                Address address = (Address) result;
                ChildCertRegistration registration = (ChildCertRegistration) this.payload;
                SyncState stage = (SyncState) registration.stage;
                Integer num = this.index;
                // A null address leaves this key out of requestData, but the next request is still
                // sent, so the sequence moves past this key.
                if (address != null) {
                    ((LinkedHashMap) registration.requestData).put(num, address);
                }
                registration.sendNextRequest();
                break;
            case 1:
                StorageController sgw = (StorageController) result;
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                // index > 0 becomes the third saveWorkflows argument. For example, index 1 gives
                // true, while 0 or a negative value gives false.
                sgw.saveWorkflows((ArrayList) this.payload, WorkflowKind.CERTIFICATE, this.index > 0);
                break;
            case 2:
                StorageController sgw2 = (StorageController) result;
                Intrinsics.checkNotNullParameter(sgw2, "sgw");
                // With items true, numbering continues from the value returned by the
                // TaskHandler(4) transaction and no rows are pruned. With items false, numbering
                // restarts at 0 and the loop is followed by a prune of unions_item.
                boolean items = this.index > 0;
                List unions = (List) this.payload;
                sgw2.getClass();
                Intrinsics.checkNotNullParameter(unions, "unions");
                UnionStorageTransactions unionStorageTransactions = sgw2.unionStorageTransactions;
                ArrayList unionHandles = new ArrayList();
                Database database = unionStorageTransactions.database;
                if (items) {
                    UnionRepository unionDao = database.getUnionDao();
                    unionDao.getClass();
                    TaskHandler transactionFunction = new TaskHandler(4);
                    RoomDatabase sqlDatabase = unionDao.database;
                    Number number = (Integer) MapValueExtractorsKt.performTransaction(sqlDatabase, true, false, transactionFunction);
                    // A null transaction result counts as 0, so numbering then starts at 1, the
                    // same as in the false case.
                    listOrder = number != null ? number.intValue() : 0;
                } else {
                    listOrder = 0;
                }
                // For each union: get or create its row, copy its main info, attach its active
                // workflow if there is one, save it, then make sure a unions_item row exists at
                // the next list order. For example, items false with two unions gives orders 1 and
                // 2, and items true with a transaction result of 5 gives 6 and 7.
                Iterator iterator = unions.iterator();
                while (iterator.hasNext()) {
                    UnionWithActiveWorkflow unionWithActiveWorkflow = (UnionWithActiveWorkflow) iterator.next();
                    UnionWithMainInfo entry = unionWithActiveWorkflow.union;
                    UnionRepository unionDao2 = database.getUnionDao();
                    Union union = app.util5.KeyEventCompat.getOrCreateItem(unionDao2, entry.handle);
                    ViewExtensionsKt.copyMainInfo(union, entry.mainInfo);
                    WorkflowWithMainInfo entry2 = unionWithActiveWorkflow.activeWorkflow;
                    if (entry2 != null) {
                        WorkflowWithBag record = ViewDataUtils.getOrCreateRecord(database.getWorkflowDao(), entry2.handle);
                        ResourceUtils.copyMainInfo(record.workflow, entry2.mainInfo);
                        // The workflow bag takes the union's title after copyMainInfo, so it
                        // carries the title from this batch.
                        record.bag.unionTitle = union.title;
                        ViewDataUtils.saveRecord(database.getWorkflowDao(), record);
                        // The handle is set before saveUnion below, so the saved union points at
                        // its actual workflow.
                        union.actualWorkflowHandle = entry2.handle;
                    }
                    database.getUnionDao().saveUnion(union);
                    // listOrder goes up before the item lookup, so the first union gets the start
                    // value plus one.
                    listOrder++;
                    UnionRepository unionDao3 = database.getUnionDao();
                    Intrinsics.checkNotNullParameter(unionDao3, "<this>");
                    UnionItemsQuery queryFunction = new UnionItemsQuery(listOrder, entry.handle);
                    RoomDatabase sqlDatabase2 = unionDao3.database;
                    int intValue = ((Number) MapValueExtractorsKt.performTransaction(sqlDatabase2, false, true, queryFunction)).intValue();
                    // A new UnionItem for this handle and order is inserted only when
                    // UnionItemsQuery returns 0; any other count writes nothing.
                    if (intValue == 0) {
                        UnionItem unionItem = new UnionItem(entry.handle, listOrder);
                        MapValueExtractorsKt.performTransaction(sqlDatabase2, false, true, new ContractorActions(unionDao3, 1, unionItem));
                    }
                    // These handles feed the prune step, which runs only when items is false.
                    unionHandles.add(Integer.valueOf(entry.handle));
                }
                // Deletes unions_item rows whose union_handle is not in this batch, using one
                // placeholder per collected handle. For example, handles 3 and 8 produce two
                // placeholders bound to 3 and 8.
                if (!items) {
                    UnionRepository unionDao4 = database.getUnionDao();
                    Intrinsics.checkNotNullParameter(unionDao4, "<this>");
                    int[] intArray3 = CollectionUtils.toIntArray(unionHandles);
                    StringBuilder statement = new StringBuilder();
                    statement.append("DELETE FROM unions_item WHERE union_handle NOT IN (");
                    ColorInsetUtilsKt.appendPlaceholders(statement, intArray3.length);
                    statement.append(")");
                    String sb = statement.toString();
                    Intrinsics.checkNotNullExpressionValue(sb, "toString(...)");
                    IntArrayStatement transactionFunction2 = new IntArrayStatement(sb, intArray3, 0);
                    RoomDatabase sqlDatabase3 = unionDao4.database;
                    MapValueExtractorsKt.performTransaction(sqlDatabase3, false, true, transactionFunction2);
                    break;
                }
                break;
            case 3:
                Layout layout = (Layout) result;
                if (layout != null) {
                    ((ScrollTextView) this.payload).setScrollY(layout.getLineTop(layout.getLineForOffset(this.index)));
                    break;
                }
                break;
            case 4:
                IssuingSubstep it2 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it2, "it");
                // Kind 4 parses with ResponseParser(17) and sends the outcome to a
                // ContinuationTask.
                ResponseParser hashMapParser = new ResponseParser(17);
                DateFormats defaultMapper = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject = CommonUtils.createPlaceholder(this.index);
                Result result2 = StatusUiUtils.mapTypedResult(it2, hashMapParser, jSONObject);
                boolean z = result2 instanceof Success;
                Object obj = this.payload;
                // A Success whose CertificateAndSecretKey has an empty secretKey is replaced by
                // Failure(SecretKeyNotFoundError). A Failure, or a key with bytes, passes through
                // unchanged.
                if (z && ((CertificateAndSecretKey) ((Success) result2).value).secretKey.length == 0) {
                    ((ContinuationTask) obj).h(new Failure(SecretKeyNotFoundError.INSTANCE));
                } else {
                    ((ContinuationTask) obj).h(result2);
                }
                break;
            case 5:
                // Kinds 5, 6, 7 and 13 run the same mapping with the default config and pass the
                // Result to a ContinuationDispatcher; they differ only in their kind number.
                IssuingSubstep it3 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it3, "it");
                DateFormats defaultMapper2 = DateFormats.INSTANCE;
                Result result3 = StatusUiUtils.mapTypedResult(it3, SessionUtils.createDefaultConfig(), CommonUtils.createPlaceholder(this.index));
                ((ContinuationDispatcher) this.payload).invoke(result3);
                break;
            case 6:
                IssuingSubstep it4 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it4, "it");
                DateFormats defaultMapper3 = DateFormats.INSTANCE;
                Result result4 = StatusUiUtils.mapTypedResult(it4, SessionUtils.createDefaultConfig(), CommonUtils.createPlaceholder(this.index));
                ((ContinuationDispatcher) this.payload).invoke(result4);
                break;
            case 7:
                IssuingSubstep it5 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it5, "it");
                DateFormats defaultMapper4 = DateFormats.INSTANCE;
                Result result5 = StatusUiUtils.mapTypedResult(it5, SessionUtils.createDefaultConfig(), CommonUtils.createPlaceholder(this.index));
                ((ContinuationDispatcher) this.payload).invoke(result5);
                break;
            case 8:
                IssuingSubstep it6 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it6, "it");
                // Kind 8 expects an Iterable of CertificateAndSecretKey in the Success value.
                ResponseParser hashMapParser2 = new ResponseParser(16);
                DateFormats defaultMapper5 = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject5 = CommonUtils.createPlaceholder(this.index);
                Result result6 = StatusUiUtils.mapTypedResult(it6, hashMapParser2, jSONObject5);
                boolean z2 = result6 instanceof Success;
                Object obj2 = this.payload;
                if (z2) {
                    // Fails when any returned certificate has an empty secret key.
                    it = null;
                    // The scan stops at the first empty key. An empty list, or a list whose keys
                    // all have bytes, sends the original Success on unchanged.
                    Iterator iterator2 = ((Iterable) ((Success) result6).value).iterator();
                    while (iterator2.hasNext()) {
                        element = iterator2.next();
                        if (((CertificateAndSecretKey) element).secretKey.length == 0) {
                            it = element;
                            break;
                        }
                    }
                    if (it != null) {
                        ((ContinuationTask) obj2).h(new Failure(SecretKeyNotFoundError.INSTANCE));
                        break;
                    }
                }
                ((ContinuationTask) obj2).h(result6);
                break;
            case 9:
                IssuingSubstep it8 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it8, "it");
                // Kind 9 parses with WorkflowMainInfoFunction and otherwise matches kind 5.
                WorkflowMainInfoFunction structParser4 = WorkflowMainInfoFunction.INSTANCE;
                DateFormats defaultMapper6 = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject6 = CommonUtils.createPlaceholder(this.index);
                Result result7 = StatusUiUtils.mapTypedResult(it8, structParser4, jSONObject6);
                ((ContinuationDispatcher) this.payload).invoke(result7);
                break;
            case 10:
                IssuingSubstep it9 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it9, "it");
                // Kind 10 parses with ResponseParser(19) and dispatches through a
                // ContinuationDispatcher.
                ResponseParser hashMapParser3 = new ResponseParser(19);
                DateFormats defaultMapper7 = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject7 = CommonUtils.createPlaceholder(this.index);
                Result result8 = StatusUiUtils.mapTypedResult(it9, hashMapParser3, jSONObject7);
                ((ContinuationDispatcher) this.payload).invoke(result8);
                break;
            case 11:
                IssuingSubstep it10 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it10, "it");
                // Kind 11 maps with AuthCallbacks(24) and resumes a ContinuationTask.
                AuthCallbacks authCallbacks = new AuthCallbacks(24);
                DateFormats defaultMapper8 = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject8 = CommonUtils.createPlaceholder(this.index);
                Result result9 = StatusUiUtils.mapTypedResult(it10, authCallbacks, jSONObject8);
                ((ContinuationTask) this.payload).h(result9);
                break;
            case 12:
                IssuingSubstep it11 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it11, "it");
                // Kind 12 parses with ResponseParser(22) and resumes a ContinuationTask.
                ResponseParser hashMapParser4 = new ResponseParser(22);
                DateFormats defaultMapper9 = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject9 = CommonUtils.createPlaceholder(this.index);
                Result result10 = StatusUiUtils.mapTypedResult(it11, hashMapParser4, jSONObject9);
                ((ContinuationTask) this.payload).h(result10);
                break;
            case 13:
                IssuingSubstep it12 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it12, "it");
                DateFormats defaultMapper10 = DateFormats.INSTANCE;
                Result result11 = StatusUiUtils.mapTypedResult(it12, SessionUtils.createDefaultConfig(), CommonUtils.createPlaceholder(this.index));
                ((ContinuationDispatcher) this.payload).invoke(result11);
                break;
            case 14:
                IssuingSubstep it13 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it13, "it");
                DateFormats defaultMapper11 = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject11 = CommonUtils.createPlaceholder(this.index);
                // Kind 14 uses mapResultDefault, which takes no parser, only the error mapper
                // built from index.
                Result resultDefault = StatusUiUtils.mapResultDefault(it13, jSONObject11);
                ((ContinuationDispatcher) this.payload).invoke(resultDefault);
                break;
            case 15:
                IssuingSubstep it14 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it14, "it");
                DateFormats defaultMapper12 = DateFormats.INSTANCE;
                // Kind 15 uses the default config like kind 5, but resumes a ContinuationTask
                // instead of a dispatcher.
                Result result12 = StatusUiUtils.mapTypedResult(it14, SessionUtils.createDefaultConfig(), CommonUtils.createPlaceholder(this.index));
                ((ContinuationTask) this.payload).h(result12);
                break;
            case 16:
                IssuingSubstep it15 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it15, "it");
                DateFormats defaultMapper13 = DateFormats.INSTANCE;
                // Kind 16 uses the default config and hands the Result to a ProcessResultHandler.
                Result result13 = StatusUiUtils.mapTypedResult(it15, SessionUtils.createDefaultConfig(), CommonUtils.createPlaceholder(this.index));
                ((ProcessResultHandler) this.payload).invoke(result13);
                break;
            case 17:
                IssuingSubstep it16 = (IssuingSubstep) result;
                Intrinsics.checkNotNullParameter(it16, "it");
                // Kind 17 parses with WorkflowWizardFunction.WIZARD_FUNCTION and resumes a
                // ContinuationTask.
                WorkflowWizardFunction mapFunction = WorkflowWizardFunction.WIZARD_FUNCTION;
                DateFormats defaultMapper14 = DateFormats.INSTANCE;
                ErrorResponseMapper jSONObject14 = CommonUtils.createPlaceholder(this.index);
                Result result14 = StatusUiUtils.mapTypedResult(it16, mapFunction, jSONObject14);
                ((ContinuationTask) this.payload).h(result14);
                break;
            case 18:
                EdoRoleType category = (EdoRoleType) this.payload;
                StoreProvider storeProvider = (StoreProvider) result;
                Intrinsics.checkNotNullParameter(storeProvider, "_connection");
                // Selects the contractors linked to one category through
                // contractors_category_item, ordered by list_order and capped by LIMIT. Bind
                // positions are 1-based: 1 is the category string and 2 is the limit taken from
                // index.
                KeyValueStore keyValueStore = storeProvider.openStore("SELECT `id`, `status`, `status_time`, `name`, `inn`, `kpp`, `ogrn`, `operator`, `roaming_guid`, `address`, `employees` FROM (SELECT * FROM contractors INNER JOIN contractors_category_item ON contractors_category_item.contractor_id = contractors.id WHERE category = ? ORDER BY list_order ASC LIMIT ?)");
                try {
                    keyValueStore.writeString(1, ContractorDao.categoryToString(category));
                    keyValueStore.writeLong(2, this.index);
                    ArrayList result15 = new ArrayList();
                    // Rows are read for as long as isEmpty() returns true. Result columns are
                    // 0-based and follow the SELECT order, from id at 0 to employees at 10.
                    while (keyValueStore.isEmpty()) {
                        String id = keyValueStore.readString(0);
                        String status = keyValueStore.readString(1);
                        EdoContractorStatus status2 = ContractorDao.parseStatus(status);
                        // Each optional column reads as null whenever contains(i) is true; id and
                        // status are read without that check.
                        Long statusTime = keyValueStore.contains(2) ? null : Long.valueOf(keyValueStore.readLong(2));
                        String name = keyValueStore.contains(3) ? null : keyValueStore.readString(3);
                        String inn = keyValueStore.contains(4) ? null : keyValueStore.readString(4);
                        String kpp = keyValueStore.contains(5) ? null : keyValueStore.readString(5);
                        String ogrn = keyValueStore.contains(6) ? null : keyValueStore.readString(6);
                        String operator = keyValueStore.contains(7) ? null : keyValueStore.readString(7);
                        String roamingGuid = keyValueStore.contains(8) ? null : keyValueStore.readString(8);
                        String address2 = keyValueStore.contains(9) ? null : keyValueStore.readString(9);
                        EdoFormAddress address3 = StateCodec.decode(address2);
                        String employees = keyValueStore.contains(10) ? null : keyValueStore.readString(10);
                        List parsedList = ProfileInstallerHelper.parseList(employees);
                        // employees must parse to a list. A null parse aborts the whole query with
                        // IllegalStateException, and the store is still closed in finally.
                        if (parsedList == null) {
                            throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                        }
                        result15.add(new Contractor(id, status2, statusTime, name, inn, kpp, ogrn, operator, roamingGuid, address3, parsedList));
                    }
                    return result15;
                } finally {
                    keyValueStore.close();
                }
            case 19:
                UnionRepository repository = (UnionRepository) this.payload;
                StoreProvider storeProvider2 = (StoreProvider) result;
                Intrinsics.checkNotNullParameter(storeProvider2, "_connection");
                // Loads the unions that have a unions_item row. They are ordered by list_order,
                // then newest update_time, then highest handle, with LIMIT taken from index.
                KeyValueStore keyValueStore2 = storeProvider2.openStore("SELECT `handle`, `title`, `update_time`, `workflows_life_loaded_items`, `workflows_life_all_loads`, `workflows_life_reload_time`, `actual_workflow_handle` FROM (SELECT * FROM unions INNER JOIN unions_item ON unions_item.union_handle = unions.handle ORDER BY list_order ASC, update_time DESC, handle DESC LIMIT ?)");
                try {
                    keyValueStore2.writeLong(1, this.index);
                    LongSparseArray workflowMap = new LongSparseArray();
                    // First pass collects the actual workflow handles to load them in one go.
                    while (keyValueStore2.isEmpty()) {
                        Long l = keyValueStore2.contains(6) ? null : Long.valueOf(keyValueStore2.readLong(6));
                        if (l != null) {
                            // Keys are actual workflow handles with null values, and a repeated
                            // handle collapses into one key.
                            workflowMap.put(l, null);
                        }
                    }
                    // reset lets the second loop read the same rows again after loadWorkflows has
                    // used the connection.
                    keyValueStore2.reset();
                    repository.loadWorkflows(storeProvider2, workflowMap);
                    ArrayList result16 = new ArrayList();
                    while (keyValueStore2.isEmpty()) {
                        // Column 4 becomes a boolean by comparing its int value to 0, so a stored
                        // 1 gives true and 0 gives false. Handle and columns 3 to 5 are read
                        // without a null check.
                        Union union = new Union((int) keyValueStore2.readLong(0), keyValueStore2.contains(1) ? null : keyValueStore2.readString(1), keyValueStore2.contains(2) ? null : Long.valueOf(keyValueStore2.readLong(2)), (int) keyValueStore2.readLong(3), (int) keyValueStore2.readLong(4) != 0, keyValueStore2.readLong(5), keyValueStore2.contains(6) ? null : Integer.valueOf((int) keyValueStore2.readLong(6)));
                        Long l2 = keyValueStore2.contains(6) ? null : Long.valueOf(keyValueStore2.readLong(6));
                        // A union with no actual workflow handle, or whose handle has no entry in
                        // workflowMap, is paired with null.
                        result16.add(new UnionWithActualWorkflow(union, l2 != null ? (Workflow) workflowMap.get(l2.longValue()) : null));
                    }
                    return result16;
                } finally {
                    keyValueStore2.close();
                }
            default:
                StoreProvider storeProvider3 = (StoreProvider) result;
                Intrinsics.checkNotNullParameter(storeProvider3, "_connection");
                // Sets list_time on one workflow's category item and returns the change count that
                // getChangeCount reports on this connection.
                KeyValueStore keyValueStore3 = storeProvider3.openStore("UPDATE workflows_category_item SET list_time = ? WHERE workflow_handle = ?");
                Long l3 = (Long) this.payload;
                try {
                    // A null payload calls remove(1) for the first parameter instead of writing a
                    // number; the handle from index is bound as parameter 2 in both cases.
                    if (l3 == null) {
                        keyValueStore3.remove(1);
                    } else {
                        keyValueStore3.writeLong(1, l3.longValue());
                    }
                    keyValueStore3.writeLong(2, this.index);
                    // Called once before the change count is read; its return value is not used.
                    keyValueStore3.isEmpty();
                    return Integer.valueOf(AppUtils2.getChangeCount(storeProvider3));
                } finally {
                    keyValueStore3.close();
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
