package codec;

import android.os.Bundle;
import android.os.Parcelable;

import app.model2.EdoFormAddress;
import app.model2.Region;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads stored screen and database state back into models: an address saved as a JSON object,
 * and the regions a form screen passes in its arguments.
 */
public final class StateCodec {

    private StateCodec() {
    }

    /**
     * The address in json, an object with the fields of {@link EdoFormAddress} by name; null for
     * null. A field that is missing or null stays null.
     */
    public static EdoFormAddress decode(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return new EdoFormAddress(text(o, "zipCode"), text(o, "regionCode"), text(o, "district"), text(o, "city"),
                    text(o, "locality"), text(o, "street"), text(o, "building"), text(o, "corps"), text(o, "apartment"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a stored address: " + json, e);
        }
    }

    /**
     * The regions under "REGIONS" in a screen's arguments, or null when there are none. On API 33
     * and up the array is read with its element type.
     */
    public static Region[] decodeRegions(Bundle arguments) {
        Parcelable[] parcelables = android.os.Build.VERSION.SDK_INT >= 33
                ? arguments.getParcelableArray("REGIONS", Region.class)
                : arguments.getParcelableArray("REGIONS");
        if (parcelables == null) {
            return null;
        }
        Region[] regions = new Region[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            regions[i] = (Region) parcelables[i];
        }
        return regions;
    }

    private static String text(JSONObject o, String name) {
        return o.isNull(name) ? null : o.optString(name);
    }
}
