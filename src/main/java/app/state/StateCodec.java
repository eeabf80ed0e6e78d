package app.state;

import android.app.File2;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model2.EdoFormAddress;
import app.model2.Region;
import pdf.bridge.PdfImageHelper;

/**
 * Converts the stored forms of some values: a contractor's address and a workflow's documents as
 * JSON in the database, and the region list in a fragment's arguments. Null stays null both ways.
 * An instance holds no state: callers that need a private object to lock on make one.
 */
public final class StateCodec {
    private static final String[] ADDRESS_KEYS = {
            "zipCode", "regionCode", "district", "city", "locality", "street", "building", "corps", "apartment"};

    public StateCodec() {
    }

    // ---- address ----

    /** The address as a JSON object of its non-null parts. */
    public static String encodeAddress(EdoFormAddress address) {
        if (address == null) {
            return null;
        }
        String[] values = {address.zipCode, address.regionCode, address.district, address.city,
                address.locality, address.street, address.building, address.corps, address.apartment};
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < ADDRESS_KEYS.length; i++) {
            if (values[i] != null) {
                map.put(ADDRESS_KEYS[i], values[i]);
            }
        }
        return PdfImageHelper.toJsonString(map);
    }

    public static String addressToString(EdoFormAddress address) {
        return encodeAddress(address);
    }

    /** The address of a JSON object written by encodeAddress; parts that are not strings are null. */
    public static EdoFormAddress decodeAddress(String json) {
        Object parsed = json != null ? PdfImageHelper.parseJson(json) : null;
        if (!(parsed instanceof Map)) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) parsed;
        String[] values = new String[ADDRESS_KEYS.length];
        for (int i = 0; i < ADDRESS_KEYS.length; i++) {
            Object value = map.get(ADDRESS_KEYS[i]);
            values[i] = value instanceof String ? (String) value : null;
        }
        return new EdoFormAddress(values[0], values[1], values[2], values[3], values[4], values[5],
                values[6], values[7], values[8]);
    }

    public static EdoFormAddress decode(String json) {
        return decodeAddress(json);
    }

    // ---- documents ----

    /** The documents (File2) as a JSON array of objects, one for each, with their fields. */
    public static String documentsToString(List<?> documents) {
        if (documents == null) {
            return null;
        }
        List<Object> coded = new ArrayList<>(documents.size());
        for (Object document : documents) {
            File2 file = (File2) document;
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("handle", file.handle);
            map.put("path", file.path);
            map.put("title", file.title);
            map.put("visualization", file.visualization);
            map.put("signature", file.signature);
            coded.add(map);
        }
        return PdfImageHelper.toJsonString(coded);
    }

    /** The documents (File2) of a JSON array as documentsToString codes them, or null when the text is no array. */
    public static ArrayList<Object> parseList(String json) {
        Object parsed = json != null ? PdfImageHelper.parseJson(json) : null;
        if (!(parsed instanceof List)) {
            return null;
        }
        ArrayList<Object> documents = new ArrayList<>();
        for (Object item : (List<?>) parsed) {
            Map<?, ?> map = (Map<?, ?>) item;
            documents.add(new File2(((Number) map.get("handle")).intValue(), (String) map.get("path"),
                    (String) map.get("title"), (String) map.get("visualization"), (String) map.get("signature")));
        }
        return documents;
    }

    // ---- regions ----

    /** The regions under "REGIONS" in the arguments; none when the key is missing. */
    public static Region[] decodeRegions(Bundle arguments) {
        Parcelable[] parcelables = arguments.getParcelableArray("REGIONS");
        if (parcelables == null) {
            return new Region[0];
        }
        List<Region> regions = new ArrayList<>(parcelables.length);
        for (Parcelable parcelable : parcelables) {
            if (parcelable instanceof Region) {
                regions.add((Region) parcelable);
            }
        }
        return regions.toArray(new Region[0]);
    }

    public static Region[] decodeState(Bundle arguments) {
        return decodeRegions(arguments);
    }
}
