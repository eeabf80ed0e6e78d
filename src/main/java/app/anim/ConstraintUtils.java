/*
 * Static helpers for layout and view code: arithmetic that places spans or totals a Size with
 * spacing, dp conversion of measured view sizes after an Intrinsics check, string and map
 * builders, a null-parameter check that names its caller from the stack, a routine that releases
 * several resource types, and int-to-name mappings for states. The class is abstract and every
 * member is static, so nothing is shared between calls. Several methods only forward to others,
 * such as the centring aliases to scaleValue and the View-typed measure aliases to measuredWidthDp
 * and measuredHeightDp.
 */
package app.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.coroutine.Intrinsics;
import app.util5.AppUtilsKt;
import authorization.ui.ImageUtils;
import app.auth.outer.ProviderFunction;
import config.ConfigKeys;
import request.Callback;
import widget.AppTextView;

public abstract class ConstraintUtils {

    public static float scaleValue(float value, float min, float max, float newMin) {
        // max acts as a divisor, not a bound: value 200, min 100, max 2, newMin 10 gives (200 -
        // 100) / 2 + 10 = 60; a max of 0 yields Infinity or NaN under float rules.
        return (value - min) / max + newMin;
    }

    /**
     * Layout code names scaleValue by what it does there: the start of a span of size laid out
     * in container, split by divisor (2 centres it), moved by origin.
     */
    public static float centeredOrigin(float container, float size, float divisor, float origin) {
        return scaleValue(container, size, divisor, origin);
    }

    /**
     * Each of the five centring aliases passes its arguments to scaleValue in the same order, so
     * they always agree and a change to scaleValue changes all of them.
     */
    public static float centerOrigin(float container, float size, float divisor, float origin) {
        return scaleValue(container, size, divisor, origin);
    }

    public static float centeredOffset(float container, float size, float divisor, float origin) {
        return scaleValue(container, size, divisor, origin);
    }

    public static float centeredStart(float container, float size, float divisor, float origin) {
        return scaleValue(container, size, divisor, origin);
    }

    public static float centerWithin(float container, float size, float divisor, float origin) {
        return scaleValue(container, size, divisor, origin);
    }

    /**
     * Forwards to measuredWidthDp, where the check and the conversion with context_ happen.
     */
    public static float measuredWidthInDP(Context context, String unit, android.view.View view, Context context_) {
        return measuredWidthDp(context, unit, view, context_);
    }

    public static float measuredHeightInDP(Context context, String unit, android.view.View view, Context context_) {
        return measuredHeightDp(context, unit, view, context_);
    }

    /**
     * getMeasuredHeight holds the last measure pass, so before the view is measured the result is
     * 0; unit and context are checked first, and only context_ is used to convert.
     */
    public static float measuredHeightInDp(Context context, String unit, TextView tv, Context context_) {
        Intrinsics.checkNotNullValue(unit, context);
        return AppUtilsKt.pxToDpInt(context_, tv.getMeasuredHeight());
    }

    /**
     * Same steps as the TextView overload above, bound when the argument is typed AppTextView.
     */
    public static float measuredHeightInDp(Context context, String unit, AppTextView tv, Context context_) {
        Intrinsics.checkNotNullValue(unit, context);
        return AppUtilsKt.pxToDpInt(context_, tv.getMeasuredHeight());
    }

    public static int hashCombine(int seed, int hash, int multiplier) {
        // Integer.hashCode(seed) is seed itself, so this is (seed + hash) * multiplier with int
        // wraparound: seed 1, hash 2, multiplier 31 gives 93.
        return (Integer.hashCode(seed) + hash) * multiplier;
    }

    public static int sumHeight(Size size, int initialHeight, int maxHeight) {
        // All three are added, maxHeight included: initialHeight 8, height 100, maxHeight 8 gives
        // 116.
        return initialHeight+ size.getHeight()+ maxHeight;
    }

    public static int dpToPixels(AppTextView tv, String unit, float dpValue) {
        Context context = tv.getContext();
        // The context comes from the view itself, and the check runs before dpToPx converts
        // dpValue.
        Intrinsics.checkNotNullValue(unit, context);
        return AppUtilsKt.dpToPx(context, dpValue);
    }

    /** The same, for callers that name no message for a missing context. */
    public static int dpToPixels(AppTextView tv, float dpValue) {
        return dpToPixels(tv, "getContext(...)", dpValue);
    }

    public static Ia.c_2 wrapFlowable(ProviderFunction function) {
        // The int 7 is passed through unchanged with function into a new ProviderFunction, and the
        // wrapped result is returned as is.
        Ia.c_2 wrappedFlowable = ImageUtils.wrapInCoroutine(new ProviderFunction(7, function));
        return wrappedFlowable;
    }
    /**
     * Builds ConfigKeys in argument order, each with true; the one returned is the last built, for
     * key2.
     */
    public static ConfigKeys createPair(String key1, String key2) {
        new ConfigKeys(key1, true);
        ConfigKeys pair2 = new ConfigKeys(key2, true);
        return pair2;
    }

    /**
     * As createPair, the returned ConfigKeys is the one for key3, built last.
     */
    public static ConfigKeys createTriple(String key1, String key2, String key3) {
        new ConfigKeys(key1, true);
        new ConfigKeys(key2, true);
        ConfigKeys pair3 = new ConfigKeys(key3, true);
        return pair3;
    }

    public static String concatWithInt(int intValue, String str1, String str2) {
        // The int goes between the strings: 5, "a", "b" gives "a5b"; a null str1 makes the
        // StringBuilder constructor throw NullPointerException, while a null later argument
        // appends "null".
        return new StringBuilder(str1).append(intValue).append(str2).toString();
    }

    public static String concat(String str1, String str2) {
        // str1 must be non-null for the same reason as in concatWithInt.
        return new StringBuilder(str1).append(str2).toString();
    }

    public static String concatThree(String str1, String str2, String str3) {
        return new StringBuilder(str1).append(str2).append(str3).toString();
    }

    public static String appendAndGet(StringBuilder builder, String str1, String str2) {
        // The caller's builder is changed in place, so a second call appends again after the
        // first; the returned String is a snapshot of its contents at this point.
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    public static String appendListAndGet(StringBuilder builder, ArrayList list, String str) {
        // append(Object) uses the list's toString, so a list of 1 and 2 adds "[1, 2]" before str.
        builder.append(list);
        builder.append(str);
        return builder.toString();
    }

    public static HashMap singletonMap(Class key, Callback value) {
        // Unlike Collections.singletonMap, the result is a mutable HashMap and can take more
        // entries.
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static Map unmodifiableCopy(HashMap existingMap) {
        // Copying first means later changes to existingMap don't show through the result; writes
        // through the result throw UnsupportedOperationException.
        Map unmodifiableMap = Collections.unmodifiableMap(new HashMap(existingMap));
        return unmodifiableMap;
    }

    public static AppTextView createWithGravity(Context context, AttributeSet attrs, int gravity) {
        AppTextView view = new AppTextView(context, attrs);
        // Gravity is set after construction, so this value replaces any gravity the constructor
        // applied.
        view.setGravity(gravity);
        return view;
    }

    /**
     * A param of 0 counts as null. The reported method is the first stack frame after the run of
     * Intrinsics frames, or after the run of this class's frames when no Intrinsics frame is on
     * the stack.
     */
    public static void throwIfParamNull(int param, String message) {
        // Any non-zero param returns at once without reading the stack.
        if (param == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String className = Intrinsics.class.getName();
            int i = 0;
            // Scans from the top of the stack for the first Intrinsics frame.
            while (i < stackTrace.length && !stackTrace[i].getClassName().equals(className)) {
                i++;
            }
            // No Intrinsics frame was found, so the scan restarts for this class; its
            // throwIfParamNull frame is on the stack, so this scan finds a match.
            if (i == stackTrace.length) {
                className = ConstraintUtils.class.getName();
                i = 0;
                while (!stackTrace[i].getClassName().equals(className)) {
                    i++;
                }
            }
            // Skipping the whole run of the chosen class lands on its caller: frames
            // getStackTrace, throwIfParamNull, Caller.run with no Intrinsics frame end at
            // Caller.run.
            while (stackTrace[i].getClassName().equals(className)) {
                i++;
            }
            StackTraceElement caller = stackTrace[i];

            String msg = "Parameter specified as non-null is null: method " + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + message;

            NullPointerException npe = new NullPointerException(msg);
            Intrinsics.sanitizeStackTrace(npe, Intrinsics.class.getName());
            throw npe;
        }
    }
    /**
     * Branches are tried in this order and only the first matching type is released; null matches
     * none and, like any other unlisted type, reaches the IllegalArgumentException.
     */
    public static void closeResource(Object loader) throws IOException {
        if (loader instanceof AutoCloseable) {
            try {
                ((AutoCloseable)loader).close();
            } catch (Exception e) {
                // rethrow the original exception, checked or not
                throw sneakyThrow(e);
            }
        } else if (loader instanceof ExecutorService) {
            ExecutorService service = (ExecutorService)loader;
            // The common ForkJoinPool is skipped, since shutdown has no effect on it.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    // New tasks are refused, then the loop waits in day-long slices until all
                    // tasks end; it has no overall timeout.
                    service.shutdown();

                    boolean interrupted = false;
                    while(!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException interruptedException) {
                            // Only the first interrupt triggers shutdownNow to cancel running
                            // tasks; waiting still continues until termination.
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }

                    if (interrupted) {
                        // awaitTermination clears the interrupt flag when it throws, so it is set
                        // again here for callers further up.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (loader instanceof TypedArray) {
            ((TypedArray)loader).recycle();
        } else if (loader instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)loader).release();
        } else {
            // MediaDrm is the last type accepted; anything else throws.
            if (!(loader instanceof MediaDrm)) {
                throw new IllegalArgumentException();
            }

            ((MediaDrm)loader).release();
        }
    }

    /**
     * Width counterpart of measuredHeightInDp for a TextView, with the same check and conversion.
     */
    public static float measuredWidthInDp(Context context, String unit, TextView tv, Context context_) {
        Intrinsics.checkNotNullValue(unit, context);
        return AppUtilsKt.pxToDpInt(context_, tv.getMeasuredWidth());
    }

    public static float measuredWidthInDp(Context context, String unit, AppTextView tv, Context context_) {
        Intrinsics.checkNotNullValue(unit, context);
        return AppUtilsKt.pxToDpInt(context_, tv.getMeasuredWidth());
    }

    /** The measured width of any view in dp; as measuredWidthInDp, only context_ converts. */
    public static float measuredWidthDp(Context context, String unit, android.view.View view, Context context_) {
        Intrinsics.checkNotNullValue(unit, context);
        return AppUtilsKt.pxToDpInt(context_, view.getMeasuredWidth());
    }

    /** The measured height of any view in dp; as measuredHeightInDp, only context_ converts. */
    public static float measuredHeightDp(Context context, String unit, android.view.View view, Context context_) {
        Intrinsics.checkNotNullValue(unit, context);
        return AppUtilsKt.pxToDpInt(context_, view.getMeasuredHeight());
    }

    public static int remainingHeight(Size size, int initialHeight, int maxHeight) {
        // The space left, negative on overflow: maxHeight 300, height 200, initialHeight 40 gives
        // 60.
        return maxHeight - (size.getHeight()+ initialHeight);
    }

    public static int sumWidth(Size size, int initialWidth, int maxWidth) {
        // Width counterpart of sumHeight, with all three added.
        return initialWidth+ size.getWidth()+ maxWidth;
    }

    public static int remainingWidth(Size size, int initialWidth, int maxWidth) {
        // Width counterpart of remainingHeight; it goes negative when size's width plus
        // initialWidth exceeds maxWidth.
        return maxWidth - (size.getWidth()+ initialWidth);
    }

    /** The width taken with the spacing on both sides: the inverse of {@link #remainingWidth}. */
    public static int totalWidth(Size size, int initialWidth, int contentWidth) {
        // Gives the same sum as sumWidth, with contentWidth in the third place.
        return size.getWidth() + initialWidth + contentWidth;
    }

    /** The height left inside maxHeight once size's height and initialHeight are taken. */
    public static int sizeInRange(Size size, int initialHeight, int maxHeight) {
        // Same arithmetic as remainingHeight.
        return maxHeight - (size.getHeight() + initialHeight);
    }

    public static final boolean isFinished(int state) {
        // These are the codes workStateName maps to SUCCEEDED, FAILED and CANCELLED; every other
        // value, including ones outside 1 to 6, counts as not finished.
        return state == 3 || state == 4 || state == 6;
    }

    public static String workStateName(int state) {
        // Codes 1 to 6 have names; any other code returns the four-letter string "null", not a
        // null reference.
        switch(state) {
            case 1:
                return "ENQUEUED";
            case 2:
                return "RUNNING";
            case 3:
                return "SUCCEEDED";
            case 4:
                return "FAILED";
            case 5:
                return "BLOCKED";
            case 6:
                return "CANCELLED";
            default:
                return "null";
        }
    }

    public static String constraintName(int state) {
        // Same scheme as workStateName, also returning the string "null" for codes outside 1 to 6.
        switch(state) {
            case 1:
                return "NOT_REQUIRED";
            case 2:
                return "CONNECTED";
            case 3:
                return "UNMETERED";
            case 4:
                return "NOT_ROAMING";
            case 5:
                return "METERED";
            case 6:
                return "TEMPORARILY_UNMETERED";
            default:
                return "null";
        }
    }

    /**
     * The origin that centres a length inside an outer one: the leftover space divided by divisor
     * (2 for centring) is added to origin. For example, 200 and 100 with divisor 2 add 50.
     */
    public static float centerOffset(float outer, float inner, float divisor, float origin) {
        // The same formula as scaleValue, written out directly rather than delegated.
        return (outer - inner) / divisor + origin;
    }

    // Throws any throwable without requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so no check happens and the original throwable
        // propagates; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) throwable;
    }
}
