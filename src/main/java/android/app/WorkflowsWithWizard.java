/*
 * Bundles a list of workflows with an optional Wizard and makes the bundle Parcelable. The
 * no-argument constructor gives AuthConstants.EMPTY_LIST and no wizard. writeToParcel writes the
 * list size, then each element, then a 0/1 flag and the wizard when it is present.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.util.AuthConstants;
import app.coroutine.Intrinsics;

import java.util.List;

public final class WorkflowsWithWizard implements Parcelable {

	/**
	 * This is a raw List. writeToParcel casts its elements to WorkflowWithUnion, so any other
	 * element type throws ClassCastException there.
	 */
	public final List workflows;

	public final Wizard wizard;

	public WorkflowsWithWizard(List workflows, Wizard wizard) {
		this.workflows = workflows;
		this.wizard = wizard;
	}

	public WorkflowsWithWizard() {
		this(AuthConstants.EMPTY_LIST, null);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WorkflowsWithWizard)) {
			return false;
		}
		WorkflowsWithWizard iDPointWorkflowsWithWizard = (WorkflowsWithWizard) obj;
		List list = iDPointWorkflowsWithWizard.workflows;
		if (!Intrinsics.areEqual(workflows, list)) {
			return false;
		}
		if (!Intrinsics.areEqual(wizard, iDPointWorkflowsWithWizard.wizard)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// workflows is dereferenced, so it must be non-null. Example: an empty List hashes to 1 by
		// the List contract, so with no wizard the result is 31.
		return (workflows.hashCode() * 31) + (wizard != null ? wizard.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return "IDPointWorkflowsWithWizard(workflows=" + workflows + ", wizard=" + wizard + ")";
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		Intrinsics.checkNotNullParameter("dest", dest);
		List list = workflows;
		// The size goes first so a reader knows how many workflow records come before the wizard
		// flag.
		dest.writeInt(list.size());
		for (WorkflowWithUnion workflow : (List<WorkflowWithUnion>) list) {
			workflow.writeToParcel(dest, flags);
		}
		Wizard wizard = this.wizard;
		if (wizard == null) {
			dest.writeInt(0);
		} else {
			dest.writeInt(1);
			wizard.writeToParcel(dest, flags);
		}
	}

	/**
	 * A shared ModelCreator built with argument 4 serves as this type's Parcelable factory.
	 */
	public static final Parcelable.Creator<WorkflowsWithWizard> CREATOR = new ModelCreator(4);
}
