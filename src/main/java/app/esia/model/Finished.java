/*
 * CertificateEvent that carries a command string. Equality and hash follow that string, hashCode
 * requires it to be non-null, and toString builds its text through ConstraintUtils.appendAndGet.
 */
package app.esia.model;

import app.anim.ConstraintUtils;
import app.coroutine.Intrinsics;

public final class Finished implements CertificateEvent {

    public final String command;

    public Finished(String str) {
        this.command = str;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Finished) {
            return Intrinsics.areEqual(this.command, ((Finished) obj).command);
        }
        return false;
    }

    public final int hashCode() {
        return this.command.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Finished(command=");
        return ConstraintUtils.appendAndGet(sb, this.command, ")");
    }
}
