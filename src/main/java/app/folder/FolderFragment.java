/*
 * Screen showing a folder's workflows in a list inside a swipe-to-refresh layout. onCreateView
 * builds both views, and onViewCreated subscribes to the view model's workflow list, list state
 * and title. Swiping and refresh() both call loadWorkflows with LoadKind.LOAD. The fragment also
 * exposes the view model's flow as its state and the last title received.
 */
package app.folder;

import app.anim.ConstraintUtils;

import app.callback.DependencyContainer;

import app.data.LoadKind;

import app.data2.WorkflowListView;

import app.document2.SessionResource;

import app.events.RefreshableScene;
import app.events.TitleProvider;

import app.selection.ModelFactory;
import app.selection.ScreenStateProvider;

import app.lifecycle.binding.ObserverWrapper;

import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;

import app.contractors.ViewListener;

import app.coroutine.Intrinsics;
import app.coroutine.ViewModelFactory;

import auth.recovery.BackgroundTask;

import app.util5.SessionUtils;
import app.util5.SessionUtils;

import app.callbacks2.DispatchingLambda;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import idpoint.impl_window.window.folder.FolderViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;

public final class FolderFragment extends Fragment implements ScreenStateProvider, TitleProvider, RefreshableScene {
    /**
     * getViewModel reads the FolderViewModel from this container, so each call returns whatever
     * the container provides.
     */
    public final DependencyContainer viewModelLazy;
    /**
     * Filled by the title observer, so it is null until the first title arrives.
     */
    public String title;
    public WorkflowListView workflowsView;

    public FolderFragment() {
        ModelFactory modelFactory = new ModelFactory(0, this);
        Lazy ownerLazy = ConstraintUtils.wrapFlowable(new ProviderFunction(6, this));
        this.viewModelLazy = new DependencyContainer(ViewModelFactory.kotlinClassOf(FolderViewModel.class), new StateValueFunction(ownerLazy, 6), modelFactory, new StateValueFunction(ownerLazy, 7));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.e("inflater", layoutInflater);
        // onViewCreated and FolderCallback require this field, so onCreateView must run before either of them.
        this.workflowsView = new WorkflowListView(app.util5.ImageUtils.getSizeInfo(this));
        SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(app.util5.ImageUtils.getSizeInfo(this));
        SessionUtils.applyThemeColors(swipeRefreshLayout);
        // Swipe gestures are routed through this listener.
        swipeRefreshLayout.setOnRefreshListener(new ViewListener(15, this));
        WorkflowListView workflowListView = this.workflowsView;
        if (workflowListView != null) {
            swipeRefreshLayout.addView(workflowListView);
            return swipeRefreshLayout;
        }
        Intrinsics.g("workflowsView");
        throw null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.e("view", view);
        // Observers are bound to the view lifecycle owner, so they stop delivering once the view
        // is destroyed and the fragment can be reused.
        getViewModel().workflowList.observe(getViewLifecycleOwner(), new ObserverWrapper(16, new FolderCallback(this, 0)));
        // List state updates go to updateListState through this dispatching lambda.
        getViewModel().workflowListState.observe(getViewLifecycleOwner(), new ObserverWrapper(16, new DispatchingLambda(1, this, FolderFragment.class, "updateListState", "updateListState(Liit/trustlib/kotlin/ListStateDescription;)V", 0, 24)));
        getViewModel().unionTitle.observe(getViewLifecycleOwner(), new ObserverWrapper(16, new FolderCallback(this, 1)));
        WorkflowListView workflowListView = this.workflowsView;
        if (workflowListView != null) {
            // The handler for loading further tasks is installed only after the view has been
            // created.
            workflowListView.setNeedsSubloadTasksHandler((kotlin.jvm.functions.Function0) new BackgroundTask(8, this));
        } else {
            Intrinsics.g("workflowsView");
            throw null;
        }
    }

    @Override
    public final void refresh() {
        // Reloads the list from the start with LoadKind.LOAD.
        getViewModel().loadWorkflows(LoadKind.LOAD);
    }

    /** Whether the fragment is still added, so a request for the next page may go to its view model. */
    public final boolean C() {
        return isAdded();
    }

    public final FolderViewModel getViewModel() {
        return (FolderViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final SessionResource getState() {
        // Exposes the view model's flow as this screen's state.
        return getViewModel().flow;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }
}
