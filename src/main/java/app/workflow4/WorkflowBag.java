/*
 * Holds the data attached to one workflow handle: create and update times, a title, an error with
 * its message, certificate fields, a raw list of documents and a documents-archive string. Only
 * workflowHandle is final, and every other field is public and can be reassigned after
 * construction. equals and hashCode cover all nine fields, so two bags match only when each field
 * matches. WorkflowByHandleQuery casts the values of the map it passes to
 * repository.loadWorkflowBags to this type, one entry per workflow handle.
 */
package app.workflow4;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import android.app.CertificateFields;
import android.app.WorkflowError;

public final class WorkflowBag {

    public final int workflowHandle;

    /**
     * Like every object field here, this may be null: the constructor does not check it, hashCode
     * counts null as 0 and equals treats two nulls as equal.
     */
    public Long createTime;

    public Long updateTime;

    public String unionTitle;

    public WorkflowError error;

    public String errorMessage;

    public CertificateFields certificate;

    /**
     * The constructor stores the caller's list reference itself, so later changes to that list
     * show up in equals, hashCode and toString.
     */
    public ArrayList documents;

    public String documentsArchive;

    /**
     * Three parameters are Strings and two are Longs, so passing them in the wrong order still
     * compiles.
     */
    public WorkflowBag(int workflowHandle, Long createTime, Long updateTime, String unionTitle, WorkflowError error, String errorMessage, CertificateFields certificate, ArrayList documents, String documentsArchive) {
        this.workflowHandle = workflowHandle;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.unionTitle = unionTitle;
        this.error = error;
        this.errorMessage = errorMessage;
        this.certificate = certificate;
        this.documents = documents;
        this.documentsArchive = documentsArchive;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference returns true at once; otherwise o must be a WorkflowBag, so null or
        // another type gives false.
        if (this != o) {
            if (o instanceof WorkflowBag) {
                WorkflowBag other = (WorkflowBag) o;
                int workflowHandle = other.workflowHandle;
                // error is compared by identity and every other object field through
                // Intrinsics.areEqual. hashCode reads the same nine fields, so a field added to one
                // method must be added to the other.
                if (this.workflowHandle == workflowHandle && Intrinsics.areEqual(createTime, other.createTime) && Intrinsics.areEqual(updateTime, other.updateTime) && Intrinsics.areEqual(unionTitle, other.unionTitle) && error == other.error && Intrinsics.areEqual(errorMessage, other.errorMessage) && Intrinsics.areEqual(certificate, other.certificate) && Intrinsics.areEqual(documents, other.documents) && Intrinsics.areEqual(documentsArchive, other.documentsArchive)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as hash = (hash + fieldHash) * 31, starting from
        // the handle; int arithmetic wraps silently past Integer.MAX_VALUE. Example: handle 2
        // gives 62, and a null createTime then gives 62 * 31 = 1922.
        int hash = Integer.hashCode(workflowHandle) * 31;
        Long createTime = this.createTime;
        hash = (hash + (createTime == null ? 0 : createTime.hashCode())) * 31;
        Long updateTime = this.updateTime;
        hash = (hash + (updateTime == null ? 0 : updateTime.hashCode())) * 31;
        String unionTitle = this.unionTitle;
        hash = (hash + (unionTitle == null ? 0 : unionTitle.hashCode())) * 31;
        WorkflowError error = this.error;
        hash = (hash + (error == null ? 0 : error.hashCode())) * 31;
        String errorMessage = this.errorMessage;
        hash = (hash + (errorMessage == null ? 0 : errorMessage.hashCode())) * 31;
        CertificateFields certificate = this.certificate;
        hash = (hash + (certificate == null ? 0 : certificate.hashCode())) * 31;
        ArrayList documents = this.documents;
        hash = (hash + (documents == null ? 0 : documents.hashCode())) * 31;
        String documentsArchive = this.documentsArchive;
        return hash + (documentsArchive != null ? documentsArchive.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Long createTime = this.createTime;
        Long updateTime = this.updateTime;
        String unionTitle = this.unionTitle;
        WorkflowError error = this.error;
        String errorMessage = this.errorMessage;
        CertificateFields certificate = this.certificate;
        ArrayList documents = this.documents;
        String documentsArchive = this.documentsArchive;
        // The builder holds everything up to ", documentsArchive="; ConstraintUtils.appendAndGet
        // receives that builder, the archive string and the closing parenthesis.
        return ConstraintUtils.appendAndGet(new StringBuilder("WorkflowBag(workflowHandle=").append(workflowHandle).append(", createTime=").append(createTime).append(", updateTime=").append(updateTime).append(", unionTitle=").append(unionTitle).append(", error=").append(error).append(", errorMessage=").append(errorMessage).append(", certificate=").append(certificate).append(", documents=").append(documents).append(", documentsArchive="), documentsArchive, ")");
    }
}
