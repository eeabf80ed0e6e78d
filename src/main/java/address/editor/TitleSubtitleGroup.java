/*
 * Lays out one row with a title on the left and a subtitle pinned to the right inside the padded
 * content area. onMeasure sizes the subtitle first, capping it at half the width, gives the title
 * the rest, and enforces a minimum row height. onLayout then places the subtitle against the right
 * edge and fits the title into the width left over. The gap and the minimum height depend on the
 * button size class read from the context, which must implement PreviewStore.
 */
package address.editor;

import app.callback.NoWhenBranchException;

import app.anim.ConstraintUtils;

import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.ui.util.StatusUiUtils;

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

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class TitleSubtitleGroup extends ViewGroup
{
    /**
     * Left-hand text, ellipsized at the end and colored with the MASTER section color.
     */
    public final AppTextView title;
    /**
     * Right-hand text. It is measured and placed before the title, so the title gets whatever
     * remains.
     */
    public final AppTextView subtitle;

    public TitleSubtitleGroup(final Context context)
    {
        super(context);
        final AppTextView title = new AppTextView(context, null);
        title.setEllipsize(TextUtils.TruncateAt.END);
        final AppTextView appTextView = title;
        final Context context2 = appTextView.getContext();
        // Both texts get zero padding, so spacing between and around them comes only from the
        // size-class gap used in measure and layout.
        title.setPadding(AppUtilsKt.dpToPx(context2, 0f), ConstraintUtils.dpToPixels(title, "getContext(...)", 0f), ConstraintUtils.dpToPixels(title, "getContext(...)", 0f), ConstraintUtils.dpToPixels(title, "getContext(...)", 0f));
        title.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        title.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.title = title;

        final AppTextView subtitle = ConstraintUtils.createWithGravity(context, null, 8388659);
        subtitle.setPadding(ConstraintUtils.dpToPixels(subtitle, "getContext(...)", 0f), ConstraintUtils.dpToPixels(subtitle, "getContext(...)", 0f), ConstraintUtils.dpToPixels(subtitle, "getContext(...)", 0f), ConstraintUtils.dpToPixels(subtitle, "getContext(...)", 0f));
        subtitle.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        subtitle.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.subtitle = subtitle;

        addView(title);
        addView(subtitle);
    }

    @Override
    public final boolean shouldDelayChildPressedState()
    {
        // Returning false lets pressed states show on children immediately instead of being
        // delayed as in scrolling containers.
        return false;
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        final Context context = getContext();
        final float pxToDpInt =  AppUtilsKt.pxToDpInt(context, getWidth());
        final Context context2 = getContext();
        final float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        // Layout works in dp: the rect starts at the view's size and is inset below by the padding
        // converted to dp.
        final DPRect minus = new DPRect(pxToDpInt, pxToDpInt2);
        final Context context3 = getContext();
        final float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        final Context context4 = getContext();
        final float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        final Context context5 = getContext();
        final float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        final Context context6 = getContext();
        final float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        minus.originX += pxToDpInt3;
        minus.originY += pxToDpInt4;
        minus.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        minus.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        final Context context7 = getContext();
        // Casting the context to PreviewStore throws ClassCastException for any other context.
        // Ordinal 0 gives a 12x8 dp gap, 1 gives 16x12 dp, and any further size class throws
        // NoWhenBranchException.
        final int sizeClass = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize dpSize;
        if (sizeClass == 0)
        {
            dpSize = new DPSize(12.0f, 8.0f);
        }
        else
        {
            if (sizeClass != 1)
            {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(16.0f, 12.0f);
        }
        final DPSize dpSize2 = dpSize;
        ViewUtils.shiftBySize(minus, dpSize2);
        // The subtitle sits at the right edge, the title takes the space left of it.
        final DPRect withSize = ViewUtils.withSize(minus, new DPSize(ConstraintUtils.measuredWidthInDp(subtitle.getContext(), "getContext(...)", subtitle, subtitle.getContext()), ConstraintUtils.measuredHeightInDp(subtitle.getContext(), "getContext(...)", subtitle, subtitle.getContext())));
        // Right-aligns the subtitle. With a 300 dp content width, an 80 dp subtitle and origin x
        // 12, x becomes 300 - 80 + 12 = 232. The next line adds half the spare height to center it
        // vertically.
        withSize.originX = minus.sizeWidth - withSize.sizeWidth + withSize.originX;
        withSize.originY = withSize.originY + (minus.sizeHeight - withSize.sizeHeight) / 2f;
        DataUtils2.layoutInRect(subtitle, withSize);
        // Shrinks the content width by the subtitle width plus one horizontal gap, so the title's
        // rect cannot reach under the subtitle.
        minus.sizeWidth = minus.sizeWidth - (withSize.sizeWidth + dpSize2.width);
        final DPRect withSize2 = ViewUtils.withSize(minus, new DPSize(ConstraintUtils.measuredWidthInDp(title.getContext(), "getContext(...)", title, title.getContext()), ConstraintUtils.measuredHeightInDp(title.getContext(), "getContext(...)", title, title.getContext())));
        // The title's vertical origin comes from ConstraintUtils.scaleValue, using the spare
        // height and a factor of 2.
        withSize2.originY = ConstraintUtils.scaleValue(minus.sizeHeight, withSize2.sizeHeight, 2.0f, withSize2.originY);
        DataUtils2.layoutInRect(title, withSize2);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final int defaultSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int defaultSize2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // Available size is the spec size minus padding, clamped at zero so that large padding
        // cannot yield a negative size.
        final int max = Math.max(defaultSize - (getPaddingLeft() + getPaddingRight()), 0);
        final int max2 = Math.max(defaultSize2 - (getPaddingTop() + getPaddingBottom()), 0);
        final Context context = getContext();
        final int sizeClass = ((PreviewStore) context).getButtonSize().ordinal();
        Size size;
        if (sizeClass == 0)
        {
            // The same size-class gap as in onLayout, here converted to pixels.
            size = AppUtilsKt.dpSizeToSize(context, new DPSize(12.0f, 8.0f));
        }
        else
        {
            if (sizeClass != 1)
            {
                throw new NoWhenBranchException();
            }
            size = AppUtilsKt.dpSizeToSize(context, new DPSize(16.0f, 12.0f));
        }
        final Size size2 = size;
        final int remainingWidth = ConstraintUtils.remainingWidth(size2, size2.getWidth(), max);
        final int remainingHeight = ConstraintUtils.remainingHeight(size2, size2.getHeight(), max2);
        // The subtitle may take at most half of the width, the title gets the rest.
        subtitle.measure(ViewHelpers.makeAtMostSpec(remainingWidth / 2 - size2.getWidth()), ViewHelpers.makeAtMostSpec(remainingHeight));
        // Example: with 400 px remaining and a 32 px gap, the subtitle may measure up to 400 / 2 -
        // 32 = 168 px. If it takes 100 px, the title may take up to 400 - (32 + 100) = 268 px.
        title.measure(ViewHelpers.makeAtMostSpec(remainingWidth - (size2.getWidth() + subtitle.getMeasuredWidth())), ViewHelpers.makeAtMostSpec(remainingHeight));
        final int measuredWidth = title.getMeasuredWidth();
        final int measuredHeight = title.getMeasuredHeight();
        final int sumWidth = ConstraintUtils.sumWidth(size2, subtitle.getMeasuredWidth(), measuredWidth);
        // The row's text height is the taller of the two children.
        int textHeight = measuredHeight;
        if (measuredHeight < subtitle.getMeasuredHeight())
        {
            textHeight = subtitle.getMeasuredHeight();
        }
        final int sumWidth2 = ConstraintUtils.sumWidth(size2, size2.getWidth(), sumWidth);
        // Width and height are combined with the gap through ConstraintUtils.sumWidth and
        // sumHeight before the minimum height is applied.
        int dpToPx = ConstraintUtils.sumHeight(size2, size2.getHeight(), textHeight);
        final Context context1 = getContext();
        final int minHeightSizeClass = ((PreviewStore) context1).getButtonSize().ordinal();
        float minHeight;
        if (minHeightSizeClass == 0)
        {
            minHeight = 46;
        }
        else
        {
            if (minHeightSizeClass != 1)
            {
                throw new NoWhenBranchException();
            }
            minHeight = 54;
        }
        // Rows shorter than 46 dp (size class 0) or 54 dp (size class 1) are raised to that
        // minimum; taller content keeps its own height.
        if (dpToPx < AppUtilsKt.dpToPx(context1, minHeight))
        {
            final Context context2 = getContext();
            final int sizeClass2 = ((PreviewStore) context2).getButtonSize().ordinal();
            float heightDp;
            if (sizeClass2 == 0)
            {
                heightDp = 46;
            }
            else
            {
                if (sizeClass2 != 1)
                {
                    throw new NoWhenBranchException();
                }
                heightDp = 54;
            }
            dpToPx = AppUtilsKt.dpToPx(context2, heightDp);
        }
        // Padding is added back, and resolveSize reconciles the wanted size with the parent's
        // specs.
        setMeasuredDimension(ViewHelpers.resolveSize(sumWidth2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(dpToPx + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }
}
