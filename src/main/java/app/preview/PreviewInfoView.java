/*
 * Lays out a title line above a row holding a badge and an image, inside a padded box whose size
 * follows the button size of the context. onMeasure and onLayout use the same two size tables,
 * chosen by ordinal 0 or 1 of PreviewStore.getButtonSize(): an edge size of 12x8 or 16x12 dp and a
 * gap of 4x2 or 8x3 dp; other ordinals throw NoWhenBranchException. Measuring splits the height
 * left after the vertical gap into two halves, one for the title and one for the row, makes the
 * badge square and lets the image fill the rest of the row. Layout then places the children into
 * those same bands.
 */
package app.preview;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.picker.DecorativeShapeView;

import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.Gravity;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

public final class PreviewInfoView extends ViewGroup {
    public final DecorativeShapeView imageView;
    public final DecorativeShapeView badgeView;
    /**
     * Single line, centered and ellipsized at the end, so a long title is cut to the width the
     * measure pass allows.
     */
    public final TextView titleView;

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * The context must be a PreviewStore, since every measure and layout pass casts it.
     */
    public PreviewInfoView(Context context) {
        super(context);
        this.imageView = new DecorativeShapeView(context, 1);
        this.badgeView = new DecorativeShapeView(context, 2);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        textView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.titleView = textView;
        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.HELPER));
        addView(this.imageView);
        addView(this.badgeView);
        addView(textView);
    }

    public final void setTitle(String str) {
        this.titleView.setText(str);
    }

    public final String getTitle() {
        CharSequence text = this.titleView.getText();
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
        Context context7 = getContext();
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        Context context8 = getContext();
        int ordinal2 = ((PreviewStore) context8).getButtonSize().ordinal();
        DPSize dPSize2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize2 = new DPSize(8.0f, 3.0f);
        } else {
            dPSize2 = new DPSize(4.0f, 2.0f);
        }
        ViewUtils.shiftBySize(dPRect, dPSize);
        // Half of the height left after the vertical gap, e.g. 100 dp with a 2 dp gap gives 49 dp;
        // it is handed to DPRect.copy to form the title band.
        float f = dPRect.sizeHeight - dPSize2.height;
        float f2 = 2;
        DPRect copy = DPRect.copy(dPRect, 0.0f, f / f2, 7);
        TextView textView = this.titleView;
        Context context9 = textView.getContext();
        float measuredWidthInDp = ConstraintUtils.measuredWidthInDp(context9, "getContext(...)", textView, context9);
        Context context10 = textView.getContext();
        DPRect withSize = ViewUtils.withSize(copy, new DPSize(measuredWidthInDp, ConstraintUtils.measuredHeightInDp(context10, "getContext(...)", textView, context10)));
        float f3 = withSize.originX;
        // The title is centered in its band on both axes through scaleValue.
        withSize.originX = ConstraintUtils.scaleValue(copy.sizeWidth, withSize.sizeWidth, f2, f3);
        float f4 = withSize.originY;
        withSize.originY = ConstraintUtils.scaleValue(copy.sizeHeight, withSize.sizeHeight, f2, f4);
        DataUtils2.layoutInRect(textView, withSize);
        // Moves the band down by its own height plus the gap: with a 49 dp band and a 2 dp gap the
        // row starts 51 dp below the title band's top.
        copy.originY = dPSize2.height + copy.sizeHeight + copy.originY;
        DecorativeShapeView decorativeShapeView = this.badgeView;
        Context context11 = decorativeShapeView.getContext();
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context11, decorativeShapeView.getMeasuredWidth());
        Context context12 = decorativeShapeView.getContext();
        DPRect withSize2 = ViewUtils.withSize(copy, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context12, decorativeShapeView.getMeasuredHeight())));
        // The badge keeps the band's left edge and is only centered vertically.
        float f5 = withSize2.originY;
        withSize2.originY = ConstraintUtils.scaleValue(copy.sizeHeight, withSize2.sizeHeight, f2, f5);
        DataUtils2.layoutInRect(decorativeShapeView, withSize2);
        // The rest of the row starts after the badge and the horizontal gap; e.g. a 40 dp badge
        // with a 4 dp gap moves the origin right by 44 dp and shrinks the width by the same
        // amount.
        float f6 = withSize2.sizeWidth + dPSize2.width;
        copy.originX += f6;
        copy.sizeWidth -= f6;
        DecorativeShapeView decorativeShapeView2 = this.imageView;
        Context context13 = decorativeShapeView2.getContext();
        float pxToDpInt8 = AppUtilsKt.pxToDpInt(context13, decorativeShapeView2.getMeasuredWidth());
        Context context14 = decorativeShapeView2.getContext();
        DPRect withSize3 = ViewUtils.withSize(copy, new DPSize(pxToDpInt8, AppUtilsKt.pxToDpInt(context14, decorativeShapeView2.getMeasuredHeight())));
        float f7 = withSize3.originX;
        // The image is centered in what is left of the row.
        withSize3.originX = ConstraintUtils.scaleValue(copy.sizeWidth, withSize3.sizeWidth, f2, f7);
        float f8 = withSize3.originY;
        withSize3.originY = ConstraintUtils.scaleValue(copy.sizeHeight, withSize3.sizeHeight, f2, f8);
        DataUtils2.layoutInRect(decorativeShapeView2, withSize3);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int max = Math.max(View.MeasureSpec.getSize(i2) - (getPaddingBottom() + getPaddingTop()), 0);
        Context context = getContext();
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float maxHeightDp;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            maxHeightDp = 370.0f;
        } else {
            maxHeightDp = 320.0f;
        }
        // The cap is the size-dependent height divided by 2.5, that is 320 / 2.5 = 128 dp or 370 /
        // 2.5 = 148 dp, converted to pixels.
        int dpToPx = AppUtilsKt.dpToPx(context, maxHeightDp / 2.5f);
        // Use the size-dependent limit when there is no height bound or it is smaller
        if (max <= 0 || dpToPx < max) {
            max = dpToPx;
        }
        // The width limit is the height times the square root of 2, truncated; e.g. 128 px gives
        // 181 px.
        int i3 = (int) (max * ((float) Math.sqrt(2.0d)));
        Context context2 = getContext();
        int ordinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize dPSize;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize = new DPSize(16.0f, 12.0f);
        } else {
            dPSize = new DPSize(12.0f, 8.0f);
        }
        Size size = AppUtilsKt.dpSizeToSize(context2, dPSize);
        Context context3 = getContext();
        int ordinal3 = ((PreviewStore) context3).getButtonSize().ordinal();
        DPSize dPSize2;
        if (ordinal3 != 0) {
            if (ordinal3 != 1) {
                throw new NoWhenBranchException();
            }
            dPSize2 = new DPSize(8.0f, 3.0f);
        } else {
            dPSize2 = new DPSize(4.0f, 2.0f);
        }
        Size size2 = AppUtilsKt.dpSizeToSize(context3, dPSize2);
        // The width and height shared by the children come from ConstraintUtils, given the edge
        // size and the two limits above.
        int remainingWidth = ConstraintUtils.remainingWidth(size, size.getWidth(), i3);
        int sizeInRange = ConstraintUtils.sizeInRange(size, size.getHeight(), max);
        // The title gets half of the height left after the vertical gap, the same band onLayout
        // computes.
        int height = (sizeInRange - size2.getHeight()) / 2;
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(remainingWidth);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(height);
        TextView textView = this.titleView;
        textView.measure(makeAtMostSpec, makeAtMostSpec2);
        // The badge is a square whose side is half of the smaller of height minus gap and width
        // minus gap; e.g. height 100, width 160 and a 4x2 gap give min(98, 156) / 2 = 49.
        int min = Math.min(sizeInRange - size2.getHeight(), remainingWidth - size2.getWidth()) / 2;
        int makeExactSpec = ViewHelpers.makeExactSpec(min);
        int makeExactSpec2 = ViewHelpers.makeExactSpec(min);
        DecorativeShapeView decorativeShapeView = this.badgeView;
        decorativeShapeView.measure(makeExactSpec, makeExactSpec2);
        // The image takes exactly the row width left after the badge and the gap, at the badge's
        // height, so badge, gap and image fill the row.
        int makeExactSpec3 = ViewHelpers.makeExactSpec(remainingWidth - (min + size2.getWidth()));
        int makeExactSpec4 = ViewHelpers.makeExactSpec(min);
        DecorativeShapeView decorativeShapeView2 = this.imageView;
        decorativeShapeView2.measure(makeExactSpec3, makeExactSpec4);
        // The reported size adds the padding to sizes that ConstraintUtils builds from the edge
        // size and the content size, and resolveSize fits them to the specs.
        setMeasuredDimension(ViewHelpers.resolveSize(ConstraintUtils.sumWidth(size, size.getWidth(), remainingWidth) + getPaddingRight() + getPaddingLeft(), i), ViewHelpers.resolveSize(ConstraintUtils.sumHeight(size, size.getHeight(), sizeInRange) + getPaddingBottom() + getPaddingTop(), i2));
    }
}
