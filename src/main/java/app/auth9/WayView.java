/*
 * A card-like ViewGroup with five children: a color indicator that fills the padded bounds, an
 * optional tinted icon with the title beside it on the first row, an info line below that row, and
 * a label pinned to the bottom-right corner. onMeasure sizes the label first, then the title
 * (narrowed by a visible icon), then the info, and sums them with outer and inner spacing;
 * onLayout places the same children in that order in dp units. Both read spacing from the
 * Context's PreviewStore button size, so the two spacing tables must stay in step. setWay and
 * setEnabled call updateIcon, which reads and fills a bitmap cache on that same PreviewStore.
 */
package app.auth9;

import A2.o_2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.cache.IdentityType;
import app.common.util.AppUtils;
import app.data.FillScale;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.picker.RoundedColorView;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.ClientUtils;
import app.util5.DataUtils2;
import app.util5.ViewDataUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import widget.AppTextView;
import widget.AppIconView;

public final class WayView extends ViewGroup {

	/**
	 * Null means no icon. Writing this public field directly skips setWay, so icon visibility and
	 * bitmap are not updated.
	 */
	public IdentityType way;

	/**
	 * Added first, so it is drawn under the other children; onLayout stretches it over the whole
	 * padded area.
	 */
	public final RoundedColorView indicator;
	public final AppIconView icon;
	public final AppTextView title;
	public final AppTextView info;
	public final IconLabelView label;

	public WayView(Context context) {
		super(context);
		indicator = new RoundedColorView(context);
		AppIconView appIconView = new AppIconView(context);
		// Same formula updateIcon uses for the bitmap's target size, so the scaled bitmap matches
		// the size fitted to the icon view here.
		float min = Math.min(
			ViewDataUtils.measureTextHeight(context, android.R.style.TextAppearance_Material_Widget_Toolbar_Title),
			AppUtilsKt.dpToPxFloat(context, 28.0F) * 2
		);
		AppUtils.fitSizeToView(appIconView, new SizeF(min, min));
		icon = appIconView;
		AppTextView title2 = ConstraintUtils.createWithGravity(context, null, 176);
		title2.setEllipsize(TextUtils.TruncateAt.END);
		title2.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
		// The title and info colors use DialogAction.DO whatever the enabled state; only the icon
		// switches color in updateIcon.
		title2.setTextColor(StatusUiUtils.getStatusTextColor(context, DialogAction.DO));
		title = title2;
		AppTextView info2 = new AppTextView(context, null);
		info2.setGravity(176);
		info2.setEllipsize(TextUtils.TruncateAt.END);
		info2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
		info2.setTextColor(StatusUiUtils.getStatusTextColor(context, DialogAction.DO));
		info = info2;
		label = new IconLabelView(context);
		this.addView(indicator);
		this.addView(icon);
		this.addView(title);
		this.addView(info);
		this.addView(label);

		// Stays GONE until setWay gets a non-null way; onMeasure and onLayout leave out the icon's
		// width and height while it is not VISIBLE.
		icon.setVisibility(View.GONE);
	}

	/**
	 * Picks the color key from the enabled state, then looks up a bitmap keyed by "auth" + way +
	 * colorKey. On a miss it loads the way's asset, masks it with the status color, scales it to a
	 * square target and stores it. A null way clears the image.
	 */
	public final void updateIcon() {
		DialogAction colorKey;
		if (this.isEnabled()) {
			colorKey = DialogAction.DO;
		} else {
			colorKey = DialogAction.NONE;
		}
		IdentityType val$way = this.way;
		Bitmap cached2;
		if (val$way != null) {
			Context context = this.getContext();
			Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
			// tinted icons are cached per way and enabled state
			final String string2 = "auth" + val$way + colorKey;
			// The Context must implement PreviewStore, or this cast throws ClassCastException;
			// onMeasure and onLayout rely on the same cast.
			PreviewStore store = (PreviewStore) context;
			cached2 = store.load(string2);
			if (cached2 == null) {
				AssetManager assets = context.getAssets();
				Intrinsics.checkNotNullExpressionValue(assets, "getAssets(...)");
				// Ordinal 0 maps to AuthAgent.png, 1 to AuthEbs.png and 2 to AuthPassport.png. Any
				// other ordinal throws o_2, so a new IdentityType constant needs its own branch
				// here.
				int ordinal = val$way.ordinal();
				String assetName;
				if (ordinal != 0) {
					if (ordinal != 1) {
						if (ordinal != 2) {
							throw new o_2();
						}
						assetName = "AuthPassport.png";
					} else {
						assetName = "AuthEbs.png";
					}
				} else {
					assetName = "AuthAgent.png";
				}
				Bitmap bitmap4 = app.util4.AppUtilsKt.maskBitmapWithColor(
					AppUtils3.loadAssetBitmap(
						assets,
						assetName
					),
					StatusUiUtils.getStatusTextColor(
						context,
						colorKey
					),
					context.getResources().getDisplayMetrics()
				);
				float target = Math.min(
					ViewDataUtils.measureTextHeight(context, android.R.style.TextAppearance_Material_Widget_Toolbar_Title),
					AppUtilsKt.dpToPxFloat(context, 28.0F) * 2
				);
				cached2 = ClientUtils.scaleBitmap(
					context,
					bitmap4,
					new SizeF(
						target,
						target
					),
					new FillScale(
						false
					)
				);
				// Stored under the key built above, so the next call with the same way and enabled
				// state skips decoding, masking and scaling.
				store.store(cached2, string2);
			}
		}
		else {
			cached2 = null;
		}
		// Runs on both cache hits and misses. With a null way this clears the bitmap; setWay has
		// already hidden the icon in that case.
		this.icon.setImageBitmap(cached2);
	}

	/**
	 * Returns null only when the text view reports null text; an empty text gives an empty string.
	 */
	public final String getInfo() {
		CharSequence textNullable = this.info.getText();
		if (textNullable != null) {
			return textNullable.toString();
		}
		return null;
	}

	public final String getLabel() {
		return this.label.getLabel();
	}

	public final String getTitle() {
		CharSequence textNullable = this.title.getText();
		if (textNullable != null) {
			return textNullable.toString();
		}
		return null;
	}

	public final IdentityType getWay() {
		return this.way;
	}

	/**
	 * Lays out in dp. The view size and each padding are converted from px, and the working rect
	 * is shrunk step by step as each child takes its space.
	 */
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Context context = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
		float width = AppUtilsKt.pxToDpInt(context, this.getWidth());
		Context context1 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
		float height = AppUtilsKt.pxToDpInt(context1, this.getHeight());
		DPRect dpRect4 = new DPRect(width, height);
		Context context2 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
		float paddingLeft = AppUtilsKt.pxToDpInt(context2, this.getPaddingLeft());
		Context context3 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
		float paddingTop = AppUtilsKt.pxToDpInt(context3, this.getPaddingTop());
		Context context4 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
		float paddingRight = AppUtilsKt.pxToDpInt(context4, this.getPaddingRight());
		Context context5 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
		float paddingBottom = AppUtilsKt.pxToDpInt(context5, this.getPaddingBottom());
		// Insets the rect by the padding; the indicator fills exactly this padded rect.
		dpRect4.originX += paddingLeft;
		dpRect4.originY += paddingTop;
		dpRect4.sizeWidth -= paddingLeft + paddingRight;
		dpRect4.sizeHeight -= paddingTop + paddingBottom;
		DataUtils2.layoutInRect(this.indicator, dpRect4);

		Context context6 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
		DPSize outerSpacing;
		// Ordinal 0 gives outer spacing 16x14 and inner spacing 12x8; ordinal 1 gives 22x20 and
		// 16x12; any other ordinal throws. onMeasure repeats these values and must match.
		switch (((PreviewStore) context6).getButtonSize().ordinal()) {
			default: {
				throw new o_2();
			}
			case 0: {
				outerSpacing = new DPSize(16.0F, 14.0F);
				break;
			}
			case 1: {
				outerSpacing = new DPSize(22.0F, 20.0F);
				break;
			}
		}

		Context context7 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
		DPSize innerSpacing;
		switch (((PreviewStore) context7).getButtonSize().ordinal()) {
			default: {
				throw new o_2();
			}
			case 0: {
				innerSpacing = new DPSize(12.0F, 8.0F);
				break;
			}
			case 1: {
				innerSpacing = new DPSize(16.0F, 12.0F);
				break;
			}
		}
		// Applies the outer spacing to the content rect; the label reservation below subtracts the
		// same outerSpacing.height.
		ViewUtils.shiftBySize(dpRect4, outerSpacing);

		// the label sits in the bottom right corner
		View view = this.label;
		Context context8 = view.getContext();
		Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
		float labelWidth = AppUtilsKt.pxToDpInt(context8, view.getMeasuredWidth());
		Context context9 = view.getContext();
		Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
		float labelHeight = AppUtilsKt.pxToDpInt(context9, view.getMeasuredHeight());
		DPRect next17 = ViewUtils.withSize(
			dpRect4,
			new DPSize(labelWidth, labelHeight)
		);
		// Pushes the label to the right edge. For example, with a starting originX of 16, a rect
		// width of 300 and a label width of 80, originX becomes 300 - 80 + 16 = 236, so the label
		// ends at 316. originY gets the same treatment for the bottom edge.
		float x6 = next17.originX;
		next17.originX = dpRect4.sizeWidth - next17.sizeWidth + x6;
		float y = next17.originY;
		next17.originY = dpRect4.sizeHeight - next17.sizeHeight + y;
		DataUtils2.layoutInRect(view, next17);

		// Reserves the label's height plus the outer vertical spacing at the bottom, so the rows
		// above are placed in the remaining height.
		dpRect4.sizeHeight -= next17.sizeHeight + outerSpacing.height;
		AppIconView icon = this.icon;
		Context context10 = icon.getContext();
		float iconWidth = StringUtils.measuredWidthInDp(
			context10,
			"getContext(...)",
			icon,
			context10
		);
		Context context11 = icon.getContext();
		float iconHeight = StringUtils.measuredHeightInDp(
			context11,
			"getContext(...)",
			icon,
			context11
		);
		DPRect next3 = ViewUtils.withSize(
			dpRect4,
			new DPSize(iconWidth, iconHeight)
		);
		// The icon takes the top-left of the content rect at its measured size; it is laid out
		// even when it is GONE.
		DataUtils2.layoutInRect(icon, next3);

		AppTextView title = this.title;
		Context context12 = title.getContext();
		float titleWidth = ConstraintUtils.measuredWidthInDp(context12, "getContext(...)", title, context12);
		Context context13 = title.getContext();
		float titleHeight = ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", title, context13);
		DPRect next14 = ViewUtils.withSize(
			dpRect4,
			new DPSize(titleWidth, titleHeight)
		);

		// next to a visible icon the title is centered on it, but never above its top
		if (icon.getVisibility() == View.VISIBLE) {
			// Beside a visible icon, the title moves right by the icon width plus the inner
			// horizontal spacing.
			float originX = next14.originX;
			next14.originX = next3.sizeWidth + innerSpacing.width + originX;
			float originY = next14.originY;
			// Centers the title on the icon. With a top of 14, an icon height of 40 and a title
			// height of 24, originY = 14 + 8 = 22. A title of height 50 gives 14 - 5 = 9, which is
			// clamped back to the icon top, 14.
			float centeredY = next14.originY = (next3.sizeHeight - next14.sizeHeight) / 2 + originY;
			float iconTop = next3.originY;
			if (centeredY < iconTop) {
				next14.originY = iconTop;
			}
		}
		DataUtils2.layoutInRect(title, next14);
		// The first row is as tall as the taller of the title and a visible icon.
		float rowHeight = next14.sizeHeight;

		if (icon.getVisibility() == View.VISIBLE) {
			float iconRowHeight = next3.sizeHeight;
			if (rowHeight < iconRowHeight)
				rowHeight = iconRowHeight;
		}

		float originY = dpRect4.originY;
		// The info line starts below the first row plus the inner vertical spacing. For example, a
		// 24 title next to a 40 icon with an inner spacing of 8 shifts it by 48.
		float shift = rowHeight + innerSpacing.height;
		dpRect4.originY = originY + shift;
		dpRect4.sizeHeight -= shift;
		AppTextView info = this.info;
		Context context14 = info.getContext();
		float infoWidth = ConstraintUtils.measuredWidthInDp(context14, "getContext(...)", info, context14);
		Context context15 = info.getContext();
		float infoHeight = ConstraintUtils.measuredHeightInDp(context15, "getContext(...)", info, context15);
		DataUtils2.layoutInRect(info, ViewUtils.withSize(dpRect4, new DPSize(infoWidth, infoHeight)));
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available space minus padding, floored at 0 so that padding larger than the spec cannot
		// give negative limits.
		int k = View.MeasureSpec.getSize(widthMeasureSpec);
		int i = View.MeasureSpec.getSize(heightMeasureSpec);
		int paddingLeft = this.getPaddingLeft();
		int j = Integer.max(k - (this.getPaddingRight() + paddingLeft), 0);
		int paddingTop = this.getPaddingTop();
		int m = Integer.max(i - (this.getPaddingBottom() + paddingTop), 0);
		Context context4 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");

		DPSize outerSpacing;
		switch (((PreviewStore) context4).getButtonSize().ordinal()) {
			default: {
				throw new o_2();
			}
			case 0: {
				outerSpacing = new DPSize(16.0F, 14.0F);
				break;
			}
			case 1: {
				outerSpacing = new DPSize(22.0F, 20.0F);
				break;
			}
		}

		// Converts the dp spacing to pixel Sizes, because measurement works in px while layout
		// works in dp.
		Size size3 = AppUtilsKt.dpSizeToSize(context4, outerSpacing);
		Context context3 = this.getContext();
		Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");

		DPSize innerSpacing;
		switch (((PreviewStore) context3).getButtonSize().ordinal()) {
			default: {
				throw new o_2();
			}
			case 0: {
				innerSpacing = new DPSize(12.0F, 8.0F);
				break;
			}
			case 1: {
				innerSpacing = new DPSize(16.0F, 12.0F);
				break;
			}
		}

		Size size4 = AppUtilsKt.dpSizeToSize(context3, innerSpacing);
		int remainingWidth = ConstraintUtils.remainingWidth(size3, size3.getWidth(), j);
		int remainingHeight = ConstraintUtils.remainingHeight(size3, size3.getHeight(), m);
		int labelWidthSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
		int labelHeightSpec = ViewHelpers.makeAtMostSpec(remainingHeight);
		View label = this.label;
		// The label is measured first; its height, via remainingHeight, lowers the height limit
		// passed on to the title and info.
		label.measure(labelWidthSpec, labelHeightSpec);
		int titleHeightLimit = ConstraintUtils.remainingHeight(size3, label.getMeasuredHeight(), remainingHeight);
		View icon = this.icon;
		// With a visible icon, the title's width limit is reduced by the icon's current measured
		// width plus the inner spacing; this method does not itself measure the icon.
		int makeAtMostSpec = ViewHelpers.makeAtMostSpec(icon.getVisibility() == View.VISIBLE ? ConstraintUtils.remainingWidth(size4, icon.getMeasuredWidth(), remainingWidth) : remainingWidth);
		int size = ViewHelpers.makeAtMostSpec(titleHeightLimit);
		View title = this.title;
		title.measure(makeAtMostSpec, size);
		int measuredWidth2 = title.getMeasuredWidth();
		int measuredHeight = title.getMeasuredHeight();
		if (icon.getVisibility() == View.VISIBLE) {
			measuredWidth2 = ConstraintUtils.sumWidth(size4, icon.getMeasuredWidth(), measuredWidth2);
			if (measuredHeight < icon.getMeasuredHeight()) {
				measuredHeight = icon.getMeasuredHeight();
			}
		}
		// The info gets the title's height limit minus the first row's height and the inner
		// spacing, and the full remaining width.
		int infoHeightLimit = ConstraintUtils.remainingHeight(size4, measuredHeight, titleHeightLimit);
		int infoWidthSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
		int infoHeightSpec = ViewHelpers.makeAtMostSpec(infoHeightLimit);
		View info = this.info;
		info.measure(infoWidthSpec, infoHeightSpec);
		// Content width is the widest of the first row (icon + spacing + title), the info and the
		// label. Content height adds the label, the outer and inner vertical spacing, the info and
		// the first row.
		int contentWidth = Integer.max(measuredWidth2, info.getMeasuredWidth());
		int rowsHeight = size4.getHeight() + measuredHeight;
		int textHeight = info.getMeasuredHeight() + rowsHeight;
		if (contentWidth < label.getMeasuredWidth()) {
			contentWidth = label.getMeasuredWidth();
		}
		int contentHeight = label.getMeasuredHeight() + size3.getHeight() + textHeight;
		int resolveSize = ConstraintUtils.sumWidth(size3, size3.getWidth(), contentWidth);
		int resolveSize2 = ConstraintUtils.sumHeight(size3, size3.getHeight(), contentHeight);
		// Adds outer spacing and padding back, then lets resolveSize reconcile the total with the
		// parent's spec.
		int measuredWidth = ViewHelpers.resolveSize(resolveSize + this.getPaddingLeft() + this.getPaddingRight(), widthMeasureSpec);
		int n3 = this.getPaddingTop();
		int n4 = this.getPaddingBottom();
		this.setMeasuredDimension(measuredWidth, ViewHelpers.resolveSize(resolveSize2 + n3 + n4, heightMeasureSpec));
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Read before super.setEnabled, because isEnabled returns the new value afterwards; the
		// icon is reloaded only on a real change.
		final boolean changed = enabled != this.isEnabled();
		super.setEnabled(enabled);
		this.indicator.setEnabled(enabled);
		if (changed) {
			this.updateIcon();
		}
	}

	public final void setInfo(String value) {
		this.info.setText(value);
	}

	public final void setLabel(String value) {
		this.label.setLabel(value);
	}

	public final void setTitle(String value) {
		this.title.setText(value);
	}

	public final void setWay(IdentityType identityType) {
		// Returns early for the same way, which skips a visibility change and a cache lookup.
		if (identityType == this.way) {
			return;
		}
		this.way = identityType;
		// Visibility is set before updateIcon, so a null way both hides the icon and clears its
		// bitmap.
		this.icon.setVisibility(identityType != null ? View.VISIBLE : View.GONE);
		this.updateIcon();
	}

	/**
	 * Returning false shows pressed state on children at once instead of after the tap delay
	 * Android applies inside scrolling containers.
	 */
	@Override
	public final boolean shouldDelayChildPressedState() {
		return false;
	}
}
