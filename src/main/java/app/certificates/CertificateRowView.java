/*
 * A list row that shows a role icon at the left, with a title of up to two lines above a
 * single-line info line to its right, and places its children by hand. onMeasure sizes both text
 * views in the width left after the padding, the icon and a gap. It reserves two title lines plus
 * spacing plus the info line, or the icon height if that is larger. onLayout then places the
 * measured children in dp rectangles inside the padding. Padding and spacing depend on the
 * context's button size, so the context must be a ButtonSizeProvider. setRole swaps the icon
 * bitmap, and setTitle and setInfo feed the two text views.
 */
package app.certificates;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.common.util.AppUtils;

import app.selection.ButtonSizeProvider;
import app.selection.SyncRole;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import app.document2.Role;

import widget.AppTextView;
import widget.AppIconView;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.ui.util.StatusUiUtils;

import app.hash.StringUtils;

import app.util3.PdfFunction;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class CertificateRowView extends ViewGroup {
    /**
     * Role whose bitmap the icon shows; null leaves the icon without a bitmap. setRole changes it
     * and skips the update when the value is the same.
     */
    public Role role;
    public final AppIconView iconView;
    public final AppTextView titleView;
    public final AppTextView infoView;
    /**
     * Never added as a child; onMeasure reads only its measured height, which is the height of two
     * lines of title text, so the row's height does not depend on how many lines the title
     * actually takes.
     */
    public final AppTextView measureView;

    public CertificateRowView(Context context) {
        super(context);
        AppIconView appIconView = new AppIconView(context);
        // The icon's size comes from PdfFunction.iconSize for this context, and both measuring and
        // layout read the icon's measured size.
        AppUtils.applySize(appIconView, PdfFunction.iconSize(context));
        this.iconView = appIconView;
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setGravity(8388659);
        // Long titles wrap to a second line and are then cut with an ellipsis at the end.
        appTextView.setMaxLines(2);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.titleView = appTextView;
        AppTextView appTextView2 = new AppTextView(context, null);
        appTextView2.setEllipsize(TextUtils.TruncateAt.END);
        appTextView2.setGravity(8388787);
        appTextView2.setSingleLine(true);
        appTextView2.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        appTextView2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.infoView = appTextView2;
        // measured once to get the height of two lines of title text
        AppTextView appTextView3 = new AppTextView(context, null);
        appTextView3.setLines(2);
        appTextView3.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured with UNSPECIFIED specs so its height reflects two full lines at the Medium
        // appearance, whatever the row width; this happens only here, once, in the constructor.
        appTextView3.measure(makeMeasureSpec, makeMeasureSpec);
        this.measureView = appTextView3;
        addView(appIconView);
        addView(appTextView);
        addView(appTextView2);
        // padding depends on the density class of the context
        int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        DPSize padding;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            padding = new DPSize(16.0F, 12.0F);
        } else {
            padding = new DPSize(12.0F, 8.0F);
        }
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, padding));
    }

    public final String getInfo() {
        return this.infoView.getText().toString();
    }

    /**
     * Returns a left inset in dp so that a separator starts where the text column starts; the gap
     * after the icon uses the same ordinal-based choice as the constructor.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context context = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        DPSize padding;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            padding = new DPSize(16.0F, 12.0F);
        } else {
            padding = new DPSize(12.0F, 8.0F);
        }
        Context context1 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context1);
        Context context2 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context2);
        SizeF iconSize = PdfFunction.iconSize(context2);
        float iconWidth = AppUtilsKt.pxToDp(context1, iconSize.getWidth());
        AppUtilsKt.pxToDp(context1, iconSize.getHeight());
        Context context3 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context3);
        float paddingLeft = AppUtilsKt.pxToDp(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context4);
        AppUtilsKt.pxToDp(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context5);
        AppUtilsKt.pxToDp(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context6);
        AppUtilsKt.pxToDp(context6, getPaddingBottom());
        // Left padding plus icon width plus the gap after the icon, for example 12 + 40 + 12 = 64
        // dp for a 40 dp icon at ordinal 0; the other edges stay 0.
        float width = paddingLeft + iconWidth + padding.width;
        return new DPInsets(width, 0.0F, 0.0F, 0.0F);
    }

    public final Role getRole() {
        return this.role;
    }

    public final String getTitle() {
        return this.titleView.getText().toString();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        DPSize padding;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            padding = new DPSize(16.0F, 12.0F);
        } else {
            padding = new DPSize(12.0F, 8.0F);
        }
        Context context2 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context2);
        int ordinal2 = ((ButtonSizeProvider) context2).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0F, 3.0F);
        } else {
            spacing = new DPSize(4.0F, 2.0F);
        }
        Context context3 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context3);
        float width = AppUtilsKt.pxToDp(context3, getWidth());
        Context context4 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context4);
        float height = AppUtilsKt.pxToDp(context4, getHeight());
        DPRect dPRect = new DPRect(width, height);
        Context context5 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context5);
        float paddingLeft = AppUtilsKt.pxToDp(context5, getPaddingLeft());
        Context context6 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context6);
        float paddingTop = AppUtilsKt.pxToDp(context6, getPaddingTop());
        Context context7 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context7);
        float paddingRight = AppUtilsKt.pxToDp(context7, getPaddingRight());
        Context context8 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context8);
        float paddingBottom = AppUtilsKt.pxToDp(context8, getPaddingBottom());
        // Shrinks the full-size rect to the content area, for example a 360x72 dp row with 12/8 dp
        // padding gives origin (12, 8) and size 336x56.
        dPRect.originX += paddingLeft;
        dPRect.originY += paddingTop;
        dPRect.sizeWidth -= paddingLeft + paddingRight;
        dPRect.sizeHeight -= paddingTop + paddingBottom;
        AppIconView appIconView = this.iconView;
        Context context9 = appIconView.getContext();
        float iconWidth = StringUtils.measuredWidthDp(context9, "getContext(...)", appIconView, context9);
        Context context10 = appIconView.getContext();
        float iconHeight = StringUtils.measuredHeightDp(context10, "getContext(...)", appIconView, context10);
        // The icon gets a rectangle of its own measured dp size, taken from the content area.
        DPRect iconRect = ViewUtils.rectWithSize(dPRect, new DPSize(iconWidth, iconHeight));
        DataUtils2.layoutInRect(appIconView, iconRect);
        // Moves the content area right by the icon width plus the gap, so with a 40 dp icon and a
        // 12 dp gap the text column starts 52 dp further right and is 52 dp narrower.
        float offset = iconRect.sizeWidth + padding.width;
        dPRect.originX += offset;
        dPRect.sizeWidth -= offset;
        AppTextView appTextView = this.titleView;
        Context context11 = appTextView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthDp(context11, "getContext(...)", appTextView, context11);
        Context context12 = appTextView.getContext();
        float titleHeight = ConstraintUtils.measuredHeightDp(context12, "getContext(...)", appTextView, context12);
        DPRect titleRect = ViewUtils.rectWithSize(dPRect, new DPSize(titleWidth, titleHeight));
        DataUtils2.layoutInRect(appTextView, titleRect);
        AppTextView appTextView2 = this.infoView;
        Context context13 = appTextView2.getContext();
        float infoWidth = ConstraintUtils.measuredWidthDp(context13, "getContext(...)", appTextView2, context13);
        Context context14 = appTextView2.getContext();
        float infoHeight = ConstraintUtils.measuredHeightDp(context14, "getContext(...)", appTextView2, context14);
        DPRect infoRect = ViewUtils.rectWithSize(dPRect, new DPSize(infoWidth, infoHeight));
        // the info line goes below a non-empty title
        if (titleRect.sizeHeight > 0.0F) {
            // Moves the info rect down by the title height plus the spacing, for example a 40 dp
            // title and 2 dp spacing put the info 42 dp below the content top.
            infoRect.originY = titleRect.sizeHeight + spacing.height + infoRect.originY;
        }
        DataUtils2.layoutInRect(appTextView2, infoRect);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingRight = getPaddingRight() + getPaddingLeft();
        int i3 = size - paddingRight;
        int paddingBottom = getPaddingBottom() + getPaddingTop();
        int i4 = size2 - paddingBottom;
        Context context = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context);
        int ordinal = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        DPSize padding;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            padding = new DPSize(16.0F, 12.0F);
        } else {
            padding = new DPSize(12.0F, 8.0F);
        }
        Size paddingSize = AppUtilsKt.dpSizeToSize(context, padding);
        Context context2 = getContext();
        Intrinsics.checkExpressionNotNull("getContext(...)", context2);
        int ordinal2 = ((ButtonSizeProvider) context2).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0F, 3.0F);
        } else {
            spacing = new DPSize(4.0F, 2.0F);
        }
        Size spacingSize = AppUtilsKt.dpSizeToSize(context2, spacing);
        AppIconView appIconView = this.iconView;
        // textWidth is the width of the text column, which ConstraintUtils.remainingWidth derives
        // from the gap, the icon's measured width and the content width i3.
        int textWidth = ConstraintUtils.remainingWidth(paddingSize, appIconView.getMeasuredWidth(), i3);
        AppTextView appTextView = this.titleView;
        // AT_MOST specs let the title wrap within the text column without forcing it to fill the
        // column.
        appTextView.measure(ViewHelpers.makeAtMostSpec(textWidth), ViewHelpers.makeAtMostSpec(i4));
        // The info line's height budget shrinks by the title height plus the spacing, but only
        // when the title takes any height.
        if (appTextView.getMeasuredHeight() > 0) {
            i4 = ConstraintUtils.remainingHeight(spacingSize, appTextView.getMeasuredHeight(), i4);
        }
        AppTextView appTextView2 = this.infoView;
        appTextView2.measure(ViewHelpers.makeAtMostSpec(textWidth), ViewHelpers.makeAtMostSpec(i4));
        // The content width is the icon width, plus the gap, plus the wider of the two text views.
        int contentWidth = ConstraintUtils.totalWidth(paddingSize, appIconView.getMeasuredWidth(), Math.max(appTextView.getMeasuredWidth(), appTextView2.getMeasuredWidth()));
        // Uses the two-line measureView height rather than the title's own height, so one-line and
        // two-line titles give rows of the same height.
        int height = spacingSize.getHeight() + this.measureView.getMeasuredHeight();
        // For example a 40 px two-line height, 4 px spacing and a 20 px info line give 64 px,
        // which is raised to the icon height if the icon is taller.
        int measuredHeight = appTextView2.getMeasuredHeight() + height;
        if (measuredHeight < appIconView.getMeasuredHeight()) {
            measuredHeight = appIconView.getMeasuredHeight();
        }
        // The padding is added back, and resolveSize reconciles each wanted size with the parent's
        // spec.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + contentWidth + getPaddingLeft(), widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public final void setInfo(String str) {
        Intrinsics.checkParameterNotNull("value", str);
        this.infoView.setText(str);
    }

    /**
     * Setting the same role again returns early, so the bitmap is not rebuilt; null clears the
     * icon.
     */
    public final void setRole(Role role) {
        if (this.role == role) {
            return;
        }
        this.role = role;
        AppIconView appIconView = this.iconView;
        Bitmap bitmap;
        if (role != null) {
            Context context = getContext();
            Intrinsics.checkExpressionNotNull("getContext(...)", context);
            bitmap = PdfFunction.roleBitmap(context, role);
        } else {
            bitmap = null;
        }
        appIconView.setImageBitmap(bitmap);
    }

    public final void setTitle(String str) {
        Intrinsics.checkParameterNotNull("value", str);
        this.titleView.setText(str);
    }
}
