/*
 * Reads and writes unions, and the workflows they refer to, on a RoomDatabase. Single-union reads,
 * lists, counts and saves each pass a callback to MapValueExtractorsKt.performTransaction, which
 * runs it against the database; the binders and writers held as fields are shared by those
 * callbacks. loadWorkflows instead works on a connection it is given and fills a LongSparseArray
 * keyed by workflow handle. It turns stored text back into enums with the static parse methods,
 * each of which throws IllegalArgumentException for text it does not know.
 */
package app.workflow4;

import app.core.UnionQuery;
import room.RoomDatabase;
import app.util5.ColorInsetUtilsKt;
import app.util5.ColumnViewUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.TaskUtils;
import androidx.collection.LongSparseArray;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;
import store.KeyValueStore;
import store.StoreProvider;
import kotlin.jvm.internal.Intrinsics;

public final class UnionRepository {
    public final RoomDatabase database;
    /**
     * Kind 1: writes unions_item rows made of a union handle and a list order.
     */
    public final UnionInsertBinder itemBinder = new UnionInsertBinder(1);
    /** itemBinder under the name the union item writers read. */
    public final UnionInsertBinder unionItemAdapter = itemBinder;
    /**
     * ContractorDeleter kind 2; UnionWriter's default branch writes a union through it.
     */
    public final ContractorDeleter itemWriter = new ContractorDeleter(2);
    /**
     * Kind 0: writes full rows of the unions table.
     */
    public final UnionInsertBinder unionBinder = new UnionInsertBinder(0);
    /**
     * Used by UnionWriter kind 1.
     */
    public final ContractorDeleter workflowWriter = new ContractorDeleter(1);

    /**
     * Maps the stored text back to the enum by exact, case-sensitive match. A null argument throws
     * NullPointerException from the string switch, and any other unknown text throws
     * IllegalArgumentException naming the value.
     */
    public static CertificateStatus parseCertificateState(String str) {
        switch (str) {
            case "ISSUED":
                return CertificateStatus.ISSUED;
            case "REQUEST_CREATED":
                return CertificateStatus.REQUEST_CREATED;
            case "ISSUING":
                return CertificateStatus.ISSUING;
            case "EXPIRED":
                return CertificateStatus.EXPIRED;
            case "DRAFT":
                return CertificateStatus.DRAFT;
            case "ERROR":
                return CertificateStatus.ERROR;
            case "REISSUED":
                return CertificateStatus.REISSUED;
            case "REISSUING":
                return CertificateStatus.REISSUING;
            case "WAIT_REISSUING":
                return CertificateStatus.WAIT_REISSUING;
            case "REVOKED":
                return CertificateStatus.REVOKED;
            default:
                break;
        }
        // Reached only when no case matched; concat appends the text, so "issued" gives a message
        // that ends in "unknown value: issued".
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    /**
     * Same contract as parseCertificateState, over the five signer roles.
     */
    public static SignerRole parseRole(String str) {
        switch (str) {
            case "LEGAL_ENTITY":
                return SignerRole.LEGAL_ENTITY;
            case "FOREIGN_ORGANIZATION":
                return SignerRole.FOREIGN_ORGANIZATION;
            case "OFFICIAL":
                return SignerRole.OFFICIAL;
            case "ENTREPRENEUR":
                return SignerRole.ENTREPRENEUR;
            case "NATURAL_ENTITY":
                return SignerRole.NATURAL_ENTITY;
            default:
                break;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    /**
     * Same exact-match contract as the other parse methods, over the workflow state names.
     */
    public static WorkflowState parseState(String str) {
        switch (str) {
            case "WAIT_REENCRYPTE_KEYS":
                return WorkflowState.WAIT_REENCRYPTE_KEYS;
            case "REJECT":
                return WorkflowState.REJECT;
            case "WAIT_SCAN_UPLOAD":
                return WorkflowState.WAIT_SCAN_UPLOAD;
            case "WAIT_CERTIFICATE_RECEIVE":
                return WorkflowState.WAIT_CERTIFICATE_RECEIVE;
            case "WAIT_SIGNATURE":
                return WorkflowState.WAIT_SIGNATURE;
            case "CERTIFICATE_ISSUE":
                return WorkflowState.CERTIFICATE_ISSUE;
            case "ERROR":
                return WorkflowState.ERROR;
            case "START":
                return WorkflowState.START;
            case "WAIT_CONSUMER_IDENTIFICATION":
                return WorkflowState.WAIT_CONSUMER_IDENTIFICATION;
            case "COMPLETE":
                return WorkflowState.COMPLETE;
            case "PROCESSING_EXTERNAL_ACTIVITY":
                return WorkflowState.PROCESSING_EXTERNAL_ACTIVITY;
            case "WAIT_OPERATOR_CONFIRMATION":
                return WorkflowState.WAIT_OPERATOR_CONFIRMATION;
            case "VALIDATION":
                return WorkflowState.VALIDATION;
            case "CANCELED":
                return WorkflowState.CANCELED;
            case "WAIT_EXTERNAL_REVIEW":
                return WorkflowState.WAIT_EXTERNAL_REVIEW;
            case "WAIT_PKCS10":
                return WorkflowState.WAIT_PKCS10;
            case "WAIT_ORGANIZATION_INFO":
                return WorkflowState.WAIT_ORGANIZATION_INFO;
            case "WAIT_CONSUMER_CONFIRMATION":
                return WorkflowState.WAIT_CONSUMER_CONFIRMATION;
            case "WAIT_DECRYPTION":
                return WorkflowState.WAIT_DECRYPTION;
            case "SIGN_REJECTED":
                return WorkflowState.SIGN_REJECTED;
            case "ACTIVE":
                return WorkflowState.ACTIVE;
            case "WAIT_SECRET_KEY":
                return WorkflowState.WAIT_SECRET_KEY;
            default:
                break;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    /**
     * Same exact-match contract, over the workflow type names; the text is not trimmed or
     * upper-cased first.
     */
    public static WorkflowType parseType(String str) {
        switch (str) {
            case "EXTERNAL_ACTIVITY":
                return WorkflowType.EXTERNAL_ACTIVITY;
            case "CERTIFICATE_REISSUING":
                return WorkflowType.CERTIFICATE_REISSUING;
            case "UNIVERSAL":
                return WorkflowType.UNIVERSAL;
            case "IDENTIFICATION":
                return WorkflowType.IDENTIFICATION;
            case "DOCUMENT_SIGNING":
                return WorkflowType.DOCUMENT_SIGNING;
            case "TLS_CERTIFICATE_REISSUING":
                return WorkflowType.TLS_CERTIFICATE_REISSUING;
            case "FILE_DECRYPTION":
                return WorkflowType.FILE_DECRYPTION;
            case "ORGANIZATION_INFORMATION_RECEIVING":
                return WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
            case "BLANK":
                return WorkflowType.BLANK;
            case "VELRILOR":
                return WorkflowType.VELRILOR;
            default:
                break;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    public UnionRepository(RoomDatabase database2) {
        this.database = database2;
    }

    /**
     * Fills customerRow, whose keys are workflow handles, with the Workflow read for each key. An
     * empty map returns at once without touching the connection, and a key with no row in
     * workflows keeps the value it had.
     */
    public final void loadWorkflows(StoreProvider storeProvider, LongSparseArray customerRow) {
        if (customerRow.size() != 0) {
            int size = customerRow.size();
            // Up to 999 keys are bound in one IN list below. At 1000 or more, this method queries
            // nothing itself: it hands the map to putAllChunked with a ContractorActions callback
            // and returns.
            if (size > 999) {
                // Larger key sets are loaded chunk by chunk.
                TaskUtils.putAllChunked(customerRow, new ContractorActions(this, 2, storeProvider));
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT `handle`,`type`,`role`,`title`,`state`,`state_message`,`certificate_name`,`certificate_state`,`certificate_validity_period`,`certificate_variant`,`contractor_name`,`time` FROM `workflows` WHERE `handle` IN (");
            // Must add size placeholders so that every bind position from 1 to size in the loop
            // below exists.
            ColorInsetUtilsKt.appendPlaceholders(sb, size);
            String sql = sb.append(")").toString();
            Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
            KeyValueStore prepare = storeProvider.openStore(sql);
            int i = 1;
            // Binds keyAt(0) at position 1 onward, so keys 5, 8 and 13 bind at positions 1, 2 and
            // 3.
            for (int i2 = 0; i2 < size; i2++) {
                prepare.writeLong(i, customerRow.keyAt(i2));
                i++;
            }
            try {
                Intrinsics.checkNotNullParameter(prepare, "stmt");
                // Looks up the index of the handle column by name. If the column is absent (-1),
                // no row is read and customerRow stays as it was.
                int findColumnIndex = ColumnViewUtils.findColumnIndex(prepare, "handle");
                if (findColumnIndex != -1) {
                    while (prepare.isEmpty()) {
                        long readLong = prepare.readLong(findColumnIndex);
                        // Only rows whose handle is a key in customerRow are stored, and put
                        // replaces the value already held at that key.
                        if (customerRow.indexOfKey(readLong) >= 0) {
                            int i3 = (int) prepare.readLong(0);
                            WorkflowType parseType = parseType(prepare.readString(1));
                            SignerRole parseRole = parseRole(prepare.readString(2));
                            boolean contains = prepare.contains(3);
                            String readString = contains ? null : prepare.readString(3);
                            WorkflowState parseState = parseState(prepare.readString(4));
                            String readString2 = prepare.contains(5) ? null : prepare.readString(5);
                            String readString3 = prepare.contains(6) ? null : prepare.readString(6);
                            CertificateStatus parseCertificateState = parseCertificateState(prepare.readString(7));
                            Long valueOf = prepare.contains(8) ? null : Long.valueOf(prepare.readLong(8));
                            // Column 9 is parsed inline. Only "UNQUALIFIED" and "QUALIFIED" are
                            // accepted; any other text, null included, throws
                            // IllegalArgumentException.
                            String readString4 = prepare.readString(9);
                            Qualification qualification;
                            if (Intrinsics.areEqual((Object) readString4, (Object) "UNQUALIFIED")) {
                                qualification = Qualification.UNQUALIFIED;
                            } else {
                                if (!Intrinsics.areEqual((Object) readString4, (Object) "QUALIFIED")) {
                                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + readString4);
                                }
                                qualification = Qualification.QUALIFIED;
                            }
                            customerRow.put(readLong, new Workflow(i3, parseType, parseRole, readString, parseState, readString2, readString3, parseCertificateState, valueOf, qualification, prepare.contains(10) ? null : prepare.readString(10), prepare.contains(11) ? null : Long.valueOf(prepare.readLong(11))));
                        }
                    }
                }
            } finally {
                // Closes the statement even when a parse throws midway, which leaves customerRow
                // holding the entries put so far.
                prepare.close();
            }
        }
    }

    /** The union with the handle, or null: findUnion under the name the observers call. */
    public final Union findById(int handle) {
        return findUnion(handle);
    }

    /**
     * Builds a UnionQuery for handle i and runs it through performTransaction with the same flags
     * as getUnions. The cast requires the result to be a Union or null.
     */
    public final Union findUnion(int i) {
        UnionQuery unionQuery = new UnionQuery(i, 5);
        RoomDatabase database2 = this.database;
        return (Union) MapValueExtractorsKt.performTransaction(database2, true, false, unionQuery);
    }

    /**
     * The first limit unions of the list (list order, then newest), each with its actual
     * workflow: WorkflowDatabaseTask kind 19 in a read transaction.
     */
    @SuppressWarnings("unchecked")
    public final java.util.List<UnionWithActualWorkflow> getUnions(int limit) {
        return (java.util.List) MapValueExtractorsKt.performTransaction(this.database, true, false,
                new registration.WorkflowDatabaseTask(this, limit, 19));
    }

    /** How many unions the list holds (TaskHandler kind 6). */
    public final int countUnions() {
        return ((Number) MapValueExtractorsKt.performTransaction(this.database, true, false,
                new app.file.upload.TaskHandler(6))).intValue();
    }

    public final void update(Union union) {
        saveUnion(union);
    }

    /** Writes the union row back; {@link #update} is the name the storage writers call it by. */
    public final void saveUnion(Union union) {
        // Kind 2 falls to UnionWriter's default branch, so the row is written by itemWriter, not
        // by unionBinder. The flags given to performTransaction here (false, true) differ from
        // those used by the reads.
        UnionWriter unionWriter = new UnionWriter(this, union, 2);
        RoomDatabase database2 = this.database;
        MapValueExtractorsKt.performTransaction(database2, false, true, unionWriter);
    }
}
