/*
 * Converts workflow-related enums to and from the strings stored in the database, and loads rows
 * of the workflows_bag table into a map keyed by workflow handle. Each parse method maps an exact
 * constant name to its enum constant and throws IllegalArgumentException for anything else, while
 * each name method maps an enum ordinal back to a string, so the two directions agree only while
 * the ordinal tables follow the enums' declaration order. The constructor wires statement binders
 * and loaders to the given RoomDatabase; loadWorkflowsWithBags reads through a caller-supplied
 * connection, fills the map in place and closes its statement before returning.
 */
package app.workflow4;

import app.anim.ConstraintUtils;
import room.RoomDatabase;
import app.shape.ProfileInstallerHelper;
import app.state.StateCodec;
import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowError;
import android.app.WorkflowKind;
import android.app.WorkflowState;
import android.app.WorkflowType;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowRepository {
    public final ProfileInstallerHelper converter = new ProfileInstallerHelper();

    public final RoomDatabase database;

    public final InsertStatementBinder createAction;

    public final InsertStatementBinder updateAction;

    public final InsertStatementBinder deleteAction;

    public final UnionInsertBinder cache;

    public final ContractorDeleter itemLoader;

    public final ContractorDeleter bagLoader;

    public final UpdateStatementBinder workflowStatusMapper;

    public final UpdateStatementBinder contractorTypeMapper;

    /**
     * database is assigned first, so a binder reading it through this repository during
     * construction sees it set; the InsertStatementBinder and UpdateStatementBinder instances get
     * this repository plus a number selecting their variant, the others only a number.
     */
    public WorkflowRepository(RoomDatabase database) {
        this.database = database;
        this.createAction = new InsertStatementBinder(this, 0);
        this.updateAction = new InsertStatementBinder(this, 1);
        this.deleteAction = new InsertStatementBinder(this, 2);
        this.cache = new UnionInsertBinder(2);
        this.itemLoader = new ContractorDeleter(3);
        this.bagLoader = new ContractorDeleter(4);
        this.workflowStatusMapper = new UpdateStatementBinder(0, this);
        this.contractorTypeMapper = new UpdateStatementBinder(1, this);
    }

    /**
     * Matching is exact and case-sensitive: "ISSUED" gives CertificateStatus.ISSUED, while
     * "issued" throws; a null argument makes the String switch throw NullPointerException rather
     * than IllegalArgumentException.
     */
    public static CertificateStatus parseCertificateStatus(String str) {
        switch (str) {
            case "DRAFT":
                return CertificateStatus.DRAFT;
            case "REQUEST_CREATED":
                return CertificateStatus.REQUEST_CREATED;
            case "ISSUING":
                return CertificateStatus.ISSUING;
            case "REISSUING":
                return CertificateStatus.REISSUING;
            case "ISSUED":
                return CertificateStatus.ISSUED;
            case "REISSUED":
                return CertificateStatus.REISSUED;
            case "WAIT_REISSUING":
                return CertificateStatus.WAIT_REISSUING;
            case "REVOKED":
                return CertificateStatus.REVOKED;
            case "EXPIRED":
                return CertificateStatus.EXPIRED;
            case "ERROR":
                return CertificateStatus.ERROR;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
        }
    }

    /**
     * Unlike the switch-based parsers, this compares with Intrinsics.areEqual, so a null argument
     * fails both checks and reaches the throw instead of failing in a switch.
     */
    public static Qualification parseQualification(String str) {
        if (Intrinsics.areEqual(str, "UNQUALIFIED")) {
            return Qualification.UNQUALIFIED;
        }
        if (!Intrinsics.areEqual(str, "QUALIFIED")) {
            throw new IllegalArgumentException(ConstraintUtils.concat("Can't convert value to enum, unknown value: ", str));
        }
        return Qualification.QUALIFIED;
    }

    /**
     * Accepts exactly the five names contractorTypeName produces; any other text, including a
     * different letter case, throws.
     */
    public static SignerRole parseContractorType(String str) {
        switch (str) {
            case "LEGAL_ENTITY":
                return SignerRole.LEGAL_ENTITY;
            case "NATURAL_ENTITY":
                return SignerRole.NATURAL_ENTITY;
            case "ENTREPRENEUR":
                return SignerRole.ENTREPRENEUR;
            case "OFFICIAL":
                return SignerRole.OFFICIAL;
            case "FOREIGN_ORGANIZATION":
                return SignerRole.FOREIGN_ORGANIZATION;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
        }
    }

    /**
     * Maps by ordinal, so the case numbers must follow the order in which WorkflowKind declares
     * its constants; a constant added to the enum without a case here reaches the default throw.
     */
    public static String getKindName(WorkflowKind workflowKind) {
        switch (workflowKind.ordinal()) {
            case 0:
                return "CERTIFICATE";
            case 1:
                return "DOCUMENT";
            case 2:
                return "TASK";
            case 3:
                return "TASK_DATED";
            case 4:
                return "TASK_INDEPENDENT";
            default:
                throw new A2.o_2();
        }
    }

    /**
     * Accepts the same nine names errorCodeName returns; loadWorkflowsWithBags applies it to the
     * error column, so an unknown stored value aborts that whole load with
     * IllegalArgumentException.
     */
    public static WorkflowError parseErrorCode(String str) {
        switch (str) {
            case "SIGN_TIMEOUT":
                return WorkflowError.SIGN_TIMEOUT;
            case "SIGN_REJECT":
                return WorkflowError.SIGN_REJECT;
            case "CERTIFICATE_REVOKED":
                return WorkflowError.CERTIFICATE_REVOKED;
            case "SCAN_TIMEOUT":
                return WorkflowError.SCAN_TIMEOUT;
            case "IMPOSSIBLE_DECRYPT":
                return WorkflowError.IMPOSSIBLE_DECRYPT;
            case "IDENTIFICATION_TIMEOUT":
                return WorkflowError.IDENTIFICATION_TIMEOUT;
            case "WORKFLOW_TIMEOUT":
                return WorkflowError.WORKFLOW_TIMEOUT;
            case "IDENTIFICATION_REJECT":
                return WorkflowError.IDENTIFICATION_REJECT;
            case "DECRYPT_ERROR":
                return WorkflowError.DECRYPT_ERROR;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
        }
    }

    /**
     * Accepts the same 22 names workflowStateName returns; adding a state means adding it both
     * here and to that ordinal table.
     */
    public static WorkflowState parseWorkflowState(String str) {
        switch (str) {
            case "VALIDATION":
                return WorkflowState.VALIDATION;
            case "CERTIFICATE_ISSUE":
                return WorkflowState.CERTIFICATE_ISSUE;
            case "WAIT_SCAN_UPLOAD":
                return WorkflowState.WAIT_SCAN_UPLOAD;
            case "CANCELED":
                return WorkflowState.CANCELED;
            case "START":
                return WorkflowState.START;
            case "WAIT_EXTERNAL_REVIEW":
                return WorkflowState.WAIT_EXTERNAL_REVIEW;
            case "COMPLETE":
                return WorkflowState.COMPLETE;
            case "ERROR":
                return WorkflowState.ERROR;
            case "REJECT":
                return WorkflowState.REJECT;
            case "WAIT_DECRYPTION":
                return WorkflowState.WAIT_DECRYPTION;
            case "WAIT_ORGANIZATION_INFO":
                return WorkflowState.WAIT_ORGANIZATION_INFO;
            case "WAIT_CERTIFICATE_RECEIVE":
                return WorkflowState.WAIT_CERTIFICATE_RECEIVE;
            case "WAIT_CONSUMER_CONFIRMATION":
                return WorkflowState.WAIT_CONSUMER_CONFIRMATION;
            case "PROCESSING_EXTERNAL_ACTIVITY":
                return WorkflowState.PROCESSING_EXTERNAL_ACTIVITY;
            case "ACTIVE":
                return WorkflowState.ACTIVE;
            case "WAIT_OPERATOR_CONFIRMATION":
                return WorkflowState.WAIT_OPERATOR_CONFIRMATION;
            case "WAIT_CONSUMER_IDENTIFICATION":
                return WorkflowState.WAIT_CONSUMER_IDENTIFICATION;
            case "SIGN_REJECTED":
                return WorkflowState.SIGN_REJECTED;
            case "WAIT_PKCS10":
                return WorkflowState.WAIT_PKCS10;
            case "WAIT_REENCRYPTE_KEYS":
                return WorkflowState.WAIT_REENCRYPTE_KEYS;
            case "WAIT_SECRET_KEY":
                return WorkflowState.WAIT_SECRET_KEY;
            case "WAIT_SIGNATURE":
                return WorkflowState.WAIT_SIGNATURE;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
        }
    }

    /**
     * Ten names, the same set workflowTypeName returns, so a stored type reads back as the same
     * constant as long as that ordinal table matches the enum.
     */
    public static WorkflowType parseWorkflowType(String str) {
        switch (str) {
            case "UNIVERSAL":
                return WorkflowType.UNIVERSAL;
            case "BLANK":
                return WorkflowType.BLANK;
            case "VELRILOR":
                return WorkflowType.VELRILOR;
            case "CERTIFICATE_REISSUING":
                return WorkflowType.CERTIFICATE_REISSUING;
            case "TLS_CERTIFICATE_REISSUING":
                return WorkflowType.TLS_CERTIFICATE_REISSUING;
            case "DOCUMENT_SIGNING":
                return WorkflowType.DOCUMENT_SIGNING;
            case "IDENTIFICATION":
                return WorkflowType.IDENTIFICATION;
            case "ORGANIZATION_INFORMATION_RECEIVING":
                return WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
            case "EXTERNAL_ACTIVITY":
                return WorkflowType.EXTERNAL_ACTIVITY;
            case "FILE_DECRYPTION":
                return WorkflowType.FILE_DECRYPTION;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
        }
    }

    /**
     * Only the ordinal decides the result, and the cases follow a different order from the parser:
     * ordinal 2 gives "EXPIRED". The output is right only while CertificateStatus declares its
     * constants in this case order; reordering the enum changes what gets stored without any
     * error.
     */
    public static final String certificateStatusName(WorkflowRepository workflowRepository, CertificateStatus certificateStatus) {
        switch (certificateStatus.ordinal()) {
            case 0:
                return "DRAFT";
            case 1:
                return "REQUEST_CREATED";
            case 2:
                return "EXPIRED";
            case 3:
                return "ISSUING";
            case 4:
                return "REISSUING";
            case 5:
                return "ISSUED";
            case 6:
                return "REISSUED";
            case 7:
                return "WAIT_REISSUING";
            case 8:
                return "REVOKED";
            case 9:
                return "ERROR";
            default:
                throw new A2.o_2();
        }
    }

    public static final String contractorTypeName(WorkflowRepository workflowRepository, SignerRole signerRole) {
        switch (signerRole.ordinal()) {
            case 0:
                return "ENTREPRENEUR";
            case 1:
                return "FOREIGN_ORGANIZATION";
            case 2:
                return "LEGAL_ENTITY";
            case 3:
                return "NATURAL_ENTITY";
            case 4:
                return "OFFICIAL";
            default:
                throw new A2.o_2();
        }
    }

    /**
     * Nine cases for ordinals 0 to 8; an ordinal outside that range, as from a constant added to
     * WorkflowError without a case here, throws instead of returning a name.
     */
    public static final String errorCodeName(WorkflowRepository workflowRepository, WorkflowError workflowError) {
        switch (workflowError.ordinal()) {
            case 0:
                return "CERTIFICATE_REVOKED";
            case 1:
                return "DECRYPT_ERROR";
            case 2:
                return "IDENTIFICATION_REJECT";
            case 3:
                return "IDENTIFICATION_TIMEOUT";
            case 4:
                return "IMPOSSIBLE_DECRYPT";
            case 5:
                return "SCAN_TIMEOUT";
            case 6:
                return "SIGN_REJECT";
            case 7:
                return "SIGN_TIMEOUT";
            case 8:
                return "WORKFLOW_TIMEOUT";
            default:
                throw new A2.o_2();
        }
    }

    /**
     * Twenty-two cases for ordinals 0 to 21, whose order must mirror WorkflowState's declaration;
     * parseWorkflowState undoes this mapping by name.
     */
    public static final String workflowStateName(WorkflowRepository workflowRepository, WorkflowState workflowState) {
        switch (workflowState.ordinal()) {
            case 0:
                return "ACTIVE";
            case 1:
                return "CANCELED";
            case 2:
                return "CERTIFICATE_ISSUE";
            case 3:
                return "COMPLETE";
            case 4:
                return "ERROR";
            case 5:
                return "PROCESSING_EXTERNAL_ACTIVITY";
            case 6:
                return "REJECT";
            case 7:
                return "SIGN_REJECTED";
            case 8:
                return "START";
            case 9:
                return "VALIDATION";
            case 10:
                return "WAIT_CERTIFICATE_RECEIVE";
            case 11:
                return "WAIT_CONSUMER_CONFIRMATION";
            case 12:
                return "WAIT_CONSUMER_IDENTIFICATION";
            case 13:
                return "WAIT_DECRYPTION";
            case 14:
                return "WAIT_EXTERNAL_REVIEW";
            case 15:
                return "WAIT_OPERATOR_CONFIRMATION";
            case 16:
                return "WAIT_ORGANIZATION_INFO";
            case 17:
                return "WAIT_PKCS10";
            case 18:
                return "WAIT_REENCRYPTE_KEYS";
            case 19:
                return "WAIT_SCAN_UPLOAD";
            case 20:
                return "WAIT_SECRET_KEY";
            case 21:
                return "WAIT_SIGNATURE";
            default:
                throw new A2.o_2();
        }
    }

    /**
     * Ordinal 0 is "BLANK" here while parseWorkflowType lists "UNIVERSAL" first; the parser's
     * order does not matter, but this case order must match WorkflowType's declaration.
     */
    public static final String workflowTypeName(WorkflowRepository workflowRepository, WorkflowType workflowType) {
        switch (workflowType.ordinal()) {
            case 0:
                return "BLANK";
            case 1:
                return "VELRILOR";
            case 2:
                return "CERTIFICATE_REISSUING";
            case 3:
                return "DOCUMENT_SIGNING";
            case 4:
                return "EXTERNAL_ACTIVITY";
            case 5:
                return "FILE_DECRYPTION";
            case 6:
                return "IDENTIFICATION";
            case 7:
                return "ORGANIZATION_INFORMATION_RECEIVING";
            case 8:
                return "TLS_CERTIFICATE_REISSUING";
            case 9:
                return "UNIVERSAL";
            default:
                throw new A2.o_2();
        }
    }

    /** {@link #loadWorkflowsWithBags} under the name the workflow queries use. */
    public final void loadWorkflowBags(store.StoreProvider connection, androidx.collection.LongSparseArray bagsByHandle) {
        loadWorkflowsWithBags(connection, bagsByHandle);
    }

    /**
     * Keys of the map are workflow handles; each key with a matching row gets a freshly built bag
     * as its value, and keys with no row keep whatever they held. The connection is not closed
     * here, only the statement.
     */
    public final void loadWorkflowsWithBags(store.StoreProvider connection, androidx.collection.LongSparseArray bagsByHandle) {
        // No handles to look up, so no statement is prepared.
        if (bagsByHandle.size() == 0) {
            return;
        }
        // Too many keys for a single IN clause: the lookup is done in batches
        if (bagsByHandle.size() > 999) {
            // 999 matches SQLite's long-standing default limit on bound parameters, so a map of
            // exactly 999 keys still takes the single-query path. A larger map goes to
            // TaskUtils.putAllChunked with a ContractorActions callback tagged 3 that carries this
            // repository and the connection, and nothing further runs here.
            app.util5.TaskUtils.putAllChunked(bagsByHandle, new ContractorActions(this, 3, connection));
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Columns are listed in the order the row constructor below reads them by position, 0 to
        // 8; adding or moving a column means changing both places.
        builder.append("SELECT `workflow_handle`,`create_time`,`update_time`,`union_title`,`error`,`error_message`,`certificate`,`documents`,`documents_archive` FROM `workflows_bag` WHERE `workflow_handle` IN (");
        // Receives the key count, one placeholder per key, e.g. 3 for a map of three handles,
        // matching the number of values supplied below.
        app.util5.ColorInsetUtilsKt.appendPlaceholders(builder, bagsByHandle.size());
        builder.append(")");
        String sql = builder.toString();
        Intrinsics.checkNotNullExpressionValue(sql, "toString(...)");
        store.KeyValueStore statement = connection.h2(sql);
        // Numbering starts at 1, as SQLite numbers parameters, and advances once per key; keyAt
        // walks LongSparseArray keys in ascending order, so the n-th key goes with the n-th
        // placeholder.
        int argIndex = 1;
        int size = bagsByHandle.size();
        for (int i = 0; i < size; i++) {
            statement.g(argIndex, bagsByHandle.keyAt(i));
            argIndex++;
        }
        // try/finally closes the statement even when building a row throws, for example when
        // parseErrorCode meets an unknown error name.
        try {
            Intrinsics.checkNotNullParameter(statement, "stmt");
            // The handle column is found by name; if the result has no such column the index is
            // -1, no row is read and the map is left untouched.
            int columnIndex = app.util5.ColumnViewUtils.findColumnIndex(statement, "workflow_handle");
            if (columnIndex != -1) {
                while (statement.T1()) {
                    long handle = statement.f1(columnIndex);
                    // Rows whose handle is not a requested key are skipped; if two rows share a
                    // handle, the later put replaces the earlier bag.
                    if (bagsByHandle.indexOfKey(handle) >= 0) {
                        // Column 0 is read as a long and narrowed to int for the bag's first
                        // argument; columns 1 to 8 become null when the row holds SQL NULL, and
                        // the certificate and document columns still pass through their parsers,
                        // which then receive null.
                        WorkflowBag workflowBag = new WorkflowBag((int) statement.f1(0), statement.N1(1) ? null : Long.valueOf(statement.f1(1)), statement.N1(2) ? null : Long.valueOf(statement.f1(2)), statement.N1(3) ? null : statement.E(3), statement.N1(4) ? null : parseErrorCode(statement.E(4)), statement.N1(5) ? null : statement.E(5), ProfileInstallerHelper.parseCertificate(statement.N1(6) ? null : statement.E(6)), StateCodec.parseList(statement.N1(7) ? null : statement.E(7)), statement.N1(8) ? null : statement.E(8));
                        bagsByHandle.put(handle, workflowBag);
                    }
                }
            }
        } finally {
            statement.close();
        }
    }
}
