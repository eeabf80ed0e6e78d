/*
 * Draws a small indicator whose look depends on the int passed to the constructor. The constructor
 * makes a filled paint for 1 and a 1 dp stroked paint for any other value. onDraw and
 * drawableStateChanged instead check for 0: variant 0 draws a rounded outline sized from the
 * PreviewStore button size and fades to 0.66 alpha while pressed, and any other value draws an
 * inset oval. For variant 1 the colour depends on colored, with alpha 1 when colored and 0.165
 * otherwise; callers change colored directly and then repaint.
 */
package app.illustration;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;

import app.list.SurfaceHelpersKt;

import app.util5.ApduDocumentHelper;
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

public final class ColorDotView extends View {
    public final int variant;
    public final Paint paint;
    public boolean colored;

    public ColorDotView(Context context, int i) {
        super(context);
        this.variant = i;
        Paint paint;
        switch (i) {
            default:
                paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context, 1.0f));
                this.paint = paint;
                // colored is still false at this point, so the outline starts in the uncoloured
                // mode value.
                Context context2 = getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                paint.setColor(ClientUtils.getModeValue(context2, this.colored));
                invalidate();
                return;
            // The paint field is assigned before updateColor() runs, because that method reads it.
            case 1:
                paint = new Paint(1);
                paint.setStyle(Paint.Style.FILL);
                this.paint = paint;
                float dialogMaxWidth = ClientUtils.getDialogMaxWidth(context);
                // The minimum side is two thirds of the dialog's maximum width; a value of 300
                // gives a minimum width and height of 200.
                float f = 0.6666667f * dialogMaxWidth;
                setMinimumWidth((int) f);
                setMinimumHeight((int) f);
                // Reports the square minimum size as the measured size right away, so the view
                // already has a size before its first measure pass.
                setMeasuredDimension(ViewHelpers.makeExactSpec(getMinimumWidth()), ViewHelpers.makeExactSpec(getMinimumHeight()));
                updateColor();
                return;
        }
    }

    @Override // android.view.View
    public void drawableStateChanged() {
        switch (this.variant) {
            case 0:
                super.drawableStateChanged();
                float f;
                if (isPressed()) {
                    Intrinsics.checkNotNullExpressionValue(getContext(), "getContext(...)");
                    f = 0.66f;
                } else {
                    f = 1.0f;
                }
                setAlpha(f);
                return;
            default:
                super.drawableStateChanged();
                return;
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
                Paint paint = this.paint;
                // Insetting by half the stroke plus one pixel keeps the stroke inside the bounds;
                // a 2 px stroke gives a 2 px inset on each side.
                rectF.inset((paint.getStrokeWidth() / 2) + 1.0f, (paint.getStrokeWidth() / 2) + 1.0f);
                ApduDocumentHelper.insetRect(rectF, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                float f = 54.0f;
                // The view's context must be a PreviewStore; ordinal 0 gives a 46 dp height and
                // ordinal 1 keeps 54 dp. The corner radius is half of that height, which rounds
                // the ends fully for a button of that height.
                switch (((PreviewStore) context).getButtonSize().ordinal()) {
                    case 0:
                        f = 46.0f;
                        break;
                    case 1:
                        break;
                    default:
                        throw new NoWhenBranchException();
                }
                canvas.drawPath(SurfaceHelpersKt.roundedRectPathAllCorners(rectF, AppUtilsKt.dpToPx(context, f) / 2.0f, 4), paint);
                return;
            default:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                super.onDraw(canvas);
                RectF rectF2 = new RectF(0.0f, 0.0f, getWidth(), getHeight());
                // A one-pixel inset keeps the antialiased edge of the oval from being clipped.
                rectF2.inset(1.0f, 1.0f);
                canvas.drawOval(rectF2, this.paint);
                return;
        }
    }

    public void updateColor() {
        float f = 1.0f;
        if (!this.colored) {
            Intrinsics.checkNotNullExpressionValue(getContext(), "getContext(...)");
            // When the view is not colored, the alpha is 0.66 / 4 = 0.165; when it is colored, the
            // alpha stays at 1.
            f = 0.66f / 4;
        }
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int withAlpha = LayoutUtils.withAlpha(ClientUtils.getModeValue(context, this.colored), f);
        this.paint.setColor(withAlpha);
        invalidate();
    }
}
