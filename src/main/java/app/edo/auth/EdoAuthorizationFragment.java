/*
 * Screen fragment for the EDO authorization flow that shows an EdoAuthorizationViewModel by
 * observing its authorization step. The constructor only assembles the viewModel field from
 * factory functions bound to this fragment. The view model itself is read through getValue() in
 * onViewCreated, where its step LiveData is observed. Each emitted step goes through an
 * ObserverWrapper to the DispatchingLambda that calls updateStep.
 */
package app.edo.auth;

import A2.x_2;

import Ya.e_2;
import kotlin.jvm.internal.Intrinsics;
import Ya.u_2;

import app.callbacks2.DispatchingLambda;
import app.dialog2.SurfaceWindowFragment;
import app.lifecycle.binding.ObserverWrapper;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.selection.ScreenFactory;

import authorization.ui.ImageUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.C_2;

import androidx.lifecycle.LifecycleOwner;

import idpoint.impl_window.window.edo_authorization.EdoAuthorizationViewModel;

public final class EdoAuthorizationFragment extends SurfaceWindowFragment {
    public final x_2 viewModel;

    public EdoAuthorizationFragment() {
        ScreenFactory screenFactory = new ScreenFactory(2, this);
        ProviderFunction providerFn = new ProviderFunction(4, this);
        // One stateHolder is built from the ProviderFunction chain, and both StateValueFunction
        // objects below wrap that same holder, differing only in kind 4 and 5.
        Ia.c_2 stateHolder = ImageUtils.wrapInCoroutine(new ProviderFunction(5, providerFn));
        e_2 kClass = u_2.a(EdoAuthorizationViewModel.class);
        StateValueFunction stateValueFn = new StateValueFunction(stateHolder, 4);
        StateValueFunction stateValueFn2 = new StateValueFunction(stateHolder, 5);
        this.viewModel = new x_2(kClass, stateValueFn, screenFactory, stateValueFn2);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        // Every new step value is handed to updateStep, branch 10 of DispatchingLambda, through the
        // observer.
        androidx.lifecycle.LiveData stepLiveData = ((EdoAuthorizationViewModel) this.viewModel.getValue()).getEdoAuthorizationStep();
        // Observing with the view lifecycle owner, not the fragment, ties the observer to the
        // view: LiveData drops it when the view is destroyed, so a recreated view does not stack
        // observers.
        LifecycleOwner owner = this.getViewLifecycleOwner();

        DispatchingLambda updateStep = new DispatchingLambda(
                1,
                this,
                DispatchingLambda.class,
                "updateStep",
                "updateStep(Lidpoint/impl_window/window/edo_authorization/EdoAuthorizationFragment;Lidpoint/domain_usecase/usecase/edo_authorization/EdoAuthorizationStep;)V",
                1,
                10
        );
        ObserverWrapper observer = new ObserverWrapper(18, updateStep);
        stepLiveData.observe(owner, observer);
    }
}
