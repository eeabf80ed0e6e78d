/*
 * Support row for the SMS code step that pairs the code's text input model with its AutoInformer,
 * compared, hashed and printed as a value over both fields. Closing it releases the autoinformer,
 * either as an AutoCloseable or as an executor it shuts down and waits for.
 */
package ui.passwordrecovery;

import app.selection.AutoInformer;
import app.selection.TextInputModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CodeInput implements CustomerRow {
    public final TextInputModel code;
    public final AutoInformer autoinformer;

    public CodeInput(TextInputModel code, AutoInformer autoinformer) {
        this.code = code;
        this.autoinformer = autoinformer;
    }

    // Closes the autoinformer; an executor-backed one is shut down and awaited.
    @Override
    public void close() throws Exception {
        AutoInformer autoInformer = this.autoinformer;
        if(((Object)autoInformer) instanceof AutoCloseable) {
            autoInformer.close();
            return;
        }
        // A value that is neither AutoCloseable nor an ExecutorService is rejected with
        // IllegalArgumentException.
        if(!(((Object)autoInformer) instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService executorService = (ExecutorService)((Object)autoInformer);
        // The shared common pool is left running; only other executors are shut down.
        if(executorService != ForkJoinPool.commonPool()) {
            boolean terminated = executorService.isTerminated();
            if(!terminated) {
                executorService.shutdown();
                boolean interrupted = false;
                // Waits in one-day slices until termination, so close can block for as long as the
                // running tasks take.
                while(!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    }
                    catch(InterruptedException unused) {
                        // The first interrupt escalates to shutdownNow; later ones only keep the
                        // loop waiting.
                        if(!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // The interrupt swallowed by the loop is restored for the caller.
                if(interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof CodeInput) {
                TextInputModel otherCode = ((CodeInput)other).code;
                if(!this.code.equals(otherCode)) {
                    return false;
                }
                return this.autoinformer.equals(((CodeInput)other).autoinformer);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 31 times the code hash plus the autoinformer hash; hashes 2 and 5 give 67.
        return this.autoinformer.hashCode() + this.code.hashCode() * 0x1F;
    }

    @Override
    public String toString() {
        return "CodeInput(code=" + this.code + ", autoinformer=" + this.autoinformer + ")";
    }
}
