/*
 * Scrollable pane wrapping a single text view that reports and restores the reading position as a
 * character offset. Scrolling calls the observer with the offset of the first line at the top.
 * setCurrentVisiblePosition runs a positioning task against the text layout, waiting for the first
 * layout if there is none yet. While the view is attached, a global layout listener sits on the
 * live view tree observer; that observer is held weakly and the listener is removed on detach.
 */
package app.file_viewer;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.compat.CallbackAdapter;
import app.geometry2.DPSize;
import app.selection.PreviewStore;
import app.selection.SyncRole;
import widget.AppTextView;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.ViewHelpers;
import app.view.GlobalLayoutDispatcher;
import registration.WorkflowDatabaseTask;

import android.content.Context;
import android.text.Layout;
import android.view.ViewTreeObserver;

import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import request.Callback;

public final class ScrollTextView extends NestedScrollView {
    public final AppTextView textView;
    /**
     * Registered only between attach and detach.
     */
    public final GlobalLayoutDispatcher layoutListener;
    public Callback visiblePositionChangedObserver;
    /**
     * Weak reference to the observer the listener was added to, so that detach removes it from
     * that same observer.
     */
    public WeakReference observerRef;

    public ScrollTextView(Context context) {
        super(context, null);
        AppTextView appTextView = ConstraintUtils.createWithGravity(context, null, 48);
        // The context must be a PreviewStore. Ordinal 0 pads by 4 by 2 dp, ordinal 1 by 8 by 3 dp,
        // and any other value throws.
        DPSize padding = switch (((PreviewStore) context).getButtonSize().ordinal()) {
            case 0 -> new DPSize(4.0f, 2.0f);
            case 1 -> new DPSize(8.0f, 3.0f);
            default -> throw new NoWhenBranchException();
        };
        ViewHelpers.setPaddingSize(appTextView, AppUtilsKt.dpSizeToSize(context, padding));
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Small);
        appTextView.setTextColor(StatusUiUtils.getSectionColor(context, SyncRole.MASTER));
        this.textView = appTextView;
        this.layoutListener = new GlobalLayoutDispatcher(this, 2);
        // Lets content draw into the padding while scrolling.
        setClipToPadding(false);
        addView(appTextView);
        ViewCompat.setOnApplyWindowInsetsListener(this, new CallbackAdapter(9));
    }

    public final Callback getCurrentVisiblePositionChangedObserver() {
        return this.visiblePositionChangedObserver;
    }

    public final String getText() {
        CharSequence text = this.textView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // A dead observer is skipped, so no listener is added and observerRef keeps its previous
        // value.
        if (!viewTreeObserver.isAlive()) {
            viewTreeObserver = null;
        }
        if (viewTreeObserver != null) {
            this.observerRef = new WeakReference(viewTreeObserver);
            viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
        }
        // Asks for insets again on each attach, so the insets listener runs for the new window.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WeakReference weakReference = this.observerRef;
        if (weakReference != null) {
            ViewTreeObserver viewTreeObserver = (ViewTreeObserver) weakReference.get();
            if (viewTreeObserver != null) {
                // The observer may have died since attach, and calls on a dead ViewTreeObserver
                // throw IllegalStateException, so it is skipped.
                if (!viewTreeObserver.isAlive()) {
                    viewTreeObserver = null;
                }
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener);
                }
            }
        }
        // Cleared so that a detach without a new attach does nothing.
        this.observerRef = null;
    }

    @Override
    public final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        Layout layout = this.textView.getLayout();
        if (layout != null) {
            // The line at the current scroll Y gives its first character offset; at scrollY 0 this
            // is offset 0. Without a layout nothing is reported.
            int lineStart = layout.getLineStart(layout.getLineForVertical(getScrollY()));
            Callback callback = this.visiblePositionChangedObserver;
            if (callback != null) {
                callback.invoke(Integer.valueOf(lineStart));
            }
        }
    }

    public final void setCurrentVisiblePosition(int i) {
        WorkflowDatabaseTask workflowDatabaseTask = new WorkflowDatabaseTask(i, this, 3);
        AppTextView appTextView = this.textView;
        Layout layout = appTextView.getLayout();
        if (layout != null) {
            workflowDatabaseTask.invoke(layout);
        } else {
            // No layout yet: scroll once the text has been laid out.
            OneShotPreDrawListener.add(appTextView, () -> {
                Layout laidOut = appTextView.getLayout();
                // The layout can still be missing when the pre-draw callback fires; the position
                // is then dropped.
                if (laidOut != null) {
                    workflowDatabaseTask.invoke(laidOut);
                }
            });
        }
    }

    public final void setCurrentVisiblePositionChangedObserver(Callback callback) {
        // Passing null stops position reports.
        this.visiblePositionChangedObserver = callback;
    }

    public final void setText(String str) {
        this.textView.setText(str);
    }
}
