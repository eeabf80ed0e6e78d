/*
 * Runnable that calls the stored a_2 callback's a() when run; mode 0, mode 1 and any other value
 * all take the same call, so mode never changes the behavior.
 */
package support.tasks;

import Xa.a_2;

public final class CallbackRunnable implements Runnable {
    public final int mode;

    public final a_2 callback;

    public CallbackRunnable(int i, a_2 action) {
        this.mode = i;
        this.callback = action;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.callback.a();
                return;
            case 1:
                this.callback.a();
                return;
            default:
                this.callback.a();
                return;
        }
    }
}
