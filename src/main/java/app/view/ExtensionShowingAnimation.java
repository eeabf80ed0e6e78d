/*
 * Immutable value record that bundles a show flag, the object being extended, its transition
 * source, a target fragment and a completion runner, with field-by-field equality, hashing and a
 * string form.
 */
package app.view;

import app.coroutine.Intrinsics;

public final class ExtensionShowingAnimation {
    public final boolean show;
    public final Object extendingObject;
    public final ExtensionTransitionSource source;
    public final app.file_viewer.FileViewerFragment target;
    public final ui.numeric.ContinuationRunner completion;

    public ExtensionShowingAnimation(boolean show, Object extendingObject, ExtensionTransitionSource source, app.file_viewer.FileViewerFragment target, ui.numeric.ContinuationRunner completion) {
        this.show = show;
        this.extendingObject = extendingObject;
        this.source = source;
        this.target = target;
        this.completion = completion;
    }

    @Override
    public final boolean equals(Object obj) {
        Object content;
        if (this == obj) {
            return true;
        }
        // A different type or a differing show flag ends the comparison early. Otherwise the
        // remaining four fields are compared in order with Intrinsics.areEqual.
        if ((obj instanceof ExtensionShowingAnimation) && this.show == ((ExtensionShowingAnimation) obj).show) {
            content = this.extendingObject;
        } else {
            return false;
        }
        return Intrinsics.areEqual(content, ((ExtensionShowingAnimation) obj).extendingObject) && Intrinsics.areEqual(this.source, ((ExtensionShowingAnimation) obj).source) && Intrinsics.areEqual(this.target, ((ExtensionShowingAnimation) obj).target) && Intrinsics.areEqual(this.completion, ((ExtensionShowingAnimation) obj).completion);
    }

    @Override
    public final int hashCode() {
        // Fields are combined in declaration order with a multiplier of 31, and a null field adds
        // 0. For show true and all other fields null, the result is 1231 times 31 to the fourth
        // power, 1136854351, which still fits in an int.
        int iHashCode = Boolean.hashCode(this.show) * 31;
        Object obj = this.extendingObject;
        int i2 = (iHashCode + (obj == null ? 0 : obj.hashCode())) * 31;
        ExtensionTransitionSource source = this.source;
        int i3 = (i2 + (source == null ? 0 : source.hashCode())) * 31;
        app.file_viewer.FileViewerFragment target = this.target;
        int i4 = (i3 + (target == null ? 0 : target.hashCode())) * 31;
        ui.numeric.ContinuationRunner completion = this.completion;
        return i4 + (completion != null ? completion.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists all five fields by name in declaration order.
        return "ExtensionShowingAnimation(show=" + this.show + ", extendingObject=" + this.extendingObject + ", source=" + this.source + ", target=" + this.target + ", completion=" + this.completion + ")";
    }
}
