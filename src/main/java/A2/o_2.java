package A2;

import app.callback.NoWhenBranchException;

/** {@link NoWhenBranchException} under the short name that some callers throw. */
public final class o_2 extends NoWhenBranchException {

    public o_2() {
        super();
    }
}
