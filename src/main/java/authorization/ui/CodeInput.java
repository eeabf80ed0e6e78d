/*
 * Holds a text input model for the code plus an AutoInformer, and shuts the AutoInformer down on
 * close. If the AutoInformer is AutoCloseable, closing delegates to its own close; otherwise it is
 * treated as an ExecutorService that is shut down and waited for.
 */
package authorization.ui;

import app.selection.TextInputModel;
import app.selection.AutoInformer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CodeInput implements AuthorizationInput {
    public final TextInputModel code;
    public final AutoInformer autoinformer;

    public CodeInput(TextInputModel textInputModel, AutoInformer autoinformer) {
        this.code = textInputModel;
        this.autoinformer = autoinformer;
    }

    @Override
    public final void close() throws Exception {
        AutoInformer autoInformer = this.autoinformer;
        if (autoInformer instanceof AutoCloseable) {
            autoInformer.close();
            return;
        }
        // An object that is neither AutoCloseable nor an ExecutorService makes close throw
        // IllegalArgumentException.
        if (!((Object) autoInformer instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService executorService = (ExecutorService) (Object) autoInformer;
        boolean interrupted = false;
        // The common pool is never shut down, and an already terminated executor needs no waiting,
        // so both cases return at once.
        if (executorService == ForkJoinPool.commonPool() || executorService.isTerminated()) {
            return;
        }
        boolean terminated = false;
        executorService.shutdown();
        // Waits in one-day slices until termination. The first interrupt switches to shutdownNow
        // and later interrupts are ignored; the loop keeps waiting either way.
        while (!terminated) {
            try {
                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executorService.shutdownNow();
                    interrupted = true;
                }
            }
        }
        // Restores the interrupt flag cleared by the caught InterruptedException, so callers still
        // see it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CodeInput) && this.code.equals(((CodeInput) obj).code) && this.autoinformer.equals(((CodeInput) obj).autoinformer);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the code's hash plus the autoinformer's hash, matching equals,
        // which compares the same two fields.
        return this.autoinformer.hashCode() + (this.code.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CodeInput(code=" + this.code + ", autoinformer=" + this.autoinformer + ")";
    }
}
