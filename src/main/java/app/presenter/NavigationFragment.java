package app.presenter;

import app.flow.ContinuationAction;
import app.flow.ProcessLifecycleObserver;

import Ja.l_2;

import Ya.k_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.I_2;
import androidx.lifecycle.n_2;

import e0.Q_2;
import e0.T_2;
import e0.y_2;

import idpoint.impl_window.common.root_fragment.scene.SceneFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util5.AppUtils2;
import app.util5.BaseCallbackAdapter;
import app.util5.ImageUtils;

import app.events.BackHandler;
import app.events.TitleProvider;
import app.events.RefreshableScene;
import app.events.ActionItemProvider;
import app.events.ActionItem2;
import app.events.NavigationBarAppearance;
import app.events.NavigationBarAppearanceProvider;

import app.callbacks.CallbackAdapter;
import app.mapper.ScreenFactory;

import scene.ProgressAction;
import scene.RootSceneFragment;

/**
 * Child screens are stacked in the view with id 4001 and tagged with their stack index as a string
 * ("0", "1", ...). Lookups by tag and by id depend on those tags staying contiguous from "0".
 */
public final class NavigationFragment extends y_2 implements ActionItemProvider, BackHandler, TitleProvider {
    public final ProcessLifecycleObserver sceneHelper = new ProcessLifecycleObserver();
    public String fallbackTitle;
    public boolean backEnabled;
    public Xa.a_2 backCallback;

    @Override // e0.y_2
    public final void G(Bundle bundle) {
        super.G(bundle);
        T_2 childFragmentManager = r();
        // The listener is added straight to r().o, so it is registered before any child
        // transaction this fragment issues.
        AuthFlow backStackListener = new AuthFlow(this);
        ArrayList arrayList = childFragmentManager.o;
        arrayList.add(backStackListener);
        CallbackAdapter callbackAdapter = new CallbackAdapter(10, this);
        ProcessLifecycleObserver processLifecycleObserver = this.sceneHelper;
        processLifecycleObserver.callback = callbackAdapter;
        // The current state of I_2.r.o.d is passed at creation, so the callback starts in step
        // with a state that was reached before this fragment existed.
        callbackAdapter.h(I_2.r.o.d.compareTo(n_2.STARTED) >= 0);
    }

    @Override // e0.y_2
    public final View H(LayoutInflater inflater, ViewGroup group) {
        k_2.e("inflater", inflater);
        NavigationContainerView navigationContainerView = new NavigationContainerView(ImageUtils.getSizeInfo(this));
        // 4001 must match the id that currentFragment() and every push and replace use, or
        // children cannot be found.
        navigationContainerView.getContentView().setId(4001);
        return navigationContainerView;
    }

    @Override // e0.y_2
    public final void I() {
        this.N = true;
        // Closes the helper that G wired up, so its callback stops receiving updates once the view
        // side is torn down.
        this.sceneHelper.close();
    }

    @Override // e0.y_2
    public final void M() {
        navigateBack2();
    }

    @Override // e0.y_2
    public final void Q() {
        this.N = true;
        // Re-reads title, action item, back availability and appearance from whichever child is
        // now on top.
        updateNavigationBar();
    }

    @Override // e0.y_2
    public final void S(View view, Bundle bundle) {
        k_2.e("view", view);
        ((NavigationContainerView) view).setNavigationBarAppearance(getNavigationBarAppearance());
        NavigationBarView navigationBar = getNavigationBar();
        if (navigationBar != null) {
            navigationBar.setNavigationHandler(new ContinuationAction(0, this, NavigationFragment.class, "navigateBack", "navigateBack()V", 0, 27));
        }
        NavigationBarView navigationBar2 = getNavigationBar();
        if (navigationBar2 != null) {
            navigationBar2.setSecretGestureHandler(new ProgressAction(this, 1));
        }
    }

    @Override // app.events.BackHandler
    public final void onBackPressed() {
        BackHandler backHandler;
        y_2 currentFragment = currentFragment();
        if (currentFragment instanceof BackHandler) {
            backHandler = (BackHandler) currentFragment;
        } else {
            backHandler = null;
        }
        // A child that can still go back handles the press first; this stack is popped only when
        // it declines.
        if (backHandler != null && backHandler.canGoBack()) {
            backHandler.onBackPressed();
            return;
        }
        T_2 childFragmentManager = r();
        // With one entry or fewer there is nothing to pop, so the press goes to backCallback, and
        // only while backEnabled is set.
        if (childFragmentManager.J() <= 1) {
            if (this.backEnabled) {
                Xa.a_2 action = this.backCallback;
                if (action != null) {
                    action.a();
                    return;
                }
                return;
            }
            return;
        }
        RootSceneFragment rootSceneFragment = ScreenFactory.findFirstOfType(this);
        if (rootSceneFragment != null) {
            rootSceneFragment.refreshIfActive(this);
        }
        SceneFragment sceneFragment = BaseCallbackAdapter.findSceneFragment(this);
        if (sceneFragment != null) {
            boolean z = false;
            // The count is read before the pop, so more than 2 here means more than one entry
            // remains afterwards.
            if (r().J() > 2) {
                z = true;
            }
            sceneFragment.updateSceneBarForPanel(this, z);
        }
        T_2 childFragmentManager2 = r();
        childFragmentManager2.getClass();
        childFragmentManager2.z(new Q_2(childFragmentManager2, null, -1, 0), false);
    }

    /**
     * Adds list above the given anchor fragment. A null anchor, or one not in the stack, counts as
     * index 0. Example: stack tags "0","1","2" with the anchor at 0 gives i = 1. Entries above "0"
     * are dropped, the two new fragments get tags "1" and "2", and i ends at 3.
     */
    public final void pushFragments(List<? extends y_2> list, y_2 fragment, boolean z) {
        int intValue;
        RootSceneFragment rootSceneFragment = ScreenFactory.findFirstOfType(this);
        if (rootSceneFragment != null) {
            rootSceneFragment.refreshIfActive(this);
        }
        ArrayList stackFragments = getStackFragments();
        if (fragment != null) {
            Integer num = AppUtils2.indexOfOrNull(stackFragments, fragment);
            intValue = num != null ? num.intValue() : 0;
        } else {
            intValue = 0;
        }
        T_2 childFragmentManager = r();
        k_2.d("getChildFragmentManager(...)", childFragmentManager);
        e0.a_2 fragmentTransaction = new e0.a_2(childFragmentManager);
        fragmentTransaction.p = true;
        int i = intValue + 1;
        // Entries above the anchor are dropped only when there are any. Otherwise the new
        // fragments are appended right after it.
        if (i < stackFragments.size()) {
            T_2 childFragmentManager2 = r();
            String valueOf2 = String.valueOf(intValue);
            childFragmentManager2.getClass();
            childFragmentManager2.z(new Q_2(childFragmentManager2, valueOf2, -1, 0), false);
        }
        Iterator<? extends y_2> it = list.iterator();
        while (it.hasNext()) {
            y_2 next = it.next();
            T_2 childFragmentManager3 = r();
            k_2.d("getChildFragmentManager(...)", childFragmentManager3);
            e0.a_2 fragmentTransaction2 = new e0.a_2(childFragmentManager3);
            fragmentTransaction2.h(4001, next, String.valueOf(i), 1);
            if (z) {
                // The transition is applied only when z is set. Without it the fragments are added
                // with no transition.
                fragmentTransaction2.f = 4097;
            }
            fragmentTransaction2.p = true;
            fragmentTransaction2.c(String.valueOf(i));
            fragmentTransaction2.f(true, true);
            i++;
        }
        SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
        if (findSceneFragment != null) {
            // i is one past the last tag used, so more than 1 means something sits below the top
            // entry.
            findSceneFragment.updateSceneBarForPanel(this, i > 1);
        }
        fragmentTransaction.f(true, true);
    }

    public final y_2 currentFragment() {
        return r().E(4001);
    }

    /**
     * Walks the tags "0", "1", ... and stops at the first missing one, so any gap hides every
     * entry after it. An empty stack yields an empty list.
     */
    public final ArrayList getStackFragments() {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            y_2 fragment = r().F(String.valueOf(i));
            if (fragment != null) {
                arrayList.add(fragment);
                i++;
            } else {
                return arrayList;
            }
        }
    }

    public final NavigationBarView getNavigationBar() {
        NavigationContainerView navigationContainerView;
        View view = this.P;
        if (!(view instanceof NavigationContainerView)) {
            navigationContainerView = null;
        } else {
            navigationContainerView = (NavigationContainerView) view;
        }
        if (navigationContainerView != null) {
            return navigationContainerView.getNavigationBar();
        }
        return null;
    }

    public final NavigationBarAppearance getNavigationBarAppearance() {
        NavigationBarAppearanceProvider navigationBarAppearanceProvider;
        y_2 currentFragment = currentFragment();
        if (currentFragment instanceof NavigationBarAppearanceProvider) {
            navigationBarAppearanceProvider = (NavigationBarAppearanceProvider) currentFragment;
        } else {
            navigationBarAppearanceProvider = null;
        }
        if (navigationBarAppearanceProvider != null) {
            NavigationBarAppearance navigationBarAppearance = navigationBarAppearanceProvider.getNavigationBarAppearance();
            if (navigationBarAppearance != null) {
                return navigationBarAppearance;
            }
        }
        // Used when there is no child, or the child offers no appearance or returns null.
        return NavigationBarAppearance.DEFAULT;
    }

    @Override // app.events.ActionItemProvider
    public final ActionItem2 getActionItem() {
        ActionItemProvider actionItemProvider;
        y_2 currentFragment = currentFragment();
        if (currentFragment instanceof ActionItemProvider) {
            actionItemProvider = (ActionItemProvider) currentFragment;
        } else {
            actionItemProvider = null;
        }
        if (actionItemProvider != null) {
            return actionItemProvider.getActionItem();
        }
        // Null when the top child does not provide an action item. The bar receives that null as
        // is.
        return null;
    }

    @Override // app.events.TitleProvider
    public final String getTitle() {
        TitleProvider titleProvider;
        y_2 currentFragment = currentFragment();
        if (currentFragment instanceof TitleProvider) {
            titleProvider = (TitleProvider) currentFragment;
        } else {
            titleProvider = null;
        }
        if (titleProvider != null) {
            return titleProvider.getTitle();
        }
        return null;
    }

    public final void removeFragment(y_2 fragment) {
        // A null argument pops the top entry, and does so only when r().J() is above 0. Otherwise
        // nothing happens.
        if (fragment == null) {
            int backStackCount = r().J();
            Integer count = backStackCount;
            if (backStackCount <= 0) {
                count = null;
            }
            if (count != null) {
                int intValue = count.intValue();
                RootSceneFragment rootSceneFragment = ScreenFactory.findFirstOfType(this);
                if (rootSceneFragment != null) {
                    rootSceneFragment.refreshIfActive(this);
                }
                T_2 childFragmentManager = r();
                childFragmentManager.getClass();
                childFragmentManager.z(new Q_2(childFragmentManager, null, -1, 0), false);
                SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
                if (findSceneFragment != null) {
                    boolean z = false;
                    // intValue is the count before the pop, so this matches the rule in
                    // onBackPressed.
                    if (intValue > 2) {
                        z = true;
                    }
                    findSceneFragment.updateSceneBarForPanel(this, z);
                    return;
                }
                return;
            }
            return;
        }
        // A fragment that is not in the tagged stack leaves everything unchanged.
        Integer num = AppUtils2.indexOfOrNull(getStackFragments(), fragment);
        if (num != null) {
            int intValue2 = num.intValue();
            RootSceneFragment rootSceneFragment2 = ScreenFactory.findFirstOfType(this);
            if (rootSceneFragment2 != null) {
                rootSceneFragment2.refreshIfActive(this);
            }
            T_2 childFragmentManager2 = r();
            String valueOf2 = String.valueOf(intValue2);
            childFragmentManager2.getClass();
            childFragmentManager2.z(new Q_2(childFragmentManager2, valueOf2, -1, 0), false);
            SceneFragment findSceneFragment2 = BaseCallbackAdapter.findSceneFragment(this);
            if (findSceneFragment2 != null) {
                // Only the index is known here, so any index above 0 is treated as leaving a
                // screen to go back to.
                findSceneFragment2.updateSceneBarForPanel(this, intValue2 > 0);
            }
        }
    }

    public final void pushFragment(y_2 fragment) {
        RootSceneFragment rootSceneFragment = ScreenFactory.findFirstOfType(this);
        if (rootSceneFragment != null) {
            rootSceneFragment.refreshIfActive(this);
        }
        T_2 childFragmentManager = r();
        k_2.d("getChildFragmentManager(...)", childFragmentManager);
        e0.a_2 fragmentTransaction = new e0.a_2(childFragmentManager);
        int backStackCount = r().J();
        // The new tag is the value of r().J() at call time. It must equal the next free stack
        // index for getStackFragments to keep finding entries.
        fragmentTransaction.h(4001, fragment, String.valueOf(backStackCount), 1);
        fragmentTransaction.f = 4097;
        fragmentTransaction.p = true;
        fragmentTransaction.c(String.valueOf(backStackCount));
        SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
        if (findSceneFragment != null) {
            findSceneFragment.updateSceneBarForPanel(this, backStackCount > 0);
        }
        fragmentTransaction.f(true, true);
    }

    public final void setTitle(String str) {
        this.fallbackTitle = str;
        // The value is always stored, but it is shown only once the lifecycle is at least CREATED.
        // A title from the top child still takes precedence.
        if (this.X.d.compareTo(n_2.CREATED) >= 0) {
            NavigationBarView navigationBar = getNavigationBar();
            if (navigationBar != null) {
                String title = getTitle();
                if (title != null) {
                    str = title;
                }
                navigationBar.setTitle(str);
            }
        }
    }

    public final void navigateBack2() {
        // Returns at once while A() holds. Without a parent fragment it throws instead of
        // returning.
        if (A()) {
            return;
        }
        y_2 parentFragment = this.F_3;
        if (parentFragment == null) {
            if (s() == null) {
                throw new IllegalStateException("Fragment " + this + " is not attached to any Fragment or host");
            }
            throw new IllegalStateException("Fragment " + this + " is not a child Fragment, it is directly attached to " + s());
        } else if (!parentFragment.A() && this.X.d.compareTo(n_2.STARTED) >= 0) {
            this.sceneHelper.getClass();
            // The top child is refreshed only when this fragment and the state in I_2.r.o.d are
            // both at least STARTED.
            if (I_2.r.o.d.compareTo(n_2.STARTED) < 0) {
                return;
            }
            RefreshableScene refreshableScene = null;
            y_2 currentFragment = currentFragment();
            if (currentFragment instanceof RefreshableScene) {
                refreshableScene = (RefreshableScene) currentFragment;
            }
            if (refreshableScene != null) {
                refreshableScene.refresh();
            }
        }
    }

    public final void setFragments(List<? extends y_2> list) {
        RootSceneFragment rootSceneFragment = ScreenFactory.findFirstOfType(this);
        if (rootSceneFragment != null) {
            rootSceneFragment.refreshIfActive(this);
        }
        // An empty list takes the stack back using the "0" tag and leaves no back navigation in
        // the scene bar.
        if (list.isEmpty()) {
            T_2 childFragmentManager = r();
            childFragmentManager.getClass();
            childFragmentManager.z(new Q_2(childFragmentManager, "0", -1, 1), false);
            SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
            if (findSceneFragment != null) {
                findSceneFragment.updateSceneBarForPanel(this, false);
                return;
            }
            return;
        }
        y_2 fragment = (y_2) l_2.s(list);
        T_2 childFragmentManager2 = r();
        k_2.d("getChildFragmentManager(...)", childFragmentManager2);
        e0.a_2 fragmentTransaction = new e0.a_2(childFragmentManager2);
        // The first entry replaces the content under tag "0". The remaining entries follow with
        // tags starting at "1".
        fragmentTransaction.l(4001, fragment, "0");
        fragmentTransaction.f = 4099;
        fragmentTransaction.p = true;
        T_2 childFragmentManager3 = r();
        childFragmentManager3.getClass();
        // This runs before the first transaction is committed, so the new "0" entry is not
        // affected by it.
        childFragmentManager3.z(new Q_2(childFragmentManager3, "0", -1, 1), false);
        fragmentTransaction.c("0");
        fragmentTransaction.f(true, true);
        int i = 1;
        for (y_2 fragment2 : (List<y_2>) l_2.r((Iterable) list, 1)) {
            T_2 childFragmentManager4 = r();
            k_2.d("getChildFragmentManager(...)", childFragmentManager4);
            e0.a_2 fragmentTransaction2 = new e0.a_2(childFragmentManager4);
            fragmentTransaction2.h(4001, fragment2, String.valueOf(i), 1);
            fragmentTransaction2.f = 4097;
            fragmentTransaction2.p = true;
            fragmentTransaction2.c(String.valueOf(i));
            fragmentTransaction2.f(true, true);
            i++;
        }
        SceneFragment findSceneFragment2 = BaseCallbackAdapter.findSceneFragment(this);
        if (findSceneFragment2 != null) {
            // Back navigation is shown only when more than one fragment was set.
            findSceneFragment2.updateSceneBarForPanel(this, list.size() > 1);
        }
    }

    @Override // app.events.BackHandler
    public final boolean canGoBack() {
        BackHandler backHandler;
        y_2 currentFragment = currentFragment();
        if (currentFragment instanceof BackHandler) {
            backHandler = (BackHandler) currentFragment;
        } else {
            backHandler = null;
        }
        // Must stay in line with onBackPressed, which acts on these same three conditions in this
        // order.
        if ((backHandler != null && backHandler.canGoBack()) || r().J() > 1) {
            return true;
        }
        return this.backEnabled;
    }

    public final void updateNavigationBar() {
        NavigationBarView navigationBar = getNavigationBar();
        if (navigationBar != null) {
            String title = getTitle();
            if (title == null) {
                // Either title may be null, in which case the bar is given null.
                title = this.fallbackTitle;
            }
            navigationBar.setTitle(title);
            navigationBar.setActionItem(getActionItem());
            navigationBar.setNavigationAvailable(canGoBack());
        }
        View view = this.P;
        NavigationContainerView navigationContainerView = null;
        if (view instanceof NavigationContainerView) {
            navigationContainerView = (NavigationContainerView) view;
        }
        if (navigationContainerView != null) {
            navigationContainerView.setNavigationBarAppearance(getNavigationBarAppearance());
        }
    }
}
