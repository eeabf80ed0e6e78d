/*
 * Hosts the roaming contractor search screen, titled "Поиск в роуминге", as a
 * SurfaceWindowFragment. Its JalroNiaViewModel sits in a DependencyContainer assembled in the
 * constructor in the same way as in BravaRioFragment, but with ModelFactory tag 1. After the view
 * is created, the ViewModel's step LiveData is observed for the view's lifetime, and each value is
 * handed, together with this fragment, to AppUtils.presentStep.
 */
package app.jalronia;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import Ia.c_2;
import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.callback.DependencyContainer;
import app.common.util.AppUtils;
import app.coroutine.ViewModelFactory;
import app.dialog2.SurfaceWindowFragment;
import app.dispatch.ObserverAdapter;
import app.auth.flow.FunctionRef;
import app.selection.ModelFactory;
import androidx.lifecycle.LifecycleOwner;
import idpoint.impl_window.window.contractor_invitation.JalroNiaViewModel;

/**
 * Фрагмент поиска контрагента в роуминге
 */
public final class JalroNiaFragment extends SurfaceWindowFragment {
	
    public final DependencyContainer viewModel;

    public JalroNiaFragment() {
        super();

        setTitle("Поиск в роуминге");

        // одна и та же ленивая ссылка для обоих провайдеров
        c_2 ownerLazy = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        this.viewModel = new DependencyContainer(ViewModelFactory.a(JalroNiaViewModel.class), new StateValueFunction(ownerLazy, 6),
                new ModelFactory(1, this), new StateValueFunction(ownerLazy, 7));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The base setup runs before the step observer is attached.
        super.onViewCreated(view, bundle);

        // presenting the step
        MutableLiveData liveData = getViewModel().step;
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // The descriptor lists a JalroNiaFragment and a JalroNiaStep parameter, matching this
        // fragment plus each step value emitted by the LiveData.
        FunctionRef fun = new FunctionRef(1, this, AppUtils.class, "presentStep",
                "presentStep(Lidpoint/impl_window/window/contractor_invitation/JalroNiaFragment;Lidpoint/domain_usecase/usecase/contractor_invitation/JalroNiaStep;)V", 1,
                1);
        // Using the view lifecycle owner ends this subscription when the view is destroyed, so
        // recreating the view does not add a second observer.
        liveData.observe(lifecycleOwner, new ObserverAdapter(15, fun));
    }

    /**
     * Throws ClassCastException if the container yields any type other than JalroNiaViewModel.
     */
    public final JalroNiaViewModel getViewModel() {
        return (JalroNiaViewModel) this.viewModel.getValue();
    }
}
