/*
 * Lays out a status block of three children: a multi-line headline title at the top, a smaller
 * info text centered in the space below it, and a StickerRow pinned to the bottom. onMeasure
 * measures the children in the order sticker, title, info, and gives each an at-most height budget
 * taken from what the earlier ones used, then adds spacing and padding. onLayout places them in dp
 * coordinates in the same order. Both passes and getPreferredSeparatorInsets read spacing from the
 * button size of the context, which must implement PreviewStore. setStatus forwards the title and
 * sticker state of a StickerWithTitle to the row.
 */
package elbero;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import app.document2.StickerState;
import app.document2.StickerWithTitle;

import widget.AppTextView;

import app.util5.ViewUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class StatusView extends ViewGroup {

    /**
     * Small-text info line; onMeasure counts its height only when it has measurable height and
     * non-empty text.
     */
    public final AppTextView infoView;
    public final StickerRow stickerView;
    /**
     * Last value given to setStatus, possibly null; layout never reads it, only getStatus returns
     * it.
     */
    public StickerWithTitle status;
    public final AppTextView titleView;

    public StatusView(Context context) {
        super(context);
        final AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setGravity(8388659);
        appTextView.setSingleLine(false);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        this.titleView = appTextView;
        final AppTextView appTextView2 = new AppTextView(context, null);
        appTextView2.setEllipsize(TextUtils.TruncateAt.END);
        appTextView2.setGravity(8388659);
        appTextView2.setSingleLine(false);
        appTextView2.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        this.infoView = appTextView2;
        this.stickerView = new StickerRow(context);
        // Children are added title, info, sticker row, which sets their drawing order; layout
        // reaches each one through its field, not by index.
        this.addView(this.titleView);
        this.addView(this.infoView);
        this.addView(this.stickerView);
    }

    /**
     * Returns the info text as a String, or null when the view holds no text object.
     */
    public final String getInfo() {
        final CharSequence text = this.infoView.getText();
        return (text != null) ? text.toString() : null;
    }

    /**
     * The separator starts at the horizontal content spacing: left inset 12dp for button-size
     * ordinal 0 and 16dp for ordinal 1, with the other insets zero. Any further ordinal throws
     * NoWhenBranchException.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // spacing depends on the configured button size
        final int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(16.0f, 12.0f);
        } else {
            dpSize = new DPSize(12.0f, 8.0f);
        }
        DPSize dpSize2 = dpSize;
        return new DPInsets(dpSize2.width, 0.0f, 0.0f, 0.0f);
    }

    public final StickerWithTitle getStatus() {
        return this.status;
    }

    public final String getTitle() {
        final CharSequence text = this.titleView.getText();
        return (text != null) ? text.toString() : null;
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Layout works in dp: the view size and padding are converted from px and the padding is
        // cut off the content rect, e.g. width 300dp with 16dp left and right padding leaves 268dp
        // starting 16dp in.
        final Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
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
        // Two spacing sizes come from the same button-size lookup: dpSize2 is handed to
        // ViewUtils.shiftBySize to adjust the content rect, and dpSize4 supplies the vertical gap
        // between children.
        final int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(16.0f, 12.0f);
        } else {
            dpSize = new DPSize(12.0f, 8.0f);
        }
        final DPSize dpSize2 = dpSize;
        final Context context8 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context8);
        final int ordinal2 = ((PreviewStore) context8).getButtonSize().ordinal();
        DPSize dpSize3;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dpSize3 = new DPSize(16.0f, 12.0f);
        } else {
            dpSize3 = new DPSize(12.0f, 8.0f);
        }
        final DPSize dpSize4 = dpSize3;
        // This must run before any child is placed, because every later child rect is cut from
        // dpRect.
        ViewUtils.shiftBySize(dpRect, dpSize2);
        // sticker row sits at the bottom
        final StickerRow stickerView = this.stickerView;
        final Context context9 = stickerView.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context9);
        final float pxToDpInt6 = AppUtilsKt.pxToDpInt(context9, stickerView.getMeasuredWidth());
        final Context context10 = stickerView.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context10);
        final DPRect withSize = ViewUtils.withSize(dpRect, new DPSize(pxToDpInt6, AppUtilsKt.pxToDpInt(context10, stickerView.getMeasuredHeight())));
        final float originY = withSize.originY;
        // withSize gives a rect of the row's measured size taken from dpRect; it is then moved
        // down by the leftover height, e.g. 120dp of content with a 20dp row moves it 100dp down.
        withSize.originY = originY + (dpRect.sizeHeight - withSize.sizeHeight);
        DataUtils2.layoutInRect(stickerView, withSize);
        // Reserves the row and one vertical gap (8dp or 12dp) at the bottom, so title and info are
        // laid out only above it: 120dp minus a 20dp row and an 8dp gap leaves 92dp.
        dpRect.sizeHeight -= withSize.sizeHeight + dpSize4.height;
        // title at the top
        final AppTextView titleView = this.titleView;
        final Context context11 = titleView.getContext();
        // Sizes are the measured ones, so this relies on onMeasure having run for the current
        // children and text.
        final float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context11, "getContext(...)", titleView, context11);
        final Context context12 = titleView.getContext();
        final DPRect withSize2 = ViewUtils.withSize(dpRect, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context12, "getContext(...)", titleView, context12)));
        DataUtils2.layoutInRect(titleView, withSize2);
        // Advances past the title plus one gap: a 30dp title with an 8dp gap moves the top down
        // 38dp, leaving 92 - 38 = 54dp for info.
        final float sizeHeight = withSize2.sizeHeight + dpSize4.height;
        dpRect.originY += sizeHeight;
        dpRect.sizeHeight -= sizeHeight;
        // info centered vertically in the remaining space
        final AppTextView infoView = this.infoView;
        final Context context13 = infoView.getContext();
        final float measuredWidthInDp2 = ConstraintUtils.measuredWidthInDp(context13, "getContext(...)", infoView, context13);
        final Context context14 = infoView.getContext();
        final DPRect withSize3 = ViewUtils.withSize(dpRect, new DPSize(measuredWidthInDp2, ConstraintUtils.measuredHeightInDp(context14, "getContext(...)", infoView, context14)));
        final float originY2 = withSize3.originY;
        // The offset is half the leftover height: 54dp left with a 14dp info line gives 20dp. When
        // info is taller than the space, the offset is negative and the line rises toward the
        // title.
        withSize3.originY = originY2 + (dpRect.sizeHeight - withSize3.sizeHeight) / 2;
        DataUtils2.layoutInRect(infoView, withSize3);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Budgets here are in px, unlike onLayout; available space is the spec size minus padding,
        // whatever the spec mode.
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
            dpSize = new DPSize(16.0f, 12.0f);
        } else {
            dpSize = new DPSize(12.0f, 8.0f);
        }
        // Spacing is converted to px twice from the same button size: dpSizeToSize for the outer
        // frame and dpSizeToSize2 for the gaps between children.
        final Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dpSize);
        final Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        final int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize dpSize2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dpSize2 = new DPSize(16.0f, 12.0f);
        } else {
            dpSize2 = new DPSize(12.0f, 8.0f);
        }
        final Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dpSize2);
        // The sticker row gets the outer budget that ConstraintUtils derives from the frame
        // spacing and available size; this width also bounds title and info.
        final int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), availableWidth);
        final int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), availableHeight);
        final int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
        final int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(remainingHeight);
        final StickerRow stickerView = this.stickerView;
        // Order matters: the title budget below uses the row's measured height, and the info
        // budget uses the title's, so reordering would size children against heights not yet
        // measured.
        stickerView.measure(makeAtMostSpec, makeAtMostSpec2);
        final int titleHeight = ConstraintUtils.remainingHeight(dpSizeToSize2, stickerView.getMeasuredHeight(), remainingHeight);
        final int makeAtMostSpec3 = ViewHelpers.makeAtMostSpec(remainingWidth);
        final int makeAtMostSpec4 = ViewHelpers.makeAtMostSpec(titleHeight);
        final AppTextView titleView = this.titleView;
        titleView.measure(makeAtMostSpec3, makeAtMostSpec4);
        final int infoHeight = ConstraintUtils.remainingHeight(dpSizeToSize2, titleView.getMeasuredHeight(), titleHeight);
        final int makeAtMostSpec5 = ViewHelpers.makeAtMostSpec(remainingWidth);
        final int makeAtMostSpec6 = ViewHelpers.makeAtMostSpec(infoHeight);
        final AppTextView infoView = this.infoView;
        infoView.measure(makeAtMostSpec5, makeAtMostSpec6);
        // Content width is the widest child, so a long title can make the view wider than the
        // sticker row.
        int measuredWidth = Math.max(titleView.getMeasuredWidth(), infoView.getMeasuredWidth());
        if (measuredWidth < stickerView.getMeasuredWidth()) {
            measuredWidth = stickerView.getMeasuredWidth();
        }
        // Height always includes the sticker row, the title and one gap, even when the title is
        // empty.
        final int titleWithSpacing = titleView.getMeasuredHeight() + dpSizeToSize2.getHeight();
        int contentHeight = stickerView.getMeasuredHeight() + titleWithSpacing;
        // info only takes room when it has text
        if (infoView.getMeasuredHeight() > 0) {
            final CharSequence text = infoView.getText();
            // Text is checked as well, since a text view with empty text can still measure a
            // nonzero line height.
            if (text != null && text.length() != 0) {
                contentHeight = ConstraintUtils.sumHeight(dpSizeToSize2, infoView.getMeasuredHeight(), contentHeight);
            }
        }
        // Outer spacing and then padding are added around the content, and resolveSize reconciles
        // each total with its incoming spec.
        final int totalWidth = ConstraintUtils.sumWidth(dpSizeToSize, dpSizeToSize.getWidth(), measuredWidth);
        final int totalHeight = ConstraintUtils.sumHeight(dpSizeToSize, dpSizeToSize.getHeight(), contentHeight);
        final int paddedWidth = this.getPaddingLeft() + totalWidth + this.getPaddingRight();
        final int paddedHeight = this.getPaddingTop() + totalHeight + this.getPaddingBottom();
        this.setMeasuredDimension(ViewHelpers.resolveSize(paddedWidth, widthMeasureSpec), ViewHelpers.resolveSize(paddedHeight, heightMeasureSpec));
    }

    public final void setInfo(final String text) {
        this.infoView.setText(text);
    }

    /**
     * A null status clears the row's title and shows READY; a status whose sticker is null also
     * shows READY.
     */
    public final void setStatus(final StickerWithTitle status) {
        this.status = status;
        String title;
        if (status != null) {
            title = status.title;
        } else {
            title = null;
        }
        final StickerRow stickerView = this.stickerView;
        stickerView.setTitle(title);
        StickerState sticker = StickerState.READY;
        if (status != null) {
            sticker = status.sticker;
            if (sticker == null) {
                sticker = StickerState.READY;
            }
        }
        stickerView.setSticker(sticker);
    }

    public final void setTitle(final String text) {
        this.titleView.setText(text);
    }

    /**
     * Returns false because the group does not scroll, so children show pressed feedback
     * immediately instead of after the tap delay.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
