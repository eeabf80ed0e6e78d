/*
 * Shows one remote file as a page and supplies the host screen's title and toolbar action. The
 * view model comes lazily from a DependencyContainer. onCreateView binds the view model's page
 * model to a FilePageView with a process placeholder, and onViewCreated observes its remote file
 * state against the view lifecycle. onCreate must run before getActionItem, which offers the share
 * action only while the current fetch result yields a path.
 */
package app.file_viewer;

import idpoint.impl_window.common.common.PresentationContextHost;

import app.actions.Config;
import app.auth.outer.ProviderFunction;
import app.auth.outer.StateValueFunction;
import app.auth.ui.DispatchAction;
import app.callback.DependencyContainer;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ViewModelFactory;
import app.data.FetchResult;
import app.lifecycle.binding.ObserverWrapper;
import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.ActionSource;
import app.events.TitleProvider;
import app.form2.ActionTask;
import app.auth5.ActionHandler;
import fragment.Fragment;
import app.mapper.ScreenFactory;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;
import app.ui.util.StatusUiUtils;
import app.util5.ImageUtils;
import app.util5.KeyEventCompat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KClass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import idpoint.impl_window.common.fragment.file_viewer.FileViewerViewModel;

public final class FileViewerFragment extends Fragment implements TitleProvider, ActionItemProvider {
    public final DependencyContainer viewModelLazy;
    public final Lazy viewModelHolder;
    public ActionSource shareAction;

    public FileViewerFragment() {
        Lazy authViewModel = LazyKt.lazy(new ProviderFunction(25, new ProviderFunction(24, this)));
        KClass viewModelKey = ViewModelFactory.toKClass(FileViewerViewModel.class);
        StateValueFunction viewModelFactory = new StateValueFunction(authViewModel, 26);
        StateValueFunction jobFactory = new StateValueFunction(authViewModel, 27);
        // The container is keyed by the view model class and holds the lazy value and helpers
        // built above; getViewModel reads from it.
        this.viewModelLazy = new DependencyContainer(viewModelKey, viewModelFactory, (kotlin.jvm.functions.Function0) new ActionTask(29, this), jobFactory);
        Config config = new Config(3);
        this.viewModelHolder = LazyKt.lazy(config);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = requireContext();
        // Bound reference to this fragment's handleShareFile, used as the share item's callback.
        DispatchAction dispatchAction = new DispatchAction(0, this, FileViewerFragment.class, "handleShareFile", "handleShareFile()Ljava/lang/Boolean;", 8, 8);
        Drawable drawable = context.getDrawable(2131165344);
        // Throws if the share icon cannot be loaded, instead of building an item without one.
        Intrinsics.checkNotNull(drawable);
        this.shareAction = KeyEventCompat.buildPageItem("Поделиться", drawable, dispatchAction);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        SceneContextWrapper sizeInfo = ImageUtils.getSizeInfo(this);
        FilePageView filePageView = new FilePageView(sizeInfo);
        filePageView.setBackgroundColor(StatusUiUtils.getBackgroundColor(sizeInfo, ItemRole.HELPER));
        filePageView.setPlaceholderView(new ProcessPlaceholderView(sizeInfo));
        // Each created view is bound to the view model's page model instead of holding page data
        // itself.
        filePageView.setPageModel(getViewModel().pageModel);
        return filePageView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Observing with the view lifecycle owner stops updates once the view is destroyed, and a
        // recreated view registers afresh.
        getViewModel().remoteFileState.observe(getViewLifecycleOwner(), new ObserverWrapper(10, new ActionHandler(27, this)));
    }

    public final FileViewerViewModel getViewModel() {
        return (FileViewerViewModel) this.viewModelLazy.getValue();
    }

    /** The application's queues: PDF pages are prepared on its preview queue and drawn on its render queue. */
    public final app.storage.LocationProvider getDispatchProvider() {
        // Requires the application object to implement PresentationContextHost, or the cast
        // throws.
        PresentationContextHost host = (PresentationContextHost) requireContext().getApplicationContext();
        return host.presentationContext().infrastructure.system.settings.queueController;
    }

    @Override
    public final ActionItem2 getActionItem() {
        ActionSource actionSource = this.shareAction;
        if (actionSource == null) {
            // Reached when onCreate has not yet built the share action.
            Intrinsics.throwUninitializedPropertyAccessException("shareAction");
            throw null;
        }
        FetchResult fetchResult = (FetchResult) getViewModel().remoteFileState.getValue();
        // A missing fetch result, or one with no extractable path, yields null, so no share action
        // is shown.
        if ((fetchResult != null ? ScreenFactory.extractPath(fetchResult) : null) == null) {
            actionSource = null;
        }
        return actionSource;
    }

    @Override
    public final String getTitle() {
        Bundle bundle2 = getArguments();
        // Missing arguments or a missing REMOTE_FILE_TITLE key fall back to a fixed default title.
        String string = bundle2 != null ? bundle2.getString("REMOTE_FILE_TITLE") : null;
        return string == null ? "Документ" : string;
    }
}
