package wizardsteps;

import screens.Screen;
import screens.ScreenManager;
import screens.ScreenTransaction;

import checks.NullChecks;
import document.ScreenState;
import app.document2.SessionState;
import app.mapper.ScreenFactory;
import app.selection.ScreenStateProvider;
import app.view.SurfaceHost;

import values.VoidValue;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.Action;

/**
 * Shows a session entity in the extension area. If it is already the current session, the screen
 * is kept and at most refreshed. Otherwise the session is switched and the screen replaced.
 */
public final class StepSelectionAction implements Action {
    public final SessionState entity;
    public final RegistrationWizardBaseFragment wizard;
    public final boolean refresh;
    public final boolean animate;

    public StepSelectionAction(SessionState sessionState, RegistrationWizardBaseFragment registrationWizardBaseFragment, boolean z, boolean z2) {
        this.entity = sessionState;
        this.wizard = registrationWizardBaseFragment;
        this.refresh = z;
        this.animate = z2;
    }

    @Override // request.Action
    public final Object run() {
        RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
        SessionState sessionState = registrationWizardBaseFragment.getViewModel().currentSession;
        SessionState sessionState2 = this.entity;
        // Uses areEqual, so a different instance that equals the current session counts as the
        // same one.
        if (NullChecks.areEqual(sessionState2, sessionState)) {
            // Same entity already shown: only refresh its screen if asked to
            if (registrationWizardBaseFragment.extensionPresented && this.refresh) {
                Screen findExtensionFragment = registrationWizardBaseFragment.findExtensionFragment();
                ScreenState screenState = null;
                // Only screens that provide a non-null state are refreshed; any other screen is
                // skipped.
                ScreenStateProvider screenStateProvider = findExtensionFragment instanceof ScreenStateProvider ? (ScreenStateProvider) findExtensionFragment : null;
                if (screenStateProvider != null) {
                    ScreenState state = screenStateProvider.getState();
                    if (state != null) {
                        screenState = state;
                    }
                    if (screenState != null) {
                        screenState.notifyChanged();
                    }
                }
            }
        } else {
            // The session is recorded before the swap check, so it is kept even when
            // canSwapFragment() refuses the replacement.
            registrationWizardBaseFragment.getViewModel().currentSession = sessionState2;
            if (registrationWizardBaseFragment.canSwapFragment()) {
                ScreenManager childFragmentManager = registrationWizardBaseFragment.getChildFragmentManager();
                NullChecks.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager);
                ScreenTransaction fragmentTransaction = new ScreenTransaction(childFragmentManager);
                // A transition is set only when animate is true.
                fragmentTransaction.transition = this.animate ? 4099 : 0;
                fragmentTransaction.replace(4001, ScreenFactory.createScreen(sessionState2, true), null);
                fragmentTransaction.commit(true, true);
            }
            // attachSurface runs whether or not the swap happened. extensionView must be assigned
            // or this throws.
            ExtensionView extensionView = registrationWizardBaseFragment.extensionView;
            if (extensionView != null) {
                SurfaceHost.attachSurface(extensionView, null, this.animate);
            } else {
                NullChecks.throwUninitializedPropertyAccessException("extensionView");
                throw null;
            }
        }
        return VoidValue.INSTANCE;
    }
}
