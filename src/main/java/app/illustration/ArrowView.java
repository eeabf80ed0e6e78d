/*
 * Draws a square, clickable button whose foreground is a right-pointing arrow bitmap. The
 * constructor sizes the view from the PreviewStore button size and then builds the arrow once.
 * setColored rebuilds the arrow only when the flag actually changes. The context, as later
 * returned by getContext, must implement PreviewStore, because both the constructor and
 * updateForeground cast it.
 */
package app.illustration;

import app.callback.NoWhenBranchException;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;

import kotlin.jvm.internal.Intrinsics;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.PassportUtils;
import app.util5.ViewHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.SizeF;
import android.view.View;

public final class ArrowView extends View {
    public boolean colored;

    public ArrowView(Context context) {
        super(context);
        float f2;
        setClickable(true);
        setFocusable(true);
        setSoundEffectsEnabled(true);
        PassportUtils.applySelectableBackground(this);
        // The two button sizes map to minimum sides of 46 dp and 54 dp; any other ordinal throws
        // NoWhenBranchException.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                f2 = 46.0f;
                break;
            case 1:
                f2 = 54.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        int minSize = AppUtilsKt.dpToPx(context, f2);
        setMinimumWidth(minSize);
        setMinimumHeight(minSize);
        setMeasuredDimension(ViewHelpers.makeExactSpec(getMinimumWidth()), ViewHelpers.makeExactSpec(getMinimumHeight()));
        // At this point colored is still false, so the first arrow is drawn in the
        // ItemRole.DEFAULT background color.
        updateForeground();
    }

    public final void setColored(boolean z) {
        // An unchanged value returns early, so repeated calls don't allocate a new bitmap.
        if (colored == z) {
            return;
        }
        colored = z;
        updateForeground();
    }

    public final void updateForeground() {
        float f2;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        boolean z = colored;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                f2 = 46.0f;
                break;
            case 1:
                f2 = 54.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        float f9 = 2;
        // The arrow bitmap is half the button side. At 46 dp that is a 23 dp square, and the
        // arrowhead arms then reach 23/3 ≈ 7.67 dp back from the tip and up or down from the
        // shaft.
        f2 = AppUtilsKt.dpToPxFloat(context, f2) / f9;
        SizeF tl = new SizeF(f2, f2);
        float f3 = 3;
        // Size of the arrow head relative to the whole icon
        SizeF br2 = new SizeF(tl.getWidth() / f3, tl.getHeight() / f3);
        int color;
        // Colored uses the status color for DialogAction.DO; otherwise the arrow takes the
        // background color for ItemRole.DEFAULT.
        if (z) {
            color = StatusUiUtils.getStatusColor(context, DialogAction.DO);
        } else {
            color = StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT);
        }
        float strokeWidth = AppUtilsKt.dpToPxFloat(context, 2.0f);
        Bitmap createBitmap = Bitmap.createBitmap((int) tl.getWidth(), (int) tl.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Round caps soften the three open line ends, and the
        // miter join keeps the tip pointed.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        RectF rectF = new RectF(0.0f, 0.0f, tl.getWidth(), tl.getHeight());
        // The inset of half the stroke plus 1 px keeps the stroke and its round caps inside the
        // bitmap. With a 2 dp stroke at 2x density that is 4/2 + 1 = 3 px on every side.
        float f10 = (strokeWidth / f9) + 1.0f;
        rectF.inset(f10, f10);
        float f4 = rectF.centerY();
        Path path = new Path();
        // The shaft runs along the vertical center. A second subpath then draws the head as two
        // arms that meet at the shaft's right end. The arm lengths come from the full bitmap size,
        // not from the inset rect.
        path.moveTo(rectF.left, f4);
        path.lineTo(rectF.right, f4);
        path.moveTo(rectF.right - br2.getWidth(), f4 - br2.getHeight());
        path.lineTo(rectF.right, f4);
        path.lineTo(rectF.right - br2.getWidth(), br2.getHeight() + f4);
        canvas.drawPath(path, paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), createBitmap);
        // Wrapping the bitmap in a LayerDrawable with gravity 17 (Gravity.CENTER) keeps it at its
        // own size in the middle of the view, instead of stretching it to the view's bounds.
        LayerDrawable layerDrawable = new LayerDrawable(new BitmapDrawable[]{bitmapDrawable});
        layerDrawable.setLayerGravity(0, 17);
        setForeground(layerDrawable);
    }
}
