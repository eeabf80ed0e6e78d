/*
 * Lays out one key/value row: a small-text key on the left and a medium-text value aligned to the
 * right. Both use the MASTER section colour. The setters only change child text. onMeasure sizes
 * the value first, within a width that keeps room for the key, then gives the key the width the
 * value leaves. onLayout places the value at the right edge, centred vertically, and places the
 * key at the left, aligned against the height of one text line. Paddings, the inner gap and the
 * width budget all depend on the button size from the context, which must be a PreviewStore.
 */
package app.ui.info;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.SyncRole;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;

import app.util5.ViewUtils;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.AppUtilsKt;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

import app.selection.PreviewStore;

public final class KeyValueView extends ViewGroup {

	public final AppTextView key;
	public final AppTextView value;

	public KeyValueView(Context context) {
		super(context);
		AppTextView key = new AppTextView(context, null);
		{
			// The key is the side that gets squeezed, since onMeasure sizes the value first and
			// gives the key what is left.
			key.setEllipsize(TextUtils.TruncateAt.END);
			key.setTextAppearance(android.R.style.TextAppearance_Material_Small);
			int textColor;
			{
				textColor = StatusUiUtils.getSectionColor(context, SyncRole.MASTER);
			}
			key.setTextColor(textColor);
		}
		this.key = key;
		AppTextView value = new AppTextView(context, null);
		{
			// Value text sits at the top and trailing edge within its own frame.
			value.setGravity(Gravity.TOP | Gravity.END);
			value.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
			int textColor;
			{
				textColor = StatusUiUtils.getSectionColor(context, SyncRole.MASTER);
			}
			value.setTextColor(textColor);
		}
		this.value = value;

		addView(this.key);
		addView(this.value);

		DPSize padding;
		{
			// The context must implement PreviewStore or the cast throws ClassCastException; a
			// button size ordinal other than 0 or 1 throws NoWhenBranchException.
			switch (((PreviewStore) context).getButtonSize().ordinal()) {
				case 0: {
					padding = new DPSize(12, 8);
					break;
				}
				case 1: {
					padding = new DPSize(16, 12);
					break;
				}
				default: {
					throw new NoWhenBranchException();
				}
			}
		}
		ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, padding));
	}

	public String getKey() {
		CharSequence _key = key.getText();
		// Returns the key's text as a String, or null when the child reports no text.
		return _key != null ? _key.toString() : null;
	}

	public void setKey(String key) {
		this.key.setText(key);
	}

	public String getValue() {
		CharSequence value = this.value.getText();
		return value != null ? value.toString() : null;
	}

	public void setValue(String value) {
		this.value.setText(value);
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		DPRect bounds;
		{
			Context context = getContext();
			Intrinsics.checkNotNullExpressionValue(
					context, "getContext(...)");
			float width = AppUtilsKt.pxToDpInt(context, getWidth());
			Context context2 = getContext();
			Intrinsics.checkNotNullExpressionValue(
					context2, "getContext(...)");
			float height = AppUtilsKt.pxToDpInt(context2, getHeight());
			// The view's pixel size is converted to dp, then inset by the four paddings so bounds
			// becomes the content area.
			bounds = new DPRect(width, height);
		}
		Context context3 = getContext();
		Intrinsics.checkNotNullExpressionValue(
				context3, "getContext(...)");
		float paddingLeft = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
		Context context4 = getContext();
		Intrinsics.checkNotNullExpressionValue(
				context4, "getContext(...)");
		float paddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
		Context context5 = getContext();
		Intrinsics.checkNotNullExpressionValue(
				context5, "getContext(...)");
		float paddingRight = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
		Context context6 = getContext();
		Intrinsics.checkNotNullExpressionValue(
				context6, "getContext(...)");
		float paddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
		bounds.originX += paddingLeft;
		bounds.originY += paddingTop;
		bounds.sizeWidth -= paddingLeft + paddingRight;
		bounds.sizeHeight -= paddingTop + paddingBottom;

		// Gap kept between key and value; only its width is used, and it must match the gap
		// onMeasure adds between them.
		DPSize padding;
		{
			Context context = getContext();
			Intrinsics.checkNotNullExpressionValue(
					context, "getContext(...)");

			DPSize padding0;
			switch (((PreviewStore) context).getButtonSize().ordinal()) {
				case 0: {
					padding0 = new DPSize(4, 2);
					break;
				}
				case 1: {
					padding0 = new DPSize(8, 3);
					break;
				}
				default: {
					throw new NoWhenBranchException();
				}
			}

			padding = padding0;
		}

		AppTextView value = this.value;
		DPRect valueFrame;
		{
			float valueWidth;
			{
				Context context = value.getContext();
				valueWidth = ConstraintUtils.measuredWidthInDp(
						context, "getContext(...)", value, context);
			}
			float valueHeight;
			{
				Context context = value.getContext();
				valueHeight = ConstraintUtils.measuredHeightInDp(
						context, "getContext(...)", value, context);
			}
			DPSize valueSize = new DPSize(valueWidth, valueHeight);
			valueFrame = ViewUtils.withSize(bounds, valueSize);
			// Right-aligns the value and centres it in the full content height: in a 280x40 dp
			// area, a 90x20 dp value goes to x+190, y+10.
			valueFrame.originX += bounds.sizeWidth - valueFrame.sizeWidth;
			valueFrame.originY += (bounds.sizeHeight - valueFrame.sizeHeight) / 2;
			DataUtils2.layoutInRect(value, valueFrame);
			// Width is taken from the key only when the value has both width and non-empty text,
			// so an empty value leaves the key the full width, matching onMeasure.
			if (valueFrame.sizeWidth > 0) {
				CharSequence valueText = value.getText();
				if (valueText != null && valueText.length() != 0) {
					bounds.sizeWidth -= valueFrame.sizeWidth + padding.width;
				}
			}
		}

		AppTextView key = this.key;
		{
			// The reference height is one line of the taller of the two text styles, converted to
			// dp. This aligns the key with a single value line rather than with the whole row
			// height.
			float sizeHeight;
			{
				float keyHeight;
				{
					Context context7 = getContext();
					Intrinsics.checkNotNullExpressionValue(
							context7, "getContext(...)");
					keyHeight = DataUtils.getTextLineHeight(context7, android.R.style.TextAppearance_Material_Small);
				}
				float valueHeight;
				{
					Context context7 = getContext();
					Intrinsics.checkNotNullExpressionValue(
							context7, "getContext(...)");
					valueHeight = DataUtils.getTextLineHeight(context7, android.R.style.TextAppearance_Material_Medium);
				}
				float textLineHeight = Math.max(keyHeight, valueHeight);
				Context context7 = getContext();
				Intrinsics.checkNotNullExpressionValue(
						context7, "getContext(...)");
				sizeHeight = AppUtilsKt.pxToDp(context7, textLineHeight);
			}
			float keyWidth;
			{
				Context context7 = key.getContext();
				keyWidth = ConstraintUtils.measuredWidthInDp(
						context7, "getContext(...)", key, context7);
			}
			float keyHeight;
			{
				Context context7 = key.getContext();
				keyHeight = ConstraintUtils.measuredHeightInDp(
						context7, "getContext(...)", key, context7);
			}
			DPRect keyFrame = ViewUtils.withSize(bounds, new DPSize(keyWidth, keyHeight));
			// scaleValue positions the key against that line height; the clamp below keeps a
			// taller key from starting above the content area.
			keyFrame.originY = ConstraintUtils.scaleValue(sizeHeight, keyFrame.sizeHeight, 2, keyFrame.originY);
			if (keyFrame.originY < bounds.originY) {
				keyFrame.originY = bounds.originY;
			}
			DataUtils2.layoutInRect(key, keyFrame);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		availableWidth = Math.max(availableWidth - (getPaddingLeft() + getPaddingRight()), 0);
		availableHeight = Math.max(availableHeight - (getPaddingTop() + getPaddingBottom()), 0);
		Size padding;
		{
			Context context = getContext();
			Intrinsics.checkNotNullExpressionValue(
					context, "getContext(...)");

			DPSize padding0;
			{
				switch (((PreviewStore) context).getButtonSize().ordinal()) {
					case 0: {
						// TODO: const (also in onLayout)
						padding0 = new DPSize(4, 2);
						break;
					}
					case 1: {
						padding0 = new DPSize(8, 3);
						break;
					}
					default: {
						throw new NoWhenBranchException();
					}
				}
			}

			padding = AppUtilsKt.dpSizeToSize(context, padding0);
		}

		int widthSpec;
		{
			Context context;
			float totalWidth;
			{
				context = getContext();
				Intrinsics.checkNotNullExpressionValue(
						context, "getContext(...)");

				// Width budget in dp by button size; the key is promised 1/2.5 of it, which is 128
				// dp or 148 dp.
				switch (((PreviewStore) context).getButtonSize().ordinal()) {
					case 0: {
						totalWidth = 320;
						break;
					}
					case 1: {
						totalWidth = 370;
						break;
					}
					default: {
						throw new NoWhenBranchException();
					}
				}
			}
			float keyWidth;
			{
				keyWidth = totalWidth / 2.5f;
			}
			int keySize;
			{
				keySize = AppUtilsKt.dpToPx(context, keyWidth);
			}
			int maxValueSize;
			{
				// The value may use what is left after the key's share, but never less than two
				// thirds of the available width. With 900 px available and a 384 px key share,
				// max(516, 600) gives 600 px.
				int maxValueSize0 = availableWidth - (keySize);
				int maxValueSize1 = availableWidth * 2 / 3;
				maxValueSize = Math.max(maxValueSize0, maxValueSize1);
			}
			widthSpec = ViewHelpers.makeAtMostSpec(maxValueSize);
		}
		int anySpec;
		anySpec = ViewHelpers.makeAtMostSpec(availableHeight);
		int heightSpec = anySpec;

		AppTextView value = this.value;
		value.measure(widthSpec, heightSpec);
		int contentWidth;
		{
			int valueWidth;
			{
				int valueWidth0;
				{
					CharSequence text = value.getText();
					// The text must be non-null here; the Kotlin check throws NullPointerException
					// otherwise.
					Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
					int count = text.length();
					if (count <= 0) {
						valueWidth0 = 0;
					} else {
						valueWidth0 = value.getMeasuredWidth();
					}
				}
				// An empty or zero-width value gives the key the full available width. Otherwise
				// remainingWidth derives the key's width from the gap, the value's measured width
				// and the available width.
				if (valueWidth0 <= 0) {
					valueWidth = availableWidth;
				} else {
					valueWidth = ConstraintUtils.remainingWidth(padding,
							value.getMeasuredWidth(), availableWidth);
				}
			}
			widthSpec = ViewHelpers.makeAtMostSpec(valueWidth);
		}
		heightSpec = ViewHelpers.makeAtMostSpec(availableHeight);

		AppTextView key = this.key;
		// The key is measured after the value because its width spec depends on the value's
		// measured width.
		key.measure(widthSpec, heightSpec);

		int contentHeight;
		contentWidth = key.getMeasuredWidth();
		contentHeight = key.getMeasuredHeight();
		{
			boolean isValuePresent;
			{
				CharSequence text = value.getText();
				Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
				int count = text.length();
				isValuePresent = count > 0;
			}
			// The value counts toward the size only when it has text and width, the same condition
			// onLayout checks before reserving space for it.
			if (isValuePresent && value.getMeasuredWidth() > 0) {
				contentWidth = ConstraintUtils.sumWidth(padding,
						value.getMeasuredWidth(), contentWidth);
				if (contentHeight < value.getMeasuredHeight()) {
					contentHeight = value.getMeasuredHeight();
				}
			}
		}
		contentWidth += getPaddingLeft() + getPaddingRight();
		contentHeight += getPaddingTop() + getPaddingBottom();
		// resolveSize reconciles the wanted size, padding included, with each incoming spec.
		setMeasuredDimension(
				ViewHelpers.resolveSize(contentWidth, widthMeasureSpec),
				ViewHelpers.resolveSize(contentHeight, heightMeasureSpec));
	}
}
