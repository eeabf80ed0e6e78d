/*
 * Immutable value holder for a workflow summary: an int handle, five required typed values, and
 * six optional fields for title, state text, certificate name and validity period, contractor name
 * and a time. UnionItemEntity nests it as actualWorkflow, so its equals and hashCode feed directly
 * into that type's results. The constructor null-checks the required values, and equals, hashCode
 * and toString all walk the twelve fields in declaration order.
 */
package entity;

import kotlin.jvm.internal.Intrinsics;

import android.app.WorkflowType;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.CertificateStatus;
import android.app.Qualification;

public final class WorkflowItemEntity {
    /**
     * Stored from the constructor parameter id.
     */
    public final int handle;
    public final WorkflowType type;
    public final SignerRole role;
    public final String title;
    public final WorkflowState state;
    public final String stateMessage;
    public final String certificateName;
    public final CertificateStatus certificateState;
    /**
     * certificateValidityPeriod and time are boxed Long values that may be null. equals compares
     * them by value through Intrinsics.areEqual.
     */
    public final Long certificateValidityPeriod;
    public final Qualification certificateVariant;
    public final String contractorName;
    public final Long time;

    /**
     * Only the five null checks run. id is stored as handle, and every optional value, including
     * an empty string, is kept as given.
     */
    public WorkflowItemEntity(
            int id,
            WorkflowType type,
            SignerRole role,
            String title,
            WorkflowState state,
            String stateMessage,
            String certificateName,
            CertificateStatus certificateState,
            Long certificateValidityPeriod,
            Qualification certificateVariant,
            String contractorName,
            Long time
    ) {
        // These five go through Intrinsics.checkNotNullParameter, and hashCode calls them directly, so type, role, state,
        // certificateState and certificateVariant must not be null.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(role, "role");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(certificateState, "certificateState");
        Intrinsics.checkNotNullParameter(certificateVariant, "certificateVariant");
        this.handle = id;
        this.type = type;
        this.role = role;
        this.title = title;
        this.state = state;
        this.stateMessage = stateMessage;
        this.certificateName = certificateName;
        this.certificateState = certificateState;
        this.certificateValidityPeriod = certificateValidityPeriod;
        this.certificateVariant = certificateVariant;
        this.contractorName = contractorName;
        this.time = time;
    }

    /**
     * type, role, state, certificateState and certificateVariant are compared by reference with
     * !=. The other fields go through Intrinsics.areEqual, in the same order that hashCode uses.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WorkflowItemEntity)) {
            return false;
        } else {
            WorkflowItemEntity that = (WorkflowItemEntity)other;
            // Returns false at the first differing field, so a mismatch in handle skips every
            // later comparison.
            if (this.handle != that.handle) {
                return false;
            } else if (this.type != that.type) {
                return false;
            } else if (this.role != that.role) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, that.title)) {
                return false;
            } else if (this.state != that.state) {
                return false;
            } else if (!Intrinsics.areEqual(this.stateMessage, that.stateMessage)) {
                return false;
            } else if (!Intrinsics.areEqual(this.certificateName, that.certificateName)) {
                return false;
            } else if (this.certificateState != that.certificateState) {
                return false;
            } else if (!Intrinsics.areEqual(this.certificateValidityPeriod, that.certificateValidityPeriod)) {
                return false;
            } else if (this.certificateVariant != that.certificateVariant) {
                return false;
            } else if (!Intrinsics.areEqual(this.contractorName, that.contractorName)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.time, that.time);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the twelve fields with the 31 multiplier, with null optionals adding 0 and int
        // overflow wrapping. Example with handle 0, required hashes t, r, s, c and v, and every
        // optional field null: ((((r + 31t)*31^2 + s)*31^3 + c)*31^2 + v)*31^2.
        int result = Integer.hashCode(this.handle) * 31;
        result = (this.type.hashCode() + result) * 31;
        result = (this.role.hashCode() + result) * 31;
        String title = this.title;
        result = (result + (title == null ? 0 : title.hashCode())) * 31;
        result = (this.state.hashCode() + result) * 31;
        String stateMessage = this.stateMessage;
        result = (result + (stateMessage == null ? 0 : stateMessage.hashCode())) * 31;
        String certificateName = this.certificateName;
        result = (result + (certificateName == null ? 0 : certificateName.hashCode())) * 31;
        result = (this.certificateState.hashCode() + result) * 31;
        Long certificateValidityPeriod = this.certificateValidityPeriod;
        result = (result + (certificateValidityPeriod == null ? 0 : certificateValidityPeriod.hashCode())) * 31;
        result = (this.certificateVariant.hashCode() + result) * 31;
        String contractorName = this.contractorName;
        result = (result + (contractorName == null ? 0 : contractorName.hashCode())) * 31;
        Long time = this.time;
        return result + (time == null ? 0 : time.hashCode());
    }

    @Override
    public String toString() {
        // Prints WorkflowItemEntity(handle=…, …, time=…) in field order. A null time or validity
        // period prints as null rather than a number.
        int handle = this.handle;
        WorkflowType type = this.type;
        SignerRole role = this.role;
        String title = this.title;
        WorkflowState state = this.state;
        String stateMessage = this.stateMessage;
        String certificateName = this.certificateName;
        CertificateStatus certificateState = this.certificateState;
        Long certificateValidityPeriod = this.certificateValidityPeriod;
        Qualification certificateVariant = this.certificateVariant;
        String contractorName = this.contractorName;
        Long time = this.time;
        StringBuilder builder = new StringBuilder();
        builder.append("WorkflowItemEntity(handle=");
        builder.append(handle);
        builder.append(", type=");
        builder.append(type);
        builder.append(", role=");
        builder.append(role);
        builder.append(", title=");
        builder.append(title);
        builder.append(", state=");
        builder.append(state);
        builder.append(", stateMessage=");
        builder.append(stateMessage);
        builder.append(", certificateName=");
        builder.append(certificateName);
        builder.append(", certificateState=");
        builder.append(certificateState);
        builder.append(", certificateValidityPeriod=");
        builder.append(certificateValidityPeriod);
        builder.append(", certificateVariant=");
        builder.append(certificateVariant);
        builder.append(", contractorName=");
        builder.append(contractorName);
        builder.append(", time=");
        builder.append(time);
        builder.append(")");
        return builder.toString();
    }
}
