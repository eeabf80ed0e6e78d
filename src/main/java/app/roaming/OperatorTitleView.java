/*
 * Shows a role icon followed by a wrapping title as one header row. The icon's bitmap comes from
 * the role passed to setIcon. onMeasure gives the title only the width left after the icon and a
 * gap, and onLayout repeats that split in dp, placing the icon first and the text after it. The
 * gap depends on the button size read from the context. Both passes cast the context to
 * PreviewStore, so any other context ends in a ClassCastException.
 */
package app.roaming;

import app.callback.NoWhenBranchException;

import app.common.util.AppUtils;

import app.cache.UserRole;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.hash.StringUtils;

import app.anim.ConstraintUtils;

import app.ui.util.StatusUiUtils;

import app.util.ResourceUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import widget.AppIconView;
import widget.AppTextView;

public final class OperatorTitleView
  extends ViewGroup
{
  /**
   * Last role passed to setIcon, kept so getIcon can return it; the drawn bitmap lives only in
   * iconView.
   */
  public UserRole icon;
  public final AppIconView iconView;
  public final AppTextView titleText;
  
  public OperatorTitleView(Context context)
  {
    super(context);
    AppIconView imageView = new AppIconView(context);
    // The icon is as large as one line of the title text.
    float iconSize = DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Medium);
    AppUtils.fitSizeToView(imageView, new SizeF(iconSize, iconSize));
    this.iconView = imageView;
    AppTextView textView = new AppTextView(context, null);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    // Gravity.TOP | Gravity.START
    textView.setGravity(Gravity.TOP | Gravity.START);
    textView.setSingleLine(false);
    textView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
    // The title uses the MASTER section color, while the card's secondary lines use SLAVE.
    textView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
    this.titleText = textView;
    addView(this.iconView);
    addView(this.titleText);
  }
  
  public final UserRole getIcon()
  {
    return this.icon;
  }
  
  public final String getTitle()
  {
    // The text is returned as a String, or as null when the view reports no text.
    CharSequence text = this.titleText.getText();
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
  
  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    Context context = getContext();
    // From here on everything is in dp: the view's size and each padding are converted so the box
    // can be shrunk by the padding on every side before the children are placed.
    float width = AppUtilsKt.pxToDpInt(context, getWidth());
    context = getContext();
    float height = AppUtilsKt.pxToDpInt(context, getHeight());
    DPRect bounds = new DPRect(width, height);
    context = getContext();
    float paddingLeft = AppUtilsKt.pxToDpInt(context, getPaddingLeft());
    context = getContext();
    float paddingTop = AppUtilsKt.pxToDpInt(context, getPaddingTop());
    context = getContext();
    float paddingRight = AppUtilsKt.pxToDpInt(context, getPaddingRight());
    context = getContext();
    float paddingBottom = AppUtilsKt.pxToDpInt(context, getPaddingBottom());
    bounds.originX += paddingLeft;
    bounds.originY += paddingTop;
    bounds.sizeWidth -= paddingLeft + paddingRight;
    bounds.sizeHeight -= paddingTop + paddingBottom;
    context = getContext();
    DPSize spacing;
    // Horizontal gap between icon and title: ordinal 0 gives 4 dp and ordinal 1 gives 8 dp, and
    // only the width of the pair is used. Any other ordinal throws.
    switch (((PreviewStore)context).getButtonSize().ordinal())
    {
    default: 
      throw new NoWhenBranchException();
    case 1: 
      spacing = new DPSize(8.0F, 3.0F);
      break;
    case 0: 
      spacing = new DPSize(4.0F, 2.0F);
    }
    AppIconView imageView = this.iconView;
    Context iconContext = imageView.getContext();
    float iconWidth = StringUtils.measuredWidthInDp(iconContext, "getContext(...)", imageView, iconContext);
    iconContext = imageView.getContext();
    float iconHeight = StringUtils.measuredHeightInDp(iconContext, "getContext(...)", imageView, iconContext);
    DPRect iconRect = ViewUtils.withSize(bounds, new DPSize(iconWidth, iconHeight));
    Context pxContext = getContext();
    Context lineContext = getContext();
    float lineHeight = AppUtilsKt.pxToDp(pxContext, DataUtils.getTextLineHeight(lineContext, android.R.style.TextAppearance_Material_Medium));
    // The first row is as tall as the taller of one text line and the icon, so the icon is
    // centered against the first line rather than the whole multi-line title. For a 24 dp line and
    // a 20 dp icon, the icon moves down (24 - 20) / 2 = 2 dp.
    float rowHeight = Math.max(lineHeight, iconRect.sizeHeight);
    float iconTop = iconRect.originY;
    float iconOffset = rowHeight - iconRect.sizeHeight;
    float half = 2;
    iconRect.originY = iconOffset / half + iconTop;
    DataUtils2.layoutInRect(imageView, iconRect);
    // The text starts after the icon plus the gap and loses that much width, so the two never
    // overlap.
    float shift = iconRect.sizeWidth + spacing.width;
    bounds.originX += shift;
    bounds.sizeWidth -= shift;
    AppTextView textView = this.titleText;
    Context textContext = textView.getContext();
    float textWidth = ConstraintUtils.measuredWidthInDp(textContext, "getContext(...)", textView, textContext);
    textContext = textView.getContext();
    float textHeight = ConstraintUtils.measuredHeightInDp(textContext, "getContext(...)", textView, textContext);
    DPRect textRect = ViewUtils.withSize(bounds, new DPSize(textWidth, textHeight));
    // The text's top is recomputed from the row height, the line height and the same factor of 2
    // used to center the icon.
    textRect.originY = ConstraintUtils.scaleValue(rowHeight, lineHeight, half, textRect.originY);
    DataUtils2.layoutInRect(textView, textRect);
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
    Context context = getContext();
    DPSize spacing;
    switch (((PreviewStore)context).getButtonSize().ordinal())
    {
    default: 
      throw new NoWhenBranchException();
    case 1: 
      spacing = new DPSize(8.0F, 3.0F);
      break;
    case 0: 
      spacing = new DPSize(4.0F, 2.0F);
    }
    Size spacingSize = AppUtilsKt.dpSizeToSize(context, spacing);
    AppIconView imageView = this.iconView;
    int iconWidth = imageView.getMeasuredWidth();
    // The title is offered at most the width left after the icon's measured width and the gap in
    // pixels, so a long title wraps instead of running under the icon.
    int textWidthSpec = ViewHelpers.makeAtMostSpec(availableWidth - (spacingSize.getWidth() + iconWidth));
    int textHeightSpec = ViewHelpers.makeAtMostSpec(availableHeight);
    AppTextView textView = this.titleText;
    textView.measure(textWidthSpec, textHeightSpec);
    int textWidth = textView.getMeasuredWidth();
    int textHeight = textView.getMeasuredHeight();
    int contentWidth = ConstraintUtils.sumWidth(spacingSize, imageView.getMeasuredWidth(), textWidth);
    Context lineContext = getContext();
    // Height is at least one row, the text line or the icon, whichever is taller, so an empty
    // title still reserves the icon row.
    int rowHeight = Math.max((int)DataUtils.getTextLineHeight(lineContext, android.R.style.TextAppearance_Material_Medium), imageView.getMeasuredHeight());
    int contentHeight = textHeight < rowHeight ? rowHeight : textHeight;
    int width = getPaddingLeft() + contentWidth;
    width = getPaddingRight() + width;
    int height = getPaddingTop() + contentHeight;
    height = getPaddingBottom() + height;
    setMeasuredDimension(ViewHelpers.resolveSize(width, widthMeasureSpec), ViewHelpers.resolveSize(height, heightMeasureSpec));
  }
  
  public final void setIcon(UserRole role)
  {
    this.icon = role;
    AppIconView imageView = this.iconView;
    Bitmap bitmap;
    if (role != null)
    {
      Context context = getContext();
      // A non-null role is turned into a bitmap here, while null clears the image.
      bitmap = ResourceUtils.getEdoIcon(context, role);
    }
    else
    {
      bitmap = null;
    }
    imageView.setImageBitmap(bitmap);
  }
  
  public final void setTitle(String title)
  {
    this.titleText.setText(title);
  }
  
  @Override
  public final boolean shouldDelayChildPressedState()
  {
    return false;
  }
}
