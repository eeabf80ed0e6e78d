/*
 * A ViewGroup that shows a small support message, whose embedded link lets the user send an error
 * report, together with a dots loader placed in the same spot. The constructor turns the HTML
 * anchor in the message into clickable spans and sends link clicks to an ActionHandler built with
 * this view; sendReportHandler is only stored and returned here. onMeasure sizes both children
 * with the same limits, and onLayout places them over one another, so setActive only swaps which
 * of them is visible. The host context must implement PreviewStore, whose button-size ordinal
 * picks the padding and the maximum width.
 */
package app.window;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.view.DotsLoaderView;

import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.selection.SyncRole;

import app.auth5.ActionHandler;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;

import widget.AppTextView;

import app.request.Action;

import app.ui.util.StatusUiUtils;

import app.util4.ModelMappers;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.KeyEventCompat;
import app.util5.ParcelAndBundleUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

public final class SendReportView extends ViewGroup {
    public Action sendReportHandler;
    public final DotsLoaderView icon;
    public final AppTextView title;

    public SendReportView(final Context context) {
        super(context);
        AppTextView create = ConstraintUtils.createWithGravity(context, null, Gravity.START);
        create.setEllipsize(TextUtils.TruncateAt.END);
        create.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        create.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.SLAVE));
        create.setLinkTextColor(StatusUiUtils.getStatusColor(context, DialogAction.DO));
        // htmlLinksToSpans turns the anchor into a span that setClickableText wires to the
        // ActionHandler. The no-break space keeps the two link words together on one line.
        ModelMappers.setClickableText(create, KeyEventCompat.htmlLinksToSpans("Если у вас возникли вопросы, обратитесь в службу поддержки. Вы можете <a href=\"invalid_href\">отправить\u00A0отчет</a> об ошибке, чтобы нам было проще разобраться в проблеме."), new ActionHandler(24, this));
        this.title = create;
        DotsLoaderView dotsLoaderView = new DotsLoaderView(context);
        ParcelAndBundleUtils.applyDotStyle(dotsLoaderView);
        this.icon = dotsLoaderView;
        // The loader is added after the title, so in the default drawing order it is drawn above
        // it. It starts INVISIBLE, which leaves the message showing until setActive(true) is
        // called.
        addView(create);
        addView(dotsLoaderView);
        dotsLoaderView.setVisibility(View.INVISIBLE);
        // The context must implement PreviewStore. Padding is 16x14dp for ordinal 0 and 22x20dp
        // for ordinal 1; any other ordinal throws NoWhenBranchException.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize padding;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            padding = new DPSize(22.0f, 20.0f);
        } else {
            padding = new DPSize(16.0f, 14.0f);
        }
        ViewHelpers.setPaddingSize(this, AppUtilsKt.dpSizeToSize(context, padding));
    }

    public final Action getSendReportHandler() {
        return this.sendReportHandler;
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = getContext();
        Intrinsics.requireValue("getContext(...)", context);
        float widthDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.requireValue("getContext(...)", context2);
        // Both children are positioned inside this same padded content rect in dp, which is why
        // the title and the loader overlap.
        DPRect bounds = new DPRect(widthDp, AppUtilsKt.pxToDpInt(context2, getHeight()));
        Context context3 = getContext();
        Intrinsics.requireValue("getContext(...)", context3);
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.requireValue("getContext(...)", context4);
        float paddingTopDp = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.requireValue("getContext(...)", context5);
        float paddingRightDp = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.requireValue("getContext(...)", context6);
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        bounds.originX += paddingLeftDp;
        bounds.originY += paddingTopDp;
        bounds.sizeWidth -= paddingLeftDp + paddingRightDp;
        bounds.sizeHeight -= paddingTopDp + paddingBottomDp;
        AppTextView appTextView = this.title;
        Context context7 = appTextView.getContext();
        float titleWidth = ConstraintUtils.measuredWidthInDp(context7, "getContext(...)", appTextView, context7);
        Context context8 = appTextView.getContext();
        DPRect titleBounds = ViewUtils.withSize(bounds, new DPSize(titleWidth, ConstraintUtils.measuredHeightInDp(context8, "getContext(...)", appTextView, context8)));
        float titleX = titleBounds.originX;
        float availableWidth = bounds.sizeWidth;
        float titleBoundsWidth = titleBounds.sizeWidth;
        // The title is centered horizontally as (available - measured) / 2 added to the origin.
        // Example: 288dp available and a 250dp title give an offset of 19dp.
        titleBounds.originX = (availableWidth - titleBoundsWidth) / 2 + titleX;
        float titleY = titleBounds.originY;
        titleBounds.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, titleBounds.sizeHeight, 2, titleY);
        DataUtils2.layoutInRect(appTextView, titleBounds);
        View view = this.icon;
        Context context9 = view.getContext();
        Intrinsics.requireValue("getContext(...)", context9);
        float iconWidth = AppUtilsKt.pxToDpInt(context9, view.getMeasuredWidth());
        Context context10 = view.getContext();
        Intrinsics.requireValue("getContext(...)", context10);
        DPRect iconBounds = ViewUtils.withSize(bounds, new DPSize(iconWidth, AppUtilsKt.pxToDpInt(context10, view.getMeasuredHeight())));
        float iconX = iconBounds.originX;
        float iconAvailableWidth = bounds.sizeWidth;
        float iconBoundsWidth = iconBounds.sizeWidth;
        // The loader's position on both axes comes from scaleValue, fed the available size, the
        // loader's own size and the factor 2.
        iconBounds.originX = ConstraintUtils.scaleValue(iconAvailableWidth, iconBoundsWidth, 2, iconX);
        float iconY = iconBounds.originY;
        iconBounds.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, iconBounds.sizeHeight, 2, iconY);
        DataUtils2.layoutInRect(view, iconBounds);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width after padding is clamped at zero and capped at 320dp for ordinal 0
        // or 370dp for ordinal 1. At density 2 the small cap is 640px.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        Intrinsics.requireValue("getContext(...)", context);
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        float maxWidthDp = 320.0f;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            maxWidthDp = 370.0f;
        }
        int dpToPx = AppUtilsKt.dpToPx(context, maxWidthDp);
        int max = Math.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        if (max > dpToPx) {
            max = dpToPx;
        }
        int max2 = Math.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(max2);
        AppTextView appTextView = this.title;
        appTextView.measure(makeAtMostSpec, makeAtMostSpec2);
        View view = this.icon;
        // Both children get the same at-most specs because they share one rect. The requested
        // height is the taller of the two, measured whatever their visibility, so setActive does
        // not change this view's size.
        view.measure(makeAtMostSpec, makeAtMostSpec2);
        int max3 = Math.max(appTextView.getMeasuredHeight(), view.getMeasuredHeight());
        // As in ActionButton, the requested width is the capped available width rather than the
        // width of the text.
        int paddingRight = getPaddingRight() + getPaddingLeft() + max;
        int paddingBottom = getPaddingBottom() + getPaddingTop() + max3;
        setMeasuredDimension(ViewHelpers.resolveSize(paddingRight, widthMeasureSpec), ViewHelpers.resolveSize(paddingBottom, heightMeasureSpec));
    }

    // While active the loader is shown in place of the text.
    public final void setActive(boolean active) {
        int visibility;
        DotsLoaderView dotsLoaderView = this.icon;
        // 0 and 4 are the values of View.VISIBLE and View.INVISIBLE. The title always gets the
        // opposite, so exactly one of the two children is visible.
        if (active) {
            visibility = 0;
        } else {
            visibility = 4;
        }
        dotsLoaderView.setVisibility(visibility);
        this.title.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * This only stores the action; no code in this class calls it.
     */
    public final void setSendReportHandler(Action action) {
        this.sendReportHandler = action;
    }
}
