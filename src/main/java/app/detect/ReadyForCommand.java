/*
 * Reader event carrying an MRZ string and the largest command length; two events are equal when
 * both fields are equal.
 */
package app.detect;

import kotlin.jvm.internal.Intrinsics;

public final class ReadyForCommand implements ReaderEvent {
    public final String mrz;
    public final int maxCommandLength;

    public ReadyForCommand(String str, int i) {
        this.mrz = str;
        this.maxCommandLength = i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyForCommand)) {
            return false;
        }
        ReadyForCommand readyForCommand = (ReadyForCommand) obj;
        if (!Intrinsics.areEqual(this.mrz, readyForCommand.mrz)) {
            return false;
        }
        return this.maxCommandLength == readyForCommand.maxCommandLength;
    }

    public int hashCode() {
        // The mrz hash times 31 plus the length; for an mrz hash of 2 and a length of 10 this
        // gives 72. A null mrz throws here.
        return Integer.hashCode(this.maxCommandLength) + (this.mrz.hashCode() * 31);
    }

    public String toString() {
        return "ReadyForCommand(mrz=" + this.mrz + ", maxCommandLength=" + this.maxCommandLength + ')';
    }
}
