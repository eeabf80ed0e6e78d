/*
 * Pads a view group by window insets plus a padding part set by its callers, and keeps the two
 * apart. applyInsets adds the mask 519 insets to the caller padding held in insets, plus the
 * type-8 insets when fitsPaddingsToIme is set and they are visible, and writes the sum as padding.
 * The setPadding override works the other way: it takes the old caller part out of the current
 * padding and adds the new one. The paddingUpdating flag lets applyInsets' own write pass through
 * unchanged. A global layout listener is added to the view tree observer on attach and removed on
 * detach.
 */
package app.view;

import app.compat.FormState;
import app.compat.InsetsUtils;
import compat.ViewCompatHelper;
import app.compat.ViewTagHelper;

import app.graphics.Insets2;

import android.content.Context;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import app.coroutine.Intrinsics;
import app.lifecycle.binding.LifecycleViewGroup;
import app.callback.DispatchingCallback;
import app.util5.ColorInsetUtilsKt;
import app.util5.ViewHelpers;

public abstract class InsetsFrameLayout extends LifecycleViewGroup {
    public boolean fitsPaddingsToIme;
    public boolean insetsPending;
    /**
     * Caller padding last passed to setPadding; it starts at NONE, so until then the padding holds
     * insets alone.
     */
    public Insets2 insets = Insets2.NONE;
    /**
     * Set only around applyInsets' padding write, so the setPadding override hands values straight
     * to super instead of storing them as caller padding.
     */
    public boolean paddingUpdating;
    public final GlobalLayoutDispatcher layoutListener = new GlobalLayoutDispatcher(this, 1);
    /**
     * Weak handle on the observer the listener was added to, so detach removes it from that same
     * observer.
     */
    public WeakReference viewTreeObserverRef;

    public InsetsFrameLayout(Context context) {
        super(context);
        Intrinsics.checkParameter("context", context);
        DispatchingCallback dispatchingCallback = new DispatchingCallback(5, this);
        WeakHashMap weakHashMap = ViewTagHelper.tags;
        ViewCompatHelper.setListener(this, dispatchingCallback);
        ViewTagHelper.setInsetsListener(this, new InsetsCallback(this, 1));
    }

    public final void applyInsets(InsetsUtils insets) {
        Insets2 insets2;
        // Before the view has a height the raw mask 519 insets are read; after that,
        // calculateInsets derives them with this view.
        if (getHeight() == 0) {
            insets2 = insets.impl.getInsets(519);
        } else {
            insets2 = ColorInsetUtilsKt.calculateInsets(insets, 519, this);
        }
        Intrinsics.checkNotNull(insets2);
        Insets2 insets3 = insets2;
        if (this.fitsPaddingsToIme && insets.impl.isVisible(8)) {
            Insets2 insets4 = getHeight() == 0 ? insets.impl.getInsets(8) : ColorInsetUtilsKt.calculateInsets(insets, 8, this);
            Intrinsics.checkNotNull(insets4);
            insets3 = Insets2.union(insets3, insets4);
        }
        // Target padding is the insets plus the caller part, side by side: a 24px top inset and a
        // caller top padding of 8 give a top padding of 32.
        Insets2 insetsSubtract = Insets2.of(insets3.left + this.insets.left, insets3.top + this.insets.top, insets3.right + this.insets.right, insets3.bottom + this.insets.bottom);
        if (insetsSubtract.equals(ViewHelpers.getPaddingInsets(this))) {
            return;
        }
        this.paddingUpdating = true;
        ViewHelpers.setPaddingInsets(this, insetsSubtract);
        this.paddingUpdating = false;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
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
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeakReference weakReference = this.viewTreeObserverRef;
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
        // Cleared whether or not removal ran, so a stale observer is never reused on a later
        // detach.
        this.viewTreeObserverRef = null;
    }

    public final void setFitsPaddingsToIme(boolean flag) {
        if (this.fitsPaddingsToIme != flag) {
            this.fitsPaddingsToIme = flag;
            // Only an attached view refreshes now; a detached one gets the same refresh call from
            // onAttachedToWindow.
            if (isAttachedToWindow()) {
                WeakHashMap weakHashMap = ViewTagHelper.tags;
                FormState.refresh(this);
            }
        }
    }

    // Keeps inset-derived padding and replaces the caller's own padding part.
    @Override // android.view.View
    public final void setPadding(int i, int i2, int i3, int i4) {
        if (this.paddingUpdating) {
            super.setPadding(i, i2, i3, i4);
            return;
        }
        Insets2 paddingInsets = ViewHelpers.getPaddingInsets(this);
        Insets2 insets2 = this.insets;
        int i5 = insets2.left;
        // Finds the inset part of the current padding by subtracting the old caller part: top
        // padding 32 minus a stored 8 leaves 24, and a call with top 16 then sets top padding to
        // 24 + 16 = 40.
        Insets2 insets2Of = Insets2.of(paddingInsets.left - i5, paddingInsets.top - insets2.top, paddingInsets.right - insets2.right, paddingInsets.bottom - insets2.bottom);
        Insets2 insets2Of2 = Insets2.of(i, i2, i3, i4);
        this.insets = insets2Of2;
        super.setPadding(insets2Of.left + insets2Of2.left, insets2Of.top + insets2Of2.top, insets2Of.right + insets2Of2.right, insets2Of.bottom + insets2Of2.bottom);
    }
}
