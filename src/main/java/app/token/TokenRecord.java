/*
 * Converts a token, app version and timestamp into a JSON string and parses such strings back into
 * an immutable record. toJson and fromJson are the two directions. fromJson also accepts a bare
 * token that is not JSON, and gives it a null version and a zero timestamp. Both methods log a
 * warning and return null on JSON errors instead of throwing.
 */
package app.token;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Россыпь параметров записи токена.
 */
public final class TokenRecord {

    public static final int NOT_SET = 0;

    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000.
     */
    public static final long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(7);

    /**
     * Строка токена
     */
    public final String token;

    /**
     * Версия приложения
     */
    public final String appVersion;

    /**
     * Отметка времени
     */
    public final long timestamp;

    public TokenRecord(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * The three values are written under the keys token, appVersion and timestamp, which are the
     * keys fromJson reads back.
     */
    public static String toJson(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            // An encoding failure is logged as a warning, and the method then falls through to
            // return null.
            Log.w("FirebaseInstanceId", "Failed to encode token: " + e);
        }
        return null;
    }

    /**
     * Null or empty input yields null. Only text starting with an opening brace is parsed as JSON,
     * and all three keys must be present: a missing key or malformed text is logged and yields
     * null. For example, "abc" becomes a record with token "abc", appVersion null and timestamp 0.
     */
    public static TokenRecord fromJson(String tokenWithMetadata) {
        if (TextUtils.isEmpty(tokenWithMetadata)) {
            return null;
        }
        if (tokenWithMetadata.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(tokenWithMetadata);
                return new TokenRecord(
                        json.getString("token"),
                        json.getString("appVersion"),
                        json.getLong("timestamp"));
            } catch (JSONException e) {
                Log.w("FirebaseInstanceId", "Failed to parse token: " + e);
            }
            return null;
        }
        return new TokenRecord(tokenWithMetadata, null, 0);
    }
}
