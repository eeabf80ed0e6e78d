/*
 * Draws a ring or disc whose size comes from the icon size for the PreviewStore button size, and
 * repaints on every drawable state change. When the view is selected it draws a stroked ring at
 * full alpha; otherwise it draws a filled disc at 0.66 alpha. The alpha and the paint style follow
 * the View's isSelected() state, while the colour comes from the public selected field.
 */
package app.illustration;

import app.selection.PreviewStore;

import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class SelectableRingView extends View {
    public boolean selected;
    public final Paint paint;

    public SelectableRingView(Context context) {
        super(context);
        Paint paint = new Paint(1);
        paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.0f));
        this.paint = paint;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // The view's context must be a PreviewStore; its button size chooses the icon size in dp,
        // which sets both minimum sides.
        int dpToPx = AppUtilsKt.dpToPx(context, LayoutUtils.iconSize(((PreviewStore) context2).getButtonSize()));
        setMinimumWidth(dpToPx);
        setMinimumHeight(dpToPx);
        setMeasuredDimension(ViewHelpers.makeExactSpec(getMinimumWidth()), ViewHelpers.makeExactSpec(getMinimumHeight()));
        updateColor();
    }

    @Override // android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Recomputes the colour and style on each state change, so selection and other state
        // changes repaint the view.
        updateColor();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        Paint paint = this.paint;
        // The inset of half the stroke plus one pixel keeps the stroked edge inside the bounds in
        // both styles.
        rectF.inset((paint.getStrokeWidth() / 2) + 1.0f, (paint.getStrokeWidth() / 2) + 1.0f);
        canvas.drawOval(rectF, paint);
    }

    public final void updateColor() {
        float f = 1.0f;
        if (!isSelected()) {
            Intrinsics.checkNotNullExpressionValue(getContext(), "getContext(...)");
            f = 0.66f;
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int withAlpha = LayoutUtils.withAlpha(ClientUtils.getModeValue(context, this.selected), f);
        Paint paint = this.paint;
        paint.setColor(withAlpha);
        // A selected view draws only the outline, and an unselected one fills the oval and strokes
        // its edge.
        paint.setStyle(isSelected() ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        invalidate();
    }
}
