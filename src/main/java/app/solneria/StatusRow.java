/*
 * Lays out a row with an end-ellipsized headline title above a sticker row. Both sit inside the
 * view's padding plus an inset whose size depends on the button size the hosting context reports.
 * onMeasure measures the sticker first and gives the title the height left after the sticker and a
 * gap. onLayout repeats the same inset and gap values in dp, pins the sticker to the bottom and
 * puts the title at the top of what remains.
 */
package app.solneria;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.document2.StickerState;
import app.document2.StickerWithTitle;

import widget.AppTextView;

import elbero.StickerRow;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

/**
 * Needs a Context that implements PreviewStore, because every measure and layout pass casts
 * getContext() to it; any other context fails with ClassCastException.
 */
public final class StatusRow extends ViewGroup {
	/**
	 * Holds the last value passed to setStatus; it is read only by getStatus, never during measure
	 * or layout.
	 */
	public StickerWithTitle status;
	public final AppTextView titleView;
	public final StickerRow stickerView;

	public StatusRow (Context context) {
		super(context);
		titleView = new AppTextView(context, null);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.START | Gravity.TOP);
		titleView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
		stickerView = new StickerRow(context);
		addView(titleView);
		addView(stickerView);
	}

	public final StickerWithTitle getStatus () {
		return status;
	}

	/**
	 * Returns the title view's text as a String, or null when the view holds no text object.
	 */
	public final String getTitle () {
		CharSequence text = titleView.getText();
		if (text != null) {
			return text.toString();
		}
		return null;
	}

	@Override
	public final void onLayout (boolean changed, int left, int top, int right, int bottom) {
		// Works in dp throughout: the view size and each padding side are converted from px, and
		// the padding is cut from the bounds before any child is placed.
		DPRect contentBounds = new DPRect(AppUtilsKt.pxToDpInt(getContext(), getWidth()), AppUtilsKt.pxToDpInt(getContext(), getHeight()));
		float paddingLeft = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
		float paddingTop = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
		float paddingRight = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
		float paddingBottom = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
		contentBounds.originX += paddingLeft;
		contentBounds.originY += paddingTop;
		contentBounds.sizeWidth -= paddingLeft + paddingRight;
		contentBounds.sizeHeight -= paddingTop + paddingBottom;
		DPSize preferredLeftInset, preferredStackContainerSize;
		// Ordinal 0 picks the smaller spacing (12x8dp) and ordinal 1 the larger (16x12dp); any
		// other ordinal throws NoWhenBranchException. These values must match onMeasure, or layout
		// would not fit the size that measure reserved.
		switch (((PreviewStore) getContext()).getButtonSize().ordinal()) {
			default: throw new NoWhenBranchException();
			case 0:
				preferredLeftInset = new DPSize(12f, 8f);
				preferredStackContainerSize = new DPSize(12f, 8f);
				break;
			case 1:
				preferredLeftInset = new DPSize(16f, 12f);
				preferredStackContainerSize = new DPSize(16f, 12f);
				break;
		}
		ViewUtils.shiftBySize(contentBounds, preferredLeftInset);
		// Reads the sizes from the last onMeasure, so layout depends on measure having run with
		// the same button size.
		float stickerWidth = AppUtilsKt.pxToDpInt(stickerView.getContext(), stickerView.getMeasuredWidth());
		float stickerHeight = AppUtilsKt.pxToDpInt(stickerView.getContext(), stickerView.getMeasuredHeight());
		DPRect stickerViewRect = ViewUtils.withSize(contentBounds, new DPSize(stickerWidth, stickerHeight));
		// The sticker is pinned to the bottom; the title takes the space above it.
		stickerViewRect.originY += contentBounds.sizeHeight - stickerViewRect.sizeHeight;
		DataUtils2.layoutInRect(stickerView, stickerViewRect);
		// Removes the sticker height and the gap height from the title's area. For example, at
		// ordinal 0 with 80dp left and a 24dp sticker, the title gets 80 - (24 + 8) = 48dp
		// starting at the top.
		contentBounds.sizeHeight -= stickerViewRect.sizeHeight + preferredStackContainerSize.height;
		Context titleContext = titleView.getContext();
		float titleWidth = ConstraintUtils.measuredWidthInDp(titleContext, "getContext(...)", titleView, titleContext);
		float titleHeight = ConstraintUtils.measuredHeightInDp(titleContext, "getContext(...)", titleView, titleContext);
		DPRect titleViewRect = ViewUtils.withSize(contentBounds, new DPSize(titleWidth, titleHeight));
		DataUtils2.layoutInRect(titleView, titleViewRect);
	}

	@Override
	public final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		// Only the spec sizes are read here; the spec modes come into play only at the end,
		// through ViewUtils.resolveSize.
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int availableWidth = measuredWidth - (getPaddingLeft() + getPaddingRight());
		int availableHeight = measuredHeight - (getPaddingTop() + getPaddingBottom());
		Size preferredLeftInset, preferredStackContainerSize;
		{ final Context context = getContext();
			DPSize leftInset, stackContainerSize;
			switch (((PreviewStore) context).getButtonSize().ordinal()) {
				default: throw new NoWhenBranchException();
				case 0: {
					leftInset = new DPSize(12f, 8f);
					stackContainerSize = new DPSize(12f, 8f);
				} break;
				case 1: {
					leftInset = new DPSize(16f, 12f);
					stackContainerSize = new DPSize(16f, 12f);
				} break;
			}
			// Converts the dp spacings to px Size values, since measure specs and measured sizes
			// are in px.
			preferredLeftInset = AppUtilsKt.dpSizeToSize(context, leftInset);
			preferredStackContainerSize = AppUtilsKt.dpSizeToSize(context, stackContainerSize);
		}
		availableWidth = ConstraintUtils.remainingWidth(preferredLeftInset, preferredLeftInset.getWidth(), availableWidth);
		availableHeight = ConstraintUtils.remainingHeight(preferredLeftInset, preferredLeftInset.getHeight(), availableHeight);
		int stickerViewWidthMeasureSpec = ViewUtils.makeAtMostSpec(availableWidth);
		int stickerViewHeightMeasureSpec = ViewUtils.makeAtMostSpec(availableHeight);
		// The sticker is measured first, at most within the space left after the left inset, so
		// its height can be taken away before the title is measured.
		stickerView.measure(stickerViewWidthMeasureSpec, stickerViewHeightMeasureSpec);
		// Takes the sticker's measured height plus the gap height out of the height the title may
		// use.
		availableHeight = ConstraintUtils.remainingHeight(preferredStackContainerSize, stickerView.getMeasuredHeight(), availableHeight);
		int titleWidthMeasureSpec = ViewUtils.makeAtMostSpec(availableWidth);
		int titleHeightMeasureSpec = ViewUtils.makeAtMostSpec(availableHeight);
		titleView.measure(titleWidthMeasureSpec, titleHeightMeasureSpec);
		// Content width is the wider of title and sticker. Content height stacks title, gap and
		// sticker: at 2px per dp with ordinal 0, a 40px title and a 30px sticker give 40 + 16 + 30
		// = 86px before the inset and padding are added.
		int contentWidth = titleView.getMeasuredWidth();
		int contentHeight = titleView.getMeasuredHeight();
		if (contentWidth < stickerView.getMeasuredWidth())
			contentWidth = stickerView.getMeasuredWidth();
		contentHeight += preferredStackContainerSize.getHeight();
		contentHeight += stickerView.getMeasuredHeight();
		// Adds the left inset back, then the padding, mirroring the subtractions made before the
		// children were measured.
		contentWidth = ConstraintUtils.sumWidth(preferredLeftInset, preferredLeftInset.getWidth(), contentWidth);
		contentHeight = ConstraintUtils.sumHeight(preferredLeftInset, preferredLeftInset.getHeight(), contentHeight);
		contentWidth += getPaddingLeft() + getPaddingRight();
		contentHeight += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(
				ViewUtils.resolveSize(contentWidth, widthMeasureSpec),
				ViewUtils.resolveSize(contentHeight, heightMeasureSpec)
		);
	}

	/**
	 * Forwards the status title to the sticker row, not to titleView, which changes only through
	 * setTitle. A null status, or one without a sticker, shows StickerState.READY.
	 */
	public final void setStatus (StickerWithTitle status) {
		this.status = status;
		String title = status != null ? status.title : null;
		stickerView.setTitle(title);
		StickerState sticker = status != null && status.sticker != null ? status.sticker : StickerState.READY;
		stickerView.setSticker(sticker);
	}

	public final void setTitle (String title) {
		titleView.setText(title);
	}

	@Override
	public final boolean shouldDelayChildPressedState () {
		return false;
	}
}
