/*
 * A Runnable that invokes a stored Kotlin callback; HandlerDispatchQueue posts it to a Handler
 * with mode 0.
 */
package support.tasks;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final int mode;

    public final Function0 callback;

    public CallbackRunnable(int i, Function0 action) {
        this.mode = i;
        this.callback = action;
    }

    @Override
    public final void run() {
        // Mode 0, mode 1 and any other mode all call invoke once and ignore the result.
        switch (this.mode) {
            case 0:
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
