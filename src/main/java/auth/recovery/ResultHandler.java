package auth.recovery;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.data.Result;
import app.guide.task.ResumeDispatch;
import app.util5.TaskUtils;
import request.Callback;
import util.PasswordState;

/**
 * One class serves two callbacks, chosen by classId: 0 handles a password state, and any other
 * value handles a result.
 */
public final class ResultHandler implements Callback {
    public final int classId;
    public final PasswordRecoveryJob owner;
    public final ResultHolder scope;

    public ResultHandler(int n, ResultHolder result, PasswordRecoveryJob passwordRecovery) {
        this.classId = n;
        this.owner = passwordRecovery;
        this.scope = result;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.classId) {
            case 0: {
                PasswordState passwordState = (PasswordState)object;
                Intrinsics.checkNotNullParameter(passwordState, "emergency");
                // Only this state is acted on. Returning true marks it handled, and every other
                // state returns false.
                if (passwordState == PasswordState.NEEDS_REGISTER_CERTIFICATE) {
                    PasswordRecoveryJob passwordRecoveryJob = this.owner;
                    TaskUtils.launch(passwordRecoveryJob.runManager, new ReleaseTask(0, this.scope, passwordRecoveryJob), 3);
                    return true;
                }
                return false;
            }
            // Every classId other than 0 lands here. The work is launched on runManager instead of
            // running inline.
            default: {
                Result result = (Result)object;
                Intrinsics.checkNotNullParameter(result, "result");
                PasswordRecoveryJob passwordRecoveryJob = this.owner;
                TaskUtils.launch(passwordRecoveryJob.runManager, new ResumeDispatch(this.scope, passwordRecoveryJob, result, 14), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
