/*
 * Builds the view model a screen asks for, choosing the class and the constructor flag by the kind
 * fixed at construction rather than by the requested class.
 */
package app.auth.outer;

import app.selection.OrganizationType;
import app.selection.ViewModelFactory;

import androidx.lifecycle.ViewModel;

import app.callbacks2.InfrastructureWrapper;

import idpoint.impl_window.window.velrilor.CertificateIssuingViewModel;
import idpoint.impl_window.window.outer_authentication.OuterAuthenticationViewModel;

import android.app.AccessScenario;

public final class CertificateIssuingViewModelFactory extends ViewModelFactory {
    public final int kind2;
    public final Enum enumValue;

    public CertificateIssuingViewModelFactory(InfrastructureWrapper infrastructure, Enum enumValue, int kind) {
        super(infrastructure);
        this.kind2 = kind;
        this.enumValue = enumValue;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Kinds 0 and 1 create an OuterAuthenticationViewModel with the flag false or true and the
        // enum cast to AccessScenario; any other kind creates a CertificateIssuingViewModel with
        // the enum cast to OrganizationType, so the enum must match the kind or the cast throws.
        // Each call builds a fresh component from the inherited argument.
        switch (kind2) {
            case 0:
                return new OuterAuthenticationViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper) argument).infrastructure), false, (AccessScenario) enumValue);
            case 1:
                return new OuterAuthenticationViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper) argument).infrastructure), true, (AccessScenario) enumValue);
            default:
                return new CertificateIssuingViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper) argument).infrastructure), (OrganizationType) enumValue);
        }
    }
}
