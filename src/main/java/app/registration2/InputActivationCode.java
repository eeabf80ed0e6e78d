/*
 * Carries an entered code string as an ActivateSubcommand, so it can be held inside an Activate
 * command; equality and hash follow the code.
 */
package app.registration2;

import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;

public final class InputActivationCode implements ActivateSubcommand {
    public final String code;

    public InputActivationCode(String str) {
        this.code = str;
    }

    public boolean equals(Object obj) {
        if (obj instanceof InputActivationCode) {
            if (Intrinsics.areEqual(this.code, ((InputActivationCode) obj).code)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // A null code would throw here, so hashing requires a non-null code.
        return this.code.hashCode();
    }

    public String toString() {
        return ConstraintUtils.appendAndGet(new StringBuilder("InputActivationCode(code="), this.code, ")");
    }
}
