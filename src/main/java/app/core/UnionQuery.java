/*
 * Serves as one Callback whose invoke behaviour is fixed by kind, with handle used as the union or
 * workflow handle in every case. Kinds 0 to 2 and the default pass handle to a StorageController,
 * and kind 3 turns a response map into a ResultWithGroup page. Kinds 4 to 10 each open a
 * parameterised statement on a StoreProvider, bind handle to its one placeholder, map the rows and
 * close the statement in a finally block. Every kind except 3 casts input to the type it expects
 * without checking, so the caller must pass the matching input for the chosen kind.
 */
package app.core;

import kotlin.Unit;
import request.Callback;
import app.common.util.AuthConstants;
import app.util4.CommonUtils;
import app.util5.ColumnViewUtils;
import app.util5.MapValueExtractorsKt;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import Ia.j_2;
import app.workflow4.Union;
import app.workflow4.Workflow;
import app.workflow4.WorkflowRepository;
import request.Callback;
import storage.controller.StorageController;
import store.KeyValueStore;
import store.StoreProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several actions or union queries for {@code handle}, chosen by {@code kind}.
 */
public final class UnionQuery implements Callback {
    /**
     * Selects the action in invoke: 0, 1 and 2 act on a StorageController (0 resets the union's
     * state, 1 deletes the union, 2 removes the workflow), 3 builds a page result
     * from a map, and 4 to 10 run queries on a StoreProvider. Any other value behaves like 0.
     */
    public final int kind;
    /**
     * Passed to the StorageController calls and bound into each query, and in kind 3 it only
     * decides whether the active certificate results are kept.
     */
    public final int handle;

    /**
     * Arguments come in the order handle then kind, which is the reverse of the field
     * declarations.
     */
    public UnionQuery(int handle, int kind) {
        this.kind = kind;
        this.handle = handle;
    }

    public UnionQuery(int handle, int kind, WorkflowRepository repository) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                // Kinds 0 to 2 each make one StorageController call with handle and return
                // Unit.INSTANCE, because these actions yield no value. A null input fails
                // checkNotNullParameter right after the cast.
                StorageController it = (StorageController) input;
                Intrinsics.checkNotNullParameter(it, "it");
                it.resetUnionState(this.handle);
                return Unit.INSTANCE;
            }
            case 1: {
                StorageController it = (StorageController) input;
                Intrinsics.checkNotNullParameter(it, "it");
                it.deleteUnion(this.handle);
                return Unit.INSTANCE;
            }
            case 2: {
                StorageController it = (StorageController) input;
                Intrinsics.checkNotNullParameter(it, "it");
                it.removeWorkflow(this.handle);
                return Unit.INSTANCE;
            }
            case 3: {
                List workflows;
                // Entries of results that parseRequestEntry cannot turn into a
                // WorkflowWithMainInfo are dropped, so three entries with one unreadable entry
                // give two workflows. When getList returns null, the page uses
                // AuthConstants.EMPTY.
                List rawResults = MapValueExtractorsKt.getList("results", input);
                if (rawResults != null) {
                    Iterable iterable = rawResults;
                    ArrayList output = new ArrayList();
                    Iterator iter = iterable.iterator();
                    while (true) {
                        if (!iter.hasNext()) {
                            break;
                        }
                        Object item = iter.next();
                        WorkflowWithMainInfo parsed = CommonUtils.parseRequestEntry(item);
                        if (parsed != null) {
                            output.add(parsed);
                        }
                    }
                    workflows = output;
                } else {
                    workflows = AuthConstants.EMPTY;
                }

                // A missing next value marks the last page, and any non-null next string means
                // more pages follow.
                String nextPage = MapValueExtractorsKt.getString("next", input);
                boolean isLastPage = nextPage == null;

                ArrayList activeWorkflows = null;
                // The active list is parsed even when handle is not 0, but it is then dropped,
                // which leaves activeWorkflows null rather than empty. It is also null when
                // getList returns null for active_cert_results.
                List rawActiveResults = MapValueExtractorsKt.getList("active_cert_results", input);
                if (rawActiveResults != null) {
                    Iterable iterable = rawActiveResults;
                    ArrayList output = new ArrayList();
                    Iterator iter = iterable.iterator();
                    while (iter.hasNext()) {
                        Object item = iter.next();
                        WorkflowWithMainInfo parsed = CommonUtils.parseRequestEntry(item);
                        if (parsed != null) {
                            output.add(parsed);
                        }
                    }
                    // Active certificate results are only passed on when the handle is 0
                    if (this.handle == 0) {
                        activeWorkflows = output;
                    }
                }
                // as the certificate list's loader reads the page (WorkflowSyncJob kind 1, RequestCompletion kind 1)
                return new app.pair.ResultWithGroup(workflows, isLastPage, activeWorkflows);
            }
            case 4: {
                int unionHandle = this.handle;
                StoreProvider connection = (StoreProvider) input;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Counts unions_item rows for the handle and returns true when that count is not
                // zero. When isEmpty() returns false, no row is read and the result stays false.
                // This table differs from the one kind 7 counts.
                KeyValueStore stmt = connection.openStore("SELECT COUNT(1) FROM unions_item WHERE union_handle = ?");
                try {
                    long param = unionHandle;
                    // Index 1 fills the single ? placeholder, with the int handle widened to long.
                    stmt.writeLong(1, param);
                    boolean result = false;
                    if (stmt.isEmpty()) {
                        // The count is narrowed to int before the zero check, so a count of 0
                        // gives false and a count of 4 gives true.
                        int count = (int) stmt.readLong(0);
                        result = count != 0;
                    }
                    return result;
                } finally {
                    // Closing in finally releases the statement even when binding or reading
                    // throws.
                    stmt.close();
                }
            }
            case 5: {
                int unionHandle = this.handle;
                StoreProvider connection = (StoreProvider) input;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Looks up one union by handle and returns a Union, or null when isEmpty() returns
                // false.
                KeyValueStore stmt = connection.openStore("SELECT * FROM unions WHERE handle = ?");
                try {
                    long param = unionHandle;
                    stmt.writeLong(1, param);
                    // Each column index is looked up by name before any read, so the column order
                    // of select * does not matter here, unlike the fixed positions used in kinds 8
                    // and 10.
                    int handleIdx = ColumnViewUtils.requireColumnIndex(stmt, "handle");
                    int titleIdx = ColumnViewUtils.requireColumnIndex(stmt, "title");
                    int updateTimeIdx = ColumnViewUtils.requireColumnIndex(stmt, "update_time");
                    int loadedItemsIdx = ColumnViewUtils.requireColumnIndex(stmt, "workflows_life_loaded_items");
                    int allLoadsIdx = ColumnViewUtils.requireColumnIndex(stmt, "workflows_life_all_loads");
                    int reloadTimeIdx = ColumnViewUtils.requireColumnIndex(stmt, "workflows_life_reload_time");
                    int actualWorkflowHandleIdx = ColumnViewUtils.requireColumnIndex(stmt, "actual_workflow_handle");
                    Object result = null;
                    if (stmt.isEmpty()) {
                        // Inline mapping
                        long param1 = stmt.readLong(handleIdx);
                        int v1 = (int) param1;
                        String param2 = null;
                        // Nullable columns are read only when contains() returns false. Otherwise
                        // title, update_time and actual_workflow_handle stay null in the Union.
                        if (!stmt.contains(titleIdx)) {
                            param2 = stmt.readString(titleIdx);
                        }
                        String v2 = param2;
                        Long v3 = null;
                        if (!stmt.contains(updateTimeIdx)) {
                            long param3 = stmt.readLong(updateTimeIdx);
                            v3 = Long.valueOf(param3);
                        }
                        Long v4 = v3;
                        // Loaded items, the all-loads flag and the reload time are read with no
                        // null check. All-loads is stored as an integer: 0 maps to false, and 1 or
                        // any other value maps to true.
                        int v5 = (int) stmt.readLong(loadedItemsIdx);
                        boolean v6 = (int) stmt.readLong(allLoadsIdx) != 0;
                        long v7 = stmt.readLong(reloadTimeIdx);
                        Integer v8 = null;
                        if (!stmt.contains(actualWorkflowHandleIdx)) {
                            int param4 = (int) stmt.readLong(actualWorkflowHandleIdx);
                            v8 = param4;
                        }
                        // Arguments follow the order in which the columns were read: handle,
                        // title, update time, loaded items, all-loads flag, reload time, actual
                        // workflow handle.
                        result = new Union(v1, v2, v4, v5, v6, v7, v8);
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
            case 6: {
                int unionHandle = this.handle;
                StoreProvider connection = (StoreProvider) input;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Runs the same statement and row mapping as kind 5, so both kinds give the same
                // Union or null for the same handle.
                KeyValueStore stmt = connection.openStore("SELECT * FROM unions WHERE handle = ?");
                try {
                    long param = unionHandle;
                    stmt.writeLong(1, param);
                    int handleIdx = ColumnViewUtils.requireColumnIndex(stmt, "handle");
                    int titleIdx = ColumnViewUtils.requireColumnIndex(stmt, "title");
                    int updateTimeIdx = ColumnViewUtils.requireColumnIndex(stmt, "update_time");
                    int loadedItemsIdx = ColumnViewUtils.requireColumnIndex(stmt, "workflows_life_loaded_items");
                    int allLoadsIdx = ColumnViewUtils.requireColumnIndex(stmt, "workflows_life_all_loads");
                    int reloadTimeIdx = ColumnViewUtils.requireColumnIndex(stmt, "workflows_life_reload_time");
                    int actualWorkflowHandleIdx = ColumnViewUtils.requireColumnIndex(stmt, "actual_workflow_handle");
                    Object result = null;
                    if (stmt.isEmpty()) {
                        // Inline mapping
                        long param1 = stmt.readLong(handleIdx);
                        int v1 = (int) param1;
                        String param2 = null;
                        if (!stmt.contains(titleIdx)) {
                            param2 = stmt.readString(titleIdx);
                        }
                        String v2 = param2;
                        Long v3 = null;
                        if (!stmt.contains(updateTimeIdx)) {
                            long param3 = stmt.readLong(updateTimeIdx);
                            v3 = Long.valueOf(param3);
                        }
                        Long v4 = v3;
                        int v5 = (int) stmt.readLong(loadedItemsIdx);
                        boolean v6 = (int) stmt.readLong(allLoadsIdx) != 0;
                        long v7 = stmt.readLong(reloadTimeIdx);
                        Integer v8 = null;
                        if (!stmt.contains(actualWorkflowHandleIdx)) {
                            int param4 = (int) stmt.readLong(actualWorkflowHandleIdx);
                            v8 = param4;
                        }
                        result = new Union(v1, v2, v4, v5, v6, v7, v8);
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
            case 7: {
                int unionHandle = this.handle;
                StoreProvider connection = (StoreProvider) input;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Counts workflows_union_item rows for the handle and returns the count narrowed
                // to int, or 0 when isEmpty() returns false.
                KeyValueStore stmt = connection.openStore("SELECT COUNT(*) FROM workflows_union_item WHERE union_handle = ?");
                try {
                    long param = unionHandle;
                    stmt.writeLong(1, param);
                    int result = 0;
                    if (stmt.isEmpty()) {
                        result = (int) stmt.readLong(0);
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
            case 8: {
                int unionHandle = this.handle;
                StoreProvider connection = (StoreProvider) input;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Returns the workflows linked to the union, ordered by list_order ascending in
                // the subquery. The outer select fixes column positions 0 to 11, and the reads
                // below use those positions directly, so reordering that list would shift every
                // read. Kind 10 runs the same query and mapping.
                KeyValueStore stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_union_item ON workflows_union_item.workflow_handle = workflows.handle WHERE union_handle = ? ORDER BY list_order ASC)");
                try {
                    long param = unionHandle;
                    stmt.writeLong(1, param);
                    ArrayList results = new ArrayList();
                    // Builds one Workflow per pass while isEmpty() returns true, and returns an
                    // empty ArrayList when no row matches.
                    while (stmt.isEmpty()) {
                        // Inline mapping
                        long param1 = stmt.readLong(0);
                        int v1 = (int) param1;
                        String param2 = stmt.readString(1);
                        // Type, role, state, certificate_state and certificate_variant are read
                        // with no null check and turned into enums by the WorkflowRepository
                        // parsers. Title, state_message, certificate_name,
                        // certificate_validity_period, contractor_name and time are read only when
                        // contains() returns false, and otherwise stay null.
                        WorkflowType v2 = WorkflowRepository.parseWorkflowType(param2);
                        String param3 = stmt.readString(2);
                        SignerRole v3 = WorkflowRepository.parseContractorType(param3);
                        String param4 = null;
                        if (!stmt.contains(3)) {
                            param4 = stmt.readString(3);
                        }
                        String v4 = param4;
                        String param5 = stmt.readString(4);
                        WorkflowState v5 = WorkflowRepository.parseWorkflowState(param5);
                        String param6 = null;
                        if (!stmt.contains(5)) {
                            param6 = stmt.readString(5);
                        }
                        String v6 = param6;
                        String param7 = null;
                        if (!stmt.contains(6)) {
                            param7 = stmt.readString(6);
                        }
                        String v7 = param7;
                        String param8 = stmt.readString(7);
                        CertificateStatus v8 = WorkflowRepository.parseCertificateStatus(param8);
                        Long param10 = null;
                        if (!stmt.contains(8)) {
                            long param9 = stmt.readLong(8);
                            param10 = Long.valueOf(param9);
                        }
                        Long v9 = param10;
                        String param11 = stmt.readString(9);
                        Qualification v10 = WorkflowRepository.parseQualification(param11);
                        String param12 = null;
                        if (!stmt.contains(10)) {
                            param12 = stmt.readString(10);
                        }
                        String v11 = param12;
                        Long param14 = null;
                        if (!stmt.contains(11)) {
                            long param13 = stmt.readLong(11);
                            param14 = Long.valueOf(param13);
                        }
                        // Constructor arguments follow the select order, with time passed last.
                        Workflow item = new Workflow(v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, param14);
                        results.add(item);
                    }
                    return (List) results;
                } finally {
                    stmt.close();
                }
            }
            case 9: {
                int unionHandle = this.handle;
                StoreProvider connection = (StoreProvider) input;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Returns the largest list_order for the handle as an Integer. The result stays
                // null when isEmpty() returns false or contains(0) returns true; in SQL, MAX over
                // no rows yields NULL. For items with orders 0, 3 and 5, the result is 5.
                KeyValueStore stmt = connection.openStore("SELECT MAX(list_order) FROM workflows_union_item WHERE union_handle = ?");
                try {
                    long param = unionHandle;
                    stmt.writeLong(1, param);
                    Object result = null;
                    if (stmt.isEmpty()) {
                        if (!stmt.contains(0)) {
                            int value = (int) stmt.readLong(0);
                            result = value;
                        }
                    }
                    return result;
                } finally {
                    stmt.close();
                }
            }
            case 10: {
                int unionHandle = this.handle;
                StoreProvider connection = (StoreProvider) input;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // Runs the same statement and row mapping as kind 8, and returns the union's
                // workflows in list_order order.
                KeyValueStore stmt = connection.openStore("SELECT `handle`, `type`, `role`, `title`, `state`, `state_message`, `certificate_name`, `certificate_state`, `certificate_validity_period`, `certificate_variant`, `contractor_name`, `time` FROM (SELECT * FROM workflows INNER JOIN workflows_union_item ON workflows_union_item.workflow_handle = workflows.handle WHERE union_handle = ? ORDER BY list_order ASC)");
                try {
                    long param = unionHandle;
                    stmt.writeLong(1, param);
                    ArrayList results = new ArrayList();
                    while (stmt.isEmpty()) {
                        // Inline mapping
                        long param1 = stmt.readLong(0);
                        int v1 = (int) param1;
                        String param2 = stmt.readString(1);
                        WorkflowType v2 = WorkflowRepository.parseWorkflowType(param2);
                        String param3 = stmt.readString(2);
                        SignerRole v3 = WorkflowRepository.parseContractorType(param3);
                        String param4 = null;
                        if (!stmt.contains(3)) {
                            param4 = stmt.readString(3);
                        }
                        String v4 = param4;
                        String param5 = stmt.readString(4);
                        WorkflowState v5 = WorkflowRepository.parseWorkflowState(param5);
                        String param6 = null;
                        if (!stmt.contains(5)) {
                            param6 = stmt.readString(5);
                        }
                        String v6 = param6;
                        String param7 = null;
                        if (!stmt.contains(6)) {
                            param7 = stmt.readString(6);
                        }
                        String v7 = param7;
                        String param8 = stmt.readString(7);
                        CertificateStatus v8 = WorkflowRepository.parseCertificateStatus(param8);
                        Long param10 = null;
                        if (!stmt.contains(8)) {
                            long param9 = stmt.readLong(8);
                            param10 = Long.valueOf(param9);
                        }
                        Long v9 = param10;
                        String param11 = stmt.readString(9);
                        Qualification v10 = WorkflowRepository.parseQualification(param11);
                        String param12 = null;
                        if (!stmt.contains(10)) {
                            param12 = stmt.readString(10);
                        }
                        String v11 = param12;
                        Long param14 = null;
                        if (!stmt.contains(11)) {
                            long param13 = stmt.readLong(11);
                            param14 = Long.valueOf(param13);
                        }
                        Workflow item = new Workflow(v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, param14);
                        results.add(item);
                    }
                    return (List) results;
                } finally {
                    stmt.close();
                }
            }
            default: {
                // Also needs a non-null StorageController, and a different input type fails at the
                // cast.
                StorageController sgw = (StorageController) input;
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                sgw.resetUnionState(this.handle);
                return Unit.INSTANCE;
            }
        }
    }
}
