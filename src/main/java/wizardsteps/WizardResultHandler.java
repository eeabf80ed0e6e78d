/*
 * Two-argument listener that receives a String and a Bundle and checks each only for null. Kind 0
 * gives focus back to the extension view when the view model marks the extension shown. Any other
 * kind does the same after hiding the loading indicator. The extensionShown flag it reads is set
 * by StepTransitionAction and WizardResetAction and cleared by StepStateListener.
 */
package wizardsteps;

import android.os.Bundle;

import app.coroutine.Intrinsics;
import app.util4.CommonUtils;

import kotlin.Unit;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.CardBinder;

public final class WizardResultHandler implements CardBinder {
    public final int kind;
    public final RegistrationWizardBaseFragment wizard;

    public WizardResultHandler(RegistrationWizardBaseFragment registrationWizardBaseFragment, int i) {
        this.kind = i;
        this.wizard = registrationWizardBaseFragment;
    }

    @Override // request.CardBinder
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                // Both arguments must be non-null but are otherwise ignored. A null String or
                // Bundle throws before any state is touched.
                Intrinsics.checkNotNullParameter("<unused var>", str);
                Intrinsics.checkNotNullParameter("<unused var>", (Bundle) obj2);
                RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
                registrationWizardBaseFragment.getViewModel();
                // Focus is given only while extensionShown is true, and extensionView must be
                // initialised by then or the lines below throw.
                if (registrationWizardBaseFragment.getViewModel().extensionShown) {
                    ExtensionView extensionView = registrationWizardBaseFragment.extensionView;
                    if (extensionView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extensionView");
                        throw null;
                    }
                    extensionView.setFocusable(true);
                }
                return Unit.INSTANCE;
            default:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter("<unused var>", str2);
                Intrinsics.checkNotNullParameter("<unused var>", (Bundle) obj2);
                RegistrationWizardBaseFragment registrationWizardBaseFragment2 = this.wizard;
                registrationWizardBaseFragment2.getViewModel();
                // The loading indicator is hidden before the check, so it is hidden even when the
                // extension is not shown.
                CommonUtils.hideLoadingIndicator(registrationWizardBaseFragment2);
                if (registrationWizardBaseFragment2.getViewModel().extensionShown) {
                    ExtensionView extensionView2 = registrationWizardBaseFragment2.extensionView;
                    if (extensionView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extensionView");
                        throw null;
                    }
                    extensionView2.setFocusable(true);
                }
                return Unit.INSTANCE;
        }
    }
}
