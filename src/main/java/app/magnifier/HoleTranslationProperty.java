/*
 * Exposes the owner DocumentStackView's outline provider state as a PointF property named
 * magnifierHoleTranslation, so property animators can read and write it through a view.
 */
package app.magnifier;

import app.coroutine.Intrinsics;
import app.preview.PreviewOutlineProvider;

import android.graphics.PointF;
import android.util.Property;
import android.view.View;

public final class HoleTranslationProperty extends Property<View, PointF> {
    public final DocumentStackView owner;

    public HoleTranslationProperty(DocumentStackView owner) {
        super(PointF.class, "magnifierHoleTranslation");
        this.owner = owner;
    }

    @Override // android.util.Property
    public final PointF get(View view) {
        Intrinsics.checkNotNullParameter("view", view);
        PreviewOutlineProvider previewOutlineProvider = this.owner.outlineProvider;
        // state is cast to PointF, so any other stored type throws ClassCastException here.
        return (PointF) previewOutlineProvider.state;
    }

    @Override // android.util.Property
    public final void set(View view, PointF pointF) {
        View view2 = view;
        PointF pointF2 = pointF;
        Intrinsics.checkNotNullParameter("view", view2);
        Intrinsics.checkNotNullParameter("value", pointF2);
        PreviewOutlineProvider previewOutlineProvider = this.owner.outlineProvider;
        previewOutlineProvider.getClass();
        previewOutlineProvider.state = pointF2;
        // invalidateOutline makes the view ask its outline provider again, so the newly stored
        // point takes effect.
        view2.invalidateOutline();
    }
}
