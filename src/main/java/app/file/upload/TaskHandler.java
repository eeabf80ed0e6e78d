/*
 * Bundles many small callbacks into one Callback class, where the kind fixed at construction picks
 * which branch invoke runs on its argument. Branches log messages, inspect HTTP headers, run
 * single SQL statements against a StoreProvider, delete or test files, create a View, and drive
 * StorageController saves and deletions. Each SQL branch opens one statement with openStore, steps
 * it, and closes it in a finally block even when reading throws. Kind 22 reuses kind 1 by building
 * a new TaskHandler(1).
 */
package app.file.upload;

import util.PasswordState;

import app.coroutine.Intrinsics;

import app.common.util.AuthConstants;

import android.content.Context;
import android.util.Log;
import android.view.View;

import idpoint.datasource_storage.database.Database;

import iit.trustssl.connect.http.HTTP;
import iit.trustssl.connect.http.HTTPKt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;

import app.workflow4.ContractorDao;

import app.util5.KeyEventCompat;
import app.util5.MapValueExtractorsKt;
import app.util5.ViewDataUtils;

import app.hash.StringUtils;

import store.KeyValueStore;
import store.StoreProvider;

import android.app.WorkflowKind;

import app.model2.EdoRoleType;

import kotlin.Unit;

import request.Callback;

import storage.controller.StorageController;

public final class TaskHandler implements Callback {
    /**
     * Fixed selector for invoke; values 0 to 23 have their own branch, with 14 and 15 sharing one,
     * and any other value falls to default.
     */
    public final int kind;
    public TaskHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 13:
                String s = (String) p;
                Intrinsics.checkArgument("msg", s);
                // Kinds 13 and 12 differ only in the Log.i tag.
                Log.i("SimpleTransport", s);
                return Unit.INSTANCE;
            case 12:
                String s2 = (String) p;
                Intrinsics.checkArgument("msg", s2);
                Log.i("FileSimpleTransport", s2);
                return Unit.INSTANCE;
            case 11:
                HTTP.Header header = (HTTP.Header) p;
                Intrinsics.checkArgument("it", header);
                // Returns a Boolean that is true when the header field is Content-Length.
                return Boolean.valueOf(Intrinsics.areEqual(header.getField(), "Content-Length"));
            case 10:
                StoreProvider storeProvider = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider);
                KeyValueStore directStatement = storeProvider.openStore("DELETE FROM workflows");
                try {
                    // A DELETE runs with one nextStep call whose result is ignored; the same
                    // pattern is used for workflows_bag, unions and contractors.
                    directStatement.nextStep();
                    return Unit.INSTANCE;
                } finally {
                    directStatement.close();
                }
            case 9:
                StoreProvider storeProvider2 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider2);
                KeyValueStore prepareForQuery = storeProvider2.openStore("SELECT workflow_handle FROM workflows_category_item");
                try {
                    ArrayList arrayList = new ArrayList();
                    while (prepareForQuery.nextStep()) {
                        // Each row's column 0 is read as a long and narrowed to int, so a value
                        // outside int range wraps; for example, 4294967297 becomes 1. An empty
                        // table gives an empty list.
                        arrayList.add(Integer.valueOf((int) prepareForQuery.getLong(0)));
                    }
                    return arrayList;
                } finally {
                    prepareForQuery.close();
                }
            case 8:
                StoreProvider storeProvider3 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider3);
                KeyValueStore directStatement2 = storeProvider3.openStore("DELETE FROM workflows_bag");
                try {
                    directStatement2.nextStep();
                    return Unit.INSTANCE;
                } finally {
                    directStatement2.close();
                }
            case 7:
                StoreProvider storeProvider4 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider4);
                KeyValueStore prepareForQuery2 = storeProvider4.openStore("SELECT workflow_handle FROM workflows_union_item");
                try {
                    ArrayList arrayList2 = new ArrayList();
                    while (prepareForQuery2.nextStep()) {
                        arrayList2.add(Integer.valueOf((int) prepareForQuery2.getLong(0)));
                    }
                    return arrayList2;
                } finally {
                    prepareForQuery2.close();
                }
            case 6:
                StoreProvider storeProvider5 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider5);
                KeyValueStore directStatement3 = storeProvider5.openStore("SELECT COUNT(*) FROM unions_item");
                try {
                    // No row yields 0; otherwise the count is narrowed to int.
                    return Integer.valueOf((int) (!directStatement3.nextStep() ? 0 : directStatement3.getLong(0)));
                } finally {
                    directStatement3.close();
                }
            case 5:
                StoreProvider storeProvider6 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider6);
                KeyValueStore directStatement4 = storeProvider6.openStore("DELETE FROM unions");
                try {
                    directStatement4.nextStep();
                    return Unit.INSTANCE;
                } finally {
                    directStatement4.close();
                }
            case 4:
                StoreProvider storeProvider7 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider7);
                KeyValueStore prepareForQuery3 = storeProvider7.openStore("SELECT MAX(list_order) FROM unions_item");
                try {
                    // Returns null when no row comes back or when contains(0) is true for the
                    // first column; otherwise it returns the maximum list_order as an int.
                    if (prepareForQuery3.nextStep() && !prepareForQuery3.contains(0)) {
                        return Integer.valueOf((int) prepareForQuery3.getLong(0));
                    }
                    return null;
                } finally {
                    prepareForQuery3.close();
                }
            case 3:
                StoreProvider storeProvider8 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider8);
                KeyValueStore prepareForQuery4 = storeProvider8.openStore("SELECT union_handle FROM unions_item");
                try {
                    ArrayList arrayList3 = new ArrayList();
                    while (prepareForQuery4.nextStep()) {
                        arrayList3.add(Integer.valueOf((int) prepareForQuery4.getLong(0)));
                    }
                    return arrayList3;
                } finally {
                    prepareForQuery4.close();
                }
            case 2:
                StoreProvider storeProvider9 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider9);
                KeyValueStore prepareForQuery5 = storeProvider9.openStore("SELECT contractor_id FROM contractors_category_item");
                try {
                    ArrayList arrayList4 = new ArrayList();
                    while (prepareForQuery5.nextStep()) {
                        // Contractor ids are read as strings, not narrowed to int as in the other
                        // lookups.
                        arrayList4.add(prepareForQuery5.readString(0));
                    }
                    return arrayList4;
                } finally {
                    prepareForQuery5.close();
                }
            case 1:
                StoreProvider storeProvider10 = (StoreProvider) p;
                Intrinsics.checkArgument("_connection", storeProvider10);
                KeyValueStore directStatement5 = storeProvider10.openStore("DELETE FROM contractors");
                try {
                    directStatement5.nextStep();
                    return Unit.INSTANCE;
                } finally {
                    directStatement5.close();
                }
            case 0:
                HTTP.ResponseHeader responseHeader = (HTTP.ResponseHeader) p;
                Intrinsics.checkArgument("it", responseHeader);
                // Passes the response's headers to HTTPKt.getDataBodyReceive and returns its
                // result unchanged.
                return HTTPKt.getDataBodyReceive(responseHeader.getHeaders());
            case 14:
            case 15:
                // Both kinds only check the PasswordState argument and always return false.
                Intrinsics.checkArgument("it", (PasswordState) p);
                return Boolean.FALSE;
            case 16:
                try {
                    // A missing file is not an error. An IOException is rethrown unchecked through
                    // sneakyThrow because invoke declares no checked exceptions.
                    Files.deleteIfExists((Path) p);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            case 17:
                Context context = (Context) p;
                Intrinsics.checkArgument("it", context);
                // Creates a plain View on the given Context.
                return new View(context);
            case 18:
                // Has no argument check; Files.isRegularFile follows symbolic links by default.
                return Boolean.valueOf(Files.isRegularFile((Path) p));
            case 19:
                Map.Entry entry = (Map.Entry) p;
                Intrinsics.checkArgument("<destruct>", entry);
                // Key and value must both be Strings; they are passed to StringUtils.concat with
                // "=" between them.
                return StringUtils.concat((String) entry.getKey(), "=", (String) entry.getValue());
            case 20:
                StorageController storageController = (StorageController) p;
                Intrinsics.checkArgument("it", storageController);
                // Calls saveContractors with AuthConstants.EMPTY, EdoRoleType.FRIEND and false;
                // default does the same with SYSTEM.
                storageController.saveContractors(AuthConstants.EMPTY, EdoRoleType.FRIEND, false);
                return Unit.INSTANCE;
            case 21:
                StorageController storageController2 = (StorageController) p;
                Intrinsics.checkArgument("it", storageController2);
                // Passes null to deleteContractor.
                storageController2.deleteContractor(null);
                return Unit.INSTANCE;
            case 22:
                StorageController storageController3 = (StorageController) p;
                Intrinsics.checkArgument("it", storageController3);
                Database database = storageController3.database;
                ContractorDao contractorDao = database.getContractorDao();
                TaskHandler taskHandler = new TaskHandler(1);
                // Clears three stores in order: contractors through performBlocking with the
                // kind-1 DELETE handler, then unions and workflows through their DAO helpers, each
                // given null.
                MapValueExtractorsKt.performBlocking(contractorDao.database, false, true, taskHandler);
                KeyEventCompat.deleteUnions(database.getUnionDao(), null);
                ViewDataUtils.deleteWorkflows(database.getWorkflowDao(), null);
                return Unit.INSTANCE;
            case 23:
                StorageController storageController4 = (StorageController) p;
                Intrinsics.checkArgument("it", storageController4);
                // Saves workflows of kind TASK_DATED with AuthConstants.EMPTY and false.
                storageController4.saveWorkflows(AuthConstants.EMPTY, WorkflowKind.TASK_DATED, false);
                return Unit.INSTANCE;
            // Reached by any kind above 23 or below 0, for example 24 or -1.
            default:
                StorageController storageController5 = (StorageController) p;
                Intrinsics.checkArgument("it", storageController5);
                storageController5.saveContractors(AuthConstants.EMPTY, EdoRoleType.SYSTEM, false);
                return Unit.INSTANCE;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the checked exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e), and the
        // method never returns.
        throw (T) thrown;
    }
}
