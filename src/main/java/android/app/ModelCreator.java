/*
 * Rebuilds the workflow model objects from a Parcel and allocates arrays of them, with the kind
 * value chosen at construction deciding which type each call handles. Kinds 0 to 3 map to
 * WizardStep, WorkflowMainInfo, WorkflowWithMainInfo and WorkflowWithUnion, and any other kind
 * maps to WorkflowsWithWizard. Each branch must read fields in the exact order the matching writer
 * put them, and several branches hand nested parts to the CREATOR of the nested type, so a change
 * to a writeToParcel layout must be mirrored here.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ModelCreator implements Parcelable.Creator {

    /**
     * Fixed per instance; WizardStep.CREATOR uses kind 0.
     */
    public final int kind;

    public ModelCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new WizardStep[i];
            case 1:
                return new WorkflowMainInfo[i];
            case 2:
                return new WorkflowWithMainInfo[i];
            case 3:
                return new WorkflowWithUnion[i];
            default:
                return new WorkflowsWithWizard[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Enum values travel as their constant names; valueOf throws if the string is null
                // or names no constant.
                WorkflowType stepType = WorkflowType.valueOf(parcel.readString());
                String stepTitle = parcel.readString();
                String stepInfo = parcel.readString();
                WorkflowState stepState = WorkflowState.valueOf(parcel.readString());
                int i = parcel.readInt();
                ArrayList workflows = new ArrayList(i);
                // The count read just before sets how many ints follow, matching
                // WizardStep.writeToParcel; a count of 0 yields an empty list.
                for (int i2 = 0; i2 != i; i2++) {
                    workflows.add(Integer.valueOf(parcel.readInt()));
                }
                return new WizardStep(stepType, stepTitle, stepInfo, stepState, workflows);
            case 1:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                WorkflowType workflowType = WorkflowType.valueOf(parcel.readString());
                SignerRole signerRole = (SignerRole) SignerRole.CREATOR.createFromParcel(parcel);
                String title = parcel.readString();
                // Each optional Long is a 0/1 flag followed by the long only when the flag is 1.
                Long createTime = parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong());
                Long updateTime = parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong());
                WorkflowState workflowState = WorkflowState.valueOf(parcel.readString());
                String stateMessage = parcel.readString();
                String errorMessage = parcel.readString();
                CertificateStatus certificateStatus = CertificateStatus.valueOf(parcel.readString());
                Long certificateTime = parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong());
                Qualification qualification = Qualification.valueOf(parcel.readString());
                return new WorkflowMainInfo(workflowType, signerRole, title, createTime, updateTime, workflowState, stateMessage, errorMessage, certificateStatus, certificateTime, qualification, parcel.readString());
            case 2:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new WorkflowWithMainInfo(parcel.readInt(), (WorkflowMainInfo) WorkflowMainInfo.CREATOR.createFromParcel(parcel));
            case 3:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // The nested WorkflowWithMainInfo is read before the union flag, so the parcel
                // order is the reverse of the constructor's argument order.
                WorkflowWithMainInfo workflowWithMainInfo = (WorkflowWithMainInfo) WorkflowWithMainInfo.CREATOR.createFromParcel(parcel);
                return new WorkflowWithUnion(parcel.readInt() == 0 ? null : (UnionWithMainInfo) UnionWithMainInfo.CREATOR.createFromParcel(parcel), workflowWithMainInfo);
            default:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int i3 = parcel.readInt();
                ArrayList workflowList = new ArrayList(i3);
                // Each list element is read by the WorkflowWithUnion creator, then a flag says
                // whether a Wizard follows; flag 0 leaves it null.
                for (int i4 = 0; i4 != i3; i4++) {
                    workflowList.add((WorkflowWithUnion) WorkflowWithUnion.CREATOR.createFromParcel(parcel));
                }
                return new WorkflowsWithWizard(workflowList, parcel.readInt() == 0 ? null : (Wizard) Wizard.CREATOR.createFromParcel(parcel));
        }
    }
}
