package util;

import android.app.TokenAndPhone;

/**
 * A client whose requests carry the account's token and phone number; they are replaced whenever
 * the account changes.
 */
public interface ResultCallback {
    void setOptions(TokenAndPhone options);
}
