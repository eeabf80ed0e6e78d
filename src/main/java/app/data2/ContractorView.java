/*
 * Shows a contractor label: a small square icon tinted by state, followed by a single-line name
 * truncated with an ellipsis. The disabled flag drives refresh, which sets the name color and
 * loads a tinted, scaled icon bitmap from the context's PreviewStore, creating and storing it on a
 * miss. onMeasure sizes the name in the width left after the icon and a gap. onLayout places the
 * icon vertically centered and the name to its right. The context must be a PreviewStore, since
 * refresh and both layout passes cast it, and the gap comes from its button size.
 */
package app.data2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;
import app.cache.UserRole;
import app.callback.NoWhenBranchException;
import app.common.util.AppUtils;
import app.data.FillScale;
import app.document2.StickerState;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.onboarding.StickerKt;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util.ResourceUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ImageUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import widget.AppIconView;
import widget.AppTextView;

public final class ContractorView extends ViewGroup {
    /**
     * When true, the cancel sticker color is used. Change it through setDisabled so that refresh
     * runs; a direct assignment leaves the colors and icon stale.
     */
    public boolean disabled;
    public final AppIconView iconView;
    public final AppTextView nameView;

    public ContractorView(Context context) {
        super(context);

        this.iconView = new AppIconView(context);
        // The icon is square, with a side equal to the smaller of one small-text line height and
        // 18dp in pixels. E.g. a 22px line against 36px (18dp at density 2) gives 22.
        float extent = Math.min(DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Small), AppUtilsKt.dpToPxFloat(context, 18f));
        AppUtils.fitSizeToView(this.iconView, new SizeF(extent, extent));

        this.nameView = new AppTextView(context, null);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.START | Gravity.TOP);
        nameView.setSingleLine(true);
        nameView.setTextAppearance(android.R.style.TextAppearance_Material_Small);

        addView((View)iconView);
        addView((View)nameView);
        // Because disabled is still false here, this applies the enabled color and icon before any
        // setter runs.
        refresh();
    }

    public final void refresh() {
        Context context = this.getContext();
        boolean disabled = this.disabled;
        // Disabled uses the cancel sticker color and enabled uses the section color for the slave
        // role; the icon tint below repeats the same choice.
        int level = disabled
                ? StickerKt.stickerColor(context, StickerState.CANCEL)
                : StatusUiUtils.getSectionColor(context, SyncRole.SLAVE);
        this.nameView.setTextColor(level);

        Context style = this.getContext();
        boolean iconDisabled = this.disabled;
        // The tinted icon is cached in the preview store, one entry per disabled state.
        String key = "workflowcontractorlabelicon".concat(iconDisabled ? "disabled" : "");
        // The context is cast to PreviewStore, so a context of any other type throws
        // ClassCastException here.
        PreviewStore store = (PreviewStore) style;
        Bitmap icon = store.load(key);
        // On a miss, the contractor role icon is masked with the state color, scaled to the same
        // square extent the constructor uses, and stored under the key. Later views in the same
        // state then reuse it.
        if (icon == null) {
            Bitmap data = app.util4.AppUtilsKt.maskBitmapWithColor(ResourceUtils.getEdoIcon(style, UserRole.CONTRACTOR),
                    iconDisabled ? StickerKt.stickerColor(style, StickerState.CANCEL) : StatusUiUtils.getSectionColor(style, SyncRole.SLAVE),
                    style.getResources().getDisplayMetrics());
            float extent = Math.min(DataUtils.getTextLineHeight(style, android.R.style.TextAppearance_Material_Small),
                    AppUtilsKt.dpToPxFloat(style, 18f));
            icon = ImageUtils.scaleBitmap(data, new SizeF(extent, extent), new FillScale(false), style.getResources().getDisplayMetrics());
            store.store(icon, key);
        }
        this.iconView.setImageBitmap(icon);
    }

    public final String getName() {
        // Returns null only when the text view reports null text; otherwise it returns the current
        // contents as a String.
        CharSequence text = this.nameView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout is worked out in dp: the view size becomes a rect, and the converted padding
        // shrinks it to the content area.
        float width = AppUtilsKt.pxToDpInt(this.getContext(), this.getWidth());
        float height = AppUtilsKt.pxToDpInt(this.getContext(), this.getHeight());
        DPRect viewBounds = new DPRect(width, height);
        float paddingLeft = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingLeft());
        float paddingTop = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingTop());
        float paddingRight = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingRight());
        float paddingBottom = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingBottom());
        viewBounds.originX += paddingLeft;
        viewBounds.originY += paddingTop;
        viewBounds.sizeWidth -= paddingLeft + paddingRight;
        viewBounds.sizeHeight -= paddingTop + paddingBottom;

        // Button size ordinal 0 gives a 4x2dp gap and ordinal 1 gives an 8x3dp gap; any other
        // ordinal throws. onMeasure uses the same table, so the two must stay in step.
        int ordinal = ((PreviewStore)this.getContext()).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0F, 3.0F);
        } else {
            spacing = new DPSize(4.0F, 2.0F);
        }

        AppIconView iconView = this.iconView;
        Context iconContext = iconView.getContext();
        float iconWidth = StringUtils.measuredWidthInDp(iconContext, "getContext(...)", iconView, iconContext);
        Context iconContext2 = iconView.getContext();
        float iconHeight = StringUtils.measuredHeightInDp(iconContext2, "getContext(...)", iconView, iconContext2);
        // The icon rect keeps the content origin and takes the icon's measured size converted to
        // dp.
        DPRect childBounds = ViewUtils.withSize(viewBounds, new DPSize(iconWidth, iconHeight));
        // Center the icon vertically.
        childBounds.originY = (viewBounds.sizeHeight - childBounds.sizeHeight) / 2.0F + childBounds.originY;
        DataUtils2.layoutInRect(iconView, childBounds);
        // The content rect then starts after the icon and the horizontal gap. E.g. a 12dp icon
        // with ordinal 1 moves it right by 20dp and narrows it by the same amount.
        float offset = childBounds.sizeWidth + spacing.width;
        viewBounds.originX += offset;
        viewBounds.sizeWidth -= offset;

        AppTextView textView = this.nameView;
        Context textContext = textView.getContext();
        float textWidth = ConstraintUtils.measuredWidthInDp(textContext, "getContext(...)", textView, textContext);
        Context textContext2 = textView.getContext();
        float textHeight = ConstraintUtils.measuredHeightInDp(textContext2, "getContext(...)", textView, textContext2);
        DPRect textBounds = ViewUtils.withSize(viewBounds, new DPSize(textWidth, textHeight));
        // The text top comes from ConstraintUtils.scaleValue, given the content height, the text
        // height, a factor of 2 and the current top.
        textBounds.originY = ConstraintUtils.scaleValue(viewBounds.sizeHeight, textBounds.sizeHeight, 2.0F, textBounds.originY);
        DataUtils2.layoutInRect(textView, textBounds);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The available content size is the spec size less the padding on each axis. E.g. a 300px
        // spec with 16px padding per side leaves 268px.
        int w = width - (this.getPaddingRight() + this.getPaddingLeft());
        int h = height - (this.getPaddingBottom() + this.getPaddingTop());
        Context context = this.getContext();
        int ordinal = ((PreviewStore)context).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(8.0F, 3.0F);
        } else {
            spacing = new DPSize(4.0F, 2.0F);
        }

        Size spacingSize = AppUtilsKt.dpSizeToSize(context, spacing);
        AppIconView iconView = this.iconView;
        // The name may use at most the content width left after the gap in pixels and the icon's
        // current measured width, e.g. 268 - (16 + 36) = 216px. The icon itself is not measured in
        // this method.
        int widthSpec = ViewHelpers.makeAtMostSpec(w - (spacingSize.getWidth() + iconView.getMeasuredWidth()));
        int heightSpec = ViewHelpers.makeAtMostSpec(h);
        AppTextView nameView = this.nameView;
        nameView.measure(widthSpec, heightSpec);
        // The desired width is icon plus gap plus name, and the height is that of the taller
        // child; padding is added to both, and resolveSize reconciles the result with the parent's
        // specs.
        int measuredWidth = iconView.getMeasuredWidth() + spacingSize.getWidth() + nameView.getMeasuredWidth();
        int measuredHeight = Math.max(iconView.getMeasuredHeight(), nameView.getMeasuredHeight());
        measuredWidth += this.getPaddingLeft() + this.getPaddingRight();
        measuredHeight += this.getPaddingTop() + this.getPaddingBottom();
        this.setMeasuredDimension(ViewHelpers.resolveSize(measuredWidth, widthMeasureSpec), ViewHelpers.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setDisabled(boolean value) {
        // Only a real change triggers refresh, so repeated calls with the same value do no bitmap
        // work.
        if (this.disabled != value) {
            this.disabled = value;
            this.refresh();
        }

    }

    public final void setName(String value) {
        this.nameView.setText((CharSequence)value);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once, instead of after the
        // delay used inside scrolling containers.
        return false;
    }
}
