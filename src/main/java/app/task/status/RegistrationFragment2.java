/*
 * Shows a titled window screen driven by an ExternalViewModel. The constructor sets the title and
 * builds a DependencyContainer from the view model class and producers that share one wrapped
 * ProviderFunction; getViewModel reads it through getValue on every call. Once the view exists,
 * the external step and workflow message go to TaskStatusHandler and the wizard to
 * RequestUtils.setFragmentWizard, and the screen state comes from the view model's presenter.
 */
package app.task.status;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.callback.DependencyContainer;
import app.callbacks2.DispatchingLambda;
import app.cache.RequestUtils;
import app.coroutine.ViewModelFactory;
import app.dialog2.SurfaceWindowFragment;
import app.document2.SessionResource;
import app.lifecycle.binding.ObserverWrapper;
import app.selection.ModelFactory;
import app.selection.ScreenStateProvider;
import ui.sticker.TaskStatusView;
import idpoint.impl_window.window.external.ExternalViewModel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public final class RegistrationFragment2 extends SurfaceWindowFragment implements ScreenStateProvider {

    public final DependencyContainer viewModelLazy;

    public RegistrationFragment2() {
        setTitle("Оформление");

        ModelFactory viewModelProducer = new ModelFactory(0, this);
        Ia.c_2 lazy2 = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        Ya.e_2 viewModelClass = ViewModelFactory.a(ExternalViewModel.class);
        StateValueFunction factoryProducer = new StateValueFunction(lazy2, 6);
        StateValueFunction viewModelProducer2 = new StateValueFunction(lazy2, 7);

        // Both StateValueFunction producers wrap the same lazy2 and differ only in their kind, 6
        // or 7.
        viewModelLazy = new DependencyContainer(viewModelClass, factoryProducer, (ModelFactory) viewModelProducer, (StateValueFunction) viewModelProducer2);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");

        // The superclass setup runs before any observer is attached.
        super.onViewCreated(view, bundle);

        // All three observers use getViewLifecycleOwner() as owner and wrapper kind 15. The step and the
        // workflow's message differ only in the TaskStatusHandler kind.
        getViewModel().getExternalStep().observe(getViewLifecycleOwner(), new ObserverWrapper(15, new TaskStatusHandler(this, 0)));
        getViewModel().getWorkflowMessage().observe(getViewLifecycleOwner(), new ObserverWrapper(15, new TaskStatusHandler(this, 1)));
        // The lambda calls the static RequestUtils.setFragmentWizard with this fragment and the
        // emitted wizard value, as its descriptor shows.
        getViewModel().getWizard().observe(getViewLifecycleOwner(), new ObserverWrapper(15, new DispatchingLambda(1,
                this, RequestUtils.class, "setFragmentWizard", "setFragmentWizard(Landroidx/fragment/app/Fragment;Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V", 1, 17)));
    }

    @Override
    public final View createPlaceholderView(Context context) {
        // A new TaskStatusView is made on each call, with nothing bound to it here.
        return new TaskStatusView(context);
    }

    @Override
    public final SessionResource getScreenState() {
        return getViewModel().getPresenter();
    }

    public final ExternalViewModel getViewModel() {
        return (ExternalViewModel) viewModelLazy.getValue();
    }
}
