/*
 * Draws a single-line text label on top of a DecorativeShapeView that is sized to wrap the label
 * plus insets. onMeasure measures the label first, within the padded space minus insets that
 * depend on the button size, and then forces the icon to exactly the label size plus those insets.
 * onLayout then works in dp and centers both children inside the padded bounds. The view's Context
 * must be a PreviewStore, because onMeasure casts it to read the button size.
 */
package app.auth9;

import app.anim.ConstraintUtils;

import A2.o_2;

import app.picker.DecorativeShapeView;

import app.selection.PreviewStore;
import app.selection.DialogAction;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.ui.util.StatusUiUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class IconLabelView extends ViewGroup {
   public final DecorativeShapeView icon;
   public final AppTextView label;

   public IconLabelView(Context context) {
      super(context);
      this.icon = new DecorativeShapeView(context, 6);
      // 177 is the default-arguments mask of the factory
      AppTextView textView = ConstraintUtils.createWithGravity(context, null, 177);
      // The label is single-line with end ellipsizing, so text wider than the AT_MOST width it
      // gets in onMeasure is cut off with an ellipsis instead of wrapping.
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setSingleLine(true);
      textView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
      textView.setTextColor(
         StatusUiUtils.getStatusTextColor(context, DialogAction.DO)
      );
      this.label = textView;
      // The icon is added first so that the label, as the later child, is drawn on top of it.
      this.addView(this.icon);
      this.addView(this.label);
   }

   /**
    * Returns the label's text as a String. If getText() yields null, control leaves the labeled
    * block without a break and null is returned.
    */
   public final String getLabel() {
      String labelText;
      found: {
         CharSequence text = this.label.getText();
         if (text != null) {
            labelText = text.toString();
            if (labelText != null) {
               break found;
            }
         }

         labelText = null;
      }

      return labelText;
   }

   @Override
   public final boolean shouldDelayChildPressedState() {
      return false;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Layout runs in dp. Size and padding are converted from px with pxToDpInt, and the bounds
      // are then moved by the left and top padding and shrunk by both paddings on each axis. For
      // example, a 200 dp width with 10 dp padding on each side gives an origin x offset of 10 and
      // a width of 180.
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      float width = AppUtilsKt.pxToDpInt(context, this.getWidth());
      Context context1 = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
      float height = AppUtilsKt.pxToDpInt(context1, this.getHeight());
      DPRect bounds = new DPRect(width, height);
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
      bounds.originX += paddingLeft;
      bounds.originY += paddingTop;
      bounds.sizeWidth -= paddingLeft + paddingRight;
      bounds.sizeHeight -= paddingTop + paddingBottom;
      DecorativeShapeView icon = this.icon;
      Context iconContext = icon.getContext();
      Intrinsics.checkNotNullExpressionValue(iconContext, "getContext(...)");
      float iconWidth = AppUtilsKt.pxToDpInt(iconContext, icon.getMeasuredWidth());
      Context iconContext1 = icon.getContext();
      Intrinsics.checkNotNullExpressionValue(iconContext1, "getContext(...)");
      float iconHeight = AppUtilsKt.pxToDpInt(iconContext1, icon.getMeasuredHeight());
      // Gets a rect from the bounds that has the icon's measured size in dp, so only its origin
      // needs adjusting below.
      DPRect iconRect = ViewUtils.withSize(bounds, new DPSize(iconWidth, iconHeight));
      // center the icon inside the bounds
      float iconX = iconRect.originX;
      float freeWidth = bounds.sizeWidth - iconRect.sizeWidth;
      float two = 2;
      // With a 180 dp bounds width and a 140 dp icon, freeWidth is 40, so the icon starts 20 dp
      // right of its original x.
      iconRect.originX = freeWidth / two + iconX;
      // The vertical position comes from ConstraintUtils.scaleValue, called with the bounds
      // height, the icon height, the divisor two and the current originY. These are the same
      // inputs the horizontal step above combines by hand.
      iconRect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, iconRect.sizeHeight, two, iconRect.originY);
      DataUtils2.layoutInRect(icon, iconRect);
      AppTextView label = this.label;
      Context labelContext = label.getContext();
      float labelWidth = ConstraintUtils.measuredWidthInDp(labelContext, "getContext(...)", label, labelContext);
      Context labelContext1 = label.getContext();
      float labelHeight = ConstraintUtils.measuredHeightInDp(labelContext1, "getContext(...)", label, labelContext1);
      DPRect labelRect = ViewUtils.withSize(bounds, new DPSize(labelWidth, labelHeight));
      // The label is positioned with scaleValue on both axes, using the same inputs as the icon,
      // so the label lands over the icon.
      labelRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, labelRect.sizeWidth, two, labelRect.originX);
      labelRect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, labelRect.sizeHeight, two, labelRect.originY);
      DataUtils2.layoutInRect(label, labelRect);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      int paddingLeft = this.getPaddingLeft();
      // The available size is the spec size minus padding, clamped at 0 so that large padding
      // never yields a negative size.
      int maxWidth = Integer.max(width - (this.getPaddingRight() + paddingLeft), 0);
      int paddingTop = this.getPaddingTop();
      int maxHeight = Integer.max(height - (this.getPaddingBottom() + paddingTop), 0);
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      byte sizeIndex;
      // The cast throws ClassCastException unless the Context is a PreviewStore. Ordinal 0 selects
      // 12x8 dp insets, ordinal 1 selects 16x12 dp, and any other ordinal throws.
      switch (((PreviewStore) context).getButtonSize().ordinal()) {
         case 0:
            sizeIndex = 0;
            break;
         case 1:
            sizeIndex = 1;
            break;
         default:
            throw new o_2();
      }

      DPSize insetDp;
      if (sizeIndex != 0) {
         insetDp = new DPSize(16.0F, 12.0F);
      } else {
         insetDp = new DPSize(12.0F, 8.0F);
      }

      Size inset = AppUtilsKt.dpSizeToSize(context, insetDp);
      int doubleInsetWidth = inset.getWidth() * 2;
      int insetHeight = inset.getHeight();
      // horizontalInset is four times the inset width, while verticalInset is twice the inset
      // height. For example, an inset of 24x16 px gives 96 px horizontally and 32 px vertically.
      int horizontalInset = doubleInsetWidth + doubleInsetWidth;
      int verticalInset = insetHeight + insetHeight;
      // The label may use at most the available space left after the insets are reserved.
      int labelWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth - horizontalInset, View.MeasureSpec.AT_MOST);
      int labelHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight - verticalInset, View.MeasureSpec.AT_MOST);
      AppTextView label = this.label;
      label.measure(labelWidthSpec, labelHeightSpec);
      int contentWidth = label.getMeasuredWidth() + horizontalInset;
      int contentHeight = label.getMeasuredHeight() + verticalInset;
      // The icon is measured EXACTLY to the label size plus insets, so it grows and shrinks with
      // the text. A 200x40 px label with 96 and 32 px insets gives a 296x72 px icon.
      int iconWidthSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);
      int iconHeightSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);
      this.icon.measure(iconWidthSpec, iconHeightSpec);
      // Padding is added back around the content, and the result is reconciled with the parent's
      // specs through ViewHelpers.resolveSize.
      int totalWidth = this.getPaddingRight() + (this.getPaddingLeft() + contentWidth);
      int totalHeight = this.getPaddingBottom() + (this.getPaddingTop() + contentHeight);
      this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
   }

   public final void setLabel(String text) {
      // Because the icon's size is derived from the label in onMeasure, new text also changes the
      // icon's size on the next measure pass.
      this.label.setText(text);
   }
}
