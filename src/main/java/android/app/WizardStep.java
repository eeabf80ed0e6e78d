/*
 * Models one wizard step: its workflow type, title, info text, state and a list of integers named
 * workflows. Equality and hashing cover all five fields, and writeToParcel produces the layout
 * that ModelCreator kind 0 reads back field for field, with enums as their names and the list as a
 * count followed by the ints.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WizardStep implements Parcelable {
    /**
     * Kind 0 makes ModelCreator build WizardStep objects and WizardStep arrays.
     */
    public static final Parcelable.Creator<WizardStep> CREATOR = new ModelCreator(0);

    public final String info;

    public final String title;

    public final WorkflowState state;

    public final WorkflowType type;

    public final List<Integer> workflows;

    public WizardStep(WorkflowType type, String title, String info, WorkflowState state, List<Integer> workflows) {
        // type and state are checked because hashCode and writeToParcel dereference them;
        // workflows is not checked yet must also be non-null for those methods.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(state, "state");
        this.type = type;
        this.title = title;
        this.info = info;
        this.state = state;
        this.workflows = workflows;
    }

    @Override
    public final int hashCode() {
        int hash = this.type.hashCode() * 31;
        String str = this.title;
        int hash2 = (hash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.info;
        // The fields fold in the order type, title, info, state, workflows, each step multiplying
        // the total by 31 before adding; a null title or info counts as 0.
        return this.workflows.hashCode() + ((this.state.hashCode() + ((hash2 + (str2 != null ? str2.hashCode() : 0)) * 31)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WizardStep)) {
            return false;
        }
        WizardStep wizardStep = (WizardStep) obj;
        return this.type == wizardStep.type && Intrinsics.areEqual(this.title, wizardStep.title) && Intrinsics.areEqual(this.info, wizardStep.info) && this.state == wizardStep.state && this.workflows.equals(wizardStep.workflows);
    }

    @Override
    public final String toString() {
        return "IDPointWizardStep(type=" + this.type + ", title=" + this.title + ", info=" + this.info + ", state=" + this.state + ", workflows=" + this.workflows + ")";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Enums are written by name so the reader can restore them with valueOf.
        dest.writeString(this.type.name());
        dest.writeString(this.title);
        dest.writeString(this.info);
        dest.writeString(this.state.name());
        List<Integer> list = this.workflows;
        dest.writeInt(list.size());
        Iterator<Integer> it = list.iterator();
        while (it.hasNext()) {
            dest.writeInt(it.next().intValue());
        }
    }
}
