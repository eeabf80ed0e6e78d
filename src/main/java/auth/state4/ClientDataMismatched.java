/*
 * Status carrying the list of client data that did not match; equality compares the lists with a
 * null-safe check, and a null list hashes to 0, so instances without data still compare and hash
 * consistently.
 */
package auth.state4;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Данные клиента не совпадают
 */
public final class ClientDataMismatched implements AuthStatus {

    public final ArrayList data;

    public ClientDataMismatched(ArrayList data) {
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ClientDataMismatched
                && Intrinsics.areEqual(data, ((ClientDataMismatched) other).data);
    }

    @Override
    public final int hashCode() {
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public final String toString() {
        return "ClientDataMismatched(data=" + data + ')';
    }

}
