/*
 * Builds one of two child sets depending on kind, then measures and lays them out with switches on
 * kind that match the constructor's choice. With kind 0, two IconViews and a single-line,
 * end-ellipsized label form a row: the label is measured first, the second icon is sized from the
 * label height, and the first icon is measured to the full content size. With any other kind, a
 * bordered bitmap, a progress path and a pulsing shape are fixed at the indicator size in the
 * constructor and stacked, centered on each other; the pulse follows window attach and detach.
 * Button size is read from the context, which must implement PreviewStore.
 */
package app.form3;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.YesNo;
import app.callback.NoWhenBranchException;
import app.anim.ConstraintUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageCertUtil;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.coroutine.Intrinsics;
import app.ui.util.StatusUiUtils;
import app.widget.IconView;
import sizing.SizeMetrics;
import ui.shape.BorderBitmapView;
import ui.shape.PathProgressView;
import ui.shape.ShapeView;

import widget.AppTextView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

public final class ReasonItemView extends ViewGroup {
    // 0: two icons with a text label; any other value: animated progress indicator
    public final int kind;
    /**
     * Kind 0: the first IconView, measured to the content size. Otherwise: the bordered bitmap
     * whose size the other two children share.
     */
    public final View primaryView;
    /**
     * Kind 0: the second IconView, a square sized from the label height. Otherwise: the progress
     * path.
     */
    public final View secondaryView;
    /**
     * Kind 0: the text label, cast to AppTextView in drawableStateChanged and onLayout. Otherwise:
     * the pulsing ShapeView.
     */
    public final View labelView;
    /**
     * Created only for a non-zero kind and stays null for kind 0, which is why the attach and
     * detach hooks check for null.
     */
    private ObjectAnimator pulseAnimator;

    public ReasonItemView(Context context, int i) {
        super(context);
        this.kind = i;
        // Any non-zero kind maps to case 1 (indicator); kind 0 falls through to the default
        // icon-and-label branch.
        switch (i == 0 ? 0 : 1) {
            case 1:
                BorderBitmapView borderBitmapView = new BorderBitmapView(context);
                borderBitmapView.strokeWidth = 3.0f;
                // Each field write on these shape views is followed by a re-render (renderBitmap,
                // measurePath or updatePath) and invalidate, because assigning a public field does
                // nothing by itself.
                borderBitmapView.previewBitmap = borderBitmapView.renderBitmap();
                borderBitmapView.invalidate();
                Context context1 = borderBitmapView.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
                // The size is read once here from the current button size; nothing in this class
                // updates it later.
                borderBitmapView.size = SizeMetrics.indicatorSize(((PreviewStore) context1).getButtonSize());
                borderBitmapView.previewBitmap = borderBitmapView.renderBitmap();
                borderBitmapView.invalidate();
                DialogAction dialogAction = DialogAction.NONE;
                borderBitmapView.color = StatusUiUtils.getStatusColor(context, dialogAction);
                borderBitmapView.previewBitmap = borderBitmapView.renderBitmap();
                borderBitmapView.invalidate();
                this.primaryView = borderBitmapView;
                PathProgressView pathProgressView = new PathProgressView(context);
                // The progress stroke reuses the border's 3 dp width, converted to px for the
                // Paint.
                float strokeWidth = borderBitmapView.strokeWidth;
                Paint paint = pathProgressView.strokePaint;
                Context context2 = pathProgressView.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
                paint.setStrokeWidth(AppUtilsKt.dpToPxFloat(context2, strokeWidth));
                pathProgressView.measurePath();
                pathProgressView.invalidate();
                Context context3 = pathProgressView.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
                pathProgressView.size = SizeMetrics.indicatorSize(((PreviewStore) context3).getButtonSize());
                pathProgressView.measurePath();
                pathProgressView.invalidate();
                paint.setColor(StatusUiUtils.getStatusColor(context, dialogAction));
                pathProgressView.invalidate();
                this.secondaryView = pathProgressView;
                ShapeView shapeView = new ShapeView(context);
                // The shape takes the same 3 dp stroke width as its inset.
                shapeView.inset = borderBitmapView.strokeWidth;
                shapeView.updatePath();
                shapeView.invalidate();
                Context context4 = shapeView.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
                shapeView.size = SizeMetrics.indicatorSize(((PreviewStore) context4).getButtonSize());
                shapeView.updatePath();
                shapeView.invalidate();
                // The shape uses the NOTE status color, while the border and the progress path use
                // NONE.
                shapeView.paint.setColor(StatusUiUtils.getStatusColor(context, DialogAction.NOTE));
                shapeView.invalidate();
                this.labelView = shapeView;
                addView(borderBitmapView);
                addView(pathProgressView);
                addView(shapeView);
                // All three children get exact specs at the border's indicator size in px, and
                // this is their only measurement: onMeasure for this kind just reads primaryView's
                // measured size.
                Size sizeDpSizeToSize = AppUtilsKt.dpSizeToSize(context, borderBitmapView.size);
                int iMakeExactSpec = View.MeasureSpec.makeMeasureSpec(sizeDpSizeToSize.getWidth(), View.MeasureSpec.EXACTLY);
                int iMakeExactSpec2 = View.MeasureSpec.makeMeasureSpec(sizeDpSizeToSize.getHeight(), View.MeasureSpec.EXACTLY);
                borderBitmapView.measure(iMakeExactSpec, iMakeExactSpec2);
                pathProgressView.measure(iMakeExactSpec, iMakeExactSpec2);
                shapeView.measure(iMakeExactSpec, iMakeExactSpec2);
                // Alpha pulse between 1 and 0.33 over 1500 ms with accelerate easing; repeat count
                // -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so it fades out and back
                // without end.
                ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(shapeView, View.ALPHA, 1.0f, 0.33f);
                objectAnimatorOfFloat.setDuration(1500L);
                objectAnimatorOfFloat.setInterpolator(new AccelerateInterpolator());
                objectAnimatorOfFloat.setRepeatCount(-1);
                objectAnimatorOfFloat.setRepeatMode(2);
                // Started at construction and kept so the detach hook can cancel it and the attach
                // hook can restart it.
                objectAnimatorOfFloat.start();
                this.pulseAnimator = objectAnimatorOfFloat;
                break;
            default:
                IconView iconView = new IconView(context, 4);
                this.primaryView = iconView;
                IconView iconView2 = new IconView(context, 5);
                this.secondaryView = iconView2;
                TextView appTextViewCreateWithGravity = ConstraintUtils.createWithGravity(context, null, 17);
                appTextViewCreateWithGravity.setEllipsize(TextUtils.TruncateAt.END);
                appTextViewCreateWithGravity.setSingleLine();
                appTextViewCreateWithGravity.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
                this.labelView = appTextViewCreateWithGravity;
                addView(iconView);
                addView(iconView2);
                addView(appTextViewCreateWithGravity);
                // The minimum size is 75% of a per-button-size base: 46 dp gives 34.5 dp and 54 dp
                // gives 40.5 dp, converted to px and enforced in onMeasure.
                int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
                float f;
                if (ordinal == 0) {
                    f = 46.0f;
                } else if (ordinal == 1) {
                    f = 54.0f;
                } else {
                    throw new NoWhenBranchException();
                }
                int iDpToPx = AppUtilsKt.dpToPx(context, f * 0.75f);
                setMinimumWidth(iDpToPx);
                setMinimumHeight(iDpToPx);
                break;
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the pulse after reattaching; cancel on detach leaves the animator not started,
        // so this check passes again.
        if (this.pulseAnimator != null && !this.pulseAnimator.isStarted()) {
            this.pulseAnimator.start();
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        if (this.pulseAnimator != null) {
            // Cancelled before the superclass detach so the endless animation does not keep
            // running while the view is off the window.
            this.pulseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public void drawableStateChanged() {
        // For kind 0, the label's text color is recomputed from this group's drawable state on
        // every change, such as being pressed; the other kind only calls the superclass.
        switch (this.kind) {
            case 0:
                super.drawableStateChanged();
                AppTextView appTextView = (AppTextView) this.labelView;
                appTextView.setTextColor(ImageCertUtil.getViewColor(this, YesNo.YES));
                break;
            default:
                super.drawableStateChanged();
                break;
        }
    }

    @Override // android.view.View
    public final boolean shouldDelayChildPressedState() {
        // Both kinds return false: the group does not scroll, so pressed state shows at once.
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        switch (this.kind) {
            case 0:
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
                float fPxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
                Context context2 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
                float fPxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
                Context context3 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
                float fPxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
                Context context4 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
                float fPxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
                Context context5 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
                float fPxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
                Context context6 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
                float fPxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
                // Content rectangle in dp: the size less the padding, with the origin moved by the
                // left and top padding.
                DPRect dPRect = new DPRect(fPxToDpInt, fPxToDpInt2);
                dPRect.originX += fPxToDpInt3;
                dPRect.originY += fPxToDpInt4;
                float f = dPRect.sizeWidth;
                float f2 = fPxToDpInt3 + fPxToDpInt5;
                dPRect.sizeWidth = f - f2;
                float f3 = dPRect.sizeHeight;
                float f4 = fPxToDpInt4 + fPxToDpInt6;
                dPRect.sizeHeight = f3 - f4;
                View view = this.primaryView;
                Context context7 = view.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
                float fPxToDpInt7 = AppUtilsKt.pxToDpInt(context7, view.getMeasuredWidth());
                Context context8 = view.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
                // The first icon keeps its measured size and is centered in the content rectangle,
                // horizontally by the explicit formula and vertically by centeredOrigin.
                DPRect primaryRect = ViewUtils.withSize(dPRect, new DPSize(fPxToDpInt7, AppUtilsKt.pxToDpInt(context8, view.getMeasuredHeight())));
                float f5 = primaryRect.originX;
                primaryRect.originX = ((dPRect.sizeWidth - primaryRect.sizeWidth) / 2) + f5;
                float f6 = primaryRect.originY;
                primaryRect.originY = ConstraintUtils.centeredOrigin(dPRect.sizeHeight, primaryRect.sizeHeight, 2.0f, f6);
                DataUtils2.layoutInRect(view, primaryRect);
                Context context9 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
                // Two per-button-size tables that must match onMeasure: the inset (12x8 or 16x12
                // dp) and the gap between the second icon and the label (4 or 8 dp wide; only the
                // width is used).
                int ordinal = ((PreviewStore) context9).getButtonSize().ordinal();
                DPSize dPSize;
                if (ordinal == 0) {
                    dPSize = new DPSize(12.0f, 8.0f);
                } else if (ordinal == 1) {
                    dPSize = new DPSize(16.0f, 12.0f);
                } else {
                    throw new NoWhenBranchException();
                }
                Context context10 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
                int ordinal2 = ((PreviewStore) context10).getButtonSize().ordinal();
                DPSize dPSize2;
                if (ordinal2 == 0) {
                    dPSize2 = new DPSize(4.0f, 2.0f);
                } else if (ordinal2 == 1) {
                    dPSize2 = new DPSize(8.0f, 3.0f);
                } else {
                    throw new NoWhenBranchException();
                }
                // The shift comes after the first icon is laid out, so it moves only the rectangle
                // that the second icon and the label are placed from.
                ViewUtils.shiftBySize(primaryRect, dPSize);
                View view2 = this.secondaryView;
                Context context11 = view2.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context11);
                float fPxToDpInt8 = AppUtilsKt.pxToDpInt(context11, view2.getMeasuredWidth());
                Context context12 = view2.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context12);
                DPRect dPRectWithSize = ViewUtils.withSize(primaryRect, new DPSize(fPxToDpInt8, AppUtilsKt.pxToDpInt(context12, view2.getMeasuredHeight())));
                AppTextView appTextView = (AppTextView) this.labelView;
                Context context13 = appTextView.getContext();
                // Label width and height in dp come from its measured size through the
                // ConstraintUtils helpers.
                float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context13, "getContext(...)", appTextView, context13);
                Context context14 = appTextView.getContext();
                DPRect dPRectWithSize2 = ViewUtils.withSize(primaryRect, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context14, "getContext(...)", appTextView, context14)));
                // Row width: second icon + gap + label, e.g. 20 + 4 + 60 = 84 dp.
                float f8 = dPRectWithSize.sizeWidth + dPSize2.width + dPRectWithSize2.sizeWidth;
                float f9 = dPRectWithSize.originX;
                // The second icon's left edge is placed by centeredOrigin using the whole row
                // width, so it starts the row; vertically it is centered on its own height.
                dPRectWithSize.originX = ConstraintUtils.centeredOrigin(primaryRect.sizeWidth, f8, 2.0f, f9);
                float f10 = dPRectWithSize.originY;
                dPRectWithSize.originY = ConstraintUtils.centeredOrigin(primaryRect.sizeHeight, dPRectWithSize.sizeHeight, 2.0f, f10);
                DataUtils2.layoutInRect(view2, dPRectWithSize);
                float f11 = dPRectWithSize2.originX;
                // The label's right edge falls where the centered row ends, at origin + (width +
                // row)/2; with a 120 dp rectangle and the 84 dp row, that is origin + 102, so a 60
                // dp label starts at origin + 42.
                dPRectWithSize2.originX = (((primaryRect.sizeWidth + f8) / 2) - dPRectWithSize2.sizeWidth) + f11;
                float f12 = dPRectWithSize2.originY;
                dPRectWithSize2.originY = ConstraintUtils.centeredOrigin(primaryRect.sizeHeight, dPRectWithSize2.sizeHeight, 2.0f, f12);
                DataUtils2.layoutInRect(appTextView, dPRectWithSize2);
                break;
            default:
                // Indicator kind: all three children are centered on the same content rectangle,
                // each at its own measured size, so they overlap.
                Context context15 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context15);
                float fPxToDpInt9 = AppUtilsKt.pxToDpInt(context15, getWidth());
                Context context16 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context16);
                float fPxToDpInt10 = AppUtilsKt.pxToDpInt(context16, getHeight());
                Context context17 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context17);
                float fPxToDpInt11 = AppUtilsKt.pxToDpInt(context17, getPaddingLeft());
                Context context18 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context18);
                float fPxToDpInt12 = AppUtilsKt.pxToDpInt(context18, getPaddingTop());
                Context context19 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context19);
                float fPxToDpInt13 = AppUtilsKt.pxToDpInt(context19, getPaddingRight());
                Context context20 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context20);
                float fPxToDpInt14 = AppUtilsKt.pxToDpInt(context20, getPaddingBottom());
                DPRect dPRect2 = new DPRect(fPxToDpInt9, fPxToDpInt10);
                dPRect2.originX += fPxToDpInt11;
                dPRect2.originY += fPxToDpInt12;
                float f13 = dPRect2.sizeWidth;
                float f14 = fPxToDpInt11 + fPxToDpInt13;
                dPRect2.sizeWidth = f13 - f14;
                float f15 = dPRect2.sizeHeight;
                float f16 = fPxToDpInt12 + fPxToDpInt14;
                dPRect2.sizeHeight = f15 - f16;
                View view3 = this.primaryView;
                Context context21 = view3.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context21);
                float fPxToDpInt15 = AppUtilsKt.pxToDpInt(context21, view3.getMeasuredWidth());
                Context context22 = view3.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context22);
                DPRect dPRectWithSize3 = ViewUtils.withSize(dPRect2, new DPSize(fPxToDpInt15, AppUtilsKt.pxToDpInt(context22, view3.getMeasuredHeight())));
                float f17 = dPRectWithSize3.originX;
                dPRectWithSize3.originX = ((dPRect2.sizeWidth - dPRectWithSize3.sizeWidth) / 2) + f17;
                float f18 = dPRectWithSize3.originY;
                dPRectWithSize3.originY = ConstraintUtils.centeredOrigin(dPRect2.sizeHeight, dPRectWithSize3.sizeHeight, 2.0f, f18);
                DataUtils2.layoutInRect(view3, dPRectWithSize3);
                View view4 = this.secondaryView;
                Context context23 = view4.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context23);
                float fPxToDpInt16 = AppUtilsKt.pxToDpInt(context23, view4.getMeasuredWidth());
                Context context24 = view4.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context24);
                DPRect dPRectWithSize4 = ViewUtils.withSize(dPRect2, new DPSize(fPxToDpInt16, AppUtilsKt.pxToDpInt(context24, view4.getMeasuredHeight())));
                float f19 = dPRectWithSize4.originX;
                dPRectWithSize4.originX = ConstraintUtils.centeredOrigin(dPRect2.sizeWidth, dPRectWithSize4.sizeWidth, 2.0f, f19);
                float f20 = dPRectWithSize4.originY;
                dPRectWithSize4.originY = ConstraintUtils.centeredOrigin(dPRect2.sizeHeight, dPRectWithSize4.sizeHeight, 2.0f, f20);
                DataUtils2.layoutInRect(view4, dPRectWithSize4);
                View view5 = this.labelView;
                Context context25 = view5.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context25);
                float fPxToDpInt17 = AppUtilsKt.pxToDpInt(context25, view5.getMeasuredWidth());
                Context context26 = view5.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context26);
                DPRect dPRectWithSize5 = ViewUtils.withSize(dPRect2, new DPSize(fPxToDpInt17, AppUtilsKt.pxToDpInt(context26, view5.getMeasuredHeight())));
                float f21 = dPRectWithSize5.originX;
                dPRectWithSize5.originX = ConstraintUtils.centeredOrigin(dPRect2.sizeWidth, dPRectWithSize5.sizeWidth, 2.0f, f21);
                float f22 = dPRectWithSize5.originY;
                dPRectWithSize5.originY = ConstraintUtils.centeredOrigin(dPRect2.sizeHeight, dPRectWithSize5.sizeHeight, 2.0f, f22);
                DataUtils2.layoutInRect(view5, dPRectWithSize5);
                break;
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (this.kind) {
            case 0:
                // Available width and height are the spec sizes minus padding, each floored at 0.
                int size = View.MeasureSpec.getSize(widthMeasureSpec);
                int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
                int paddingLeft = size - (getPaddingRight() + getPaddingLeft());
                if (paddingLeft < 0) {
                    paddingLeft = 0;
                }
                int paddingTop = size2 - (getPaddingBottom() + getPaddingTop());
                int i3 = paddingTop >= 0 ? paddingTop : 0;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
                int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
                DPSize dPSize;
                if (ordinal == 0) {
                    dPSize = new DPSize(12.0f, 8.0f);
                } else if (ordinal == 1) {
                    dPSize = new DPSize(16.0f, 12.0f);
                } else {
                    throw new NoWhenBranchException();
                }
                // Inset and gap are converted from dp to px; these tables mirror the ones in
                // onLayout.
                Size sizeDpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
                Context context2 = getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
                int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
                DPSize dPSize2;
                if (ordinal2 == 0) {
                    dPSize2 = new DPSize(4.0f, 2.0f);
                } else if (ordinal2 == 1) {
                    dPSize2 = new DPSize(8.0f, 3.0f);
                } else {
                    throw new NoWhenBranchException();
                }
                Size sizeDpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dPSize2);
                int width = sizeDpSizeToSize.getWidth();
                // The label gets at-most limits that remainingWidth and remainingHeight derive
                // from the inset and the available space. It is measured first because the other
                // sizes depend on it.
                int iMakeAtMostSpec = ViewHelpers.makeAtMostSpec(ConstraintUtils.remainingWidth(sizeDpSizeToSize, width, paddingLeft));
                int iMakeAtMostSpec2 = ViewHelpers.makeAtMostSpec(ConstraintUtils.remainingHeight(sizeDpSizeToSize, sizeDpSizeToSize.getHeight(), i3));
                View view = this.labelView;
                view.measure(iMakeAtMostSpec, iMakeAtMostSpec2);
                // The second icon is a square half the label's height: a 40 px label gives a 20x20
                // px icon.
                int iMakeExactSpec = ViewHelpers.makeExactSpec(view.getMeasuredHeight() / 2);
                View view2 = this.secondaryView;
                view2.measure(iMakeExactSpec, iMakeExactSpec);
                // Row width in px is icon + gap + label; row height is the taller of the icon and
                // the label.
                int measuredWidth = view2.getMeasuredWidth() + sizeDpSizeToSize2.getWidth() + view.getMeasuredWidth();
                int iMax = Math.max(view2.getMeasuredHeight(), view.getMeasuredHeight());
                int iSumWidth = ConstraintUtils.sumWidth(sizeDpSizeToSize, sizeDpSizeToSize.getWidth(), measuredWidth);
                int iSumHeight = ConstraintUtils.sumHeight(sizeDpSizeToSize, sizeDpSizeToSize.getHeight(), iMax);
                // Clamped to the minimum size set in the constructor, so a short or empty label
                // still gives at least the 34.5 or 40.5 dp square.
                if (iSumWidth < getMinimumWidth()) {
                    iSumWidth = getMinimumWidth();
                }
                if (iSumHeight < getMinimumHeight()) {
                    iSumHeight = getMinimumHeight();
                }
                // The first icon is measured exactly to the content block's width and height, not
                // to its own content.
                this.primaryView.measure(ViewHelpers.makeExactSpec(iSumWidth), ViewHelpers.makeExactSpec(iSumHeight));
                setMeasuredDimension(ViewHelpers.resolveSize(iSumWidth + getPaddingRight() + getPaddingLeft(), widthMeasureSpec), ViewHelpers.resolveSize(iSumHeight + getPaddingBottom() + getPaddingTop(), heightMeasureSpec));
                break;
            default:
                // Indicator kind: the size is the first child's fixed measurement from the
                // constructor plus padding; no child is measured here.
                View view3 = this.primaryView;
                int measuredWidth2 = view3.getMeasuredWidth();
                int measuredHeight = view3.getMeasuredHeight();
                setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth2 + getPaddingRight() + getPaddingLeft(), widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight + getPaddingBottom() + getPaddingTop(), heightMeasureSpec));
                break;
        }
    }
}
