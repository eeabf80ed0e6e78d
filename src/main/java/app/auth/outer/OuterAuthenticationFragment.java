/*
 * Screen fragment whose view model is resolved lazily through a chain of small producer objects,
 * and which renders its authentication step by observing that view model.
 */
package app.auth.outer;

import app.callback.DependencyContainer;

import app.coroutine.Intrinsics;
import kotlin.reflect.KClass;
import app.coroutine.Reflection;

import app.auth.flow.FunctionRef;

import app.dispatch.ObserverAdapter;

import app.dialog2.SurfaceWindowFragment;

import authorization.ui.ImageUtils;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Lazy;

import idpoint.impl_window.window.outer_authentication.OuterAuthenticationViewModel;

public final class OuterAuthenticationFragment extends SurfaceWindowFragment {
    public final DependencyContainer viewModelLazy;

    public OuterAuthenticationFragment() {
        // ProviderFunction kind 0 returns this fragment, kind 1 casts it to ViewModelStoreOwner,
        // and that is wrapped in a Lazy so the owner is looked up only when first needed.
        // StateValueFunction kinds 0 and 1 read the store and the default extras from that one
        // Lazy, and DependencyContainer combines them with the factory and the view model class.
        OuterAuthenticationFactory factory = new OuterAuthenticationFactory(this, 0);
        ProviderFunction provider = new ProviderFunction(0, this);
        Lazy stateHolder = ImageUtils.wrapInCoroutine(new ProviderFunction(1, provider));
        KClass viewModelClass = Reflection.toKClass(OuterAuthenticationViewModel.class);
        StateValueFunction storeFunction = new StateValueFunction(stateHolder, 0);
        StateValueFunction stateFunction = new StateValueFunction(stateHolder, 1);
        viewModelLazy = new DependencyContainer(viewModelClass, storeFunction, factory, stateFunction);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter("view", view);
        super.onViewCreated(view, bundle);
        // Observing with the view lifecycle owner ties updates to the view's lifetime, so no step
        // is delivered after the view is destroyed; each emitted step goes to
        // updateAuthenticationStep through the function reference.
        MutableLiveData authenticationStep = getViewModel().authenticationStep;
        LifecycleOwner owner = getViewLifecycleOwner();
        FunctionRef reference = new FunctionRef(1, this, CandidateState.class, "updateAuthenticationStep", "updateAuthenticationStep(Lidpoint/impl_window/window/outer_authentication/OuterAuthenticationFragment;Lidpoint/domain_usecase/usecase/outer_authentication/OuterAuthenticationStep;)V", 1, 20);
        authenticationStep.observe(owner, new ObserverAdapter(3, reference));
    }

    public final OuterAuthenticationViewModel getViewModel() {
        return (OuterAuthenticationViewModel) viewModelLazy.getValue();
    }
}
