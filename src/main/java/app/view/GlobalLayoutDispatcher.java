/*
 * Global-layout listener shared by several view classes. Each owner passes itself plus a type
 * code, and every layout pass casts the stored view back to the class that code names and calls
 * FormState.refresh on it. For type 0 it also runs the onAttached hook of InsetsRecyclerView.
 */
package app.view;

import app.compat.FormState;
import app.compat.ViewTagHelper;

import app.file_viewer.ScrollTextView;
import app.job.TwoPanelLayout;
import app.presenter.NavigationContainerView;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final ViewGroup viewGroup;

    public GlobalLayoutDispatcher(ViewGroup viewGroup, int i) {
        this.type = i;
        this.viewGroup = viewGroup;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        ViewGroup viewGroup = this.viewGroup;
        // The type code must match the real class of viewGroup, or the cast throws
        // ClassCastException. 0 is InsetsRecyclerView, 1 is InsetsFrameLayout, 2 is
        // ScrollTextView, 3 is NavigationContainerView, and any other value is treated as
        // TwoPanelLayout.
        switch (this.type) {
            case 0:
                InsetsRecyclerView insetsRecyclerView = (InsetsRecyclerView) viewGroup;
                WeakHashMap weakHashMap = ViewTagHelper.tags;
                FormState.refresh(insetsRecyclerView);
                // Runs after refresh, so the hook sees the refreshed state.
                insetsRecyclerView.onAttached();
                break;
            case 1:
                InsetsFrameLayout insetsFrameLayout = (InsetsFrameLayout) viewGroup;
                insetsFrameLayout.getClass();
                WeakHashMap weakHashMap2 = ViewTagHelper.tags;
                FormState.refresh(insetsFrameLayout);
                break;
            case 2:
                WeakHashMap weakHashMap3 = ViewTagHelper.tags;
                FormState.refresh((ScrollTextView) viewGroup);
                break;
            case 3:
                WeakHashMap weakHashMap4 = ViewTagHelper.tags;
                FormState.refresh((NavigationContainerView) viewGroup);
                break;
            default:
                WeakHashMap weakHashMap5 = ViewTagHelper.tags;
                FormState.refresh((TwoPanelLayout) viewGroup);
                break;
        }
    }
}
