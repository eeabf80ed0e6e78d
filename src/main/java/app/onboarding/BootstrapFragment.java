/*
 * Hosts the bootstrap screen as a window fragment and keeps its view in step with the
 * BootstrapViewModel. The constructor builds a DependencyContainer from the view-model class and
 * three producers, and getBootstrapViewModel reads the model through it. onViewCreated observes
 * the model's bootstrap-step LiveData and hands each step to a ScreenActionHandler bound to this
 * fragment and to the updateBootstrapStep target. The container is a final field set in the
 * constructor, so it exists before any view callback runs.
 */
package app.onboarding;

import app.callback.DependencyContainer;

import app.selection.ScreenFactory;

import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;

import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ViewModelFactory;

import app.dialog2.SurfaceWindowFragment;

import app.presentation.bridge.ScreenActionHandler;

import app.dispatch.ObserverAdapter;

import authorization.ui.ImageUtils;


import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.LifecycleOwner;

import idpoint.impl_window.window.bootstrap.BootstrapViewModel;

public final class BootstrapFragment extends SurfaceWindowFragment {
    /**
     * Built once per fragment from the view-model class plus store, factory and extras producers;
     * getBootstrapViewModel casts whatever its getValue returns.
     */
    public final DependencyContainer viewModelDelegate;

    public BootstrapFragment() {
        ScreenFactory factoryProducer = new ScreenFactory(2, this);
        ProviderFunction ownerProducer = new ProviderFunction(4, this);
        // The store and extras producers below are both built from this one wrapped owner, so they
        // work from the same owner.
        Ia.c_2 owner = ImageUtils.wrapInCoroutine(new ProviderFunction(5, ownerProducer));
        kotlin.reflect.KClass viewModelClass = ViewModelFactory.classOf(BootstrapViewModel.class);
        StateValueFunction storeProducer = new StateValueFunction(owner, 4);
        StateValueFunction extrasProducer = new StateValueFunction(owner, 5);
        this.viewModelDelegate = new DependencyContainer(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    public final BootstrapViewModel getBootstrapViewModel() {
        return (BootstrapViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner rather than the fragment ties the subscription
        // to the view, so it stops when the view is destroyed and a recreated view does not keep
        // an old observer.
        LiveData commandStateFlow = getBootstrapViewModel().getBootstrapStep();
        LifecycleOwner viewStateScope = getViewLifecycleOwner();
        ScreenActionHandler screenActionHandler = new ScreenActionHandler(1, this, StickerKt.class, "updateBootstrapStep", "updateBootstrapStep(Lidpoint/impl_window/window/bootstrap/BootstrapFragment;Lidpoint/domain_usecase/usecase/bootstrap/BootstrapStep;)V", 1, 27);
        commandStateFlow.observe(viewStateScope, new ObserverAdapter(9, screenActionHandler));
    }
}
