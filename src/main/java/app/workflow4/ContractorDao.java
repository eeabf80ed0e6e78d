/*
 * Data access for contractors and their category membership on a Room database. Each read and
 * write goes through MapValueExtractorsKt.performTransaction with a callback object that receives
 * the connection. The statement adapters for inserting contractors and category items, deleting
 * contractors, and the update-then-insert Upsert are built once in the constructor and kept in
 * fields. The static converters map EdoRoleType and EdoContractorStatus to the text stored in the
 * category and status columns and back, so the write and read sides depend on the same names.
 */
package app.workflow4;

import app.callback.NoWhenBranchException;
import app.model2.EdoContractorStatus;
import app.model2.EdoRoleType;
import kotlin.jvm.internal.Intrinsics;

public final class ContractorDao {
    /**
     * Adapter kind 1 of ContractorInserter, which writes contractors_category_item rows.
     */
    public final ContractorInserter categoryItemInserter;
    /**
     * Kind 0 of ContractorDeleter, which deletes a contractors row by id.
     */
    public final ContractorDeleter contractorDeleter;
    /**
     * Adapter kind 0 of ContractorInserter, which writes full contractors rows with INSERT OR
     * REPLACE; it also serves as the insert half of upsertAdapter.
     */
    public final ContractorInserter contractorInserter;
    public final room.RoomDatabase database;
    /**
     * Also serves as the update half of upsertAdapter.
     */
    public final UpdateStatementBinder unionDeleter;

    /** Writes a contractor that may already be stored (ConnectionCallback kind 2). */
    public final Upsert upsertAdapter;

    /**
     * unionDeleter and contractorInserter must be assigned before upsertAdapter is built from
     * them; otherwise Upsert would capture nulls.
     */
    public ContractorDao(room.RoomDatabase appDatabase) {
        this.database = appDatabase;
        this.contractorInserter = new ContractorInserter(this, 0);
        this.categoryItemInserter = new ContractorInserter(this, 1);
        this.contractorDeleter = new ContractorDeleter(0);
        this.unionDeleter = new UpdateStatementBinder(2, this);
        this.upsertAdapter = new Upsert(this.unionDeleter, this.contractorInserter);
    }

    /**
     * Maps by ordinal, so reordering EdoRoleType changes what is stored. Ordinal 0 becomes FRIEND,
     * 1 becomes SYSTEM, and any further constant throws NoWhenBranchException.
     */
    public static String categoryToString(EdoRoleType edoRoleType) {
        int iOrdinal = edoRoleType.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                throw new NoWhenBranchException();
            }
            return "SYSTEM";
        }
        return "FRIEND";
    }

    /**
     * Reverse of statusToString. Unknown text throws IllegalArgumentException, and a null argument
     * fails with NullPointerException from the string switch.
     */
    public static EdoContractorStatus parseStatus(String str) {
        switch (str) {
            case "DELETED":
                return EdoContractorStatus.DELETED;
            case "REQUESTED":
                return EdoContractorStatus.REQUESTED;
            case "REJECTED":
                return EdoContractorStatus.REJECTED;
            case "UNRELATED":
                return EdoContractorStatus.UNRELATED;
            case "ACTIVE":
                return EdoContractorStatus.ACTIVE;
            default:
                break;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    /**
     * Maps by ordinal: 0 to ACTIVE, 1 to DELETED, 2 to REJECTED, 3 to REQUESTED, 4 to UNRELATED.
     * These names must stay in step with parseStatus, which reads them back.
     */
    public static final String statusToString(ContractorDao contractorDao, EdoContractorStatus edoContractorStatus) {
        contractorDao.getClass();
        int iOrdinal = edoContractorStatus.ordinal();
        if (iOrdinal == 0) {
            return "ACTIVE";
        }
        if (iOrdinal == 1) {
            return "DELETED";
        }
        if (iOrdinal == 2) {
            return "REJECTED";
        }
        if (iOrdinal == 3) {
            return "REQUESTED";
        }
        if (iOrdinal == 4) {
            return "UNRELATED";
        }
        throw new NoWhenBranchException();
    }

    /**
     * The lookup is case 0 of ContractorActions, with the id as first and this DAO as second; it
     * returns null when no contractor has the id.
     */
    public final Contractor getContractor(String str) {
        Intrinsics.checkNotNullParameter(str, "contractorId");
        ContractorActions query = new ContractorActions(str, 0, this);
        return (Contractor) app.util5.MapValueExtractorsKt.performTransaction(this.database, true, true, query);
    }

    /** The first limit contractors of the category in list order (WorkflowDatabaseTask kind 18). */
    @SuppressWarnings("unchecked")
    public final java.util.List<Contractor> getContractors(EdoRoleType category, int limit) {
        return (java.util.List) app.util5.MapValueExtractorsKt.performTransaction(this.database, true, false,
                new registration.WorkflowDatabaseTask(this, category, limit));
    }

    /** Every contractor of the category in list order: SQLite reads a negative LIMIT as none. */
    public final java.util.List<Contractor> getContractors(EdoRoleType category) {
        return getContractors(category, -1);
    }

    /** How many contractors the category holds. */
    public final int countContractors(EdoRoleType category) {
        // COUNT(*) returns one row even for an empty category, which gives 0; the long is narrowed
        // to int.
        kotlin.jvm.functions.Function1<store.StoreProvider, Object> count = connection -> {
            store.KeyValueStore statement = connection.openStore("SELECT COUNT(*) FROM contractors_category_item WHERE category = ?");
            try {
                statement.writeString(1, categoryToString(category));
                return statement.nextStep() ? (int) statement.getLong(0) : 0;
            } finally {
                statement.close();
            }
        };
        return ((Number) app.util5.MapValueExtractorsKt.performTransaction(this.database, true, false, count)).intValue();
    }

    /**
     * Runs ConnectionCallback kind 2 for this contractor inside performTransaction.
     */
    public final void saveContractor(Contractor contractor) {
        ConnectionCallback callback = new ConnectionCallback(this, contractor, 2);
        app.util5.MapValueExtractorsKt.performTransaction(this.database, false, true, callback);
    }

    /**
     * Writes a contractor that may already be stored: the row is updated in place, and inserted
     * only when no row was changed, so its category items (ON DELETE CASCADE) are kept.
     */
    public static final class Upsert {
        public final UpdateStatementBinder update;
        public final ContractorInserter insert;

        public Upsert(UpdateStatementBinder update, ContractorInserter insert) {
            this.update = update;
            this.insert = insert;
        }

        /**
         * Runs the update first and uses its change count on the same connection to decide: if any
         * row changed, the insert is skipped, and only when zero rows changed does the insert run.
         */
        public final void e(store.StoreProvider connection, Object entity) {
            this.update.f(connection, entity);
            if (app.util5.AppUtils2.getChangeCount(connection) == 0) {
                this.insert.e(connection, entity);
            }
        }
    }
}
