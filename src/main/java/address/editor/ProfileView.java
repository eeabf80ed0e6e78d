/*
 * Lays out two text labels in one row, with the master label at the start and the slave label
 * pinned to the end edge, both centred vertically. onMeasure sizes the slave first, capped near
 * half the content width, then gives the master the width that remains. onLayout places the slave
 * first and shrinks the bounds before placing the master. Spacing and minimum height both depend
 * on the button size read from the hosting context, which must implement PreviewStore.
 */
package address.editor;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import widget.AppTextView;

public final class ProfileView extends ViewGroup {
    /**
     * Placed at the start and measured after the slave, so it only gets the width the slave leaves
     * over.
     */
    public final AppTextView masterLabel;
    /**
     * Measured and placed before the master; onMeasure caps its width and onLayout aligns it to
     * the right edge.
     */
    public final AppTextView slaveLabel;

    public ProfileView(Context context) {
        super(context);
        AppTextView master = new AppTextView(context, null);
        // Ends the master's text with an ellipsis when it is cut short, which matters because the
        // master only gets the width the slave leaves.
        master.setEllipsize(TextUtils.TruncateAt.END);
        Context masterContext = master.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", masterContext);
        // All four paddings are zero dp, so the gap between the labels comes only from this view's
        // spacing.
        master.setPadding(AppUtilsKt.dpToPx(masterContext, 0.0f), ConstraintUtils.dpToPixels(master, "getContext(...)", 0.0f),
                ConstraintUtils.dpToPixels(master, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(master, "getContext(...)", 0.0f));
        master.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // Each label gets the section colour StatusUiUtils returns for its sync role, so master
        // and slave text are told apart by colour.
        master.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.masterLabel = master;
        // Gravity.TOP | Gravity.START
        AppTextView slave = ConstraintUtils.createWithGravity(context, null, 8388659);
        slave.setPadding(ConstraintUtils.dpToPixels(slave, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(slave, "getContext(...)", 0.0f),
                ConstraintUtils.dpToPixels(slave, "getContext(...)", 0.0f), ConstraintUtils.dpToPixels(slave, "getContext(...)", 0.0f));
        slave.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        slave.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.slaveLabel = slave;
        this.addView(this.masterLabel);
        this.addView(this.slaveLabel);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Works in dp: the size and all four paddings are converted from pixels, the bounds are
        // narrowed by the padding and moved by the button-size spacing, and only then are the
        // labels placed.
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        float widthDp = AppUtilsKt.pxToDp(context, this.getWidth());
        Context context2 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        float heightDp = AppUtilsKt.pxToDp(context2, this.getHeight());
        DPRect bounds = new DPRect(widthDp, heightDp);
        Context context3 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context3);
        float paddingLeftDp = AppUtilsKt.pxToDp(context3, this.getPaddingLeft());
        Context context4 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context4);
        float paddingTopDp = AppUtilsKt.pxToDp(context4, this.getPaddingTop());
        Context context5 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context5);
        float paddingRightDp = AppUtilsKt.pxToDp(context5, this.getPaddingRight());
        Context context6 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context6);
        float paddingBottomDp = AppUtilsKt.pxToDp(context6, this.getPaddingBottom());
        // Moving the origin by the start and top padding and shrinking the size by both sides'
        // padding gives the content box; e.g. 300dp wide with 16dp left and right padding leaves
        // 268dp starting at x 16.
        bounds.originX += paddingLeftDp;
        bounds.originY += paddingTopDp;
        bounds.sizeWidth -= paddingLeftDp + paddingRightDp;
        bounds.sizeHeight -= paddingTopDp + paddingBottomDp;
        Context context7 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context7);
        // The context is cast to PreviewStore, so a host context without it throws
        // ClassCastException. Ordinal 0 gives 12 by 8 dp spacing, ordinal 1 gives 16 by 12 dp, and
        // any other ordinal throws NoWhenBranchException. These values must match the ones in
        // onMeasure, or the measured size and the placement disagree.
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(16.0f, 12.0f);
        } else {
            spacing = new DPSize(12.0f, 8.0f);
        }
        ViewUtils.shiftBySize(bounds, spacing);
        AppTextView slave = this.slaveLabel;
        Context slaveContext = slave.getContext();
        // Sizes come from the label's last measure pass, converted to dp, so they are only right
        // after onMeasure has run.
        float slaveWidth = ConstraintUtils.measuredWidthInDp(slaveContext, "getContext(...)", slave, slaveContext);
        Context slaveContext2 = slave.getContext();
        float slaveHeight = ConstraintUtils.measuredHeightInDp(slaveContext2, "getContext(...)", slave, slaveContext2);
        DPRect slaveRect = ViewUtils.withSize(bounds, new DPSize(slaveWidth, slaveHeight));
        // Slave label: aligned to the right edge and centred vertically
        float slaveOriginX = slaveRect.originX;
        // Right alignment: the rect moves sizeWidth minus its own width past its origin; e.g.
        // 268dp of bounds and an 80dp slave give an x offset of 188dp.
        slaveRect.originX = bounds.sizeWidth - slaveRect.sizeWidth + slaveOriginX;
        float slaveOriginY = slaveRect.originY;
        float freeHeight = bounds.sizeHeight - slaveRect.sizeHeight;
        float divisor = 2;
        // Vertical centring adds half the free height; e.g. 40dp bounds and a 20dp label put the
        // label's top 10dp down.
        slaveRect.originY = freeHeight / divisor + slaveOriginY;
        DataUtils2.layoutInRect(slave, slaveRect);
        // Shrinking the bounds by the slave's width plus one spacing width keeps the master,
        // placed next from the same origin, from overlapping the slave.
        bounds.sizeWidth -= slaveRect.sizeWidth + spacing.width;
        AppTextView master = this.masterLabel;
        Context masterContext = master.getContext();
        float masterWidth = ConstraintUtils.measuredWidthInDp(masterContext, "getContext(...)", master, masterContext);
        Context masterContext2 = master.getContext();
        float masterHeight = ConstraintUtils.measuredHeightInDp(masterContext2, "getContext(...)", master, masterContext2);
        DPRect masterRect = ViewUtils.withSize(bounds, new DPSize(masterWidth, masterHeight));
        float masterOriginY = masterRect.originY;
        // The master is centred in the same bounds height with the same divisor of 2, so both
        // labels share one centre line.
        masterRect.originY = ConstraintUtils.centeredOffset(bounds.sizeHeight, masterRect.sizeHeight, divisor, masterOriginY);
        DataUtils2.layoutInRect(master, masterRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Works in pixels: each size minus its padding is clamped at zero, so a spec smaller than
        // the padding cannot give a negative width or height.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = this.getPaddingLeft();
        int availableWidth = Math.max((widthSize - (this.getPaddingRight() + paddingLeft)), 0);
        int paddingTop = this.getPaddingTop();
        int availableHeight = Math.max((heightSize - (this.getPaddingBottom() + paddingTop)), 0);
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
        // Same button-size mapping as onLayout; dpSizeToSize then converts the spacing to pixels.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize spacingDp;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacingDp = new DPSize(16.0f, 12.0f);
        } else {
            spacingDp = new DPSize(12.0f, 8.0f);
        }
        Size spacing = AppUtilsKt.dpSizeToSize(context, spacingDp);
        int contentWidth = ConstraintUtils.remainingWidth(spacing, spacing.getWidth(), availableWidth);
        int contentHeight = ConstraintUtils.remainingHeight(spacing, spacing.getHeight(), availableHeight);
        // The slave may take at most half the content width less one spacing width, using integer
        // division; e.g. 400px of content with 32px spacing allows 168px.
        int slaveWidthSpec = ViewHelpers.makeAtMostSpec((contentWidth / 2) - spacing.getWidth());
        int slaveHeightSpec = ViewHelpers.makeAtMostSpec(contentHeight);
        View slave = this.slaveLabel;
        slave.measure(slaveWidthSpec, slaveHeightSpec);
        int slaveMeasuredWidth = slave.getMeasuredWidth();
        // The master gets the content width left after the slave's measured width and one spacing,
        // so the slave must be measured first.
        int masterWidthSpec = ViewHelpers.makeAtMostSpec(contentWidth - (spacing.getWidth() + slaveMeasuredWidth));
        int masterHeightSpec = ViewHelpers.makeAtMostSpec(contentHeight);
        View master = this.masterLabel;
        master.measure(masterWidthSpec, masterHeightSpec);
        int masterMeasuredWidth = master.getMeasuredWidth();
        int masterMeasuredHeight = master.getMeasuredHeight();
        int labelsWidth = ConstraintUtils.sumWidth(spacing, slave.getMeasuredWidth(), masterMeasuredWidth);
        // The row is as tall as the taller of the two labels.
        int labelsHeight = masterMeasuredHeight < slave.getMeasuredHeight() ? slave.getMeasuredHeight() : masterMeasuredHeight;
        // The spacing is added again around the labels' totals through ConstraintUtils before the
        // minimum-height check.
        int measuredWidth = ConstraintUtils.sumWidth(spacing, spacing.getWidth(), labelsWidth);
        int measuredHeight = ConstraintUtils.sumHeight(spacing, spacing.getHeight(), labelsHeight);
        Context context1 = this.getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context1);
        int ordinal1 = ((PreviewStore) context1).getButtonSize().ordinal();
        // Minimum height: a row shorter than 46dp at ordinal 0 or 54dp at ordinal 1 is raised to
        // that value; e.g. at ordinal 1 a 40dp row becomes 54dp. The threshold and the raised
        // value are chosen in two separate switches, so both must change together.
        float minHeightDp = 46.0f;
        float thresholdDp;
        if (ordinal1 != 0) {
            if (ordinal1 != 1) {
                throw new NoWhenBranchException();
            }
            thresholdDp = 54.0f;
        } else {
            thresholdDp = 46.0f;
        }
        if (measuredHeight < AppUtilsKt.dpToPx(context1, thresholdDp)) {
            Context context2 = this.getContext();
            Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
            int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                minHeightDp = 54.0f;
            }
            measuredHeight = AppUtilsKt.dpToPx(context2, minHeightDp);
        }
        // Padding is added back, and ViewHelpers.resolveSize then reconciles each total with its
        // incoming spec.
        int totalWidth = this.getPaddingLeft() + measuredWidth;
        totalWidth = this.getPaddingRight() + totalWidth;
        int totalHeight = this.getPaddingTop() + measuredHeight;
        totalHeight = this.getPaddingBottom() + totalHeight;
        this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
