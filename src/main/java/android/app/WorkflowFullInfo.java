/*
 * Collects the full description of one workflow: type, signer role, title, creation and update
 * times, state with its message, error with its message, certificate fields, status and
 * qualification, contractor name and documents archive. The object is immutable, and equals,
 * hashCode and toString all cover the same fourteen fields in the same order, so adding a field
 * means touching all three and the constructor.
 */
package android.app;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowFullInfo {

    /**
     * Nullable; compared with Intrinsics.areEqual and counted as 0 in the hash when absent.
     */
    public final CertificateFields certificateFields;

    /**
     * Must be non-null for hashCode, which dereferences it; equals compares it by identity.
     */
    public final CertificateStatus certificateState;

    public final Qualification certificateVariant;

    public final String contractorName;

    public final String documentsArchive;

    /**
     * May be null: hashCode guards it and equals compares the enum references directly.
     */
    public final WorkflowError error;

    public final String errorMessage;

    public final SignerRole role;

    public final WorkflowState state;

    public final String stateMessage;

    public final String title;

    /**
     * Required for hashCode, like role, state, certificateState and certificateVariant, because
     * each is dereferenced without a null guard.
     */
    public final WorkflowType type;

    /**
     * Optional timestamp; together with createTime it is compared through Intrinsics.areEqual, so
     * null equals null.
     */
    public final Long updateTime;
    public final Long createTime;

    /**
     * Stores arguments as given with no checks, so the non-null rule for the hash-required fields
     * rests on callers.
     */
    public WorkflowFullInfo(WorkflowType type, SignerRole role, String title, Long createTime, Long updateTime, WorkflowState state, String stateMessage, WorkflowError error, String errorMessage, CertificateFields certificateFields, CertificateStatus certificateState, Qualification certificateVariant, String contractorName, String documentsArchive) {
        this.type = type;
        this.role = role;
        this.title = title;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.state = state;
        this.stateMessage = stateMessage;
        this.error = error;
        this.errorMessage = errorMessage;
        this.certificateFields = certificateFields;
        this.certificateState = certificateState;
        this.certificateVariant = certificateVariant;
        this.contractorName = contractorName;
        this.documentsArchive = documentsArchive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WorkflowFullInfo)) {
            return false;
        }
        WorkflowFullInfo workflowFullInfo = (WorkflowFullInfo)obj;
        // Enum fields are compared by reference and the rest through Intrinsics.areEqual; the
        // first mismatch returns false, so later fields are not read.
        if (this.type != workflowFullInfo.type) {
            return false;
        }
        if (this.role != workflowFullInfo.role) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, workflowFullInfo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createTime, workflowFullInfo.createTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updateTime, workflowFullInfo.updateTime)) {
            return false;
        }
        if (this.state != workflowFullInfo.state) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stateMessage, workflowFullInfo.stateMessage)) {
            return false;
        }
        if (this.error != workflowFullInfo.error) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errorMessage, workflowFullInfo.errorMessage)) {
            return false;
        }
        // certificateFields uses its own equals through Intrinsics.areEqual, so equality here
        // depends on that class's definition.
        if (!Intrinsics.areEqual(this.certificateFields, workflowFullInfo.certificateFields)) {
            return false;
        }
        if (this.certificateState != workflowFullInfo.certificateState) {
            return false;
        }
        if (this.certificateVariant != workflowFullInfo.certificateVariant) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contractorName, workflowFullInfo.contractorName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.documentsArchive, workflowFullInfo.documentsArchive)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running total by 31 before adding the next field's hash, so a
        // field contributes its hash times 31 raised to the number of fields after it; int
        // overflow simply wraps.
        int hash = this.type.hashCode() * 31;
        int hash1 = (this.role.hashCode() + hash) * 31;
        String str = this.title;
        int hash2 = (hash1 + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.createTime;
        int hash3 = (hash2 + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.updateTime;
        int hash4 = (hash3 + (l2 == null ? 0 : l2.hashCode())) * 31;
        int hash5 = (this.state.hashCode() + hash4) * 31;
        String str2 = this.stateMessage;
        int hash6 = (hash5 + (str2 == null ? 0 : str2.hashCode())) * 31;
        // A null error adds 0, so when every nullable field is null only the five required enums
        // contribute to the result.
        WorkflowError workflowError = this.error;
        int hash7 = (hash6 + (workflowError == null ? 0 : workflowError.hashCode())) * 31;
        String str3 = this.errorMessage;
        int hash8 = (hash7 + (str3 == null ? 0 : str3.hashCode())) * 31;
        CertificateFields certificateFields = this.certificateFields;
        int hash9 = (hash8 + (certificateFields == null ? 0 : certificateFields.hashCode())) * 31;
        int hash10 = (this.certificateState.hashCode() + hash9) * 31;
        int hash11 = (this.certificateVariant.hashCode() + hash10) * 31;
        String str4 = this.contractorName;
        int hash12 = (hash11 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.documentsArchive;
        return hash12 + (str5 != null ? str5.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The label lists the fields in constructor order, and the last one goes through
        // ConstraintUtils.appendAndGet together with the closing parenthesis.
        StringBuilder sb = new StringBuilder("IDPointWorkflowFullInfo(type=");
        sb.append(this.type);
        sb.append(", role=");
        sb.append(this.role);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", createTime=");
        sb.append(this.createTime);
        sb.append(", updateTime=");
        sb.append(this.updateTime);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", stateMessage=");
        sb.append(this.stateMessage);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", errorMessage=");
        sb.append(this.errorMessage);
        sb.append(", certificateFields=");
        sb.append(this.certificateFields);
        sb.append(", certificateState=");
        sb.append(this.certificateState);
        sb.append(", certificateVariant=");
        sb.append(this.certificateVariant);
        sb.append(", contractorName=");
        sb.append(this.contractorName);
        sb.append(", documentsArchive=");
        return ConstraintUtils.appendAndGet(sb, this.documentsArchive, ")");
    }
}
