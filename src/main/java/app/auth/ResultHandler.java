/*
 * Turns callbacks into work launched on the owning DownloadJob's run manager and shares its
 * ResultHolder with what it launches. Index 0 reacts to a PasswordState, and any other index
 * reacts to a Result.
 */
package app.auth;

import app.coroutine.ResultHolder;
import app.data.Result;
import app.util5.TaskUtils;
import request.Callback;
import util.PasswordState;
import kotlin.jvm.internal.Intrinsics;

public final class ResultHandler implements Callback {
    public final int index;
    public final DownloadJob owner;
    public final ResultHolder holder;

    public ResultHandler(int i, DownloadJob downloadJob, ResultHolder resultHolder) {
        this.index = i;
        this.owner = downloadJob;
        this.holder = resultHolder;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.index) {
            case 0: {
                boolean b = true;
                Intrinsics.checkNotNullParameter((PasswordState) o, "emergency");
                // Returns true only for NEEDS_REGISTER_CERTIFICATE, and only then schedules
                // DeferredAction 0 with the same holder. Every other state returns false and
                // launches nothing.
                if (o != PasswordState.NEEDS_REGISTER_CERTIFICATE) {
                    b = false;
                }
                else {
                    TaskUtils.launch(this.owner.runManager, new DeferredAction(0, this.owner, this.holder), 3);
                }
                return b;
            }
            default: {
                Intrinsics.checkNotNullParameter((Result) o, "result");
                // Wraps the result in a TaskRunnable in mode 0, launches it with the same argument
                // 3 as case 0, and returns Unit.
                TaskUtils.launch(this.owner.runManager, new TaskRunnable(this.holder, this.owner, (Result) o, 0), 3);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
