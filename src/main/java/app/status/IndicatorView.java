/*
 * Shows one status indicator: either an empty image, an animated spinner, or a chevron, checkmark
 * or cross bitmap drawn on demand in the current theme color. Callers change the state or the
 * color through the setters, which call refresh only when the value differs; refresh decides which
 * of the two children is visible and redraws the icon. Both children are measured once in the
 * constructor, so onMeasure sizes the group from their stored measured sizes plus padding, and
 * onLayout places each child inside the group's bounds in dp, centering the icon horizontally.
 */
package app.status;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;

import app.auth.outer.PageUtils;

import app.callback.NoWhenBranchException;

import app.selection.DialogAction;


import app.coroutine.Intrinsics;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import widget.AppIconView;

import sidesheet.SideSheetHelper;

import sizing.ViewSizing;

import app.util5.ApduDocumentHelper;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

public final class IndicatorView extends ViewGroup {
    /**
     * Current state; null means an empty image and a hidden spinner. Only setIndicator keeps the
     * children in sync, so writing this public field directly skips refresh.
     */
    public IndicatorState indicator;
    public final AppIconView imageView;
    public final SpinnerView spinner;

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public IndicatorView(Context context) {
        super(context);
        AppIconView appIconView = new AppIconView(context);
        // Measured exactly to the page size here and never measured again, so onMeasure and
        // onLayout can read its measured size directly.
        ViewSizing.measureExactly(appIconView, PageUtils.getPageSize(context));
        imageView = appIconView;
        SpinnerView spinnerView = new SpinnerView(context);
        // Unspecified specs leave the size to the spinner's own onMeasure, which starts from its
        // center dot size plus padding.
        spinnerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        spinner = spinnerView;
        addView(imageView);
        addView(spinner);
        // Starts hidden; refresh shows it only in the PROGRESS state.
        spinner.setVisibility(View.GONE);
    }

    public final IndicatorState getIndicator() {
        return this.indicator;
    }

    public final DialogAction getColor() {
        return this.spinner.getColor();
    }

    public final void setIndicator(IndicatorState indicatorState) {
        // Compares by reference, so setting the same state again does no redraw.
        if (this.indicator != indicatorState) {
            this.indicator = indicatorState;
            refresh();
        }
    }

    public final void setColor(DialogAction dialogAction) {
        SpinnerView spinner = this.spinner;
        // The spinner owns the color and stores it before refresh runs, so getColor already
        // returns the new value while the icon is drawn.
        if (dialogAction != spinner.getColor()) {
            spinner.setColor(dialogAction);
            refresh();
        }
    }

    public final void refresh() {
        IndicatorState indicatorState = this.indicator;
        AppIconView imageView = this.imageView;
        View spinner = this.spinner;
        // Null state: the image keeps its slot but shows no bitmap.
        if (indicatorState == null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(null);
            spinner.setVisibility(View.GONE);
        } else if (indicatorState == IndicatorState.PROGRESS) {
            imageView.setVisibility(View.GONE);
            imageView.setImageBitmap(null);
            spinner.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            Bitmap bitmap;
            DialogAction color = getColor();
            // Only states other than PROGRESS get here. Ordinals 0 and 1 share the chevron, and
            // any ordinal above 3 reaches the throw below.
            int ordinal = indicatorState.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                // All three icons use a 2 dp stroke converted to pixels, sized to the page size
                // and tinted with the resolved theme color.
                bitmap = SideSheetHelper.drawChevron(PageUtils.getPageSize(context), AppUtilsKt.dpToPxFloat(context, 2.0f), PageUtils.resolveThemeColor(context, color));
            } else if (ordinal == 2) {
                bitmap = SideSheetHelper.drawCheckmark(PageUtils.getPageSize(context), AppUtilsKt.dpToPxFloat(context, 2.0f), PageUtils.resolveThemeColor(context, color));
            } else if (ordinal == 3) {
                // Failure: draw a cross.
                SizeF pageSize = PageUtils.getPageSize(context);
                float dpToPxFloat = AppUtilsKt.dpToPxFloat(context, 2.0f);
                int resolveThemeColor = PageUtils.resolveThemeColor(context, color);
                // A new ARGB_8888 bitmap is allocated on every refresh in this state, its size
                // truncated to whole pixels.
                bitmap = Bitmap.createBitmap((int) pageSize.getWidth(), (int) pageSize.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the diagonal edges.
                Paint paint = new Paint(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.BUTT);
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStrokeWidth(dpToPxFloat);
                paint.setColor(resolveThemeColor);
                RectF rectF = new RectF(0.0f, 0.0f, pageSize.getWidth(), pageSize.getHeight());
                // 80 percent of the shorter side, passed to both inset helpers to shrink the box
                // the cross is drawn in.
                float min = Math.min(pageSize.getHeight(), pageSize.getWidth()) * 0.8f;
                ApduDocumentHelper.insetHorizontally(rectF, min);
                ApduDocumentHelper.insetVertically(rectF, min);
                // A stroke is centered on its path, so half its width would spill outside the box;
                // insetting by half the width plus one pixel keeps the whole line inside. Example:
                // a 4 px stroke gives a 3 px inset on every side.
                float inset = dpToPxFloat / 2 + 1.0f;
                rectF.inset(inset, inset);
                Path path = new Path();
                // Each diagonal is its own subpath; the second moveTo stops the two lines from
                // joining into one stroke.
                path.moveTo(rectF.left, rectF.top);
                path.lineTo(rectF.right, rectF.bottom);
                path.moveTo(rectF.left, rectF.bottom);
                path.lineTo(rectF.right, rectF.top);
                canvas.drawPath(path, paint);
            } else {
                throw new NoWhenBranchException();
            }
            // Shared by all icon states: show the new bitmap and hide the spinner.
            imageView.setImageBitmap(bitmap);
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        // Children are not measured here; this uses the sizes set in the constructor. Each axis
        // takes the larger child, so the hidden child still reserves space. Example: a 24 px icon
        // and a 32 px spinner give 32 px plus padding before resolveSize applies the spec.
        int max = Math.max(this.imageView.getMeasuredWidth(), this.spinner.getMeasuredWidth());
        int max2 = Math.max(this.imageView.getMeasuredHeight(), this.spinner.getMeasuredHeight());
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + (getPaddingLeft() + max), i), ViewHelpers.resolveSize(getPaddingBottom() + (getPaddingTop() + max2), i2));
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // Layout runs in dp: the group's pixel size is converted first, and each child's measured
        // size is converted the same way. Padding is not subtracted here.
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context1 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
        DPRect dPRect = new DPRect(width, AppUtilsKt.pxToDpInt(context1, getHeight()));
        AppIconView imageView = this.imageView;
        Context context2 = imageView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthDp(context2, "getContext(...)", imageView, context2);
        Context context3 = imageView.getContext();
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightDp(context3, "getContext(...)", imageView, context3)));
        // Horizontal centering adds half the leftover width. Example: a 40 dp group and a 24 dp
        // icon move the icon 8 dp to the right.
        withSize.originX = withSize.originX + ((dPRect.sizeWidth - withSize.sizeWidth) / 2.0f);
        // The vertical position comes from ConstraintUtils.scaleValue, using the group height, the
        // icon height and a factor of 2. The spinner uses the same call on both axes.
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, 2.0f, withSize.originY);
        DataUtils2.layoutInRect(imageView, withSize);
        SpinnerView spinner = this.spinner;
        Context context4 = spinner.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float pxToDpInt = AppUtilsKt.pxToDpInt(context4, spinner.getMeasuredWidth());
        Context context5 = spinner.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt, AppUtilsKt.pxToDpInt(context5, spinner.getMeasuredHeight())));
        withSize2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, 2.0f, withSize2.originY);
        DataUtils2.layoutInRect(spinner, withSize2);
    }
}
