/*
 * Helpers for organisation field maps, column lookup in a KeyValueStore result, Day comparison and
 * yyyyMMdd packing, soft keyboard control, placing a liquid shape inside a rectangle, and building
 * loaders from InfrastructureManagers fields. Column lookup is layered: requireColumnIndex calls
 * findColumnIndex, which tries the plain name and then the backquoted name through indexOfColumn,
 * a linear scan over readText. readEntityFields relies on getFieldKey to turn each
 * OrganizationField into its map key. The methods keep no state.
 */
package app.util5;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.callback.NoWhenBranchException;
import app.common.util.CollectionUtils;
import app.common.util.ViewTreeIterator;
import app.core.InfrastructureManagers;
import kotlin.jvm.internal.Intrinsics;
import app.data.Day;
import app.liquid.LiquidAnchor;
import app.liquid.LiquidDepth;
import app.liquid.LiquidFlow;
import app.liquid.LiquidOptions;
import app.model.CategoryQueryLoader;
import app.model.RemoteQuery;
import kotlin.enums.EnumEntries;
import android.app.OrganizationField;
import android.app.WorkflowKind;
import request.Callback;
import store.KeyValueStore;
import tags.TagData;

public abstract class ColumnViewUtils {

    // Returns null unless the object carries an OGRN or OGRNIP; address fields are read from the nested "address" object
    public static final LinkedHashMap readEntityFields(Object obj) {
        String string = MapValueExtractorsKt.getString(getFieldKey(OrganizationField.OGRN), obj);
        // An entity is kept if either identifier is present. The OGRN value read here serves only
        // this test and is read again inside the loop.
        if (string == null && MapValueExtractorsKt.getString(getFieldKey(OrganizationField.OGRNIP), obj) == null) {
            return null;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        EnumEntries entries = OrganizationField.entries;
        // Walks the OrganizationField entries, and the LinkedHashMap keeps the fields in the order
        // the iterator yields them.
        ViewTreeIterator iterator = new ViewTreeIterator(0, entries);
        while (iterator.hasNext()) {
            OrganizationField field = (OrganizationField) iterator.next();
            // Fields in addressFields are looked up in the nested address object and all others at
            // the top level. A field with no string value is left out of the map rather than
            // stored as null.
            String string2 = OrganizationField.addressFields.contains(field)
                    ? MapValueExtractorsKt.getString(getFieldKey(field), MapValueExtractorsKt.getMapValue("address", obj))
                    : MapValueExtractorsKt.getString(getFieldKey(field), obj);
            if (string2 != null) {
                linkedHashMap.put(field, string2);
            }
        }
        return linkedHashMap;
    }

    /**
     * Tries the exact name first and then the name wrapped in backquotes, so "from" also matches a
     * column labelled `from`. Returns -1 when neither matches.
     */
    public static final int findColumnIndex(KeyValueStore keyValueStore, String str) {
        Intrinsics.checkNotNullParameter(keyValueStore, "<this>");
        int indexOfColumn = indexOfColumn(keyValueStore, str);
        if (indexOfColumn >= 0) {
            return indexOfColumn;
        }
        return indexOfColumn(keyValueStore, "`" + str + "`");
    }

    /**
     * Compares the name against readText(i) for each of count() indexes, case-sensitively. The
     * first match wins, and -1 means there was no match.
     */
    public static final int indexOfColumn(KeyValueStore keyValueStore, String str) {
        Intrinsics.checkNotNullParameter(keyValueStore, "<this>");
        Intrinsics.checkNotNullParameter(str, "name");
        int count = keyValueStore.count();
        for (int i = 0; i < count; i++) {
            if (str.equals(keyValueStore.readText(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares by year, then month, then day, and returns the first non-zero difference. For
     * example, month 3 against month 5 in the same year gives -2, so only the sign is meaningful.
     */
    public static final int compareDates(Day day, Day day2) {
        Intrinsics.checkNotNullParameter(day, "<this>");
        Intrinsics.checkNotNullParameter(day2, "other");
        int i = day.year - day2.year;
        if (i != 0) {
            return i;
        }
        int i2 = day.month - day2.month;
        return i2 != 0 ? i2 : day.day - day2.day;
    }

    /**
     * Unlike findColumnIndex, this never returns -1. On a miss it throws, and the message lists
     * the text of every column in the result.
     */
    public static final int requireColumnIndex(KeyValueStore keyValueStore, String str) {
        int findColumnIndex = findColumnIndex(keyValueStore, str);
        if (findColumnIndex >= 0) {
            return findColumnIndex;
        }
        int count = keyValueStore.count();
        ArrayList arrayList = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            arrayList.add(keyValueStore.readText(i));
        }
        throw new IllegalArgumentException("Column '" + str + "' does not exist. Available columns: [" + CollectionUtils.joinToString(arrayList, null, null, null, null, 63) + "]");
    }

    /**
     * Keys are chosen by ordinal, so the cases depend on the declaration order of
     * OrganizationField. Reordering or adding entries without updating this switch changes the
     * keys or reaches the throwing default.
     */
    public static final String getFieldKey(OrganizationField organizationField) {
        switch (organizationField.ordinal()) {
            case 0:
                return "name";
            case 1:
                return "division";
            case 2:
                return "position";
            case 3:
                return "country";
            case 4:
                return "region";
            case 5:
                return "city";
            case 6:
                return "street";
            case 7:
                return "inn";
            case 8:
                return "innle";
            case 9:
                return "ogrn";
            case 10:
                return "ogrnip";
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * Focus is cleared first. If the system service is not an InputMethodManager, the method
     * returns after clearing focus without hiding anything.
     */
    public static final void hideKeyboard(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.clearFocus();
        Object systemService = view.getContext().getSystemService("input_method");
        InputMethodManager inputMethodManager2 = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        if (inputMethodManager2 == null) {
            return;
        }
        inputMethodManager2.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Places the liquid shape relative to the anchor points inside the given bounds
    public static LiquidOptions computeAnchorLayout(LiquidFlow liquidFlow, RectF rectF, LiquidAnchor liquidAnchor, LiquidDepth liquidDepth) {
        Intrinsics.checkNotNullParameter(liquidAnchor, "liquidAnchor");
        Intrinsics.checkNotNullParameter(liquidDepth, "liquidDepth");
        // Each anchor is a relative point scaled into the rectangle. For example, left 10, width
        // 200 and direct.x 0.5 give an x of 110, and y is worked out the same way from top and
        // height.
        float f = rectF.left;
        float width = rectF.width();
        PointF pointF = liquidAnchor.direct;
        float f2 = (width * pointF.x) + f;
        float f3 = rectF.top;
        float height = (rectF.height() * pointF.y) + f3;
        float f4 = rectF.left;
        float width2 = rectF.width();
        PointF pointF2 = liquidAnchor.reverse;
        float f5 = (width2 * pointF2.x) + f4;
        float f6 = rectF.top;
        float height2 = (rectF.height() * pointF2.y) + f6;

        // With no flow, the result sits at the right edge at the direct anchor's height, with zero
        // size and not inverted.
        if (liquidFlow == null) {
            float rightFloat = rectF.right;
            return new LiquidOptions(new PointF(rightFloat, height), new SizeF(0.0f, 0.0f), false);
        }

        boolean reversed = liquidFlow.reversed;
        SizeF sizeF = liquidFlow.offset;
        float height3;
        float width3;
        // In the reversed case, the shape starts at the reverse anchor moved down by the offset
        // height. Its width is the smaller of the depth width and the offset width, and a narrower
        // depth shifts x right by the difference.
        if (reversed) {
            SizeF sizeF2 = liquidDepth.reverse;
            height3 = sizeF.getHeight() + height2;
            width3 = sizeF2.getWidth();
            float f7 = width3 < sizeF.getWidth() ? f5 + (sizeF.getWidth() - width3) : f5;
            if (!(width3 < sizeF.getWidth())) width3 = sizeF.getWidth();

            float rightMax = f2 - width3;

            // Caps x so the shape ends no further right than the direct anchor. For example, a
            // direct x of 110 and a width of 40 cap x at 70.
            if (f7 > rightMax) f7 = rightMax;
            return new LiquidOptions(new PointF(f7, height3), new SizeF(width3, sizeF2.getHeight()), true);
        } else {
            // In the direct case, the shape starts at the direct anchor moved down by the offset
            // height. A positive offset width is added to both the depth width and the depth
            // height.
            SizeF sizeF3 = liquidDepth.direct;
            height3 = sizeF.getHeight() + height;
            width3 = sizeF3.getWidth();
            float height4 = sizeF3.getHeight();
            if (sizeF.getWidth() > 0.0f) {
                width3 += sizeF.getWidth();
                height4 += sizeF.getWidth();
            }

            float leftMax = f2 - f5;

            // Caps the width at the distance from the reverse anchor to the direct anchor. For
            // example, a direct x of 110 and a reverse x of 30 cap it at 80.
            if (width3 > leftMax) width3 = leftMax;
            return new LiquidOptions(new PointF(f2, height3), new SizeF(width3, height4), false);
        }
    }

    public static final CategoryQueryLoader createCategoryFactory(InfrastructureManagers infrastructureManagers, WorkflowKind workflowKind, Callback callback) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        Intrinsics.checkNotNullParameter(workflowKind, "category");
        Intrinsics.checkNotNullParameter(callback, "listConverter");
        // The last constructor argument is passed as null, and a new loader is built on each call.
        return new CategoryQueryLoader(workflowKind, infrastructureManagers.query, infrastructureManagers.run, infrastructureManagers.system, callback, null);
    }

    public static final RemoteQuery createPagingFactory(InfrastructureManagers infrastructureManagers, int i) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        // Builds a new paging query on each call from the given int and the manager's query,
        // remoteFile and run fields.
        return new RemoteQuery(i, infrastructureManagers.query, infrastructureManagers.remoteFile, infrastructureManagers.run);
    }

    public static final void setTagData(View view, TagData tagData) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Stores the data as a keyed tag under R.id.listTag, so the view's plain setTag(Object)
        // value is left untouched.
        view.setTag(R.id.listTag, tagData);
    }

    public static final void showKeyboard(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Shows the keyboard only if the view accepted focus. Flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        if (view.requestFocus()) {
            Object systemService = view.getContext().getSystemService("input_method");
            InputMethodManager inputMethodManager2 = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
            if (inputMethodManager2 != null) {
                inputMethodManager2.showSoftInput(view, 1);
            }
        }
    }

    // Decodes a date packed as yyyyMMdd
    public static final Day dateFromInt(int i) {
        // There is no range check, so an out-of-range month or day is passed to Day unchanged.
        return new Day(i / 10000, (i / 100) % 100, i % 100);
    }

    public static final int dateToInt(Day day) {
        Intrinsics.checkNotNullParameter(day, "<this>");
        // Computes year*10000 + month*100 + day, which round-trips through dateFromInt while month
        // and day stay below 100.
        return (day.month * 100) + day.day + (day.year * 10000);
    }
}
