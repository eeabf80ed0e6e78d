/*
 * Receives results for one secret-key request of a SecretKeySession and turns them into tasks on
 * the session's runManager, passing the request's shared holder along to them. The mode fixed at
 * construction decides what the argument is: a PasswordState for mode 0, and a Result for any
 * other mode.
 */
package app.auth;

import app.data.Result;
import app.util5.TaskUtils;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import util.PasswordState;

public final class ResultCallback implements request.Callback {
    public final int mode;
    public final SecretKeySession owner;
    public final t_2 holder;

    public ResultCallback(int mode, SecretKeySession owner, t_2 holder) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
    }

    /** The same as {@link #h}, under the name Kotlin callers use. */
    public final Object invoke(Object obj) {
        return h(obj);
    }

    @Override
    public final Object h(Object obj) {
        switch (this.mode) {
            default: {
                Result result = (Result)obj;
                Intrinsics.checkNotNullParameter(result, "result");
                // The Result is passed on in a TaskRunnable of mode 2 together with the holder, so
                // the work runs through runManager rather than inside this call.
                TaskUtils.launch(this.owner.runManager, new TaskRunnable(this.holder, this.owner, result, 2), 3);
                return Unit.INSTANCE;
            }
            case 0:
                PasswordState emergency = (PasswordState)obj;
                Intrinsics.checkNotNullParameter(emergency, "emergency");
                // Only NEEDS_REGISTER_CERTIFICATE starts the certificate step. The returned
                // Boolean reports whether it was started, so any other state yields false.
                boolean responseFound = (emergency == PasswordState.NEEDS_REGISTER_CERTIFICATE);
                if (responseFound) {
                    TaskUtils.launch(this.owner.runManager, new ActionTask(0, this.owner, this.holder), 3);
                }

                return responseFound;
        }
    }
}
