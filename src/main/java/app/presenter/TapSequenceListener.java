/*
 * Times each press on the owner NavigationBarView. ACTION_DOWN stores its time, and ACTION_UP
 * compares against it to decide whether to reset the counters or to count the tap and call the
 * owner's secret gesture handler.
 */
package app.presenter;

import kotlin.Unit;

import app.coroutine.Intrinsics;

import kotlin.jvm.functions.Function0;

import android.view.MotionEvent;
import android.view.View;

public final class TapSequenceListener implements View.OnTouchListener {
    public final NavigationBarView owner;
    public int tapCount;
    public long firstTapTime = 0;
    public long lastTapTime = 0;

    public TapSequenceListener(NavigationBarView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter("v", v);
        Intrinsics.checkNotNullParameter("event", event);
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions only return true.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                final long currentTimeMillis = System.currentTimeMillis();
                final long lastTap = this.lastTapTime;
                // A release less than 2000 ms after the press clears all state and returns false,
                // so the event is not consumed; for example, down at 10 000 ms and up at 11 500
                // ms.
                if (currentTimeMillis - lastTap < 2000) {
                    this.tapCount = 0;
                    this.firstTapTime = 0L;
                    this.lastTapTime = 0L;
                    return false;
                }
                // Counts the tap only when the previous sequence start lies within 1000 ms of this
                // press; firstTapTime then moves to this release.
                if (lastTap - this.firstTapTime < 1000) {
                    this.tapCount++;
                } else {
                    this.tapCount = 0;
                }
                this.firstTapTime = currentTimeMillis;
                // Counters are cleared before the handler runs, and a null handler is skipped.
                if (this.tapCount >= 0) {
                    this.tapCount = 0;
                    this.firstTapTime = 0L;
                    this.lastTapTime = 0L;
                    Function0<Unit> secretGestureHandler = this.owner.getSecretGestureHandler();
                    if (secretGestureHandler != null) {
                        secretGestureHandler.invoke();
                    }
                }
            }
        } else {
            this.lastTapTime = System.currentTimeMillis();
        }
        return true;
    }
}
