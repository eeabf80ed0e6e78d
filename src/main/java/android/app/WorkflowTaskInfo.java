/*
 * Describes a workflow task for a signer: optional description, external activity, link and signer
 * name, plus the signing variant, with value equality, hashing and an IDPoint-labelled string.
 */
package android.app;

import kotlin.jvm.internal.Intrinsics;

public final class WorkflowTaskInfo {

    /** Дополнительное описание задачи */
    public final String additionalDescription;
    /** Данные о внешней активности */
    public final ExternalActivity externalActivity;
    /** Ссылка для перехода */
    public final String followingLink;
    /** Имя подписанта */
    public final String signerName;
    /** Вариант подписи */
    public final Qualification signingVariant;

    /**
     * Arguments are stored unchecked; hashCode dereferences signingVariant, so hashing needs it
     * non-null, while the four other fields may be null.
     */
    public WorkflowTaskInfo(final String additional_description, final ExternalActivity external_activity,
                            final String following_link, final String signer_name, final Qualification signin_variant) {

        this.additionalDescription = additional_description;
        this.externalActivity = external_activity;
        this.followingLink = following_link;
        this.signerName = signer_name;
        this.signingVariant = signin_variant;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof WorkflowTaskInfo)) return false;
        WorkflowTaskInfo task_info = (WorkflowTaskInfo) other;
        if (!Intrinsics.areEqual(additionalDescription, task_info.additionalDescription)) return false;
        // externalActivity goes through areEqual, so its own equals decides; signingVariant,
        // checked last, is compared by identity.
        if (!Intrinsics.areEqual(externalActivity, task_info.externalActivity)) return false;
        if (!Intrinsics.areEqual(followingLink, task_info.followingLink)) return false;
        if (!Intrinsics.areEqual(signerName, task_info.signerName)) return false;
        if (signingVariant != task_info.signingVariant) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null additionalDescription starts the hash at 0; e.g. with only signingVariant set the
        // result is just signingVariant.hashCode(), because the earlier zeros stay zero after each
        // multiplication by 31.
        int my_hash = (additionalDescription != null ? additionalDescription.hashCode() : 0);
        my_hash = 31 * my_hash + (externalActivity != null ? externalActivity.hashCode() : 0);
        my_hash = 31 * my_hash + (followingLink != null ? followingLink.hashCode() : 0);
        my_hash = 31 * my_hash + (signerName != null ? signerName.hashCode() : 0);
        my_hash = 31 * my_hash + signingVariant.hashCode();
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Output example: IDPointWorkflowTaskInfo(additionalDescription=null,
        // externalActivity=null, followingLink=..., signerName=..., signingVariant=...).
        my_string_builder.append("IDPointWorkflowTaskInfo(");
        my_string_builder.append("additionalDescription="); my_string_builder.append(additionalDescription); my_string_builder.append(", ");
        my_string_builder.append("externalActivity="); my_string_builder.append(externalActivity); my_string_builder.append(", ");
        my_string_builder.append("followingLink="); my_string_builder.append(followingLink); my_string_builder.append(", ");
        my_string_builder.append("signerName="); my_string_builder.append(signerName); my_string_builder.append(", ");
        my_string_builder.append("signingVariant="); my_string_builder.append(signingVariant); my_string_builder.append(")");
        return my_string_builder.toString();
    }
}
