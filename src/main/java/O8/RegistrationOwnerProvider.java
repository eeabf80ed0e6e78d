package O8;

import idpoint.impl_window.window.registration.RegistrationFragment;
import kotlin.jvm.functions.Function0;

public final class RegistrationOwnerProvider extends kotlin.jvm.internal.Lambda implements Function0 {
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
    public final Object a() {
        return this.fragment;
    }

    /** The name under which the owner-provider functions start this provider; it runs {@link #a}. */
    public final Object invoke() {
        return a();
    }
}
