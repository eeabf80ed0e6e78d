/*
 * Lays out a single-line, ellipsized title centred vertically inside a row whose insets and
 * minimum height depend on the current button size. The host context must be a PreviewStore,
 * because the button size is read from it by cast in measuring, layout and separator insets.
 * styleInsets is the shared source of the insets: onMeasure converts them to pixels and adds them
 * around the title, and onLayout subtracts them from the bounds. The separator inset reuses the
 * same left value so a separator starts where the title text starts.
 */
package app.contextmenu;

import app.selection.ButtonSize;
import app.selection.PreviewStore;
import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ImageCertUtil;
import app.util5.PassportUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppTextView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public final class TitleLabel extends ViewGroup {

    public final AppTextView titleView;

    public TitleLabel(Context context) {
        super(context);

        titleView = new AppTextView(context, null);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        Context titleCtx = titleView.getContext();
        Intrinsics.d("getContext(...)", titleCtx);
        int dpToPx = AppUtilsKt.dpToPx(titleCtx, 0.0f);
        int topPx = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        int rightPx = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        int bottomPx = ConstraintUtils.dpToPixels(titleView, "getContext(...)", 0.0f);
        titleView.setPadding(dpToPx, topPx, rightPx, bottomPx);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // Like TextInputField's title, all four paddings resolve from 0 dp, so the row's spacing
        // comes only from styleInsets.
        titleView.setTextColor(ImageCertUtil.getColorForFlags(context, 6));

        addView(titleView);
    }

    /**
     * Starts from the default padding on all four sides, then replaces the left inset with a
     * quarter of a width chosen by button size: ordinal 0 gives 320 / 4 = 80 dp and ordinal 1
     * gives 370 / 4 = 92.5 dp. Any other ordinal throws NoWhenBranchException.
     */
    public static DPInsets styleInsets(ButtonSize size) {
        DPSize padding = PassportUtils.getDefaultPadding(size);
        DPInsets result = new DPInsets(padding.width, padding.height, padding.width, padding.height);
        // Left inset depends on the button size
        int ordinal = size.ordinal();
        float width;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            width = 370.0f;
        } else {
            width = 320.0f;
        }
        result.left = width / 4;
        return result;
    }

    /**
     * The left value is the left padding in dp plus the same quarter-width that styleInsets uses,
     * which is also where onLayout places the title's left edge; the other three sides are zero.
     * For example, 8 dp of padding and ordinal 0 give 8 + 80 = 88 dp.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context prevCtx = getContext();
        Intrinsics.d("getContext(...)", prevCtx);
        int ordinal = ((PreviewStore) prevCtx).getButtonSize().ordinal();
        float width;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            width = 370.0f;
        } else {
            width = 320.0f;
        }
        float titleInset = width / 4;
        Context ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        float leftInset = AppUtilsKt.pxToDpInt(ctx, this.getPaddingLeft());
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        AppUtilsKt.pxToDpInt(ctx, this.getPaddingTop());
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        AppUtilsKt.pxToDpInt(ctx, this.getPaddingRight());
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        AppUtilsKt.pxToDpInt(ctx, this.getPaddingBottom());
        float left = leftInset + titleInset;
        float top = 0.0f;
        return new DPInsets(left, 0.0f, top, top);
    }

    public final String getTitle() {
        CharSequence text = titleView.getText();
        return text != null ? text.toString() : null;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        float widthDp = AppUtilsKt.pxToDpInt(ctx, getWidth());
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        DPRect bounds = new DPRect(widthDp, AppUtilsKt.pxToDpInt(ctx, getHeight()));

        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        float padLeft = AppUtilsKt.pxToDpInt(ctx, getPaddingLeft());
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        float padTop = AppUtilsKt.pxToDpInt(ctx, getPaddingTop());
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        float padRight = AppUtilsKt.pxToDpInt(ctx, getPaddingRight());
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        float padBottom = AppUtilsKt.pxToDpInt(ctx, getPaddingBottom());

        // Converts to dp and removes the view padding before the style insets, matching the order
        // onMeasure adds them back.
        bounds.originX = bounds.originX + padLeft;
        bounds.originY = bounds.originY + padTop;
        bounds.sizeWidth = bounds.sizeWidth - (padLeft + padRight);
        bounds.sizeHeight = bounds.sizeHeight - (padTop + padBottom);

        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        DPInsets insets = styleInsets(((PreviewStore) ctx).getButtonSize());

        // Inset the bounds
        bounds.originX = bounds.originX + insets.left;
        bounds.originY = bounds.originY + insets.top;
        bounds.sizeWidth = bounds.sizeWidth - (insets.left + insets.right);
        bounds.sizeHeight = bounds.sizeHeight - (insets.top + insets.bottom);

        Context titleCtx = titleView.getContext();
        float titleW = ConstraintUtils.measuredWidthInDp(titleCtx, "getContext(...)", titleView, titleCtx);
        titleCtx = titleView.getContext();
        float titleH = ConstraintUtils.measuredHeightInDp(titleCtx, "getContext(...)", titleView, titleCtx);
        DPRect titleRect = ViewUtils.withSize(bounds, new DPSize(titleW, titleH));
        // Centres the title vertically: a 54 dp content height and a 20 dp title give a 17 dp
        // offset from the inset top.
        titleRect.originY = titleRect.originY + ((bounds.sizeHeight - titleRect.sizeHeight) / 2.0f);
        DataUtils2.layoutInRect(titleView, titleRect);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int specW = View.MeasureSpec.getSize(widthSpec);
        int specH = View.MeasureSpec.getSize(heightSpec);

        // Both spec sizes are clamped at zero after padding and again after the insets, so a tiny
        // spec never yields a negative child spec.
        int maxW = Math.max(specW - (getPaddingLeft() + getPaddingRight()), 0);
        int maxH = Math.max(specH - (getPaddingTop() + getPaddingBottom()), 0);

        Context measureCtx = getContext();
        Intrinsics.d("getContext(...)", measureCtx);
        DPInsets insets = styleInsets(((PreviewStore) measureCtx).getButtonSize());

        // Convert DP insets to pixels for measurement
        Context ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        int padLeft = AppUtilsKt.dpToPx(ctx, insets.left);
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        int padTop = AppUtilsKt.dpToPx(ctx, insets.top);
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        int padRight = AppUtilsKt.dpToPx(ctx, insets.right);
        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        int padBottom = AppUtilsKt.dpToPx(ctx, insets.bottom);

        int innerW = Math.max(maxW - padLeft - padRight, 0);
        int innerH = Math.max(maxH - padTop - padBottom, 0);

        // Measure title view within inner bounds
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unspecified parent spec passes through unspecified, so the title reports its natural
        // size instead of being held at the zero-sized inner bounds.
        titleView.measure(
            View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
                ? unspecified : ViewHelpers.makeAtMostSpec(innerW),
            View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED
                ? unspecified : ViewHelpers.makeAtMostSpec(innerH));

        int measuredW = titleView.getMeasuredWidth() + padLeft + padRight;
        int measuredH = titleView.getMeasuredHeight() + padTop + padBottom;

        ctx = getContext();
        Intrinsics.d("getContext(...)", ctx);
        int ordinal = ((PreviewStore) ctx).getButtonSize().ordinal();
        float defaultMinH = 46.0f;
        float minH;
        // Minimum content height is 46 dp for ordinal 0 and 54 dp for ordinal 1; other ordinals
        // throw, as in styleInsets.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            minH = 54.0f;
        } else {
            minH = 46.0f;
        }
        // The minimum applies to title plus insets before view padding is added; e.g. a 20 px
        // title with 12 px insets top and bottom gives 44 px, which is raised to 46 dp converted
        // to pixels.
        if (measuredH < AppUtilsKt.dpToPx(ctx, minH)) {
            ctx = getContext();
            Intrinsics.d("getContext(...)", ctx);
            int ordinal1 = ((PreviewStore) ctx).getButtonSize().ordinal();
            if (ordinal1 != 0) {
                if (ordinal1 != 1) {
                    throw new NoWhenBranchException();
                }
                defaultMinH = 54.0f;
            }
            measuredH = AppUtilsKt.dpToPx(ctx, defaultMinH);
        }

        // View padding is added last, so it sits outside the minimum height rather than counting
        // toward it.
        int finalW = measuredW + getPaddingLeft() + getPaddingRight();
        int finalH = measuredH + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(
            ViewHelpers.resolveSize(finalW, widthSpec),
            ViewHelpers.resolveSize(finalH, heightSpec)
        );
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
