/*
 * A content frame that routes input through its WindowHost. Key events go to the host first and
 * reach normal dispatch only when the host leaves them unhandled. A press landing more than five
 * pixels outside the view closes panel 0 and is consumed.
 */
package app.window2;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import app.list.SurfaceHelpersKt;

import androidx.appcompat.view.ContextThemeWrapper;

public final class DecorFrameLayout extends ContentFrameLayout {
    public final WindowHost owner;

    public DecorFrameLayout(WindowHost windowHost, ContextThemeWrapper themedContext) {
        super(themedContext, null);
        this.owner = windowHost;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.owner.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN; moves, ups and cancels skip the bounds test.
        if (motionEvent.getAction() != 0) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // A touch outside the view's bounds closes the panel.
        if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
            WindowHost windowHost = this.owner;
            windowHost.closePanel(windowHost.getPanel(0), true);
            // Returning true intercepts the gesture, so child views never receive the press that
            // dismissed the panel.
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int i) {
        // The drawable is resolved through SurfaceHelpersKt.loadDrawable with this view's context
        // rather than the default resource lookup.
        setBackgroundDrawable(SurfaceHelpersKt.loadDrawable(getContext(), i));
    }
}
