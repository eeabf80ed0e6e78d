/*
 * A fragment that shows a ChecksumScreen and keeps it in step with the token-inspection step
 * published by a TokenInspectionViewModel. The view model sits in a DependencyContainer built in
 * the constructor and is fetched through getValue once the view exists. Each change of the step
 * LiveData goes to an ActionAdapter tied to this fragment.
 */
package app.list;

import app.anim.ConstraintUtils;

import app.callback.DependencyContainer;

import app.selection.ModelFactory;

import app.coroutine.Intrinsics;

import app.coroutine.ViewModelFactory;

import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;

import app.callback2.ActionAdapter;

import app.lifecycle.binding.ObserverWrapper;

import app.checksum.ui.ChecksumScreen;

import app.util5.ImageUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import fragment.Fragment;

import idpoint.impl_window.window.token_inspection.TokenInspectionViewModel;


public final class TokenInspectionFragment extends Fragment {
    public final DependencyContainer viewModel;

    public TokenInspectionFragment() {
        // The container gets the view model's class, a model factory bound to this fragment and
        // two state functions over the same wrapped session provider.
        ModelFactory modelFactory = new ModelFactory(1, this);
        Ia.c_2 session = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        kotlin.reflect.KClass viewModelClass = ViewModelFactory.getOrCreateKotlinClass(TokenInspectionViewModel.class);
        StateValueFunction stateGetter = new StateValueFunction(session, 6);
        StateValueFunction stateSetter = new StateValueFunction(session, 7);
        viewModel = new DependencyContainer(viewModelClass, stateGetter, modelFactory, stateSetter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter("inflater", inflater);
        // A new screen is built each time the view is created; no layout is inflated.
        return new ChecksumScreen(ImageUtils.requireContext(this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter("view", view);
        // Re-render the screen every time the inspection step changes
        LiveData stepLiveData = ((TokenInspectionViewModel) viewModel.getValue()).tokenInspectionStep;
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so a
        // recreated view subscribes again here.
        stepLiveData.observe(getViewLifecycleOwner(), new ObserverWrapper(14, new ActionAdapter(1, this, SurfaceHelpersKt.class, "presentStep", "presentStep(Lidpoint/impl_window/window/token_inspection/TokenInspectionFragment;Lidpoint/domain_usecase/usecase/token_inspection/TokenInspectionStep;)V", 1, 27)));
    }
}
