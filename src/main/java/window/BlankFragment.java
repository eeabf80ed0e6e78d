/*
 * Shows a waiting screen driven by a BlankViewModel. The constructor builds the delegate that
 * supplies the view model, and getViewModel reads it on each call. onViewCreated ties four
 * view-model LiveData streams to TaskStatusCallback instances for the current view lifecycle.
 * createPlaceholderView supplies a TaskStatusView, and getState exposes the view model's presenter
 * as this screen's state. The delegate is assigned in the constructor, so every later method can
 * rely on it being set.
 */
package window;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.anim.ConstraintUtils;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.lifecycle.binding.ObserverWrapper;
import app.callback.DependencyContainer;
import app.coroutine.Intrinsics;
import kotlin.reflect.KClass;
import app.coroutine.ViewModelFactory;
import app.dialog2.SurfaceWindowFragment;
import app.document2.SessionResource;
import app.selection.ModelFactory;
import app.selection.ScreenStateProvider;

import androidx.lifecycle.LifecycleOwner;

import idpoint.impl_window.window.blank.BlankViewModel;

import kotlin.Lazy;

import ui.sticker.TaskStatusView;

public final class BlankFragment extends SurfaceWindowFragment implements ScreenStateProvider {
    /**
     * Built once in the constructor and never reassigned; onViewCreated and getState both reach
     * the view model only through this container's getValue.
     */
    public final DependencyContainer viewModelDelegate;

    public BlankFragment() {
        setTitle("Ожидание");
        ModelFactory modelFactory = new ModelFactory(0, this);
        // One Lazy is shared by both StateValueFunction instances below, so they draw on the same
        // wrapped provider.
        Lazy lazyProvider = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        KClass viewModelClass = ViewModelFactory.classOf(BlankViewModel.class);
        StateValueFunction valueFunction = new StateValueFunction(lazyProvider, 6);
        StateValueFunction valueFunction1 = new StateValueFunction(lazyProvider, 7);
        // The container receives the view-model class, the two value functions and the factory in
        // this order; getViewModel casts whatever it yields back to BlankViewModel.
        this.viewModelDelegate = new DependencyContainer(viewModelClass, valueFunction, modelFactory, valueFunction1);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNull("view", view);
        super.onViewCreated(view, bundle);
        LiveData blankStepData = getViewModel().getBlankStep();
        // Each observer is registered against the view lifecycle owner, not the fragment, so
        // LiveData drops it when the view is destroyed and a recreated view registers fresh
        // observers without duplicates.
        LifecycleOwner blankOwner = getViewLifecycleOwner();
        // The integer passed to TaskStatusCallback tells the four callbacks apart: 0 for the blank
        // step, 1 for the workflow message, 2 for the workflow group and 3 for the wizard. Every
        // wrapper uses the same tag 3.
        TaskStatusCallback blankCallback = new TaskStatusCallback(this, 0);
        blankStepData.observe(blankOwner, new ObserverWrapper(3, blankCallback));
        LiveData workflowMessageData = getViewModel().getWorkflowMessage();
        LifecycleOwner messageOwner = getViewLifecycleOwner();
        TaskStatusCallback messageCallback = new TaskStatusCallback(this, 1);
        workflowMessageData.observe(messageOwner, new ObserverWrapper(3, messageCallback));
        LiveData workflowGroupData = getViewModel().getWorkflowGroup();
        LifecycleOwner groupOwner = getViewLifecycleOwner();
        TaskStatusCallback groupCallback = new TaskStatusCallback(this, 2);
        workflowGroupData.observe(groupOwner, new ObserverWrapper(3, groupCallback));
        LiveData wizardData = getViewModel().getWizard();
        LifecycleOwner wizardOwner = getViewLifecycleOwner();
        TaskStatusCallback wizardCallback = new TaskStatusCallback(this, 3);
        wizardData.observe(wizardOwner, new ObserverWrapper(3, wizardCallback));
    }

    @Override
    public final View createPlaceholderView(Context context) {
        // A new TaskStatusView is created for each call, bound to the given context.
        return new TaskStatusView(context);
    }

    @Override
    public final SessionResource getState() {
        // Delegates to the view model, so calling this before the delegate can produce a view
        // model fails the same way getViewModel does.
        return getViewModel().getPresenter();
    }

    public final BlankViewModel getViewModel() {
        // The cast throws ClassCastException if the container yields anything other than a
        // BlankViewModel.
        return (BlankViewModel) this.viewModelDelegate.getValue();
    }
}
