/*
 * Hosts the reissue screen as a SurfaceWindowFragment titled "Перевыпуск", with a CertificateView
 * as its placeholder. The constructor builds a DependencyContainer for the ViewModel, and
 * getViewModel reads it back. Once the view exists, onViewCreated subscribes four LiveData streams
 * of that ViewModel. Step, message and certificate go to CertificateActionHandler instances tagged
 * 0, 1 and 2, and wizard values go to RequestUtils.saveWorkflowsWithWizard. getState hands the
 * ViewModel's presenter to ScreenStateProvider callers.
 */
package app.bravario;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import Ia.c_2;
import kotlin.jvm.internal.Intrinsics;
import app.anim.ConstraintUtils;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.cache.RequestUtils;
import app.callback.DependencyContainer;
import app.coroutine.ViewModelFactory;
import app.dialog2.SurfaceWindowFragment;
import app.document2.SessionResource;
import app.auth.flow.FunctionRef;
import app.lifecycle.binding.ObserverWrapper;
import app.selection.ModelFactory;
import app.selection.ScreenStateProvider;
import app.ui.info.CertificateView;
import idpoint.impl_window.window.transport_certificate.BravaRioViewModel;

public final class BravaRioFragment extends SurfaceWindowFragment implements ScreenStateProvider {
	
    /**
     * Holds the ViewModel. getViewModel casts its value to BravaRioViewModel, so the container
     * must yield that class.
     */
    public final DependencyContainer viewModel;

    public BravaRioFragment() {
        setTitle("Перевыпуск");

        // одна и та же ленивая ссылка для обоих провайдеров
        c_2 ownerLazy = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        // This fragment passes ModelFactory tag 0, while JalroNiaFragment builds the same shape
        // with tag 1.
        this.viewModel = new DependencyContainer(ViewModelFactory.a(BravaRioViewModel.class), 
        		new StateValueFunction(ownerLazy, 6),
                new ModelFactory(0, this), 
                new StateValueFunction(ownerLazy, 7));
    }

    @Override
    public View createPlaceholderView(Context context) {
        return new CertificateView(context);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The base setup runs before any observer is attached.
        super.onViewCreated(view, bundle);

        // Observing with getViewLifecycleOwner ties each subscription to the view's lifetime
        // rather than the fragment's, so a recreated view does not stack duplicate observers. The
        // handler tag picks the handling: 0 for the step, 1 for the message and 2 for the
        // certificate.
        getViewModel().getBravaRioStep().observe(getViewLifecycleOwner(), 
        		new ObserverWrapper(11, 
        				new CertificateActionHandler(this, 0) 
        		)
        );
        
        getViewModel().getWorkflowMessage().observe(getViewLifecycleOwner(), 
        		new ObserverWrapper(11, 
        				new CertificateActionHandler(this, 1) 
        		)
        );
        
        getViewModel().getWorkflowCertificate().observe(getViewLifecycleOwner(), 
        		new ObserverWrapper(11, 
        				new CertificateActionHandler(this, 2) 
        		)
        );
        
        // Wizard values go to RequestUtils.saveWorkflowsWithWizard with this fragment, as the descriptor
        // string states.
        getViewModel().getWizard().observe(getViewLifecycleOwner(), 
        		new ObserverWrapper(11, 
        				new FunctionRef(1, this, RequestUtils.class, "saveWorkflowsWithWizard", 
        		                        "saveWorkflowsWithWizard(Landroidx/fragment/app/Fragment;Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V",
        				                1, 2
        				) 
        		)
        );
    }

    /**
     * Goes through getViewModel and its cast, so the container is read on each call.
     */
    @Override
    public SessionResource getState() {
        return getViewModel().getPresenter();
    }

    /**
     * Throws ClassCastException if the container yields any type other than BravaRioViewModel.
     */
    public final BravaRioViewModel getViewModel() {
        return (BravaRioViewModel) this.viewModel.getValue();
    }
}
