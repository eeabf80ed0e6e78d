package privavan;

import android.app.Activity;
import android.nfc.NfcAdapter;

import app.data.ManagedResource;

/**
 * The activity a passport is read in, with the device's NFC adapter (null when the device has
 * none). A passport session puts the adapter into reader mode for this activity; closing the
 * host takes it out of reader mode again.
 */
public final class NfcReaderHost implements ManagedResource {
    public final Activity activity;
    public final NfcAdapter nfcAdapter;

    public NfcReaderHost(Activity activity) {
        this.activity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    @Override
    public void close() {
        NfcAdapter adapter = this.nfcAdapter;
        if (adapter != null) {
            try {
                adapter.disableReaderMode(this.activity);
            } catch (Throwable e) {
                // An adapter that was switched off meanwhile has no reader mode to leave.
            }
        }
    }
}
