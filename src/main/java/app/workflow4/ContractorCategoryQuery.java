/*
 * Runs one read query on the contractor category tables for the category given at construction;
 * the int type chooses the query. The choices are the highest list_order, the ordered contractor
 * list (cases 1 and 2 run the same query), or the number of category items. h receives the store
 * connection, binds the category name from ContractorDao.categoryToString to the only placeholder,
 * and closes the statement in a finally block on every path. Contractor rows are decoded the same
 * way as in ContractorActions case 0, but by fixed column position.
 */
package app.workflow4;

import app.state.StateCodec;
import app.model2.EdoContractorStatus;
import app.model2.EdoFormAddress;
import app.model2.EdoRoleType;
import app.shape.ProfileInstallerHelper;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ContractorCategoryQuery implements request.Callback {

    /**
     * Selects the query: 0 gives the max list order, 1 and 2 give the contractor list, and any
     * other value gives the count.
     */
    public final int type;

    /**
     * Category whose text name is bound to the query placeholder.
     */
    public final EdoRoleType category;

    public ContractorCategoryQuery(ContractorDao contractorDao, EdoRoleType edoRoleType, int i10) {
        this.type = i10;
        this.category = edoRoleType;
    }

    /** Run as a Room block, it does the case of h. */
    @Override
    public final Object invoke(Object obj) {
        return h(obj);
    }

    /**
     * Returns an Integer or null for case 0, a List of Contractor for cases 1 and 2, and an int
     * count otherwise.
     */
    @Override
    public final Object h(Object obj) {
        try {
            switch (this.type) {
                case 0:
                    EdoRoleType edoRoleType = this.category;
                    store.StoreProvider connection = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // MAX over no rows yields one row holding NULL, so an empty category returns
                    // null. With list orders 0, 1 and 4 the result is 4.
                    store.KeyValueStore statement = connection.h2("SELECT MAX(list_order) FROM contractors_category_item WHERE category = ?");
                    try {
                        statement.j1(1, ContractorDao.categoryToString(edoRoleType));
                        // The long result is narrowed to int, so a value beyond the int range
                        // wraps.
                        return statement.T1() && !statement.N1(0) ? Integer.valueOf((int) statement.f1(0)) : null;
                    } finally {
                        statement.close();
                    }
                case 1:
                    EdoRoleType edoRoleType2 = this.category;
                    store.StoreProvider connection2 = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection2, "_connection");
                    // The inner join keeps only contractors that have an item in this category.
                    // The outer select fixes the column order, so positions 0 to 10 match the
                    // reads below; the subquery asks for list_order ascending.
                    store.KeyValueStore statement2 = connection2.h2("SELECT `id`, `status`, `status_time`, `name`, `inn`, `kpp`, `ogrn`, `operator`, `roaming_guid`, `address`, `employees` FROM (SELECT * FROM contractors INNER JOIN contractors_category_item ON contractors_category_item.contractor_id = contractors.id WHERE category = ? ORDER BY list_order ASC)");
                    try {
                        statement2.j1(1, ContractorDao.categoryToString(edoRoleType2));
                        ArrayList arrayList = new ArrayList();
                        // An empty category leaves the loop at once and returns an empty list, not
                        // null.
                        while (statement2.T1()) {
                            String string = statement2.E(0);
                            // Status at position 1 is read without a null check, and parseStatus
                            // throws on unknown text, which fails the whole list.
                            EdoContractorStatus edoContractorStatusParseStatus = ContractorDao.parseStatus(statement2.E(1));
                            Long lValueOf = statement2.N1(2) ? null : Long.valueOf(statement2.f1(2));
                            String string2 = statement2.N1(3) ? null : statement2.E(3);
                            String string3 = statement2.N1(4) ? null : statement2.E(4);
                            String string4 = statement2.N1(5) ? null : statement2.E(5);
                            String string5 = statement2.N1(6) ? null : statement2.E(6);
                            String string6 = statement2.N1(7) ? null : statement2.E(7);
                            String string7 = statement2.N1(8) ? null : statement2.E(8);
                            EdoFormAddress address = StateCodec.decodeAddress(statement2.N1(9) ? null : statement2.E(9));
                            // A null from the employees decoder aborts the read with
                            // IllegalStateException rather than skipping the row.
                            List employees = ProfileInstallerHelper.parseList(statement2.N1(10) ? null : statement2.E(10));
                            if (employees == null) {
                                throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                            }
                            arrayList.add(new Contractor(string, edoContractorStatusParseStatus, lValueOf, string2, string3, string4, string5, string6, string7, address, employees));
                        }
                        return arrayList;
                    } finally {
                        statement2.close();
                    }
                case 2:
                    EdoRoleType edoRoleType3 = this.category;
                    store.StoreProvider connection3 = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection3, "_connection");
                    // Same query and decoding as case 1.
                    store.KeyValueStore statement3 = connection3.h2("SELECT `id`, `status`, `status_time`, `name`, `inn`, `kpp`, `ogrn`, `operator`, `roaming_guid`, `address`, `employees` FROM (SELECT * FROM contractors INNER JOIN contractors_category_item ON contractors_category_item.contractor_id = contractors.id WHERE category = ? ORDER BY list_order ASC)");
                    try {
                        statement3.j1(1, ContractorDao.categoryToString(edoRoleType3));
                        ArrayList arrayList2 = new ArrayList();
                        while (statement3.T1()) {
                            String string8 = statement3.E(0);
                            EdoContractorStatus edoContractorStatusParseStatus2 = ContractorDao.parseStatus(statement3.E(1));
                            Long lValueOf2 = statement3.N1(2) ? null : Long.valueOf(statement3.f1(2));
                            String string9 = statement3.N1(3) ? null : statement3.E(3);
                            String string10 = statement3.N1(4) ? null : statement3.E(4);
                            String string11 = statement3.N1(5) ? null : statement3.E(5);
                            String string12 = statement3.N1(6) ? null : statement3.E(6);
                            String string13 = statement3.N1(7) ? null : statement3.E(7);
                            String string14 = statement3.N1(8) ? null : statement3.E(8);
                            EdoFormAddress address2 = StateCodec.decodeAddress(statement3.N1(9) ? null : statement3.E(9));
                            List employees2 = ProfileInstallerHelper.parseList(statement3.N1(10) ? null : statement3.E(10));
                            if (employees2 == null) {
                                throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                            }
                            arrayList2.add(new Contractor(string8, edoContractorStatusParseStatus2, lValueOf2, string9, string10, string11, string12, string13, string14, address2, employees2));
                        }
                        return arrayList2;
                    } finally {
                        statement3.close();
                    }
                default:
                    EdoRoleType edoRoleType4 = this.category;
                    store.StoreProvider connection4 = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection4, "_connection");
                    // COUNT(*) always yields exactly one row, so the 0 fallback covers only a
                    // statement that yields none.
                    store.KeyValueStore statement4 = connection4.h2("SELECT COUNT(*) FROM contractors_category_item WHERE category = ?");
                    try {
                        statement4.j1(1, ContractorDao.categoryToString(edoRoleType4));
                        return statement4.T1() ? (int) statement4.f1(0) : 0;
                    } finally {
                        statement4.close();
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
