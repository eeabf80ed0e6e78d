/*
 * Resolves one of four qualified Executor bindings from a DependencyContainer and adapts it to a
 * coroutine dispatcher with ExecutorsKt.from. The shared constants cover kinds 0 to 3, and kind
 * selects the Background, Lightweight, Blocking or UiThread qualifier, in that order, with any
 * other value falling to UiThread. Each call to provide looks the executor up again, so nothing is
 * cached here.
 */
package app.executor;

import kotlin.jvm.internal.Intrinsics;

import app.callback.DependencyContainer;
import app.callback.DependencyKey;
import app.callback.Provider;

import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executor;

import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;
import com.google.firebase.annotations.concurrent.UiThread;

/**
 * Provider that fetches the Executor registered under the qualifier picked by kind and passes it
 * to ExecutorsKt.from.
 */
public final class ExecutorProvider implements Provider {

    /**
     * Through their kind values, DIRECT maps to the Background qualifier, BACKGROUND to
     * Lightweight, IO to Blocking and COMPUTATION to UiThread.
     */
    public static final ExecutorProvider DIRECT     = new ExecutorProvider(0);
    public static final ExecutorProvider BACKGROUND = new ExecutorProvider(1);
    public static final ExecutorProvider IO         = new ExecutorProvider(2);
    public static final ExecutorProvider COMPUTATION = new ExecutorProvider(3);

    /**
     * Fixed at construction and read only by provide to pick the qualifier.
     */
    public final int kind;

    public ExecutorProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object provide(DependencyContainer c) {
        // Each kind wraps the executor registered under its own qualifier.
        switch (kind) {
            case 0: {
                Object obj = c.getDependencyOf(new DependencyKey(Background.class, Executor.class));
                // Throws NullPointerException if the container returns null for this key, before
                // the cast and the wrapping.
                Intrinsics.checkNotNullExpressionValue(obj, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj);
            }
            case 1: {
                Object obj = c.getDependencyOf(new DependencyKey(Lightweight.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj);
            }
            case 2: {
                Object obj = c.getDependencyOf(new DependencyKey(Blocking.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj);
            }
            // Kind 3 and every unlisted kind resolve the UiThread executor.
            default: {
                Object obj = c.getDependencyOf(new DependencyKey(UiThread.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj);
            }
        }
    }
}
