/*
 * Holds small conversion helpers: role codes to SignerRole, hex text to bytes, a byte-pattern
 * search, a greedy path walk through a container's nested maps, dp/px geometry for views, rounding
 * and timed-task creation through ProcessingGateway. The methods keep no state of their own. The
 * dp/px helpers all convert through AppUtilsKt with the view's own context, so their results
 * depend on that context's display density. Two abstract setters are left for subclasses to
 * implement.
 */
package app.util5;

import android.content.Context;
import android.view.View;

import app.checkout.ProcessStep;
import app.geometry2.DPPoint;
import app.geometry2.DPRect;
import app.session5.ProcessingGateway;
import android.app.SignerRole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class DataUtils2 {
    /**
     * Maps a role code to SignerRole; "gov" maps to FOREIGN_ORGANIZATION and "state_employee" maps
     * to OFFICIAL. Unknown codes return null, and a null code throws NullPointerException from the
     * string switch.
     */
    public static final SignerRole parseEntityType(String str) {
        switch (str) {
            case "entrepreneur":
                return SignerRole.ENTREPRENEUR;
            case "legal_entity":
                return SignerRole.LEGAL_ENTITY;
            case "gov":
                return SignerRole.FOREIGN_ORGANIZATION;
            case "natural_entity":
                return SignerRole.NATURAL_ENTITY;
            case "state_employee":
                return SignerRole.OFFICIAL;
        }
        return null;
    }

    /**
     * Decodes two hex digits per byte, high nibble first, and accepts both upper and lower case
     * digits. For an odd-length string the last digit gets a zero low nibble, so "ABC" becomes
     * {0xAB, 0xC0}.
     */
    public static final byte[] hexToBytes(String str) {
        // (length + 1) / 2 rounds up, giving 2 bytes for 3 digits and 0 bytes for an empty string.
        byte[] bytes = new byte[(1 + str.length()) / 2];
        int outIndex = 0;
        for (int index = 0; index < str.length(); index += 2) {
            int high = Character.digit(str.charAt(index), 16);
            int low = index + 1 < str.length() ? Character.digit(str.charAt(index + 1), 16) : 0;
            int nextIndex = outIndex + 1;
            bytes[outIndex] = (byte) ((high << 4) | low);
            outIndex = nextIndex;
        }
        return bytes;
    }

    /**
     * Returns the first index at or after start where pattern occurs in bytes. It returns null
     * when the pattern doesn't occur, when the pattern is empty, or when start is past the end.
     */
    public static final Integer indexOfBytes(byte[] bytes, byte[] pattern, int start) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        if (!(pattern.length == 0)) {
            int matchStart = start;
            int matched = 0;
            while (start < bytes.length) {
                if (bytes[start] == pattern[matched]) {
                    if (matched == 0) {
                        matchStart = start;
                    }
                    matched++;
                    if (matched == pattern.length) {
                        return Integer.valueOf(matchStart);
                    }
                    start++;
                } else {
                    // Resume right after the start of the failed partial match.
                    if (matched != 0) {
                        // For bytes {1, 1, 2} and pattern {1, 2}, index 0 matches and index 1
                        // fails. The scan then resumes at 0 + 1 and finds the match starting at 1.
                        start = matchStart;
                    }
                    start++;
                    matched = 0;
                }
            }
        }
        return null;
    }

    /**
     * Walks from `from` toward `to` through container.a, where each key maps to a TreeMap of
     * reachable targets and their entries. Each step takes the farthest target that doesn't pass
     * `to`, and the collected entries are returned in walk order. The walk returns null as soon as
     * a position has no map or no usable target.
     */
    public static final List collectEntries(app.room.G_2 container, int from, int to) {
        Intrinsics.checkNotNullParameter(container, "<this>");
        if (from == to) {
            return Ja.t_2.j;
        }
        // The direction sets the scan order: an ascending walk scans target keys from largest
        // down, and a descending walk scans from smallest up, so the first acceptable key is
        // always the biggest jump.
        boolean ascending = to > from;
        ArrayList arrayList = new ArrayList();
        while (ascending ? from < to : from > to) {
            LinkedHashMap entries = container.a;
            Ia.f_2 candidates;
            if (ascending) {
                TreeMap targets = (TreeMap) entries.get(from);
                if (targets != null) {
                    NavigableSet keys = targets.descendingKeySet();
                    candidates = new Ia.f_2(targets, keys);
                } else {
                    candidates = null;
                }
            } else {
                TreeMap targets = (TreeMap) entries.get(from);
                if (targets != null) {
                    Set keys = targets.keySet();
                    candidates = new Ia.f_2(targets, keys);
                } else {
                    candidates = null;
                }
            }
            if (candidates == null) {
                return null;
            }
            Map targets = (Map) candidates.j;
            Iterator iterator = ((Iterable) candidates.k).iterator();
            boolean found = false;
            while (iterator.hasNext()) {
                int target = ((Number) iterator.next()).intValue();
                // Accepted targets lie in (from, to] when ascending and in [to, from) when
                // descending. For example, ascending from 1 to 4 with targets 1→{2, 3} and 3→{4},
                // the scan picks 3 and then 4, and returns those two entries.
                if (ascending ? from + 1 > target || target > to : to > target || target >= from) {
                    continue;
                }
                Object entry = targets.get(target);
                // The key came from this map's own key set, so only a stored null value can make
                // checkNotNull throw.
                Intrinsics.checkNotNull(entry);
                arrayList.add(entry);
                found = true;
                from = target;
                break;
            }
            if (!found) {
                return null;
            }
        }
        return arrayList;
    }

    /**
     * Returns the view's centre in dp, relative to its parent because getLeft and getTop are
     * parent-relative. width / 2 is integer division, so width 101 at left 10 gives 60 px before
     * conversion.
     */
    public static final DPPoint getViewCenter(View view) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int left = view.getLeft();
        float pxToDpInt = AppUtilsKt.pxToDpInt(context, (view.getWidth() / 2) + left);
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int top = view.getTop();
        return new DPPoint(pxToDpInt, AppUtilsKt.pxToDpInt(context2, (view.getHeight() / 2) + top));
    }

    /**
     * Returns false when config.k is false, or when the move goes down (from > to) and config.l is
     * set. Otherwise it returns true unless config.m exists and contains from.
     */
    public static final boolean isSkipped(p0.a_2 config, int from, int to) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        if ((from > to && config.l) || !config.k) {
            return false;
        }
        Set set = config.m;
        return set == null || !set.contains(Integer.valueOf(from));
    }

    /**
     * Converts each edge from dp separately: the right edge is originX + width and the bottom edge
     * is originY + height. Rounding therefore happens per edge, not on the size.
     */
    public static final void layoutInRect(View view, DPRect dPRect) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int dpToPx = AppUtilsKt.dpToPx(context, dPRect.originX);
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int dpToPx2 = AppUtilsKt.dpToPx(context2, dPRect.originY);
        Context context3 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int dpToPx3 = AppUtilsKt.dpToPx(context3, dPRect.originX + dPRect.sizeWidth);
        Context context4 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        view.layout(dpToPx, dpToPx2, dpToPx3, AppUtilsKt.dpToPx(context4, dPRect.originY + dPRect.sizeHeight));
    }

    /** Pixels to dp, as AppUtilsKt.pxToDpInt; views of this package call it here. */
    public static final float pxToDpInt(Context context, int px) {
        return AppUtilsKt.pxToDpInt(context, px);
    }

    /** A dp size in whole pixels, as AppUtilsKt.dpSizeToSize. */
    public static final android.util.Size dpSizeToSize(Context context, app.geometry2.DPSize dpSize) {
        return AppUtilsKt.dpSizeToSize(context, dpSize);
    }

    public static final int dpToPx(Context context, float dp) {
        return AppUtilsKt.dpToPx(context, dp);
    }

    public static final DPRect withSize(DPRect rect, app.geometry2.DPSize size) {
        return RectUtils.withSize(rect, size);
    }

    public static final byte[] takeBytes(byte[] bytes, int count) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        return Ja.i.s(bytes, AppUtilsKt.reverseRange(0, count));
    }

    /** The nearest whole number, as a float; NaN throws as in roundToPixels. */
    public static float round(float f) {
        return roundToPixels(f);
    }

    /**
     * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. Values beyond the int
     * range are clamped to Integer.MIN_VALUE or Integer.MAX_VALUE.
     */
    public static int roundToPixels(float f) {
        if (!Float.isNaN(f)) {
            return Math.round(f);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    /**
     * Bit 1 of flags sets processStep to null, and the other bits are ignored. The task is always
     * created with repeat false.
     */
    public static AutoCloseable createTimedTaskDefault(ProcessingGateway processingGateway, ProcessStep processStep, Function0 action, int flags) {
        if ((flags & 1) != 0) {
            processStep = null;
        }
        return processingGateway.createTimedTask(processStep, false, action::invoke);
    }

    /** The same as {@link #createTimedTaskDefault}, under the name the managed resources use. */
    public static AutoCloseable launch(ProcessingGateway processingGateway, ProcessStep processStep, Function0 action, int flags) {
        return createTimedTaskDefault(processingGateway, processStep, action, flags);
    }

    public abstract void setActive(boolean active);

    public abstract void setVisibleFlag(boolean visible);
}
