package jobs;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches a suspending block in a scope, as Kotlin's launch with its defaults: bit 1 of the
 * mask gives the empty context in place of the one passed; the block starts at once.
 */
public final class AuthenticationKind {
    private AuthenticationKind() {
    }

    public static WorkflowGroup launch$default(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        CoroutineContext used = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        return new WorkflowGroup(BuildersKt.launch(scope, used, CoroutineStart.DEFAULT, block));
    }
}
