/*
 * Summary of one workflow that can be compared, printed and written into an Android Parcel. The
 * constructor rejects null for type, role, state, certificateState and certificateVariant, and
 * hashCode and writeToParcel rely on that by dereferencing them, while the other seven fields are
 * nullable. writeToParcel lays the fields out in declaration order, encoding most enums by name
 * and each nullable Long with a presence flag, and CREATOR has to read them back in that same
 * order.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowMainInfo implements Parcelable {

    /** Тип рабочего процесса */
    public final WorkflowType type;
    /** Роль в рабочем процессе */
    public final SignerRole role;
    /** Заголовок рабочего процесса. */
    public final String title;
    /** Время создания рабочего процесса */
    public final Long createTime;
    /** Время последнего изменения рабочего процесса */
    public final Long updateTime;
    /** Текущее состояние рабочего процесса */
    public final WorkflowState state;
    /** Доп. информация по текущему состоянию. */
    public final String stateMessage;
    /** Название сертификата */
    public final String certificateName;
    /** Статус сертификата */
    public final CertificateStatus certificateState;
    /** Срок действия сертификата */
    public final Long certificateValidityPeriod;
    /** Вариант сертификата */
    public final Qualification certificateVariant;
    /** Имя контрагента процесса */
    public final String contractorName;

    /**
     * The five required fields are checked first, so a null fails at construction rather than
     * later in hashCode or writeToParcel.
     */
    public WorkflowMainInfo(final WorkflowType type, final SignerRole role, final String title,
                            final Long createTime, final Long updateTime, final WorkflowState state,
                            final String stateMessage, final String certificateName,
                            final CertificateStatus certificateState, final Long certificateValidityPeriod,
                            final Qualification certificateVariant, final String contractorName) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(role, "role");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(certificateState, "certificateState");
        Intrinsics.checkNotNullParameter(certificateVariant, "certificateVariant");
        this.type = type;
        this.role = role;
        this.title = title;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.state = state;
        this.stateMessage = stateMessage;
        this.certificateName = certificateName;
        this.certificateState = certificateState;
        this.certificateValidityPeriod = certificateValidityPeriod;
        this.certificateVariant = certificateVariant;
        this.contractorName = contractorName;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof WorkflowMainInfo)) return false;
        WorkflowMainInfo main_info = (WorkflowMainInfo) other;
        // The five required fields are compared by identity with !=, the nullable ones through
        // areEqual, where two nulls count as equal.
        if (type != main_info.type) return false;
        if (role != main_info.role) return false;
        if (!Intrinsics.areEqual(title, main_info.title)) return false;
        if (!Intrinsics.areEqual(createTime, main_info.createTime)) return false;
        if (!Intrinsics.areEqual(updateTime, main_info.updateTime)) return false;
        if (state != main_info.state) return false;
        if (!Intrinsics.areEqual(stateMessage, main_info.stateMessage)) return false;
        if (!Intrinsics.areEqual(certificateName, main_info.certificateName)) return false;
        if (certificateState != main_info.certificateState) return false;
        if (!Intrinsics.areEqual(certificateValidityPeriod, main_info.certificateValidityPeriod)) return false;
        if (certificateVariant != main_info.certificateVariant) return false;
        if (!Intrinsics.areEqual(contractorName, main_info.contractorName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Required fields are hashed directly and nullable ones contribute 0 when null, in the
        // same order as the field declarations.
        int my_hash = type.hashCode();
        my_hash = 31 * my_hash + role.hashCode();
        my_hash = 31 * my_hash + (title != null ? title.hashCode() : 0);
        my_hash = 31 * my_hash + (createTime != null ? createTime.hashCode() : 0);
        my_hash = 31 * my_hash + (updateTime != null ? updateTime.hashCode() : 0);
        my_hash = 31 * my_hash + state.hashCode();
        my_hash = 31 * my_hash + (stateMessage != null ? stateMessage.hashCode() : 0);
        my_hash = 31 * my_hash + (certificateName != null ? certificateName.hashCode() : 0);
        my_hash = 31 * my_hash + certificateState.hashCode();
        my_hash = 31 * my_hash + (certificateValidityPeriod != null ? certificateValidityPeriod.hashCode() : 0);
        my_hash = 31 * my_hash + certificateVariant.hashCode();
        my_hash = 31 * my_hash + (contractorName != null ? contractorName.hashCode() : 0);
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        // Output lists all twelve fields, nulls printed as null, e.g.
        // IDPointWorkflowMainInfo(type=..., role=..., title=null, ...).
        my_string_builder.append("IDPointWorkflowMainInfo(");
        my_string_builder.append("type="); my_string_builder.append(type); my_string_builder.append(", ");
        my_string_builder.append("role="); my_string_builder.append(role); my_string_builder.append(", ");
        my_string_builder.append("title="); my_string_builder.append(title); my_string_builder.append(", ");
        my_string_builder.append("createTime="); my_string_builder.append(createTime); my_string_builder.append(", ");
        my_string_builder.append("updateTime="); my_string_builder.append(updateTime); my_string_builder.append(", ");
        my_string_builder.append("state="); my_string_builder.append(state); my_string_builder.append(", ");
        my_string_builder.append("stateMessage="); my_string_builder.append(stateMessage); my_string_builder.append(", ");
        my_string_builder.append("certificateName="); my_string_builder.append(certificateName); my_string_builder.append(", ");
        my_string_builder.append("certificateState="); my_string_builder.append(certificateState); my_string_builder.append(", ");
        my_string_builder.append("certificateValidityPeriod="); my_string_builder.append(certificateValidityPeriod); my_string_builder.append(", ");
        my_string_builder.append("certificateVariant="); my_string_builder.append(certificateVariant); my_string_builder.append(", ");
        my_string_builder.append("contractorName="); my_string_builder.append(contractorName); my_string_builder.append(")");
        return my_string_builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // type is stored as its name string, so renaming a constant changes the parcel contents.
        dest.writeString(type.name());
        // role writes itself through its own Parcelable method, so its layout is whatever that
        // method produces, placed right after the type name.
        role.writeToParcel(dest, flags);
        // Parcel.writeString accepts null, so title and the other nullable strings need no
        // presence flag.
        dest.writeString(title);
        // A nullable Long is encoded as an int flag, 0 for absent or 1 followed by the long; e.g.
        // createTime 1000 writes 1 then 1000, and a reader must check the flag before reading a
        // long.
        if (createTime == null)
            dest.writeInt(0);
        else {
            dest.writeInt(1);
            dest.writeLong(createTime);
        }
        // Same flag-then-value layout as createTime.
        if (updateTime == null)
            dest.writeInt(0);
        else {
            dest.writeInt(1);
            dest.writeLong(updateTime);
        }
        // state, certificateState and certificateVariant are written by name like type.
        dest.writeString(state.name());
        dest.writeString(stateMessage);
        dest.writeString(certificateName);
        dest.writeString(certificateState.name());
        // Same flag-then-value layout; this is the last optional Long before the variant and
        // contractor name.
        if (certificateValidityPeriod == null)
            dest.writeInt(0);
        else {
            dest.writeInt(1);
            dest.writeLong(certificateValidityPeriod);
        }
        dest.writeString(certificateVariant.name());
        dest.writeString(contractorName);
    }

    /**
     * ModelCreator(1) is the reader for this type; its reads must follow the write order above
     * field for field.
     */
    public static final Creator<WorkflowMainInfo> CREATOR = new ModelCreator(1);
}
