/*
 * A SurfaceHost that serves as the extension area of a registration wizard fragment. Queries for
 * the title, the action item and back handling are passed on to the surfaced view when it
 * implements the matching interface, otherwise to the fragment's extension fragment. Focusability
 * set on this host is copied to the surfaced view, and other actions in this package switch it on
 * or off to give focus to the extension area or take it away. The background color is set once, at
 * construction, for the default item role.
 */
package wizardsteps;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.coroutine.Intrinsics;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.BackHandler;
import app.events.TitleProvider;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;
import app.view.SurfaceHost;

import idpoint.impl_window.window.registration.wizard.RegistrationWizardBaseFragment;

public final class ExtensionView extends SurfaceHost implements ActionItemProvider, BackHandler, TitleProvider {
    /**
     * The owning wizard fragment. Its extension fragment is the fallback target for queries when
     * no view is surfaced.
     */
    public final RegistrationWizardBaseFragment fragment;

    public ExtensionView(RegistrationWizardBaseFragment registrationWizardBaseFragment, Context context) {
        super(context);
        this.fragment = registrationWizardBaseFragment;
        // Throws if the argument was null. The background color below is then read from
        // getContext() rather than from the argument.
        Intrinsics.checkNotNull(context);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue("getContext(...)", context2);
        setBackgroundColor(StatusUiUtils.getBackgroundColor(context2, ItemRole.DEFAULT));
    }

    @Override // app.view.SurfaceHost
    public final void syncFocusable() {
        View surfacedView = getSurfacedView();
        if (surfacedView != null) {
            surfacedView.setFocusable(isFocusable());
        }
    }

    @Override // app.events.BackHandler
    public final void refreshSurface() {
        BackHandler backHandler;
        View surfacedView = getSurfacedView();
        BackHandler backHandler2 = null;
        if (surfacedView instanceof BackHandler) {
            backHandler = (BackHandler) surfacedView;
        } else {
            backHandler = null;
        }
        if (backHandler != null) {
            backHandler.refreshSurface();
            return;
        }
        Fragment findExtensionFragment = this.fragment.findExtensionFragment();
        if (findExtensionFragment instanceof BackHandler) {
            backHandler2 = (BackHandler) findExtensionFragment;
        }
        if (backHandler2 != null) {
            backHandler2.refreshSurface();
        }
    }

    @Override // app.events.ActionItemProvider
    public ActionItem2 getActionItem() {
        ActionItemProvider actionItemProvider;
        ActionItemProvider actionItemProvider2;
        View surfacedView = getSurfacedView();
        if (surfacedView != null) {
            if (surfacedView instanceof ActionItemProvider) {
                actionItemProvider2 = (ActionItemProvider) surfacedView;
            } else {
                actionItemProvider2 = null;
            }
            if (actionItemProvider2 != null) {
                return actionItemProvider2.getActionItem();
            }
        } else {
            Fragment findExtensionFragment = this.fragment.findExtensionFragment();
            if (findExtensionFragment instanceof ActionItemProvider) {
                actionItemProvider = (ActionItemProvider) findExtensionFragment;
            } else {
                actionItemProvider = null;
            }
            if (actionItemProvider != null) {
                return actionItemProvider.getActionItem();
            }
        }
        return null;
    }

    @Override // app.events.TitleProvider
    public String getTitle() {
        TitleProvider titleProvider;
        TitleProvider titleProvider2;
        View surfacedView = getSurfacedView();
        if (surfacedView != null) {
            if (surfacedView instanceof TitleProvider) {
                titleProvider2 = (TitleProvider) surfacedView;
            } else {
                titleProvider2 = null;
            }
            if (titleProvider2 != null) {
                return titleProvider2.getTitle();
            }
        } else {
            Fragment findExtensionFragment = this.fragment.findExtensionFragment();
            if (findExtensionFragment instanceof TitleProvider) {
                titleProvider = (TitleProvider) findExtensionFragment;
            } else {
                titleProvider = null;
            }
            if (titleProvider != null) {
                return titleProvider.getTitle();
            }
        }
        return null;
    }

    @Override // app.events.BackHandler
    public final boolean isSurfaceEnabled() {
        BackHandler backHandler;
        BackHandler backHandler2;
        View surfacedView = getSurfacedView();
        // Stays false unless the surfaced view, or the extension fragment when no view is
        // surfaced, is a BackHandler that reports true.
        boolean z = false;
        if (surfacedView != null) {
            if (surfacedView instanceof BackHandler) {
                backHandler2 = (BackHandler) surfacedView;
            } else {
                backHandler2 = null;
            }
            if (backHandler2 != null) {
                z = backHandler2.isSurfaceEnabled();
            }
        } else {
            Fragment findExtensionFragment = this.fragment.findExtensionFragment();
            if (findExtensionFragment instanceof BackHandler) {
                backHandler = (BackHandler) findExtensionFragment;
            } else {
                backHandler = null;
            }
            if (backHandler != null) {
                z = backHandler.isSurfaceEnabled();
            }
        }
        return z;
    }

    @Override // android.view.View
    public void setFocusable(boolean z) {
        super.setFocusable(z);
        View surfacedView = getSurfacedView();
        if (surfacedView != null) {
            surfacedView.setFocusable(z);
        }
    }
}
