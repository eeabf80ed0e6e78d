/*
 * Action that StepNavigationAction gives to goToStep to make the extension screen show a session
 * entity. It compares that entity with the view model's current session. If they are equal, the
 * most it does is tell the current screen's state about a change. If they differ, it records the
 * new entity, swaps in a screen built by ScreenFactory when the wizard allows a swap, and attaches
 * a surface to the extension view.
 */
package wizardsteps;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.coroutine.Intrinsics;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.mapper.ScreenFactory;
import app.selection.ScreenStateProvider;
import app.view.SurfaceHost;

import kotlin.Unit;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

import request.Action;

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
    public final Object invoke() {
        RegistrationWizardBaseFragment registrationWizardBaseFragment = this.wizard;
        SessionState sessionState = registrationWizardBaseFragment.getViewModel().currentSession;
        SessionState sessionState2 = this.entity;
        // areEqual accepts null. After StepCompletionAction has set currentSession to null, any
        // non-null entity takes the else branch and gets a new screen.
        if (Intrinsics.areEqual(sessionState2, sessionState)) {
            // Same entity already shown: only refresh its screen if asked to
            if (registrationWizardBaseFragment.extensionPresented && this.refresh) {
                Fragment findExtensionFragment = registrationWizardBaseFragment.findExtensionFragment();
                SessionResource screenState = null;
                // The extension fragment must be a ScreenStateProvider with a non-null state for
                // anything to be notified. Otherwise the refresh is skipped without any error.
                ScreenStateProvider screenStateProvider = findExtensionFragment instanceof ScreenStateProvider ? (ScreenStateProvider) findExtensionFragment : null;
                if (screenStateProvider != null) {
                    SessionResource state = screenStateProvider.getState();
                    if (state != null) {
                        screenState = state;
                    }
                    if (screenState != null) {
                        screenState.notifyChanged();
                    }
                }
            }
        } else {
            // currentSession is updated even when the swap below is skipped, so a repeat call with
            // the same entity then takes the refresh branch.
            registrationWizardBaseFragment.getViewModel().currentSession = sessionState2;
            if (registrationWizardBaseFragment.canSwapFragment()) {
                FragmentManager childFragmentManager = registrationWizardBaseFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue("getChildFragmentManager(...)", childFragmentManager);
                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                // A nonzero transition is used only when animating; 0 gives no transition.
                fragmentTransaction.setTransition(this.animate ? 4099 : 0);
                // replace removes the fragment currently in that container and adds the new
                // screen, with no tag.
                fragmentTransaction.replace(4001, ScreenFactory.createScreen(sessionState2, true), null);
                fragmentTransaction.commitAllowingStateLoss();
            }
            ExtensionView extensionView = registrationWizardBaseFragment.extensionView;
            if (extensionView != null) {
                // Runs whether or not the swap happened, and passes null as the surface argument
                // along with the animate flag.
                SurfaceHost.attachSurface(extensionView, null, this.animate);
            } else {
                // extensionView is a late-initialised property. Reading it before it is set throws
                // here instead of yielding null.
                Intrinsics.throwUninitializedPropertyAccessException("extensionView");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
