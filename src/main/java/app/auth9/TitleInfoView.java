/*
 * Stacks a headline title above a medium-size info line, both aligned top-start, ellipsized at the
 * end and coloured with the section colour for SyncRole.MASTER. The constructor sets padding once
 * from the button size that it reads from the Context cast to PreviewStore. onMeasure measures the
 * title first and gives the info line only the height left after the spacing. onLayout puts the
 * title at the top-left of the padded bounds and the info line below it. onMeasure and onLayout
 * each keep their own copy of the spacing table, and the two copies must stay equal for the
 * measured height to match what layout places.
 */
package app.auth9;

import app.anim.ConstraintUtils;

import A2.o_2;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.ui.util.StatusUiUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class TitleInfoView extends ViewGroup {
   public final TextView infoView;
   public final TextView titleView;

   public TitleInfoView(Context context) {
      super(context);
      TextView title = new TextView(context);
      // The title and info line both end-ellipsize, but neither is set to a single line as the
      // label in IconLabelView is.
      title.setEllipsize(TextUtils.TruncateAt.END);
      // top | start
      title.setGravity(8388659);
      title.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
      title.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
      this.titleView = title;
      TextView info = new TextView(context);
      info.setEllipsize(TextUtils.TruncateAt.END);
      info.setGravity(8388659);
      info.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
      info.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
      this.infoView = info;
      this.addView(this.titleView);
      this.addView(this.infoView);
      // padding depends on the configured button size
      byte sizeIndex;
      // The Context must be a PreviewStore, or the cast throws ClassCastException. Ordinal 0 gives
      // 16x14 dp padding, ordinal 1 gives 22x20 dp, and any other ordinal throws.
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

      DPSize padding;
      if (sizeIndex != 0) {
         padding = new DPSize(22.0F, 20.0F);
      } else {
         padding = new DPSize(16.0F, 14.0F);
      }

      // Padding is converted to px and applied only here, at construction. onMeasure and onLayout
      // re-read the button size on every pass.
      ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, padding));
   }

   /**
    * Returns the info text as a String, or null when getText() yields null.
    */
   public final String getInfo() {
      String info;
      found: {
         CharSequence text = this.infoView.getText();
         if (text != null) {
            info = text.toString();
            if (info != null) {
               break found;
            }
         }

         info = null;
      }

      return info;
   }

   /**
    * Returns the title text as a String, or null when getText() yields null.
    */
   public final String getTitle() {
      String title;
      found: {
         CharSequence text = this.titleView.getText();
         if (text != null) {
            title = text.toString();
            if (title != null) {
               break found;
            }
         }

         title = null;
      }

      return title;
   }

   @Override
   public final boolean shouldDelayChildPressedState() {
      return false;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Layout runs in dp. The bounds start from the view's converted size, are moved by the left
      // and top padding and are shrunk by the padding on both sides of each axis.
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
      Context context6 = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
      byte sizeIndex;
      // This table must match the one in onMeasure: ordinal 0 gives 12x8 dp, ordinal 1 gives 16x12
      // dp, and any other ordinal throws. Only the height is used, as the vertical gap.
      switch (((PreviewStore) context6).getButtonSize().ordinal()) {
         case 0:
            sizeIndex = 0;
            break;
         case 1:
            sizeIndex = 1;
            break;
         default:
            throw new o_2();
      }

      DPSize spacing;
      if (sizeIndex != 0) {
         spacing = new DPSize(16.0F, 12.0F);
      } else {
         spacing = new DPSize(12.0F, 8.0F);
      }

      TextView title = this.titleView;
      Context titleContext = title.getContext();
      float titleWidth = ConstraintUtils.measuredWidthInDp(titleContext, "getContext(...)", title, titleContext);
      Context titleContext1 = title.getContext();
      float titleHeight = ConstraintUtils.measuredHeightInDp(titleContext1, "getContext(...)", title, titleContext1);
      // The title keeps its measured size and sits at the padded bounds' origin, with no
      // centering.
      DPRect titleRect = ViewUtils.withSize(bounds, new DPSize(titleWidth, titleHeight));
      DataUtils2.layoutInRect(title, titleRect);
      TextView info = this.infoView;
      Context infoContext = info.getContext();
      float infoWidth = ConstraintUtils.measuredWidthInDp(infoContext, "getContext(...)", info, infoContext);
      Context infoContext1 = info.getContext();
      float infoHeight = ConstraintUtils.measuredHeightInDp(infoContext1, "getContext(...)", info, infoContext1);
      DPRect infoRect = ViewUtils.withSize(bounds, new DPSize(infoWidth, infoHeight));
      // info sits below the title, separated by the spacing
      float infoY = infoRect.originY;
      // With a 30 dp title and an 8 dp gap, the info line starts 38 dp below the padded top. The
      // info line is placed even when its text is empty, although onMeasure then reserves no room
      // for it.
      infoRect.originY = titleRect.sizeHeight + spacing.height + infoY;
      DataUtils2.layoutInRect(info, infoRect);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      int paddingLeft = this.getPaddingLeft();
      // The available size excludes padding and is clamped at 0.
      int maxWidth = Math.max(width - (this.getPaddingRight() + paddingLeft), 0);
      int paddingTop = this.getPaddingTop();
      int maxHeight = Math.max(height - (this.getPaddingBottom() + paddingTop), 0);
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      byte sizeIndex;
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

      DPSize spacingDp;
      if (sizeIndex != 0) {
         spacingDp = new DPSize(16.0F, 12.0F);
      } else {
         spacingDp = new DPSize(12.0F, 8.0F);
      }

      Size spacing = AppUtilsKt.dpSizeToSize(context, spacingDp);
      // The title is measured first, against the whole available width and height.
      int titleWidthSpec = ViewHelpers.makeAtMostSpec(maxWidth);
      int titleHeightSpec = ViewHelpers.makeAtMostSpec(maxHeight);
      TextView title = this.titleView;
      title.measure(titleWidthSpec, titleHeightSpec);
      // ConstraintUtils.remainingHeight takes the spacing, the title's measured height and the
      // available height. The info line is then bounded by the height it returns, so the title has
      // priority for vertical space.
      int remainingHeight = ConstraintUtils.remainingHeight(spacing, title.getMeasuredHeight(), maxHeight);
      int infoWidthSpec = ViewHelpers.makeAtMostSpec(maxWidth);
      int infoHeightSpec = ViewHelpers.makeAtMostSpec(remainingHeight);
      TextView info = this.infoView;
      info.measure(infoWidthSpec, infoHeightSpec);
      int measuredWidth = title.getMeasuredWidth();
      int measuredHeight = title.getMeasuredHeight();
      CharSequence infoText = info.getText();
      Intrinsics.checkNotNullExpressionValue(infoText, "getText(...)");
      int infoMeasuredHeight;
      // An empty info text counts as height 0 even though info was measured, so no info height and
      // no spacing are reserved.
      if (infoText.length() > 0) {
         infoMeasuredHeight = info.getMeasuredHeight();
      } else {
         infoMeasuredHeight = 0;
      }

      // The size grows only when info has a positive height. For example, a 200x60 px title, a
      // 250x40 px info line and a 16 px spacing give 250 x 116 px before padding is added.
      if (infoMeasuredHeight > 0) {
         measuredWidth = Math.max(measuredWidth, info.getMeasuredWidth());
         measuredHeight += info.getMeasuredHeight() + spacing.getHeight();
      }

      // Padding is added around the content, and each axis is reconciled with its spec through
      // ViewHelpers.resolveSize.
      int totalWidth = this.getPaddingRight() + (this.getPaddingLeft() + measuredWidth);
      int totalHeight = this.getPaddingBottom() + (this.getPaddingTop() + measuredHeight);
      this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
   }

   public final void setInfo(String info) {
      // Setting an empty string drops the info line and its spacing from the measured height on
      // the next pass.
      this.infoView.setText(info);
   }

   public final void setTitle(String title) {
      // The title's measured height decides both where the info line starts and how much height it
      // may use.
      this.titleView.setText(title);
   }
}
