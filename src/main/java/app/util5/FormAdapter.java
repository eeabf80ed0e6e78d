/*
 * Static helpers that turn each Experience variant into a one-entry Bundle, test whether a string
 * equals an expected text on its own or inside one outer pair of parentheses, read and write typed
 * values in a KeyValueStore, split paths into file name, extension and last segment, and convert
 * between URL strings and FormState. parseFormState and toUrl work as a pair over UrlComponents:
 * host maps to scope, the first path segment to step, query parameters to WorkflowDetails values,
 * and the anchor carries over unchanged. No state is shared, so the methods can be called in any
 * order.
 */
package app.util5;

import android.os.Bundle;

import app.callback.NoWhenBranchException;
import app.common.util.CollectionUtils;
import app.common.util.ViewTreeIterator;
import app.context.CombineOperation;
import kotlin.jvm.internal.Intrinsics;
import app.document2.EbsConfirmationCode;
import app.document2.EsiaAuthorizationCode;
import app.document2.Experience;
import app.document2.FormState;
import app.document2.PassportRequisites;
import app.document2.Scope;
import app.document2.WorkflowDetails;
import app.list.SurfaceHelpersKt;
import app.mapper.WorkGenerationalId;
import app.mapper.WorkSpecRecord;
import app.storage.KeyValueStore;
import app.text.CharListFormatter;
import app.text.CharListUtils;
import app.text.NumericUtils;
import app.url.UrlComponents;
import app.util4.DateFormats;
import Ia.f_2;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FormAdapter {
    /**
     * Each of the three handled Experience subtypes becomes a Bundle with one constant key and
     * that variant's code or requisites; any other subtype throws NoWhenBranchException.
     */
    public static final Bundle toBundle(Experience experience) {
        if (experience instanceof EbsConfirmationCode) {
            return AppUtilsKt.bundleOf(new f_2("EBS_CONFIRMATION_CODE", ((EbsConfirmationCode) experience).code));
        }
        if (experience instanceof EsiaAuthorizationCode) {
            return AppUtilsKt.bundleOf(new f_2("ESIA_AUTHORIZATION_CODE", ((EsiaAuthorizationCode) experience).code));
        }
        if (experience instanceof PassportRequisites) {
            return AppUtilsKt.bundleOf(new f_2("PASSPORT_AUTHENTICATION_REQUISITES", ((PassportRequisites) experience).requisites));
        }
        throw new NoWhenBranchException();
    }

    /**
     * True on an exact match, or when one outer parenthesis pair encloses the whole string and the
     * trimmed inside equals expected. For "( a )" with expected "a", depth goes to 1 and back to 0
     * on the last character, so index ends at 0 and the trimmed " a " matches. "(a)(b)" closes at
     * position 3 of 5 and returns false.
     */
    public static final boolean matchesUnwrapped(String str, String expected) {
        Intrinsics.checkNotNullParameter(str, "current");
        if (str.equals(expected)) {
            return true;
        }
        if (str.length() == 0) {
            return false;
        }
        // index is first the loop cursor and afterwards the result flag, where only 0 means "fully
        // wrapped".
        int index = 0;
        int depth = 0;
        int position = 0;
        while (true) {
            if (index >= str.length()) {
                // after a full pass, index carries the remaining depth; an early break leaves it non-zero
                index = depth;
                break;
            }
            index++;
            position++;
            char charAt = str.charAt(index - 1);
            // A string not starting with '(' breaks with index 1, so it returns false.
            if (position == 1 && charAt != '(') {
                break;
            }
            if (charAt == '(') {
                depth++;
            } else if (charAt == ')') {
                depth--;
                // Depth back at zero before the final character means the outer pair closed early,
                // as in "(a)(b)".
                if (depth == 0 && position != str.length()) {
                    break;
                }
            } else {
                continue;
            }
        }
        // Also rejects unbalanced input such as "((a)", whose full pass leaves depth 1.
        if (index != 0) {
            return false;
        }
        // Only reached when the first '(' is matched by the last character, so dropping both
        // strips exactly that pair.
        String substring = str.substring(1, str.length() - 1);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return Intrinsics.areEqual(CharListUtils.trim(substring).toString(), expected);
    }

    /**
     * An empty collection yields " }". Otherwise the entries are joined with ",\n", given a
     * leading and trailing newline, indented, and closed with "},".
     */
    public static final String formatEntries(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "collection");
        if (collection.isEmpty()) {
            return " }";
        }
        return CharListFormatter.indent(CollectionUtils.joinToString(collection, ",\n", "\n", "\n", null, 56)) + "},";
    }

    public static final WorkGenerationalId generationalId(WorkSpecRecord workSpecRecord) {
        Intrinsics.checkNotNullParameter(workSpecRecord, "<this>");
        return new WorkGenerationalId(workSpecRecord.id, workSpecRecord.generation);
    }

    /**
     * Missing or non-String values give "" rather than null.
     */
    public static final String getStringOrEmpty(KeyValueStore keyValueStore, String str) {
        Object value = keyValueStore.get2(str);
        String text = value instanceof String ? (String) value : null;
        return text == null ? "" : text;
    }

    public static final boolean getBoolean(KeyValueStore keyValueStore, String str) {
        Intrinsics.checkNotNullParameter(keyValueStore, "<this>");
        Object value = keyValueStore.get2(str);
        Boolean bool = value instanceof Boolean ? (Boolean) value : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /**
     * Returns null both for a missing key and for a non-Boolean value, so callers can tell that
     * apart from a stored false.
     */
    public static final Boolean getBooleanOrNull(KeyValueStore keyValueStore, String str) {
        Object value = keyValueStore.get2(str);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return null;
    }

    /**
     * The returned f_2 holds the full path list together with the parsed FormState. Steps: a
     * non-numeric first segment leaves step null, and parameters whose key matches no
     * WorkflowDetails.raw are dropped.
     */
    public static final f_2 parseFormState(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        UrlComponents components = ViewSocketUtilsKt.parseUrl(str);
        String scopeName = components.host;
        Scope scope = null;
        if (scopeName != null) {
            // valueOf throws for names that are not Scope constants. Any failure is swallowed and
            // scope stays null.
            try {
                scope = Scope.valueOf(scopeName);
            } catch (Throwable unused) {
            }
        }
        List list = components.path;
        String firstSegment = list != null ? (String) CollectionUtils.firstOrNull(list) : null;
        Integer step = firstSegment != null ? NumericUtils.parseIntOrNull(firstSegment) : null;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Map map = components.parameters;
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                WorkflowDetails.INSTANCE.getClass();
                Intrinsics.checkNotNullParameter(key, "raw");
                java.util.List entries = WorkflowDetails.all;
                // Linear scan over WorkflowDetails.all. The first entry whose raw equals the key
                // wins.
                ViewTreeIterator iterator = new ViewTreeIterator(0, entries);
                WorkflowDetails workflowDetails = null;
                while (iterator.hasNext()) {
                    WorkflowDetails candidate = (WorkflowDetails) iterator.next();
                    if (candidate.raw.equals(key)) {
                        workflowDetails = candidate;
                        break;
                    }
                }
                if (workflowDetails != null) {
                    linkedHashMap.put(workflowDetails, value);
                }
            }
        }
        // An empty parameter map is stored as null, the same convention toUrl uses when writing.
        FormState formState = new FormState(scope, step, !linkedHashMap.isEmpty() ? linkedHashMap : null, components.anchor);
        return new f_2(components.path, formState);
    }

    /**
     * Text after the last '/' (the whole string if there is none) is split at its last '.'.
     * "dir/archive.tar.gz" gives "archive.tar" and "gz", "dir/README" gives "README" and "",
     * ".bashrc" gives "" and "bashrc".
     */
    public static final f_2 splitExtension(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        String fileName = CharListUtils.substringAfterLast(str, '/', str);
        int dotIndex = CharListUtils.lastIndexOf(fileName, '.', 6);
        if (dotIndex < 0) {
            return new f_2(fileName, "");
        }
        String substring = fileName.substring(0, dotIndex);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        String substring2 = fileName.substring(dotIndex + 1, fileName.length());
        Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
        return new f_2(substring, substring2);
    }

    public static final CombineOperation createCombineOperation() {
        // Reading DateFormats.INSTANCE forces that class to be initialised before the operation is
        // created.
        DateFormats dateFormats = DateFormats.INSTANCE;
        return new CombineOperation(6);
    }

    /**
     * Trailing slashes are removed one at a time by recursion: "a/b/" becomes "a/b", which gives
     * "b". A string with no '/' is returned whole.
     */
    public static final String lastPathSegment(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        int slashIndex = CharListUtils.lastIndexOf(str, '/', 6);
        if (slashIndex == -1) {
            return str;
        }
        if (slashIndex == CharListUtils.lastIndex(str)) {
            return lastPathSegment(CharListUtils.dropLast(1, str));
        }
        String substring = str.substring(slashIndex + 1, str.length());
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    public static final String getStringOrNull(KeyValueStore keyValueStore, String str) {
        Intrinsics.checkNotNullParameter(keyValueStore, "<this>");
        Object value = keyValueStore.get2(str);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * put2 takes the value before the key. A null value deletes the key instead of storing null.
     */
    public static final void putOrRemove(KeyValueStore keyValueStore, String str, String value) {
        Intrinsics.checkNotNullParameter(keyValueStore, "<this>");
        if (value != null) {
            keyValueStore.put2(value, str);
        } else {
            keyValueStore.remove2(str);
        }
    }

    /**
     * Inverse of parseFormState. A step of 2 becomes the single path segment "2", values are keyed
     * by enum name(), scope's name becomes the host, and str fills the first UrlComponents field.
     * An empty value map is passed as null.
     */
    public static final String toUrl(FormState formState, String str) {
        Number num = formState.step;
        List listOf = num != null ? SurfaceHelpersKt.wrapSingle(String.valueOf(num.intValue())) : null;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Map map = formState.values;
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                linkedHashMap.put(((WorkflowDetails) entry.getKey()).name(), entry.getValue());
            }
        }
        Scope scope = formState.scope;
        String name = scope != null ? scope.name() : null;
        if (linkedHashMap.isEmpty()) {
            linkedHashMap = null;
        }
        return ViewSocketUtilsKt.buildUrl(new UrlComponents(str, name, listOf, linkedHashMap, formState.anchor));
    }
}
