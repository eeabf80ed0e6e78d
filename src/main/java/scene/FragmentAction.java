package scene;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One callback class for several fragment operations on the host, chosen by branch. Branches 0 to
 * 2 expect a Boolean argument and the others a Fragment; a null Boolean fails on unboxing.
 */
public final class FragmentAction implements Function1 {
    public final int branch;
    public final RootSceneFragment host;

    public FragmentAction(RootSceneFragment rootSceneFragment, int i) {
        this.branch = i;
        this.host = rootSceneFragment;
    }

    @Override
    public final Object invoke(Object it) {
        // Branch 0 targets the scene fragment, 1 the list navigation and 2 the detail navigation.
        // Branch 3 and every other value act on the passed fragment.
        switch (this.branch) {
            case 0: {
                boolean visible = ((Boolean) it).booleanValue();
                RootSceneFragment rootSceneFragment = this.host;
                // While host.t() is null nothing is done, but Unit is still returned.
                if (rootSceneFragment.t() != null) {
                    // Built on the child manager, so only fragments nested in the host are
                    // touched.
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    e0.a_2 fragmentTransaction = new e0.a_2(fragmentManager);
                    // For example, branch 1 with true passes getListNavigation() to m, and with
                    // false passes it to j.
                    if (visible) {
                        fragmentTransaction.m(rootSceneFragment.getSceneFragment());
                    } else {
                        fragmentTransaction.j(rootSceneFragment.getSceneFragment());
                    }
                    fragmentTransaction.f(true, true);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean visible = ((Boolean) it).booleanValue();
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.t() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    e0.a_2 fragmentTransaction = new e0.a_2(fragmentManager);
                    if (visible) {
                        fragmentTransaction.m(rootSceneFragment.getListNavigation());
                    } else {
                        fragmentTransaction.j(rootSceneFragment.getListNavigation());
                    }
                    fragmentTransaction.f(true, true);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                boolean visible = ((Boolean) it).booleanValue();
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.t() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    e0.a_2 fragmentTransaction = new e0.a_2(fragmentManager);
                    if (visible) {
                        fragmentTransaction.m(rootSceneFragment.getDetailNavigation());
                    } else {
                        fragmentTransaction.j(rootSceneFragment.getDetailNavigation());
                    }
                    fragmentTransaction.f(true, true);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Fragment fragment = (Fragment) it;
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.t() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    e0.a_2 fragmentTransaction = new e0.a_2(fragmentManager);
                    // Unlike branches 0 to 2, branches 3 and default end with g() rather than
                    // f(true, true).
                    fragmentTransaction.h(3006, fragment, null, 1);
                    fragmentTransaction.g();
                }
                return Unit.INSTANCE;
            }
            default: {
                Fragment fragment = (Fragment) it;
                RootSceneFragment rootSceneFragment = this.host;
                if (rootSceneFragment.t() != null) {
                    FragmentManager fragmentManager = rootSceneFragment.getChildFragmentManager();
                    e0.a_2 fragmentTransaction = new e0.a_2(fragmentManager);
                    fragmentTransaction.k(fragment);
                    fragmentTransaction.g();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
