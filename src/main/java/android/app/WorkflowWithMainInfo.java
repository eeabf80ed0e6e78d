/*
 * Pairs a workflow handle with its main info and makes the pair Parcelable by writing the handle
 * followed by the main info's own parcel layout.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowWithMainInfo implements Parcelable {

    /** Хендл процесса. */
    public final int handle;
    /** Основная информация о процессе. */
    public final WorkflowMainInfo mainInfo;

    public WorkflowWithMainInfo(final int handle, final WorkflowMainInfo main_info) {
        // mainInfo is required, so hashCode and writeToParcel can dereference it without a null
        // check.
        Intrinsics.checkNotNullParameter(main_info, "mainInfo");
        this.handle = handle;
        this.mainInfo = main_info;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof WorkflowWithMainInfo)) return false;
        WorkflowWithMainInfo workflow_with_main_info = (WorkflowWithMainInfo) other;
        if (handle != workflow_with_main_info.handle) return false;
        if (!Intrinsics.areEqual(mainInfo, workflow_with_main_info.mainInfo)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // E.g. handle 7 hashes to 7 * 31 + mainInfo.hashCode().
        int my_hash = Integer.hashCode(handle);
        my_hash = 31 * my_hash + mainInfo.hashCode();
        return my_hash;
    }

    @Override
    public String toString() {
        StringBuilder my_string_builder = new StringBuilder();
        my_string_builder.append("IDPointWorkflowWithMainInfo(");
        my_string_builder.append("handle="); my_string_builder.append(handle); my_string_builder.append(", ");
        my_string_builder.append("mainInfo="); my_string_builder.append(mainInfo); my_string_builder.append(")");
        return my_string_builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // The handle goes first as a plain int, then mainInfo appends its fields; CREATOR must
        // read them back in this order.
        dest.writeInt(handle);
        mainInfo.writeToParcel(dest, flags);
    }

    /**
     * ModelCreator(2) is the reader for this pair type.
     */
    public static final Creator<WorkflowWithMainInfo> CREATOR = new ModelCreator(2);
}
