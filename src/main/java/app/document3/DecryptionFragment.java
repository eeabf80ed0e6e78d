/*
 * Hosts the decryption screen. The constructor builds a holder for a DecryptionViewModel, and the
 * view model's presenter is exposed as the screen state. Once the view exists, the fragment
 * subscribes to four LiveData streams of that view model. Step, message and document updates go to
 * DocumentViewBinder instances that differ only in mode 0, 1 and 2, while wizard values are
 * forwarded to RequestUtils.setFragmentWizard. Every observer is bound to the view lifecycle
 * owner, so the subscriptions end when the view is destroyed rather than when the fragment is.
 */
package app.document3;

import A2.x_2;

import app.anim.ConstraintUtils;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.cache.RequestUtils;
import app.dialog2.SurfaceWindowFragment;
import app.document2.SessionResource;
import app.document4.DocumentListView;
import app.lifecycle.binding.ObserverWrapper;
import app.selection.ModelFactory;
import app.selection.ScreenStateProvider;

import androidx.lifecycle.LifecycleOwner;

import app.callback2.ActionAdapter;

import idpoint.impl_window.window.decryption.DecryptionViewModel;

import androidx.lifecycle.C_2;
import androidx.lifecycle.LiveData;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class DecryptionFragment extends SurfaceWindowFragment implements ScreenStateProvider {
    /**
     * Holder built in the constructor from the view model class and three factory functions; every
     * access to the view model goes through getViewModel, which reads this holder.
     */
    public final x_2 viewModelLazy;

    public DecryptionFragment() {
        setTitle("Расшифровка");
        ModelFactory viewModelFactory = new ModelFactory(0, this);
        Ia.c_2 lazyOwner = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        // The class token that tells the holder to produce a DecryptionViewModel; the cast in
        // getViewModel depends on it.
        Ya.e_2 viewModelClass = Ya.u_2.a(DecryptionViewModel.class);
        StateValueFunction defaultValueFunction = new StateValueFunction(lazyOwner, 6);
        StateValueFunction stateFactoryFunction = new StateValueFunction(lazyOwner, 7);
        this.viewModelLazy = new x_2(viewModelClass, defaultValueFunction, viewModelFactory, stateFactoryFunction);
    }

    /**
     * DecryptionAction and all four observers below reach the view model only through this method.
     */
    public final DecryptionViewModel getViewModel() {
        return (DecryptionViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View createPlaceholderView(Context context) {
        return new DocumentListView(context);
    }

    @Override // app.selection.ScreenStateProvider
    public final SessionResource getState() {
        // Screen state is taken from the view model's presenter, so it follows the view model and
        // not fields of this fragment.
        return getViewModel().getPresenter();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The base class sets up the view before any observer below is attached.
        super.onViewCreated(view, bundle);
        LiveData decryptionStep = getViewModel().getDecryptionStep();
        LifecycleOwner w = getViewLifecycleOwner();
        DocumentViewBinder documentViewBinder = new DocumentViewBinder(this, 0);
        // Using the view lifecycle owner rather than the fragment means a recreated view gets
        // fresh observers and does not keep the old view's ones.
        decryptionStep.observe(w, new ObserverWrapper(13, documentViewBinder));
        LiveData workflowMessage = getViewModel().getWorkflowMessage();
        LifecycleOwner w2 = getViewLifecycleOwner();
        DocumentViewBinder documentViewBinder2 = new DocumentViewBinder(this, 1);
        workflowMessage.observe(w2, new ObserverWrapper(13, documentViewBinder2));
        LiveData workflowDocuments = getViewModel().getWorkflowDocuments();
        LifecycleOwner w3 = getViewLifecycleOwner();
        DocumentViewBinder documentViewBinder3 = new DocumentViewBinder(this, 2);
        workflowDocuments.observe(w3, new ObserverWrapper(13, documentViewBinder3));
        LiveData wizard = getViewModel().getWizard();
        LifecycleOwner w4 = getViewLifecycleOwner();
        // Wraps the static RequestUtils.setFragmentWizard. Going by the signature string, each
        // wizard value is passed with this fragment as the first argument.
        ActionAdapter wizardSetter = new ActionAdapter(1, this, RequestUtils.class, "setFragmentWizard", "setFragmentWizard(Landroidx/fragment/app/Fragment;Lidpoint/domain/idpoint/IDPointWorkflowsWithWizard;)V", 1, 2);
        wizard.observe(w4, new ObserverWrapper(13, wizardSetter));
    }
}
