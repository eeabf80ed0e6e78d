/*
 * Collects static helpers for sticker bitmaps, sticker and contractor-status flags and colors, and
 * small bridges to cache requests, request dispatch and pooling-container release. stickerBitmap
 * looks up a bitmap cache held by the Context, which must also implement PreviewStore, and draws a
 * new bitmap only when the key misses; for the fill it uses stickerColor unless the transient
 * variant is asked for. Every switch goes by ordinal and handles 0 to 6 only, throwing
 * NoWhenBranchException for anything else, so reordering the StickerState or button-size constants
 * silently changes assets, colors and flags.
 */
package app.onboarding;

import app.callback.NoWhenBranchException;

import app.data.CacheRequest;

import app.common.util.CollectionUtilsKt;

import app.selection.PreviewStore;
import app.selection.SyncRole;
import app.selection.DialogAction;


import request.Callback;

import app.session5.ObserverHandle;
import app.session5.FileCacheEntry;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;

import app.document2.StickerState;

import java.util.ArrayList;
import java.util.EnumSet;

import app.request2.RequestDispatcher;
import app.request2.RequestMode;
import app.request2.ServiceRequest;

import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;

import app.model2.EdoContractorStatus;

import app.ui.util.StatusUiUtils;

import app.geometry2.DPSize;

import androidx.customview.poolingcontainer.PoolingContainer;

public abstract class StickerKt {
    /**
     * The CacheRequest must be a FileCacheEntry or the cast throws ClassCastException; the request
     * is created with a null first argument and the given handler.
     */
    public static ObserverHandle createHandle(CacheRequest cacheRequest, Callback snapshotHandler) {
        return ((FileCacheEntry) cacheRequest).createRequest(null, snapshotHandler);
    }

    /**
     * Tells every pooling-container listener of the view and of all its descendants that the view
     * is released (the listeners are kept in each view's listener holder tag).
     */
    public static final void disposeViewTags(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        PoolingContainer.callPoolingContainerOnRelease(view);
    }

    /**
     * Invokes the entry's completion listener with false when one is set and does nothing when it
     * is null; the CacheRequest must be a FileCacheEntry.
     */
    public static void cancelPending(CacheRequest cacheRequest) {
        FileCacheEntry fileCacheEntry = (FileCacheEntry) cacheRequest;
        Callback handlerCopy = fileCacheEntry.completionListener;
        if (handlerCopy != null) {
            handlerCopy.invoke(false);
        }
    }

    public static final Bitmap stickerBitmap(Context context, StickerState sticker, boolean isTransient) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        // The key joins a prefix, the state's string form and a suffix only for the transient
        // variant, so the transient and normal bitmaps of one state are cached under different
        // keys.
        String str = isTransient ? "text" : "";
        String cacheKey = "sticker" + sticker + str;
        PreviewStore previewStore = (PreviewStore) context;
        Bitmap bitmap = previewStore.load(cacheKey);
        if (bitmap != null) {
            return bitmap;
        }
        // Only the width of this size is used: it is converted to pixels and used for both sides,
        // so button size ordinal 0 gives a 16 by 16 dp square and ordinal 1 a 22 by 22 dp square.
        DPSize dp;
        switch (previewStore.getButtonSize().ordinal()) {
            case 0:
                dp = new DPSize(16.0f, 14.0f);
                break;
            case 1:
                dp = new DPSize(22.0f, 20.0f);
                break;
            default:
                throw new NoWhenBranchException();
        }
        float f = AppUtilsKt.dpSizeToSizeF(context, dp).getWidth();
        SizeF dimension = new SizeF(f, f);
        AssetManager assets = context.getAssets();
        Intrinsics.checkNotNullExpressionValue(assets, "getAssets(...)");
        String assetForSticker;
        // Ordinals 0 and 4 share one asset, and 1 and 2 share another; stickerColor still tells 0
        // and 4 apart, while 1 and 2 come out identical.
        switch (sticker.ordinal()) {
            case 0:
            case 4:
                assetForSticker = "StickerReady.png";
                break;
            case 1:
            case 2:
                assetForSticker = "StickerCancel.png";
                break;
            case 3:
                assetForSticker = "StickerProgress.png";
                break;
            case 5:
                assetForSticker = "StickerFailure.png";
                break;
            case 6:
                assetForSticker = "StickerWait.png";
                break;
            default:
                throw new NoWhenBranchException();
        }
        Bitmap result = AppUtils3.loadAssetBitmap(assets, assetForSticker);
        // The transient variant ignores the sticker's own color and fills with the status text
        // color for DialogAction.DO.
        int colorResource = isTransient ? StatusUiUtils.getStatusTextColor(context, DialogAction.DO) : stickerColor(context, sticker);
        Bitmap bitmap2 = Bitmap.createBitmap((int) dimension.getWidth(), (int) dimension.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        RectF borderRect = new RectF(0.0f, 0.0f, dimension.getWidth(), dimension.getHeight());
        // Canvas units here are bitmap pixels, so the oval and the icon are both drawn one pixel
        // in from every edge, e.g. a 48 px bitmap gets a 46 px circle.
        borderRect.inset(1.0f, 1.0f);
        Paint backgroundPaint = new Paint(1);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(colorResource);
        canvas.drawOval(borderRect, backgroundPaint);
        // The icon's alpha is cut out of the filled circle.
        Paint maskPaint = new Paint(1);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // extractAlpha gives an alpha-only copy of the icon, which is scaled into the same inset
        // rectangle as the circle.
        Bitmap alphaChannel = result.extractAlpha();
        canvas.drawBitmap(alphaChannel, null, borderRect, maskPaint);
        // Stored under the same key it was looked up with, so the next call for the same state and
        // variant returns this bitmap without drawing.
        previewStore.store(bitmap2, cacheKey);
        return bitmap2;
    }

    public static final boolean isDone(StickerState sticker) {
        Intrinsics.checkNotNullParameter(sticker, "<this>");
        switch (sticker.ordinal()) {
            case 0:
            case 3:
            case 6:
                return true;
            case 1:
            case 2:
            case 4:
            case 5:
                return false;
            default:
                throw new NoWhenBranchException();
        }
    }

    public static final boolean isResolved(EdoContractorStatus edoContractorStatus) {
        Intrinsics.checkNotNullParameter(edoContractorStatus, "<this>");
        // Only REQUESTED and UNRELATED give false; every other constant gives true.
        return (edoContractorStatus == EdoContractorStatus.REQUESTED || edoContractorStatus == EdoContractorStatus.UNRELATED) ? false : true;
    }

    public static float lerp(float v1, float v2, float fraction) {
        // Linear interpolation: fraction 0 gives v1 and 1 gives v2, e.g. lerp(10, 20, 0.25) =
        // 20*0.25 + 0.75*10 = 12.5; fractions outside 0..1 extrapolate.
        return (v2 * fraction) + ((1.0f - fraction) * v1);
    }

    public static AutoCloseable subscribe(RequestDispatcher dispatcher, ServiceRequest request, Callback listener) {
        // An empty EnumSet runs the request with no RequestMode applied; the dispatcher's returned
        // AutoCloseable is passed back unchanged.
        EnumSet noneOf = EnumSet.noneOf(RequestMode.class);
        Intrinsics.checkNotNullExpressionValue(noneOf, "noneOf(...)");
        return dispatcher.executeWithModes(request, noneOf, listener);
    }

    public static final int stickerColor(Context context, StickerState stickerState) {
        Intrinsics.checkNotNullParameter(stickerState, "sticker");
        switch (stickerState.ordinal()) {
            case 0:
            case 3:
                return StatusUiUtils.getStatusColor(context, DialogAction.NONE);
            case 1:
            case 2:
                // Ordinals 1 and 2 use the SLAVE section color passed through withAlpha with 0.5,
                // not a status color.
                int slaveColor = StatusUiUtils.getSectionColor(context, SyncRole.SLAVE);
                return LayoutUtils.withAlpha(slaveColor, 0.5f);
            case 4:
                return StatusUiUtils.getStatusColor(context, DialogAction.OK);
            case 5:
                return StatusUiUtils.getStatusColor(context, DialogAction.STOP);
            case 6:
                return StatusUiUtils.getStatusColor(context, DialogAction.NOTE);
            default:
                throw new NoWhenBranchException();
        }
    }

    public static boolean equalsSafe(Object firstValue, Object secondValue) {
        // Same reference, including both null, gives true; a null first value with a non-null
        // second gives false; otherwise the first value's equals decides.
        if (firstValue == secondValue) return true;
        return firstValue != null && firstValue.equals(secondValue);
    }
}
