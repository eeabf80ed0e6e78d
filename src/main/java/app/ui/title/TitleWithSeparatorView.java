/*
 * Stacks a TitleLabelView above a separator view, sizing and placing both around a margin taken
 * from the button size setting on the context's PreviewStore. onMeasure measures the title first,
 * then gives the separator the height left after the title and a button-height gap, and sums both
 * for the group's size. onLayout places them in the same order, using their measured sizes
 * converted to dp. getPreferredSeparatorInsets returns a left inset equal to the padding plus the
 * button width. The context must be a PreviewStore; otherwise every measure, layout and inset call
 * fails on the cast.
 */
package app.ui.title;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.selection.PreviewStore;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPInsets;
import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class TitleWithSeparatorView extends ViewGroup {

    /**
     * Laid out first, at the start of the inset content area.
     */
    public final TitleLabelView titleView;
    /**
     * Laid out below the title, after a gap one button-height tall, and centered vertically in the
     * height that remains.
     */
    public final WorkflowItemContainer separator;

    public TitleWithSeparatorView(Context context) {
        super(context);
        this.titleView = new TitleLabelView(context);
        this.separator = new WorkflowItemContainer(context);
        addView(this.titleView);
        addView(this.separator);
    }

    /**
     * Left inset in dp: left padding in pixels plus the button width in pixels, converted back to
     * dp. For example, 32px of padding plus a 16dp button at density 2 (32px) gives 64px, which is
     * 32dp. The other three insets are zero.
     */
    public final DPInsets getPreferredSeparatorInsets() {
        Context c = getContext();
        Intrinsics.checkNotNullExpressionValue(c, "getContext(...)");

        DPSize buttonSize;
        // Throws ClassCastException if the context does not implement PreviewStore. Ordinal 0 maps
        // to 16x14dp, ordinal 1 to 22x20dp, and any other ordinal throws NoWhenBranchException.
        switch (((PreviewStore) c).getButtonSize().ordinal()) {
            case 0: {
                buttonSize = new DPSize(16.0f, 14.0f);
                break;
            }
            case 1: {
                buttonSize = new DPSize(22.0f, 20.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }

        // Converted to pixels so it can be added to the pixel padding before the whole sum is
        // converted back to dp.
        Size sizeinPx = AppUtilsKt.dpSizeToSize(c, buttonSize);

        int n = getPaddingLeft();
        int m = sizeinPx.getWidth();
        int searchIndex = n + m;

        Intrinsics.checkNotNullExpressionValue(c, "getContext(...)");
        float separatorLeftEdge = AppUtilsKt.pxToDpInt(c, searchIndex);

        DPInsets result = new DPInsets(separatorLeftEdge, 0.0f, 0.0f, 0.0f);
        return result;
    }

    public final String getTitle() {
        return this.titleView.getTitle();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context c = getContext();
        Intrinsics.checkNotNullExpressionValue(c, "getContext(...)");
        // Content frame in dp: the view size, moved and shrunk by the padding below.
        float width = AppUtilsKt.pxToDpInt(c, getWidth());
        Context c2 = getContext();
        Intrinsics.checkNotNullExpressionValue(c2, "getContext(...)");
        float height = AppUtilsKt.pxToDpInt(c2, getHeight());

        DPRect frame = new DPRect(width, height);

        Context c3 = getContext();
        Intrinsics.checkNotNullExpressionValue(c3, "getContext(...)");

        float paddingLeft = AppUtilsKt.pxToDpInt(c3, getPaddingLeft());
        Context c4 = getContext();
        Intrinsics.checkNotNullExpressionValue(c4, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(c4, getPaddingTop());
        Context c5 = getContext();
        Intrinsics.checkNotNullExpressionValue(c5, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(c5, getPaddingRight());
        Context c6 = getContext();
        Intrinsics.checkNotNullExpressionValue(c6, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(c6, getPaddingBottom());

        // inset randen
        frame.originX += paddingLeft;
        frame.originY += paddingTop;
        frame.sizeWidth -= paddingLeft + paddingRight;
        frame.sizeHeight -= paddingTop + paddingBottom;

        DPSize buttonSize;
        Context c7 = getContext();
        Intrinsics.checkNotNullExpressionValue(c7, "getContext(...)");
        // The same size table as getPreferredSeparatorInsets; this value is passed to insetBy
        // before the title is placed.
        switch (((PreviewStore) c7).getButtonSize().ordinal()) {
            case 0: {
                buttonSize = new DPSize(16.0f, 14.0f);
                break;
            }
            case 1: {
                buttonSize = new DPSize(22.0f, 20.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }

        DPSize separatorSize;
        Context c8 = getContext();
        Intrinsics.checkNotNullExpressionValue(c8, "getContext(...)");
        // The separator size comes from the same table, so the title-to-separator gap equals the
        // button height: 14dp or 20dp.
        switch (((PreviewStore) c8).getButtonSize().ordinal()) {
            case 0: {
                separatorSize = new DPSize(16.0f, 14.0f);
                break;
            }
            case 1: {
                separatorSize = new DPSize(22.0f, 20.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }

        {
            // Adjusts the shared frame in place, so both the title and the separator below are
            // placed inside the adjusted area.
            ViewUtils.insetBy(frame, buttonSize);

            View view = this.titleView;
            Context c9 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(c9, "getContext(...)");
            // Sizes come from the last onMeasure pass, so layout relies on measure having run
            // first with the current title.
            float b9 = AppUtilsKt.pxToDpInt(c9, view.getMeasuredWidth());
            Context c10 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(c10, "getContext(...)");
            float x = AppUtilsKt.pxToDpInt(c10, view.getMeasuredHeight());

            DPRect frame2 = ViewUtils.placeAtStart(frame, new DPSize(b9, x));

            DataUtils2.layoutInRect(view, frame2);

            // the separator goes below the title
            float offset = frame2.sizeHeight + separatorSize.height;
            // Moves the frame down past the title and the gap: a 30dp title with the 20dp gap
            // moves originY down by 50dp and reduces the height by 50dp.
            frame.originY += offset;
            frame.sizeHeight -= offset;
        }
        {
            View view = this.separator;
            Context c9 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(c9, "getContext(...)");
            float b9 = AppUtilsKt.pxToDpInt(c9, view.getMeasuredWidth());
            Context c10 = view.getContext();
            Intrinsics.checkNotNullExpressionValue(c10, "getContext(...)");
            float x = AppUtilsKt.pxToDpInt(c10, view.getMeasuredHeight());

            DPRect frame2 = ViewUtils.placeAtStart(frame, new DPSize(b9, x));
            // Centers the separator vertically in the remaining height: with 40dp left and a 2dp
            // separator, it moves down 19dp.
            frame2.originY = (frame.sizeHeight - frame2.sizeHeight) / 2 + frame2.originY;
            DataUtils2.layoutInRect(view, frame2);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Pixel content size before the button margin is removed; the margin is taken off by the
        // remainingWidth and remainingHeight calls below.
        int contentWidth = width - (getPaddingLeft() + getPaddingRight());
        int contentHeight = height - (getPaddingTop() + getPaddingBottom());

        Context context = getContext();

        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DPSize buttonSize;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0: {
                buttonSize = new DPSize(16.0f, 14.0f);
                break;
            }
            case 1: {
                buttonSize = new DPSize(22.0f, 20.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }

        // Both sizes are read from the same table in pixels: one for the margin around the
        // content, one for the gap under the title.
        Size buttonSizeInPixels = AppUtilsKt.dpSizeToSize(context, buttonSize);
        DPSize btn2;
        Context c4 = getContext();
        Intrinsics.checkNotNullExpressionValue(c4, "getContext(...)");
        switch (((PreviewStore) c4).getButtonSize().ordinal()) {
            case 0: {
                btn2 = new DPSize(16.0f, 14.0f);
                break;
            }
            case 1: {
                btn2 = new DPSize(22.0f, 20.0f);
                break;
            }
            default: {
                throw new NoWhenBranchException();
            }
        }

        Size separatorSizeInPixels = AppUtilsKt.dpSizeToSize(c4, btn2);

        // v and safeHeight are the width and height passed on to the children after allowing for
        // the button margin; the variable named titleViewHeight actually holds the width spec
        // built from v.
        int v = ConstraintUtils.remainingWidth(buttonSizeInPixels, buttonSizeInPixels.getWidth(), contentWidth);
        int safeHeight = ConstraintUtils.remainingHeight(buttonSizeInPixels, buttonSizeInPixels.getHeight(), contentHeight);

        int titleViewHeight = ViewHelpers.makeAtMostSpec(v);
        int safeSpec = ViewHelpers.makeAtMostSpec(safeHeight);

        // The title must be measured before the separator, because the separator's height limit is
        // derived from the title's measured height and the gap.
        this.titleView.measure(titleViewHeight, safeSpec);
        int height2 = ConstraintUtils.remainingHeight(separatorSizeInPixels, this.titleView.getMeasuredHeight(), safeHeight);
        this.separator.measure(ViewHelpers.makeAtMostSpec(v), ViewHelpers.makeAtMostSpec(height2));
        // The width is the wider of the two children, combined with the button width through
        // sumWidth.
        int v3 = ConstraintUtils.sumWidth(buttonSizeInPixels, buttonSizeInPixels.getWidth(), Math.max(this.titleView.getMeasuredWidth(), this.separator.getMeasuredWidth()));

        // The height stacks the title, the gap and the separator, combined with the button height
        // through sumHeight; padding is added next, and resolveSize applies the parent's spec.
        int height3 = ConstraintUtils.sumHeight(buttonSizeInPixels, buttonSizeInPixels.getHeight(), this.titleView.getMeasuredHeight() + separatorSizeInPixels.getHeight() + this.separator.getMeasuredHeight());

        int width2 = v3 + (getPaddingLeft() + getPaddingRight());
        int height4 = height3 + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(ViewHelpers.resolveSize(width2, widthMeasureSpec), ViewHelpers.resolveSize(height4, heightMeasureSpec));
    }

    public final void setTitle(String str) {
        // Forwards the title; the child's own requestLayout also reaches this view, since layout
        // requests pass up through parents.
        this.titleView.setTitle(str);
    }

    /**
     * Children show their pressed state at once, since this view does not scroll.
     */
    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

}
