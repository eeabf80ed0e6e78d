package O8;

import androidx.lifecycle.X_2;
import idpoint.impl_window.window.registration.RegistrationFragment;

public final class RegistrationStoreLookup extends Ya.l_2 implements Xa.a_2 {
    public final int caseId;
    public final RegistrationFragment fragment;
    public final Object provider;

    public RegistrationStoreLookup(RegistrationFragment fragment, Ia.c_2 provider, int caseId) {
        super(0);
        this.caseId = caseId;
        this.fragment = fragment;
        this.provider = provider;
    }

    /**
     * Uses the provider value's d() when that value is an androidx.lifecycle.i and d() returns
     * non-null. Otherwise it falls back to the fragment's d().
     */
    @Override
    public final Object a() {
        Object value = ((Ia.c_2) this.provider).getValue();
        androidx.lifecycle.i factoryOwner = value instanceof androidx.lifecycle.i ? (androidx.lifecycle.i) value : null;
        X_2 factory = factoryOwner != null ? factoryOwner.d() : null;
        return factory != null ? factory : this.fragment.d();
    }
}
