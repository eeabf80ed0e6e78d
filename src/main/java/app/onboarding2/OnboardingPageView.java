/*
 * Onboarding slide that stacks a LiquidBackground under a SlideView inside a LiquidView. Button,
 * dot, title and picture properties all pass straight through to the SlideView. Measuring sizes
 * the view from the content plus padding. Layout fills the background over the whole view and
 * places the content within the padded bounds, narrowed by the liquid anchors. computeLiquidRect
 * gives the rectangle for the liquid edge at either the direct or the reverse anchor, using the
 * matching depth. setColored keeps the background tint and the content in step.
 */
package app.onboarding2;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.illustration.SlideView;
import app.liquid.LiquidAnchor;
import app.liquid.LiquidDepth;
import app.liquid.LiquidOptions;
import app.liquid.LiquidView;
import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.util5.ApduDocumentHelper;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import request.Action;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import java.util.ArrayList;

public final class OnboardingPageView extends LiquidView {

    public static final int INITIAL_DOT = 0;

    public final LiquidBackground background;

    public final SlideView content;

    public OnboardingPageView(Context context) {
        super(context);
        setClipToPadding(false);
        // These defaults fill the LiquidView fields; the anchor and depth are replaced below
        // through the setters.
        this.options = new LiquidOptions(new PointF(), new SizeF(0.0f, 0.0f), false);
        this.frames = new ArrayList<>();
        this.liquidAnchor = new LiquidAnchor(new PointF(1.0f, 0.5f), new PointF(0.0f, 0.5f));
        this.liquidDepth = new LiquidDepth(new SizeF(44.0f, 44.0f), new SizeF(44.0f, 44.0f));
        LiquidBackground tintView = new LiquidBackground(context);
        Context context2 = tintView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // The tint depends on the colored flag: a status color when it is set, the default
        // background color when it is not. setColored recomputes it the same way.
        tintView.setBackgroundColor(tintView.colored ? StatusUiUtils.getStatusColor(context2, DialogAction.DO) : StatusUiUtils.getBackgroundColor(context2, ItemRole.DEFAULT));
        this.background = tintView;
        SlideView view = new SlideView(context);
        this.content = view;
        // The background is added first, so it draws beneath the slide content.
        addView(tintView);
        addView(view);
        setLiquidAnchor(new LiquidAnchor(new PointF(0.975f, 0.5f), new PointF(0.0f, 0.5f)));
        // The context must implement PreviewStore, or this cast throws ClassCastException.
        // Button-size ordinal 0 gives 46dp, 1 gives 54dp, and any other ordinal throws
        // NoWhenBranchException.
        int i = ((PreviewStore) context).getButtonSize().ordinal();
        float dp;
        if (i != 0) {
            if (i != 1) {
                throw new NoWhenBranchException();
            }
            dp = 54.0f;
        } else {
            dp = 46.0f;
        }
        float res = AppUtilsKt.dpToPxFloat(context, dp);
        // The direct depth is square and the reverse depth is ten times as tall. Example: 54dp at
        // density 2 gives 108px, so direct is 108x108 and reverse is 108x1080.
        setLiquidDepth(new LiquidDepth(new SizeF(res, res), new SizeF(res, 10 * res)));
    }

    public final Action getButtonHandler() {
        return this.content.getButtonHandler();
    }

    public final String getButtonTitle() {
        return this.content.getButtonTitle();
    }

    public final int getNumberOfDots() {
        return this.content.getNumberOfDots();
    }

    /**
     * Builds a new OnboardingPage on each call from the content's current picture and title, so
     * results compare by value, not identity.
     */
    public final OnboardingPage getPage() {
        SlideView slideView = this.content;
        return new OnboardingPage(slideView.getPicture(), slideView.getTitle());
    }

    public final Integer getSelectedDot() {
        return this.content.getSelectedDot();
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp. The view size is converted, and the background fills the full
        // unpadded rect.
        float interfaceWidth = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        DPRect bounds = new DPRect(interfaceWidth, AppUtilsKt.pxToDpInt(context2, getHeight()));
        DataUtils2.layoutInRect(this.background, bounds);
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float interfacePaddingLeft = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float interfacePaddingTop = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float interfacePaddingRight = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float interfacePaddingBottom = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        // Padding is removed on every side before the anchors narrow the rect further.
        bounds.originX += interfacePaddingLeft;
        bounds.originY += interfacePaddingTop;
        bounds.sizeWidth -= interfacePaddingRight + interfacePaddingLeft;
        bounds.sizeHeight -= interfacePaddingBottom + interfacePaddingTop;
        // Example: width 400 with reverse.x 0 and direct.x 0.975 trims 0 on the left and 10 on the
        // right, leaving 390.
        float reverseLeft = getLiquidAnchor().reverse.x * bounds.sizeWidth;
        float directRight = (1.0f - getLiquidAnchor().direct.x) * bounds.sizeWidth;
        bounds.originX += reverseLeft;
        bounds.sizeWidth -= reverseLeft + directRight;
        View view = this.content;
        Context context7 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float width = AppUtilsKt.pxToDpInt(context7, view.getMeasuredWidth());
        Context context8 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        DPRect res = ViewUtils.withSize(bounds, new DPSize(width, AppUtilsKt.pxToDpInt(context8, view.getMeasuredHeight())));
        // Centers the measured content horizontally. Example: a 390-wide area and 300-wide content
        // add (390 - 300) / 2 = 45 to originX.
        res.originX = ((bounds.sizeWidth - res.sizeWidth) / 2) + res.originX;
        // Vertical placement is delegated to ConstraintUtils.scaleValue, using the area height and
        // the content height.
        res.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, res.sizeHeight, 2, res.originY);
        DataUtils2.layoutInRect(view, res);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured at most within the space left after padding. This view then asks
        // for the content size plus padding, resolved against the parent's specs.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = (widthSize - (getPaddingRight() + getPaddingLeft())) - 0;
        int availableHeight = (heightSize - (getPaddingBottom() + getPaddingTop())) - 0;
        View view = this.content;
        view.measure(ViewHelpers.makeAtMostSpec(availableWidth), ViewHelpers.makeAtMostSpec(availableHeight));
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + 0 + view.getMeasuredWidth(), widthMeasureSpec), ViewHelpers.resolveSize(getPaddingBottom() + getPaddingTop() + 0 + view.getMeasuredHeight(), heightMeasureSpec));
    }

    public final RectF computeLiquidRect(boolean x) {
        // Starts from the full view rect minus padding. x true selects the reverse anchor and
        // depth; false selects the direct ones.
        RectF result = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        ApduDocumentHelper.insetRectByPadding(result, ViewHelpers.getPaddingInsets(this));
        LiquidAnchor anchor = getLiquidAnchor();
        PointF direct = x ? anchor.reverse : anchor.direct;
        LiquidDepth depth = getLiquidDepth();
        SizeF size = x ? depth.reverse : depth.direct;
        float left = result.left;
        float centerX = (result.width() * direct.x) + left;
        float top = result.top;
        float centerY = (result.height() * direct.y) + top;
        // The rect is depth width wide and twice depth height tall, centered vertically on the
        // anchor point. A direct rect ends at the anchor x, a reverse rect starts there. Example:
        // padded 400x800, anchor (0.975, 0.5), depth 46x46 gives point (390, 400) and direct rect
        // (344, 354, 390, 446).
        float x2 = x ? centerX : centerX - size.getWidth();
        float y = centerY - size.getHeight();
        return new RectF(x2, y, size.getWidth() + x2, (size.getHeight() * 2) + y);
    }

    public final void setButtonHandler(Action action) {
        this.content.setButtonHandler(action);
    }

    public final void setButtonTitle(String str) {
        this.content.setButtonTitle(str);
    }

    public final void setColored(boolean value) {
        LiquidBackground tintView = this.background;
        // The background color is recomputed only when the flag changes, but the content receives
        // the value every time.
        if (tintView.colored != value) {
            tintView.colored = value;
            Context context = tintView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            tintView.setBackgroundColor(tintView.colored ? StatusUiUtils.getStatusColor(context, DialogAction.DO) : StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        }
        this.content.setColored(value);
    }

    public final void setNumberOfDots(int i) {
        this.content.setNumberOfDots(i);
    }

    public final void setPage(OnboardingPage onboardingPage) {
        // A null page throws. Its picture and title are passed to the content separately.
        Intrinsics.checkNotNullParameter(onboardingPage, "value");
        SlideView view = this.content;
        view.setPicture(onboardingPage.picture);
        view.setTitle(onboardingPage.title);
    }

    public final void setSelectedDot(Integer num) {
        this.content.setSelectedDot(num);
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }
}
