/*
 * Static helpers that convert between loose values and Android or app types. bundleOf packs key
 * and value pairs into a Bundle by each value's runtime type; the read and write methods keep load
 * state, a workflow filter and user guides in a KeyValueStore as Maps of named fields, with each
 * reader tolerating missing or mistyped fields. Other methods scale between dp and pixels by
 * display density, hash text to MD5 hex, derive key labels, build SessionKeyInfo from an algorithm
 * OID, and clamp or bound numbers. Writers and their readers share key strings, so a rename must
 * change both.
 */
package app.util5;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import com.google.android.gms.common.api.Status;

import iit.trustssl.engine.session.SessionKeyInfo;
import iit.trustssl.x509.Asn1_HelperKt;
import iit.trustssl.x509.X509PublicKeyInfo;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.InfrastructureManagers;
import app.data.ListLife;
import app.geometry2.DPSize;
import app.util.range.IntRange;
import app.hash.StringUtils;
import app.media.ProcessSession;
import app.media.ProviderRequest;
import app.storage.KeyValueStore;
import crypto.x509.SignatureAlgorithm;
import errors.SessionErrors;
import android.app.CertificateOpenKeyInfo;
import android.app.Guide;
import android.app.WorkflowFilter;
import android.app.WorkflowState;
import android.app.WorkflowType;
import kotlin.jvm.internal.Intrinsics;

/**
 * Abstract and holding only static methods, so callers use it without an instance.
 */
public abstract class AppUtilsKt {
    /**
     * Creates a Bundle with initial capacity 0, for callers that need one with no entries.
     */
    public static final Bundle emptyBundle() {
        return new Bundle(0);
    }

    /**
     * Puts each pair into a new Bundle, choosing the typed put method from the value's runtime
     * class; a value of no listed type throws IllegalArgumentException naming its class and key. A
     * later pair with the same key replaces an earlier one.
     */
    public static final Bundle bundleOf(final Ia.f_2... pairs) {
        // Sizes the Bundle to the pair count, the most entries it can end up with.
        Bundle bundle = new Bundle(pairs.length);
        for (Ia.f_2 pair : pairs) {
            // The key is cast to String, so a pair with a non-String key throws ClassCastException
            // before anything is stored for it.
            String key = (String) pair.j;
            Object value = pair.k;
            // A null value is stored with putString, so the key is present in the Bundle and reads
            // back as null.
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                // Boxed primitives are tested first because each is also Serializable and would
                // otherwise reach putSerializable further down.
                bundle.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof Character) {
                bundle.putChar(key, ((Character) value).charValue());
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Short) {
                bundle.putShort(key, ((Number) value).shortValue());
            } else if (value instanceof Bundle) {
                // Bundle is tested before Parcelable because a Bundle is itself Parcelable; this
                // way it goes through putBundle.
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof CharSequence) {
                // Tested before Serializable: a String is both, and is stored here as a
                // CharSequence.
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            } else if (value instanceof Object[]) {
                // For a reference array the element class decides the put method; a String[]
                // matches the String test before the CharSequence one, and an array of some other
                // Serializable element type is stored whole with putSerializable.
                Class<?> componentType = value.getClass().getComponentType();
                Intrinsics.checkNotNull(componentType);
                if (Parcelable.class.isAssignableFrom(componentType)) {
                    bundle.putParcelableArray(key, (Parcelable[]) value);
                } else if (String.class.isAssignableFrom(componentType)) {
                    bundle.putStringArray(key, (String[]) value);
                } else if (CharSequence.class.isAssignableFrom(componentType)) {
                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                } else if (Serializable.class.isAssignableFrom(componentType)) {
                    bundle.putSerializable(key, (Serializable) value);
                } else {
                    // An array whose element class fits none of the tests, such as a plain
                    // Object[], is rejected.
                    throw new IllegalArgumentException("Illegal value array type " + componentType.getCanonicalName() + " for key \"" + key + "\"");
                }
            } else if (value instanceof Serializable) {
                // Any other Serializable object, for example an ArrayList, lands here.
                bundle.putSerializable(key, (Serializable) value);
            } else if (value instanceof IBinder) {
                // IBinder, Size and SizeF are only reached by values that did not match
                // Serializable above.
                bundle.putBinder(key, (IBinder) value);
            } else if (value instanceof Size) {
                bundle.putSize(key, (Size) value);
            } else if (value instanceof SizeF) {
                bundle.putSizeF(key, (SizeF) value);
            } else {
                throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + "\"");
            }
        }
        return bundle;
    }

    /**
     * Rebuilds a ListLife from a Map stored under key. LOADED_ITEMS must be an Integer, ALL_LOADS
     * a Boolean and RELOAD_TIME a Long; if the stored value is not a Map or any field is missing
     * or of another type, defaultState is returned. For example, a Map holding 20, false and 0
     * gives ListLife(20, false, null).
     */
    public static final ListLife readLoadState(KeyValueStore keyValueStore, String key, ListLife defaultState) {
        Object stored = keyValueStore.get2(key);
        ListLife loadState = null;

        // Anything other than a Map is handled exactly like nothing stored.
        if (stored instanceof Map) {
        } else {
            stored = null;
        }
        Map map = (Map) stored;
        if (map != null) {
            Object loadedItemsValue = map.get("LOADED_ITEMS");
            // Only an Integer passes; a Long holding the same number sends the method to
            // defaultState.
            if (loadedItemsValue instanceof Integer) {
            } else {
                loadedItemsValue = null;
            }
            Integer loadedItems = (Integer) loadedItemsValue;
            if (loadedItems != null) {
                int intValue = loadedItems.intValue();
                Object allLoadsValue = map.get("ALL_LOADS");
                if (allLoadsValue instanceof Boolean) {
                } else {
                    allLoadsValue = null;
                }
                Boolean allLoads = (Boolean) allLoadsValue;
                if (allLoads != null) {
                    boolean booleanValue = allLoads.booleanValue();
                    Object reloadTimeValue = map.get("RELOAD_TIME");
                    if (reloadTimeValue instanceof Long) {
                    } else {
                        reloadTimeValue = null;
                    }
                    Long reloadTime = (Long) reloadTimeValue;
                    if (reloadTime != null) {
                        // A stored 0 stands for "no reload time"
                        if (reloadTime.longValue() == 0) {
                            reloadTime = null;
                        }
                        loadState = new ListLife(intValue, booleanValue, reloadTime);
                    }
                }
            }
        }
        // loadState is still null unless all three fields passed their checks, and that null is
        // what selects defaultState.
        return loadState == null ? defaultState : loadState;
    }

    /**
     * Stores loadState as three named fields under key, in the shape readLoadState expects. A null
     * reload time is written as 0, which readLoadState turns back into null; a reload time that
     * really is 0 also reads back as null.
     */
    public static final void writeLoadState(KeyValueStore keyValueStore, String key, ListLife loadState) {
        Ia.f_2 loadedItemsPair = new Ia.f_2("LOADED_ITEMS", loadState.loadedItems);
        Ia.f_2 allLoadsPair = new Ia.f_2("ALL_LOADS", loadState.allLoads);
        Long reloadTime = loadState.reloadTime;
        // reloadTimeValue is a primitive long, so it is stored boxed as a Long, the only type
        // readLoadState accepts for RELOAD_TIME.
        long reloadTimeValue = 0;
        if (reloadTime != null) {
            reloadTimeValue = reloadTime.longValue();
        }
        // put2 takes the value first and the key second.
        keyValueStore.put2((Serializable) Ja.w_2.l(new Ia.f_2[]{loadedItemsPair, allLoadsPair, new Ia.f_2("RELOAD_TIME", reloadTimeValue)}), key);
    }

    /**
     * Rebuilds a WorkflowFilter from a Map under key, returning null only when nothing or a
     * non-Map is stored. Every field is optional: an unknown or missing state becomes null, type
     * names that are not Strings or not known are dropped, and period bounds that are not Longs
     * become null.
     */
    public static final WorkflowFilter readWorkflowFilter(KeyValueStore keyValueStore, String key) {
        Object stored = keyValueStore.get2(key);
        if (stored instanceof Map) {
        } else {
            stored = null;
        }
        Map map = (Map) stored;
        if (map != null) {
            Object stateValue = map.get("WORKFLOW_FILTER_STATE");
            if (stateValue instanceof String) {
            } else {
                stateValue = null;
            }
            String stateName = (String) stateValue;
            WorkflowState workflowState;
            if (stateName != null) {
                // The String switch runs only after the null check, since switching on a null
                // String throws NullPointerException. Cases must match WorkflowState names exactly
                // as writeWorkflowFilter writes them with name(); a name without a case reads back
                // as a null state.
                switch (stateName) {
                    case "WAIT_REENCRYPTE_KEYS":
                        workflowState = WorkflowState.WAIT_REENCRYPTE_KEYS;
                        break;
                    case "REJECT":
                        workflowState = WorkflowState.REJECT;
                        break;
                    case "WAIT_SCAN_UPLOAD":
                        workflowState = WorkflowState.WAIT_SCAN_UPLOAD;
                        break;
                    case "WAIT_CERTIFICATE_RECEIVE":
                        workflowState = WorkflowState.WAIT_CERTIFICATE_RECEIVE;
                        break;
                    case "WAIT_SIGNATURE":
                        workflowState = WorkflowState.WAIT_SIGNATURE;
                        break;
                    case "CERTIFICATE_ISSUE":
                        workflowState = WorkflowState.CERTIFICATE_ISSUE;
                        break;
                    case "ERROR":
                        workflowState = WorkflowState.ERROR;
                        break;
                    case "START":
                        workflowState = WorkflowState.START;
                        break;
                    case "WAIT_CONSUMER_IDENTIFICATION":
                        workflowState = WorkflowState.WAIT_CONSUMER_IDENTIFICATION;
                        break;
                    case "COMPLETE":
                        workflowState = WorkflowState.COMPLETE;
                        break;
                    case "PROCESSING_EXTERNAL_ACTIVITY":
                        workflowState = WorkflowState.PROCESSING_EXTERNAL_ACTIVITY;
                        break;
                    case "WAIT_OPERATOR_CONFIRMATION":
                        workflowState = WorkflowState.WAIT_OPERATOR_CONFIRMATION;
                        break;
                    case "VALIDATION":
                        workflowState = WorkflowState.VALIDATION;
                        break;
                    case "CANCELED":
                        workflowState = WorkflowState.CANCELED;
                        break;
                    case "WAIT_EXTERNAL_REVIEW":
                        workflowState = WorkflowState.WAIT_EXTERNAL_REVIEW;
                        break;
                    case "WAIT_PKCS10":
                        workflowState = WorkflowState.WAIT_PKCS10;
                        break;
                    case "WAIT_ORGANIZATION_INFO":
                        workflowState = WorkflowState.WAIT_ORGANIZATION_INFO;
                        break;
                    case "WAIT_CONSUMER_CONFIRMATION":
                        workflowState = WorkflowState.WAIT_CONSUMER_CONFIRMATION;
                        break;
                    case "WAIT_DECRYPTION":
                        workflowState = WorkflowState.WAIT_DECRYPTION;
                        break;
                    case "SIGN_REJECTED":
                        workflowState = WorkflowState.SIGN_REJECTED;
                        break;
                    case "ACTIVE":
                        workflowState = WorkflowState.ACTIVE;
                        break;
                    case "WAIT_SECRET_KEY":
                        workflowState = WorkflowState.WAIT_SECRET_KEY;
                        break;
                    default:
                        workflowState = null;
                        break;
                }
            } else {
                workflowState = null;
            }
            // Entries are filtered in two passes, first to Strings and then to known WorkflowType
            // names, so a stored list of "UNIVERSAL", 5 and "OTHER" yields only UNIVERSAL.
            Object typesValue = map.get("WORKFLOW_FILTER_TYPE");
            if (typesValue instanceof List) {
            } else {
                typesValue = null;
            }
            List list = (List) typesValue;
            List workflowTypes;
            if (list != null) {
                ArrayList typeNames = new ArrayList();
                for (Object item : (Iterable<Object>) list) {
                    if (item instanceof String) {
                        typeNames.add(item);
                    }
                }
                ArrayList arrayList = new ArrayList();
                workflowTypes = arrayList;
                for (Object item : typeNames) {
                    String typeName = (String) item;
                    WorkflowType workflowType;
                    // As with the state, each case must match a WorkflowType name() exactly; an
                    // unmatched name is skipped rather than failing the whole filter.
                    switch (typeName) {
                        case "EXTERNAL_ACTIVITY":
                            workflowType = WorkflowType.EXTERNAL_ACTIVITY;
                            break;
                        case "CERTIFICATE_REISSUING":
                            workflowType = WorkflowType.CERTIFICATE_REISSUING;
                            break;
                        case "UNIVERSAL":
                            workflowType = WorkflowType.UNIVERSAL;
                            break;
                        case "IDENTIFICATION":
                            workflowType = WorkflowType.IDENTIFICATION;
                            break;
                        case "DOCUMENT_SIGNING":
                            workflowType = WorkflowType.DOCUMENT_SIGNING;
                            break;
                        case "TLS_CERTIFICATE_REISSUING":
                            workflowType = WorkflowType.TLS_CERTIFICATE_REISSUING;
                            break;
                        case "FILE_DECRYPTION":
                            workflowType = WorkflowType.FILE_DECRYPTION;
                            break;
                        case "ORGANIZATION_INFORMATION_RECEIVING":
                            workflowType = WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
                            break;
                        case "BLANK":
                            workflowType = WorkflowType.BLANK;
                            break;
                        case "VELRILOR":
                            workflowType = WorkflowType.VELRILOR;
                            break;
                        default:
                            workflowType = null;
                            break;
                    }
                    if (workflowType != null) {
                        arrayList.add(workflowType);
                    }
                }
            } else {
                // writeWorkflowFilter leaves out an empty type list, so a filter saved with no
                // types is read back through this branch.
                workflowTypes = Ja.t_2.j;
            }
            Object periodFromValue = map.get("WORKFLOW_FILTER_PERIOD_FROM");
            // Only a Long is accepted; writeWorkflowFilter converts both bounds with longValue so
            // they pass this check.
            if (periodFromValue instanceof Long) {
            } else {
                periodFromValue = null;
            }
            Long periodFrom = (Long) periodFromValue;
            Object periodToValue = map.get("WORKFLOW_FILTER_PERIOD_TO");
            if (periodToValue instanceof Long) {
            } else {
                periodToValue = null;
            }
            return new WorkflowFilter(workflowState, workflowTypes, periodFrom, (Long) periodToValue);
        }
        return null;
    }

    /**
     * Writes only the parts of workflowFilter that are set, as a LinkedHashMap keyed by the names
     * readWorkflowFilter looks up; state and types are stored as enum name() strings so the reader
     * can match them by text.
     */
    public static final void writeWorkflowFilter(KeyValueStore keyValueStore, String key, WorkflowFilter workflowFilter) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        WorkflowState workflowState = workflowFilter.state;
        if (workflowState != null) {
            linkedHashMap.put("WORKFLOW_FILTER_STATE", workflowState.name());
        }
        List<WorkflowType> workflowTypes = workflowFilter.type;
        // An empty type list is treated like no list and leaves WORKFLOW_FILTER_TYPE out of the
        // Map.
        if (workflowTypes.isEmpty()) {
            workflowTypes = null;
        }
        if (workflowTypes != null) {
            Iterable<WorkflowType> iterable = workflowTypes;
            // collectionSizeOrDefault sizes the list from the collection's size, falling back to
            // 10 only for an Iterable that is not a Collection.
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (WorkflowType workflowType : iterable) {
                arrayList.add(workflowType.name());
            }
            linkedHashMap.put("WORKFLOW_FILTER_TYPE", arrayList);
        }
        Number periodFrom = workflowFilter.periodFrom;
        if (periodFrom != null) {
            // periodFrom is held as a Number, so it is converted to a Long to pass the reader's
            // instanceof Long test.
            linkedHashMap.put("WORKFLOW_FILTER_PERIOD_FROM", Long.valueOf(periodFrom.longValue()));
        }
        Number periodTo = workflowFilter.periodTo;
        if (periodTo != null) {
            linkedHashMap.put("WORKFLOW_FILTER_PERIOD_TO", Long.valueOf(periodTo.longValue()));
        }
        keyValueStore.put2(linkedHashMap, key);
    }

    /**
     * Reads the guide list stored under USER_GUIDES. Returns null when nothing or a non-List is
     * stored, otherwise a list that may be empty; an entry is kept only if it is a Map with a
     * String GUIDE_IDENTIFIER, while a missing or non-String title or link becomes null.
     */
    public static final ArrayList readUserGuides(KeyValueStore keyValueStore) {
        Object stored = keyValueStore.get2("USER_GUIDES");
        ArrayList guides = null;

        if (stored instanceof List) {
        } else {
            stored = null;
        }
        List list = (List) stored;
        if (list != null) {
            Iterable<Object> iterable = (Iterable<Object>) list;
            ArrayList guideList = new ArrayList();
            for (Object item : iterable) {
                Guide guide;
                if (item instanceof Map) {
                    Map map = (Map) item;
                    Object identifierValue = map.get("GUIDE_IDENTIFIER");
                    if (identifierValue instanceof String) {
                    } else {
                        identifierValue = null;
                    }
                    String identifier = (String) identifierValue;
                    if (identifier != null) {
                        Object titleValue = map.get("GUIDE_TITLE");
                        if (titleValue instanceof String) {
                        } else {
                            titleValue = null;
                        }
                        String title = (String) titleValue;
                        Object linkValue = map.get("GUIDE_LINK");
                        String link = null;
                        if (linkValue instanceof String) {
                            link = (String) linkValue;
                        }
                        guide = new Guide(identifier, title, link);
                    } else {
                        guide = null;
                    }
                } else {
                    guide = null;
                }
                if (guide != null) {
                    guideList.add(guide);
                }
            }
            guides = guideList;
        }
        return guides;
    }

    /**
     * The ints from start up to but not including end, as a range with step 1; an end at or below
     * start gives an empty range.
     */
    public static final IntRange reverseRange(int start, int end) {
        // Only Integer.MIN_VALUE passes this test; end - 1 would wrap to Integer.MAX_VALUE there,
        // so the empty constant is returned instead.
        if (end <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }
        // For start 2 and end 5 this passes 2, 4 and step 1.
        return new IntRange(start, end - 1, 1);
    }

    /**
     * Multiplies dp by the display density without rounding; at density 2.75, 10 dp gives 27.5 px.
     */
    public static final float dpToPxFloat(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return context.getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Converts each side of dpSize with dpToPxFloat, which is where context gets its null check.
     */
    public static final SizeF dpSizeToSizeF(Context context, DPSize dpSize) {
        Intrinsics.checkNotNullParameter(dpSize, "size");
        return new SizeF(dpToPxFloat(context, dpSize.width), dpToPxFloat(context, dpSize.height));
    }

    /** dpSizeToSizeF, under the name the workflow item view uses. */
    public static final SizeF dpSizeToPx(Context context, DPSize dpSize) {
        return dpSizeToSizeF(context, dpSize);
    }

    /**
     * Inverse of dpToPxFloat: divides by density without rounding, so 300 px at density 2.0 gives
     * 150.0 dp.
     */
    public static final float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Same as pxToDp for an int pixel count; the int is widened to float by the division, so the
     * result keeps fractions, for example 5 px at density 2.0 gives 2.5.
     */
    public static final float pxToDpInt(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Like dpToPxFloat but rounds to the nearest int with Math.round, so 10 dp at density 2.75
     * gives 28 px, 27.5 rounding up.
     */
    public static final int dpToPx(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Integer counterpart of dpSizeToSizeF; each side is rounded separately by dpToPx.
     */
    public static final Size dpSizeToSize(Context context, DPSize dpSize) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(dpSize, "size");
        return new Size(dpToPx(context, dpSize.width), dpToPx(context, dpSize.height));
    }

    /**
     * Completes taskCompletionSource from status: the result on success, otherwise an exception
     * built from status. The Tasks API rejects a second setResult or setException on the same
     * source, so this must be its only completion call.
     */
    public static void completeTask(Status status, Boolean result, com.google.android.gms.tasks.TaskCompletionSource taskCompletionSource) {
        // A status code of 0 or less means success
        boolean isSuccess = status.getStatusCode() <= 0;
        if (isSuccess) {
            taskCompletionSource.setResult(result);
        } else {
            // Which exception is passed depends on whether the status carries a resolution.
            taskCompletionSource.setException(status.getResolution() != null ? new com.google.android.gms.common.api.ResolvableApiException(status) : new com.google.android.gms.common.api.ApiException(status));
        }
    }

    /**
     * Returns the MD5 digest of text as lowercase hex, two characters per digest byte, so 32
     * characters. Formatting a Byte with %02x adds 256 to a negative value, so -1 becomes ff
     * rather than a sign-extended string.
     */
    public static final String md5Hex(String text) {
        try {
            Intrinsics.checkNotNullParameter(text, "<this>");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = text.getBytes(gb.a_2.a);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            byte[] digest = messageDigest.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            String hex = "";
            for (byte b : digest) {
                hex = StringUtils.concat(hex, String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
            }
            return hex;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Appends ".pkey" to keysLabel, so "main" gives "main.pkey"; seedLabel and saltLabel below
     * derive sibling labels the same way from one keys label.
     */
    public static final String privateKeyLabel(String keysLabel) {
        Intrinsics.checkNotNullParameter(keysLabel, "keysLabel");
        return keysLabel.concat(".pkey");
    }

    public static final String seedLabel(String keysLabel) {
        Intrinsics.checkNotNullParameter(keysLabel, "keysLabel");
        return keysLabel.concat(".seed");
    }

    public static final String saltLabel(String keysLabel) {
        Intrinsics.checkNotNullParameter(keysLabel, "keysLabel");
        return keysLabel.concat(".salt");
    }

    /**
     * Builds SessionKeyInfo from the key's algorithm OID and the DER of its hash algorithm and
     * parameter set. Each of the three must resolve, and a failure in any throws the same
     * SessionErrors.INVALID_KEY, so callers cannot tell which part was missing.
     */
    public static final SessionKeyInfo toSessionKeyInfo(X509PublicKeyInfo x509PublicKeyInfo) {
        SignatureAlgorithm signatureAlgorithm = AppUtilsKt.algorithmByOid(x509PublicKeyInfo.getAlgorithm());
        if (signatureAlgorithm == null) {
            throw SessionErrors.INVALID_KEY;
        }
        byte[] objectDer = Asn1_HelperKt.getObjectDer(x509PublicKeyInfo.getHashAlgorithm());
        if (objectDer == null) {
            throw SessionErrors.INVALID_KEY;
        }
        byte[] paramsetDer = Asn1_HelperKt.getObjectDer(x509PublicKeyInfo.getParamset());
        if (paramsetDer == null) {
            throw SessionErrors.INVALID_KEY;
        }
        return new SessionKeyInfo(signatureAlgorithm, objectDer, paramsetDer);
    }

    /**
     * Same checks as toSessionKeyInfo, reading the fields of a CertificateOpenKeyInfo instead of
     * an X509PublicKeyInfo.
     */
    public static final SessionKeyInfo toSessionKeyInfoFromDto(CertificateOpenKeyInfo certificateOpenKeyInfo) {
        SignatureAlgorithm signatureAlgorithm = AppUtilsKt.algorithmByOid(certificateOpenKeyInfo.algorithm);
        if (signatureAlgorithm == null) {
            throw SessionErrors.INVALID_KEY;
        }
        byte[] objectDer = Asn1_HelperKt.getObjectDer(certificateOpenKeyInfo.hashAlgorithm);
        if (objectDer == null) {
            throw SessionErrors.INVALID_KEY;
        }
        byte[] parameterSetDer = Asn1_HelperKt.getObjectDer(certificateOpenKeyInfo.parameterSet);
        if (parameterSetDer == null) {
            throw SessionErrors.INVALID_KEY;
        }
        return new SessionKeyInfo(signatureAlgorithm, objectDer, parameterSetDer);
    }

    /**
     * Copies the error, provider and run managers into a ProviderRequest in that constructor
     * order.
     */
    public static final ProviderRequest toSignerParams(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new ProviderRequest(infrastructureManagers.error, infrastructureManagers.provider, infrastructureManagers.run);
    }

    /**
     * Copies the authorization, error, process, provider and run managers into a ProcessSession;
     * the argument order must follow the ProcessSession constructor.
     */
    public static final ProcessSession toVerifierParams(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new ProcessSession(infrastructureManagers.authorization, infrastructureManagers.error, infrastructureManagers.process, infrastructureManagers.provider, infrastructureManagers.run);
    }

    /**
     * Maps exactly three OID strings to SignatureAlgorithm constants and returns null for any
     * other, which both toSessionKeyInfo methods turn into INVALID_KEY. A null oid throws
     * NullPointerException at the switch.
     */
    public static final SignatureAlgorithm algorithmByOid(String oid) {
        switch (oid) {
            case "1.2.643.7.1.1.1.1":
                return SignatureAlgorithm.GOST3410_2012_256;
            case "1.2.643.7.1.1.1.2":
                return SignatureAlgorithm.GOST3410_2012_512;
            case "1.2.643.2.2.19":
                return SignatureAlgorithm.GOST3410_2001;
            default:
                return null;
        }
    }

    /** clamp under the name LiquidView calls it by. */
    public static float clampFloat(float value, float minimum, float maximum) {
        return clamp(value, minimum, maximum);
    }

    /**
     * Limits value to the range from minimum to maximum; clamp(5, 0, 3) gives 3 and clamp(-1, 0,
     * 3) gives 0. Equal bounds are allowed and return that bound, and a NaN value fails both
     * comparisons and comes back as NaN.
     */
    public static float clamp(float value, float minimum, float maximum) {
        // Checked first, so an inverted range fails even when value lies between the two bounds.
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum
                    + " is less than minimum " + minimum + ".");
        }
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }

    // Range from start up to, but not including, endExclusive
    public static db.c_2 halfOpenRange(int start, int endExclusive) {
        // Only Integer.MIN_VALUE reaches this; subtracting 1 from it would wrap to
        // Integer.MAX_VALUE, so db.c_2.m is returned instead.
        if (endExclusive <= Integer.MIN_VALUE) {
            return db.c_2.m;
        }
        // For start 0 and endExclusive 4 this passes 0, 3 and step 1.
        return new db.c_2(start, endExclusive - 1, 1);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast check runs and the original Throwable,
        // checked or not, leaves this method as it is; the RuntimeException return type lets
        // callers write throw rethrow(...) so Java's flow rules see their code path end.
        throw (T) thrown;
    }
}
