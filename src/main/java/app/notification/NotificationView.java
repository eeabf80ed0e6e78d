/*
 * Shows one notification row as a ViewGroup: an icon at the start, a wrapping message beside it,
 * and a thin divider along the bottom. setIcon turns a LogLevel into a tinted bitmap and caches it
 * in the context, which must be a PreviewStore. onMeasure sizes the message in the width left
 * after the icon and insets. onLayout repeats that geometry in dp to place the children. Both pick
 * the same inset (16x14 or 22x20 dp) from the context's button size, so the two methods must be
 * changed together.
 */
package app.notification;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.cache.LogLevel;
import app.common.util.AppUtils;
import app.data.FillScale;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.hash.StringUtils;
import app.selection.PreviewStore;
import app.selection.SceneContextWrapper;
import app.selection.ItemRole;
import app.selection.SyncRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.ViewUtils;
import app.util5.ImageUtils;
import app.util5.ViewHelpers;
import widget.AppTextView;
import widget.AppIconView;

public final class NotificationView extends ViewGroup {

    /**
     * Its minimum height (1 dp in px) is read back in onLayout as the divider's thickness.
     */
    public final View divider;
    public final AppIconView iconView;
    /**
     * Last value given to setIcon; null means the icon view shows no image.
     */
    public LogLevel icon;
    public final AppTextView messageView;

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final LogLevel getIcon() {
        return this.icon;
    }

    /**
     * Returns at once when the level is unchanged, so repeated calls don't reload or rescale the
     * bitmap.
     */
    public final void setIcon(LogLevel value) {
        AppIconView iconView;
        Bitmap bitmap;
        if (this.icon == value) {
            return;
        }
        this.icon = value;
        if (value != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // One cache key per level, so each tinted bitmap is built once and then shared through
            // the store.
            String key = "notification" + value;
            // A context that is not a PreviewStore fails here with a ClassCastException.
            PreviewStore store = (PreviewStore) context;
            bitmap = store.load(key);
            if (bitmap == null) {
                AssetManager assets = context.getAssets();
                Intrinsics.checkNotNullExpressionValue(assets, "getAssets(...)");
                String path;
                // Ordinal 0 maps to the info asset and ordinal 1 to the warning asset; any other
                // ordinal throws.
                switch (value.ordinal()) {
                    case 0:
                        path = "NotificationInfo.png";
                        break;
                    case 1:
                        path = "NotificationWarning.png";
                        break;
                    default:
                        throw new NoWhenBranchException();
                }
                Bitmap source = AppUtils3.loadAssetBitmap(assets, path);
                Bitmap maskedWithColor = app.util4.AppUtilsKt.maskBitmapWithColor(source, StatusUiUtils.getSectionColor(context, SyncRole.MASTER), context.getResources().getDisplayMetrics());
                // Scales to the line height of the small text style, the same square size the
                // constructor fits the icon view to, so icon and text line up.
                float iconSize = DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Small);
                Bitmap bitmapCopy = ImageUtils.scaleBitmap(maskedWithColor, new SizeF(iconSize, iconSize), new FillScale(false), context.getResources().getDisplayMetrics());
                store.store(bitmapCopy, key);
                bitmap = bitmapCopy;
            }
            iconView = this.iconView;
        } else {
            iconView = this.iconView;
            // A null level clears the image, but the icon view keeps its fitted size.
            bitmap = null;
        }
        iconView.setImageBitmap(bitmap);
    }

    public final String getMessage() {
        CharSequence text = this.messageView.getText();
        if (text != null) {
            return text.toString();
        }
        // Null only when the text view has no text.
        return null;
    }

    public final void setMessage(String value) {
        this.messageView.setText(value);
    }

    /**
     * Children are added as icon, message, then divider, which is the order they are drawn.
     */
    public NotificationView(SceneContextWrapper context) {
        super(context);
        AppIconView imageView = new AppIconView(context);
        float iconSize = DataUtils.getTextLineHeight(context, android.R.style.TextAppearance_Material_Small);
        AppUtils.fitSizeToView(imageView, new SizeF(iconSize, iconSize));
        this.iconView = imageView;
        AppTextView textView = new AppTextView(context, null);
        // END ellipsizing with multiple lines truncates the message once it exceeds the at-most
        // height that onMeasure passes down.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Gravity.TOP | Gravity.START
        textView.setGravity(Gravity.TOP | Gravity.START);
        textView.setSingleLine(false);
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        textView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.messageView = textView;
        View divider = new View(context);
        // Converted to px here; onLayout converts it back to dp to size the divider.
        divider.setMinimumHeight(AppUtilsKt.dpToPx(context, 1.0f));
        divider.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED));
        this.divider = divider;
        addView(this.iconView);
        addView(this.messageView);
        addView(this.divider);
        setSoundEffectsEnabled(false);
    }

    /**
     * Works in dp: it converts size and padding, shrinks bounds by the padding, lays out the
     * divider, then the icon, then the message.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float width = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float height = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect bounds = new DPRect(width, height);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float paddingLeft = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float paddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingRight = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        bounds.sizeHeight -= paddingTop + paddingBottom;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        int ordinal = ((PreviewStore) context7).getButtonSize().ordinal();
        DPSize inset;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            inset = new DPSize(22.0f, 20.0f);
        } else {
            inset = new DPSize(16.0f, 14.0f);
        }
        // The divider rect starts as a copy of the padded bounds.
        DPRect dividerRect = DPRect.copy(bounds, 0.0f, 0.0f, 15);
        float dividerWidth = dividerRect.sizeWidth - (inset.width + inset.width);
        dividerRect.sizeWidth = dividerWidth;
        float f = 2;
        // center the divider horizontally
        dividerRect.originX = (bounds.sizeWidth - dividerWidth) / f + dividerRect.originX;
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        View divider = this.divider;
        float dividerHeight = AppUtilsKt.pxToDpInt(context8, divider.getMinimumHeight());
        dividerRect.sizeHeight = dividerHeight;
        float dividerY = dividerRect.originY;
        float bottom = bounds.sizeHeight - dividerHeight;
        Context context9 = getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        // Sits at the bottom of the content area, lifted by half a pixel (converted to dp). With a
        // content height of 60 and a 1 dp divider, its top is originY + 59 minus that half pixel.
        dividerRect.originY = bottom - AppUtilsKt.pxToDp(context9, 0.5f) + dividerY;
        DataUtils2.layoutInRect(divider, dividerRect);
        // bounds is adjusted by the inset before the icon is placed within it.
        ViewUtils.shiftBySize(bounds, inset);
        AppIconView iconView = this.iconView;
        Context context10 = iconView.getContext();
        float iconWidth = StringUtils.measuredWidthInDP(context10, "getContext(...)", iconView, context10);
        Context context11 = iconView.getContext();
        float iconHeight = StringUtils.measuredHeightInDP(context11, "getContext(...)", iconView, context11);
        DPRect iconRect = ViewUtils.withSize(bounds, new DPSize(iconWidth, iconHeight));
        DataUtils2.layoutInRect(iconView, iconRect);
        // The message starts one inset width after the icon's right edge; with an icon 16 wide and
        // an inset of 16, bounds moves 32 dp right and narrows by 32.
        float iconAdvance = iconRect.sizeWidth + inset.width;
        bounds.originX += iconAdvance;
        bounds.sizeWidth -= iconAdvance;
        AppTextView messageView = this.messageView;
        Context context12 = messageView.getContext();
        float textWidth = ConstraintUtils.measuredWidthInDP(context12, "getContext(...)", messageView, context12);
        Context context13 = messageView.getContext();
        float textHeight = ConstraintUtils.measuredHeightInDP(context13, "getContext(...)", messageView, context13);
        DPRect textRect = ViewUtils.withSize(bounds, new DPSize(textWidth, textHeight));
        float textRectHeight = textRect.sizeHeight;
        float iconRectHeight = iconRect.sizeHeight;
        // Only a message shorter than the icon is re-centred; a taller message keeps its top edge
        // and the icon stays at the top.
        if (textRectHeight < iconRectHeight) {
            // center the text vertically against the taller icon
            textRect.originY = ConstraintUtils.centeredOffset(iconRectHeight, textRectHeight, f, textRect.originY);
        }
        DataUtils2.layoutInRect(messageView, textRect);
    }

    /**
     * Computes the space inside the padding (never below 0), measures the message in what is left
     * after the insets and icon, then adds the padding back to get the desired size.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = widthSize - (getPaddingLeft() + getPaddingRight());
        int availableWidth = Math.max(contentWidth, 0);
        int contentHeight = heightSize - (getPaddingTop() + getPaddingBottom());
        int availableHeight = Math.max(contentHeight, 0);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize spacing;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            spacing = new DPSize(22.0f, 20.0f);
        } else {
            spacing = new DPSize(16.0f, 14.0f);
        }
        Size spacingPx = AppUtilsKt.dpSizeToSize(context, spacing);
        int spacingWidth = spacingPx.getWidth();
        View iconView = this.iconView;
        int iconLeading = iconView.getMeasuredWidth() + spacingWidth;
        // The horizontal space passed on includes one spacing width plus the icon and its trailing
        // gap; the rest goes to the message.
        int textWidth = ConstraintUtils.remainingWidth(spacingPx, spacingPx.getWidth() + iconLeading, availableWidth);
        int remainingHeight = ConstraintUtils.remainingHeight(spacingPx, spacingPx.getHeight(), availableHeight);
        // At-most specs let the message wrap and ellipsize within the leftover space instead of
        // growing the row.
        int textWidthSpec = ViewHelpers.makeAtMostSpec(textWidth);
        int textHeightSpec = ViewHelpers.makeAtMostSpec(remainingHeight);
        View messageView = this.messageView;
        messageView.measure(textWidthSpec, textHeightSpec);
        int measuredWidth = messageView.getMeasuredWidth();
        int measuredHeight = messageView.getMeasuredHeight();
        int spacingWidth2 = spacingPx.getWidth();
        int iconLeading2 = iconView.getMeasuredWidth() + spacingWidth2;
        int width = ConstraintUtils.sumWidth(spacingPx, spacingPx.getWidth() + iconLeading2, measuredWidth);
        // The row is as tall as the taller of message and icon.
        int rowHeight = measuredHeight < iconView.getMeasuredHeight() ? iconView.getMeasuredHeight() : measuredHeight;
        int height = ConstraintUtils.sumHeight(spacingPx, spacingPx.getHeight(), rowHeight);
        int desiredWidth = width + getPaddingLeft();
        int desiredWidth2 = desiredWidth + getPaddingRight();
        int desiredHeight = height + getPaddingTop();
        int desiredHeight2 = desiredHeight + getPaddingBottom();
        // resolveSize reconciles the desired size with the parent's original specs, not with the
        // padded content size.
        setMeasuredDimension(ViewHelpers.resolveSize(desiredWidth2, widthMeasureSpec), ViewHelpers.resolveSize(desiredHeight2, heightMeasureSpec));
    }
}
