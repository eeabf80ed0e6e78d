/*
 * Hosts a screen in two layers: a SurfaceHost in the base layout of an ExtensionTransitionLayout,
 * and a child fragment in container 7001 of its extension layout. The title, action item and
 * navigation-bar appearance come from whichever layer is in front. While the layout is extended
 * that is the extension fragment; otherwise it is the surfaced view or, failing that, the
 * placeholder view, each checked for the matching provider interface. onCreateView must run before
 * anything reaches getSurfaceView. onViewCreated then wires the layout and surface callbacks so
 * that refreshCaption and applyNavigationBarAppearance push those answers out again whenever the
 * front changes.
 */
package app.dialog2;

import app.data.CacheRequest;

import app.flow.ContinuationAction;

import app.view.ExtensionTransitionLayout;
import app.view.SurfaceHost;
import app.view.ExtensionTransitionSource;

import app.selection.Captionable;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;

import ui.numeric.ContinuationRunner;

import app.file_viewer.FileViewerFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import app.ui.util.StatusUiUtils;

import app.events.ActionItem2;
import app.events.ActionItemProvider;
import app.events.BackHandler;
import app.events.NavigationBarAppearance;
import app.events.NavigationBarAppearanceProvider;
import app.events.TitleProvider;

import app.presenter.NavigationContainerView;
import app.presenter.NavigationFragment;

import app.util4.AppUtilsKt;

import app.util5.ImageUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

public class SurfaceWindowFragment extends Fragment implements ActionItemProvider, BackHandler, NavigationBarAppearanceProvider, TitleProvider, Captionable {

    /**
     * Set once in onCreateView and read through getSurfaceView, which throws while it is still
     * null.
     */
    public SurfaceHost viewSurface;

    /**
     * Fallback title that getTitle returns when the front layer supplies none, and whenever the
     * view is not an ExtensionTransitionLayout.
     */
    public String title;

    /**
     * Stored caption, pushed to the surfaced and placeholder views by setCaption and to a newly
     * surfaced view by refreshCaption.
     */
    public String caption;

    /**
     * Looks the extension fragment up by id 7001, the id onCreateView gives its container, so the two values
     * must change together. The result is null while the container holds no fragment.
     */
    public final Fragment getExtensionFragment() {
        return getChildFragmentManager().findFragmentById(7001);
    }

    /**
     * Null whenever getView() is not an ExtensionTransitionLayout. Every caller then falls back to its
     * default.
     */
    public final ExtensionTransitionLayout getTransitionLayout() {
        View view = getView();
        if (view instanceof ExtensionTransitionLayout) {
            return (ExtensionTransitionLayout) view;
        }
        return null;
    }

    /**
     * Never returns null. viewSurface is assigned only in onCreateView, and an unset field goes to Intrinsics.throwUninitializedPropertyAccessException and
     * then to throw null.
     */
    public final SurfaceHost getSurfaceView() {
        SurfaceHost viewSurface = this.viewSurface;
        if (viewSurface == null) {
            // Kotlin's helper throws UninitializedPropertyAccessException here, so the throw null
            // below is never reached; it only ends the branch.
            Intrinsics.throwUninitializedPropertyAccessException("viewSurface");
            throw null;
        }
        return viewSurface;
    }

    /** The surface host under the name the screen handlers use; see getSurfaceView. */
    public final SurfaceHost surfaceHost() {
        return getSurfaceView();
    }

    /**
     * Re-reads everything that depends on what is in front. onViewCreated wires it to extension show changes,
     * and refreshCaption calls it after the surfaced view changes.
     */
    public final void applyNavigationBarAppearance() {
        AppUtilsKt.syncActionItem(this);
        AppUtilsKt.syncTitle(this);
        // When findAttachedHost returns null the appearance step is skipped, but
        // syncNavigationAvailable below still runs.
        NavigationFragment navigationFragment = AppUtilsKt.findAttachedHost(this);
        if (navigationFragment != null) {
            View view = navigationFragment.getView();
            NavigationContainerView navigationContainerView;
            if (view instanceof NavigationContainerView) {
                navigationContainerView = (NavigationContainerView) view;
            } else {
                navigationContainerView = null;
            }
            if (navigationContainerView != null) {
                // The appearance applied is the host fragment's own answer, and it is set only
                // when the host's view is a NavigationContainerView.
                navigationContainerView.setNavigationBarAppearance(navigationFragment.getNavigationBarAppearance());
            }
        }
        AppUtilsKt.syncNavigationAvailable(this);
    }

    @Override
    public ActionItem2 getActionItem() {
        // Unlike the appearance and title lookups, this one has no fallback. It returns null when
        // the view is not an ExtensionTransitionLayout or the front layer is not an
        // ActionItemProvider.
        ExtensionTransitionLayout transitionLayout = getTransitionLayout();
        if (transitionLayout != null) {
            if (transitionLayout.extended) {
                Fragment extensionFragment = getExtensionFragment();
                ActionItemProvider actionItemProvider = extensionFragment instanceof ActionItemProvider ? (ActionItemProvider) extensionFragment : null;
                if (actionItemProvider != null) {
                    return actionItemProvider.getActionItem();
                }
            } else {
                SurfaceHost surfaceHost = getSurfaceView();
                View surfacedView = surfaceHost.getSurfacedView();
                if (surfacedView == null) {
                    // A null surfaced view falls back to the placeholder, which stays null unless
                    // createPlaceholderView is overridden.
                    surfacedView = surfaceHost.getPlaceholderView();
                }
                ActionItemProvider actionItemProvider2 = surfacedView instanceof ActionItemProvider ? (ActionItemProvider) surfacedView : null;
                if (actionItemProvider2 != null) {
                    return actionItemProvider2.getActionItem();
                }
            }
        }
        return null;
    }

    @Override
    public final NavigationBarAppearance getNavigationBarAppearance() {
        // Example: an extended layout whose extension fragment's provider returns null yields
        // NavigationBarAppearance.DEFAULT, and the surfaced view is never consulted.
        ExtensionTransitionLayout transitionLayout = getTransitionLayout();
        if (transitionLayout != null) {
            if (transitionLayout.extended) {
                Fragment extensionFragment = getExtensionFragment();
                NavigationBarAppearanceProvider navigationBarAppearanceProvider = extensionFragment instanceof NavigationBarAppearanceProvider ? (NavigationBarAppearanceProvider) extensionFragment : null;
                if (navigationBarAppearanceProvider != null) {
                    NavigationBarAppearance navigationBarAppearance = navigationBarAppearanceProvider.getNavigationBarAppearance();
                    if (navigationBarAppearance != null) {
                        return navigationBarAppearance;
                    }
                }
                return NavigationBarAppearance.DEFAULT;
            }
            SurfaceHost surfaceHost = getSurfaceView();
            View surfacedView = surfaceHost.getSurfacedView();
            if (surfacedView == null) {
                surfacedView = surfaceHost.getPlaceholderView();
            }
            NavigationBarAppearanceProvider navigationBarAppearanceProvider2 = surfacedView instanceof NavigationBarAppearanceProvider ? (NavigationBarAppearanceProvider) surfacedView : null;
            if (navigationBarAppearanceProvider2 != null) {
                NavigationBarAppearance navigationBarAppearance2 = navigationBarAppearanceProvider2.getNavigationBarAppearance();
                if (navigationBarAppearance2 != null) {
                    return navigationBarAppearance2;
                }
            }
        }
        return NavigationBarAppearance.DEFAULT;
    }

    @Override
    public final String getTitle() {
        // The extension fragment's title wins while extended, else the surfaced or placeholder
        // view's title. this.title is used whenever the chosen layer is not a TitleProvider or
        // returns null.
        ExtensionTransitionLayout transitionLayout = getTransitionLayout();
        if (transitionLayout != null) {
            if (transitionLayout.extended) {
                Fragment extensionFragment = getExtensionFragment();
                TitleProvider titleProvider = extensionFragment instanceof TitleProvider ? (TitleProvider) extensionFragment : null;
                if (titleProvider != null) {
                    String title = titleProvider.getTitle();
                    if (title != null) {
                        return title;
                    }
                }
                return this.title;
            }
            SurfaceHost surfaceHost = getSurfaceView();
            View surfacedView = surfaceHost.getSurfacedView();
            if (surfacedView == null) {
                surfacedView = surfaceHost.getPlaceholderView();
            }
            TitleProvider titleProvider2 = surfacedView instanceof TitleProvider ? (TitleProvider) surfacedView : null;
            if (titleProvider2 != null) {
                String title2 = titleProvider2.getTitle();
                if (title2 != null) {
                    return title2;
                }
            }
            return this.title;
        }
        return this.title;
    }

    /**
     * Unlike setCaption, only the surfaced view is updated, so a newly surfaced view gets the
     * stored caption. The front-dependent state is then re-read because the front view changed.
     */
    public void refreshCaption() {
        Captionable captionable;
        View surfacedView = getSurfaceView().getSurfacedView();
        if (surfacedView instanceof Captionable) {
            captionable = (Captionable) surfacedView;
        } else {
            captionable = null;
        }
        if (captionable != null) {
            captionable.setCaption(this.caption);
        }
        applyNavigationBarAppearance();
    }

    /**
     * A back press first closes the extension, so the window can go back while it shows.
     */
    @Override
    public final boolean canGoBack() {
        return isExtensionShowing();
    }

    /**
     * Hosts call this only after canGoBack answered true; it hides the extension.
     */
    @Override
    public final void onBackPressed() {
        // Dispatches virtually, so a subclass override such as CertificateRequestFragment's
        // decides what a back press does.
        refreshSurface();
    }

    public boolean isExtensionShowing() {
        ExtensionTransitionLayout transitionLayout = getTransitionLayout();
        if (transitionLayout != null) {
            // The layout's extended flag is the one switch that getActionItem,
            // getNavigationBarAppearance and getTitle also read to pick the front layer.
            return transitionLayout.extended;
        }
        return false;
    }

    /**
     * Builds the SurfaceHost in the base layout and the 7001 container in the extension layout.
     * viewSurface must be set here, because onViewCreated calls getSurfaceView.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The layout is built on the wrapped context from ImageUtils.getSizeInfo. The surface host
        // and the container take the layout's context, so all three share it.
        SceneContextWrapper sceneContextWrapper = ImageUtils.getSizeInfo(this);
        ExtensionTransitionLayout extensionTransitionLayout = new ExtensionTransitionLayout(sceneContextWrapper);
        Context context = extensionTransitionLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        SurfaceHost surfaceHost = new SurfaceHost(context);
        Context context1 = surfaceHost.getContext();
        Intrinsics.checkNotNullExpressionValue(context1, "getContext(...)");
        surfaceHost.setBackgroundColor(StatusUiUtils.getBackgroundColor(context1, ItemRole.DEFAULT));
        Context context2 = surfaceHost.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // createPlaceholderView is called once per view creation; the base version yields null, so
        // with nothing surfaced the lookups find no provider and fall back.
        surfaceHost.setPlaceholderView(createPlaceholderView(context2));
        extensionTransitionLayout.getBaseLayout().addView(surfaceHost);
        this.viewSurface = surfaceHost;
        Context context3 = extensionTransitionLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        // Hosts the extension fragment, which is looked up by this id
        FragmentContainerView fragmentContainerView = new FragmentContainerView(context3);
        fragmentContainerView.setId(7001);
        extensionTransitionLayout.getExtensionLayout().addView(fragmentContainerView);
        return extensionTransitionLayout;
    }

    /**
     * Hook for subclasses. The returned view becomes the fallback provider for title, action item,
     * appearance and caption when no view is surfaced.
     */
    public View createPlaceholderView(Context context) {
        return null;
    }

    /**
     * The cast relies on onCreateView always returning an ExtensionTransitionLayout.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ExtensionTransitionLayout extensionTransitionLayout = (ExtensionTransitionLayout) view;
        // Both callbacks are registered before the transition below, so any show change it reports
        // already goes to applyNavigationBarAppearance.
        extensionTransitionLayout.setExtensionShowedChangeHandler(new ContinuationAction(0, this, SurfaceWindowFragment.class, "applyNavigationBarAppearance", "applyNavigationBarAppearance()V", 0, 18));
        getSurfaceView().setSurfacedViewDidChangeListener(new ContinuationAction(0, this, SurfaceWindowFragment.class, "refreshCaption", "refreshCaption()V", 0, 19));
        // An extension fragment already present in the child fragment manager when the view is
        // built, as after state restore, makes the layout open extended at once.
        if (getExtensionFragment() != null) {
            extensionTransitionLayout.transition(true);
        }
    }

    /**
     * Does nothing without both an extension fragment and a transition layout. fileDetails and the
     * fragment argument are non-null only for a FileViewerFragment. The surface is null when the
     * front view is not a ExtensionTransitionSource.
     */
    public void refreshSurface() {
        ExtensionTransitionSource transitionSurface;
        Fragment extensionFragment = getExtensionFragment();
        if (extensionFragment != null) {
            boolean isFileViewer = extensionFragment instanceof FileViewerFragment;
            FileViewerFragment fileViewerFragment = null;
            FileViewerFragment fileViewerFragment2 = isFileViewer ? (FileViewerFragment) extensionFragment : null;
            // fileDetails is the file held by the viewer's view model, passed to the transition
            // together with the front view as its source.
            CacheRequest fileDetails = fileViewerFragment2 != null ? fileViewerFragment2.getViewModel().file : null;
            ExtensionTransitionLayout transitionLayout = getTransitionLayout();
            if (transitionLayout != null) {
                SurfaceHost surfaceHost = getSurfaceView();
                View surfacedView = surfaceHost.getSurfacedView();
                if (surfacedView == null) {
                    surfacedView = surfaceHost.getPlaceholderView();
                }
                if (surfacedView instanceof ExtensionTransitionSource) {
                    transitionSurface = (ExtensionTransitionSource) surfacedView;
                } else {
                    transitionSurface = null;
                }
                if (isFileViewer) {
                    fileViewerFragment = (FileViewerFragment) extensionFragment;
                }
                // false is the opposite of the true that onViewCreated passes to open the
                // extension; the runner receives this fragment and the extension fragment being
                // closed.
                transitionLayout.transition(false, true, fileDetails, transitionSurface, fileViewerFragment, new ContinuationRunner(this, 15, extensionFragment));
            }
        }
    }

    @Override
    public String getCaption() {
        return this.caption;
    }

    @Override
    public final void setCaption(String caption) {
        this.caption = caption;
        View surfacedView = getSurfaceView().getSurfacedView();
        Captionable captionable = surfacedView instanceof Captionable ? (Captionable) surfacedView : null;
        if (captionable != null) {
            captionable.setCaption(this.caption);
        }
        View placeholderView = getSurfaceView().getPlaceholderView();
        Captionable captionable2 = placeholderView instanceof Captionable ? (Captionable) placeholderView : null;
        if (captionable2 != null) {
            captionable2.setCaption(this.caption);
        }
    }

    public final void setTitle(String title) {
        this.title = title;
        AppUtilsKt.syncTitle(this);
    }
}
