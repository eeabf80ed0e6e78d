/*
 * Applies one child-fragment change to a RootSceneFragment. The branch chosen at construction
 * decides both what the argument must be and what is done. Branches 0, 1 and 2 take a Boolean and
 * show or hide the scene fragment, the list navigation or the detail navigation, committing with
 * state loss allowed. Branch 3 adds the given Fragment to container 3006 and any other branch
 * removes it, both committing synchronously. Every branch does nothing while the host is detached,
 * and every branch returns Unit.
 */
package scene;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FragmentAction implements Function1 {
    public final int branch;
    public final RootSceneFragment host;

    public FragmentAction(RootSceneFragment rootSceneFragment, int i) {
        this.branch = i;
        this.host = rootSceneFragment;
    }

    @Override
    public final Object invoke(Object it) {
        // The branch is fixed per instance, so one instance always performs the same kind of
        // change. An argument of the wrong type throws ClassCastException.
        switch (this.branch) {
            case 0: {
                // A null argument passes the cast but makes the unboxing throw
                // NullPointerException.
                boolean visible = ((Boolean) it).booleanValue();
                RootSceneFragment rootSceneFragment = this.host;
                // While host.getHost() is null nothing is done, but Unit is still returned.
                if (rootSceneFragment.getHost() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // For example, branch 1 with true passes getListNavigation() to show, and with
                    // false passes it to hide.
                    if (visible) {
                        // Branch 0 toggles getSceneFragment(). Branches 1 and 2 run the same steps
                        // on the list navigation and the detail navigation.
                        fragmentTransaction.show(rootSceneFragment.getSceneFragment());
                    } else {
                        fragmentTransaction.hide(rootSceneFragment.getSceneFragment());
                    }
                    // Allows the toggle to be committed even after the host's state has been
                    // saved, in which case the change can be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                return Unit.INSTANCE;
            }
            // Same steps as branch 0, but toggling getListNavigation().
            case 1: {
                boolean visible = ((Boolean) it).booleanValue();
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.getHost() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (visible) {
                        fragmentTransaction.show(rootSceneFragment.getListNavigation());
                    } else {
                        fragmentTransaction.hide(rootSceneFragment.getListNavigation());
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
                return Unit.INSTANCE;
            }
            // Same steps again, applied to getDetailNavigation().
            case 2: {
                boolean visible = ((Boolean) it).booleanValue();
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.getHost() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (visible) {
                        fragmentTransaction.show(rootSceneFragment.getDetailNavigation());
                    } else {
                        fragmentTransaction.hide(rootSceneFragment.getDetailNavigation());
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // A non-Fragment argument throws ClassCastException here.
                Fragment fragment = (Fragment) it;
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.getHost() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Unlike branches 0 to 2, branches 3 and default end with commitNow() rather than
                    // commitAllowingStateLoss().
                    fragmentTransaction.add(3006, fragment, null);
                    // commitNow applies the add before invoke returns. The framework throws
                    // IllegalStateException if the child manager's state has already been saved.
                    fragmentTransaction.commitNow();
                }
                return Unit.INSTANCE;
            }
            default: {
                Fragment fragment = (Fragment) it;
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.getHost() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Removes the given fragment from the child manager, again synchronously, so
                    // it is gone once invoke returns.
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitNow();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
