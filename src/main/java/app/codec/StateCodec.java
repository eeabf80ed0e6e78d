package app.codec;

import org.json.JSONException;
import org.json.JSONObject;

import app.model2.EdoFormAddress;

/**
 * Stores a contractor's address as a JSON object with the fields of {@link EdoFormAddress} by
 * name, and reads it back ({@link codec.StateCodec#decode}). An instance holds no state: callers
 * that need a private object to lock on make one.
 */
public final class StateCodec {

    public StateCodec() {
    }

    /** The stored address, or null for null. */
    public static EdoFormAddress decodeAddress(String json) {
        return codec.StateCodec.decode(json);
    }

    /** The address as JSON text, or null for null; null fields are left out. */
    public static String encodeAddress(EdoFormAddress address) {
        if (address == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject();
            o.putOpt("zipCode", address.zipCode);
            o.putOpt("regionCode", address.regionCode);
            o.putOpt("district", address.district);
            o.putOpt("city", address.city);
            o.putOpt("locality", address.locality);
            o.putOpt("street", address.street);
            o.putOpt("building", address.building);
            o.putOpt("corps", address.corps);
            o.putOpt("apartment", address.apartment);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Cannot store address " + address, e);
        }
    }
}
