/*
 * Runs an action once after being posted to a view, with close serving as cancel. Both run and
 * close set finished, so whichever comes first wins and the other does nothing. The view sits in a
 * MultiTypeHolder read back through the static property descriptor, and close removes this
 * runnable from that view's queue.
 */
package app.flow;

import android.view.View;

import app.coroutine.FunctionReference;
import app.coroutine.PropertyRef;
import app.coroutine.ViewModelFactory;
import app.installer.MultiTypeHolder;
import eb.c_2;
import request.Action;

public final class ViewRunnable implements Runnable, AutoCloseable {
    public final Action action;
    public boolean finished;
    public final MultiTypeHolder viewRef;
    /**
     * Single descriptor for the viewRef property, used as the key when reading the holder.
     */
    public static final c_2[] viewRefProperties;

    static {
        PropertyRef viewRefProperty = new PropertyRef(FunctionReference.NO_RECEIVER, ViewRunnable.class, "viewRef", "getViewRef()Landroid/view/View;", 0);
        ViewModelFactory.factory.getClass();
        viewRefProperties = new c_2[]{viewRefProperty};
    }

    public ViewRunnable(View view, Action action) {
        this.action = action;
        this.viewRef = new MultiTypeHolder(view);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        c_2 kProperty = viewRefProperties[0];
        MultiTypeHolder multiTypeHolder = this.viewRef;
        // The holder may return null, and then there is nothing to unschedule.
        View view = (View) multiTypeHolder.getReferenceValue(kProperty);
        if (view != null) {
            view.removeCallbacks(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // finished is set before invoking, so a close or a second run during the action has no
        // effect.
        this.action.invoke();
    }
}
