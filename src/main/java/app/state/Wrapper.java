/*
 * Immutable pair of client info and a remote-identification flag, with value equality over both
 * fields.
 */
package app.state;

import android.app.ClientInfo;
import java.util.Objects;

/**
 * The client info of the account, with whether the client was identified remotely.
 */
public final class Wrapper {
    public final ClientInfo clientInfo;
    public final boolean remotelyIdentified;

    public Wrapper(ClientInfo clientInfo, boolean remotelyIdentified) {
        this.clientInfo = clientInfo;
        this.remotelyIdentified = remotelyIdentified;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Wrapper)) {
            return false;
        }
        Wrapper that = (Wrapper) other;
        // The same client info with a different flag gives unequal wrappers, so (info, true) and
        // (info, false) differ. clientInfo is compared by ClientInfo's own equals, and null
        // matches null.
        return Objects.equals(clientInfo, that.clientInfo)
                && remotelyIdentified == that.remotelyIdentified;
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientInfo, remotelyIdentified);
    }

    @Override
    public String toString() {
        return "Wrapper(" + "clientInfo=" + clientInfo + ", " + "remotelyIdentified=" + remotelyIdentified + ")";
    }
}
