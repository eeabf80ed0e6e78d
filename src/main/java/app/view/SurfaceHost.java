package app.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

/**
 * Shows one view at a time, the surfaced view, filling this frame. While none is surfaced the
 * placeholder view shows instead. A new surfaced view replaces the old one, cross-fading when
 * asked to animate, and the change listener hears of every change.
 */
public class SurfaceHost extends FrameLayout {

    private static final long FADE_MILLIS = 200L;

    private View surfacedView;
    private View placeholderView;
    private Function0<?> surfacedViewDidChangeListener;

    public SurfaceHost(Context context) {
        super(context);
    }

    public final View getSurfacedView() {
        return this.surfacedView;
    }

    /** Replaces the surfaced view at once; null leaves only the placeholder. */
    public final void setSurfacedView(View view) {
        replaceSurfacedView(view, false);
    }

    public final View getPlaceholderView() {
        return this.placeholderView;
    }

    public final void setPlaceholderView(View view) {
        View old = this.placeholderView;
        if (old == view) {
            return;
        }
        if (old != null) {
            removeView(old);
        }
        this.placeholderView = view;
        if (view != null) {
            addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setVisibility(this.surfacedView == null ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final Function0<?> getSurfacedViewDidChangeListener() {
        return this.surfacedViewDidChangeListener;
    }

    public final void setSurfacedViewDidChangeListener(Function0<?> listener) {
        this.surfacedViewDidChangeListener = listener;
    }

    /** A view to present from once, in place of {@link #getContentView()}; the presenter clears it. */
    private View pendingView;

    public final View getPendingView() {
        return this.pendingView;
    }

    public final void setPendingView(View view) {
        this.pendingView = view;
    }

    /** What shows now: the surfaced view, else the placeholder. */
    public final View getContentView() {
        return this.surfacedView != null ? this.surfacedView : this.placeholderView;
    }

    /**
     * Brings the placeholder back to the front, fading out from, then runs action. from is the
     * view shown until now; one that is not this frame's surfaced view is removed at once.
     */
    public final void present(request.Action action, View from, boolean animate) {
        if (from != null && from != this.surfacedView && from != this.placeholderView && from.getParent() == this) {
            removeView(from);
        }
        replaceSurfacedView(null, animate);
        action.invoke();
    }

    /** Gives the surfaced view this frame's focusability. */
    public void syncFocusable() {
        View view = this.surfacedView;
        if (view != null) {
            view.setFocusable(isFocusable());
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        syncFocusable();
    }

    /** Surfaces view, cross-fading from the old one when the frame is visible to the user. */
    public static void applyVisibility(SurfaceHost host, View view, boolean visible) {
        host.replaceSurfacedView(view, visible);
    }

    /** Surfaces view, cross-fading from the old one when animate is true. */
    public static void attachSurface(SurfaceHost host, View view, boolean animate) {
        host.replaceSurfacedView(view, animate);
    }

    private void replaceSurfacedView(View view, boolean animate) {
        View old = this.surfacedView;
        if (old == view) {
            return;
        }
        this.surfacedView = view;
        if (old != null) {
            if (animate) {
                old.animate().cancel();
                old.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(() -> removeView(old)).start();
            } else {
                removeView(old);
            }
        }
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setFocusable(isFocusable());
            if (animate) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(FADE_MILLIS).start();
            } else {
                view.setAlpha(1f);
            }
        }
        View placeholder = this.placeholderView;
        if (placeholder != null) {
            placeholder.setVisibility(view == null ? View.VISIBLE : View.INVISIBLE);
        }
        Function0<?> listener = this.surfacedViewDidChangeListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
