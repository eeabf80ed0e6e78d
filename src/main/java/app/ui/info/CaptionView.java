/*
 * Shows an icon beside a title that can wrap onto several lines, with the icon pinned to the right
 * edge of the padded area and the title filling the width to its left. The constructor builds both
 * children and also a separate two-line headline text view. That view's measured height sets the
 * minimum row height. setCaption fills the icon bitmap and the title text from a RoleWithTitle.
 * onMeasure measures the title in the width left after the icon and a gap, and onLayout repeats
 * that arithmetic in dp to place both children. All paddings and gaps depend on the button size
 * read from the context, which must be a PreviewStore.
 */
package app.ui.info;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.common.util.AppUtils;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.util3.PdfFunction;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.document2.RoleWithTitle;

import widget.AppTextView;
import widget.AppIconView;

import app.util5.ViewUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.AppUtilsKt;

import app.hash.StringUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

public final class CaptionView extends ViewGroup {

	public final AppIconView icon;
	public final AppTextView title;
	public final AppTextView measureView;

	/**
	 * Last value given to setCaption; may be null, which empties both the icon and the title.
	 */
	public RoleWithTitle caption;

	public CaptionView(Context context) {
		super(context);

		AppIconView icon = new AppIconView(context);
		{
			AppUtils.fitSizeToView(icon, PdfFunction.getDefaultSize(context));
		}
		this.icon = icon;

		AppTextView title = new AppTextView(context, null);
		{
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setGravity(Gravity.TOP | Gravity.START);
			// The title may wrap onto several lines; its height comes from the at-most spec given
			// in onMeasure.
			title.setSingleLine(false);
			title.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
			int textColor;
			{
				textColor = StatusUiUtils.getSectionColor(context, SyncRole.MASTER);
			}
			title.setTextColor(textColor);
		}
		this.title = title;

		// Never added as a child; measured once as a two-line reference height
		AppTextView measureView = new AppTextView(context, null);
		{
			measureView.setLines(2);
			measureView.setTextAppearance(
					android.R.style.TextAppearance_Material_Headline);
			int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			// onMeasure and onLayout both read getMeasuredHeight from this single measurement as
			// the floor for the row height, so it must happen before either runs.
			measureView.measure(unspecifiedSpec, unspecifiedSpec);

		}
		this.measureView = measureView;

		addView(this.icon);
		addView(this.title);

		DPSize padding;
		// The context must implement PreviewStore or this cast throws ClassCastException; a button
		// size ordinal other than 0 or 1 throws NoWhenBranchException.
		switch (((PreviewStore) context).getButtonSize().ordinal()) {
			case 0: {
				padding = new DPSize(16, 14);
				break;
			}
			case 1: {
				padding = new DPSize(22, 20);
				break;
			}
			default: {
				throw new NoWhenBranchException();
			}
		}

		// Outer padding is set only here; onMeasure and onLayout read it back through the
		// getPadding methods and subtract it from the available space.
		ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, padding));
	}

	public RoleWithTitle getCaption() {
		return caption;
	}

	public void setCaption(RoleWithTitle caption) {
		this.caption = caption;
		AppIconView icon = this.icon;
		{
			Bitmap bitmap = null;
			// A null caption yields a null bitmap here and null text below, clearing both
			// children.
			if (caption != null) {
				Context context = getContext();
				Intrinsics.checkNotNullExpressionValue(
						context, "getContext(...)");
				bitmap = PdfFunction.getRoleBitmap(context, caption.role);
			}
			icon.setImageBitmap(bitmap);
		}
		AppTextView title = this.title;
		{
			RoleWithTitle caption2 = this.caption;
			String titleString = null;
			if (caption2 != null) {
				titleString = caption2.title;
			}
			title.setText(titleString);
		}
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// This is the inner gap between title and icon, and only its width is used. It must match
		// the gap onMeasure reserves, or the title is placed in a width different from the one it
		// was measured for.
		DPSize padding;
		{
			Context context = getContext();
			Intrinsics.checkNotNullExpressionValue(
					context, "getContext(...)");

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

		// The view's pixel size is converted to dp, then shifted and shrunk by the four paddings
		// below, so bounds becomes the content area in dp.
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

		AppIconView icon = this.icon;
		DPRect iconFrame;
		{
			Context iconContext = icon.getContext();
			float iconWidth = StringUtils.measuredWidthInDp(iconContext, "getContext(...)", icon, iconContext);
			Context iconContext2 = icon.getContext();
			float iconHeight = StringUtils.measuredHeightInDp(iconContext2, "getContext(...)", icon, iconContext2);
			// Frame of the icon's measured size, taken from the content area's origin before it is
			// moved right.
			iconFrame = ViewUtils.withSize(bounds, new DPSize(iconWidth, iconHeight));
		}

		DPRect textFrame;
		{
			AppTextView measureView = this.measureView;
			float measureWidth;
			{
				Context context = measureView.getContext();
				Intrinsics.checkNotNullExpressionValue(
						context, "getContext(...)");
				measureWidth = AppUtilsKt.pxToDpInt(context, measureView.getMeasuredWidth());
			}
			float measureHeight;
			{
				Context context = measureView.getContext();
				Intrinsics.checkNotNullExpressionValue(
						context, "getContext(...)");
				measureHeight = AppUtilsKt.pxToDpInt(context, measureView.getMeasuredHeight());
			}
			// The row is at least two headline lines tall, so the icon is centred against that
			// height even when the title has one line or none.
			float rowHeight = Math.max(measureHeight, iconFrame.sizeHeight);
			// Pushes the icon to the right edge: with 300 dp of content width and a 24 dp icon, it
			// moves 276 dp right.
			iconFrame.originX += bounds.sizeWidth - iconFrame.sizeWidth;
			iconFrame.originY += (rowHeight - iconFrame.sizeHeight) / 2;
			DataUtils2.layoutInRect(icon, iconFrame);
			// Leaves the title only the width left of the icon and gap: 300 - (24 + 12) = 264 dp
			// with the numbers above.
			bounds.sizeWidth -= iconFrame.sizeWidth + padding.width;
		}

		AppTextView title = this.title;
		{
			float titleWidth;
			{
				Context context = title.getContext();
				titleWidth = ConstraintUtils.measuredWidthInDp(
						context, "getContext(...)", title, context);
			}
			float titleHeight;
			{
				Context context = title.getContext();
				titleHeight = ConstraintUtils.measuredHeightInDp(
						context, "getContext(...)", title, context);
			}
			textFrame = ViewUtils.withSize(bounds, new DPSize(titleWidth, titleHeight));
			// The vertical position comes from scaleValue over the remaining height. It is then
			// clamped so that a title taller than the content area starts at the area's top rather
			// than above it.
			textFrame.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, textFrame.sizeHeight, 2, textFrame.originY);
			if (textFrame.originY < bounds.originY) {
				textFrame.originY = bounds.originY;
			}
			DataUtils2.layoutInRect(title, textFrame);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available space is the spec size minus padding, floored at 0 so a small spec cannot go
		// negative.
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
			switch (((PreviewStore) context).getButtonSize().ordinal()) {
				case 0: {
					padding0 = new DPSize(12, 8);
					break;
				}
				case 1: {
					padding0 = new DPSize(16, 12);
					break;
				}
				default: {
					throw new NoWhenBranchException();
				}
			}

			padding = AppUtilsKt.dpSizeToSize(context, padding0);
		}

		int contentWidth = 0;
		int contentHeight = 0;
		AppIconView icon = this.icon;
		int iconSpec;
		{
			// The title's width limit is what remains after the icon's current measured width and
			// the gap: 996 px available, a 72 px icon and a 36 px gap leave 888 px. The icon is
			// not measured in this method, so its existing measured width is used.
			int spaceUsed = icon.getMeasuredWidth() + (padding.getWidth());
			int spaceLeft = availableWidth - spaceUsed;
			iconSpec = ViewHelpers.makeAtMostSpec(spaceLeft);
		}
		int anySpec;
		anySpec = ViewHelpers.makeAtMostSpec(availableHeight);
		int textSpec = anySpec;

		AppTextView title = this.title;
		title.measure(iconSpec, textSpec);

		contentWidth += title.getMeasuredWidth() + padding.getWidth();
		contentWidth += icon.getMeasuredWidth();
		// Content height is the tallest of the two-line reference, the icon and the measured
		// title.
		contentHeight = Math.max(this.measureView.getMeasuredHeight(), icon.getMeasuredHeight());
		if (contentHeight < title.getMeasuredHeight()) {
			contentHeight = title.getMeasuredHeight();
		}
		contentWidth += getPaddingLeft() + getPaddingRight();
		contentHeight += getPaddingTop() + getPaddingBottom();
		// resolveSize reconciles the wanted size with each incoming spec.
		setMeasuredDimension(
				ViewHelpers.resolveSize(contentWidth, widthMeasureSpec),
				ViewHelpers.resolveSize(contentHeight, heightMeasureSpec));
	}
}
