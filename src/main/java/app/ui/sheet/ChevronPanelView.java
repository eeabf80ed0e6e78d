package app.ui.sheet;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.events.Orientation;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ButtonSizeProvider;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;
import app.selection.SyncRole;
import app.sheet.ClipOutlineProvider;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.LineView;

public final class ChevronPanelView extends ViewGroup {

  // Small chevron line laid out above the content
  public final LineView chevron;

  // Container holding the actual content of the panel
  public final FrameLayout contentLayout;

  /**
   * Creates and initializes a ChevronPanelView.
   *
   * @param ctx The SceneContextWrapper the panel and its children are created with.
   */
  public ChevronPanelView(SceneContextWrapper ctx) {
    super(ctx);
    // Create and assign the content layout where child views will be added
    contentLayout = new FrameLayout(ctx);

    // Create the chevron line view and configure its appearance and layout
    LineView chevronView = new LineView(ctx);
    float chevronLength;
    // Button size ordinal 0 gives 46 and ordinal 1 gives 54, doubled to a length of 92 or 108. Any
    // other ordinal throws NoWhenBranchException.
    int lengthSizeOrdinal = ((ButtonSizeProvider) chevronView.getContext()).getButtonSize().ordinal();
    if (lengthSizeOrdinal == 0) {
      chevronLength = 46.0f;
    } else if (lengthSizeOrdinal == 1) {
      chevronLength = 54.0f;
    } else {
      throw new NoWhenBranchException();
    }
    chevronView.setLength(2 * chevronLength); // Set the size of the line based on button size
    float heightBase = 46.0f;
    // Same 46/54 mapping as the length. The pixel value is halved with integer division, so a
    // conversion giving 93 px yields a minimum height of 46 px.
    int heightSizeOrdinal = ctx.getButtonSize().ordinal();
    if (heightSizeOrdinal != 0) {
      if (heightSizeOrdinal != 1) {
        throw new NoWhenBranchException();
      }
      heightBase = 54.0f;
    }
    int density = AppUtilsKt.dpToPx(ctx, heightBase);
    chevronView.setMinimumHeight(density / 2);
    chevronView.setThickness(6.0f); // Set line thickness
    chevronView.setOrientation(Orientation.HORIZONTAL); // Set orientation
    int accentColor = StatusUiUtils.getBackgroundColor(ctx, ItemRole.SELECTED); // Color for the selected role
    chevronView.setColor(accentColor);
    chevron = chevronView;

    // Set the background color of the panel
    int darkColor = StatusUiUtils.getBackgroundColor(ctx, ItemRole.DEFAULT); // Color for the default role
    setBackgroundColor(darkColor);
    addView(chevron);
    addView(contentLayout);
    setOutlineProvider(new ClipOutlineProvider(1, ctx));
    setElevation(AppUtilsKt.dpToPxFloat(ctx, 4.0f));
    // setOutlineAmbientShadowColor exists only from API 28, so older versions keep the default
    // shadow color.
    if (Build.VERSION.SDK_INT >= 28) {
      int highlightColor = StatusUiUtils.getSectionColor(ctx, SyncRole.MASTER);
      setOutlineAmbientShadowColor(highlightColor);
    }
    // Children are clipped to the shape from ClipOutlineProvider.
    setClipToOutline(true); // Clip to the outline
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

    // Measure the chevron with full width and at most the available height
    int chevronWidthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
    // The chevron is measured first so its height can be taken out of the content's height budget.
    // It gets the full width, ignoring padding.
    int chevronHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST);
    chevron.measure(chevronWidthSpec, chevronHeightSpec);

    int availableHeight = heightSize;
    // A GONE chevron is still measured but takes no height.
    if (chevron.getVisibility() != GONE) {
      availableHeight -= chevron.getMeasuredHeight();
    }

    // Adjust available space for content by subtracting padding
    int contentAvailableWidth = widthSize - (getPaddingLeft() + getPaddingRight());
    int contentAvailableHeight = availableHeight - (getPaddingTop() + getPaddingBottom());

    // Content width is exact: the panel width minus horizontal padding. Height is only an upper
    // bound.
    int contentWidthSpec = View.MeasureSpec.makeMeasureSpec(contentAvailableWidth, View.MeasureSpec.EXACTLY);
    int contentHeightSpec = View.MeasureSpec.makeMeasureSpec(contentAvailableHeight, View.MeasureSpec.AT_MOST);

    contentLayout.measure(contentWidthSpec, contentHeightSpec);

    int measuredWidth = contentLayout.getMeasuredWidth();
    int measuredHeight = contentLayout.getMeasuredHeight();

    int totalWidth = getPaddingLeft() + getPaddingRight() + measuredWidth;
    int totalHeight = getPaddingTop() + getPaddingBottom() + measuredHeight;

    if (chevron.getVisibility() != GONE) {
      totalHeight += chevron.getMeasuredHeight();
    }

    // Example: padding 8 top and 8 bottom, content 200 and chevron 23 give a desired height of 239
    // before resolving against the spec.
    int resolvedWidth = ViewHelpers.resolveSize(totalWidth, widthMeasureSpec);
    int resolvedHeight = ViewHelpers.resolveSize(totalHeight, heightMeasureSpec);
    setMeasuredDimension(resolvedWidth, resolvedHeight);
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Full panel size in dp
    float panelWidth = AppUtilsKt.pxToDpInt(getContext(), getWidth());
    float panelHeight = AppUtilsKt.pxToDpInt(getContext(), getHeight());
    DPRect panelRect = new DPRect(panelWidth, panelHeight); // Initial panel dimensions

    // Layout chevron indicator at the top of the panel
    float chevronWidth = AppUtilsKt.pxToDpInt(chevron.getContext(), chevron.getMeasuredWidth());
    float chevronHeight = AppUtilsKt.pxToDpInt(chevron.getContext(), chevron.getMeasuredHeight());
    // Layout is computed in dp from the measured pixel sizes.
    DPRect chevronRect = ViewUtils.withSize(panelRect, new DPSize(chevronWidth, chevronHeight));

    // Adjust horizontal position to center chevron
    float originX = chevronRect.originX;
    // Adds half the spare width to the starting x. A 360-wide panel and a 92-wide chevron give an
    // offset of 134.
    chevronRect.originX = (panelRect.sizeWidth - chevronRect.sizeWidth) / 2 + originX;

    // Apply calculated layout for chevron
    DataUtils2.layoutInRect(chevron, chevronRect);

    // Move the content area below the chevron if it is visible
    if (chevron.getVisibility() != GONE) {
      // The chevron is laid out even when GONE, but only a visible one pushes the content down.
      panelRect.sizeHeight -= chevronRect.sizeHeight;
      panelRect.originY += chevronRect.sizeHeight;
    }

    // Inset content by padding
    float paddingLeft = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
    float paddingTop = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
    float paddingRight = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
    float paddingBottom = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());

    panelRect.originX += paddingLeft;
    panelRect.originY += paddingTop;
    panelRect.sizeWidth -= paddingLeft + paddingRight;
    panelRect.sizeHeight -= paddingTop + paddingBottom;

    // Center content layout in available space
    float contentWidth = AppUtilsKt.pxToDpInt(contentLayout.getContext(), contentLayout.getMeasuredWidth());
    float contentHeight = AppUtilsKt.pxToDpInt(contentLayout.getContext(), contentLayout.getMeasuredHeight());
    DPRect contentRect = ViewUtils.withSize(panelRect, new DPSize(contentWidth, contentHeight));

    contentRect.originX = ConstraintUtils.scaleValue(panelRect.sizeWidth, contentRect.sizeWidth, 2, contentRect.originX);
    contentRect.originY = ConstraintUtils.scaleValue(panelRect.sizeHeight, contentRect.sizeHeight, 2, contentRect.originY);

    // Apply centered layout to content
    DataUtils2.layoutInRect(contentLayout, contentRect);
  }

  @Override
  public final boolean shouldDelayChildPressedState() {
    // False lets children show pressed state immediately; this view does no scrolling of its own.
    return false;
  }

  /**
   * Uses GONE, not INVISIBLE, so measure and layout give the chevron's height to the content.
   */
  public final void setCaptureChevronHidden(boolean hidden) {
    int newVisibility;
    if (hidden) {
      newVisibility = GONE;
    } else {
      newVisibility = VISIBLE;
    }
    chevron.setVisibility(newVisibility);
  }

  public final FrameLayout getContentLayout() {
    return contentLayout;
  }
}
