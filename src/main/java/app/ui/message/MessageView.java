/*
 * Lays out a message text, cut with an ellipsis at the end, with an optional marker icon before
 * it, as a ViewGroup with its own measure and layout passes. Width is capped at 320 or 370 dp by
 * the button size the context reports, so the view's context must be a PreviewStore. onMeasure
 * sizes the text in the room left beside the icon and spacing, and onLayout then places both in
 * dp: the text centered vertically, the icon aligned to the text's first line, and the pair
 * centered horizontally for CENTER alignment. The style picks text appearance and color and
 * decides whether the icon shows, which only POINT does.
 */
package app.ui.message;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import app.anim.ConstraintUtils;

import A2.o_2;

import app.picker.MarkerView;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.form.MessageAlignment;
import app.form.MessageStyle;

import app.auth5.ActionHandler;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import widget.AppTextView;

import app.util4.ModelMappers;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.LayoutUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

/**
 * Holds two children, the icon added first and the text second.
 */
public final class MessageView extends ViewGroup {
    /**
     * Change it through setAlignment so the text gravity follows; assigning the field directly
     * leaves the gravity as it was.
     */
    public MessageAlignment alignment;
    public Function1 linkHandler;
    public final AppTextView messageView;
    /**
     * Change it through setStyle so appearance, color and icon visibility follow.
     */
    public MessageStyle style;
    public final MarkerView iconView;

    public MessageView(Context context) {
        super(context);
        // The icon is measured here once with UNSPECIFIED specs and is not measured again in
        // onMeasure, so the size from this call is what later passes read.
        MarkerView markerView = new MarkerView(context, 3);
        markerView.setVisibility(View.GONE);
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.iconView = markerView;
        AppTextView appTextView = new AppTextView(context, null);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.messageView = appTextView;
        addView(markerView);
        addView(appTextView);
        ViewHelpers.setPaddingSize(this, LayoutUtils.getSizeFromContext(context));
        // Initial style and alignment are applied directly rather than through the setters, so no
        // link color is set and updateIconVisibility is not called; the icon stays GONE from
        // above.
        this.style = MessageStyle.TITLE;
        appTextView.setTextAppearance(textAppearanceFor(context, this.style));
        appTextView.setTextColor(textColorFor(context, this.style));
        this.alignment = MessageAlignment.CENTER;
        appTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL | Gravity.CLIP_VERTICAL);
    }

    /**
     * Only POINT shows the icon, mirroring this view as VISIBLE or INVISIBLE; INVISIBLE still
     * counts in measure and layout, which test only for GONE, while every other style makes it
     * GONE.
     */
    public final void updateIconVisibility() {
        if (this.style == MessageStyle.POINT) {
            this.iconView.setVisibility(getVisibility() != View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        } else {
            this.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Ordinal 1 maps to the small appearance, 2 to the toolbar title, and 0 and 3 to 5 to medium;
     * any other ordinal throws.
     */
    public static int textAppearanceFor(Context context, MessageStyle messageStyle) {
        switch (messageStyle.ordinal()) {
            case 1:
                return android.R.style.TextAppearance_Material_Small;
            case 2:
                return android.R.style.TextAppearance_Material_Widget_Toolbar_Title;
            case 0:
            case 3:
            case 4:
            case 5:
                return android.R.style.TextAppearance_Material_Medium;
            default:
                throw new o_2();
        }
    }

    /**
     * Ordinals 0 and 3 use the status colors for STOP and NONE, 1 the SLAVE section color, and 2,
     * 4 and 5 the MASTER section color; any other ordinal throws.
     */
    public static int textColorFor(Context context, MessageStyle messageStyle) {
        SyncRole groupRole = SyncRole.MASTER;
        SyncRole role = SyncRole.SLAVE;
        switch (messageStyle.ordinal()) {
            case 0:
                return StatusUiUtils.getStatusColor(context, DialogAction.STOP);
            case 1:
                return StatusUiUtils.getSectionColor(context, role);
            case 2:
                return StatusUiUtils.getSectionColor(context, groupRole);
            case 3:
                return StatusUiUtils.getStatusColor(context, DialogAction.NONE);
            case 4:
                return StatusUiUtils.getSectionColor(context, groupRole);
            case 5:
                return StatusUiUtils.getSectionColor(context, groupRole);
            default:
                throw new o_2();
        }
    }

    public final MessageAlignment getAlignment() {
        return this.alignment;
    }

    public final Function1 getLinkHandler() {
        return this.linkHandler;
    }

    public final CharSequence getMessage() {
        return this.messageView.getText();
    }

    public final MessageStyle getStyle() {
        return this.style;
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float measuredWidth;
        DPSize dpSizeMake;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // All geometry here is in dp: the rect is built from the view's size converted from pixels
        // and then inset by the four paddings.
        float fPxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect dpRectMake = new DPRect(fPxToDpInt, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float fPxToDpInt2 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float fPxToDpInt3 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float fPxToDpInt4 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float fPxToDpInt5 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dpRectMake.originX += fPxToDpInt2;
        dpRectMake.originY += fPxToDpInt3;
        dpRectMake.sizeWidth -= fPxToDpInt2 + fPxToDpInt4;
        dpRectMake.sizeHeight -= fPxToDpInt3 + fPxToDpInt5;
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        // The cap is 320 dp for button size ordinal 0 and 370 for ordinal 1; onMeasure makes the
        // same choice, and the two must stay in step.
        int iOrdinal = ((PreviewStore) context7).getButtonSize().ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                throw new o_2();
            }
            measuredWidth = 370.0f;
        } else {
            measuredWidth = 320.0f;
        }
        float f2 = dpRectMake.sizeWidth;
        // A wider rect is narrowed to the cap and centered: 400 dp of content with a 320 cap moves
        // the origin right by 40.
        if (measuredWidth < f2) {
            dpRectMake.sizeWidth = measuredWidth;
            dpRectMake.originX = ((f2 - measuredWidth) / 2) + dpRectMake.originX;
        }
        AppTextView appTextView = this.messageView;
        Context context8 = appTextView.getContext();
        float fMeasuredWidthInDp = ConstraintUtils.measuredWidthInDp(context8, "getContext(...)", appTextView, context8);
        Context context9 = appTextView.getContext();
        // The text rect comes from the content rect with the text's measured size in dp, then is
        // centered vertically within the content height.
        DPRect dPRectWithSize = ViewUtils.withSize(dpRectMake, new DPSize(fMeasuredWidthInDp, ConstraintUtils.measuredHeightInDp(context9, "getContext(...)", appTextView, context9)));
        dPRectWithSize.originY += (dpRectMake.sizeHeight - dPRectWithSize.sizeHeight) / 2;
        MarkerView markerView = this.iconView;
        Context context10 = markerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        float fPxToDpInt6 = AppUtilsKt.pxToDpInt(context10, markerView.getMeasuredWidth());
        Context context11 = markerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        // The icon rect comes from the content rect with the icon's measured size and starts at
        // the text's top.
        DPRect dPRectWithSize2 = ViewUtils.withSize(dpRectMake, new DPSize(fPxToDpInt6, AppUtilsKt.pxToDpInt(context11, markerView.getMeasuredHeight())));
        dPRectWithSize2.originY = dPRectWithSize.originY;
        float f3 = 2;
        // Below API 28 the icon's top comes from ConstraintUtils.scaleValue over the text and icon
        // heights; from 28 on the icon is moved so its bottom sits at the text top plus the text's
        // first-baseline-to-top height.
        if (Build.VERSION.SDK_INT < 28) {
            dPRectWithSize2.originY = ConstraintUtils.scaleValue(dPRectWithSize.sizeHeight, dPRectWithSize2.sizeHeight, f3, dPRectWithSize2.originY);
        } else {
            Context context12 = getContext();
            Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
            dPRectWithSize2.originY += AppUtilsKt.pxToDpInt(context12, appTextView.getFirstBaselineToTopHeight()) - dPRectWithSize2.sizeHeight;
        }
        float contentWidth = dPRectWithSize.sizeWidth;
        // A visible or invisible icon pushes the text right by the icon width plus the spacing
        // width (4 dp for ordinal 0, 8 for ordinal 1) and widens the content by the same amount.
        if (markerView.getVisibility() != View.GONE) {
            Context context13 = getContext();
            Intrinsics.checkNotNullExpressionValue(context13, "getContext(...)");
            int iOrdinal2 = ((PreviewStore) context13).getButtonSize().ordinal();
            if (iOrdinal2 != 0) {
                if (iOrdinal2 != 1) {
                    throw new o_2();
                }
                dpSizeMake = new DPSize(8.0f, 3.0f);
            } else {
                dpSizeMake = new DPSize(4.0f, 2.0f);
            }
            float f4 = dPRectWithSize.originX;
            float f5 = dpSizeMake.width + dPRectWithSize2.sizeWidth;
            dPRectWithSize.originX = f4 + f5;
            contentWidth += f5;
        }
        // CENTER shifts both rects by half the leftover width: a 320 dp rect with 200 dp text, a
        // 10 dp icon and 4 dp spacing gives 214 dp of content and a 53 dp shift.
        if (this.alignment == MessageAlignment.CENTER) {
            float f6 = (dpRectMake.sizeWidth - contentWidth) / f3;
            dPRectWithSize2.originX += f6;
            dPRectWithSize.originX += f6;
        }
        DataUtils2.layoutInRect(markerView, dPRectWithSize2);
        DataUtils2.layoutInRect(appTextView, dPRectWithSize);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float measuredWidth;
        int iMakeAtMostSpec;
        int iSumWidth;
        DPSize spacing;
        int measuredWidth2 = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int iOrdinal = ((PreviewStore) context).getButtonSize().ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                throw new o_2();
            }
            measuredWidth = 370.0f;
        } else {
            measuredWidth = 320.0f;
        }
        int iDpToPx = AppUtilsKt.dpToPx(context, measuredWidth);
        // Available width is the spec size less padding, floored at 0 and capped at the dp cap
        // converted to pixels; height gets the same floor but no cap.
        int iMax = Math.max((measuredWidth2 - (getPaddingRight() + getPaddingLeft())) - 0, 0);
        if (iMax > iDpToPx) {
            iMax = iDpToPx;
        }
        int iMax2 = Math.max((measuredHeight - (getPaddingBottom() + getPaddingTop())) - 0, 0);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int iOrdinal2 = ((PreviewStore) context2).getButtonSize().ordinal();
        if (iOrdinal2 != 0) {
            if (iOrdinal2 != 1) {
                throw new o_2();
            }
            spacing = new DPSize(8.0f, 3.0f);
        } else {
            spacing = new DPSize(4.0f, 2.0f);
        }
        Size size = AppUtilsKt.dpSizeToSize(context2, spacing);
        MarkerView markerView = this.iconView;
        // With the icon not GONE, the text may only use what ConstraintUtils.remainingWidth leaves
        // after the spacing and the icon's measured width.
        if (markerView.getVisibility() == View.GONE) {
            iSumWidth = iMax;
            iMakeAtMostSpec = iMax2;
        } else {
            iMakeAtMostSpec = iMax2;
            iSumWidth = ConstraintUtils.remainingWidth(size, markerView.getMeasuredWidth(), iMax);
        }
        // The text is measured with specs from ViewHelpers.makeAtMostSpec, so its width can come
        // out below the room it was given.
        int iMakeAtMostSpec3 = ViewHelpers.makeAtMostSpec(iSumWidth);
        int iMakeAtMostSpec4 = ViewHelpers.makeAtMostSpec(iMakeAtMostSpec);
        AppTextView appTextView = this.messageView;
        appTextView.measure(iMakeAtMostSpec3, iMakeAtMostSpec4);
        int measuredWidth3 = appTextView.getMeasuredWidth();
        int measuredHeight2 = appTextView.getMeasuredHeight();
        if (markerView.getVisibility() != View.GONE) {
            measuredWidth3 = ConstraintUtils.sumWidth(size, markerView.getMeasuredWidth(), measuredWidth3);
        }
        // The desired width is the larger of the available width and the text plus icon, so short
        // text still asks for the full capped width: 300 px available and 120 px of content gives
        // 300.
        if (iMax <= measuredWidth3) {
            iMax = measuredWidth3;
        }
        int paddingRight = getPaddingRight() + getPaddingLeft() + iMax;
        // Height is the text's measured height plus padding; the icon's height is not added.
        int paddingBottom = getPaddingBottom() + getPaddingTop() + measuredHeight2;
        // Both sizes are resolved against the incoming specs by ViewHelpers.resolveSize.
        setMeasuredDimension(ViewHelpers.resolveSize(paddingRight, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom, heightMeasureSpec));
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * The field is set before the ordinal check, so an unknown ordinal throws after the field
     * changed but before the text gravity did.
     */
    public final void setAlignment(MessageAlignment messageAlignment) {
        Intrinsics.checkNotNullParameter(messageAlignment, "value");
        this.alignment = messageAlignment;
        AppTextView appTextView = this.messageView;
        int iOrdinal = messageAlignment.ordinal();
        // Ordinal 1 keeps this value, ordinal 0 replaces it with 177, and any other ordinal
        // throws.
        int gravity = 8388787;
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                throw new o_2();
            }
        } else {
            gravity = 177;
        }
        appTextView.setGravity(gravity);
    }

    public final void setLinkHandler(Function1 callback) {
        this.linkHandler = callback;
    }

    public final void setMessage(CharSequence charSequence) {
        // The text goes through ModelMappers.setClickableText with an ActionHandler bound to this
        // view, not through a plain setText.
        ModelMappers.setClickableText(this.messageView, charSequence, new ActionHandler(12, this));
    }

    public final void setStyle(MessageStyle messageStyle) {
        Intrinsics.checkNotNullParameter(messageStyle, "value");
        this.style = messageStyle;
        AppTextView appTextView = this.messageView;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Appearance is set before color because an appearance can carry its own color; the link
        // color is set only in this method.
        appTextView.setTextAppearance(textAppearanceFor(context, this.style));
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        appTextView.setTextColor(textColorFor(context2, this.style));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        appTextView.setLinkTextColor(StatusUiUtils.getStatusColor(context3, DialogAction.DO));
        updateIconVisibility();
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Read after super has stored the new value: the text mirrors this view as VISIBLE or
        // INVISIBLE, never GONE, and the icon is then re-evaluated from the same state.
        this.messageView.setVisibility(getVisibility() != View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        updateIconVisibility();
    }
}
