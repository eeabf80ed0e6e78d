package app.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

/**
 * Turns a discovered NFC tag into the connection that the passport reader talks through.
 */
public final class NfcTagFactory {
    private NfcTagFactory() {
    }

    /** The ISO-DEP connection to the tag, or null when the tag does not support ISO-DEP. */
    public static NfcConnection createWrapper(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        return isoDep == null ? null : new NfcConnection(isoDep);
    }
}
