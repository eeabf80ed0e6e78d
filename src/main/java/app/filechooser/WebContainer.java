/*
 * Hosts a configured WebView with a progress indicator centered over it. The constructor builds
 * the WebView with JavaScript, DOM storage, file and content access, an intercepting client and a
 * download listener, then adds the indicator hidden. onMeasure sizes the WebView exactly to the
 * padded area and the indicator to the WebView's size. onLayout centers the indicator in the full
 * bounds and the WebView in the padded bounds. Subclasses toggle the indicator with setLoading and
 * register or unregister the download-complete receiver through the two overridden hooks.
 */
package app.filechooser;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import app.anim.ConstraintUtils;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.picker.CenteredProgressView;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import app.view.InsetsFrameLayout;
import app.webview.InterceptingWebViewClient;
import androidx.core.content.ContextCompat;

public class WebContainer
extends InsetsFrameLayout {

    /**
     * One instance serves both registration and unregistration, so the pair matches; unregistering
     * it without a prior registration makes unregisterReceiver throw IllegalArgumentException.
     */
    public final DownloadCompleteReceiver downloadReceiver;

    public final CenteredProgressView progressView;

    public final WebView browser;

    @Override
    public final void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        // The download manager broadcasts from another process, so the receiver is exported.
        ContextCompat.registerReceiver(this.getContext(), this.downloadReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public final void unregisterDownloadReceiver() {
        this.getContext().unregisterReceiver(this.downloadReceiver);
    }

    public final WebView getBrowser() {
        return this.browser;
    }

    /**
     * Lays out in dp: sizes are converted with pxToDpInt, frames are computed as DPRect values,
     * and children are placed with layoutInRect.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float width = AppUtilsKt.pxToDpInt(this.getContext(), this.getWidth());
        float height = AppUtilsKt.pxToDpInt(this.getContext(), this.getHeight());
        DPRect bounds = new DPRect(width, height);
        View progress = this.progressView;
        float progressWidth = AppUtilsKt.pxToDpInt(progress.getContext(), progress.getMeasuredWidth());
        float progressHeight = AppUtilsKt.pxToDpInt(progress.getContext(), progress.getMeasuredHeight());
        DPRect progressFrame = ViewUtils.withSize(bounds, new DPSize(progressWidth, progressHeight));
        float divisor = 2;
        // Centers horizontally: with bounds 360 dp wide, an indicator 40 dp wide and origin 0,
        // originX becomes (360 - 40) / 2 = 160.
        progressFrame.originX = (bounds.sizeWidth - progressFrame.sizeWidth) / divisor + progressFrame.originX;
        progressFrame.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, progressFrame.sizeHeight, divisor, progressFrame.originY);
        // The indicator is placed in the full view bounds, before padding is subtracted below.
        DataUtils2.layoutInRect(progress, progressFrame);
        float paddingLeft = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingLeft());
        float paddingTop = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingTop());
        float paddingRight = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingRight());
        float paddingBottom = AppUtilsKt.pxToDpInt(this.getContext(), this.getPaddingBottom());
        bounds.originX += paddingLeft;
        bounds.originY += paddingTop;
        bounds.sizeWidth -= paddingLeft + paddingRight;
        // Only the WebView frame is inset by padding: a width of 360 dp with 16 dp on each side
        // leaves 328 dp.
        bounds.sizeHeight -= paddingTop + paddingBottom;
        View webView = this.browser;
        float browserWidth = AppUtilsKt.pxToDpInt(webView.getContext(), webView.getMeasuredWidth());
        float browserHeight = AppUtilsKt.pxToDpInt(webView.getContext(), webView.getMeasuredHeight());
        DPRect browserFrame = ViewUtils.withSize(bounds, new DPSize(browserWidth, browserHeight));
        browserFrame.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, browserFrame.sizeWidth, divisor, browserFrame.originX);
        browserFrame.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, browserFrame.sizeHeight, divisor, browserFrame.originY);
        DataUtils2.layoutInRect(webView, browserFrame);
    }

    /**
     * The WebView fills the padded area exactly, and the indicator is measured to the WebView's
     * size. The view's own size is the WebView plus padding, reconciled with the specs by
     * resolveSize.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int paddingLeft = this.getPaddingLeft();
        // Clamped at 0 so that padding larger than the offered size cannot produce a negative
        // child size.
        int availableWidth = Math.max(width - (this.getPaddingRight() + paddingLeft), 0);
        int paddingTop = this.getPaddingTop();
        int availableHeight = Math.max(height - (this.getPaddingBottom() + paddingTop), 0);
        int browserWidthSpec = ViewHelpers.makeExactSpec(availableWidth);
        int browserHeightSpec = ViewHelpers.makeExactSpec(availableHeight);
        View webView = this.browser;
        webView.measure(browserWidthSpec, browserHeightSpec);
        int measuredWidth = webView.getMeasuredWidth();
        int measuredHeight = webView.getMeasuredHeight();
        int totalWidth = this.getPaddingRight() + (this.getPaddingLeft() + measuredWidth);
        int totalHeight = this.getPaddingBottom() + (this.getPaddingTop() + measuredHeight);
        int progressWidthSpec = ViewHelpers.makeExactSpec(measuredWidth);
        int progressHeightSpec = ViewHelpers.makeExactSpec(measuredHeight);
        this.progressView.measure(progressWidthSpec, progressHeightSpec);
        this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
    }

    public final void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the indicator measured and laid out while hidden.
        int n = loading ? View.VISIBLE : View.INVISIBLE;
        this.progressView.setVisibility(n);
    }

    public WebContainer(Context context) {
        super(context);
        InterceptingWebViewClient interceptingWebViewClient = new InterceptingWebViewClient(this, 2);
        FileDownloadListener fileDownloadListener = new FileDownloadListener(context);
        DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver();
        this.downloadReceiver = downloadCompleteReceiver;
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(interceptingWebViewClient);
        webView.setDownloadListener(fileDownloadListener);
        this.browser = webView;
        this.progressView = new CenteredProgressView(context);
        this.setFitsPaddingsToIme(true);
        // Children may draw into the padding area instead of being clipped to it.
        this.setClipToPadding(false);
        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.HELPER));
        // The indicator is added after the WebView so it draws above it.
        this.addView(this.browser);
        this.addView(this.progressView);
        // Hidden until setLoading(true) shows it.
        this.progressView.setVisibility(View.INVISIBLE);
    }
}
