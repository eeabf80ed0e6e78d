/*
 * Groups static helpers with no shared state: value clamping, int-to-long array widening, log
 * level codes, byte-prefix tests and bitmap rescaling. It also has factories that build
 * certificate session and issuance objects from fields of an InfrastructureManagers instance. The
 * bitmap path works out content and target sizes from a ScaleMode, rounds them, and draws into a
 * new bitmap only when the size or density differs. getSizeInfo resolves a fragment to its root
 * scene and wraps that scene's context and state. The instance members are hooks for subclasses:
 * measure get and set are abstract, buildClient throws unless overridden, and getScopes defaults
 * to an empty list.
 */
package app.util5;

import app.selection.SceneContextWrapper;
import app.data.FillScale;
import app.data.FitScale;
import app.data.LogLevel;
import app.data.ScaleMode;
import app.mapper.ScreenFactory;
import app.session5.ProcessingGateway;
import app.session5.SessionResources;
import app.auth.flow.AuthFlowPresenter;
import app.certificate3.CertificateSession;
import app.certificate3.CertificateIssuance;
import app.preview2.PreviewSource;
import app.checkout.CheckoutSession;
import app.crypto.ResourceWrapper;
import app.core.InfrastructureManagers;
import app.util4.ExtensionsKt;
import scene.RootSceneFragment;
import app.measure.MeasureItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SizeF;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Image Utilities.
 */
public abstract class ImageUtils {
    /**
     * Returns its argument coerced to the value of the specified range.
     * @param f the value to be coerced
     * @param min the lower bound for the range
     * @param max the upper bound for the range
     * @return the coerced float value
     */
    public static float clamp(float f, float min, float max) {
        // The min test runs first, so when min is above max it wins: clamp(5, 10, 0) returns 10. A
        // NaN input fails both comparisons and comes back unchanged.
        if (f < min) {
            return min;
        }
        if (f > max) {
            return max;
        }
        return f;
    }

    /**
     * Returns its argument coerced to the value of the specified range.
     * @param i the integer to be coerced
     * @param min the lower bound for the range
     * @param max the upper bound for the range
     * @return the coerced int value
     */
    public static int clampInt(int i, int min, int max) {
        // Same order as clamp, so with min above max any i below min gives min: clampInt(5, 10, 0)
        // returns 10.
        if (i < min) {
            return min;
        }
        if (i > max) {
            return max;
        }
        return i;
    }

    /**
     * An int[] is widened element by element into a new long[], and a long[] argument is returned
     * as the same array instance. Any other Serializable, or null, gives null. Example: int[]{1,
     * -2} becomes long[]{1L, -2L}, and the sign survives the widening.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (serializable instanceof long[]) {
            return (long[]) serializable;
        }
        return null;
    }
   
    /**
     * Maps LogLevel ordinals 0 through 4 to the codes 3 through 7 in order, so ordinal 2 gives 5.
     * The switch is on ordinal, so reordering the enum constants changes the codes.
     */
    public static final int getLevelCode(LogLevel logLevel) {
        Intrinsics.checkNotNullParameter(logLevel, "<this>");
        switch (logLevel.ordinal()) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 6;
            case 4:
                return 7;
            // Any ordinal above 4 ends in this throw.
            default:
                throw new A2.o_2();
        }
    }

    public static final CertificateSession createLayoutParams(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        // The four manager fields go in by position (error, system, run, provider), so they must
        // match the CertificateSession constructor's order.
        return new CertificateSession(infrastructureManagers.error, infrastructureManagers.system, infrastructureManagers.run, infrastructureManagers.provider);
    }

    /** The qualified certificate issue (makeQualifiedCertificateIssueLaunching): kind 0. */
    public static final CertificateIssuance createImageCache(InfrastructureManagers infrastructureManagers) {
        // A plain alias with no extra work, so both names give equal issuance objects.
        return createPaintParams(infrastructureManagers);
    }

    public static final CertificateIssuance createPaintParams(InfrastructureManagers infrastructureManagers) {
        // Seven manager fields are passed to CertificateIssuance by position, with 0 as the fixed
        // last argument. system and run are both ProcessingGateway, so swapping them would still
        // compile and go unnoticed.
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        ProcessingGateway run = infrastructureManagers.run;
        ResourceWrapper storage = infrastructureManagers.storage;
        PreviewSource authorization = infrastructureManagers.authorization;
        AuthFlowPresenter error = infrastructureManagers.error;
        CheckoutSession persistence = infrastructureManagers.persistence;
        ProcessingGateway system = infrastructureManagers.system;
        SessionResources provider = infrastructureManagers.provider;

        return new CertificateIssuance(authorization, error, persistence, system, provider, run, storage, 0);
    }

    /** The fragment's scene context, as getSizeInfo: screens build their views with it. */
    public static final SceneContextWrapper requireContext(androidx.fragment.app.Fragment fragment) {
        // A plain alias; the null check and the scene lookup both happen in getSizeInfo.
        return getSizeInfo(fragment);
    }

    public static final SceneContextWrapper getSizeInfo(androidx.fragment.app.Fragment fragment) {
        // Pairs the root scene fragment's context with its scene state. If no root scene is found,
        // the wrapper stays null and Intrinsics.checkNotNull throws, so callers never receive
        // null.
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        RootSceneFragment sceneFragment = ScreenFactory.findRootScene(fragment);
        SceneContextWrapper sizeInfo = sceneFragment != null ? new SceneContextWrapper(sceneFragment.requireContext(), sceneFragment.getSceneState()) : null;
        Intrinsics.checkNotNull(sizeInfo);
        return sizeInfo;
    }

    public static final Bitmap scaleBitmap(Bitmap bitmap, SizeF sizeF, ScaleMode scaleMode, DisplayMetrics displayMetrics) {
        float targetHeight;
        float targetWidth;
        // The original bitmap is returned when its config is null, when any of the four dimensions
        // is zero, or when the rounded target already matches its pixel size and, if metrics are
        // given, its density.
        Bitmap.Config config = bitmap.getConfig();
        if (config != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (width == 0.0f || height == 0.0f || sizeF.getWidth() == 0.0f || sizeF.getHeight() == 0.0f) {
                return bitmap;
            }
            float contentWidth = sizeF.getWidth();
            float contentHeight = sizeF.getHeight();
            // FillScale divides by the larger ratio, so the content fits inside the target.
            // Example: a 200x100 bitmap into 100x100 gives ratios 2 and 1, so the content is
            // 100x50. The output is 100x100, or 100x50 when wrapContent is set.
            if (scaleMode instanceof FillScale) {
                float largerRatio = Float.max(width / sizeF.getWidth(), height / sizeF.getHeight());
                contentWidth = width / largerRatio;
                contentHeight = height / largerRatio;
                targetWidth = ((FillScale) scaleMode).wrapContent ? contentWidth : sizeF.getWidth();
                targetHeight = ((FillScale) scaleMode).wrapContent ? contentHeight : sizeF.getHeight();
            } else if (scaleMode instanceof FitScale) {
                float smallerRatio = Float.min(width / sizeF.getWidth(), height / sizeF.getHeight());
                contentWidth = width / smallerRatio;
                contentHeight = height / smallerRatio;
                targetWidth = contentWidth;
                targetHeight = contentHeight;
            } else {
                // A null mode stretches the source to exactly sizeF; any other ScaleMode subtype
                // ends in a throw.
                if (scaleMode != null) {
                    throw new A2.o_2();
                }
                targetWidth = contentWidth;
                targetHeight = contentHeight;
            }
            float roundedWidth = DataUtils2.round(targetWidth);
            float roundedHeight = DataUtils2.round(targetHeight);
            float roundedContentWidth = DataUtils2.round(contentWidth);
            float roundedContentHeight = DataUtils2.round(contentHeight);
            // These rounded values are cast to int, so both the size comparison and the new
            // bitmap's size use rounded numbers.
            int widthPx = (int) roundedWidth;
            if (widthPx != bitmap.getWidth() || ((int) roundedHeight) != bitmap.getHeight() || (displayMetrics != null && displayMetrics.densityDpi != bitmap.getDensity())) {
                // The destination rectangle starts as the whole target and is then adjusted by the
                // two helpers using the content size. drawBitmap with a null source rect maps the
                // entire source into it.
                RectF rectF = new RectF(0.0f, 0.0f, roundedWidth, roundedHeight);
                ApduDocumentHelper.insetHorizontally(rectF, roundedContentWidth);
                ApduDocumentHelper.insetVertically(rectF, roundedContentHeight);
                // The new bitmap keeps the source's config, alpha flag and color space, so only
                // its size and density change.
                Bitmap scaledBitmap = ExtensionsKt.createBitmapCompat(displayMetrics, widthPx, (int) roundedHeight, config, bitmap.hasAlpha(), bitmap.getColorSpace());
                new Canvas(scaledBitmap).drawBitmap(bitmap, null, rectF, new Paint(1));
                return scaledBitmap;
            }
        }
        return bitmap;
    }

    public static boolean startsWith(byte[] bytes, byte[] prefix) {
        // A null prefix, or one longer than bytes, gives false; an empty prefix gives true.
        // Example: bytes {1,2,3} with prefix {1,2} is true, while prefix {1,3} stops at index 1
        // with false.
        if (prefix == null || bytes.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (bytes[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public s1.c_2 createClient(Context context, Looper looper, a1.k_2 clientSettings, Object obj, s1.i connectionCallbacks, s1.j_2 connectionFailedListener) {
        // Forwards every argument unchanged to buildClient.
        return buildClient(context, looper, clientSettings, obj, connectionCallbacks, connectionFailedListener);
    }

    public s1.c_2 buildClient(Context context, Looper looper, a1.k_2 clientSettings, Object obj, s1.i connectionCallbacks, s1.j_2 connectionFailedListener) {
        // A subclass asked for a client must override buildClient, because this base version
        // always throws.
        throw new UnsupportedOperationException("buildClient must be implemented");
    }

    /**
     * Subclasses decide how a value is read from a MeasureItem; setMeasure is the matching write.
     */
    public abstract float getMeasure(MeasureItem measureItem);

    public List getScopes() {
        // By default no scopes are reported, and the returned list is immutable.
        return Collections.emptyList();
    }

    public abstract void setMeasure(MeasureItem measureItem, float value);
}
