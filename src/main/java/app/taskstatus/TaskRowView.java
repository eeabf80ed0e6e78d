/*
 * Builds a list row showing a status icon on the left and, to its right, a two-line title, an
 * optional contractor line and a single-line info line. The setters store text or state in the
 * child views, and changes to status or active state rebuild the icon through a bitmap cache kept
 * by the hosting PreviewStore context. onMeasure works in pixels and sizes the title, then info,
 * then contractor, each from the height the earlier ones left. onLayout works in dp and pins info
 * to the bottom, puts the contractor above the title, centres the title in the rest and aligns the
 * icon to the title's centre. Margins and gaps scale with the context's button size, NORMAL or
 * WIDE.
 */
package app.taskstatus;

import app.anim.ConstraintUtils;

import app.data.FillScale;

import app.common.util.AppUtils;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.cache.MainItemKind;

import widget.AppTextView;
import widget.AppIconView;

import app.util5.AppUtilsKt;

import app.util5.AppUtils3;
import app.util5.ImageUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;


import app.callback.NoWhenBranchException;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

public final class TaskRowView extends ViewGroup {
	/**
	 * Selects bold text and the tinted icon variant; assigning it directly skips the refresh that
	 * setActive does.
	 */
	public boolean active;
	public final AppIconView icon;
	public final AppTextView contractor;
	public final AppTextView info;
	/**
	 * Null shows no icon; assigning this field directly leaves the icon stale until updateIcon is
	 * called.
	 */
	public MainItemKind status;
	public final AppTextView title;

	public TaskRowView(final Context context) {
		super(context);
		float sizeDp;
		final AppIconView icon = new AppIconView(context);
		{
			// The context must implement PreviewStore, or this cast throws. The icon gets half the
			// button size: NORMAL 46dp gives 23dp, which is 46px at density 2.
			switch (((PreviewStore)context).getButtonSize()) {
				case NORMAL -> sizeDp = 46;
				case WIDE -> sizeDp = 54;
				default -> throw new NoWhenBranchException();
			}
			final float sizePx = (AppUtilsKt.dpToPxFloat(context, sizeDp) / 2);
			AppUtils.fitSizeToView(icon, new SizeF(sizePx, sizePx));
		}
		addView(this.icon = icon);

		final AppTextView contractor = new AppTextView(context, null);
		contractor.setEllipsize(TextUtils.TruncateAt.END);
		contractor.setGravity(Gravity.START | Gravity.TOP);
		contractor.setSingleLine(true);
		contractor.setTextAppearance(android.R.style.TextAppearance_Material_Small);
		contractor.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
		addView(this.contractor = contractor);

		final AppTextView title = new AppTextView(context, null);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setGravity(Gravity.START | Gravity.TOP);
		title.setLines(2);
		title.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
		title.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
		addView(this.title = title);

		final AppTextView info = new AppTextView(context, null);
		info.setEllipsize(TextUtils.TruncateAt.END);
		info.setGravity(Gravity.START | Gravity.TOP);
		info.setSingleLine(true);
		info.setTextAppearance(android.R.style.TextAppearance_Material_Small);
		info.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
		addView(this.info = info);

		// contractor stays hidden until one is set; apply active state
		this.contractor.setVisibility(View.GONE);
		// active is still false here, so this always applies NORMAL; it only mirrors the style
		// setActive applies later.
		final int textStyle =
			this.active
			? Typeface.BOLD
			: Typeface.NORMAL;
		this.title.setTypeface(null, textStyle);
		this.contractor.setTypeface(null, textStyle);
	}

	/**
	 * Rebuilds the icon bitmap from status and active state, reading the PreviewStore cache first
	 * so each variant is decoded, tinted and scaled only once per store.
	 */
	public void updateIcon() {
		Bitmap iconBitmap;
		final MainItemKind status;
		if ((status = this.status) != null) {
			final var context = getContext();
			final var previewStore = (PreviewStore)context;
			// The key combines status and active because both the asset and the tint colour depend
			// on them, e.g. READY while active gives "taskstatusREADYactive".
			final var cacheKey =
				"taskstatus"
				+ status
				+ (this.active ? "active" : "");
			iconBitmap = previewStore.load(cacheKey);
			if (iconBitmap == null) {
				final var assets = context.getAssets();
				final String assetName;
				switch (status) {
					case WAIT -> assetName = "TaskStatusWait.png";
					case FAILURE -> assetName = "TaskStatusFailure.png";
					case READY -> assetName = "TaskStatusReady.png";
					case PROGRESS -> assetName = "TaskStatusProgress.png";
					default -> throw new NoWhenBranchException();
				}
				// The asset is masked with the status colour for DO when active and NONE
				// otherwise, so active and inactive icons differ only in colour.
				iconBitmap =
					app.util4.AppUtilsKt.maskBitmapWithColor(
						AppUtils3.loadAssetBitmap(assets, assetName),
						StatusUiUtils.getStatusColor(context, TaskRowView.this.active ? DialogAction.DO : DialogAction.NONE),
						context.getResources().getDisplayMetrics()
					);
				final float sizeDp;
				{
					switch (((PreviewStore)context).getButtonSize()) {
						case NORMAL -> sizeDp = 46;
						case WIDE -> sizeDp = 54;
						default -> throw new NoWhenBranchException();
					}
				}
				// Same half-button size the constructor gives the icon view, so the cached bitmap
				// already fits it: WIDE 54dp gives 27dp.
				final float sizePx = (AppUtilsKt.dpToPxFloat(context, sizeDp) / 2);
				// The scaled bitmap is what gets stored, so later cache hits skip both tinting and
				// scaling.
				previewStore.store(
					iconBitmap =
						ImageUtils.scaleBitmap(
							iconBitmap,
							new SizeF(sizePx, sizePx),
							new FillScale(false),
							context.getResources().getDisplayMetrics()
						),
					cacheKey
				);
			}
		} else iconBitmap = null;
		this.icon.setImageBitmap(iconBitmap);
	}

	/**
	 * Returns null whenever the contractor line is hidden, even if old text is still set on it.
	 */
	public String getContractor() {
		CharSequence contractorText;
		return
			(this.contractor.getVisibility() == View.VISIBLE && (contractorText = this.contractor.getText()) != null)
			? contractorText.toString()
			: null;
	}

	public String getInfo() {
		CharSequence infoText;
		return
			((infoText = this.info.getText()) != null)
			? infoText.toString()
			: null;
	}

	/**
	 * Start inset = left padding + margin + icon width + margin. With NORMAL, a 23dp icon and no
	 * padding, that is 16 + 23 + 16 = 55dp. It reads the icon's measured width, so it only holds
	 * after a measure pass.
	 */
	public DPInsets getPreferredSeparatorInsets() {
		final var context = getContext();

		// inset by padding, icon and the margins on both sides of the icon
		final var iconSize =
			AppUtilsKt.dpSizeToSize(
				context,
				((DPSize)switch (((PreviewStore)context).getButtonSize()) {
					case NORMAL -> new DPSize(16, 14);
					case WIDE -> new DPSize(22, 20);
					default -> throw new NoWhenBranchException();
				})
			);
		// The icon margin is the width of the button-size margin pair, 16dp for NORMAL and 22dp
		// for WIDE, and it is counted on both sides of the icon.
		final var start =
			getPaddingLeft()
			+ iconSize.getWidth()
			+ this.icon.getMeasuredWidth()
			+ iconSize.getWidth();

		// start is in pixels and is converted back to dp; with WIDE, an icon measured at 27dp
		// gives 22 + 27 + 22 = 71dp.
		final var result =
			new DPInsets(
				AppUtilsKt.pxToDpInt(getContext(), start),
				0,
				0,
				0
			);

		return result;
	}

	public MainItemKind getStatus() {
		return this.status;
	}

	public String getTitle() {
		CharSequence titleText;
		return
			((titleText = this.title.getText()) != null)
			? titleText.toString()
			: null;
	}

	@Override
	public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		final var context = getContext();
		// Layout is computed in whole dp from the view's own size and then placed through
		// ViewUtils, unlike onMeasure, which works in pixels.
		final var bounds =
			new DPRect(
				AppUtilsKt.pxToDpInt(context, getWidth()),
				AppUtilsKt.pxToDpInt(context, getHeight())
			);

		// apply padding
		final var paddingLeft = AppUtilsKt.pxToDpInt(context, getPaddingLeft());
		final var paddingTop = AppUtilsKt.pxToDpInt(context, getPaddingTop());
		final var paddingRight = AppUtilsKt.pxToDpInt(context, getPaddingRight());
		final var paddingBottom = AppUtilsKt.pxToDpInt(context, getPaddingBottom());
		bounds.originX += paddingLeft;
		bounds.originY += paddingTop;
		bounds.sizeWidth -= paddingLeft + paddingRight;
		bounds.sizeHeight -= paddingTop + paddingBottom;

		// determine sizes
		final var iconSize =
			((DPSize)switch (((PreviewStore)context).getButtonSize()) {
				case NORMAL -> new DPSize(16, 14);
				case WIDE -> new DPSize(22, 20);
				default -> throw new NoWhenBranchException();
			});
		final var iconGapSize =
			((DPSize)switch (((PreviewStore)context).getButtonSize()) {
				case NORMAL -> new DPSize(4, 2);
				case WIDE -> new DPSize(8, 3);
				default -> throw new NoWhenBranchException();
			});

		// layout icon
		ViewUtils.shiftBySize(bounds, iconSize);
		final var iconContext = this.icon.getContext();
		// Only the icon's size is fixed here; its vertical position is set at the end, once the
		// title frame is known.
		final var iconFrame =
			ViewUtils.withSize(
				bounds,
				new DPSize(
					ConstraintUtils.measuredWidthDp(iconContext, "getContext(...)", this.icon, iconContext),
					ConstraintUtils.measuredHeightDp(iconContext, "getContext(...)", this.icon, iconContext)
				)
			);
		// Everything after the icon starts one icon width plus one margin to its right.
		final var iconOffset = iconFrame.sizeWidth + iconSize.width;
		bounds.originX += iconOffset;
		bounds.sizeWidth -= iconOffset;

		// layout info
		final var infoContext = this.info.getContext();
		final var infoFrame =
			ViewUtils.withSize(
				bounds,
				new DPSize(
					ConstraintUtils.measuredWidthDp(infoContext, "getContext(...)", this.info, infoContext),
					ConstraintUtils.measuredHeightDp(infoContext, "getContext(...)", this.info, infoContext)
				)
			);
		// Moves info to the bottom of the remaining bounds: with 60dp left and a 16dp line, it
		// starts 44dp down.
		infoFrame.originY += (bounds.sizeHeight - infoFrame.sizeHeight);
		ViewUtils.layoutInFrame(this.info, infoFrame);
		// Takes the info height and one gap off the bottom, so the contractor and title cannot
		// overlap it.
		bounds.sizeHeight -= (infoFrame.sizeHeight + iconGapSize.height);

		// layout optional contractor
		final var contractorContext = this.contractor.getContext();
		final var contractorFrame =
			ViewUtils.withSize(
				bounds,
				new DPSize(
					ConstraintUtils.measuredWidthDp(contractorContext, "getContext(...)", this.contractor, contractorContext),
					ConstraintUtils.measuredHeightDp(contractorContext, "getContext(...)", this.contractor, contractorContext)
				)
			);
		// The contractor is placed even when hidden, but it only uses vertical space when VISIBLE,
		// so hiding it gives the title the whole area.
		ViewUtils.layoutInFrame(this.contractor, contractorFrame);
		if (this.contractor.getVisibility() == View.VISIBLE) {
			final var contractorOffset = contractorFrame.sizeHeight + iconGapSize.height;
			bounds.originY += contractorOffset;
			bounds.sizeHeight -= contractorOffset;
		}

		// layout title
		final var titleContext = this.title.getContext();
		final var titleFrame =
			ViewUtils.withSize(
				bounds,
				new DPSize(
					ConstraintUtils.measuredWidthDp(titleContext, "getContext(...)", this.title, titleContext),
					ConstraintUtils.measuredHeightDp(titleContext, "getContext(...)", this.title, titleContext)
				)
			);
		// Centres the title in the space between the contractor, or the top, and the info line:
		// 40dp left and a 24dp title gives an offset of 8dp.
		titleFrame.originY += (bounds.sizeHeight - titleFrame.sizeHeight) / 2;
		ViewUtils.layoutInFrame(this.title, titleFrame);

		// layout icon, vertically centered on the title
		iconFrame.originY =
			(titleFrame.sizeHeight / 2)
			+ titleFrame.originY
			- (iconFrame.sizeHeight / 2);
		ViewUtils.layoutInFrame(this.icon, iconFrame);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Only the sizes of the specs are used here; their modes come back into play in the
		// resolveSize calls at the end.
		final var availableWidthSpec = View.MeasureSpec.getSize(widthMeasureSpec);
		final var availableHeightSpec = View.MeasureSpec.getSize(heightMeasureSpec);

		// apply padding
		final var widthSpec = availableWidthSpec - (getPaddingLeft() + getPaddingRight());
		final var heightSpec = availableHeightSpec - (getPaddingTop() + getPaddingBottom());

		final var context = getContext();
		final var iconSize =
			AppUtilsKt.dpSizeToSize(
				context,
				((DPSize)switch (((PreviewStore)context).getButtonSize()) {
					case NORMAL -> new DPSize(16, 14);
					case WIDE -> new DPSize(22, 20);
					default -> throw new NoWhenBranchException();
				})
			);
		final var iconGapSize =
			AppUtilsKt.dpSizeToSize(
				context,
				((DPSize)switch (((PreviewStore)context).getButtonSize()) {
					case NORMAL -> new DPSize(4, 2);
					case WIDE -> new DPSize(8, 3);
					default -> throw new NoWhenBranchException();
				})
			);

		// space left for the texts beside the icon
		final var textWidth =
			ConstraintUtils.remainingWidth(
				iconSize,
				iconSize.getWidth() + (this.icon.getMeasuredWidth() + iconSize.getWidth()),
				widthSpec
			);
		final var textHeight =
			ConstraintUtils.remainingHeight(
				iconSize,
				iconSize.getHeight(),
				heightSpec
			);

		// measure title
		this.title.measure(ViewHelpers.makeAtMostSpec(textWidth), ViewHelpers.makeAtMostSpec(textHeight));
		final var heightAfterTitle =
			ConstraintUtils.remainingHeight(iconGapSize, this.title.getMeasuredHeight(), textHeight);

		// measure info
		this.info.measure(ViewHelpers.makeAtMostSpec(textWidth), ViewHelpers.makeAtMostSpec(heightAfterTitle));
		final var heightAfterInfo =
			ConstraintUtils.remainingHeight(iconGapSize, this.info.getMeasuredHeight(), heightAfterTitle);

		// measure optional contractor
		this.contractor.measure(ViewHelpers.makeAtMostSpec(textWidth), ViewHelpers.makeAtMostSpec(heightAfterInfo));

		// The content width is the widest text line, and the contractor counts only when it is
		// visible.
		var contentWidth = Math.max(this.title.getMeasuredWidth(), this.info.getMeasuredWidth());
		var contentHeight =
			this.title.getMeasuredHeight()
			+ iconGapSize.getHeight()
			+ this.info.getMeasuredHeight();
		if (this.contractor.getVisibility() == View.VISIBLE) {
			if (contentWidth < this.contractor.getMeasuredWidth()) {
				contentWidth = this.contractor.getMeasuredWidth();
			}
			// A visible contractor adds its own height and one more gap on top of title, gap and
			// info.
			contentHeight =
				ConstraintUtils.sumHeight(iconGapSize, this.contractor.getMeasuredHeight(), contentHeight);
		}

		// The margin on each side of the icon and the vertical margins are added back around the
		// content before padding.
		final var totalWidth =
			ConstraintUtils.sumWidth(
				iconSize,
				iconSize.getWidth() + (this.icon.getMeasuredWidth() + iconSize.getWidth()),
				contentWidth
			);
		final var totalHeight =
			ConstraintUtils.sumHeight(
				iconSize,
				iconSize.getHeight(),
				contentHeight
			);

		// resolveSize fits the wanted size into the parent's constraints, so an EXACTLY or AT_MOST
		// spec can override the content size.
		setMeasuredDimension(
			ViewHelpers.resolveSize(getPaddingLeft() + totalWidth + getPaddingRight(), widthMeasureSpec),
			ViewHelpers.resolveSize(getPaddingTop() + totalHeight + getPaddingBottom(), heightMeasureSpec)
		);
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	/**
	 * Does nothing if the state is unchanged; otherwise the icon is rebuilt, since its cache key
	 * and tint depend on active, and the title and contractor switch between bold and normal while
	 * info keeps its style.
	 */
	public void setActive(final boolean active) {
		if (active == this.active) return;
		this.active = active;
		updateIcon();
		// apply active state
		final int textStyle =
			this.active
			? Typeface.BOLD
			: Typeface.NORMAL;
		this.title.setTypeface(null, textStyle);
		this.contractor.setTypeface(null, textStyle);
	}

	/**
	 * Null hides the contractor with GONE, which both layout passes treat as taking no space; any
	 * non-null value, even an empty one, shows it.
	 */
	public void setContractor(final String contractor) {
		this.contractor.setVisibility(
			(contractor != null)
			? View.VISIBLE
			: View.GONE
		);
		this.contractor.setText(contractor);
	}

	public void setInfo(final String info) {
		this.info.setText(info);
	}

	public void setStatus(final MainItemKind status) {
		// Enum identity check, so setting the same status again skips the icon rebuild and its
		// cache lookup.
		if (this.status == status) return;
		this.status = status;
		updateIcon();
	}

	public void setTitle(final String title) {
		this.title.setText(title);
	}
}
