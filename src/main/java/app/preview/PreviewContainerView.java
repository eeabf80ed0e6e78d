/*
 * Shows a preview for one CacheRequest in a view group that stacks an icon image, a
 * PreviewInfoView and a pulsing spinner, each centered in the padded area. Setting previewFile
 * closes the running request and, when a lifecycle owner is assigned, calls loadPreview;
 * attachLifecycle restarts the load and detachLifecycle closes it. loadPreview hands the
 * disk-cached result at once to a kind-0 PreviewUpdateHandler, and gives the same handler to the
 * CancellableRequest for the background result. A kind-1 handler observing fileLiveData switches
 * the children's visibility. The kind-1 handler reads previewFile when it runs, so previewFile
 * must hold the current request before any result reaches it.
 */
package app.preview;

import app.auth.ResultDispatcher;

import app.callback.NoWhenBranchException;

import app.data.CacheRequest;
import app.data.FillScale;
import app.data.PreviewSize;
import app.data.PreviewSizeAndScaling;
import app.data.SensorSource;

import app.picker.MarkerView;

import app.selection.ItemRole;
import app.selection.PreviewStore;

import app.session5.CancellableRequest;
import app.session5.DiskBitmapCache;
import app.session5.RequestTask;

import app.installer.MultiTypeHolder;

import app.events.Event;

import app.lifecycle.binding.LifecycleViewGroup;

import app.anim.ConstraintUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.hash.StringUtils;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.CommonUtils;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import authorization.ui.ImageUtils;

import app.bitmap.BitmapReader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.D_2;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import widget.AppIconView;

public final class PreviewContainerView extends LifecycleViewGroup {
    /**
     * Cast to DiskBitmapCache in loadPreview, so the reader passed in must be one or that cast
     * fails.
     */
    public final BitmapReader dispatcher;
    public final AppIconView imageView;
    /**
     * Carries the latest Event, or null, to the kind-1 PreviewUpdateHandler registered in the
     * constructor.
     */
    public final D_2 fileLiveData;
    public final PreviewInfoView infoView;
    /**
     * Spinner alpha pulse started by PreviewUpdateHandler while a load has no result; null
     * whenever no pulse runs.
     */
    public ObjectAnimator loadingAnimator;
    /**
     * Request of the load in flight; setPreviewFile and detachLifecycle close and clear it before
     * anything else happens.
     */
    public CancellableRequest loader;
    /**
     * Current request; null means nothing to show. PreviewUpdateHandler reads it each time a
     * result arrives, so every result is drawn against the latest value.
     */
    public CacheRequest previewFile;
    public final MarkerView spinnerView;

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * All children start GONE and only the observer registered at the end makes them visible.
     * Later addView calls draw on top, so the spinner is drawn over the info view, which is drawn
     * over the icon.
     */
    public PreviewContainerView(Context context, BitmapReader previewDispatcher) {
        super(context);
        this.dispatcher = previewDispatcher;
        AppIconView appIconView = new AppIconView(context);
        appIconView.setScaleType(ImageView.ScaleType.CENTER);
        this.imageView = appIconView;
        this.spinnerView = new MarkerView(context, 2);
        this.infoView = new PreviewInfoView(context);
        setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        addView(appIconView);
        addView(this.infoView);
        addView(this.spinnerView);
        this.infoView.setVisibility(View.GONE);
        appIconView.setVisibility(View.GONE);
        this.spinnerView.setVisibility(View.GONE);
        D_2 liveData = new D_2();
        this.fileLiveData = liveData;
        observe(liveData, new PreviewUpdateHandler(this, 1));
    }

    public final CacheRequest getPreviewFile() {
        return this.previewFile;
    }

    /**
     * Closing before assigning keeps at most one load per view. A null request is pushed to
     * fileLiveData right away so the observer hides everything; a non-null one loads only if a
     * lifecycle owner is assigned, otherwise attachLifecycle starts it later.
     */
    public final void setPreviewFile(CacheRequest cacheRequest) {
        // Close the running request; an executor is shut down and awaited
        CancellableRequest cancellableRequest = this.loader;
        if (cancellableRequest != null) {
            if (cancellableRequest instanceof AutoCloseable) {
                cancellableRequest.close();
            } else if ((Object) cancellableRequest instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) (Object) cancellableRequest;
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean terminated = false;
                    boolean interrupted = false;
                    // Waits in one-day slices until the executor has ended; the first interrupt
                    // escalates to shutdownNow, later interrupts are only absorbed and the wait
                    // goes on.
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Restores the interrupt flag that the loop swallowed, so the caller can still
                    // see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                // A loader that is neither AutoCloseable nor an ExecutorService is rejected.
                throw new IllegalArgumentException();
            }
        }
        this.loader = null;
        // Assigned before the null push below, because the observer decides what to hide by
        // reading previewFile.
        this.previewFile = cacheRequest;
        if (cacheRequest == null) {
            this.fileLiveData.i(null);
        } else if (getAssignedLifecycleOwner() != null) {
            CacheRequest cacheRequest2 = this.previewFile;
            if (cacheRequest2 != null) {
                loadPreview(cacheRequest2);
            }
        }
    }

    /**
     * Acts only while a pulse runs; resetting alpha to 1 undoes whatever mid-pulse value the
     * animator left, such as 0.5 at the middle of a cycle.
     */
    public final void stopLoadingAnimation() {
        Animator animator = this.loadingAnimator;
        if (animator != null) {
            if (animator != null) {
                animator.cancel();
            }
            this.loadingAnimator = null;
            this.spinnerView.setAlpha(1.0f);
        }
    }

    /**
     * The context must be a PreviewStore: button size ordinal 0 asks for 520x520 dp with scale 2,
     * ordinal 1 for 840x840 dp with scale 3, and any other ordinal throws NoWhenBranchException.
     * The dp size is converted to pixels and joined with FillScale(true) in the cache key, so the
     * same request at another button size is cached under another key.
     */
    public final void loadPreview(CacheRequest cacheRequest) {
        getAssignedLifecycleOwner();
        Context context = getContext();
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        PreviewSize previewSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            previewSize = new PreviewSize(840, 840, 3);
        } else {
            previewSize = new PreviewSize(520, 520, 2);
        }
        int widthPx = AppUtilsKt.dpToPx(context, previewSize.width);
        int heightPx = AppUtilsKt.dpToPx(context, previewSize.height);
        int scale = previewSize.scale;
        PreviewSize pxPreviewSize = new PreviewSize(widthPx, heightPx, scale);
        FillScale fillScale = new FillScale(true);
        PreviewSizeAndScaling previewSizeAndScaling = new PreviewSizeAndScaling(pxPreviewSize, fillScale);
        PreviewUpdateHandler previewUpdateHandler = new PreviewUpdateHandler(this, 0);
        DiskBitmapCache diskBitmapCache = (DiskBitmapCache) this.dispatcher;
        String cacheKey = CommonUtils.buildCacheKey(cacheRequest, previewSizeAndScaling);
        // Show the cached result right away, then load in the background
        Event cachedEvent = diskBitmapCache.store.readCachedEntry(cacheKey, true);
        previewUpdateHandler.invoke(cachedEvent);
        SensorSource source = diskBitmapCache.callbackQueue;
        // Built on the cache's callbackQueue with previewUpdateHandler, which is how the
        // background result reaches fileLiveData.
        CancellableRequest cancellableRequest = new CancellableRequest(source, previewUpdateHandler);
        MultiTypeHolder cacheHolder = new MultiTypeHolder(diskBitmapCache);
        MultiTypeHolder requestHolder = new MultiTypeHolder(cancellableRequest);
        cancellableRequest.cancelable = new ResultDispatcher(cacheHolder, requestHolder, cacheRequest, previewSizeAndScaling, 29);
        RequestTask requestTask = new RequestTask(diskBitmapCache, cancellableRequest, cacheRequest, previewSizeAndScaling, cachedEvent, 0);
        // Stored only after dispatch; the next setPreviewFile or detachLifecycle closes it.
        ResultDispatcher.dispatch(diskBitmapCache.ioQueue, requestTask);
        this.loader = cancellableRequest;
    }

    /**
     * Reloads a request that was set while no owner was assigned, or one whose load
     * detachLifecycle closed.
     */
    @Override
    public final void attachLifecycle(LifecycleOwner lifecycleOwner) {
        super.attachLifecycle(lifecycleOwner);
        CacheRequest cacheRequest = this.previewFile;
        if (cacheRequest != null) {
            loadPreview(cacheRequest);
        }
    }

    /**
     * Stops the running request when the owner goes away; previewFile is kept so the next
     * attachLifecycle reloads it.
     */
    @Override
    public final void detachLifecycle() {
        super.detachLifecycle();
        // Close the running request; an executor is shut down and awaited
        CancellableRequest cancellableRequest = this.loader;
        if (cancellableRequest != null) {
            if (cancellableRequest instanceof AutoCloseable) {
                cancellableRequest.close();
            } else if ((Object) cancellableRequest instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) (Object) cancellableRequest;
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean terminated = false;
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        this.loader = null;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, getWidth());
        Context context2 = getContext();
        float pxToDpInt2 = AppUtilsKt.pxToDpInt(context2, getHeight());
        DPRect dPRect = new DPRect(pxToDpInt, pxToDpInt2);
        Context context3 = getContext();
        float pxToDpInt3 = AppUtilsKt.pxToDpInt(context3, getPaddingLeft());
        Context context4 = getContext();
        float pxToDpInt4 = AppUtilsKt.pxToDpInt(context4, getPaddingTop());
        Context context5 = getContext();
        float pxToDpInt5 = AppUtilsKt.pxToDpInt(context5, getPaddingRight());
        Context context6 = getContext();
        float pxToDpInt6 = AppUtilsKt.pxToDpInt(context6, getPaddingBottom());
        dPRect.originX += pxToDpInt3;
        dPRect.originY += pxToDpInt4;
        dPRect.sizeWidth -= pxToDpInt3 + pxToDpInt5;
        dPRect.sizeHeight -= pxToDpInt4 + pxToDpInt6;
        AppIconView appIconView = this.imageView;
        Context context7 = appIconView.getContext();
        float measuredWidthInDp = StringUtils.measuredWidthInDp(context7, "getContext(...)", appIconView, context7);
        Context context8 = appIconView.getContext();
        DPRect withSize = ViewUtils.withSize(dPRect, new DPSize(measuredWidthInDp, StringUtils.measuredHeightInDp(context8, "getContext(...)", appIconView, context8)));
        float f = withSize.originX;
        float f2 = 2;
        // Centers the icon horizontally: with 280 dp of content and a 100 dp icon, the origin
        // moves by (280 - 100) / 2 = 90.
        withSize.originX = ((dPRect.sizeWidth - withSize.sizeWidth) / f2) + f;
        float f3 = withSize.originY;
        // Vertical placement here, and both axes of the two other children, go through
        // ConstraintUtils.scaleValue with the content size, the child size and the divisor 2.
        withSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize.sizeHeight, f2, f3);
        DataUtils2.layoutInRect(appIconView, withSize);
        PreviewInfoView previewInfoView = this.infoView;
        Context context9 = previewInfoView.getContext();
        float pxToDpInt7 = AppUtilsKt.pxToDpInt(context9, previewInfoView.getMeasuredWidth());
        Context context10 = previewInfoView.getContext();
        DPRect withSize2 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt7, AppUtilsKt.pxToDpInt(context10, previewInfoView.getMeasuredHeight())));
        float f4 = withSize2.originX;
        withSize2.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize2.sizeWidth, f2, f4);
        float f5 = withSize2.originY;
        withSize2.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize2.sizeHeight, f2, f5);
        DataUtils2.layoutInRect(previewInfoView, withSize2);
        MarkerView markerView = this.spinnerView;
        Context context11 = markerView.getContext();
        float pxToDpInt8 = AppUtilsKt.pxToDpInt(context11, markerView.getMeasuredWidth());
        Context context12 = markerView.getContext();
        DPRect withSize3 = ViewUtils.withSize(dPRect, new DPSize(pxToDpInt8, AppUtilsKt.pxToDpInt(context12, markerView.getMeasuredHeight())));
        float f6 = withSize3.originX;
        withSize3.originX = ConstraintUtils.scaleValue(dPRect.sizeWidth, withSize3.sizeWidth, f2, f6);
        float f7 = withSize3.originY;
        withSize3.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, withSize3.sizeHeight, f2, f7);
        DataUtils2.layoutInRect(markerView, withSize3);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int measuredWidth;
        int measuredHeight;
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        int max = Math.max(size - (getPaddingRight() + getPaddingLeft()), 0);
        int max2 = Math.max(size2 - (getPaddingBottom() + getPaddingTop()), 0);
        int makeAtMostSpec = ViewHelpers.makeAtMostSpec(max);
        int makeAtMostSpec2 = ViewHelpers.makeAtMostSpec(max2);
        AppIconView appIconView = this.imageView;
        appIconView.measure(makeAtMostSpec, makeAtMostSpec2);
        PreviewInfoView previewInfoView = this.infoView;
        previewInfoView.measure(makeAtMostSpec, makeAtMostSpec2);
        MarkerView markerView = this.spinnerView;
        markerView.measure(makeAtMostSpec, makeAtMostSpec2);
        // The reported size comes from a single visible child: the info view wins over the spinner
        // and the spinner over the icon, with 0 x 0 when none is visible. While loading, icon and
        // spinner are both visible, so the spinner's size is used.
        if (appIconView.getVisibility() == View.VISIBLE) {
            measuredWidth = appIconView.getMeasuredWidth();
            measuredHeight = appIconView.getMeasuredHeight();
        } else {
            measuredWidth = 0;
            measuredHeight = 0;
        }
        if (previewInfoView.getVisibility() == View.VISIBLE) {
            measuredWidth = previewInfoView.getMeasuredWidth();
            measuredHeight = previewInfoView.getMeasuredHeight();
        } else if (markerView.getVisibility() == View.VISIBLE) {
            measuredWidth = markerView.getMeasuredWidth();
            measuredHeight = markerView.getMeasuredHeight();
        }
        // The padding is added to both the width and the height, whichever child is visible.
        setMeasuredDimension(ViewHelpers.resolveSize(getPaddingRight() + getPaddingLeft() + measuredWidth, i), ViewHelpers.resolveSize(getPaddingBottom() + getPaddingTop() + measuredHeight, i2));
    }
}
