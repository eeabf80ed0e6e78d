/*
 * Immutable value holder for one workflow record with seventeen fields: an int handle, five
 * required typed values, and optional strings, timestamps, error data, certificate data and a
 * document list. The constructor rejects nulls for the required values and stores everything else
 * as given. equals, hashCode and toString then walk the fields in declaration order. Because
 * equals and hashCode cover the same fields, instances can serve as hash keys, provided the
 * documents list is left unchanged while they sit in a hash-based collection.
 */
package entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import android.app.SignerRole;
import android.app.WorkflowError;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.CertificateFields;
import android.app.CertificateStatus;
import android.app.Qualification;

public final class WorkflowEntity {
    /**
     * Set from the constructor parameter id, and compared and hashed as a plain int.
     */
    public final int handle;
    public final WorkflowType type;
    public final SignerRole role;
    public final String title;
    public final WorkflowState state;
    public final String stateMessage;
    /**
     * createTime and updateTime are boxed Long so either can be absent. equals compares their
     * values, not box identity.
     */
    public final Long createTime;
    public final Long updateTime;
    public final String unionTitle;
    /**
     * error may be null, unlike the other reference-compared fields. Null on both sides still
     * matches in equals and adds 0 to hashCode.
     */
    public final WorkflowError error;
    public final String errorMessage;
    public final CertificateStatus certificateState;
    public final Qualification certificateVariant;
    public final CertificateFields certificate;
    /**
     * ArrayList stored as passed, so later changes to its contents change the results of equals
     * and hashCode.
     */
    public final ArrayList documents;
    public final String documentsArchive;
    public final String contractorName;

    /**
     * Parameter id is stored as handle. Nothing is validated beyond the five null checks, so empty
     * strings or any Long value are accepted unchanged.
     */
    public WorkflowEntity(
            int id,
            WorkflowType type,
            SignerRole role,
            String title,
            WorkflowState state,
            String stateMessage,
            Long createTime,
            Long updateTime,
            String unionTitle,
            WorkflowError error,
            String errorMessage,
            CertificateStatus certificateState,
            Qualification certificateVariant,
            CertificateFields certificate,
            ArrayList documents,
            String documentsArchive,
            String contractorName
    ) {
        // These five go through Intrinsics.checkNotNullParameter, and hashCode calls them directly, so type, role, state,
        // certificateState and certificateVariant must not be null. Every other field is optional.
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
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.unionTitle = unionTitle;
        this.error = error;
        this.errorMessage = errorMessage;
        this.certificateState = certificateState;
        this.certificateVariant = certificateVariant;
        this.certificate = certificate;
        this.documents = documents;
        this.documentsArchive = documentsArchive;
        this.contractorName = contractorName;
    }

    /**
     * type, role, state, error, certificateState and certificateVariant are compared by reference
     * with !=. The other fields go through Intrinsics.areEqual. The field order matches hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WorkflowEntity)) {
            return false;
        } else {
            WorkflowEntity that = (WorkflowEntity)other;
            // The chain returns false at the first differing field, so once handle differs no
            // later field is compared.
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
            } else if (!Intrinsics.areEqual(this.createTime, that.createTime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.updateTime, that.updateTime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.unionTitle, that.unionTitle)) {
                return false;
            } else if (this.error != that.error) {
                return false;
            } else if (!Intrinsics.areEqual(this.errorMessage, that.errorMessage)) {
                return false;
            } else if (this.certificateState != that.certificateState) {
                return false;
            } else if (this.certificateVariant != that.certificateVariant) {
                return false;
            } else if (!Intrinsics.areEqual(this.certificate, that.certificate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.documents, that.documents)) {
                return false;
            } else if (!Intrinsics.areEqual(this.documentsArchive, that.documentsArchive)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.contractorName, that.contractorName);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds all seventeen fields with the 31 multiplier, adding 0 for each null optional
        // field; the last field is added without a final multiply. Example with handle 1, required
        // hashes t, r, s, c and v, and every optional field null: ((((31 + t)*31 + r)*31^2 +
        // s)*31^7 + c)*31 + v, all times 31^3, with int overflow wrapping.
        int result = Integer.hashCode(this.handle) * 31;
        result = (this.type.hashCode() + result) * 31;
        result = (this.role.hashCode() + result) * 31;
        String title = this.title;
        result = (result + (title == null ? 0 : title.hashCode())) * 31;
        result = (this.state.hashCode() + result) * 31;
        String stateMessage = this.stateMessage;
        result = (result + (stateMessage == null ? 0 : stateMessage.hashCode())) * 31;
        Long createTime = this.createTime;
        result = (result + (createTime == null ? 0 : createTime.hashCode())) * 31;
        Long updateTime = this.updateTime;
        result = (result + (updateTime == null ? 0 : updateTime.hashCode())) * 31;
        String unionTitle = this.unionTitle;
        result = (result + (unionTitle == null ? 0 : unionTitle.hashCode())) * 31;
        WorkflowError error = this.error;
        result = (result + (error == null ? 0 : error.hashCode())) * 31;
        String errorMessage = this.errorMessage;
        result = (result + (errorMessage == null ? 0 : errorMessage.hashCode())) * 31;
        result = (this.certificateState.hashCode() + result) * 31;
        result = (this.certificateVariant.hashCode() + result) * 31;
        CertificateFields certificate = this.certificate;
        result = (result + (certificate == null ? 0 : certificate.hashCode())) * 31;
        ArrayList documents = this.documents;
        result = (result + (documents == null ? 0 : documents.hashCode())) * 31;
        String documentsArchive = this.documentsArchive;
        result = (result + (documentsArchive == null ? 0 : documentsArchive.hashCode())) * 31;
        String contractorName = this.contractorName;
        return result + (contractorName == null ? 0 : contractorName.hashCode());
    }

    @Override
    public String toString() {
        // Lists all seventeen fields as WorkflowEntity(handle=…, type=…, …, contractorName=…).
        // Null optionals print as null, and documents prints in ArrayList's bracketed form.
        int handle = this.handle;
        WorkflowType type = this.type;
        SignerRole role = this.role;
        String title = this.title;
        WorkflowState state = this.state;
        String stateMessage = this.stateMessage;
        Long createTime = this.createTime;
        Long updateTime = this.updateTime;
        String unionTitle = this.unionTitle;
        WorkflowError error = this.error;
        String errorMessage = this.errorMessage;
        CertificateStatus certificateState = this.certificateState;
        Qualification certificateVariant = this.certificateVariant;
        CertificateFields certificate = this.certificate;
        ArrayList documents = this.documents;
        String documentsArchive = this.documentsArchive;
        String contractorName = this.contractorName;
        StringBuilder builder = new StringBuilder();
        builder.append("WorkflowEntity(handle=");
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
        builder.append(", createTime=");
        builder.append(createTime);
        builder.append(", updateTime=");
        builder.append(updateTime);
        builder.append(", unionTitle=");
        builder.append(unionTitle);
        builder.append(", error=");
        builder.append(error);
        builder.append(", errorMessage=");
        builder.append(errorMessage);
        builder.append(", certificateState=");
        builder.append(certificateState);
        builder.append(", certificateVariant=");
        builder.append(certificateVariant);
        builder.append(", certificate=");
        builder.append(certificate);
        builder.append(", documents=");
        builder.append(documents);
        builder.append(", documentsArchive=");
        builder.append(documentsArchive);
        builder.append(", contractorName=");
        builder.append(contractorName);
        builder.append(")");
        return builder.toString();
    }
}
