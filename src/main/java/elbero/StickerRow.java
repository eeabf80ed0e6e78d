/*
 * A horizontal row view that shows a sticker icon followed by a single-line title. The icon's
 * paint color and the title's text color both come from the current StickerState. That state lives
 * only in the icon's content field: setSticker writes it there, and getSticker and updateColor
 * read it back. onMeasure sizes the title first, derives a square icon from half the title height,
 * then re-measures the title into the width that is left. onLayout places the icon at the left of
 * the padded area and the title after a gap whose size depends on the button size the hosting
 * context reports as a PreviewStore.
 */
package elbero;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import app.document2.StickerState;
import app.onboarding.StickerKt;

import app.util5.ImageCertUtil;

import app.ui.util.StatusUiUtils;


import widget.AppTextView;

import app.util5.ViewUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import ui.sketch.PenView;

public final class StickerRow extends ViewGroup {

    /**
     * Holds the current sticker in its content field, which is the only place the row stores it;
     * its paint color is kept in step by setSticker.
     */
    public final PenView stickerIcon;
    /**
     * Single-line title, truncated with an ellipsis at the end when it is wider than the width
     * onMeasure grants it.
     */
    public final AppTextView titleView;

    public StickerRow(Context context) {
        super(context);
        this.stickerIcon = new PenView(context);
        final AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setGravity(8388659);
        appTextView.setSingleLine(true);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        this.titleView = appTextView;
        this.addView(this.stickerIcon);
        this.addView(this.titleView);
        // Sets the initial title color from whatever the icon holds at construction, so the title
        // is tinted before setSticker is ever called.
        this.updateColor();
    }

    // Tints the title after the current sticker.
    public final void updateColor() {
        // A null sticker falls back to the section color for the SLAVE role. READY uses the
        // flag-based color from ImageCertUtil, and any other state uses its own sticker color.
        final StickerState sticker = (StickerState) this.stickerIcon.content;
        int color;
        if (sticker != null) {
            final Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
            if (sticker == StickerState.READY) {
                color = ImageCertUtil.getColorForFlags(context, 7);
            }
            else {
                color = StickerKt.stickerColor(context, sticker);
            }
        }
        else {
            final Context context2 = this.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            color = StatusUiUtils.getSectionColor(context2, SyncRole.SLAVE);
        }
        this.titleView.setTextColor(color);
    }

    public final StickerState getSticker() {
        return (StickerState) this.stickerIcon.content;
    }

    public final String getTitle() {
        final CharSequence text = this.titleView.getText();
        // Returns null rather than an empty string when the view has no text.
        return (text != null) ? text.toString() : null;
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // All geometry here is in dp: the full view bounds become a rect, then each padding,
        // converted to dp, is trimmed from its side to leave the content area.
        final float pxToDpInt = AppUtilsKt.pxToDpInt(context, this.getWidth());
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final DPRect dpRect = new DPRect(pxToDpInt, AppUtilsKt.pxToDpInt(context2, this.getHeight()));
        final Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        final float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, this.getPaddingLeft());
        final Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        final float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, this.getPaddingTop());
        final Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        final float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, this.getPaddingRight());
        final Context context6 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        final float pxToDpInt5 = AppUtilsKt.pxToDpInt(context6, this.getPaddingBottom());
        dpRect.originX += pxToDpInt2;
        dpRect.originY += pxToDpInt3;
        dpRect.sizeWidth -= pxToDpInt2 + pxToDpInt4;
        dpRect.sizeHeight -= pxToDpInt3 + pxToDpInt5;
        final Context context7 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        // The hosting context must be a PreviewStore or this cast throws. Ordinal 0 picks a 4 dp
        // gap, ordinal 1 picks an 8 dp gap, and any other ordinal throws NoWhenBranchException.
        // onMeasure repeats the same table, so the two must change together.
        final int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(8.0f, 3.0f);
        } else {
            dpSize = new DPSize(4.0f, 2.0f);
        }
        final DPSize dpSize2 = dpSize;
        // icon on the left, centered vertically
        final PenView stickerIcon = this.stickerIcon;
        final Context context8 = stickerIcon.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        final float pxToDpInt6 = AppUtilsKt.pxToDpInt(context8, stickerIcon.getMeasuredWidth());
        final Context context9 = stickerIcon.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
        final DPRect withSize = ViewUtils.withSize(dpRect, new DPSize(pxToDpInt6, AppUtilsKt.pxToDpInt(context9, stickerIcon.getMeasuredHeight())));
        final float originY = withSize.originY;
        // Centers the icon in the content height: with a 40 dp content area and a 12 dp icon, the
        // top moves down by 14 dp.
        withSize.originY = originY + (dpRect.sizeHeight - withSize.sizeHeight) / 2.0f;
        DataUtils2.layoutInRect(stickerIcon, withSize);
        // Removes the icon width plus the gap from the left of the content rect, so the title's
        // rect starts right after them; a 10 dp icon with a 4 dp gap shifts it by 14 dp.
        final float shift = withSize.sizeWidth + dpSize2.width;
        dpRect.sizeWidth -= shift;
        dpRect.originX += shift;
        // title after the icon, centered vertically
        final AppTextView titleView = this.titleView;
        final Context context10 = titleView.getContext();
        final float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", titleView, context10);
        final Context context11 = titleView.getContext();
        final DPRect withSize2 = ViewUtils.withSize(dpRect, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", titleView, context11)));
        final float originY2 = withSize2.originY;
        // The title keeps the size it was given in onMeasure; only its vertical offset within the
        // remaining rect is computed here.
        withSize2.originY = ConstraintUtils.scaleValue(dpRect.sizeHeight, withSize2.sizeHeight, 2.0f, originY2);
        DataUtils2.layoutInRect(titleView, withSize2);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Padding is subtracted from the spec sizes to get the space the children may use.
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        final int paddingLeft = this.getPaddingLeft();
        final int availableWidth = width - (this.getPaddingRight() + paddingLeft);
        final int paddingTop = this.getPaddingTop();
        final int availableHeight = height - (this.getPaddingBottom() + paddingTop);
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        final int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(8.0f, 3.0f);
        } else {
            dpSize = new DPSize(4.0f, 2.0f);
        }
        // Same ordinal table as onLayout, converted to pixels because measurement works in px;
        // only the width is used below, as the horizontal gap.
        final Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dpSize);
        final int makeAtMostSpec = ViewHelpers.makeAtMostSpec(availableWidth);
        final int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(availableHeight);
        final AppTextView titleView = this.titleView;
        // This first pass gives the title all the available space only to learn its height, which
        // then drives the icon size.
        titleView.measure(makeAtMostSpec, makeAtMostSpec2);
        final int halfTitleHeight = titleView.getMeasuredHeight() / 2;
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        // square icon sized from the title height
        final int makeExactSpec = ViewHelpers.makeExactSpec(Math.min(halfTitleHeight, AppUtilsKt.dpToPx(context2, 12.0f)));
        // Example: a 40 px title gives a half height of 20 px; 12 dp at 2x density is 24 px, so
        // the icon is measured at 20 px square. With 300 px available and an 8 px gap, the title
        // is then re-measured to at most 272 px.
        final PenView stickerIcon = this.stickerIcon;
        stickerIcon.measure(makeExactSpec, makeExactSpec);
        // The title keeps only the width left after the icon and the gap.
        titleView.measure(ViewHelpers.makeAtMostSpec(Math.max(0, availableWidth - stickerIcon.getMeasuredWidth() - dpSizeToSize.getWidth())), makeAtMostSpec2);
        // The desired width is icon plus gap plus title, and the desired height is the taller of
        // icon and title. resolveSize then reconciles both, padding included, with the parent's
        // specs.
        final int contentWidth = stickerIcon.getMeasuredWidth() + dpSizeToSize.getWidth() + titleView.getMeasuredWidth();
        final int max = Math.max(stickerIcon.getMeasuredHeight(), titleView.getMeasuredHeight());
        final int paddedWidth = this.getPaddingLeft() + contentWidth + this.getPaddingRight();
        final int paddedHeight = this.getPaddingTop() + max + this.getPaddingBottom();
        this.setMeasuredDimension(ViewHelpers.resolveSize(paddedWidth, widthMeasureSpec), ViewHelpers.resolveSize(paddedHeight, heightMeasureSpec));
    }

    public final void setSticker(final StickerState stickerState) {
        final PenView stickerIcon = this.stickerIcon;
        // Only a changed state updates the icon's paint and invalidates it; a null state sets the
        // paint color to 0. The title is retinted in either case.
        if (stickerState != (StickerState) stickerIcon.content) {
            stickerIcon.content = stickerState;
            int color;
            if (stickerState != null) {
                final Context context = stickerIcon.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
                if (stickerState == StickerState.READY) {
                    color = ImageCertUtil.getColorForFlags(context, 7);
                }
                else {
                    color = StickerKt.stickerColor(context, stickerState);
                }
            }
            else {
                color = 0;
            }
            stickerIcon.paint.setColor(color);
            stickerIcon.invalidate();
        }
        this.updateColor();
    }

    public final void setTitle(final String text) {
        this.titleView.setText(text);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false lets child pressed states show immediately instead of after the delay
        // used inside scrolling containers.
        return false;
    }
}
