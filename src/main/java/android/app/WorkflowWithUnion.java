/*
 * Pairs a required WorkflowWithMainInfo with an optional UnionWithMainInfo and makes the pair
 * Parcelable. writeToParcel writes the workflow first, then an int flag: 0 when there is no union,
 * or 1 followed by the union. Any reader of this parcel must consume it in that same order.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.coroutine.Intrinsics;

public final class WorkflowWithUnion implements Parcelable {

	public final WorkflowWithMainInfo workflow;

	public final UnionWithMainInfo union;

	/**
	 * union comes before workflow, the reverse of field order. Only workflow is passed to
	 * checkNotNullParameter.
	 */
	public WorkflowWithUnion(UnionWithMainInfo union, WorkflowWithMainInfo workflow) {
		Intrinsics.checkNotNullParameter("workflow", workflow);
		this.workflow = workflow;
		this.union = union;
	}

	@Override
	public final int describeContents() {
		// Returns 0, so no special contents such as file descriptors are flagged.
		return 0;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WorkflowWithUnion)) {
			return false;
		}
		WorkflowWithUnion iDPointWorkflowWithUnion = (WorkflowWithUnion) obj;
		WorkflowWithMainInfo workflow = iDPointWorkflowWithUnion.workflow;
		if (!Intrinsics.areEqual(this.workflow, workflow)) {
			return false;
		}
		if (!Intrinsics.areEqual(union, iDPointWorkflowWithUnion.union)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int i = workflow.hashCode() * 31;
		UnionWithMainInfo unionWithMainInfo = union;
		// A null union adds 0, so the hash is workflow.hashCode()*31 alone.
		return i + (unionWithMainInfo != null ? unionWithMainInfo.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return "IDPointWorkflowWithUnion(workflow=" + workflow + ", union=" + union + ")";
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		Intrinsics.checkNotNullParameter("dest", dest);
		workflow.writeToParcel(dest, flags);
		UnionWithMainInfo unionWithMainInfo = union;
		// The 0/1 int tells a reader whether union data follows. Without it, a missing union could
		// not be told apart from the start of one.
		if (unionWithMainInfo == null) {
			dest.writeInt(0);
			return;
		}
		dest.writeInt(1);
		unionWithMainInfo.writeToParcel(dest, flags);
	}

	/**
	 * A shared ModelCreator built with argument 3 serves as this type's Parcelable factory.
	 */
	public static final Parcelable.Creator<WorkflowWithUnion> CREATOR = new ModelCreator(3);
}
