/*
 * Builds a card whose header is an OperatorTitleView with the OPERATOR icon. Two small secondary
 * lines, for the operator and a guid, sit below the header, and an optional invitation button is
 * created on demand below them. Layout works bottom-up: the button sits at the bottom, the guid
 * and operator lines stack above it, and the header is centered in whatever height is left.
 * onMeasure spends height in the same order, so the two methods must change together. Padding
 * comes from dimensionsFor, keyed on the button size of the context, which must be a PreviewStore.
 * Empty text lines take no height, and when both are empty the gap under the header is dropped.
 */
package app.roaming;

import app.callback.NoWhenBranchException;

import app.picker.ActionButton;

import app.contextmenu.DispatchingClickListener;

import app.selection.ButtonSize;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.cache.UserRole;

import request.Action;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.anim.ConstraintUtils;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import widget.AppTextView;

public final class RoamingCardView
  extends ViewGroup
{
  /**
   * Null while no invitation button is shown; onMeasure and onLayout skip it in that case.
   */
  public ActionButton invitationButton;
  /**
   * Stored only for callers through getInvitationHandler; setting it does not touch the button.
   */
  public Action invitationHandler;
  public final OperatorTitleView header;
  public final AppTextView operatorText;
  public final AppTextView guidText;
  
  public RoamingCardView(Context context)
  {
    super(context);
    OperatorTitleView titleView = new OperatorTitleView(context);
    titleView.setIcon(UserRole.OPERATOR);
    this.header = titleView;
    TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
    AppTextView operatorView = new AppTextView(context, null);
    operatorView.setEllipsize(ellipsize);
    // Gravity.TOP | Gravity.START
    operatorView.setGravity(Gravity.TOP | Gravity.START);
    operatorView.setSingleLine(false);
    operatorView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
    operatorView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
    this.operatorText = operatorView;
    AppTextView guidView = new AppTextView(context, null);
    guidView.setEllipsize(ellipsize);
    guidView.setGravity(Gravity.TOP | Gravity.START);
    guidView.setSingleLine(false);
    guidView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
    guidView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
    this.guidText = guidView;
    addView(this.header);
    addView(this.operatorText);
    addView(this.guidText);
    // The padding size is computed once, in the constructor, from the context's button size.
    ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, dimensionsFor(((PreviewStore)context).getButtonSize())));
  }
  
  // Horizontal padding from the first size table, vertical padding from the second.
  public static DPSize dimensionsFor(ButtonSize buttonSize)
  {
    DPSize horizontal;
    switch (buttonSize.ordinal())
    {
    default: 
      throw new NoWhenBranchException();
    case 0: 
      horizontal = new DPSize(12.0F, 8.0F);
      break;
    case 1: 
      horizontal = new DPSize(16.0F, 12.0F);
    }
    DPSize vertical;
    switch (buttonSize.ordinal())
    {
    default: 
      throw new NoWhenBranchException();
    case 0: 
      vertical = new DPSize(16.0F, 14.0F);
      break;
    case 1: 
      vertical = new DPSize(22.0F, 20.0F);
    }
    // Ordinal 0 yields (12, 16) and ordinal 1 yields (16, 22), taking the width of each table
    // entry. Any other ordinal throws from either switch.
    return new DPSize(horizontal.width, vertical.width);
  }
  
  public final Action getInvitationHandler()
  {
    return this.invitationHandler;
  }
  
  public final DPInsets getPreferredSeparatorInsets()
  {
    Context context = getContext();
    // The separator is inset by the horizontal padding, 12 or 16 dp, so it starts where the card's
    // content starts.
    float inset = dimensionsFor(((PreviewStore)context).getButtonSize()).width;
    return new DPInsets(inset, 0.0F, 14);
  }
  
  public final String getRoamingGuid()
  {
    CharSequence text = this.guidText.getText();
    String str;
    if (text != null)
    {
      str = text.toString();
    }
    else
    {
      str = null;
    }
    return str;
  }
  
  public final String getRoamingOperator()
  {
    CharSequence text = this.operatorText.getText();
    String str;
    if (text != null)
    {
      str = text.toString();
    }
    else
    {
      str = null;
    }
    return str;
  }
  
  public final String getTitle()
  {
    // The title lives in the header view; the card keeps no copy of it.
    return this.header.getTitle();
  }
  
  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    Context context = getContext();
    float paddingLeft = AppUtilsKt.pxToDpInt(context, getPaddingLeft());
    context = getContext();
    float paddingTop = AppUtilsKt.pxToDpInt(context, getPaddingTop());
    context = getContext();
    float paddingRight = AppUtilsKt.pxToDpInt(context, getPaddingRight());
    context = getContext();
    float paddingBottom = AppUtilsKt.pxToDpInt(context, getPaddingBottom());
    context = getContext();
    float width = AppUtilsKt.pxToDpInt(context, getWidth());
    context = getContext();
    float height = AppUtilsKt.pxToDpInt(context, getHeight());
    // Bounds become the padded content box in dp, which is then used up from the bottom as each
    // child is placed.
    DPRect bounds = new DPRect(width, height);
    bounds.originX += paddingLeft;
    bounds.originY += paddingTop;
    bounds.sizeWidth -= paddingLeft + paddingRight;
    bounds.sizeHeight -= paddingTop + paddingBottom;
    // Children are stacked from the bottom: button, guid, operator, then the centered header.
    ActionButton button = this.invitationButton;
    if (button != null)
    {
      Context buttonContext = button.getContext();
      float buttonWidth = AppUtilsKt.pxToDpInt(buttonContext, button.getMeasuredWidth());
      buttonContext = button.getContext();
      float buttonHeight = AppUtilsKt.pxToDpInt(buttonContext, button.getMeasuredHeight());
      DPRect buttonRect = ViewUtils.withSize(bounds, new DPSize(buttonWidth, buttonHeight));
      // Bottom-aligns the rect inside the remaining bounds by moving its top to the bounds height
      // minus its own height.
      buttonRect.originY = bounds.sizeHeight - buttonRect.sizeHeight + buttonRect.originY;
      DataUtils2.layoutInRect(button, buttonRect);
      // Removes the button plus a gap equal to the bottom padding, so the texts sit one padding
      // above the button. Example: a 150 dp content box with a 36 dp button and 16 dp padding
      // leaves 98 dp.
      bounds.sizeHeight -= buttonRect.sizeHeight + paddingBottom;
    }
    AppTextView guidView = this.guidText;
    Context guidContext = guidView.getContext();
    float guidWidth = ConstraintUtils.measuredWidthInDp(guidContext, "getContext(...)", guidView, guidContext);
    guidContext = guidView.getContext();
    float guidHeight = ConstraintUtils.measuredHeightInDp(guidContext, "getContext(...)", guidView, guidContext);
    DPRect guidRect = ViewUtils.withSize(bounds, new DPSize(guidWidth, guidHeight));
    guidRect.originY = bounds.sizeHeight - guidRect.sizeHeight + guidRect.originY;
    DataUtils2.layoutInRect(guidView, guidRect);
    CharSequence guid = guidView.getText();
    // The guid view is placed even when empty, but it consumes height only when it has text, so an
    // empty line collapses.
    if ((guid != null) && (guid.length() != 0)) {
      bounds.sizeHeight -= guidRect.sizeHeight;
    }
    AppTextView operatorView = this.operatorText;
    Context operatorContext = operatorView.getContext();
    float operatorWidth = ConstraintUtils.measuredWidthInDp(operatorContext, "getContext(...)", operatorView, operatorContext);
    operatorContext = operatorView.getContext();
    float operatorHeight = ConstraintUtils.measuredHeightInDp(operatorContext, "getContext(...)", operatorView, operatorContext);
    DPRect operatorRect = ViewUtils.withSize(bounds, new DPSize(operatorWidth, operatorHeight));
    operatorRect.originY = bounds.sizeHeight - operatorRect.sizeHeight + operatorRect.originY;
    DataUtils2.layoutInRect(operatorView, operatorRect);
    CharSequence operator = operatorView.getText();
    if ((operator != null) && (operator.length() != 0)) {
      bounds.sizeHeight -= operatorRect.sizeHeight;
    }
    guid = guidView.getText();
    // A top-padding gap separates the header from the text lines only when at least one line has
    // text. Continuing the example, 98 dp minus two 16 dp lines and a 16 dp gap leaves 50 dp for
    // the header.
    if ((guid == null) || (guid.length() == 0))
    {
      operator = operatorView.getText();
      if ((operator != null) && (operator.length() != 0)) {
        bounds.sizeHeight -= paddingTop;
      }
    }
    else
    {
      bounds.sizeHeight -= paddingTop;
    }
    OperatorTitleView titleView = this.header;
    Context titleContext = titleView.getContext();
    float titleWidth = AppUtilsKt.pxToDpInt(titleContext, titleView.getMeasuredWidth());
    titleContext = titleView.getContext();
    float titleHeight = AppUtilsKt.pxToDpInt(titleContext, titleView.getMeasuredHeight());
    DPRect titleRect = ViewUtils.withSize(bounds, new DPSize(titleWidth, titleHeight));
    // Centers the header in the remaining height: a 30 dp header in 50 dp starts (50 - 30) / 2 =
    // 10 dp down.
    titleRect.originY = (bounds.sizeHeight - titleRect.sizeHeight) / 2 + titleRect.originY;
    DataUtils2.layoutInRect(titleView, titleRect);
  }
  
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    int paddingLeft = getPaddingLeft();
    int availableWidth = Math.max(widthSize - (getPaddingRight() + paddingLeft), 0);
    int paddingTop = getPaddingTop();
    int availableHeight = Math.max(heightSize - (getPaddingBottom() + paddingTop), 0);
    ActionButton button = this.invitationButton;
    if (button != null)
    {
      // The button is measured first, so its height plus the bottom-padding gap that onLayout also
      // leaves is taken from what the texts may use.
      button.measure(ViewHelpers.makeAtMostSpec(availableWidth), ViewHelpers.makeAtMostSpec(availableHeight));
      int buttonHeight = button.getMeasuredHeight();
      availableHeight -= getPaddingBottom() + buttonHeight;
    }
    int widthSpec = ViewHelpers.makeAtMostSpec(availableWidth);
    int heightSpec = ViewHelpers.makeAtMostSpec(availableHeight);
    AppTextView guidView = this.guidText;
    guidView.measure(widthSpec, heightSpec);
    CharSequence guid = guidView.getText();
    // Each line narrows the height offered to the next only when it has text, matching the
    // collapse in onLayout.
    int operatorAvailableHeight = availableHeight - (guid.length() > 0 ? guidView.getMeasuredHeight() : 0);
    widthSpec = ViewHelpers.makeAtMostSpec(availableWidth);
    heightSpec = ViewHelpers.makeAtMostSpec(operatorAvailableHeight);
    AppTextView operatorView = this.operatorText;
    operatorView.measure(widthSpec, heightSpec);
    CharSequence operator = operatorView.getText();
    int titleAvailableHeight = operatorAvailableHeight - (operator.length() > 0 ? operatorView.getMeasuredHeight() : 0);
    guid = guidView.getText();
    int guidHeight = guid.length() > 0 ? guidView.getMeasuredHeight() : 0;
    // As in onLayout, the top-padding gap under the header is reserved only if the guid or
    // operator line has text.
    if (guidHeight <= 0)
    {
      operator = operatorView.getText();
      if ((operator.length() > 0 ? operatorView.getMeasuredHeight() : 0) > 0) {
        titleAvailableHeight -= getPaddingTop();
      }
    }
    else
    {
      titleAvailableHeight -= getPaddingTop();
    }
    widthSpec = ViewHelpers.makeAtMostSpec(availableWidth);
    heightSpec = ViewHelpers.makeAtMostSpec(titleAvailableHeight);
    OperatorTitleView titleView = this.header;
    titleView.measure(widthSpec, heightSpec);
    int measuredWidth = titleView.getMeasuredWidth();
    int measuredHeight = titleView.getMeasuredHeight();
    guid = guidView.getText();
    // The same gap is added back to the header's height so that the total counts it exactly once.
    if ((guid.length() > 0 ? guidView.getMeasuredHeight() : 0) <= 0)
    {
      operator = operatorView.getText();
      if ((operator.length() > 0 ? operatorView.getMeasuredHeight() : 0) > 0) {
        measuredHeight += getPaddingTop();
      }
    }
    else
    {
      measuredHeight += getPaddingTop();
    }
    guid = guidView.getText();
    int textHeight = guid.length() > 0 ? guidView.getMeasuredHeight() : 0;
    operator = operatorView.getText();
    // The total is the non-empty lines plus the header and its gap; the button and its gap are
    // added further down.
    int totalHeight = textHeight + (operator.length() > 0 ? operatorView.getMeasuredHeight() : 0) + measuredHeight;
    guid = guidView.getText();
    // Width is the widest of the header, the non-empty text lines and the button, with an empty
    // line counting as 0 wide.
    if (measuredWidth < (guid.length() > 0 ? guidView.getMeasuredWidth() : 0))
    {
      guid = guidView.getText();
      if (guid.length() > 0) {
        measuredWidth = guidView.getMeasuredWidth();
      } else {
        measuredWidth = 0;
      }
    }
    operator = operatorView.getText();
    if (measuredWidth < (operator.length() > 0 ? operatorView.getMeasuredWidth() : 0))
    {
      operator = operatorView.getText();
      measuredWidth = operator.length() > 0 ? operatorView.getMeasuredWidth() : 0;
    }
    button = this.invitationButton;
    if (button != null)
    {
      int buttonHeight = button.getMeasuredHeight();
      totalHeight += getPaddingBottom() + buttonHeight;
      if (measuredWidth < button.getMeasuredWidth()) {
        measuredWidth = button.getMeasuredWidth();
      }
    }
    // Padding on all sides is added back before resolving against the parent's specs.
    int width = getPaddingLeft() + measuredWidth;
    width = getPaddingRight() + width;
    int height = getPaddingTop() + totalHeight;
    height = getPaddingBottom() + height;
    setMeasuredDimension(ViewHelpers.resolveSize(width, widthMeasureSpec), ViewHelpers.resolveSize(height, heightMeasureSpec));
  }
  
  public final void setInvitationButtonAvailable(boolean available)
  {
    // Repeated calls are harmless: false removes and forgets the button, and true creates one only
    // when none exists, so a second button is never added.
    if (!available)
    {
      ActionButton button = this.invitationButton;
      if (button != null) {
        removeView(button);
      }
      this.invitationButton = null;
      return;
    }
    if (this.invitationButton != null) {
      return;
    }
    Context context = getContext();
    ActionButton button = new ActionButton(context);
    this.invitationButton = button;
    button.setTitle("Пригласить");
    // Clicks go to a DispatchingClickListener bound to this card.
    this.invitationButton.setOnClickListener(new DispatchingClickListener(19, this));
    // addView requests a new layout, so the next measure and layout pass includes the button.
    addView(this.invitationButton);
  }
  
  public final void setInvitationHandler(Action handler)
  {
    this.invitationHandler = handler;
  }
  
  public final void setRoamingGuid(String guid)
  {
    // Empty text collapses the guid line, and if the operator line is also empty, the gap under
    // the header goes too.
    this.guidText.setText(guid);
  }
  
  public final void setRoamingOperator(String operator)
  {
    this.operatorText.setText(operator);
  }
  
  public final void setTitle(String title)
  {
    this.header.setTitle(title);
  }
  
  @Override
  public final boolean shouldDelayChildPressedState()
  {
    return false;
  }
}
