/*
 * Supplies a ViewModelProvider.Factory for a registration fragment each time it is invoked. Each
 * call reads the provider's current value again, so the factory chosen follows that value at call
 * time and not at construction.
 */
package O8;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import idpoint.impl_window.window.registration.RegistrationFragment;
import kotlin.jvm.functions.Function0;

public final class RegistrationStoreLookup extends kotlin.jvm.internal.Lambda implements Function0 {
    public final int caseId;
    public final RegistrationFragment fragment;
    /**
     * Stored as Object and cast back to Ia.c_2 in invoke. The constructor only accepts an Ia.c_2,
     * so that cast cannot fail.
     */
    public final Object provider;

    public RegistrationStoreLookup(RegistrationFragment fragment, Ia.c_2 provider, int caseId) {
        super(0);
        this.caseId = caseId;
        this.fragment = fragment;
        this.provider = provider;
    }

    /**
     * Uses the provider value's default factory when that value has one and it is non-null.
     * Otherwise it falls back to the fragment's default factory.
     */
    @Override
    public final Object invoke() {
        Object value = ((Ia.c_2) this.provider).getValue();
        HasDefaultViewModelProviderFactory factoryOwner = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
        ViewModelProvider.Factory factory = factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
        return factory != null ? factory : this.fragment.getDefaultViewModelProviderFactory();
    }
}
