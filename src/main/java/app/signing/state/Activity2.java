/*
 * Value wrapper that makes an external activity an ActivityStep; equality compares the wrapped
 * activity.
 */
package app.signing.state;

import kotlin.jvm.internal.Intrinsics;
import android.app.ExternalActivity;

@SuppressWarnings("unused")
public final class Activity2 implements ActivityStep {

    public final ExternalActivity activity;

    public Activity2(ExternalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Activity2 && Intrinsics.areEqual(activity, ((Activity2) o).activity);
    }

    @Override
    public final int hashCode() {
        // Unlike equals, which accepts a null activity, this dereferences it, so hashCode needs a
        // non-null activity.
        return activity.hashCode();
    }

    @Override
    public final String toString() {
        return "Activity(activity=" + activity + ")";
    }
}
