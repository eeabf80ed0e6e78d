package app.hash;

import android.content.Context;
import android.util.Base64;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.data.CacheRequest;
import app.data.PreviewSizeAndScaling;
import app.util5.CommonUtils;

/**
 * Small helpers the generated code of data classes, views and requests shares: string joining,
 * the 31-based hash steps of hashCode(), one-entry maps, dp sizes of measured views and closing.
 * Several names do the same thing; each stays for its callers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    // ---- strings ----

    /** first + second. */
    public static String append(String first, String second) {
        return first + second;
    }

    public static String appendString(String first, String second) {
        return first + second;
    }

    public static String appendSuffix(String first, String suffix) {
        return first + suffix;
    }

    public static String plus(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** first + separator + second. */
    public static String concat(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }

    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String joinWithSeparator(String first, String separator, String second) {
        return first + separator + second;
    }

    /** Ends a toString() that is being built: appends the last int field and the closing text. */
    public static String appendIntAndGet(StringBuilder builder, int value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String appendEnd(StringBuilder builder, int value, String end) {
        return appendIntAndGet(builder, value, end);
    }

    /** prefix + value, e.g. "unknown status code: 7". */
    public static String i(int value, String prefix) {
        return prefix + value;
    }

    public static String formatWithInt(int value, String prefix) {
        return prefix + value;
    }

    public static String concatIntWith(int value, String prefix) {
        return prefix + value;
    }

    /** firstLabel + first + secondLabel + second, e.g. "fromIndex: 5 > toIndex: 3". */
    public static String formatRangeMessage(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }

    public static String joinLabelled(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }

    /** String.format with the arguments as given, for the index and size messages. */
    public static String format(String template, Object... args) {
        return String.format(template, args);
    }

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /** The disk cache key of one preview of a cached file. */
    public static String buildCacheKey(CacheRequest cacheRequest, PreviewSizeAndScaling sizeAndScaling) {
        return CommonUtils.buildCacheKey(cacheRequest, sizeAndScaling);
    }

    // ---- hash steps: (hash + value's hash) * multiplier, a null value counting 0 ----

    public static int combineHash(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int combineWithBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static int addToHash(int hash, int multiplier, Object value) {
        return combineHash(hash, multiplier, value);
    }

    public static int hashAppend(int hash, int multiplier, Object value) {
        return combineHash(hash, multiplier, value);
    }

    public static int hashCodeSecondString(int hash, int multiplier, Object value) {
        return combineHash(hash, multiplier, value);
    }

    public static int hashCombineString(int hash, int multiplier, Object value) {
        return combineHash(hash, multiplier, value);
    }

    public static int hashStringWith(int hash, int multiplier, Object value) {
        return combineHash(hash, multiplier, value);
    }

    public static int hashBoolean(int hash, int multiplier, boolean value) {
        return combineWithBoolean(hash, multiplier, value);
    }

    public static int hashBooleanWith(int hash, int multiplier, boolean value) {
        return combineWithBoolean(hash, multiplier, value);
    }

    public static int hashCombineBoolean(int hash, int multiplier, boolean value) {
        return combineWithBoolean(hash, multiplier, value);
    }

    public static int hashWithBoolean(int hash, int multiplier, boolean value) {
        return combineWithBoolean(hash, multiplier, value);
    }

    /** (hash + Float.hashCode(value)) * multiplier: the value comes first here. */
    public static int accumulateHash(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    // ---- numbers ----

    /** (to - from) * fraction + base: with base equal to from, the value a fraction of the way. */
    public static float lerp(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }

    public static float interpolate(float to, float from, float fraction, float base) {
        return lerp(to, from, fraction, base);
    }

    // ---- one-entry collections ----

    /** A mutable map holding only key to value. */
    public static <K, V> Map<K, V> mapOf(K key, V value) {
        Map<K, V> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    public static <K, V> Map<K, V> singletonKeyValueMap(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> Map<K, V> singleEntry(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> Map<K, V> singleEntryMap(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> Map<K, V> singlePair(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> Map<K, V> keyValueMap(K key, V value) {
        return mapOf(key, value);
    }

    public static <K, V> Map<K, V> singletonParams(K key, V value) {
        return mapOf(key, value);
    }

    public static <T> List<T> wrapSingle(T value) {
        return Collections.singletonList(value);
    }

    // ---- measured view sizes in dp; message names the context expression for its null check ----

    public static float measuredWidthInDp(Context context, String message, View view, Context viewContext) {
        Objects.requireNonNull(context, message);
        return view.getMeasuredWidth() / viewContext.getResources().getDisplayMetrics().density;
    }

    public static float measuredHeightInDp(Context context, String message, View view, Context viewContext) {
        Objects.requireNonNull(context, message);
        return view.getMeasuredHeight() / viewContext.getResources().getDisplayMetrics().density;
    }

    public static float measuredWidthInDP(Context context, String message, View view, Context viewContext) {
        return measuredWidthInDp(context, message, view, viewContext);
    }

    public static float measuredHeightInDP(Context context, String message, View view, Context viewContext) {
        return measuredHeightInDp(context, message, view, viewContext);
    }

    public static float measuredWidthDp(Context context, String message, View view, Context viewContext) {
        return measuredWidthInDp(context, message, view, viewContext);
    }

    public static float measuredHeightDp(Context context, String message, View view, Context viewContext) {
        return measuredHeightInDp(context, message, view, viewContext);
    }

    public static float widthInDp(Context context, String message, View view, Context viewContext) {
        return measuredWidthInDp(context, message, view, viewContext);
    }

    public static float heightInDp(Context context, String message, View view, Context viewContext) {
        return measuredHeightInDp(context, message, view, viewContext);
    }

    // ---- closing ----

    /** Closes the resource; what close() throws reaches the caller. */
    public static void close(AutoCloseable closeable) throws Exception {
        closeable.close();
    }

    /** Closes the resource; a failure reaches the caller, unchecked. */
    public static void closeResource(AutoCloseable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void closeQuietly(AutoCloseable closeable) {
        closeResource(closeable);
    }

    public static void release(AutoCloseable closeable) {
        closeResource(closeable);
    }
}
