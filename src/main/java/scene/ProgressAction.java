/*
 * Runs one navigation step on a NavigationFragment, chosen by branch. Branch 0 removes the
 * fragment that l_2.t picks from the host's stack. Any other branch pushes a fragment held by the
 * enclosing RootSceneFragment's callback holder.
 */
package scene;

import Ja.l_2;

import androidx.fragment.app.Fragment;

import app.actions.Config;
import app.mapper.ScreenFactory;
import app.presenter.NavigationFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressAction implements request.Action {
    public final int branch;
    public final NavigationFragment host;

    public ProgressAction(NavigationFragment navigationFragment, int i) {
        this.branch = i;
        this.host = navigationFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0: {
                NavigationFragment navigationFragment = this.host;
                Fragment fragment = (Fragment) l_2.t(navigationFragment.getStackFragments());
                // Nothing is removed when l_2.t yields null, and Unit is still returned.
                if (fragment != null) {
                    navigationFragment.removeFragment(fragment);
                }
                return Unit.INSTANCE;
            }
            default: {
                NavigationFragment navigationFragment = this.host;
                RootSceneFragment rootSceneFragment = ScreenFactory.findFirstOfType(navigationFragment);
                if (rootSceneFragment == null) {
                    // Returns null rather than Unit when no RootSceneFragment is found, and
                    // likewise below when no fragment is available.
                    return null;
                }
                Config callbackHolder;
                // Nothing is pushed onto the detail navigation, and nothing is pushed when the
                // callback holder is unset or holds null. Otherwise the holder's value is pushed
                // onto this host.
                Fragment fragment = (navigationFragment == rootSceneFragment.getDetailNavigation() || (callbackHolder = rootSceneFragment.getCallbackHolder()) == null) ? null : (Fragment) callbackHolder.get();
                if (fragment == null) {
                    return null;
                }
                navigationFragment.pushFragment(fragment);
                return Unit.INSTANCE;
            }
        }
    }
}
