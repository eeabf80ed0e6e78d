/*
 * Screen fragment that starts log-file collection on its view model when created and shows a
 * loading indicator as its whole view. It reacts to the model's teldeRixStep updates through a
 * dispatcher. An activity-result launcher is registered in onCreate and unregistered in onDetach,
 * so onDetach relies on onCreate having run first.
 */
package app.telderix;

import androidx.fragment.app.FragmentActivity;

import app.anim.ConstraintUtils;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.callback.DependencyContainer;
import app.callback.DispatchingCallback;
import app.coroutine.Intrinsics;
import app.coroutine.Reflection;
import app.lifecycle.binding.ObserverWrapper;
import app.dispatch.CallbackDispatcher;
import app.selection.ModelFactory;
import app.ui.captioned.LoadingIndicatorView;
import app.util5.ImageUtils;

import contract.ResultContract;

import fragment.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Lazy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import idpoint.impl_window.window.log_sending.TeldeRixViewModel;

public final class TeldeRixFragment extends Fragment {

    /**
     * Set in onCreate; onDetach treats a missing launcher as an error.
     */
    public ActivityResultLauncher<Object> senderLauncher;

    /**
     * Built in the constructor; getValue yields the object that onCreate and onViewCreated cast to
     * TeldeRixViewModel.
     */
    public final DependencyContainer viewModel;

    public TeldeRixFragment() {
        ModelFactory factoryProducer = new ModelFactory(1, this);
        // One lazy value shared by both producers
        Lazy ownerLazy = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        this.viewModel = new DependencyContainer(
                Reflection.getOrCreateKotlinClass(TeldeRixViewModel.class),
                new StateValueFunction(ownerLazy, 6),
                factoryProducer,
                new StateValueFunction(ownerLazy, 7));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TeldeRixViewModel) this.viewModel.getValue()).collectLogFiles();

        ResultContract contract = new ResultContract(2);

        FragmentActivity activity = requireActivity();
        DispatchingCallback callback = new DispatchingCallback(3, this);
        // The launcher is stored so that onDetach can unregister it; results go to the
        // DispatchingCallback built around this fragment.
        this.senderLauncher = registerForActivityResult(contract, activity.getActivityResultRegistry(), callback);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter("inflater", layoutInflater);
        // The view is only a loading indicator sized from ImageUtils.getSizeInfo, with a fixed
        // status text; the inflater and container are not used to build it.
        LoadingIndicatorView view = new LoadingIndicatorView(ImageUtils.getSizeInfo(this));
        view.setInfo("Подготовка файлов отчета");
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        ActivityResultLauncher<Object> launcher = this.senderLauncher;
        // A null launcher means onCreate never stored it, and this branch still ends in an
        // exception, since throw null throws NullPointerException if the helper returns.
        if (launcher != null) {
            launcher.unregister();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("senderLauncher");
            throw null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter("view", view);
        MutableLiveData teldeRixStep = ((TeldeRixViewModel) this.viewModel.getValue()).teldeRixStep;
        // Uses the view's lifecycle owner rather than the fragment itself, so the observation ends
        // with the view, and a recreated view gets a new one when onViewCreated runs again.
        LifecycleOwner viewStateScope = this.getViewLifecycleOwner();
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(5, this);
        // Per ObserverWrapper, this wrapper's equality follows the dispatcher alone.
        teldeRixStep.observe(viewStateScope, new ObserverWrapper(1, callbackDispatcher));
    }
}
