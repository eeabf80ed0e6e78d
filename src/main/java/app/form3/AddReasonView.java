/*
 * Wraps a single icon-and-label ReasonItemView as a tappable add row whose title is the item's
 * label text. onMeasure reads the button size from the context, turns it into a horizontal inset,
 * and measures the item within the padded width less that inset on both sides. onLayout repeats
 * the same inset choice in dp, shifts the item sideways and centers it vertically. The context is
 * cast to PreviewStore on every pass, so any other context fails with ClassCastException, and a
 * button-size ordinal other than 0 or 1 throws NoWhenBranchException.
 */
package app.form3;

import app.selection.PreviewStore;
import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.contextmenu.DispatchingClickListener;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.anim.ConstraintUtils;
import request.Action;

import widget.AppTextView;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

public final class AddReasonView extends ViewGroup {
    /**
     * Sole child, created with kind 0, so it has the two icons and the text label that the title
     * accessors read and write.
     */
    public final ReasonItemView itemView;
    /**
     * Only stored and returned by the getter and setter; no method of this class calls it.
     */
    public Action addHandler;

    public AddReasonView(Context context) {
        super(context);
        ReasonItemView reasonItemView = new ReasonItemView(context, 0);
        this.itemView = reasonItemView;
        addView(reasonItemView);
        // The click sound and the listener are set on the item, not on this group, so taps are
        // handled where they land; the listener is given this view.
        reasonItemView.setSoundEffectsEnabled(true);
        reasonItemView.setOnClickListener(new DispatchingClickListener(26, this));
    }

    public final Action getAddHandler() {
        return this.addHandler;
    }

    public final String getTitle() {
        CharSequence text = ((AppTextView) this.itemView.labelView).getText();
        // A label with no text yields null instead of throwing.
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override // android.view.View
    public final boolean shouldDelayChildPressedState() {
        // Returning false tells the framework this group does not scroll, so the item shows its
        // pressed state at once instead of after the tap timeout.
        return false;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // Layout works in dp: size and padding are converted so the rectangle arithmetic matches
        // the dp inset table below.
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
        // Content rectangle: the full size, moved by the left and top padding and shrunk by both
        // paddings; e.g. 200x60 dp with 8 dp padding all round gives origin (8,8) and size 184x44.
        DPRect dPRect = new DPRect(fPxToDpInt, fPxToDpInt2);
        dPRect.originX += fPxToDpInt3;
        dPRect.originY += fPxToDpInt4;
        float f = dPRect.sizeWidth;
        dPRect.sizeWidth = f - (fPxToDpInt3 + fPxToDpInt5);
        float f2 = dPRect.sizeHeight;
        dPRect.sizeHeight = f2 - (fPxToDpInt4 + fPxToDpInt6);
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        int ordinal = ((PreviewStore) context8).getButtonSize().ordinal();
        DPSize dPSize;
        // Same inset table as onMeasure (12x8 dp for ordinal 0, 16x12 dp for ordinal 1); both must
        // change together or the measured and laid-out positions drift apart.
        if (ordinal == 0) {
            dPSize = new DPSize(12.0f, 8.0f);
        } else if (ordinal == 1) {
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            throw new NoWhenBranchException();
        }
        // Only the horizontal part of the inset is applied; the vertical position comes from the
        // centering step below.
        dPSize.height = 0.0f;
        ViewUtils.shiftBySize(dPRect, dPSize);
        View view = this.itemView;
        Context context9 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
        float fPxToDpInt7 = AppUtilsKt.pxToDpInt(context9, view.getMeasuredWidth());
        Context context10 = view.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
        // The item keeps the size it got in onMeasure, converted back to dp.
        DPRect dPRectWithSize = ViewUtils.withSize(dPRect, new DPSize(fPxToDpInt7, AppUtilsKt.pxToDpInt(context10, view.getMeasuredHeight())));
        float f3 = dPRectWithSize.originY;
        // Vertical centering in the content rectangle: with 44 dp of content height and a 30 dp
        // item, the origin moves down 7 dp.
        dPRectWithSize.originY = ((dPRect.sizeHeight - dPRectWithSize.sizeHeight) / 2) + f3;
        DataUtils2.layoutInRect(view, dPRectWithSize);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // Available space is the spec size minus padding, floored at 0 so large padding cannot
        // give a negative limit.
        int paddingLeft = size - (getPaddingRight() + getPaddingLeft());
        int iMax = Math.max(paddingLeft, 0);
        int paddingTop = size2 - (getPaddingBottom() + getPaddingTop());
        int iMax2 = Math.max(paddingTop >= 0 ? paddingTop : 0, 0);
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
        Size sizeDpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        int width = sizeDpSizeToSize.getWidth();
        // The item may use the padded width less the inset width twice, once per side; e.g. 300 px
        // available and a 24 px inset leave at most 252 px.
        int iMakeAtMostSpec = ViewHelpers.makeAtMostSpec(iMax - (sizeDpSizeToSize.getWidth() + width));
        // The height limit is the whole padded height; no vertical inset is taken off.
        int iMakeAtMostSpec2 = ViewHelpers.makeAtMostSpec(iMax2);
        View view = this.itemView;
        view.measure(iMakeAtMostSpec, iMakeAtMostSpec2);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Own width is the item's measured width combined with the inset by sumWidth; height is
        // the item height plus padding; both are resolved against the parent's specs.
        int iSumWidth = ConstraintUtils.sumWidth(sizeDpSizeToSize, sizeDpSizeToSize.getWidth(), measuredWidth);
        setMeasuredDimension(ViewHelpers.resolveSize(iSumWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public final void setAddHandler(Action action) {
        this.addHandler = action;
    }

    public final void setTitle(String str) {
        ((AppTextView) this.itemView.labelView).setText(str);
    }
}
