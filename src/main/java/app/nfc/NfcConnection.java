package app.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The ISO-DEP connection to a passport's chip: connect, exchange APDUs, close.
 */
public final class NfcConnection implements AutoCloseable {
    /** How long one exchange may take: the chip computes while the passport is read. */
    public static final int TIMEOUT_MILLIS = 10_000;

    public final IsoDep isoDep;

    public NfcConnection(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public boolean isConnected() {
        return this.isoDep.isConnected();
    }

    public void connect() throws IOException {
        this.isoDep.connect();
    }

    /** Gives every exchange TIMEOUT_MILLIS to complete. */
    public void setTimeout() {
        this.isoDep.setTimeout(TIMEOUT_MILLIS);
    }

    /** Sends one command APDU and returns the chip's response APDU. */
    public byte[] transceive2(byte[] command) throws IOException {
        return this.isoDep.transceive(command);
    }

    /** The format the tag was resolved to, for the log. */
    public String getDescription() {
        return "IsoDep";
    }

    /** The longest command the connection can send. */
    public int getMaxTransceiveLength() {
        return this.isoDep.getMaxTransceiveLength();
    }

    @Override
    public void close() {
        try {
            this.isoDep.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
