/*
 * Shows a drawing pad under a title-and-info block and reports progress as a percentage in the
 * title. The constructor builds both children, adds the pad first so the title block is drawn on
 * top, and registers an ActionTask for the pad's last-point change. setProgress stores the value
 * and rewrites the title; only the shown percentage is clamped, not the stored value. onMeasure
 * sizes the pad to the full offered size and the title block to the padded area, and onLayout
 * centers the pad over the whole view and places the title block inside the padding, converting
 * pixels to dp for the rect helpers.
 */
package entropy;

import app.anim.ConstraintUtils;

import app.view.InsetsFrameLayout;

import ui.sketch.SignaturePad;

import app.selection.DialogAction;
import app.selection.SceneContextWrapper;
import app.selection.ItemRole;

import app.form2.ActionTask;

import request.Callback;

import kotlin.jvm.internal.Intrinsics;

import app.util5.ViewUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

public final class RandomNumberView extends InsetsFrameLayout {
    public Callback nextValueGeneratedHandler;
    /**
     * Kept as given even below 0 or above 1; only the title text clamps it.
     */
    public float progress;
    public final SignaturePad lineView;
    public final TitleInfoView titleInfoView;

    public RandomNumberView(SceneContextWrapper sceneContext) {
        super(sceneContext);
        SignaturePad lineDrawingView = new SignaturePad(sceneContext);
        // The pad draws in the status color for DialogAction.DO with a line width of 4 dp
        // converted to pixels.
        lineDrawingView.setLineColor(StatusUiUtils.getStatusColor(sceneContext, DialogAction.DO));
        lineDrawingView.setLineWidth(AppUtilsKt.dpToPx(sceneContext, 4.0f));
        this.lineView = lineDrawingView;

        this.titleInfoView = new TitleInfoView(sceneContext);

        // The pad is laid out over the whole view including its padding, so turning off
        // clip-to-padding lets it draw in the padding area too.
        this.setClipToPadding(false);
        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(sceneContext, ItemRole.HELPER));

        // Order matters: the title block is added last, so it is drawn above the pad and covers
        // part of it.
        this.addView(this.lineView);
        this.addView(this.titleInfoView);

        TitleInfoView infoLayout = this.titleInfoView;
        // The info text is a fixed string; updateTitle then writes the first title, which reads 0
        // percent because progress starts at 0.
        infoLayout.setInfo("\u0412\u043e\u0434\u0438\u0442\u0435 \u043f\u0430\u043b\u044c\u0446\u0435\u043c \u043f\u043e \u044d\u043a\u0440\u0430\u043d\u0443, \u0447\u0442\u043e\u0431\u044b \u0441\u0433\u0435\u043d\u0435\u0440\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0441\u043b\u0443\u0447\u0430\u0439\u043d\u044b\u0435 \u0447\u0438\u0441\u043b\u0430, \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u044b\u0435 \u0434\u043b\u044f \u0440\u0430\u0431\u043e\u0442\u044b \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f");
        this.updateTitle();

        lineDrawingView.setLastPointChangedHandler(new ActionTask(16, this));
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    public final Callback getNextValueGeneratedHandler() {
        return this.nextValueGeneratedHandler;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void updateTitle() {
        // Clamping happens before scaling, so progress 1.3 shows 100, -0.2 shows 0, and in-range
        // values are scaled by 100 and turned into an integer by roundToPixels.
        int percent = DataUtils2.roundToPixels(AppUtilsKt.clampFloat(this.progress, 0.0f, 1.0f) * 100.0f);
        // The format takes one integer and ends with a literal percent sign written as %%.
        String titleText = String.format("\u0412\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e: %d%%", Arrays.copyOf(new Object[]{Integer.valueOf(percent)}, 1));
        this.titleInfoView.setTitle(titleText);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Sizes are converted to dp because DPRect, ViewUtils.withSize and DataUtils2.layoutInRect
        // all work on dp rects here.
        float widthDp = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float heightDp = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect rect = new DPRect(widthDp, heightDp);

        // The drawing area is centered in the whole view, ignoring padding.
        View lineDrawingView = this.lineView;
        Context context3 = lineDrawingView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        float lineWidthDp = AppUtilsKt.pxToDpInt(context3, lineDrawingView.getMeasuredWidth());
        Context context4 = lineDrawingView.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        float lineHeightDp = AppUtilsKt.pxToDpInt(context4, lineDrawingView.getMeasuredHeight());
        DPSize lineSize = new DPSize(lineWidthDp, lineHeightDp);
        DPRect layoutRect = ViewUtils.withSize(rect, lineSize);
        // Shifts the pad right by half the leftover width, e.g. a 400 dp view and a 300 dp pad
        // move it 50 dp; since onMeasure sizes the pad to the offered size, the leftover is
        // usually 0.
        layoutRect.originX += (rect.sizeWidth - layoutRect.sizeWidth) / 2;
        // The vertical origin is computed by ConstraintUtils.scaleValue from the view and pad
        // heights, the factor 2 and the current origin.
        layoutRect.originY = ConstraintUtils.scaleValue(rect.sizeHeight, layoutRect.sizeHeight, 2, layoutRect.originY);
        DataUtils2.layoutInRect(lineDrawingView, layoutRect);

        Context context5 = getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context5, getPaddingLeft());
        Context context6 = getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
        float paddingTopDp = AppUtilsKt.pxToDpInt(context6, getPaddingTop());
        Context context7 = getContext();
        Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
        float paddingRightDp = AppUtilsKt.pxToDpInt(context7, getPaddingRight());
        Context context8 = getContext();
        Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context8, getPaddingBottom());

        // From here rect is reused as the padded content area for the title block; the pad is
        // already placed, so shrinking rect no longer affects it. With 16 dp padding on every
        // side, a 360 by 640 dp view leaves 328 by 608 dp, moved by 16 and 16.
        rect.originX += paddingLeftDp;
        rect.originY += paddingTopDp;
        rect.sizeWidth -= paddingLeftDp + paddingRightDp;
        rect.sizeHeight -= paddingTopDp + paddingBottomDp;

        View titleInfoLayout = this.titleInfoView;
        Context context9 = titleInfoLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
        float titleWidth = AppUtilsKt.pxToDpInt(context9, titleInfoLayout.getMeasuredWidth());
        Context context10 = titleInfoLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        float titleHeight = AppUtilsKt.pxToDpInt(context10, titleInfoLayout.getMeasuredHeight());
        DPSize titleSize = new DPSize(titleWidth, titleHeight);
        // The title block gets its measured size within the padded rect, placed by
        // ViewUtils.withSize.
        DPRect titleLayoutRect = ViewUtils.withSize(rect, titleSize);
        DataUtils2.layoutInRect(titleInfoLayout, titleLayoutRect);
    }

    @Override
    public final void onMeasure(int w, int h) {
        // Sizes are read whatever the spec mode, so under UNSPECIFIED, where the size may be 0,
        // the pad is still measured EXACTLY at that size.
        int maxWidth = View.MeasureSpec.getSize(w);
        int stateHeight = View.MeasureSpec.getSize(h);

        SignaturePad lineDrawingView = this.lineView;
        lineDrawingView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(stateHeight, View.MeasureSpec.EXACTLY));

        int paddedWidth = maxWidth;
        int paddingLeftPx = this.getPaddingLeft();
        int paddingRightPx = this.getPaddingRight();
        paddedWidth -= paddingLeftPx + paddingRightPx;
        int paddedHeight = stateHeight;
        int paddingTopPx = this.getPaddingTop();
        int paddingBottomPx = this.getPaddingBottom();
        paddedHeight -= paddingTopPx + paddingBottomPx;

        int childWidthSpec = ViewHelpers.makeAtMostSpec(paddedWidth);
        int childHeightSpec = ViewHelpers.makeAtMostSpec(paddedHeight);
        // The title block may take at most the padded size; TitleInfoView then caps its own width
        // further by size class.
        this.titleInfoView.measure(childWidthSpec, childHeightSpec);

        // The view's own size follows only the pad's, which was measured to the full offered size,
        // so the title block never changes it.
        int resolvedWidth = ViewHelpers.resolveSize(lineDrawingView.getMeasuredWidth(), w);
        int resolvedHeight = ViewHelpers.resolveSize(lineDrawingView.getMeasuredHeight(), h);
        this.setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    public final void setNextValueGeneratedHandler(Callback callback) {
        this.nextValueGeneratedHandler = callback;
    }

    /**
     * The field is public, but only this setter refreshes the title; writing progress directly
     * leaves the shown percentage stale until the next setProgress.
     */
    public final void setProgress(float f) {
        this.progress = f;
        this.updateTitle();
    }
}
