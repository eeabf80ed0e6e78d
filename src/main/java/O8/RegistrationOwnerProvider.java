package O8;

import idpoint.impl_window.window.registration.RegistrationFragment;

public final class RegistrationOwnerProvider extends app.coroutine.Lambda implements Xa.a_2 {
    public final int caseId;
    public final RegistrationFragment fragment;

    public RegistrationOwnerProvider(RegistrationFragment fragment, int caseId) {
        super(0);
        this.caseId = caseId;
        this.fragment = fragment;
    }

    /**
     * Returns the fragment passed to the constructor on every call, whatever caseId is.
     */
    @Override
    public final Object a() {
        return this.fragment;
    }

    /** The name under which the owner-provider functions start this provider; it runs {@link #a}. */
    public final Object invoke() {
        return a();
    }
}
