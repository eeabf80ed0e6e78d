/*
 * Builds a clickable card that stacks an optional icon above a title line and an info line. The
 * button size ordinal from a PreviewStore context sets its spacing and width cap. onMeasure
 * measures the children and decides whether the icon fits in half the available height, then sets
 * the icon's visibility. onLayout reads that visibility to either centre the text block or start
 * the title at the vertical middle with the icon above it. Both passes use a 520 or 680 dp width
 * cap and a 14 or 20 dp gap, so the ordinal cases must stay in step across the constructor,
 * onMeasure and onLayout.
 */
package app.card;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.view.InsetsFrameLayout;

import app.selection.PreviewStore;
import app.selection.DialogAction;
import app.selection.SyncRole;

import app.auth5.ActionHandler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import widget.AppTextView;
import widget.AppIconView;

import app.util5.ViewUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import kotlin.jvm.internal.Intrinsics;

import app.hash.StringUtils;

import app.util4.ModelMappers;

public final class TitleInfoCardView extends InsetsFrameLayout {

    public final AppIconView iconView;

    public final AppTextView titleView;

    public final AppTextView infoView;

    /**
     * The context must be a PreviewStore, or the cast below throws ClassCastException. Any button
     * size ordinal other than 0 or 1 throws NoWhenBranchException.
     */
    public TitleInfoCardView(Context context) {
        super(context);

        AppIconView appIconView = new AppIconView(context);
        ViewUtils.applyAppLogo(appIconView);

        this.iconView = appIconView;

        // The title gets gravity 177 through ConstraintUtils, and the info view gets the same
        // value through setGravity below.
        AppTextView appTextView = ConstraintUtils.createWithGravity(context, null, 177);

        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        // The title uses the MASTER section colour. The info view below uses the SLAVE section
        // colour, with the DO status colour for links.
        android.content.res.ColorStateList sectionColor = android.content.res.ColorStateList.valueOf(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        appTextView.setTextColor(sectionColor);

        this.titleView = appTextView;

        AppTextView appTextView2 = new AppTextView(context, null);

        appTextView2.setGravity(177);
        appTextView2.setEllipsize(TextUtils.TruncateAt.END);
        appTextView2.setTextAppearance(android.R.style.TextAppearance_Material_Medium);

        android.content.res.ColorStateList slaveColor = android.content.res.ColorStateList.valueOf(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        appTextView2.setTextColor(slaveColor);

        int statusColor = StatusUiUtils.getStatusColor(context, DialogAction.DO);
        appTextView2.setLinkTextColor(statusColor);

        this.infoView = appTextView2;

        // Ordinal 0 gives a 16 x 14 dp size and ordinal 1 gives 22 x 20 dp. Here it becomes the
        // padding; in the layout passes its height is the gap between icon, title and info.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();

        final DPSize dpSize;

        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }

            dpSize = new DPSize(22.0F, 20.0F);
        } else {
            dpSize = new DPSize(16.0F, 14.0F);
        }

        Size size = AppUtilsKt.dpSizeToSize(context, dpSize);

        ViewHelpers.setPaddingSize(this, size);

        // Children are added in icon, title, info order, but the layout passes reach them through
        // the fields, not by index.
        this.addView(iconView);
        this.addView(titleView);
        this.addView(infoView);
        this.setClickable(true);
    }

    /**
     * Returns the info view's text as a CharSequence, so any spans on it are kept.
     */
    public final CharSequence getInfo() {
        return this.infoView.getText();
    }


    /**
     * Converts the title text to a String and returns null only when the view reports null text.
     */
    public final String getTitle() {
        CharSequence text = this.titleView.getText();


        return text != null ? text.toString() : null;
    }

    /**
     * Returning false lets pressed state reach the children at once instead of after the delay
     * used in scrolling containers.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Works in dp. The view size minus padding forms a content rect, which is capped in width.
     * Title, info and icon are then placed inside it and passed to DataUtils2.layoutInRect. It
     * relies on onMeasure having run first for the measured child sizes and the icon visibility.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");

        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect dpRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");

        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, this.getPaddingLeft());
        Context context4 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");

        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, this.getPaddingTop());
        Context context5 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");

        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, this.getPaddingRight());
        Context context6 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");

        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, this.getPaddingBottom());
        // Moves the origin by the left and top padding and shrinks by both sides. For example, a
        // 360 dp wide view with 16 dp left and right padding leaves a 328 dp content width.
        dpRect.originX += pxToDpInt3;
        dpRect.originY += pxToDpInt4;
        dpRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dpRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;

        float min = dpRect.sizeWidth;
        Context context7 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");

        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();

        final float maxOuterWidth;

        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }

            maxOuterWidth = 680.0F;
        } else {
            maxOuterWidth = 520.0F;
        }

        // Only a content rect wider than the cap (520 dp for ordinal 0, 680 dp for ordinal 1) is
        // handed to ViewUtils.centerHorizontal with that width. Narrower rects keep their full
        // width.
        if (min > maxOuterWidth) {
            Context context8 = this.getContext();

            Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");

            int ordinal2 = ((PreviewStore) context8).getButtonSize().ordinal();

            final float width;

            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                width = 680.0F;
            } else {
                width = 520.0F;
            }

            ViewUtils.centerHorizontal(dpRect, width);
        }

        Context context9 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");

        int ordinal3 = ((PreviewStore) context9).getButtonSize().ordinal();

        final DPSize dpSize;

        // Only the height of this size is used below, as the 14 or 20 dp gap between stacked
        // items.
        if (ordinal3 != 0) {
            if (ordinal3 != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(22.0F, 20.0F);
        } else {
            dpSize = new DPSize(16.0F, 14.0F);
        }

        AppTextView appTextView = this.titleView;
        Context context10 = appTextView.getContext();

        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context10, "getContext(...)", appTextView, context10);
        Context context11 = appTextView.getContext();

        float measuredHeightInDp = ConstraintUtils.measuredHeightInDp(context11, "getContext(...)", appTextView, context11);
        DPRect titleRect = ViewUtils.withSize(dpRect, new DPSize(measuredWidthInDp, measuredHeightInDp));

        // Centres the title horizontally. With 328 dp of content and a 200 dp title, remaining is
        // 128, so originX moves 64 dp right of the content origin.
        float centerX = titleRect.originX;
        float remaining = dpRect.sizeWidth - titleRect.sizeWidth;

        titleRect.originX = remaining / 2 + centerX;

        AppTextView appTextView2 = this.infoView;
        Context context12 = appTextView2.getContext();

        float measuredWidthInDp2 = ConstraintUtils.measuredWidthInDp(context12, "getContext(...)", appTextView2, context12);
        Context context13 = appTextView2.getContext();

        float measuredHeightInDp2 = ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", appTextView2, context13);
        DPRect infoRect = ViewUtils.withSize(dpRect, new DPSize(measuredWidthInDp2, measuredHeightInDp2));

        float centerX2 = infoRect.originX;

        // The info line's x comes from ConstraintUtils.scaleValue, given the content width, its
        // own width, 2.0 and its current origin.
        infoRect.originX = ConstraintUtils.scaleValue(dpRect.sizeWidth, infoRect.sizeWidth, 2.0F, centerX2);

        // The gap is counted only when both lines have height, so an empty title or info adds no
        // extra space.
        float contentHeight = titleRect.sizeHeight + infoRect.sizeHeight;

        if (titleRect.sizeHeight > 0.0F && infoRect.sizeHeight > 0.0F) {
            contentHeight += dpSize.height;
        }

        // Starts at the vertical middle of the content. When the icon is not visible, half the
        // text block is subtracted so the block is centred. For example, 400 dp of content and 100
        // dp of text give an offset of 200 - 50 = 150. When the icon is visible, the title starts
        // at the middle and the icon goes above it.
        float yOffset = dpRect.sizeHeight / 2;

        AppIconView appIconView = this.iconView;

        if (appIconView.getVisibility() != View.VISIBLE) {
            yOffset -= contentHeight / 2;
        }

        titleRect.originY += yOffset;

        DataUtils2.layoutInRect(appTextView, titleRect);

        // The info line starts one gap below the title. If the title has no height, the info line
        // takes the title's offset instead.
        float nextY = titleRect.sizeHeight > 0.0F ? (yOffset + (titleRect.sizeHeight + dpSize.height)) : yOffset;

        infoRect.originY += nextY;

        DataUtils2.layoutInRect(appTextView2, infoRect);

        Context context14 = appIconView.getContext();

        float iconWidthInDp = StringUtils.widthInDp(context14, "getContext(...)", appIconView, context14);
        Context context15 = appIconView.getContext();

        float iconHeightInDp = StringUtils.heightInDp(context15, "getContext(...)", appIconView, context15);
        DPRect iconRect = ViewUtils.withSize(dpRect, new DPSize(iconWidthInDp, iconHeightInDp));

        float centerX3 = iconRect.originX;

        iconRect.originX = ConstraintUtils.scaleValue(dpRect.sizeWidth, iconRect.sizeWidth, 2.0F, centerX3);
        // The icon's bottom sits two gaps above the title's top. For ordinal 0 with the 128 dp
        // icon, it starts 128 + 2 x 14 = 156 dp above the title.
        iconRect.originY = titleRect.originY - (2.0F * dpSize.height + iconRect.sizeHeight);

        DataUtils2.layoutInRect(appIconView, iconRect);
    }

    /**
     * Measures the icon as a fixed square and the text views within the capped width. The icon is
     * kept only when both the text block and the icon plus two gaps fit in half the available
     * height. The visibility set here is what onLayout later reads.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size2 = View.MeasureSpec.getSize(widthMeasureSpec);
        int size3 = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        // Available size minus padding, floored at 0 so large padding never yields a negative spec
        // size.
        int measureDimension = Integer.max(size2 - (paddingRight + paddingLeft), 0);
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        int measureDimension2 = Integer.max(size3 - (paddingBottom + paddingTop), 0);


        Context context = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();

        final float maxOuterWidth;

        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }

            maxOuterWidth = 680.0F;
        } else {
            maxOuterWidth = 520.0F;
        }

        // Caps the text width at 520 or 680 dp converted to pixels, matching the cap used in
        // onLayout.
        int dpToPx = AppUtilsKt.dpToPx(context, maxOuterWidth);

        if (measureDimension > dpToPx) {
            measureDimension = dpToPx;
        }

        // Half the available height is the budget that both the text block and the icon must fit
        // into for the icon to show.
        int measureDimension3 = measureDimension2 / 2;


        Context context1 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");

        int ordinal2 = ((PreviewStore) context1).getButtonSize().ordinal();

        final DPSize dpSize;

        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();

            }
            dpSize = new DPSize(22.0F, 20.0F);
        } else {
            dpSize = new DPSize(16.0F, 14.0F);
        }


        Size spaceSize = AppUtilsKt.dpSizeToSize(context1, dpSize);


        Context context2 = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");

        int ordinal3 = ((PreviewStore) context2).getButtonSize().ordinal();

        final float dpValue;

        if (ordinal3 != 0) {
            if (ordinal3 != 1) {
                throw new NoWhenBranchException();
            }
            dpValue = 370.0F;
        } else {
            dpValue = 320.0F;
        }

        // The icon is a square of 320 / 2.5 = 128 dp for ordinal 0 or 370 / 2.5 = 148 dp for
        // ordinal 1, measured with EXACTLY. The text specs use AT_MOST.
        int dpToPx2 = AppUtilsKt.dpToPx(context2, dpValue / 2.5F);

        int iconSpecSize = View.MeasureSpec.makeMeasureSpec(dpToPx2, View.MeasureSpec.EXACTLY);
        AppIconView iconView = this.iconView;

        iconView.measure(iconSpecSize, iconSpecSize);

        // The icon needs its own height plus one gap above and one below.
        int iconHeight = spaceSize.getHeight() * 2 + iconView.getMeasuredHeight();

        int titleWidthSpec = View.MeasureSpec.makeMeasureSpec(measureDimension, View.MeasureSpec.AT_MOST);
        int titleHeightSpec = View.MeasureSpec.makeMeasureSpec(measureDimension2, View.MeasureSpec.AT_MOST);

        AppTextView titleView2 = this.titleView;

        titleView2.measure(titleWidthSpec, titleHeightSpec);
        // When the title has height, ConstraintUtils.remainingHeight derives the info line's limit
        // from the gap, the title height and the available height. An empty title leaves the full
        // available height to the info line.
        int titleHeight = titleView2.getMeasuredHeight() > 0 ? ConstraintUtils.remainingHeight(spaceSize, titleView2.getMeasuredHeight(), measureDimension2) : measureDimension2;

        int infoWidthSpec = View.MeasureSpec.makeMeasureSpec(measureDimension, View.MeasureSpec.AT_MOST);
        int infoHeightSpec = View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.AT_MOST);

        AppTextView infoView2 = this.infoView;

        infoView2.measure(infoWidthSpec, infoHeightSpec);

        // The text block is as wide as the wider line and as tall as both lines, plus one gap when
        // both have height.
        int textBlockWidth = Integer.max(titleView2.getMeasuredWidth(), infoView2.getMeasuredWidth());
        int infoHeight = infoView2.getMeasuredHeight() + titleView2.getMeasuredHeight();

        if (titleView2.getMeasuredHeight() > 0 && infoView2.getMeasuredHeight() > 0) {
            infoHeight += spaceSize.getHeight();
        }


        // Example at one px per dp, ordinal 0 and 600 px available height: the budget is 300. The
        // icon needs 128 + 2 x 14 = 156 and the text needs 100; both fit, so the icon shows and
        // the height becomes max(100, 156) x 2 = 312.
        if (infoHeight > measureDimension3 || iconHeight > measureDimension3) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);

            int iconWidth = iconView.getMeasuredWidth();

            if (textBlockWidth < iconWidth) {
                textBlockWidth = iconView.getMeasuredWidth();
            }

            if (infoHeight < iconHeight) {
                infoHeight = iconHeight;
            }

            // Doubling matches onLayout, where the title starts at the vertical middle and the
            // upper half is left for the icon.
            infoHeight = infoHeight * 2;
        }

        int contentWidth = getPaddingLeft() + textBlockWidth;
        int outerWidth = getPaddingRight() + contentWidth;
        int contentHeight = getPaddingTop() + infoHeight;
        int outerHeight = getPaddingBottom() + contentHeight;


        // Adds the padding back, then resolves each side against the parent's spec through
        // ViewHelpers.resolveSize.
        int resolvedWidth = ViewHelpers.resolveSize(outerWidth, widthMeasureSpec);
        int resolvedHeight = ViewHelpers.resolveSize(outerHeight, heightMeasureSpec);

        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    /**
     * Goes through ModelMappers.setClickableText with an ActionHandler bound to this card, rather
     * than a plain setText.
     */
    public final void setInfo(CharSequence info) {
        ModelMappers.setClickableText(this.infoView, info, new ActionHandler(15, this));
    }

    /**
     * Sets the title text directly; a null title is passed to the view unchanged.
     */
    public final void setTitle(String title) {
        this.titleView.setText(title);
    }
}
