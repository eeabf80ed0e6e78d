/*
 * Abstract lifecycle-aware view that draws a single filled oval whose colour follows an optional
 * DialogAction and whose size grows with selectedLevel. The constructor fixes a square measured
 * size from the context's button size and sets the initial colour. updatePath builds the oval from
 * the current view size, so it first runs from onSizeChanged, and onDraw needs that path to exist.
 * setColor and setSelectedLevel recompute only when the value changes, and each recompute ends in
 * invalidate.
 */
package app.stepper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;

import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.geometry2.DPSize;
import app.lifecycle.binding.LifecycleView;
import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;

public abstract class StepDot extends LifecycleView {
    /**
     * Null means no status colour; updateColor then falls back to the helper background colour.
     */
    public DialogAction color;
    public final Paint paint;
    public Path path;
    /**
     * 0 draws the smallest oval and 1 the largest; StepIndicator also sets fractional values
     * during transitions.
     */
    public float selectedLevel;

    public StepDot(Context context) {
        super(context);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
        // The context must be a PreviewStore, or this cast fails. Button size ordinal 0 picks the
        // small dp pair, 1 the large one, and any other ordinal throws.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal == 0) {
            dPSize = new DPSize(12.0f, 8.0f);
        } else {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        }
        Size size = AppUtilsKt.dpSizeToSize(context, dPSize);
        // The side is half the width plus the height, in px: for the small 12x8 dp pair at density
        // 2 the size is 24x16 px, so the dot is 12 + 16 = 28 px square.
        int dotSize = size.getWidth() / 2 + size.getHeight();
        // Measured once here with the same value for both dimensions, so parents read a fixed size
        // without measuring the dot again.
        measure(View.MeasureSpec.makeMeasureSpec(dotSize, 1073741824), View.MeasureSpec.makeMeasureSpec(dotSize, 1073741824));
        updateColor();
    }

    public final void updateColor() {
        DialogAction dialogAction = this.color;
        int dialogColor;
        if (dialogAction != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            dialogColor = StatusUiUtils.getStatusColor(context, dialogAction);
        } else {
            Context context2 = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            dialogColor = StatusUiUtils.getBackgroundColor(context2, ItemRole.HELPER);
        }
        this.paint.setColor(dialogColor);
        invalidate();
    }

    public final void updatePath() {
        RectF rectF1 = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // The 1 px inset keeps the oval's edge off the view border.
        rectF1.inset(1.0f, 1.0f);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal == 0) {
            dPSize = new DPSize(12.0f, 8.0f);
        } else {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        }
        // The inset shrinks as selection rises: with a 24 px button width, 24 / 4 = 6 px at level
        // 0 and 6 * 0.34 ≈ 2 px at level 1, so the selected dot draws larger. The division by 4 is
        // integer division.
        float f1 = (AppUtilsKt.dpSizeToSize(context, dPSize).getWidth() / 4) * (1 - (0.66f * this.selectedLevel));
        rectF1.inset(f1, f1);
        Path path = new Path();
        // A fresh Path is built on each call rather than resetting the old one.
        path.addOval(rectF1, Path.Direction.CCW);
        this.path = path;
        invalidate();
    }

    public final DialogAction getColor() {
        return this.color;
    }

    public final float getSelectedLevel() {
        return this.selectedLevel;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter("canvas", canvas);
        super.onDraw(canvas);
        Path path = this.path;
        // Drawing before any size change has produced a path throws an uninitialized-property
        // exception.
        if (path != null) {
            canvas.drawPath(path, this.paint);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("path");
            throw null;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the oval whenever the view is resized, which is also how the path first gets
        // created.
        updatePath();
    }

    public final void setColor(DialogAction dialogAction) {
        // Reference comparison; an equal but distinct DialogAction still triggers a recolour.
        if (this.color == dialogAction) {
            return;
        }
        this.color = dialogAction;
        updateColor();
    }

    public final void setSelectedLevel(float f) {
        // Exact float equality; a repeated value skips the path rebuild and redraw.
        if (this.selectedLevel == f) {
            return;
        }
        this.selectedLevel = f;
        updatePath();
    }
}
