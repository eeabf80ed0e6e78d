/*
 * Centred title-and-info panel with an optional icon above the title, all sized from the host
 * context's PreviewStore button size (ordinal 0 or 1). onMeasure limits the children to a column
 * whose width is capped and hides the icon when the whole stack is taller than the available
 * height. onLayout then works in dp: it shrinks the view rectangle by the padding, narrows it to
 * the capped column, centres each child horizontally, and places title and info as a vertically
 * centred block with the icon above it. The context must be a PreviewStore, and any ordinal other
 * than 0 or 1 throws NoWhenBranchException in every size lookup.
 */
package app.titlebar;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.view.InsetsFrameLayout;

import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import android.content.Context;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.Gravity;

import app.onboarding3.PassportScanLayout;

import widget.AppTextView;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class TitleInfoView extends InsetsFrameLayout
{
    public final AppTextView title;
    public final AppTextView info;
    /**
     * Its visibility is reset on every measure pass, so a visibility set from outside does not
     * last.
     */
    public final PassportScanLayout icon;

    public TitleInfoView(final Context context)
    {
        super(context);

        final PassportScanLayout icon = new PassportScanLayout(context);
        this.icon = icon;

        // Title and info share gravity and end ellipsizing. They differ in text appearance and in
        // section colour role (MASTER for the title, SLAVE for info).
        final AppTextView title = ConstraintUtils.createWithGravity(context, null, Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        title.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.title = title;

        final AppTextView info = new AppTextView(context, null);
        info.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL);
        info.setEllipsize(TextUtils.TruncateAt.END);
        info.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        info.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        this.info = info;

        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        // A clickable view consumes touches, so taps on the panel do not reach views beneath it.
        setClickable(true);
        addView(icon);
        addView(title);
        addView(info);

        // The same dp pair (16×14 for ordinal 0, 22×20 for ordinal 1) is used as padding here and
        // as the vertical gap between title and info in onMeasure and onLayout.
        final Size buttonSize;
        switch (((PreviewStore) context).getButtonSize().ordinal())
        {
            default:
                throw new NoWhenBranchException();
            case 0:
                buttonSize = AppUtilsKt.dpSizeToSize(context, new DPSize(16f, 14f));
                break;
            case 1:
                buttonSize = AppUtilsKt.dpSizeToSize(context, new DPSize(22f, 20f));
                break;
        }

        ViewHelpers.setPaddingSize(this, buttonSize);
    }

    public final String getInfo()
    {
        final CharSequence text = info.getText();
        // Returns null when the info view has no text, unlike getTitle, which calls toString
        // directly.
        return (text != null) ? text.toString() : null;
    }

    public final String getTitle()
    {
        return title.getText().toString();
    }

    @Override
    public final boolean shouldDelayChildPressedState()
    {
        // False means children show their pressed state at once instead of after the delay used
        // inside scrolling containers.
        return false;
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        final Context context = getContext();
        final float widthDp = AppUtilsKt.pxToDpInt(context, getWidth());
        final Context context2 = getContext();
        final float heightDp = AppUtilsKt.pxToDpInt(context2, getHeight());
        // The content rectangle is built in dp and shrunk by the padding. For example, 400×300 dp
        // with 16 dp padding on every side gives origin (16,16) and size 368×268.
        final DPRect minus = new DPRect(widthDp, heightDp);
        final Context context3 = getContext();
        final float paddingLeftDp = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        final Context context4 = getContext();
        final float paddingTopDp = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        final Context context5 = getContext();
        final float paddingRightDp = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        final Context context6 = getContext();
        final float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        minus.originX += paddingLeftDp;
        minus.originY += paddingTopDp;
        minus.sizeWidth -= paddingLeftDp + paddingRightDp;
        minus.sizeHeight -= paddingTopDp + paddingBottomDp;
        final float contentWidth = minus.sizeWidth;
        final Context context7 = getContext();
        float maxWidth;
        // The cap is 520 dp for ordinal 0 and 680 dp for ordinal 1, the same cap onMeasure uses in
        // px. For example, a content width of 800 dp at ordinal 1 is narrowed to a 680 dp column.
        switch (((PreviewStore) context7).getButtonSize().ordinal())
        {
            default:
                throw new NoWhenBranchException();
            case 0:
                maxWidth = 520f;
                break;
            case 1:
                maxWidth = 680f;
                break;
        }
        // Wide layouts keep the content in a centered column of limited width.
        if (contentWidth > maxWidth)
        {
            final float columnWidth;
            switch (((PreviewStore) getContext()).getButtonSize().ordinal())
            {
                default:
                    throw new NoWhenBranchException();
                case 0:
                    columnWidth = 520f;
                    break;
                case 1:
                    columnWidth = 680f;
                    break;
            }
            ViewUtils.centerHorizontal(minus, columnWidth);
        }

        final DPSize size;
        switch (((PreviewStore) getContext()).getButtonSize().ordinal())
        {
            default:
                throw new NoWhenBranchException();
            case 0:
                size = new DPSize(16f, 14f);
                break;
            case 1:
                size = new DPSize(22f, 20f);
                break;
        }

        final float iconSpacing;
        switch (((PreviewStore) getContext()).getButtonSize().ordinal())
        {
            default:
                throw new NoWhenBranchException();
            case 0:
                iconSpacing = 46;
                break;
            case 1:
                iconSpacing = 54;
                break;
        }

        // Each child rectangle starts from the content rectangle, resized to the child's measured
        // dp size. The title is centred by adding half the spare width: 368 − 200 = 168, so an
        // offset of 84.
        final DPRect withSize = ViewUtils.withSize(minus, new DPSize(ConstraintUtils.measuredWidthInDp(title.getContext(), "getContext(...)", title, title.getContext()), ConstraintUtils.measuredHeightInDp(title.getContext(), "getContext(...)", title, title.getContext())));
        withSize.originX = withSize.originX + (minus.sizeWidth - withSize.sizeWidth) / 2f;
        final DPRect withSize2 = ViewUtils.withSize(minus, new DPSize(ConstraintUtils.measuredWidthInDp(info.getContext(), "getContext(...)", info, info.getContext()), ConstraintUtils.measuredHeightInDp(info.getContext(), "getContext(...)", info, info.getContext())));
        // Info and icon get their x from ConstraintUtils.scaleValue, given the content width, the
        // child width and 2.0f.
        withSize2.originX = ConstraintUtils.scaleValue(minus.sizeWidth, withSize2.sizeWidth, 2.0f, withSize2.originX);
        final DPRect withSize3 = ViewUtils.withSize(minus, new DPSize(AppUtilsKt.pxToDpInt(icon.getContext(), icon.getMeasuredWidth()), AppUtilsKt.pxToDpInt(icon.getContext(), icon.getMeasuredHeight())));
        withSize3.originX = ConstraintUtils.scaleValue(minus.sizeWidth, withSize3.sizeWidth, 2.0f, withSize3.originX);
        // Height of the text block: title plus the gap plus info.
        float textHeight = withSize.sizeHeight + size.height + withSize2.sizeHeight;
        // Texts are centered vertically; a visible icon above them shifts the block down.
        float originY;
        if (icon.getVisibility() == View.VISIBLE)
        {
            // For example, a content height of 300, a text block of 100, an icon of 48 and spacing
            // of 46 give 100 + (48 + 46) / 2 = 147, so title, info and icon sit centred as one
            // stack.
            originY = (minus.sizeHeight - textHeight) / 2f + (withSize3.sizeHeight + iconSpacing) / 2.0f;
        }
        else
        {
            originY = (minus.sizeHeight - textHeight) / 2f;
        }
        withSize.originY = withSize.originY + originY;
        DataUtils2.layoutInRect(title, withSize);
        // Info is placed below the title by the title height plus the gap, using the same vertical
        // offset.
        withSize2.originY = originY + withSize.sizeHeight + size.height + withSize2.originY;
        DataUtils2.layoutInRect(info, withSize2);
        // This must run after the title's y is final, since the icon sits exactly icon height plus
        // spacing above the title.
        withSize3.originY = withSize.originY - (withSize3.sizeHeight + iconSpacing);
        DataUtils2.layoutInRect(icon, withSize3);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Available sizes exclude padding and are clamped at 0, so a padding larger than the spec
        // never produces a negative measure size.
        final int availableWidth = Integer.max(width - (getPaddingLeft() + getPaddingRight()), 0);
        final int availableHeight = Integer.max(height - (getPaddingTop() + getPaddingBottom()), 0);
        final Context maxWidthContext = getContext();
        final float maxWidth;
        switch (((PreviewStore) maxWidthContext).getButtonSize().ordinal())
        {
            default:
                throw new NoWhenBranchException();
            case 0:
                maxWidth = 520f;
                break;
            case 1:
                maxWidth = 680f;
                break;
        }
        final int maxWidthPx = AppUtilsKt.dpToPx(maxWidthContext, maxWidth);
        final Context context = getContext();
        final Size size;
        switch (((PreviewStore) context).getButtonSize().ordinal())
        {
            default:
                throw new NoWhenBranchException();
            case 0:
                size = AppUtilsKt.dpSizeToSize(context, new DPSize(16f, 14f));
                break;
            case 1:
                size = AppUtilsKt.dpSizeToSize(context, new DPSize(22f, 20f));
                break;
        }

        final Context context2 = getContext();
        final float iconSpacing;
        switch (((PreviewStore) context2).getButtonSize().ordinal())
        {
            default:
                throw new NoWhenBranchException();
            case 0:
                iconSpacing = 46;
                break;
            case 1:
                iconSpacing = 54;
                break;
        }

        final int iconSpacingPx = AppUtilsKt.dpToPx(context2, iconSpacing);
        // The children's width limit is the smaller of the available width and the dp cap
        // converted to px. For example, 1000 px available against a 1360 px cap gives 1000.
        final int contentWidth = Integer.min(availableWidth, maxWidthPx);
        final View icon = this.icon;
        icon.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, -2147483648), View.MeasureSpec.makeMeasureSpec(availableHeight, -2147483648));
        title.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, -2147483648), View.MeasureSpec.makeMeasureSpec(availableHeight, -2147483648));
        // Info's height limit comes from ConstraintUtils.remainingHeight, given the gap, the
        // title's measured height and the available height, so the title must be measured first.
        info.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, -2147483648), View.MeasureSpec.makeMeasureSpec(ConstraintUtils.remainingHeight(size, title.getMeasuredHeight(), availableHeight), -2147483648));
        // The icon is hidden when it does not fit above the texts.
        icon.setVisibility((icon.getMeasuredHeight() + iconSpacingPx + info.getMeasuredHeight() + title.getMeasuredHeight() + size.getHeight() > availableHeight) ? View.GONE : View.VISIBLE);
        // The reported size is the widest child by the summed heights, counting the icon only when
        // visible, plus padding, each resolved against its measure spec by
        // ViewHelpers.resolveSize.
        int measuredContentWidth = Integer.max(title.getMeasuredWidth(), info.getMeasuredWidth());
        int measuredContentHeight = info.getMeasuredHeight() + size.getHeight() + title.getMeasuredHeight();
        if (icon.getVisibility() == View.VISIBLE)
        {
            if (measuredContentWidth < icon.getMeasuredWidth())
            {
                measuredContentWidth = icon.getMeasuredWidth();
            }
            measuredContentHeight += icon.getMeasuredHeight() + iconSpacingPx;
        }
        setMeasuredDimension(ViewHelpers.resolveSize(measuredContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), ViewHelpers.resolveSize(measuredContentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public final void setInfo(final String text)
    {
        info.setText((CharSequence)text);
    }

    public final void setTitle(final String text)
    {
        title.setText((CharSequence)text);
    }
}
