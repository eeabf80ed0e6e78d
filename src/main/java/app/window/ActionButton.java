/*
 * A custom ViewGroup that works either as a single centered, single-line, ellipsized label or as a
 * horizontal row of views, depending on the mode passed to the constructor. The constructor builds
 * the TextView for every mode except 1. Measure and layout use the label path only for mode 0 and
 * treat content as a list of views in every other mode. For mode 0, the host context is cast to
 * PreviewStore, and its button-size ordinal chooses between a small and a large set of dp values
 * for the minimum size, the measured size and the layout inset. onMeasure fixes the measured sizes
 * that onLayout later reads back in dp, and each child is placed through DataUtils2.layoutInRect.
 */
package app.window;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;
import app.selection.YesNo;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import android.view.View;
import android.view.Gravity;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageCertUtil;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

public final class ActionButton extends ViewGroup {
    // Mode 1 lays out a row of item views held in content; other modes show a single text label.
    public final int mode;
    /**
     * Holds the TextView built by the constructor in every mode except 1. In mode 1 the
     * constructor leaves it null, and measure and layout then cast it to an ArrayList of child
     * views, doing nothing for the row while it is null.
     */
    public Object content;

    public ActionButton(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Only mode 1 skips building content. Every other value falls into the default branch,
        // which creates the label, makes the group clickable with sound effects and adds the label
        // as its only child.
        switch (mode) {
            default: {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine();
                textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
                // The starting color is taken from the label view itself. In mode 0,
                // drawableStateChanged recomputes it from the button view on every state change.
                textView.setTextColor(ImageCertUtil.getViewColor(textView, YesNo.YES));
                content = textView;
                setClickable(true);
                setSoundEffectsEnabled(true);
                addView(textView);
                return;
            }
            case 1:
                return;
        }
    }


    @Override
    public void drawableStateChanged() {
        switch (mode) {
            // The superclass updates the drawable state first; after that, in mode 0 only, the
            // label color is recomputed from this view, so the text color follows the button's
            // state changes.
            case 0: {
                super.drawableStateChanged();
                ((TextView) content).setTextColor(ImageCertUtil.getViewColor(this, YesNo.YES));
                return;
            }
            case 1:
            default:
                super.drawableStateChanged();
                return;
        }
    }

    @Override
    public int getSuggestedMinimumHeight() {
        switch (mode) {
            case 0: {
                Context context = getContext();
                Intrinsics.requireValue("getContext(...)", context);
                // The context must implement PreviewStore, or this cast throws ClassCastException.
                // Ordinal 0 keeps 46dp, ordinal 1 gives 54dp, and any other ordinal throws
                // NoWhenBranchException.
                int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
                float sizeDp = 46.0f;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    sizeDp = 54.0f;
                }
                return AppUtilsKt.dpToPx(context, sizeDp);
            }
            case 1:
            default:
                return super.getSuggestedMinimumHeight();
        }
    }

    @Override
    public int getSuggestedMinimumWidth() {
        // Uses the same dp choice as getSuggestedMinimumHeight, so in mode 0 the suggested minimum
        // is a square of 46dp or 54dp.
        switch (mode) {
            case 0: {
                Context context = getContext();
                Intrinsics.requireValue("getContext(...)", context);
                int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
                float sizeDp = 46.0f;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    sizeDp = 54.0f;
                }
                return AppUtilsKt.dpToPx(context, sizeDp);
            }
            case 1:
            default:
                return super.getSuggestedMinimumWidth();
        }
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Both branches return false, so children show their pressed state at once rather than
        // after the delay the framework applies inside scrolling containers.
        switch (mode) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DPSize inset;
        switch (mode) {
            case 0: {
                Context context = getContext();
                Intrinsics.requireValue("getContext(...)", context);
                float widthDp = AppUtilsKt.pxToDpInt(context, getWidth());
                Context context2 = getContext();
                Intrinsics.requireValue("getContext(...)", context2);
                // Layout works in dp. The view's pixel size becomes a rect, which the next steps
                // shrink by the padding on every side.
                DPRect bounds = new DPRect(widthDp, AppUtilsKt.pxToDpInt(context2, getHeight()));
                Context context3 = getContext();
                Intrinsics.requireValue("getContext(...)", context3);
                float paddingLeftDp = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
                Context context4 = getContext();
                Intrinsics.requireValue("getContext(...)", context4);
                float paddingTopDp = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
                Context context5 = getContext();
                Intrinsics.requireValue("getContext(...)", context5);
                float paddingRightDp = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
                Context context6 = getContext();
                Intrinsics.requireValue("getContext(...)", context6);
                float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
                // Example: a 200dp-wide view with 16dp left and right padding ends up with originX
                // 16 and sizeWidth 168.
                bounds.originX += paddingLeftDp;
                bounds.originY += paddingTopDp;
                bounds.sizeWidth -= paddingLeftDp + paddingRightDp;
                bounds.sizeHeight -= paddingTopDp + paddingBottomDp;
                Context context7 = getContext();
                Intrinsics.requireValue("getContext(...)", context7);
                // Ordinal 0 picks a 4x2dp inset and ordinal 1 picks 8x3dp, applied through
                // shiftBySize before the label is placed. Any other ordinal throws.
                int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    inset = new DPSize(8.0f, 3.0f);
                } else {
                    inset = new DPSize(4.0f, 2.0f);
                }
                ViewUtils.shiftBySize(bounds, inset);
                TextView textView = (TextView) this.content;
                Context context8 = textView.getContext();
                float textWidth = ConstraintUtils.measuredWidthInDp(context8, "getContext(...)", textView, context8);
                Context context9 = textView.getContext();
                // The label rect is built from the content rect and the label's measured size
                // converted to dp.
                DPRect textBounds = ViewUtils.withSize(bounds, new DPSize(textWidth, ConstraintUtils.measuredHeightInDp(context9, "getContext(...)", textView, context9)));
                float textX = textBounds.originX;
                float availableWidth = bounds.sizeWidth;
                float textBoundsWidth = textBounds.sizeWidth;
                // Horizontal centering: with 168dp available and a 100dp label, the label starts
                // (168 - 100) / 2 = 34dp right of the content origin.
                textBounds.originX = (availableWidth - textBoundsWidth) / 2 + textX;
                float textY = textBounds.originY;
                textBounds.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, textBounds.sizeHeight, 2, textY);
                DataUtils2.layoutInRect(textView, textBounds);
                return;
            }
            // In every mode other than 0, the items are laid out left to right in list order, each
            // at its measured size.
            default: {
                Context context10 = getContext();
                Intrinsics.requireValue("getContext(...)", context10);
                float widthDp = AppUtilsKt.pxToDpInt(context10, getWidth());
                Context context11 = getContext();
                Intrinsics.requireValue("getContext(...)", context11);
                DPRect bounds = new DPRect(widthDp, AppUtilsKt.pxToDpInt(context11, getHeight()));
                Context context12 = getContext();
                Intrinsics.requireValue("getContext(...)", context12);
                float paddingLeftDp = AppUtilsKt.pxToDpInt(context12, getPaddingLeft());
                Context context13 = getContext();
                Intrinsics.requireValue("getContext(...)", context13);
                float paddingTopDp = AppUtilsKt.pxToDpInt(context13, getPaddingTop());
                Context context14 = getContext();
                Intrinsics.requireValue("getContext(...)", context14);
                float paddingRightDp = AppUtilsKt.pxToDpInt(context14, getPaddingRight());
                Context context15 = getContext();
                Intrinsics.requireValue("getContext(...)", context15);
                float paddingBottomDp = AppUtilsKt.pxToDpInt(context15, getPaddingBottom());
                bounds.originX += paddingLeftDp;
                bounds.originY += paddingTopDp;
                bounds.sizeWidth -= paddingLeftDp + paddingRightDp;
                bounds.sizeHeight -= paddingTopDp + paddingBottomDp;
                ArrayList<View> items = (ArrayList) this.content;
                float offsetX = 0.0f;
                if (items != null) {
                    for (View itemView : items) {
                        Context context16 = itemView.getContext();
                        Intrinsics.requireValue("getContext(...)", context16);
                        float itemWidth = AppUtilsKt.pxToDpInt(context16, itemView.getMeasuredWidth());
                        Context context17 = itemView.getContext();
                        Intrinsics.requireValue("getContext(...)", context17);
                        DPRect itemBounds = ViewUtils.withSize(bounds, new DPSize(itemWidth, AppUtilsKt.pxToDpInt(context17, itemView.getMeasuredHeight())));
                        float itemX = itemBounds.originX;
                        // offsetX is the sum of the widths of the items already placed. With item
                        // widths of 40dp and 60dp, the third item starts 100dp in.
                        itemBounds.originX = itemX + offsetX;
                        float itemY = itemBounds.originY;
                        // Each item is centered vertically. Example: with 48dp of content height
                        // and a 24dp item, the item starts 12dp down.
                        itemBounds.originY = ((bounds.sizeHeight - itemBounds.sizeHeight) / 2) + itemY;
                        DataUtils2.layoutInRect(itemView, itemBounds);
                        offsetX += itemBounds.sizeWidth;
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (mode) {
            case 0: {
                // In mode 0 the label is measured against the space left after padding. The width
                // is capped at 320dp for ordinal 0 or 370dp for ordinal 1, and the height of
                // maxSize serves as a floor.
                int size = MeasureSpec.getSize(widthMeasureSpec);
                int size2 = MeasureSpec.getSize(heightMeasureSpec);
                Context context = getContext();
                Intrinsics.requireValue("getContext(...)", context);
                int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
                DPSize maxSize;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchException();
                    }
                    maxSize = new DPSize(370.0f, 54.0f);
                } else {
                    maxSize = new DPSize(320.0f, 46.0f);
                }
                Size sizeToSize = AppUtilsKt.dpSizeToSize(context, maxSize);
                // Math.max keeps the available space at zero rather than negative when the padding
                // exceeds the size the spec offers.
                int max = Math.max(size - (getPaddingRight() + getPaddingLeft()), 0);
                int max2 = Math.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
                int width = sizeToSize.getWidth();
                if (max > width) {
                    max = sizeToSize.getWidth();
                }
                // Both specs are at-most limits, so the label is measured no wider than the capped
                // width and no taller than the padded height.
                int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max);
                int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(max2);
                TextView textView = (TextView) this.content;
                textView.measure(makeAtMostSpec, makeAtMostSpec2);
                int measuredHeight = textView.getMeasuredHeight();
                // The height is raised to at least 46dp or 54dp, converted to pixels, even when
                // the text is shorter.
                if (measuredHeight < sizeToSize.getHeight()) {
                    measuredHeight = sizeToSize.getHeight();
                }
                // The requested width is the capped available width plus padding, not the label's
                // own width, so the button asks to span the available space up to the cap. For
                // example, 1000px offered at density 2 with no padding asks for 640px.
                int paddingRight = getPaddingRight() + getPaddingLeft() + max;
                int paddingBottom = getPaddingBottom() + getPaddingTop() + measuredHeight;
                setMeasuredDimension(ViewHelpers.resolveSize(paddingRight, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom, heightMeasureSpec));
                return;
            }
            default: {
                // The items are not measured here; their existing measured sizes are read, so they
                // must already be measured before this pass. The requested size is the sum of item
                // widths by the tallest item, plus padding. A null list requests only the padding.
                ArrayList<View> items = (ArrayList) this.content;
                int totalWidth = 0;
                int maxHeight = 0;
                if (items != null) {
                    for (View itemView : items) {
                        totalWidth += itemView.getMeasuredWidth();
                        if (maxHeight < itemView.getMeasuredHeight()) {
                            maxHeight = itemView.getMeasuredHeight();
                        }
                    }
                }
                int paddingRight2 = getPaddingRight() + getPaddingLeft() + totalWidth;
                int paddingBottom2 = getPaddingBottom() + getPaddingTop() + maxHeight;
                setMeasuredDimension(ViewHelpers.resolveSize(paddingRight2, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom2, heightMeasureSpec));
                return;
            }
        }
    }
}
