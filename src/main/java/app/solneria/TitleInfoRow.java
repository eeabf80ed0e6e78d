/*
 * Lays out one row with a medium title on the left and a small info label on the right, both
 * vertically centered. The row sits inside the padding plus a left inset chosen by the button size
 * from the PreviewStore context. onMeasure measures the info label first with a capped width, then
 * gives the title the width left after the label and a gap. onLayout repeats the same dp values,
 * places the label at the right edge, and shrinks the title area only when the label shows text.
 * getPreferredSeparatorInsets returns padding plus inset width as a left-only inset.
 */
package app.solneria;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

/**
 * The Context must implement PreviewStore; measure, layout and getPreferredSeparatorInsets each
 * cast getContext() to it.
 */
public final class TitleInfoRow extends ViewGroup {
	public final AppTextView titleView;
	public final AppTextView infoView;

	public TitleInfoRow (Context context) {
		super(context);
		titleView = new AppTextView(context, null);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
		// Title and info take the MASTER and SLAVE section colors once, at construction; nothing
		// here updates them later.
		titleView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
		infoView = new AppTextView(context, null);
		infoView.setGravity(Gravity.START | Gravity.TOP);
		infoView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
		infoView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
		addView(titleView);
		addView(infoView);
	}

	/**
	 * Returns the info view's text as a String, or null when the view holds no text object.
	 */
	public final String getInfo () {
		CharSequence text = infoView.getText();
		if (text != null) {
			return text.toString();
		}
		return null;
	}

	/**
	 * Padding is converted to dp before the inset width is added: at ordinal 1 with 10dp of left
	 * padding, the left inset is 10 + 16 = 26dp.
	 */
	public final DPInsets getPreferredSeparatorInsets () {
		DPSize preferredLeftInset;
		switch (((PreviewStore) getContext()).getButtonSize().ordinal()) {
			default: throw new NoWhenBranchException();
			case 0: preferredLeftInset = new DPSize(12f, 8f); break;
			case 1: preferredLeftInset = new DPSize(16f, 12f); break;
		}
		float paddingLeft = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
		AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
		AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
		AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
		// Only the left inset is used; the other sides stay at zero.
		return new DPInsets(paddingLeft + preferredLeftInset.width, 0f, 0f, 0f);
	}

	@Override
	public final boolean shouldDelayChildPressedState () {
		return false;
	}

	public final String getTitle () {
		CharSequence text = titleView.getText();
		if (text != null) {
			return text.toString();
		}
		return null;
	}

	@Override
	public final void onLayout (boolean changed, int left, int top, int right, int bottom) {
		DPRect contentBounds = new DPRect(AppUtilsKt.pxToDpInt(getContext(), getWidth()), AppUtilsKt.pxToDpInt(getContext(), getHeight()));
		float paddingLeft = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
		float paddingTop = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
		float paddingRight = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
		float paddingBottom = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
		contentBounds.originX += paddingLeft;
		contentBounds.originY += paddingTop;
		contentBounds.sizeWidth -= paddingLeft + paddingRight;
		contentBounds.sizeHeight -= paddingTop + paddingBottom;
		DPSize preferredLeftInset, preferredInfoContainerSize;
		// Ordinal 0 uses a 12x8dp inset and a 4x2dp info gap; ordinal 1 uses 16x12 and 8x3; any
		// other ordinal throws. onMeasure must use the same values, or the title's measured width
		// would not match its laid-out slot.
		switch (((PreviewStore) getContext()).getButtonSize().ordinal()) {
			default: throw new NoWhenBranchException();
			case 0:
				preferredLeftInset = new DPSize(12f, 8f);
				preferredInfoContainerSize = new DPSize(4f, 2f);
				break;
			case 1:
				preferredLeftInset = new DPSize(16f, 12f);
				preferredInfoContainerSize = new DPSize(8f, 3f);
				break;
		}
		ViewUtils.shiftBySize(contentBounds, preferredLeftInset);
		Context infoContext = infoView.getContext();
		// Uses the label's size from the last onMeasure as is.
		float infoWidth = ConstraintUtils.measuredWidthInDp(infoContext, "getContext(...)", infoView, infoContext);
		float infoHeight = ConstraintUtils.measuredHeightInDp(infoContext, "getContext(...)", infoView, infoContext);
		DPRect infoViewRect = ViewUtils.withSize(contentBounds, new DPSize(infoWidth, infoHeight));
		// The info label sits at the right edge, vertically centered.
		infoViewRect.originX += contentBounds.sizeWidth - infoViewRect.sizeWidth;
		infoViewRect.originY += (contentBounds.sizeHeight - infoViewRect.sizeHeight) / 2f;
		DataUtils2.layoutInRect(infoView, infoViewRect);
		// The title area loses the label width and gap only when the label has positive width and
		// non-empty text, the same test onMeasure makes. At ordinal 0 with 300dp of width and a
		// 60dp label, the title gets 300 - (60 + 4) = 236dp.
		if (infoViewRect.sizeWidth > 0) {
			CharSequence infoText = infoView.getText();
			if (infoText != null && infoText.length() != 0) {
				contentBounds.sizeWidth -= infoViewRect.sizeWidth + preferredInfoContainerSize.width;
			}
		}
		Context titleContext = titleView.getContext();
		float titleWidth = ConstraintUtils.measuredWidthInDp(titleContext, "getContext(...)", titleView, titleContext);
		float titleHeight = ConstraintUtils.measuredHeightInDp(titleContext, "getContext(...)", titleView, titleContext);
		DPRect titleViewRect = ViewUtils.withSize(contentBounds, new DPSize(titleWidth, titleHeight));
		titleViewRect.originY = ConstraintUtils.scaleValue(contentBounds.sizeHeight, titleViewRect.sizeHeight, 2f, titleViewRect.originY);
		DataUtils2.layoutInRect(titleView, titleViewRect);
	}

	public final void setInfo (String info) {
		infoView.setText(info);
	}

	public final void setTitle (String title) {
		titleView.setText(title);
	}

	@Override
	public final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		// Available space is clamped at zero, so padding larger than the spec never yields a
		// negative size.
		int availableWidth = Integer.max(measuredWidth - (getPaddingLeft() + getPaddingRight()), 0);
		int availableHeight = Integer.max(measuredHeight - (getPaddingTop() + getPaddingBottom()), 0);
		Size preferredLeftInset, preferredInfoContainerSize;
		{ final Context context = getContext();
			DPSize leftInset, infoContainerSize;
			switch (((PreviewStore) context).getButtonSize().ordinal()) {
				default: throw new NoWhenBranchException();
				case 0: {
					leftInset = new DPSize(12f, 8f);
					infoContainerSize = new DPSize(4f, 2f);
				} break;
				case 1: {
					leftInset = new DPSize(16f, 12f);
					infoContainerSize = new DPSize(8f, 3f);
				} break;
			}
			preferredLeftInset = AppUtilsKt.dpSizeToSize(context, leftInset);
			preferredInfoContainerSize = AppUtilsKt.dpSizeToSize(context, infoContainerSize);
		}
		availableWidth = ConstraintUtils.remainingWidth(preferredLeftInset, preferredLeftInset.getWidth(), availableWidth);
		availableHeight = ConstraintUtils.remainingHeight(preferredLeftInset, preferredLeftInset.getHeight(), availableHeight);
		int infoWidthMeasureSpec;
		{
			// Caps the label width at the larger of two values: the available width minus 2/5 of a
			// per-size dp width, or half the available width. At ordinal 0 (320dp / 2.5 = 128dp)
			// and 2px per dp, 1000px available gives max(1000 - 256, 500) = 744px, and 400px gives
			// max(144, 200) = 200px. So the label may always take up to half the width.
			final Context context = getContext();
			final float widthDp;
			switch (((PreviewStore) context).getButtonSize().ordinal()) {
				default: throw new NoWhenBranchException();
				case 0: widthDp = 320f; break;
				case 1: widthDp = 370f; break;
			}
			infoWidthMeasureSpec = ViewUtils.makeAtMostSpec(Math.max(availableWidth - AppUtilsKt.dpToPx(context, widthDp / 2.5f), availableWidth / 2));
		}
		int infoHeightMeasureSpec = ViewUtils.makeAtMostSpec(availableHeight);
		// The label is measured before the title so the title can be limited to the width the
		// label leaves.
		infoView.measure(infoWidthMeasureSpec, infoHeightMeasureSpec);
		// A zero-width or empty label leaves the title the whole width and adds no gap.
		if (infoView.getMeasuredWidth() > 0) {
			CharSequence infoText = infoView.getText();
			if (infoText != null && infoText.length() != 0)
				availableWidth = ConstraintUtils.remainingWidth(preferredInfoContainerSize, infoView.getMeasuredWidth(), availableWidth);
		}
		int titleWidthMeasureSpec = ViewUtils.makeAtMostSpec(availableWidth);
		int titleHeightMeasureSpec = ViewUtils.makeAtMostSpec(availableHeight);
		titleView.measure(titleWidthMeasureSpec, titleHeightMeasureSpec);
		// When the label counts, the width adds title, gap and label, and the height is the taller
		// of title and label, since they share one line.
		int contentWidth = titleView.getMeasuredWidth();
		int contentHeight = titleView.getMeasuredHeight();
		if (infoView.getMeasuredWidth() > 0) {
			CharSequence infoText = infoView.getText();
			if (infoText != null && infoText.length() != 0) {
				contentWidth = ConstraintUtils.sumWidth(preferredInfoContainerSize, infoView.getMeasuredWidth(), contentWidth);
				if (contentHeight < infoView.getMeasuredHeight())
					contentHeight = infoView.getMeasuredHeight();
			}
		}
		// Adds the left inset back, then the padding, mirroring the subtractions made before
		// measuring the children.
		contentWidth = ConstraintUtils.sumWidth(preferredLeftInset, preferredLeftInset.getWidth(), contentWidth);
		contentHeight = ConstraintUtils.sumHeight(preferredLeftInset, preferredLeftInset.getHeight(), contentHeight);
		contentWidth += getPaddingLeft() + getPaddingRight();
		contentHeight += getPaddingTop() + getPaddingBottom();
		// Final size comes from ViewUtils.resolveSize, applied to the content size and the
		// parent's spec for each axis.
		setMeasuredDimension(
				ViewUtils.resolveSize(contentWidth, widthMeasureSpec),
				ViewUtils.resolveSize(contentHeight, heightMeasureSpec)
		);
	}
}
