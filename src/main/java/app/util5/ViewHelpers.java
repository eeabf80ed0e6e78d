package app.util5;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.method.TransformationMethod;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import buffers.ForeignKeyBuffer;
import sorting.EntrySelector;
import app.graphics.Insets2;
import app.anim.ConstraintUtils;
import app.common.util.AppUtils;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import kotlin.jvm.internal.Intrinsics;
import app.hash.StringUtils;
import app.list.SurfaceHelpersKt;
import app.liquid.ControlPoints;
import app.liquid.LiquidOptions;
import app.url.UrlComponents;
import app.text.CharListUtils;
import http2.HttpResponse;
import store.KeyValueStore;
import store.StoreProvider;
import schema.ForeignKeyColumn;
import schema.IndexInfo;

public abstract class ViewHelpers {

    public abstract InputFilter[] applyFilters(InputFilter[] inputFilterArr);

    public abstract boolean isSingleLineCompat();

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setSingleLine(boolean singleLine);

    public abstract TransformationMethod setTransformationMethod(TransformationMethod transformationMethod);

    /**
     * Applies a measure spec to a desired size: AT_MOST (Integer.MIN_VALUE) caps it, EXACTLY
     * (1073741824) replaces it, and UNSPECIFIED keeps it. For example, a desired 300 under AT_MOST
     * 200 gives 200.
     */
    public static final int resolveSize(int i, int i2) {
        int mode = View.MeasureSpec.getMode(i2);
        if (mode == Integer.MIN_VALUE) {
            return Math.min(i, View.MeasureSpec.getSize(i2));
        }
        if (mode != 1073741824) {
            return i;
        }
        return View.MeasureSpec.getSize(i2);
    }

    /**
     * Returns the "id" entry only when obj is a Map and the value is an Integer. A Long or String
     * id, or a non-map argument, gives null.
     */
    public static final Integer getIdFromMap(Object obj) {
        Object obj2;
        Map map = obj instanceof Map ? (Map) obj : null;
        if (map != null) {
            obj2 = map.get("id");
        } else {
            obj2 = null;
        }
        if (obj2 instanceof Integer) {
            return (Integer) obj2;
        }
        return null;
    }

    public static final Insets2 getPaddingInsets(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return Insets2.of(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    // Resolves the Location header of a 3xx response against the request URL
    public static final String resolveRedirectUrl(HttpResponse httpResponse, String str) {
        List list;
        int i = httpResponse.statusCode;
        // Only 3xx statuses with a Location header are resolved. Any other response gives null,
        // and so does an empty header list.
        if ((300 <= i && i < 400) && (list = (List) httpResponse.headers.get("Location")) != null) {
            String str2 = (String) CollectionUtils.firstOrNull(list);
            if (str2 == null) {
                return null;
            }
            // A location that contains "://" is treated as absolute and returned as is.
            if (CharListUtils.contains(str2, "://", false)) {
                return str2;
            }
            UrlComponents parseUrl = ViewSocketUtilsKt.parseUrl(str);
            String appendAndGet = ConstraintUtils.appendAndGet(new StringBuilder(), parseUrl.scheme, ":");
            // A location starting with // keeps the request's scheme and takes its host from the
            // header.
            if (str2.startsWith("//")) {
                return StringUtils.concat(appendAndGet, str2);
            }
            String str3 = appendAndGet + "//" + parseUrl.host;
            if (str2.startsWith("/")) {
                return StringUtils.concat(str3, str2);
            }
            List list2 = parseUrl.path;
            // Relative location: keep every path segment but the last one
            String parentPath = list2 != null ? CollectionUtils.joinToString(CollectionUtils.take(list2, Math.max(list2.size() - 1, 0)), "/", null, null, null, 62) : null;
            if (parentPath == null) {
                parentPath = "";
            }
            return str3 + "/" + parentPath + "/" + str2;
        }
        return null;
    }

    /**
     * Clamps the anchor into the rectangle and limits the depth width to the room between the
     * anchor and the left edge, or the right edge when inverted. A negative depth height is
     * clamped to zero.
     */
    public static ControlPoints computeBubblePath(RectF rectF, LiquidOptions liquidOptions) {
        Intrinsics.checkNotNullParameter(liquidOptions, "options");
        PointF pointF = liquidOptions.anchor;
        float f = pointF.x;
        float f2 = rectF.left;
        float f3 = rectF.right;
        float f4 = pointF.y;
        float f5 = rectF.top;
        float f6 = rectF.bottom;
        float clampFloat = AppUtilsKt.clamp(f, f2, f3);
        float clampFloat2 = AppUtilsKt.clamp(f4, f5, f6);
        float f7 = liquidOptions.inverted ? rectF.right - clampFloat : clampFloat - rectF.left;
        SizeF sizeF = liquidOptions.depth;
        float clampFloat3 = AppUtilsKt.clamp(sizeF.getWidth(), 0.0f, f7);
        float height = sizeF.getHeight();
        if (height < 0.0f) {
            height = 0.0f;
        }
        float f8 = rectF.left;
        float f9 = rectF.bottom;
        float f10 = rectF.top;
        // Grows the box to span at least twice the depth height above and below the anchor. For
        // example, an anchor y of 50 with height 10 forces the bottom to at least 70 and the top
        // to at most 30.
        float f11 = 2;
        float f12 = (f11 * height) + clampFloat2;
        if (f9 < f12) {
            f9 = f12;
        }
        float f13 = clampFloat2 - (f11 * height);
        if (f10 > f13) {
            f10 = f13;
        }
        // The tip x lies one clamped depth width from the anchor, to the left normally and to the
        // right when inverted. Anchor y minus and plus the height bound the neck.
        float f14 = liquidOptions.inverted ? clampFloat + clampFloat3 : clampFloat - clampFloat3;
        float f15 = clampFloat2 - height;
        float f16 = clampFloat2 + height;

        // Passes the coordinates as eleven x,y pairs in the order the ControlPoints constructor
        // takes them, so moving any argument changes the drawn path.
        return new ControlPoints(f14,clampFloat2,f8,f9,clampFloat,f9,clampFloat,f12,f8,f10,clampFloat,f10,clampFloat,f13,f14,f15,clampFloat,f15,f14,f16,clampFloat,f16);
    }

    /**
     * A size of zero or less becomes an UNSPECIFIED spec of size 0, and a positive size becomes
     * AT_MOST that size.
     */
    public static final int makeAtMostSpec(int i) {
        return View.MeasureSpec.makeMeasureSpec(Math.max(i, 0), i > 0 ? Integer.MIN_VALUE : 0);
    }

    /**
     * A size of zero or less becomes an UNSPECIFIED spec of size 0, and a positive size becomes
     * EXACTLY that size.
     */
    public static final int makeExactSpec(int i) {
        return View.MeasureSpec.makeMeasureSpec(Math.max(i, 0), i > 0 ? 1073741824 : 0);
    }

    /**
     * Reads rows with id, seq, from and to columns into a buffer of initial size 10 and returns
     * them sorted. Each pass reads one row while isEmpty() returns true, and reading stops once it
     * returns false.
     */
    public static final List readForeignKeys(KeyValueStore keyValueStore) {
        int findColumnIndex = ColumnViewUtils.findColumnIndex(keyValueStore, "id");
        int findColumnIndex2 = ColumnViewUtils.findColumnIndex(keyValueStore, "seq");
        int findColumnIndex3 = ColumnViewUtils.findColumnIndex(keyValueStore, "from");
        int findColumnIndex4 = ColumnViewUtils.findColumnIndex(keyValueStore, "to");
        ForeignKeyBuffer foreignKeyBuffer = new ForeignKeyBuffer(10);
        while (keyValueStore.isEmpty()) {
            foreignKeyBuffer.add(new ForeignKeyColumn((int) keyValueStore.readLong(findColumnIndex), (int) keyValueStore.readLong(findColumnIndex2), keyValueStore.readString(findColumnIndex3), keyValueStore.readString(findColumnIndex4)));
        }
        return CollectionUtils.sorted(SurfaceHelpersKt.completeOrEmpty(foreignKeyBuffer));
    }

    public static final IndexInfo readIndexInfo(StoreProvider storeProvider, String str, boolean unique) {
        KeyValueStore openStore = storeProvider.openStore("PRAGMA index_xinfo(`" + str + "`)");
        IndexInfo indexInfo;
        try {
            int findColumnIndex = ColumnViewUtils.findColumnIndex(openStore, "seqno");
            int findColumnIndex2 = ColumnViewUtils.findColumnIndex(openStore, "cid");
            int findColumnIndex3 = ColumnViewUtils.findColumnIndex(openStore, "name");
            int findColumnIndex4 = ColumnViewUtils.findColumnIndex(openStore, "desc");
            // Returns null when any of the seqno, cid, name or desc columns is missing from the
            // result.
            if (findColumnIndex == -1 || findColumnIndex2 == -1 || findColumnIndex3 == -1 || findColumnIndex4 == -1) {
                indexInfo = null;
            } else {
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                while (openStore.isEmpty()) {
                    // Negative column ids are skipped
                    if (((int) openStore.readLong(findColumnIndex2)) >= 0) {
                        int readLong = (int) openStore.readLong(findColumnIndex);
                        String readString = openStore.readString(findColumnIndex3);
                        // A desc value greater than 0 marks a descending key column, and anything
                        // else is ascending.
                        String str2 = openStore.readLong(findColumnIndex4) > 0 ? "DESC" : "ASC";
                        // Both maps are keyed by seqno so that names and orders stay paired. A
                        // repeated seqno overwrites the earlier entry.
                        linkedHashMap.put(Integer.valueOf(readLong), readString);
                        linkedHashMap2.put(Integer.valueOf(readLong), str2);
                    }
                }
                // Each map's entries are sorted with its EntrySelector comparator and reduced to
                // their values, giving parallel lists of names and ASC/DESC orders.
                Iterable sortedNames = (Iterable) CollectionUtils.sortedWith(linkedHashMap.entrySet(), new EntrySelector(5));
                ArrayList names = new ArrayList(CollectionUtils2.sizeOrDefault(sortedNames));
                for (Object entry : sortedNames) {
                    names.add((String) ((Map.Entry) entry).getValue());
                }
                List columnNames = CollectionUtils.toList(names);
                Iterable sortedOrders = (Iterable) CollectionUtils.sortedWith(linkedHashMap2.entrySet(), new EntrySelector(6));
                ArrayList orders = new ArrayList(CollectionUtils2.sizeOrDefault(sortedOrders));
                for (Object entry : sortedOrders) {
                    orders.add((String) ((Map.Entry) entry).getValue());
                }
                List columnOrders = CollectionUtils.toList(orders);
                indexInfo = new IndexInfo(str, unique, columnNames, columnOrders);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AppUtils.closeResource(openStore, e);
            }
        }
        // On success the store is closed with no error before the result is returned.
        AppUtils.closeResource(openStore, null);
        return indexInfo;
    }

    public static final void setPaddingInsets(View view, Insets2 insets2) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setPadding(insets2.left, insets2.top, insets2.right, insets2.bottom);
    }

    public static final void setPaddingSize(View view, Size size) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The width pads the left and right sides, and the height pads the top and bottom.
        view.setPadding(size.getWidth(), size.getHeight(), size.getWidth(), size.getHeight());
    }

    /**
     * Stores the surrounding text and selection head and end under the AndroidX EditorInfoCompat
     * keys, creating the extras Bundle if absent. The text is copied into a
     * SpannableStringBuilder, and null text is stored as null.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }
}
