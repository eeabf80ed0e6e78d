/*
 * Shows a certificate request on top of SurfaceWindowFragment with a fixed title, a lazily built
 * view model, and an observer that hands each step of the view model to CertificateCommandHandler.
 * Because isExtensionShowing always answers true, the inherited canGoBack always answers true, so
 * every back press reaches refreshSurface here. It closes the extension when the layout really
 * shows one; otherwise, once a request has started, it asks through CancelCertificateDialog
 * whether to cancel. The dialog's answer comes back through the result listener set in onCreate
 * under the same class-prefixed key.
 */
package certificate.handler;

import A2.x_2;

import Ia.c_2;

import app.anim.ConstraintUtils;

import app.selection.ModelFactory;
import app.selection.ScreenStateProvider;

import Ya.e_2;
import kotlin.jvm.internal.Intrinsics;
import Ya.u_2;

import android.os.Bundle;
import android.view.View;

import app.document2.SessionResource;

import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;

import app.auth3.LambdaHandler;

import app.dispatch.ObserverAdapter;

import app.util5.ViewExtensionsKt;
import app.util5.SessionUtils;

import app.web.WebResourceUtils;

import app.dialog2.SurfaceWindowFragment;

import idpoint.impl_window.window.certificate_request.CertificateRequestViewModel;

public final class CertificateRequestFragment extends SurfaceWindowFragment implements ScreenStateProvider {

    /**
     * While false, a back press outside the extension does nothing at all.
     */
    public boolean requestStarted;

    public final x_2 viewModelLazy;

    public CertificateRequestFragment() {
        setTitle("Сертификат");
        ModelFactory modelFactory = new ModelFactory(0, this);
        c_2 wrapFlowable = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        e_2 viewModelClass = u_2.a(CertificateRequestViewModel.class);
        StateValueFunction stateValueFunction = new StateValueFunction(wrapFlowable, 6);
        StateValueFunction stateValueFunction2 = new StateValueFunction(wrapFlowable, 7);
        this.viewModelLazy = new x_2(viewModelClass, stateValueFunction, modelFactory, stateValueFunction2);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The key must match the one built in refreshSurface for the dialog, or the dialog's
        // result would not reach this listener.
        ViewExtensionsKt.setFragmentResultListener(this, WebResourceUtils.prependClassName("DECLINE_REQUEST_RESULT", this), (kotlin.jvm.functions.Function2) new LambdaHandler(7, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        getViewModel().step.observe(getViewLifecycleOwner(), new ObserverAdapter(12, new CertificateCommandHandler(this, 0)));
    }

    @Override
    public final void refreshSurface() {
        // super.isExtensionShowing skips the override below that always returns true, and reads
        // the layout's real extended flag.
        boolean isExtensionShowing = super.isExtensionShowing();
        if (isExtensionShowing) {
            super.refreshSurface();
            return;
        }
        if (!this.requestStarted) {
            return;
        }
        // Outside the extension, ask for confirmation before cancelling
        String resultRequestKey = WebResourceUtils.prependClassName("DECLINE_REQUEST_RESULT", this);
        Intrinsics.checkNotNullParameter(resultRequestKey, "resultRequestKey");
        CancelCertificateDialog cancelCertificateDialog = new CancelCertificateDialog();
        cancelCertificateDialog.setArguments(SessionUtils.createResultRequestBundle(resultRequestKey));
        cancelCertificateDialog.show(getParentFragmentManager(), null);
    }

    @Override
    public final SessionResource getScreenState() {
        return getViewModel().presenter;
    }

    public final CertificateRequestViewModel getViewModel() {
        return (CertificateRequestViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final boolean isExtensionShowing() {
        return true;
    }
}
