/*
 * Reads, writes and erases labelled byte values held in a token session; each call passes the
 * Session's native session handle and the label straight to a native method.
 */
package iit.trustssl.engine.session;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Session_ValuesKt {
    private static final native byte[][] Session_ReadValue(long session, String label);

    private static final native void Session_WriteValue(long session, byte[] value, String label);

    private static final native void Session_EraseValue(long session, String label);

    /**
     * The receiver's session handle is used as it stands, so the Session should not have been
     * closed yet.
     */
    public static final void writeValue(Session session, byte[] value, String label) {
        Intrinsics.checkNotNullParameter(session, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(label, "label");
        Session_WriteValue(session.session, value, label);
    }

    public static final List<byte[]> readValue(Session session, String label) {
        Intrinsics.checkNotNullParameter(session, "<this>");
        Intrinsics.checkNotNullParameter(label, "label");
        // Each row of the native two-dimensional result becomes one byte[] entry of the list, in
        // the same order.
        return ArraysKt.toList(Session_ReadValue(session.session, label));
    }

    public static final void eraseValue(Session session, String label) {
        Intrinsics.checkNotNullParameter(session, "<this>");
        Intrinsics.checkNotNullParameter(label, "label");
        Session_EraseValue(session.session, label);
    }
}
