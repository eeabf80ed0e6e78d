package app.callback;

import android.os.Parcel;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown where a value matches none of the branches that the code knows, such as an ordinal or a
 * header that no branch handles. The parcel form tells where in the parcel reading stopped.
 */
public class NoWhenBranchException extends NoWhenBranchMatchedException {

    public NoWhenBranchException() {
        super();
    }

    public NoWhenBranchException(String message) {
        super(message);
    }

    public NoWhenBranchException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
