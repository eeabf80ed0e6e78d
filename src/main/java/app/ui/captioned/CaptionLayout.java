/*
 * A padded frame that stacks an optional caption, a loading-dots indicator and an info text in a
 * centred column no wider than 520 dp, or 680 dp when the PreviewStore button size has a non-zero
 * ordinal. The constructor builds and adds the three children. onMeasure sizes them in pixels and
 * decides whether the info text fits, and onLayout then places them in dp from those measured
 * sizes, so layout depends on a measure pass having run first. Every size choice casts a Context
 * to PreviewStore, so the view must be created with a context that implements it.
 */
package app.ui.captioned;

import app.anim.ConstraintUtils;

import app.view.InsetsFrameLayout;
import app.view.LoadingIndicator;

import app.selection.Captionable;
import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import widget.AppTextView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.Gravity;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

public class CaptionLayout extends InsetsFrameLayout implements Captionable {
    public final AppTextView captionView;
    public final LoadingIndicator dotsView;
    public final AppTextView infoView;

    public CaptionLayout(Context context) {
        super(context);

        AppTextView caption = new AppTextView(context, null);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        caption.setEllipsize(truncateAt);
        // top | center_horizontal
        caption.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        caption.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        caption.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        captionView = caption;

        LoadingIndicator indicator = new LoadingIndicator(context);
        float scale = 2;
        Context indicatorContext = indicator.getContext();
        // The button size is read through the indicator's own context, which must also be a
        // PreviewStore or the cast fails.
        int sizeOrdinal = ((PreviewStore) indicatorContext).getButtonSize().ordinal();
        float baseSize;
        if (sizeOrdinal != 0) {
            baseSize = 54.0f;
        } else {
            baseSize = 46.0f;
        }
        // The indicator is twice the base size, 2 × 46 = 92 dp or 2 × 54 = 108 dp, and each dot is
        // an eighth of that, 11.5 or 13.5 dp.
        float indicatorSize = scale * baseSize;
        indicator.setIndicatorSize(new DPSize(indicatorSize, indicatorSize));
        float dotSize = indicatorSize / 8;
        indicator.setDotsSize(new DPSize(dotSize, dotSize));
        indicator.setDotsColor(StatusUiUtils.getStatusColor(context, DialogAction.DO));
        dotsView = indicator;

        AppTextView info = new AppTextView(context, null);
        // top | center_horizontal | clip_vertical
        info.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL);
        info.setEllipsize(truncateAt);
        info.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        info.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        infoView = info;

        addView(captionView);
        addView(dotsView);
        addView(infoView);

        // The caption starts hidden, so getCaption returns null and no caption space is reserved
        // until setCaption gets non-null text.
        captionView.setVisibility(View.GONE);

        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        // The same 22×20 or 16×14 dp pair is reused by onMeasure and onLayout as the spacing
        // between caption and dots.
        int paddingOrdinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize padding;
        if (paddingOrdinal != 0) {
            padding = new DPSize(22.0f, 20.0f);
        } else {
            padding = new DPSize(16.0f, 14.0f);
        }
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, padding));
        // Being clickable makes the frame consume touches instead of letting them fall through to
        // views beneath it.
        setClickable(true);
    }

    public String getCaption() {
        String obj = captionView.getText().toString();
        // Text set on a hidden caption is not reported; only a visible caption yields its text.
        if (captionView.getVisibility() == View.VISIBLE) {
            return obj;
        }
        return null;
    }


    public final String getInfo() {
        CharSequence text = infoView.getText();
        // The text is returned whether or not onMeasure has hidden infoView for lack of room.
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once instead of after the
        // delay used inside scrolling containers.
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout works in dp: the bounds take the view's size, then the padding converted to dp is
        // cut from each edge.
        DPRect bounds = new DPRect(
                AppUtilsKt.pxToDpInt(getContext(), getWidth()),
                AppUtilsKt.pxToDpInt(getContext(), getHeight()));
        float paddingLeft = AppUtilsKt.pxToDpInt(getContext(), getPaddingLeft());
        float paddingTop = AppUtilsKt.pxToDpInt(getContext(), getPaddingTop());
        float paddingRight = AppUtilsKt.pxToDpInt(getContext(), getPaddingRight());
        float paddingBottom = AppUtilsKt.pxToDpInt(getContext(), getPaddingBottom());
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;
        float contentWidth = bounds.sizeWidth;
        int limitOrdinal = ((PreviewStore) getContext()).getButtonSize().ordinal();
        float maxWidth = 520.0f;
        float widthLimit;
        if (limitOrdinal != 0) {
            widthLimit = 680.0f;
        } else {
            widthLimit = 520.0f;
        }
        // When the padded width exceeds the limit, the bounds are narrowed to a centred column;
        // maxWidth is set to the same 520 or 680 dp value as widthLimit.
        if (contentWidth > widthLimit) {
            int centerOrdinal = ((PreviewStore) getContext()).getButtonSize().ordinal();
            if (centerOrdinal != 0) {
                maxWidth = 680.0f;
            }
            ViewUtils.centerHorizontal(bounds, maxWidth);
        }
        int spacingOrdinal = ((PreviewStore) getContext()).getButtonSize().ordinal();
        DPSize spacing;
        if (spacingOrdinal != 0) {
            spacing = new DPSize(22.0f, 20.0f);
        } else {
            spacing = new DPSize(16.0f, 14.0f);
        }
        AppTextView caption = captionView;
        Context captionWidthContext = caption.getContext();
        // The caption's size comes from the measure pass, converted to dp.
        float captionWidth = ConstraintUtils.measuredWidthInDp(captionWidthContext, "getContext(...)", caption, captionWidthContext);
        Context captionHeightContext = caption.getContext();
        float captionHeight = ConstraintUtils.measuredHeightInDp(captionHeightContext, "getContext(...)", caption, captionHeightContext);
        DPRect captionRect = ViewUtils.withSize(bounds, new DPSize(captionWidth, captionHeight));
        float captionX = captionRect.originX;
        float freeWidth = bounds.sizeWidth - captionRect.sizeWidth;
        float half = 2;
        // Centres the caption in the bounds, e.g. bounds 520 dp wide and caption 300 dp wide move
        // it right by (520 − 300) / 2 = 110 dp.
        captionRect.originX = captionX + (freeWidth / half);
        DataUtils2.layoutInRect(caption, captionRect);
        // The caption is placed even when GONE, but only a visible one pushes the dots down by its
        // height plus spacing.height (20 or 14 dp).
        if (caption.getVisibility() == View.VISIBLE) {
            bounds.originY += captionRect.sizeHeight + spacing.height;
            bounds.sizeHeight -= captionRect.sizeHeight + spacing.height;
        }
        View dots = dotsView;
        float dotsWidth = AppUtilsKt.pxToDpInt(dots.getContext(), dots.getMeasuredWidth());
        DPRect dotsRect = ViewUtils.withSize(bounds, new DPSize(dotsWidth, AppUtilsKt.pxToDpInt(dots.getContext(), dots.getMeasuredHeight())));
        // centers the dots inside the remaining bounds
        dotsRect.originX = ConstraintUtils.centerOffset(bounds.sizeWidth, dotsRect.sizeWidth, half, dotsRect.originX);
        dotsRect.originY = ConstraintUtils.centerOffset(bounds.sizeHeight, dotsRect.sizeHeight, half, dotsRect.originY);
        DataUtils2.layoutInRect(dots, dotsRect);
        int gapOrdinal = ((PreviewStore) getContext()).getButtonSize().ordinal();
        float gap;
        if (gapOrdinal != 0) {
            gap = 54.0f;
        } else {
            gap = 46.0f;
        }
        AppTextView info = infoView;
        Context infoWidthContext = info.getContext();
        float infoWidth = ConstraintUtils.measuredWidthInDp(infoWidthContext, "getContext(...)", info, infoWidthContext);
        Context infoHeightContext = info.getContext();
        float infoHeight = ConstraintUtils.measuredHeightInDp(infoHeightContext, "getContext(...)", info, infoHeightContext);
        DPRect infoRect = ViewUtils.withSize(bounds, new DPSize(infoWidth, infoHeight));
        infoRect.originX = ConstraintUtils.centerOffset(bounds.sizeWidth, infoRect.sizeWidth, half, infoRect.originX);
        // Puts the info text a gap below the bottom edge of the centred dots, e.g. bounds 300 dp
        // high and dots 92 dp high give (300 + 92) / 2 + 46 = 242 dp below the bounds' top.
        infoRect.originY += ((bounds.sizeHeight + dotsRect.sizeHeight) / half) + gap;
        DataUtils2.layoutInRect(info, infoRect);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring works in pixels; the column width is the padded width capped at the dp limit
        // converted to pixels.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = Math.max((width - (getPaddingRight() + getPaddingLeft())), 0);
        int availableHeight = Math.max((height - (getPaddingBottom() + getPaddingTop())), 0);
        Context context = getContext();
        int widthOrdinal = ((PreviewStore) context).getButtonSize().ordinal();
        float maxWidthDp;
        if (widthOrdinal != 0) {
            maxWidthDp = 680.0f;
        } else {
            maxWidthDp = 520.0f;
        }
        int maxWidth = AppUtilsKt.dpToPx(context, maxWidthDp);
        if (availableWidth <= maxWidth) {
            maxWidth = availableWidth;
        }
        Context spacingContext = getContext();
        int spacingOrdinal = ((PreviewStore) spacingContext).getButtonSize().ordinal();
        DPSize spacingDp;
        if (spacingOrdinal != 0) {
            spacingDp = new DPSize(22.0f, 20.0f);
        } else {
            spacingDp = new DPSize(16.0f, 14.0f);
        }
        Size spacing = AppUtilsKt.dpSizeToSize(spacingContext, spacingDp);
        // Children get AT_MOST specs so each may be narrower than the column; the caption is
        // measured even when hidden, so onLayout always has a size for it.
        int captionWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int captionHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        AppTextView caption = captionView;
        caption.measure(captionWidthSpec, captionHeightSpec);
        // Only a visible caption reduces the height left for the dots and info, through
        // ConstraintUtils.remainingHeight.
        if (caption.getVisibility() == View.VISIBLE) {
            availableHeight = ConstraintUtils.remainingHeight(spacing, caption.getMeasuredHeight(), availableHeight);
        }
        int dotsWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int dotsHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        View dots = dotsView;
        dots.measure(dotsWidthSpec, dotsHeightSpec);
        Context gapContext = getContext();
        int gapOrdinal = ((PreviewStore) gapContext).getButtonSize().ordinal();
        float gapDp;
        if (gapOrdinal != 0) {
            gapDp = 54.0f;
        } else {
            gapDp = 46.0f;
        }
        int gap = AppUtilsKt.dpToPx(gapContext, gapDp);
        int infoWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int infoHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
        AppTextView info = infoView;
        info.measure(infoWidthSpec, infoHeightSpec);
        // Half the height left beside the dots, e.g. 400 px available and 184 px dots give 108 px,
        // and with a 92 px gap the info must be at most 16 px tall to show.
        int freeHeight = (availableHeight - dots.getMeasuredHeight()) / 2;
        // the info text is only shown when it fits below the dots
        info.setVisibility(info.getMeasuredHeight() <= freeHeight - gap ? View.VISIBLE : View.GONE);
        int measuredWidth = dots.getMeasuredWidth();
        int measuredHeight = dots.getMeasuredHeight();
        if (info.getVisibility() == View.VISIBLE) {
            measuredWidth = Math.max(measuredWidth, info.getMeasuredWidth());
            // Info adds gap plus its height on both sides of the dots, keeping them vertically
            // centred, e.g. 184 + 2 × (92 + 40) = 448 px.
            measuredHeight += (gap + info.getMeasuredHeight()) << 1;
        }
        if (caption.getVisibility() == View.VISIBLE) {
            measuredWidth = Math.max(measuredWidth, caption.getMeasuredWidth());
            measuredHeight = ConstraintUtils.sumHeight(spacing, caption.getMeasuredHeight(), measuredHeight);
        }
        // Content size plus padding is resolved against the parent's specs, so an EXACTLY spec
        // overrides the computed size.
        setMeasuredDimension(ViewHelpers.resolveSize((measuredWidth + getPaddingLeft()) + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize((measuredHeight + getPaddingTop()) + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void setCaption(String str) {
        captionView.setText(str);
        // A null caption hides the view, so getCaption returns null and both passes skip the
        // caption's space.
        captionView.setVisibility(str == null ? View.GONE : View.VISIBLE);
    }

    public final void setInfo(String str) {
        // Visibility of the info text is not touched here; the next onMeasure decides it from the
        // height available.
        infoView.setText(str);
    }
}
