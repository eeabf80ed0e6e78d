/*
 * Hosts the authorization screen as a SurfaceWindowFragment. Its constructor builds the holder
 * that supplies its AuthorizationViewModel. Once the view exists, each authorization step the view
 * model publishes is fed to a handler named updateAuthorizationStep. AuthorizationCommandAction
 * and AuthorizationInputHandler reach the view model through getViewModel.
 */
package authorization.ui;

import A2.x_2;

import kotlin.jvm.internal.Intrinsics;
import Ya.u_2;

import android.os.Bundle;
import android.view.View;

import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;

import app.dialog2.SurfaceWindowFragment;

import app.dispatch.ObserverAdapter;

import app.presentation.bridge.ScreenActionHandler;

import app.selection.ScreenFactory;

import idpoint.impl_window.window.authorization.AuthorizationViewModel;

public final class AuthorizationFragment extends SurfaceWindowFragment {
    public final x_2 viewModel;

    public AuthorizationFragment() {
        ScreenFactory factoryProducer = new ScreenFactory(2, this);
        ProviderFunction ownerProducer = new ProviderFunction(4, this);
        // The owner producer is wrapped through ImageUtils.wrapInCoroutine, and that one owner
        // feeds both StateValueFunction arguments, with selectors 4 and 5.
        Ia.c_2 owner = ImageUtils.wrapInCoroutine(new ProviderFunction(5, ownerProducer));
        Ya.e_2 viewModelClass = u_2.a(AuthorizationViewModel.class);
        this.viewModel = new x_2(viewModelClass,
                new StateValueFunction(owner, 4),
                factoryProducer,
                new StateValueFunction(owner, 5));
    }

    public final AuthorizationViewModel getViewModel() {
        // An unchecked cast of whatever getValue returns; a value of any other type fails here
        // with ClassCastException.
        return (AuthorizationViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Observation is bound to the view's lifecycle owner rather than the fragment's own, and
        // it is registered again on every onViewCreated.
        getViewModel().getAuthorizationStep().observe(getViewLifecycleOwner(),
            new ObserverAdapter(7, new ScreenActionHandler(1, this, ImageUtils.class, "updateAuthorizationStep", "updateAuthorizationStep(Lidpoint/impl_window/window/authorization/AuthorizationFragment;Lidpoint/domain_usecase/usecase/authorization/AuthorizationStep;)V", 1, 1)));
    }
}
