/*
 * Keeps a stack of child fragments in one container view. Each child is added with a tag and
 * back-stack name equal to its stack index ("0", "1", ...), so getStackFragments can rebuild the
 * stack by looking the tags up in order. Push, set and remove operations first refresh the root
 * scene, then reshape the child back stack, and tell the scene whether more than one entry will
 * remain. The navigation bar mirrors the top child: its title, action item, appearance and whether
 * back is possible, with fallbackTitle and backEnabled used when the child gives none. A back
 * press goes to the top child first, then pops the stack, and at the root it runs backCallback
 * only while backEnabled is set.
 */
package app.presenter;

import app.flow.ContinuationAction;
import app.flow.ProcessLifecycleObserver;

import Ja.l_2;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import kotlin.jvm.functions.Function0;

public final class NavigationFragment extends Fragment implements ActionItemProvider, BackHandler, TitleProvider {
    /**
     * onCreate gives this helper a CallbackAdapter as its callback, and onDestroy closes it.
     */
    public final ProcessLifecycleObserver sceneHelper = new ProcessLifecycleObserver();
    /**
     * Title stored by setTitle, and shown only while the top child's getTitle returns null. It
     * stays null until setTitle runs.
     */
    public String fallbackTitle;
    /**
     * Whether back is allowed at the stack's root, meaning one entry or fewer. It is false by
     * default, and in this class only applyCompact changes it. canGoBack returns it when nothing
     * else allows back.
     */
    public boolean backEnabled;
    /**
     * Run by onBackPressed at the root, and only while backEnabled is true. When it is null, back
     * at the root does nothing.
     */
    public Function0 backCallback;
    /**
     * Set when the root scene is shown alone for a request that can be cancelled: applyCompact
     * then lets back at the stack's root run backCallback.
     */
    public boolean compact;

    /** The name the root scene gives backCallback: run on back at the stack's root. */
    public final Function0 getNavigationListener() {
        return this.backCallback;
    }

    public final void setNavigationListener(Function0 listener) {
        this.backCallback = listener;
    }

    /** Back at the stack's root is offered only in compact mode; the bar shows the change. */
    public final void applyCompact() {
        this.backEnabled = this.compact;
        updateNavigationBar();
    }

    /** The root scene's tag is the title shown while the top child gives none. */
    public final void applyNavigationTag(String tag) {
        setTitle(tag);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The listener is added here, so it is registered before any child
        // transaction this fragment issues.
        AuthFlow backStackListener = new AuthFlow(this);
        childFragmentManager.addOnBackStackChangedListener(backStackListener);
        CallbackAdapter callbackAdapter = new CallbackAdapter(10, this);
        ProcessLifecycleObserver processLifecycleObserver = this.sceneHelper;
        processLifecycleObserver.callback = callbackAdapter;
        // The process lifecycle's current state is passed at creation, so the callback starts in step
        // with a state that was reached before this fragment existed.
        callbackAdapter.h(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Every child is added to container id 4001, so the content view must carry that id before
        // any child transaction runs. currentFragment looks the top child up by the same id.
        NavigationContainerView navigationContainerView = new NavigationContainerView(ImageUtils.getSizeInfo(this));
        navigationContainerView.getContentView().setId(4001);
        return navigationContainerView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        // Closes the helper that onCreate wired up, so its callback stops receiving updates once the view
        // side is torn down.
        this.sceneHelper.close();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onHiddenChanged(boolean hidden) {
        // Called both when the fragment is hidden and when it is shown. navigateBack2 returns
        // while hidden, so only the show case can refresh the top child.
        navigateBack2();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStart() {
        super.onStart();
        // Re-reads the title, action item, back availability and appearance from the current top
        // child each time the fragment starts.
        updateNavigationBar();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((NavigationContainerView) view).setNavigationBarAppearance(getNavigationBarAppearance());
        NavigationBarView navigationBar = getNavigationBar();
        // The bar may be absent, so each handler is set only when getNavigationBar returns a bar.
        if (navigationBar != null) {
            // The bar declares () -> Unit handlers and ignores what they return.
            navigationBar.setNavigationHandler((kotlin.jvm.functions.Function0) new ContinuationAction(0, this, NavigationFragment.class, "navigateBack", "navigateBack()V", 0, 27));
        }
        NavigationBarView navigationBar2 = getNavigationBar();
        if (navigationBar2 != null) {
            navigationBar2.setSecretGestureHandler((kotlin.jvm.functions.Function0) new ProgressAction(this, 1));
        }
    }

    @Override // app.events.BackHandler
    public final void onBackPressed() {
        BackHandler backHandler;
        // The top child gets the first chance: if it is a BackHandler that can go back, it handles
        // the press and the stack is left as it is.
        Fragment currentFragment = currentFragment();
        if (currentFragment instanceof BackHandler) {
            backHandler = (BackHandler) currentFragment;
        } else {
            backHandler = null;
        }
        if (backHandler != null && backHandler.canGoBack()) {
            backHandler.onBackPressed();
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        // One entry or none means the root is showing. Nothing is popped here, and backCallback
        // runs only if backEnabled is set.
        if (childFragmentManager.getBackStackEntryCount() <= 1) {
            if (this.backEnabled) {
                Function0 action = this.backCallback;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            }
            return;
        }
        // Before the pop, the root scene is refreshed and the scene is told whether more than one
        // entry will remain. With 3 entries the count is above 2, so 2 remain after the pop and
        // true is passed; with 2 entries, false is passed.
        RootSceneFragment rootSceneFragment = ScreenFactory.findRootScene(this);
        if (rootSceneFragment != null) {
            rootSceneFragment.refreshIfActive(this);
        }
        SceneFragment sceneFragment = BaseCallbackAdapter.findSceneFragment(this);
        if (sceneFragment != null) {
            boolean z = false;
            if (getChildFragmentManager().getBackStackEntryCount() > 2) {
                z = true;
            }
            sceneFragment.updateSceneBarForPanel(this, z);
        }
        FragmentManager childFragmentManager2 = getChildFragmentManager();
        childFragmentManager2.popBackStack();
    }

    /**
     * Puts list on top of fragment, the anchor, and drops whatever sits above the anchor; z
     * chooses whether the adds use a transition. An anchor that is null or not on the stack counts
     * as index 0. Example: with tags 0 to 3 and the anchor at index 1, intValue is 1 and i is 2.
     * Since 2 < 4 the stack pops back to "1", a two-item list is then added as "2" and "3", i ends
     * at 4, and the scene gets true.
     */
    public final void pushFragments(List<? extends Fragment> list, Fragment fragment, boolean z) {
        int intValue;
        RootSceneFragment rootSceneFragment = ScreenFactory.findRootScene(this);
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
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        int i = intValue + 1;
        // Runs only when something sits above the anchor. Flag 0 pops the entries above the entry
        // named after the anchor and keeps the anchor itself. The pop is queued before the adds
        // below, so the new entries land after it.
        if (i < stackFragments.size()) {
            FragmentManager childFragmentManager2 = getChildFragmentManager();
            String valueOf2 = String.valueOf(intValue);
            childFragmentManager2.popBackStack(valueOf2, 0);
        }
        Iterator<? extends Fragment> it = list.iterator();
        while (it.hasNext()) {
            Fragment next = it.next();
            FragmentManager childFragmentManager3 = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager3, "getChildFragmentManager(...)");
            FragmentTransaction fragmentTransaction2 = childFragmentManager3.beginTransaction();
            // Each item gets its own transaction, whose tag and back-stack name are its stack
            // index. This keeps the tags contiguous for getStackFragments.
            fragmentTransaction2.add(4001, next, String.valueOf(i));
            if (z) {
                fragmentTransaction2.setTransition(4097);
            }
            fragmentTransaction2.setReorderingAllowed(true);
            fragmentTransaction2.addToBackStack(String.valueOf(i));
            fragmentTransaction2.commitAllowingStateLoss();
            i++;
        }
        SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
        if (findSceneFragment != null) {
            // i is now one past the last index, so i > 1 means at least two entries will be on the
            // stack.
            findSceneFragment.updateSceneBarForPanel(this, i > 1);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * findFragmentById returns the child most recently added to container 4001, which is the top
     * of the stack. It returns null when the stack is empty.
     */
    public final Fragment currentFragment() {
        return getChildFragmentManager().findFragmentById(4001);
    }

    /** A child's title, action item or back state changed: the bar is refreshed when it is the one in front. */
    public final void notifyChildChanged(Fragment child) {
        if (currentFragment() == child) {
            updateNavigationBar();
        }
    }

    /**
     * Looks up the tags "0", "1", ... in order and stops at the first one that is missing, so a
     * gap hides every entry above it. For example, with tags 0, 1 and 3 the list holds only two
     * fragments. The list is empty when "0" is missing.
     */
    public final ArrayList getStackFragments() {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(String.valueOf(i));
            if (fragment != null) {
                arrayList.add(fragment);
                i++;
            } else {
                return arrayList;
            }
        }
    }

    /**
     * Returns null before onCreateView, after the view is destroyed, or if the view is not a
     * NavigationContainerView. Callers then skip the bar.
     */
    public final NavigationBarView getNavigationBar() {
        NavigationContainerView navigationContainerView;
        View view = getView();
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
        Fragment currentFragment = currentFragment();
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
        // Used when the top child provides no appearance, or when the appearance it provides is
        // null.
        return NavigationBarAppearance.DEFAULT;
    }

    @Override // app.events.ActionItemProvider
    public final ActionItem2 getActionItem() {
        ActionItemProvider actionItemProvider;
        Fragment currentFragment = currentFragment();
        if (currentFragment instanceof ActionItemProvider) {
            actionItemProvider = (ActionItemProvider) currentFragment;
        } else {
            actionItemProvider = null;
        }
        if (actionItemProvider != null) {
            return actionItemProvider.getActionItem();
        }
        return null;
    }

    @Override // app.events.TitleProvider
    public final String getTitle() {
        TitleProvider titleProvider;
        Fragment currentFragment = currentFragment();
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

    public final void removeFragment(Fragment fragment) {
        // A null argument pops the top entry, and does so only when the back stack count is above 0. Otherwise
        // nothing happens.
        if (fragment == null) {
            int backStackCount = getChildFragmentManager().getBackStackEntryCount();
            Integer count = backStackCount;
            if (backStackCount <= 0) {
                count = null;
            }
            if (count != null) {
                int intValue = count.intValue();
                RootSceneFragment rootSceneFragment = ScreenFactory.findRootScene(this);
                if (rootSceneFragment != null) {
                    rootSceneFragment.refreshIfActive(this);
                }
                FragmentManager childFragmentManager = getChildFragmentManager();
                childFragmentManager.popBackStack();
                SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
                if (findSceneFragment != null) {
                    boolean z = false;
                    // intValue is the count before the pop. A count above 2 means at least two
                    // entries remain; for example, 3 before the pop gives 2 after, and true is
                    // passed.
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
        // A non-null fragment is looked up by its stack index. If it is not on the stack, nothing
        // happens.
        Integer num = AppUtils2.indexOfOrNull(getStackFragments(), fragment);
        if (num != null) {
            int intValue2 = num.intValue();
            RootSceneFragment rootSceneFragment2 = ScreenFactory.findRootScene(this);
            if (rootSceneFragment2 != null) {
                rootSceneFragment2.refreshIfActive(this);
            }
            FragmentManager childFragmentManager2 = getChildFragmentManager();
            String valueOf2 = String.valueOf(intValue2);
            // Flag 0 keeps the named entry, so fragment stays and becomes the top. Index 0 means
            // only the root is left, which is why false is then passed to the scene.
            childFragmentManager2.popBackStack(valueOf2, 0);
            SceneFragment findSceneFragment2 = BaseCallbackAdapter.findSceneFragment(this);
            if (findSceneFragment2 != null) {
                findSceneFragment2.updateSceneBarForPanel(this, intValue2 > 0);
            }
        }
    }

    public final void pushFragment(Fragment fragment) {
        RootSceneFragment rootSceneFragment = ScreenFactory.findRootScene(this);
        if (rootSceneFragment != null) {
            rootSceneFragment.refreshIfActive(this);
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        int backStackCount = getChildFragmentManager().getBackStackEntryCount();
        // The new tag is the back stack count at call time. It must equal the next free stack
        // index for getStackFragments to keep finding entries.
        fragmentTransaction.add(4001, fragment, String.valueOf(backStackCount));
        fragmentTransaction.setTransition(4097);
        fragmentTransaction.setReorderingAllowed(true);
        fragmentTransaction.addToBackStack(String.valueOf(backStackCount));
        SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
        if (findSceneFragment != null) {
            // With a count of 0 the pushed fragment becomes the root "0" and the scene gets false.
            // With a count of 2 it becomes "2" and the scene gets true.
            findSceneFragment.updateSceneBarForPanel(this, backStackCount > 0);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void setTitle(String str) {
        // str is stored even before the view exists, so updateNavigationBar can use it later. The
        // bar is written right away only from CREATED on, and the top child's title takes
        // precedence over str.
        this.fallbackTitle = str;
        if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.CREATED) >= 0) {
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

    /**
     * Ends a panel switch that brought this navigation to the front: the navigation shown before,
     * previous, is hidden in the scene, as the scene hides the panel it does not show.
     */
    public final void finishNavigateBack(NavigationFragment previous) {
        // A call with this fragment itself is ignored, so the navigation being brought to the
        // front is never hidden.
        if (previous != this) {
            getParentFragmentManager().beginTransaction().hide(previous).commitAllowingStateLoss();
        }
    }

    public final void navigateBack2() {
        // Returns at once while isHidden() holds. Without a parent fragment it throws instead of
        // returning.
        if (isHidden()) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            if (getContext() == null) {
                throw new IllegalStateException("Fragment " + this + " is not attached to any Fragment or host");
            }
            throw new IllegalStateException("Fragment " + this + " is not a child Fragment, it is directly attached to " + getContext());
        } else if (!parentFragment.isHidden() && getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            this.sceneHelper.getClass();
            // The top child is refreshed only when this fragment and the process lifecycle state are
            // both at least STARTED.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
                return;
            }
            RefreshableScene refreshableScene = null;
            Fragment currentFragment = currentFragment();
            if (currentFragment instanceof RefreshableScene) {
                refreshableScene = (RefreshableScene) currentFragment;
            }
            // Only a top child that is a RefreshableScene is refreshed. Any other child, or an
            // empty stack, is left alone.
            if (refreshableScene != null) {
                refreshableScene.onRefresh();
            }
        }
    }

    /**
     * Replaces the whole stack with list, whose first element becomes the root. Example: a list of
     * three gives the tags and back-stack names "0", "1" and "2", and the scene is told true.
     */
    public final void setFragments(List<? extends Fragment> list) {
        RootSceneFragment rootSceneFragment = ScreenFactory.findRootScene(this);
        if (rootSceneFragment != null) {
            rootSceneFragment.refreshIfActive(this);
        }
        if (list.isEmpty()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // Flag 1 pops inclusively, so the "0" entry and everything above it go. An empty list
            // therefore leaves the stack empty, and the scene gets false.
            childFragmentManager.popBackStack("0", 1);
            SceneFragment findSceneFragment = BaseCallbackAdapter.findSceneFragment(this);
            if (findSceneFragment != null) {
                findSceneFragment.updateSceneBarForPanel(this, false);
                return;
            }
            return;
        }
        Fragment fragment = (Fragment) l_2.s(list);
        FragmentManager childFragmentManager2 = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "getChildFragmentManager(...)");
        FragmentTransaction fragmentTransaction = childFragmentManager2.beginTransaction();
        // The new root goes in with replace, so whatever sits in the container is removed in the
        // same transaction.
        fragmentTransaction.replace(4001, fragment, "0");
        fragmentTransaction.setTransition(4099);
        fragmentTransaction.setReorderingAllowed(true);
        FragmentManager childFragmentManager3 = getChildFragmentManager();
        // The inclusive pop is queued before this transaction commits, so it runs first and clears
        // the old stack without removing the new "0" entry.
        childFragmentManager3.popBackStack("0", 1);
        fragmentTransaction.addToBackStack("0");
        fragmentTransaction.commitAllowingStateLoss();
        int i = 1;
        // The remaining fragments are added one per transaction, with tags counting up from 1.
        // This is the same contiguous scheme pushFragment keeps.
        for (Fragment fragment2 : (List<Fragment>) l_2.r((Iterable) list, 1)) {
            FragmentManager childFragmentManager4 = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager4, "getChildFragmentManager(...)");
            FragmentTransaction fragmentTransaction2 = childFragmentManager4.beginTransaction();
            fragmentTransaction2.add(4001, fragment2, String.valueOf(i));
            fragmentTransaction2.setTransition(4097);
            fragmentTransaction2.setReorderingAllowed(true);
            fragmentTransaction2.addToBackStack(String.valueOf(i));
            fragmentTransaction2.commitAllowingStateLoss();
            i++;
        }
        SceneFragment findSceneFragment2 = BaseCallbackAdapter.findSceneFragment(this);
        if (findSceneFragment2 != null) {
            findSceneFragment2.updateSceneBarForPanel(this, list.size() > 1);
        }
    }

    @Override // app.events.BackHandler
    public final boolean canGoBack() {
        BackHandler backHandler;
        Fragment currentFragment = currentFragment();
        if (currentFragment instanceof BackHandler) {
            backHandler = (BackHandler) currentFragment;
        } else {
            backHandler = null;
        }
        // Returns true when the top child can go back or when more than one entry exists. At the
        // root, backEnabled decides; for example, one entry and a child that cannot go back gives
        // backEnabled.
        if ((backHandler != null && backHandler.canGoBack()) || getChildFragmentManager().getBackStackEntryCount() > 1) {
            return true;
        }
        return this.backEnabled;
    }

    /**
     * Everything is read from the current top child, so this must run after the children change.
     * onStart, applyCompact and notifyChildChanged call it.
     */
    public final void updateNavigationBar() {
        NavigationBarView navigationBar = getNavigationBar();
        if (navigationBar != null) {
            String title = getTitle();
            if (title == null) {
                // fallbackTitle may itself be null, in which case the bar gets a null title.
                title = this.fallbackTitle;
            }
            navigationBar.setTitle(title);
            navigationBar.setActionItem(getActionItem());
            navigationBar.setNavigationAvailable(canGoBack());
        }
        View view = getView();
        NavigationContainerView navigationContainerView = null;
        if (view instanceof NavigationContainerView) {
            navigationContainerView = (NavigationContainerView) view;
        }
        if (navigationContainerView != null) {
            navigationContainerView.setNavigationBarAppearance(getNavigationBarAppearance());
        }
    }
}
