/*
 * Shows a row made of a coloured background view, a bold title with a smaller info line below it,
 * and a disclosure badge at the right edge. The constructor builds the four children and sets
 * padding. onMeasure sizes the badge first and then the title and info in the space that remains.
 * onLayout places the children in the same order. Spacing and minimum height depend on the button
 * size read from the context, so the context must be a PreviewStore.
 */
package app.picker;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.common.util.AppUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.PassportUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import widget.AppIconView;
import widget.AppTextView;

import sidesheet.SideSheetHelper;

public final class TitledInfoView extends ViewGroup {
    /**
     * Laid out over the whole padded content area before the other children are placed, so it acts
     * as the row's background.
     */
    public final RoundedColorView icon;
    public final AppTextView title;
    public final AppTextView info;
    /**
     * Shows the bitmap from SideSheetHelper.getDisclosureIndicator and is always measured and
     * placed before the two text views.
     */
    public final AppIconView badge;

    /**
     * Precondition: the context must be a PreviewStore, or the cast here and in measure and layout
     * throws ClassCastException. Children are added as icon, title, info and badge, so the icon is
     * drawn beneath the others.
     */
    public TitledInfoView(Context context) {
        super(context);
        RoundedColorView roundedColorView = new RoundedColorView(context);
        roundedColorView.setBackgroundColor(ItemRole.HELPER);
        roundedColorView.setColor(null);
        this.icon = roundedColorView;
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Multi-line with end ellipsis, so a long title wraps until its height limit and is then
        // cut off.
        appTextView.setSingleLine(false);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.title = appTextView;
        AppTextView appTextView2 = new AppTextView(context, null);
        appTextView2.setEllipsize(TextUtils.TruncateAt.END);
        appTextView2.setSingleLine(false);
        appTextView2.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        appTextView2.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.info = appTextView2;
        AppIconView appIconView = new AppIconView(context);
        AppUtils.fitBitmapToView(appIconView, SideSheetHelper.getDisclosureIndicator(context));
        this.badge = appIconView;
        addView(icon);
        addView(title);
        addView(info);
        addView(badge);
        setSoundEffectsEnabled(true);
        Context context2 = getContext();
        // The horizontal padding uses the default padding width, and the vertical padding uses
        // half of its height. For example, a default of 16 x 20 dp gives 16 dp on the left and
        // right and 10 dp on the top and bottom.
        DPSize defaultPadding = PassportUtils.getDefaultPadding(((PreviewStore) context2).getButtonSize());
        float f = defaultPadding.height / 2;
        defaultPadding.height = f;
        float f2 = defaultPadding.width;
        Context context3 = getContext();
        int dpToPx = AppUtilsKt.dpToPx(context3, f2);
        Context context4 = getContext();
        int dpToPx2 = AppUtilsKt.dpToPx(context4, f);
        Context context5 = getContext();
        int dpToPx3 = AppUtilsKt.dpToPx(context5, f2);
        Context context6 = getContext();
        setPadding(dpToPx, dpToPx2, dpToPx3, AppUtilsKt.dpToPx(context6, f));
    }

    /**
     * Returns null when the text view has no text object, otherwise a String copy of its current
     * text.
     */
    public final String getInfo() {
        CharSequence text = this.info.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final String getTitle() {
        CharSequence text = this.title.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        DataUtils2.layoutInRect(this.icon, dPRect);
        Context context7 = getContext();
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize dPSize;
        // Button size ordinal 0 uses 12 x 8 dp for outer spacing and ordinal 1 uses 16 x 12 dp.
        // Any other ordinal throws, so adding a size needs a branch here and in onMeasure.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        ViewUtils.shiftBySize(dPRect, dPSize);
        // The badge sits at the right edge, vertically centred.
        AppIconView appIconView = this.badge;
        Context context8 = appIconView.getContext();
        float badgeWidth = StringUtils.measuredWidthInDp(context8, "getContext(...)", appIconView, context8);
        Context context9 = appIconView.getContext();
        float badgeHeight = StringUtils.measuredHeightInDp(context9, "getContext(...)", appIconView, context9);
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(badgeWidth, badgeHeight));
        // Right-aligns the badge and centres it vertically. With a content height of 60 and a
        // badge height of 24, the badge sits 18 dp below the rect's top.
        withSize.originX = (dPRect.sizeWidth - withSize.sizeWidth) + withSize.originX;
        withSize.originY = ((dPRect.sizeHeight - withSize.sizeHeight) / 2) + withSize.originY;
        DataUtils2.layoutInRect(appIconView, withSize);
        // Takes the badge width plus the horizontal outer gap off the width, so the text never
        // runs under the badge.
        dPRect.sizeWidth -= withSize.sizeWidth + dPSize.width;
        Context context10 = getContext();
        int ordinal2 = ((PreviewStore) context10).getButtonSize().ordinal();
        DPSize dPSize2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize2 = new DPSize(8.0f, 3.0f);
        } else {
            dPSize2 = new DPSize(4.0f, 2.0f);
        }
        ViewUtils.shiftBySize(dPRect, dPSize2);
        AppTextView appTextView = this.title;
        CharSequence titleText = appTextView.getText();
        // An empty title gets a zero size, so it takes no vertical room in the block below.
        DPSize dPSize3 = titleText.length() > 0 ? new DPSize(ConstraintUtils.measuredWidthInDp(appTextView.getContext(), "getContext(...)", appTextView, appTextView.getContext()), ConstraintUtils.measuredHeightInDp(appTextView.getContext(), "getContext(...)", appTextView, appTextView.getContext())) : new DPSize();
        DPRect dPRect4 = ViewUtils.withSize(dPRect, dPSize3);
        AppTextView appTextView2 = this.info;
        CharSequence infoText = appTextView2.getText();
        DPSize dPSize4 = infoText.length() > 0 ? new DPSize(ConstraintUtils.measuredWidthInDp(appTextView2.getContext(), "getContext(...)", appTextView2, appTextView2.getContext()), ConstraintUtils.measuredHeightInDp(appTextView2.getContext(), "getContext(...)", appTextView2, appTextView2.getContext())) : new DPSize();
        DPRect dPRect6 = ViewUtils.withSize(dPRect, dPSize4);
        // Title and info are stacked and centred vertically as one block.
        float f = dPRect4.sizeHeight;
        float f2 = dPRect6.sizeHeight;
        float f3 = f + f2;
        // The inner vertical gap is added only when both lines are present, so a single line is
        // centred on its own.
        if (f > 0.0f && f2 > 0.0f) {
            f3 += dPSize2.height;
        }
        dPRect4.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, f3, 2, dPRect4.originY);
        // Places info at the bottom of the centred block. With a height of 60, a title of 20, info
        // of 16 and a gap of 3, the block is 39 tall, so info starts at 60 plus 39 over 2 minus
        // 16, which is 33.5.
        dPRect6.originY = ((dPRect.sizeHeight + f3) / 2) - f2 + dPRect6.originY;
        DataUtils2.layoutInRect(appTextView, dPRect4);
        DataUtils2.layoutInRect(appTextView2, dPRect6);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int size = View.MeasureSpec.getSize(i);
        // Clamped at zero so that padding wider than the spec never gives a negative size.
        int max = Math.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        int max2 = Math.max(View.MeasureSpec.getSize(i2) - (getPaddingBottom() + getPaddingTop()), 0);
        Context context = getContext();
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context, dPSize);
        int remainingWidth = ConstraintUtils.remainingWidth(dpSizeToSize, dpSizeToSize.getWidth(), max);
        int remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, dpSizeToSize.getHeight(), max2);
        AppIconView appIconView = this.badge;
        appIconView.measure(ViewHelpers.makeAtMostSpec(remainingWidth), ViewHelpers.makeAtMostSpec(remainingHeight));
        int remainingWidth2 = ConstraintUtils.remainingWidth(dpSizeToSize, appIconView.getMeasuredWidth(), remainingWidth);
        Context context2 = getContext();
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize dPSize2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize2 = new DPSize(8.0f, 3.0f);
        } else {
            dPSize2 = new DPSize(4.0f, 2.0f);
        }
        Size dpSizeToSize2 = AppUtilsKt.dpSizeToSize(context2, dPSize2);
        int remainingWidth3 = ConstraintUtils.remainingWidth(dpSizeToSize2, dpSizeToSize2.getWidth(), remainingWidth2);
        int remainingHeight2 = ConstraintUtils.remainingHeight(dpSizeToSize2, dpSizeToSize2.getHeight(), remainingHeight);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth3);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(remainingHeight2);
        AppTextView appTextView = this.title;
        appTextView.measure(makeAtMostSpec, makeAtMostSpec2);
        int measuredHeight = appTextView.getText().length() > 0 ? appTextView.getMeasuredHeight() : 0;
        // When the title has text, its height is taken from the info line's budget, so info only
        // gets the vertical room left under the title.
        if (measuredHeight > 0) {
            remainingHeight2 = ConstraintUtils.remainingHeight(dpSizeToSize2, appTextView.getText().length() > 0 ? appTextView.getMeasuredHeight() : 0, remainingHeight2);
        }
        int makeAtMostSpec3 = ViewHelpers.makeAtMostSpec(remainingWidth3);
        int makeAtMostSpec4 = ViewHelpers.makeAtMostSpec(remainingHeight2);
        AppTextView appTextView2 = this.info;
        appTextView2.measure(makeAtMostSpec3, makeAtMostSpec4);
        // Heights count only when the view has text. The inner gap is added only when both title
        // and info have text, which matches the block height in onLayout.
        int measuredHeight2 = appTextView.getText().length() > 0 ? appTextView.getMeasuredHeight() : 0;
        int measuredHeight3 = appTextView2.getText().length() > 0 ? appTextView2.getMeasuredHeight() : 0;
        int i3 = measuredHeight2 + measuredHeight3;
        if (measuredHeight2 > 0 && measuredHeight3 > 0) {
            i3 += dpSizeToSize2.getHeight();
        }
        int measuredWidth = appTextView.getText().length() > 0 ? appTextView.getMeasuredWidth() : 0;
        // The text column is as wide as the wider of the two lines.
        int max3 = Math.max(measuredWidth, appTextView2.getText().length() > 0 ? appTextView2.getMeasuredWidth() : 0);
        int sumWidth = ConstraintUtils.sumWidth(dpSizeToSize2, dpSizeToSize2.getWidth(), max3);
        int sumHeight = ConstraintUtils.sumHeight(dpSizeToSize2, dpSizeToSize2.getHeight(), i3);
        // Total content width is the outer horizontal spacing plus the badge width plus the text
        // column.
        int width = dpSizeToSize.getWidth() + appIconView.getMeasuredWidth() + sumWidth;
        // The row is never shorter than the badge.
        if (sumHeight < appIconView.getMeasuredHeight()) {
            sumHeight = appIconView.getMeasuredHeight();
        }
        int sumWidth2 = ConstraintUtils.sumWidth(dpSizeToSize, dpSizeToSize.getWidth(), width);
        int sumHeight2 = ConstraintUtils.sumHeight(dpSizeToSize, dpSizeToSize.getHeight(), sumHeight);
        Context context3 = getContext();
        int ordinal3 = ((PreviewStore) context3).getButtonSize().ordinal();
        float f;
        if (ordinal3 != 0) {
            if (ordinal3 != 1) {
                throw new NoWhenBranchException();
            }
            f = 54.0f;
        } else {
            f = 46.0f;
        }
        // Sets a minimum height from the button size. Ordinal 0 gives 46 times 1.3333334, about
        // 61.3 dp, and ordinal 1 gives 54 times 1.3333334, about 72 dp. These are converted to px
        // before the comparison.
        int dpToPx = AppUtilsKt.dpToPx(context3, f * 1.3333334f);
        if (sumHeight2 < dpToPx) {
            sumHeight2 = dpToPx;
        }
        // Padding is added back before each dimension is resolved against the parent's spec.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + sumWidth2, i), ViewHelpers.resolveSize(sumHeight2 + getPaddingBottom() + getPaddingTop(), i2));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Changing the text does not trigger measure or layout here; any relayout depends on
     * AppTextView.setText.
     */
    public final void setInfo(String str) {
        this.info.setText(str);
    }

    public final void setTitle(String str) {
        this.title.setText(str);
    }
}
