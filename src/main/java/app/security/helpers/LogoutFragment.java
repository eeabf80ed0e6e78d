/*
 * A SurfaceWindowFragment that shows the logout flow and reacts to the steps emitted by a
 * LogoutViewModel. The constructor builds a DependencyContainer from the view model's class and
 * three provider functions bound to this fragment, so the view model is obtained through
 * getValue() rather than created directly. Once the view exists, onViewCreated observes the view
 * model's logout-step LiveData and hands each step to AppHelpers.updateLogoutStep together with
 * this fragment. LogoutStepAction uses the same container to reach the view model.
 */
package app.security.helpers;

import android.os.Bundle;
import android.view.View;


import kotlin.jvm.internal.Intrinsics;
import app.auth.flow.FunctionRef;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.callback.DependencyContainer;
import app.coroutine.ViewModelFactory;
import app.dialog2.SurfaceWindowFragment;
import app.dispatch.FunctionObserver;
import app.selection.ScreenFactory;
import authorization.ui.ImageUtils;
import idpoint.impl_window.window.logout.LogoutViewModel;
import androidx.lifecycle.LifecycleOwner;

public final class LogoutFragment extends SurfaceWindowFragment {

    /**
     * Holds the LogoutViewModel; callers cast the result of getValue() to that type.
     */
    public final DependencyContainer logoutViewModel;

    public LogoutFragment() {
        ScreenFactory factoryProducer =
                new ScreenFactory(2, this);
        ProviderFunction stateProvider =
                new ProviderFunction(4, this);
        ProviderFunction factoryProvider =
                new ProviderFunction(5, stateProvider);

        // One wrapped provider feeds both StateValueFunction wrappers below, which differ only in
        // their selector number.
        Ia.c_2 ownerFactory =
            ImageUtils.wrapInCoroutine(factoryProvider);

        kotlin.reflect.KClass viewModelClassType =
                ViewModelFactory
                        .classOf(LogoutViewModel.class);

        StateValueFunction stateProviderWrapper =
                new StateValueFunction(ownerFactory, 4);
        StateValueFunction factoryProviderWrapper2 =
                new StateValueFunction(ownerFactory, 5);

        this.logoutViewModel =
                new DependencyContainer(
                        viewModelClassType,
                        stateProviderWrapper,
                        factoryProducer,
                        factoryProviderWrapper2);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The base class runs first so that its view setup is complete before observation starts.
        super.onViewCreated(view, savedInstanceState);
        androidx.lifecycle.LiveData dataProvider =
                ((LogoutViewModel)this.logoutViewModel.getValue())
                        .getLogoutStep();
        // Observing with the view's lifecycle owner ties the observer to this view, so LiveData
        // stops delivering steps once the view is destroyed and a recreated view registers a fresh
        // observer.
        LifecycleOwner observerScope = this.getViewLifecycleOwner();
        dataProvider.observe(observerScope,
                new FunctionObserver(2, new FunctionRef(1,
                        this, AppHelpers.class, "updateLogoutStep",
                        "updateLogoutStep(Lidpoint/impl_window/window/logout/LogoutFragment;Lidpoint/domain_usecase/usecase/logout/LogoutStep;)V", 1, 15)));
    }
}
