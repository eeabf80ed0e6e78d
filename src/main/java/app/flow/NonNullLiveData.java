package app.flow;

import androidx.lifecycle.D_2;

import app.coroutine.Intrinsics;

public final class NonNullLiveData extends D_2 {
    /**
     * Returns the current value and throws if it is null.
     */
    public final Object getNonNullValue() {
        Object value = d();
        Intrinsics.checkNotNull(value);
        return value;
    }

    public NonNullLiveData(Object obj) {
        super(obj);
    }

    /** The same as {@link #setValue}, under the name the form and button callers use. */
    public final void set(Object value) {
        setValue(value);
    }

    public final void setText(Object value) {
        setValue(value);
    }
}
