/*
 * Creates an OuterAuthenticationViewModel for a screen, with the boolean flag picked by the kind
 * and the integer mode passed through unchanged.
 */
package app.auth.outer;

import app.selection.ViewModelFactory;

import androidx.lifecycle.ViewModel;

import app.callbacks2.InfrastructureWrapper;

import idpoint.impl_window.window.outer_authentication.OuterAuthenticationViewModel;

public final class OuterAuthenticationViewModelFactory extends ViewModelFactory {
    public final int kind3;
    public final int authMode;

    public OuterAuthenticationViewModelFactory(InfrastructureWrapper infrastructure, int authMode, int kind) {
        super(infrastructure);
        this.kind3 = kind;
        this.authMode = authMode;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Kind 0 passes false; every other kind, including negative ones, passes true. The
        // requested class is ignored, and a new component is built from the inherited argument on
        // each call.
        switch (kind3) {
            case 0:
                return new OuterAuthenticationViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper) argument).infrastructure), false, authMode);
            default:
                return new OuterAuthenticationViewModel(InfrastructureWrapper.createComponent(((InfrastructureWrapper) argument).infrastructure), true, authMode);
        }
    }
}
