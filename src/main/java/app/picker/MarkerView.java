/*
 * Draws one of four small marker shapes picked by kind: a stroked chevron (kind 0), a rounded
 * outline that fills while pressed (1), a cached placeholder bitmap (2), or a filled oval (3). The
 * constructor builds the paint and the payload for each kind, and the payload's type changes with
 * kind: a YesNo, a fill Paint, a Bitmap or an Ia.i value. drawableStateChanged, the minimum-size
 * getters, onMeasure and onDraw each switch on kind and cast payload to the type the constructor
 * stored, so all branches for one kind must stay in step.
 */
package app.picker;

import app.dispatch.TypefaceCompatBase;
import app.data.PreviewSize;
import app.form2.ActionTask;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.selection.YesNo;
import app.ui.util.StatusUiUtils;
import app.util5.ApduDocumentHelper;
import app.util5.AppUtilsKt;
import app.util5.ImageCertUtil;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.TextAppearanceSpan;
import android.util.SizeF;
import android.view.View;

public final class MarkerView extends View {
    /**
     * Fixed at construction and read by every switch in the class to pick that kind's sizing,
     * colouring and drawing.
     */
    public final int kind;
    public final Paint paint;
    /**
     * Its type depends on kind and readers cast it without checking, so replacing it with a
     * different type breaks that kind's measuring or drawing.
     */
    public Object payload;

    public MarkerView(Context context, int kind) {
        super(context);
        this.kind = kind;
        switch (kind) {
            // Kind 0, and any kind other than 1, 2 and 3, is sized from the height of a capital X
            // in the inverse button text style, capped at 22 dp, so the chevron follows the font
            // size without growing past that cap.
            default:
                TextAppearanceSpan style = new TextAppearanceSpan(context, android.R.style.TextAppearance_Material_Widget_Button_Inverse);
                Paint text = new Paint();
                text.setTextSize(style.getTextSize());
                Rect bounds = new Rect();
                text.getTextBounds("X", 0, 1, bounds);
                // For example, an X whose height converts to 26 dp is capped at 22 dp, and size is
                // 22 dp converted back to pixels; an X of 15 dp keeps 15.
                float sizeDp = Math.min(AppUtilsKt.pxToDpInt(context, bounds.height()), 22.0f);
                int size = AppUtilsKt.dpToPx(context, sizeDp);
                setMinimumWidth(size);
                setMinimumHeight(size);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(AppUtilsKt.dpToPx(context, 2.0f));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.MITER);
                this.paint = paint;
                // The YES value is passed to getViewColor in drawableStateChanged, which sets the
                // stroke colour from it and the view's state.
                this.payload = YesNo.YES;
                return;
            case 1:
                PreviewSize scale;
                // The context must be a PreviewStore here; button size ordinal 0 gives 520,
                // ordinal 1 gives 840, and any other ordinal throws.
                switch (((PreviewStore) context).getButtonSize().ordinal()) {
                    case 0:
                        scale = new PreviewSize(520, 520, 2);
                        break;
                    case 1:
                        scale = new PreviewSize(840, 840, 3);
                        break;
                    default:
                        throw new A2.o_2();
                }
                // Both dimensions of the chosen PreviewSize are 520 or 840 dp, so the outline's
                // minimum size is square.
                int cornerSize = AppUtilsKt.dpToPx(context, scale.width);
                int innerSize = AppUtilsKt.dpToPx(context, scale.height);
                setMinimumWidth(cornerSize);
                setMinimumHeight(innerSize);
                Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(AppUtilsKt.dpToPx(context, 1.0f));
                strokePaint.setColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
                this.paint = strokePaint;

                // Uses the same section colour at half alpha; onDraw paints it over the outline
                // only while the view is pressed.
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setStrokeWidth(AppUtilsKt.dpToPx(context, 1.0f));
                fillPaint.setColor(LayoutUtils.withAlpha(StatusUiUtils.getSectionColor(context, SyncRole.MASTER), 0.5f));
                this.payload = fillPaint;
                return;
            case 2:
                PreviewStore utils = (PreviewStore) context;
                // The bitmap is shared through the PreviewStore under one key, so only the first
                // kind-2 view that misses the cache builds it and later ones reuse it.
                Bitmap bmp = utils.load("documentPlaceholder");
                if (bmp == null) {
                    PreviewSize scale2;
                    switch (utils.getButtonSize().ordinal()) {
                        case 0:
                            scale2 = new PreviewSize(520, 520, 2);
                            break;
                        case 1:
                            scale2 = new PreviewSize(840, 840, 3);
                            break;
                        default:
                            throw new A2.o_2();
                    }
                    int width = AppUtilsKt.dpToPx(context, scale2.width);
                    int height = AppUtilsKt.dpToPx(context, scale2.height);
                    float factor = scale2.scale;
                    // The icon size is the preview size divided by its scale: 520 dp / 2 gives 260
                    // dp on each side, and 840 dp / 3 gives 280 dp.
                    SizeF itemSize = new SizeF(width / factor, height / factor);
                    bmp = TypefaceCompatBase.createIconBitmapWithDefaults(itemSize, 0.0f,
                            LayoutUtils.withAlpha(StatusUiUtils.getSectionColor(context, SyncRole.MASTER), 0.5f), null, 38);
                    // Stored under the same key as the load above, so the next lookup finds it.
                    utils.store(bmp, "documentPlaceholder");
                }
                this.payload = bmp;

                Paint docPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.paint = docPaint;
                return;
            case 3:
                Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint3.setColor(StatusUiUtils.getStatusColor(context, DialogAction.DO));
                this.paint = paint3;

                // getMinimumSize later reads this value as a Number and uses it for both the
                // minimum and the measured size.
                Ia.i value = new Ia.i(new ActionTask(6, context));
                this.payload = value;
                return;
        }
    }

    public int getMinimumSize() {
        // Only kind 3 stores an Ia.i payload, so only kind 3 calls this.
        Ia.i pair = (Ia.i) this.payload;
        return ((Number) pair.getValue()).intValue();
    }

    /**
     * Kind 1 redraws so the pressed fill appears or clears; kind 0 recolours its stroke from the
     * new state before redrawing.
     */
    @Override // android.view.View
    public void drawableStateChanged() {
        switch (this.kind) {
            case 1:
                super.drawableStateChanged();
                invalidate();
                return;
            default:
                super.drawableStateChanged();
                return;
            case 0:
                super.drawableStateChanged();
                Paint paint = this.paint;
                paint.setColor(ImageCertUtil.getViewColor((View) this, (YesNo) this.payload));
                invalidate();
                return;
        }
    }

    @Override // android.view.View
    public int getMinimumHeight() {
        switch (this.kind) {
            // Kind 3 takes its minimum size from the payload instead of from setMinimumHeight.
            case 3:
                return getMinimumSize();
            default:
                return super.getMinimumHeight();
        }
    }

    @Override // android.view.View
    public int getMinimumWidth() {
        switch (this.kind) {
            // Same source as getMinimumHeight, so the kind-3 minimum is always square.
            case 3:
                return getMinimumSize();
            default:
                return super.getMinimumWidth();
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        switch (this.kind) {
            case 1:
                super.onDraw(canvas);

                float originX = 0;
                float originY = 0;
                float sizeWidth = getWidth();
                float sizeHeight = getHeight();
                RectF rectangle = new RectF(originX, originY, sizeWidth, sizeHeight);

                Paint paint = this.paint;
                // A stroke is centred on its path, so insetting by half its width keeps the outer
                // edge inside the view; a 2 px stroke on a 100 px view gives a rect from 1 to 99.
                float halfStroke = paint.getStrokeWidth() / 2.0f;

                rectangle.inset(halfStroke, halfStroke);

                Path path = ViewUtils2.createRoundPath(getContext(), rectangle);

                canvas.drawPath(path, paint);
                if (isPressed()) {
                    // The fill is drawn second, over the outline, and only while pressed.
                    canvas.drawPath(path, (Paint) this.payload);
                }
                return;
            case 2:
                super.onDraw(canvas);

                int width2 = getWidth();
                int height2 = getHeight();
                Rect rect = new Rect(0, 0, width2, height2);

                // The bitmap is centred using its own pixel size. An odd leftover loses one pixel
                // to integer halving, so the drawn rect ends up one pixel wider than the bitmap.
                int bitmapWidth = ((Bitmap) this.payload).getWidth();
                // If the bitmap is larger than the view the excess is negative, so the rect grows
                // past the view's edges: a 100 px view and a 105 px bitmap give -2 to 102.
                int excessWidth = rect.width() - bitmapWidth;
                int inset = excessWidth / 2;

                rect.left += inset;
                rect.right -= inset;

                int bitmapHeight = ((Bitmap) this.payload).getHeight();
                int excessHeight = rect.height() - bitmapHeight;
                int innerVerticalInset = excessHeight / 2;

                rect.top += innerVerticalInset;
                rect.bottom -= innerVerticalInset;

                canvas.drawBitmap((Bitmap) this.payload, null, rect, this.paint);
                return;
            // Kind 3 draws a filled oval; the 1 px inset below keeps anti-aliased edges from being
            // clipped at the bounds.
            default:
                super.onDraw(canvas);

                int width3 = getWidth();

                float canvasWidth = width3;
                float canvasHeight2 = getHeight();

                RectF rect2 = new RectF(0.0f, 0.0f, canvasWidth, canvasHeight2);
                float inset2 = 1.0f;

                rect2.inset(inset2, inset2);

                canvas.drawOval(rect2, this.paint);
                return;
            case 0:
                super.onDraw(canvas);

                Paint chevronPaint = this.paint;
                float strokeWidth = chevronPaint.getStrokeWidth();
                float minHeight = getMinimumHeight();
                // The chevron is at most 0.6 of its minimum height wide; with a 44 px minimum for
                // both, its width is min(44, 26.4) = 26.4.
                float chevronWidth = Math.min(getMinimumWidth(), 0.6f * minHeight);
                RectF chevron = new RectF(0.0f, 0.0f, getWidth(), getHeight());
                ApduDocumentHelper.insetHorizontally(chevron, chevronWidth);
                ApduDocumentHelper.insetVertically(chevron, minHeight);
                // Insets by half the stroke plus one pixel so the round caps and the tip stay
                // inside the box; a 4 px stroke gives a 3 px inset.
                float chevronInset = strokeWidth / 2 + 1.0f;
                chevron.inset(chevronInset, chevronInset);

                // right-pointing chevron
                Path chevronPath = new Path();
                chevronPath.moveTo(chevron.left, chevron.top);
                chevronPath.lineTo(chevron.right, chevron.centerY());
                chevronPath.lineTo(chevron.left, chevron.bottom);
                canvas.drawPath(chevronPath, chevronPaint);
                return;
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthSpec, int heightSpec) {
        switch (this.kind) {
            case 0:
            case 1:
                // Kinds 0 and 1 pass their minimum sizes and the parent's specs to
                // ViewHelpers.resolveSize.
                setMeasuredDimension(
                        ViewHelpers.resolveSize(getMinimumWidth(), widthSpec),
                        ViewHelpers.resolveSize(getMinimumHeight(), heightSpec));
                return;
            default:
                // Kind 3 ignores both specs and always measures as a square of the payload size.
                int width = getMinimumSize();
                int height = getMinimumSize();
                setMeasuredDimension(width, height);
                return;
            case 2:
                // Kind 2 asks for the bitmap's own pixel size, which onDraw then centres in
                // whatever size the parent grants.
                int width2 = ((Bitmap) this.payload).getWidth();
                int height2 = ((Bitmap) this.payload).getHeight();
                setMeasuredDimension(
                        ViewHelpers.resolveSize(width2, widthSpec),
                        ViewHelpers.resolveSize(height2, heightSpec));
                return;
        }
    }
}
