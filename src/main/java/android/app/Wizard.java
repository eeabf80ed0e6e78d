/*
 * Describes a wizard as an ordered list of steps plus an optional final title, compared and hashed
 * over both, and flattened to a Parcel as a step count, each step's own layout, then the title.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;

import app.anim.ConstraintUtils;
import kotlin.jvm.internal.Intrinsics;
import app.recycler.ParcelCreator;

public final class Wizard implements Parcelable {
    public static final Parcelable.Creator<Wizard> CREATOR = new ParcelCreator(29);

    public final String finalTitle;

    /**
     * Must be non-null: hashCode, equals and writeToParcel all call methods on it.
     */
    public final List<WizardStep> steps;

    public Wizard(String finalTitle, List<WizardStep> steps) {
        this.steps = steps;
        this.finalTitle = finalTitle;
    }

    @Override
    public final int hashCode() {
        int hash = this.steps.hashCode() * 31;
        String str = this.finalTitle;
        return hash + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Wizard)) {
            return false;
        }
        Wizard wizard = (Wizard) obj;
        return this.steps.equals(wizard.steps) && Intrinsics.areEqual(this.finalTitle, wizard.finalTitle);
    }

    @Override
    public final String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("IDPointWizard(steps=").append(this.steps).append(", finalTitle="), this.finalTitle, ")");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        List<WizardStep> list = this.steps;
        // The size is written before the steps so a reader knows how many WizardStep layouts to
        // consume; an empty list writes just 0 and then the title.
        dest.writeInt(list.size());
        Iterator<WizardStep> it = list.iterator();
        while (it.hasNext()) {
            it.next().writeToParcel(dest, i);
        }
        dest.writeString(this.finalTitle);
    }
}
