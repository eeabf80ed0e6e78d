/*
 * A fragment whose whole view is a loading indicator and which, once the view exists, subscribes
 * to the document-loading steps of a DocumentLoadingViewModel. The view model comes from the
 * container built in the constructor and is read through getValue in onViewCreated.
 */
package ui.document;

import Ia.c_2;

import kotlin.jvm.internal.Intrinsics;
import Ya.u_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.C_2;

import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;

import app.callbacks2.DispatchingLambda;

import app.lifecycle.binding.ObserverWrapper;

import app.anim.ConstraintUtils;

import app.tasks.DispatchTask;

import app.ui.captioned.LoadingIndicatorView;

import app.util5.ImageUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import idpoint.impl_window.window.document_loading.DocumentLoadingViewModel;

public final class DocumentLoadingFragment extends Fragment
{
    public final app.callback.DependencyContainer viewModel;

    public DocumentLoadingFragment()
    {
        super();
        // viewModelProducer wraps this fragment and goes to the container as its third argument.
        final DispatchTask viewModelProducer = new DispatchTask(2, this);
        // One factoryProducer feeds both StateValueFunction instances, which differ only in their
        // numeric argument.
        final c_2 factoryProducer = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        viewModel = new app.callback.DependencyContainer(u_2.a(DocumentLoadingViewModel.class), new StateValueFunction(factoryProducer, 6), viewModelProducer, new StateValueFunction(factoryProducer, 7));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The indicator is built in code and returned as the root, so onViewCreated receives this
        // same view.
        final LoadingIndicatorView progress_view = new LoadingIndicatorView(ImageUtils.getSizeInfo(this));
        return progress_view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(view, "view");
        // The cast expects the container to yield a DocumentLoadingViewModel, matching the class
        // given to it in the constructor.
        final C_2 status_cell = ((DocumentLoadingViewModel)viewModel.getValue()).documentLoadingStep;
        final LifecycleOwner owner = getViewLifecycleOwner();
        // Each step emitted by documentLoadingStep is forwarded to updateStep, with delivery tied
        // to the owner returned by getViewLifecycleOwner().
        status_cell.e(owner, new ObserverWrapper(16, new DispatchingLambda(1, this, DocumentLoadingFragment.class, "updateStep", "updateStep(Lidpoint/domain_usecase/usecase/document_loading/DocumentLoadingStep;)V", 0, 4)));
    }
}
