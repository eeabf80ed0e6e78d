/*
 * Runs one of three operations on a stored string key, chosen by the branch fixed at construction:
 * a deleteContractor call on a StorageController, ticking the key off an IdentityRequest's pending
 * set, or loading one Contractor row by id from a StoreProvider. All three run inside one try
 * whose catch hands any Throwable to rethrow, so checked exceptions leave invoke unwrapped.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.identity2.IdentityRequest;
import app.model2.EdoContractorStatus;
import app.model2.EdoFormAddress;
import app.shape.ProfileInstallerHelper;
import app.state.StateCodec;
import app.util5.ColumnViewUtils;
import app.workflow4.Contractor;
import app.workflow4.ContractorDao;
import request.Callback;
import store.KeyValueStore;
import store.StoreProvider;
import storage.controller.StorageController;

import java.util.LinkedHashSet;
import java.util.List;

public final class ContractorAction implements Callback {

    /**
     * 0 deletes, 1 updates the pending set, and any other value reaches the row lookup.
     */
    public final int branch;

    public final String key;

    public ContractorAction(String string, int branch) {
        this.branch = branch;
        this.key = string;
    }

    /**
     * Fixes branch at 2, so instances built this way always run the row lookup.
     */
    public ContractorAction(String string, ContractorDao dao) {
        this.branch = 2;
        this.key = string;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            switch (this.branch) {
                case 0:
                    StorageController controller = (StorageController) object;
                    Intrinsics.checkNotNullParameter(controller, "it");
                    controller.deleteContractor(this.key);
                    return Unit.INSTANCE;
                case 1:
                    IdentityRequest request = (IdentityRequest) object;
                    Intrinsics.checkNotNullParameter(request, "task");
                    LinkedHashSet pendingUrls = request.pendingUrls;
                    boolean done;
                    // Completion fires only when this call actually removed the key and left the
                    // set empty. With pending {a, b}: key a is removed but {b} remains, so false;
                    // key b then empties the set, invokes completion and returns true. An absent
                    // key, including a repeat of b, returns false without firing completion again.
                    if (!pendingUrls.remove(this.key) || !pendingUrls.isEmpty()) {
                        done = false;
                    } else {
                        request.completion.invoke(null);
                        done = true;
                    }
                    return Boolean.valueOf(done);
                default:
                    Contractor result = null;
                    String key = this.key;
                    StoreProvider provider = (StoreProvider) object;
                    Intrinsics.checkNotNullParameter(provider, "_connection");
                    // The query has one placeholder, bound to the key at index 1; the finally
                    // block closes the store whichever way the lookup ends.
                    KeyValueStore store = provider.openStore("SELECT * FROM contractors WHERE id = ?");
                    try {
                        store.writeString(1, key);
                        // All eleven column indexes are resolved up front, before the isEmpty
                        // check decides whether any row is read.
                        int idIndex = ColumnViewUtils.requireColumnIndex(store, "id");
                        int statusIndex = ColumnViewUtils.requireColumnIndex(store, "status");
                        int statusTimeIndex = ColumnViewUtils.requireColumnIndex(store, "status_time");
                        int nameIndex = ColumnViewUtils.requireColumnIndex(store, "name");
                        int innIndex = ColumnViewUtils.requireColumnIndex(store, "inn");
                        int kppIndex = ColumnViewUtils.requireColumnIndex(store, "kpp");
                        int ogrnIndex = ColumnViewUtils.requireColumnIndex(store, "ogrn");
                        int operatorIndex = ColumnViewUtils.requireColumnIndex(store, "operator");
                        int roamingGuidIndex = ColumnViewUtils.requireColumnIndex(store, "roaming_guid");
                        int addressIndex = ColumnViewUtils.requireColumnIndex(store, "address");
                        int employeesIndex = ColumnViewUtils.requireColumnIndex(store, "employees");
                        String employees = null;
                        // Only when isEmpty returns true is a Contractor built; otherwise result
                        // stays null and null is returned.
                        if (store.isEmpty()) {
                            String id = store.readString(idIndex);
                            EdoContractorStatus status = ContractorDao.parseStatus(store.readString(statusIndex));
                            // For each optional column, contains returning true yields null and
                            // false reads the value; id and status are read without that check.
                            Long statusTime = store.contains(statusTimeIndex) ? null : Long.valueOf(store.readLong(statusTimeIndex));
                            String name = store.contains(nameIndex) ? null : store.readString(nameIndex);
                            String inn = store.contains(innIndex) ? null : store.readString(innIndex);
                            String kpp = store.contains(kppIndex) ? null : store.readString(kppIndex);
                            String ogrn = store.contains(ogrnIndex) ? null : store.readString(ogrnIndex);
                            String operator = store.contains(operatorIndex) ? null : store.readString(operatorIndex);
                            String roamingGuid = store.contains(roamingGuidIndex) ? null : store.readString(roamingGuidIndex);
                            // The decoder receives null whenever contains reports true for the
                            // address column.
                            EdoFormAddress address = StateCodec.decodeAddress(store.contains(addressIndex) ? null : store.readString(addressIndex));
                            if (!store.contains(employeesIndex)) {
                                employees = store.readString(employeesIndex);
                            }
                            // employees stays null unless its column was read, and parseList's
                            // result must be non-null: a null list throws IllegalStateException
                            // instead of building a Contractor.
                            List employeesList = ProfileInstallerHelper.parseList(employees);
                            if (employeesList == null) {
                                throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                            }
                            result = new Contractor(id, status, statusTime, name, inn, kpp, ogrn, operator, roamingGuid, address, employeesList);
                        }
                        return result;
                    } finally {
                        store.close();
                    }
            }
        } catch (Throwable throwable) {
            // rethrow's generic cast is erased, so the original Throwable leaves unchanged; its
            // RuntimeException return type only lets this line read as a throw, and the call never
            // returns.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, bypassing checked-exception rules.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
