package O8;

import androidx.lifecycle.E_2;

public final class RegistrationObserverBinding implements E_2, Ya.g_2 {
    public final int caseId;
    public final Ya.i delegate;

    public RegistrationObserverBinding(int caseId, Xa.l_2 callback) {
        this.caseId = caseId;
        // The callback must also be a Ya.i, or this cast throws ClassCastException.
        this.delegate = (Ya.i) callback;
    }

    @Override
    public final Ia.a_2 a() {
        return this.delegate;
    }

    /**
     * Equality and hash follow the wrapped callback, so two bindings over the same callback
     * compare equal.
     */
    @Override
    public final boolean equals(Object other) {
        return (other instanceof E_2) && (other instanceof Ya.g_2) && a().equals(((Ya.g_2) other).a());
    }

    @Override
    public final int hashCode() {
        return a().hashCode();
    }

    @Override
    public final void b(Object obj) {
        ((Xa.l_2) a()).h(obj);
    }
}
