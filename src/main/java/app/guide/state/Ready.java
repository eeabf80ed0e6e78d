/*
 * Value type for a finished loading state that holds a success flag and a command string, which
 * may be null. Equality, hashing and the text form use both fields.
 */
package app.guide.state;

import kotlin.jvm.internal.Intrinsics;

public final class Ready implements LoadingState {
    public final String command;
    public final boolean successfully;

    public Ready(boolean successfully, String command) {
        this.successfully = successfully;
        this.command = command;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ready)) {
            return false;
        }
        Ready other = (Ready) obj;
        if (this.successfully != other.successfully) {
            return false;
        }
        if (!Intrinsics.areEqual(this.command, other.command)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hash is 31 times the flag hash plus the command hash, with a null command counting as 0.
        // For example, true with a null command gives 1231 * 31 = 38161.
        int result = (Boolean.hashCode(this.successfully) * 31);
        String str = this.command;
        return result + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "Ready(successfully=" + this.successfully + ", command=" + this.command + ')';
    }
}
