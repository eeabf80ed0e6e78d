/*
 * Screen that shows caller-supplied HTML in a WebView above a panel holding a single "Продолжить"
 * button, and exposes an action item whose dispatch names SupportHelpers.presentSupportFragment.
 * The button-size ordinal, read from the context, which must be a PreviewStore, chooses both the
 * panel padding and a content width cap of 520 or 680 dp. onMeasure measures the panel first and
 * gives the web view only the height left over. onLayout then pins the panel to the bottom of the
 * padded area and places the web view in the space above it. setInfo fills the web view.
 */
package ui.html;

import app.anim.ConstraintUtils;

import app.callback.NoWhenBranchException;

import app.auth.ui.DispatchAction;

import app.view.InsetsFrameLayout;

import app.selection.PreviewStore;
import app.selection.ItemRole;
import app.selection.YesNo;

import app.form.ButtonBehaviorAndItem;
import app.form.ButtonState;

import app.form2.BehaviorView;

import app.support.SupportHelpers;

import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewSocketUtilsKt;
import app.util5.ViewUtils;

import app.events.ActionSource;
import app.events.ActionItem2;
import app.events.ActionItemProvider;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.tasks.DispatchTask;

import request.Action;

import app.ui.util.StatusUiUtils;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

public final class HtmlInfoView extends InsetsFrameLayout implements ActionItemProvider {
    public final BehaviorView infoPanel;
    public final WebView webView;
    public Action skipHandler;
    public final ActionSource actionItem;

    @Override
    public ActionItem2 getActionItem() {
        return this.actionItem;
    }

    public HtmlInfoView(final Context context) {
        super(context);
        // The placeholder action wraps a DispatchAction that refers to
        // SupportHelpers.presentSupportFragment together with this view; getActionItem returns
        // this same instance on every call.
        this.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context, new DispatchAction(0, this, SupportHelpers.class, "presentSupportFragment",
                "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 14));
        final WebView wv = new WebView(context);
        this.webView = wv;
        // сложить кнопки в панель и добавить в него текст и кнопки

        final BehaviorView panel = new BehaviorView(context);
        final DPSize dpSize;
        // The cast means this view works only under a PreviewStore context. Ordinal 0 gives 16 by
        // 14 dp of padding, ordinal 1 gives 22 by 20, and any other value throws
        // NoWhenBranchException.
        switch (((PreviewStore) panel.getContext()).getButtonSize().ordinal()) {
            case 0:
                dpSize = new DPSize(16f, 14f);
                break;
            case 1:
                dpSize = new DPSize(22f, 20f);
                break;
            default:
                throw new NoWhenBranchException();
        }

        final float spaceX = dpSize.width;
        final float spaceY = dpSize.height;

        // Both horizontal sides use the width value and both vertical sides use the height value,
        // each converted to pixels through dpToPx.
        panel.setPadding(
                AppUtilsKt.dpToPx(panel.getContext(), spaceX),
                AppUtilsKt.dpToPx(panel.getContext(), spaceY),
                AppUtilsKt.dpToPx(panel.getContext(), spaceX),
                AppUtilsKt.dpToPx(panel.getContext(), spaceY)
        );

        this.infoPanel = panel;

        final ButtonState buttonState = new ButtonState();
        buttonState.label.setValue("Продолжить");

        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));

        // Both children are positioned by the overridden onLayout below, not by the parent class's
        // layout.
        this.addView(this.infoPanel);
        this.addView(this.webView);

        this.infoPanel.setBehaviorAndItem(new ButtonBehaviorAndItem(YesNo.YES, buttonState));
        buttonState.clickListener = new DispatchTask(22, this);
    }

    @Override
    public void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        // Layout works in dp: the view's pixel size becomes the starting area, then the padding,
        // also converted to dp, is taken off the area's origin and size.
        final DPRect area = new DPRect(
                AppUtilsKt.pxToDpInt(this.getContext(), this.getWidth()),
                AppUtilsKt.pxToDpInt(this.getContext(), this.getHeight())
        );

        final float paddingLeft = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingLeft());
        final float paddingTop = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingTop());
        final float paddingRight = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingRight());
        final float paddingBottom = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingBottom());

        area.originX += paddingLeft;
        area.originY += paddingTop;
        area.sizeWidth -= paddingLeft + paddingRight;
        area.sizeHeight -= paddingTop + paddingBottom;

        final float maxFormWidth;
        switch (((PreviewStore) this.getContext()).getButtonSize().ordinal()) {
            case 0:
                maxFormWidth = 520f;
                break;
            case 1:
                maxFormWidth = 680f;
                break;
            default: throw new NoWhenBranchException();
        }

        // ViewUtils.centerHorizontal is applied with the cap only when the padded area is wider
        // than that cap; narrower areas are used as they are.
        if (area.sizeWidth > maxFormWidth) {
            final float centeredWidth;
            switch (((PreviewStore) this.getContext()).getButtonSize().ordinal()) {
                case 0:
                    centeredWidth = 520f;
                    break;
                case 1:
                    centeredWidth = 680f;
                    break;
                default: throw new NoWhenBranchException();
            }
            ViewUtils.centerHorizontal(area, centeredWidth);
        }

        final View ipv = this.infoPanel;

        final DPSize ipvSizeWithoutCheckingMinMax = new DPSize( AppUtilsKt.pxToDpInt(ipv.getContext(), ipv.getMeasuredWidth()), AppUtilsKt.pxToDpInt(ipv.getContext(), ipv.getMeasuredHeight()));
        final DPRect ipvFrame = ViewUtils.withSize(area, ipvSizeWithoutCheckingMinMax);

        // Centres the panel across the area and pushes it to the bottom edge: for an area of 600
        // by 900 dp and a panel of 400 by 120, originX gains 100 and originY gains 780.
        ipvFrame.originX = (area.sizeWidth - ipvFrame.sizeWidth) / 2 + ipvFrame.originX;
        ipvFrame.originY = area.sizeHeight - ipvFrame.sizeHeight + ipvFrame.originY;

        DataUtils2.layoutInRect(ipv, ipvFrame);

        // Shrinking the area by the panel's height leaves only the space above the panel for the
        // web view.
        area.sizeHeight -= ipvFrame.sizeHeight;

        final View wvv = this.webView;

        final DPSize wvvSizeWithoutCheckingMinMax = new DPSize( AppUtilsKt.pxToDpInt(wvv.getContext(), wvv.getMeasuredWidth()), AppUtilsKt.pxToDpInt(wvv.getContext(), wvv.getMeasuredHeight()));
        final DPRect wvvFrameWithoutCheckingMinMax = ViewUtils.withSize(area, wvvSizeWithoutCheckingMinMax);

        // ConstraintUtils.scaleValue recomputes originX from the area width, the frame width, 2
        // and the current origin, the same inputs the panel's centring formula uses.
        wvvFrameWithoutCheckingMinMax.originX = ConstraintUtils.scaleValue(area.sizeWidth, wvvFrameWithoutCheckingMinMax.sizeWidth, 2, wvvFrameWithoutCheckingMinMax.originX);
        DataUtils2.layoutInRect(wvv, wvvFrameWithoutCheckingMinMax);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final int w0 = MeasureSpec.getSize(widthMeasureSpec);
        final int h0 = MeasureSpec.getSize(heightMeasureSpec);

        final int pl = this.getPaddingLeft();
        final int pr = this.getPaddingRight();
        final int pt = this.getPaddingTop();
        final int pb = this.getPaddingBottom();

        // Inner space is the spec size minus padding, clamped at 0: a 300 px spec with 200 px of
        // padding on each side gives 0, not -100.
        final int w0_innerMax1 = w0 - (pr + pl);
        final int w0_innerMax = Math.max(w0_innerMax1, 0);
        final int h0_innerMax1 = h0 - (pb + pt);
        final int h0_innerMax = Math.max(h0_innerMax1, 0);

        // ширина содержимого ограничена в зависимости от размера кнопок

        final Context context = this.getContext();
        final float maxPanelWidth;
        switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0:
                maxPanelWidth = 520f;
                break;
            case 1:
                maxPanelWidth = 680f;
                break;
            default: throw new NoWhenBranchException();
        }

        final int maxPanelWidthInPx = AppUtilsKt.dpToPx(context, maxPanelWidth);
        // The width offered to both children is capped at the dp limit converted to pixels;
        // smaller inner widths pass through unchanged.
        final int w0i = w0_innerMax > maxPanelWidthInPx ? maxPanelWidthInPx : w0_innerMax;

        final int panelWidthSpec = ViewHelpers.makeAtMostSpec(w0i);
        final int h0i = h0_innerMax;
        final int panelHeightSpec = ViewHelpers.makeAtMostSpec(h0i);

        final View panel = this.infoPanel;
        // The panel is measured first because the web view's height bound is the inner height
        // minus the panel's measured height.
        panel.measure(panelWidthSpec, panelHeightSpec);

        final int webWidthSpec = ViewHelpers.makeAtMostSpec(w0i);
        final int webMaxHeight = h0_innerMax - panel.getMeasuredHeight();
        final int webHeightSpec = ViewHelpers.makeAtMostSpec(webMaxHeight);

        final View wv = this.webView;
        wv.measure(webWidthSpec, webHeightSpec);

        // The desired content size is the wider child's width and the two heights stacked, and the
        // padding is added back to both.
        final int innerWidth = Math.max(wv.getMeasuredWidth(), panel.getMeasuredWidth());
        final int innerHeight = wv.getMeasuredHeight() + panel.getMeasuredHeight();

        final int widthStep1 = innerWidth + this.getPaddingLeft();
        final int widthStep2 = widthStep1 + this.getPaddingRight();
        final int finalDesiredWidth = widthStep2;

        final int heightStep1 = innerHeight + this.getPaddingTop();
        final int heightStep2 = heightStep1 + this.getPaddingBottom();
        final int finalDesiredHeight = heightStep2;

        // ViewHelpers.resolveSize reconciles each desired size with the original spec, not with
        // the padded-down one.
        this.setMeasuredDimension(
                ViewHelpers.resolveSize(finalDesiredWidth, widthMeasureSpec),
                ViewHelpers.resolveSize(finalDesiredHeight, heightMeasureSpec)
        );
    }

    public void setInfo(final String value) {
        // The value goes into the body as raw markup. The wrapper adds a viewport meta that fixes
        // the scale at 1.0 and turns off user zoom, and declares support for light and dark colour
        // schemes.
        final String src = "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>:root { color-scheme: light dark; }</style></header><body>" + value + "</body>";
        final byte[] srcBytes = src.getBytes(StandardCharsets.UTF_8);
        // Encoding the UTF-8 bytes as Base64 lets loadData receive non-ASCII text intact;
        // NO_PADDING leaves out the trailing '=' characters.
        final String encodedData = Base64.encodeToString(srcBytes, Base64.NO_PADDING);

        this.webView.loadData(encodedData, "text/html", "base64");
    }

    public Action getSkipHandler() {
        return this.skipHandler;
    }
    public void setSkipHandler(Action skipHandler) {
        this.skipHandler = skipHandler;
    }

}
