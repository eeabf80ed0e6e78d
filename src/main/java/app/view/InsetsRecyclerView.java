/*
 * RecyclerView that sets its padding to the window insets it receives, while items keep drawing
 * into that padding because clipping to padding is off. Like InsetsFrameLayout, it hooks a
 * GlobalLayoutDispatcher on attach, so every layout pass calls FormState.refresh and then
 * onAttached, and it uses InsetsCallback during inset animations. Unlike it, there is no separate
 * caller padding, so the computed insets replace the padding outright.
 */
package app.view;

import app.compat.FormState;
import app.compat.InsetsUtils;
import compat.ViewCompatHelper;
import app.compat.ViewTagHelper;

import app.graphics.Insets2;

import android.content.Context;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import app.callback.DispatchingCallback;
import app.coroutine.Intrinsics;
import app.lifecycle.binding.LifecycleRecyclerView;
import app.util5.ColorInsetUtilsKt;
import app.util5.ViewHelpers;

public class InsetsRecyclerView extends LifecycleRecyclerView {
    /**
     * Set to true by InsetsCallback between the start and end of an inset animation.
     */
    public boolean insetsPending;
    public final GlobalLayoutDispatcher layoutListener = new GlobalLayoutDispatcher(this, 0);
    public int pendingFlags;
    public WeakReference viewTreeObserverRef;

    public InsetsRecyclerView(Context context) {
        super(context);
        Intrinsics.checkParameter("context", context);
        // Without this, items would be clipped at the inset padding instead of scrolling under it.
        setClipToPadding(false);
        DispatchingCallback dispatchingCallback = new DispatchingCallback(4, this);
        WeakHashMap weakHashMap = ViewTagHelper.tags;
        ViewCompatHelper.setListener(this, dispatchingCallback);
        ViewTagHelper.setInsetsListener(this, new InsetsCallback(this, 0));
    }

    public final void applyWindowInsets(InsetsUtils insets) {
        Insets2 insets2;
        // Before the first layout the height is 0, so the raw insets are taken instead of
        // calculateInsets for this view.
        if (getHeight() == 0) {
            insets2 = insets.impl.getInsets(519);
        } else {
            insets2 = ColorInsetUtilsKt.calculateInsets(insets, 519, this);
        }
        Intrinsics.checkNotNull(insets2);
        Insets2 insets3 = insets2;
        // Type-8 insets are merged whenever they are visible; no flag gates them here.
        if (insets.impl.isVisible(8)) {
            Insets2 insets4 = getHeight() == 0 ? insets.impl.getInsets(8) : ColorInsetUtilsKt.calculateInsets(insets, 8, this);
            Intrinsics.checkNotNull(insets4);
            insets3 = Insets2.union(insets3, insets4);
        }
        Insets2 insets5 = insets3;
        if (!insets5.equals(ViewHelpers.getPaddingInsets(this))) {
            // Only a LinearLayoutManager is checked. With any other manager z is false and no
            // scroll happens.
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // Remember whether the list was at its start so it can stay there after the padding change.
            boolean z = (layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null) != null && ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
            ViewHelpers.setPaddingInsets(this, insets5);
            if (z) {
                scrollToPosition(0);
            }
        }
    }

    /**
     * Hook for subclasses, empty by default. It runs after FormState.refresh on every attach and
     * on every global layout pass through the type-0 dispatcher.
     */
    public void onAttached() {
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (!viewTreeObserver.isAlive()) {
            viewTreeObserver = null;
        }
        if (viewTreeObserver != null) {
            this.viewTreeObserverRef = new WeakReference(viewTreeObserver);
            viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
        }
        WeakHashMap weakHashMap = ViewTagHelper.tags;
        FormState.refresh(this);
        onAttached();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeakReference weakReference = this.viewTreeObserverRef;
        // Removes the listener only from the same observer it was added to, and only while that
        // observer is alive, then drops the reference.
        if (weakReference != null) {
            ViewTreeObserver viewTreeObserver = (ViewTreeObserver) weakReference.get();
            if (viewTreeObserver == null) {
                viewTreeObserver = null;
            } else if (!viewTreeObserver.isAlive()) {
                viewTreeObserver = null;
            }
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener);
            }
        }
        this.viewTreeObserverRef = null;
    }
}
