/*
 * Hosts a bouncing-dots icon above a title and an info line and stacks the three as one block,
 * centered inside the padding. onMeasure measures the children in pixels, decides whether the icon
 * fits, and hides it if not; onLayout then works in dp and reads that visibility to place the
 * block. Padding, the maximum content width and the two gaps all come from the button size that
 * the PreviewStore context reports, so both passes must see the same size for measure and layout
 * to agree.
 */
package app.animation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;
import widget.AppTextView;

public final class TitleInfoView extends InsetsFrameLayout {
    public final BouncingDotsView icon;
    public final AppTextView info;
    public final AppTextView title;

    /**
     * The context must implement PreviewStore, because it is cast to that type here and in both
     * layout passes; any other context throws ClassCastException.
     */
    public TitleInfoView(Context context) {
        super(context);
        this.icon = new BouncingDotsView(context);
        // Title and info get the same gravity value, 177: the title through
        // ConstraintUtils.createWithGravity, the info through setGravity.
        AppTextView createWithGravity = ConstraintUtils.createWithGravity(context, null, 177);
        createWithGravity.setEllipsize(TextUtils.TruncateAt.END);
        createWithGravity.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        // The title takes the MASTER section color and the info the SLAVE one, so the two lines
        // are colored apart.
        createWithGravity.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.title = createWithGravity;
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setGravity(177);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.info = appTextView;
        int backgroundColor = StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT);
        setBackgroundColor(backgroundColor);
        float f2;
        float f;
        // Ordinal 0 gives 16×14 dp padding and ordinal 1 gives 22×20 dp; any other ordinal throws
        // NoWhenBranchException.
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                f2 = 16.0f;
                f = 14.0f;
                break;
            case 1:
                f2 = 22.0f;
                f = 20.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        DPSize dPSize = new DPSize(f2, f);
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, dPSize));
        setClickable(true);
        // Children are added as icon, title, info, and the layout passes reach them through these
        // fields rather than by child index.
        addView(this.icon);
        addView(this.title);
        addView(this.info);
    }

    /**
     * Returns null when the info view has no text, while getTitle converts the title text without
     * a null check.
     */
    public final String getInfo() {
        CharSequence text = this.info.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final String getTitle() {
        return this.title.getText().toString();
    }

    /**
     * Returning false shows the pressed state on children at once instead of waiting to see
     * whether a scroll starts.
     */
    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i2, int i3, int i4, int i5) {
        float a;
        float f;
        float f3;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The rect starts at this view's full size and then has each padding side removed, leaving
        // the content box.
        DPRect dPRect = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()), AppUtilsKt.pxToDpInt(context, getHeight()));
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float pxToDpInt = AppUtilsKt.pxToDpInt(context2, getPaddingLeft());
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingTop());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingRight());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingBottom());
        dPRect.originX += pxToDpInt;
        dPRect.originY += pxToDpInt2;
        dPRect.sizeWidth -= pxToDpInt + pxToDpInt3;
        dPRect.sizeHeight -= pxToDpInt2 + pxToDpInt4;
        float c = dPRect.sizeWidth;
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        switch (((PreviewStore) context6).getButtonSize().ordinal()) {
            case 0:
                f = 520.0f;
                break;
            case 1:
                f = 680.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Content wider than 520 dp (size 0) or 680 dp (size 1) is narrowed to that width and
        // centered, matching the width cap in onMeasure.
        if (c > f) {
            Context context7 = getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            switch (((PreviewStore) context7).getButtonSize().ordinal()) {
                case 0:
                    f = 520.0f;
                    break;
                case 1:
                    f = 680.0f;
                    break;
                default:
                    throw new NoWhenBranchException();
            }
            ViewUtils.centerHorizontal(dPRect, f);
        }
        // This title-to-info gap, 14 or 20 dp, equals the height of the padding DPSize that
        // onMeasure uses as the same gap in pixels.
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        // gap between title and info
        switch (((PreviewStore) context8).getButtonSize().ordinal()) {
            case 0:
                f3 = 14.0f;
                break;
            case 1:
                f3 = 20.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        // gap between icon and text
        switch (((PreviewStore) context9).getButtonSize().ordinal()) {
            case 0:
                a = 46.0f;
                break;
            case 1:
                a = 54.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        BouncingDotsView bouncingDotsView = this.icon;
        Context context10 = bouncingDotsView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        float measuredWidthInDp = AppUtilsKt.pxToDpInt(context10, bouncingDotsView.getMeasuredWidth());
        Context context11 = bouncingDotsView.getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp, AppUtilsKt.pxToDpInt(context11, bouncingDotsView.getMeasuredHeight())));
        // The icon is centered horizontally: on a 300 dp content box a 40 dp icon moves right by
        // (300 − 40) / 2 = 130 dp.
        withSize.originX += (dPRect.sizeWidth - withSize.sizeWidth) / 2;
        AppTextView appTextView = this.title;
        Context context12 = appTextView.getContext();
        float measuredWidthInDp2 = ConstraintUtils.measuredWidthInDp(context12, "getContext(...)", appTextView, context12);
        Context context13 = appTextView.getContext();
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp2, ConstraintUtils.measuredHeightInDp(context13, "getContext(...)", appTextView, context13)));
        // The horizontal origin of each label is recomputed by ConstraintUtils.scaleValue from the
        // content width, the label width, the factor 2.0f and the current origin, in parallel with
        // the icon.
        withSize2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        AppTextView appTextView2 = this.info;
        Context context14 = appTextView2.getContext();
        float measuredWidthInDp3 = ConstraintUtils.measuredWidthInDp(context14, "getContext(...)", appTextView2, context14);
        Context context15 = appTextView2.getContext();
        DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp3, ConstraintUtils.measuredHeightInDp(context15, "getContext(...)", appTextView2, context15)));
        withSize3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        // A label adds height only when it has a positive measured height and non-empty text, so
        // an empty or zero-height label takes no space.
        float d = withSize2.sizeHeight > 0.0f && appTextView.getText() != null && appTextView.getText().length() != 0 ? withSize2.sizeHeight : 0.0f;
        float d2 = withSize3.sizeHeight > 0.0f && appTextView2.getText() != null && appTextView2.getText().length() != 0 ? withSize3.sizeHeight : 0.0f;
        // The title-to-info gap is counted only when both labels are present; with one label the
        // block is just that label's height.
        float f5 = (d <= 0.0f || d2 <= 0.0f) ? d + d2 : d + d2 + f3;
        float d3 = withSize.sizeHeight;
        // The icon-to-text gap is added only when there is text below the icon.
        if (f5 > 0.0f) {
            d3 += a;
        }
        // When onMeasure has hidden the icon, it adds no height, so the text block alone is
        // centered; the icon still gets a rect but is not drawn.
        if (bouncingDotsView.getVisibility() == View.INVISIBLE) {
            d3 = 0.0f;
        }
        float f6 = d3 + f5;
        // Top offset for vertical centering: with size 0, an icon of 40, a title of 30 and info of
        // 20 dp give 40 + 46 + 30 + 14 + 20 = 150, so a 300 dp box gives (300 − 150) / 2 = 75.
        float d4 = (dPRect.sizeHeight - f6) / 2;
        withSize.originY += d4;
        DataUtils2.layoutInRect(bouncingDotsView, withSize);
        // Text begins below the icon part; in the example that is 75 + 86 = 161 dp down.
        float f7 = d4 + d3;
        withSize2.originY = f7 + withSize2.originY;
        DataUtils2.layoutInRect(appTextView, withSize2);
        // Info sits below the title, plus the gap only if the title counted: 161 + 30 + 14 = 205
        // dp in the example.
        withSize3.originY += d + (d > 0.0f ? f3 : 0.0f) + f7;
        DataUtils2.layoutInRect(appTextView2, withSize3);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float f;
        float f2;
        float f4;
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // Available space excludes padding and is clamped to zero, so heavy padding never yields
        // negative measure specs.
        int max = Integer.max((size - getPaddingRight()) - getPaddingLeft(), 0);
        int max2 = Integer.max((size2 - getPaddingBottom()) - getPaddingTop(), 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        boolean z = false;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                f = 520.0f;
                break;
            case 1:
                f = 680.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Children are never offered more width than the 520 or 680 dp cap, converted to pixels.
        int dpToPx = AppUtilsKt.dpToPx(context, f);
        if (max > dpToPx) {
            max = dpToPx;
        }
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        switch (((PreviewStore) context2).getButtonSize().ordinal()) {
            case 0:
                f2 = 16.0f;
                f4 = 14.0f;
                break;
            case 1:
                f2 = 22.0f;
                f4 = 20.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Only the height of this size is used below, as the pixel gap between title and info (14
        // or 20 dp).
        Size dpSizeToSize = AppUtilsKt.dpSizeToSize(context2, new DPSize(f2, f4));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float f3 = 46.0f;
        switch (((PreviewStore) context3).getButtonSize().ordinal()) {
            case 0:
                break;
            case 1:
                f3 = 54.0f;
                break;
            default:
                throw new NoWhenBranchException();
        }
        int dpToPx2 = AppUtilsKt.dpToPx(context3, f3);
        BouncingDotsView bouncingDotsView = this.icon;
        // The icon and title each measure with AT_MOST specs over the whole padded area.
        bouncingDotsView.measure(View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(max2, View.MeasureSpec.AT_MOST));
        AppTextView appTextView = this.title;
        appTextView.measure(View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(max2, View.MeasureSpec.AT_MOST));
        int measuredHeight;
        int remainingHeight;
        if (appTextView.getMeasuredHeight() > 0 && appTextView.getText() != null && appTextView.getText().length() != 0) {
            measuredHeight = appTextView.getMeasuredHeight();
            // A title with text shrinks the height offered to the info through
            // ConstraintUtils.remainingHeight; with no title the info may use the full padded
            // height.
            remainingHeight = ConstraintUtils.remainingHeight(dpSizeToSize, measuredHeight, max2);
        } else {
            remainingHeight = max2;
            measuredHeight = 0;
        }
        AppTextView appTextView2 = this.info;
        appTextView2.measure(View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(remainingHeight, View.MeasureSpec.AT_MOST));
        if (appTextView2.getMeasuredHeight() > 0 && appTextView2.getText() != null && appTextView2.getText().length() != 0) {
            z = true;
        }
        int measuredHeight2 = z ? appTextView2.getMeasuredHeight() : 0;
        // Example at one pixel per dp, size 0: a title of 60 and info of 40 give 60 + 14 + 40 =
        // 114; with only one label there is no gap.
        int height = (measuredHeight <= 0 || measuredHeight2 <= 0) ? measuredHeight + measuredHeight2 : dpSizeToSize.getHeight() + measuredHeight2 + measuredHeight;
        // Adding an icon of 80 and the 46 px gap gives 240, which exceeds an available height of
        // 200, so the icon becomes invisible and the reported height stays 114.
        int height2 = bouncingDotsView.getMeasuredHeight() + (height <= 0 ? 0 : dpToPx2) + height;
        // hide the icon when icon and text do not fit together
        bouncingDotsView.setVisibility(height2 <= max2 ? View.VISIBLE : View.INVISIBLE);
        // Width is the wider label, widened to the icon's width only while the icon is visible.
        int max3 = Integer.max(appTextView.getMeasuredWidth(), appTextView2.getMeasuredWidth());
        if (bouncingDotsView.getVisibility() != View.INVISIBLE) {
            if (max3 < bouncingDotsView.getMeasuredWidth()) {
                max3 = bouncingDotsView.getMeasuredWidth();
            }
            height = height2;
        }
        // Padding is added back before ViewHelpers.resolveSize reconciles the desired size with
        // the parent's specs.
        setMeasuredDimension(ViewHelpers.resolveSize(max3 + getPaddingRight() + getPaddingLeft(), widthMeasureSpec), ViewHelpers.resolveSize(height + getPaddingBottom() + getPaddingTop(), heightMeasureSpec));
    }

    public final void setInfo(String str) {
        this.info.setText(str);
    }

    public final void setTitle(String str) {
        this.title.setText(str);
    }
}
