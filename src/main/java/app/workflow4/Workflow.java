/*
 * A mutable value object for one row of the workflows table, built by the union queries from
 * columns 0 to 11 in constructor order. The constructor rejects null for type, role, state,
 * certificateState and certificateVariant, while the other six reference fields may be null.
 * equals, hashCode and toString cover all twelve fields, so two workflows are equal only when
 * every field matches.
 */
package app.workflow4;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;
import kotlin.jvm.internal.Intrinsics;

public final class Workflow {
    /**
     * The only field that is fixed after construction.
     */
    public final int handle;
    public CertificateStatus certificateState;
    /**
     * Nullable; the queries read it from column 8 with readLong.
     */
    public Long certificateValidityPeriod;
    public Qualification certificateVariant;
    public String contractorName;
    public String certificateName;
    public Long time;
    public WorkflowType type;
    public SignerRole role;
    public String title;
    public WorkflowState state;
    public String stateMessage;

    /**
     * Intrinsics.checkNotNullParameter throws, naming the parameter, when one of the five required
     * enums is null; these checks run before any field is set.
     */
    public Workflow(int i, WorkflowType workflowType, SignerRole signerRole, String str, WorkflowState workflowState, String str2, String str3, CertificateStatus certificateStatus, Long l, Qualification qualification, String str4, Long l2) {
        Intrinsics.checkNotNullParameter(workflowType, "type");
        Intrinsics.checkNotNullParameter(signerRole, "role");
        Intrinsics.checkNotNullParameter(workflowState, "state");
        Intrinsics.checkNotNullParameter(certificateStatus, "certificateState");
        Intrinsics.checkNotNullParameter(qualification, "certificateVariant");
        this.handle = i;
        this.type = workflowType;
        this.role = signerRole;
        this.title = str;
        this.state = workflowState;
        this.stateMessage = str2;
        this.certificateName = str3;
        this.certificateState = certificateStatus;
        this.certificateValidityPeriod = l;
        this.certificateVariant = qualification;
        this.contractorName = str4;
        this.time = l2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Workflow)) {
            return false;
        }
        Workflow workflow = (Workflow) obj;
        // Enums are compared by identity with ==, while strings and boxed Longs use areEqual,
        // which treats two nulls as equal.
        return this.handle == workflow.handle && this.type == workflow.type && this.role == workflow.role && Intrinsics.areEqual(this.title, workflow.title) && this.state == workflow.state && Intrinsics.areEqual(this.stateMessage, workflow.stateMessage) && Intrinsics.areEqual(this.certificateName, workflow.certificateName) && this.certificateState == workflow.certificateState && Intrinsics.areEqual(this.certificateValidityPeriod, workflow.certificateValidityPeriod) && this.certificateVariant == workflow.certificateVariant && Intrinsics.areEqual(this.contractorName, workflow.contractorName) && Intrinsics.areEqual(this.time, workflow.time);
    }

    public final int hashCode() {
        // Dereferences role, type, state, certificateState and certificateVariant. Because these
        // fields are public and not final, they must stay non-null after construction too, or this
        // line throws NullPointerException.
        int hashCode = (this.role.hashCode() + ((this.type.hashCode() + (Integer.hashCode(this.handle) * 31)) * 31)) * 31;
        String str = this.title;
        // Each nullable field adds 0 when it is null, and the running value is multiplied by 31
        // before the next field is added.
        int i = 0;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        // Enum hash codes come from Object, so this value can differ from one run to the next and
        // should not be stored.
        int hashCode3 = (this.state.hashCode() + hashCode2) * 31;
        String str2 = this.stateMessage;
        int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.certificateName;
        int hashCode5 = (this.certificateState.hashCode() + ((hashCode4 + (str3 == null ? 0 : str3.hashCode())) * 31)) * 31;
        Long l = this.certificateValidityPeriod;
        int hashCode6 = (this.certificateVariant.hashCode() + ((hashCode5 + (l == null ? 0 : l.hashCode())) * 31)) * 31;
        String str4 = this.contractorName;
        int hashCode7 = (hashCode6 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Long l2 = this.time;
        if (l2 != null) {
            i = l2.hashCode();
        }
        return hashCode7 + i;
    }

    public final String toString() {
        int i = this.handle;
        WorkflowType workflowType = this.type;
        SignerRole signerRole = this.role;
        String str = this.title;
        WorkflowState workflowState = this.state;
        String str2 = this.stateMessage;
        String str3 = this.certificateName;
        CertificateStatus certificateStatus = this.certificateState;
        Long l = this.certificateValidityPeriod;
        Qualification qualification = this.certificateVariant;
        String str4 = this.contractorName;
        Long l2 = this.time;
        // Prints every field in constructor order, with nulls shown as "null".
        return "Workflow(handle=" + i + ", type=" + workflowType + ", role=" + signerRole + ", title=" + str + ", state=" + workflowState + ", stateMessage=" + str2 + ", certificateName=" + str3 + ", certificateState=" + certificateStatus + ", certificateValidityPeriod=" + l + ", certificateVariant=" + qualification + ", contractorName=" + str4 + ", time=" + l2 + ")";
    }
}
