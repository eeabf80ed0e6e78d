/*
 * Decides whether a token response needs refreshing: true when its token string c is null or
 * empty, or when the token expires within the next hour.
 */
package auth.token;

import android.text.TextUtils;

import app.shape.e_2;

import O2.b_2;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenValidator {
    public static final long TOKEN_LIFETIME_SECONDS = TimeUnit.HOURS.toSeconds(1L);
    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static TokenValidator instance;
    public final e_2 storage;

    public TokenValidator(e_2 storage) {
        this.storage = storage;
    }

    public boolean needsRefresh(b_2 response) {
        // Check if token is blank
        if (!TextUtils.isEmpty(response.c)) {
            // Calculate expiration
            long expiresAt = response.f + response.e;
            // Throws NullPointerException when storage is null; the result is not used.
            this.storage.getClass();
            // Use MILLISECONDS to SECONDS
            long currentTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(
                System.currentTimeMillis()
            );
            // Expiry f + e must reach at least one hour past now: with f = 1000, e = 3600 and now
            // = 1500, 4600 < 5100, so a refresh is needed.
            if (expiresAt >= TOKEN_LIFETIME_SECONDS + currentTimeSeconds) {
                return false;
            }
        }
        return true;
    }
}
