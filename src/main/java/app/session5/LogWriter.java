/*
 * Adapts a LogFileWrapper into the log. Both function forms end in log, which rejects null
 * arguments and writes the message at its level through the static LogFileWrapper.log; the
 * one-argument form fixes the level at DEBUG. close releases the wrapper itself.
 */
package app.session5;

import app.crypto4.LogFileWrapper;
import app.data.LogLevel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class LogWriter implements AutoCloseable, Function2, Function1 {
    public final LogFileWrapper logger;

    public LogWriter(LogFileWrapper logger) {
        this.logger = logger;
    }

    @Override
    public final void close() {
        try {
            LogFileWrapper logger = this.logger;
            if (logger instanceof AutoCloseable) {
                ((AutoCloseable) logger).close();
            } else {
                // A wrapper that is neither AutoCloseable nor an ExecutorService cannot be
                // released and is rejected.
                if (!((Object) logger instanceof ExecutorService)) {
                    throw new IllegalArgumentException();
                }
                ExecutorService executorService = (ExecutorService) (Object) logger;
                // The shared common pool is not shut down, since other code uses it.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean executorCompleted = executorService.isTerminated();
                    if (!executorCompleted) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day slices until the executor ends; the first interrupt
                        // switches to shutdownNow, and later ones are only swallowed.
                        while (!executorCompleted) {
                            try {
                                executorCompleted = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // The interrupt is raised again on the thread so callers still see it
                        // after the wait.
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from close pass out unchanged, though close declares none.
            throw sneakyThrow(thrown);
        }
    }

    public final void log(LogLevel level, String message) {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(message, "message");
        // The message goes to the logFile of the wrapper given at construction.
        LogFileWrapper.log(this.logger.logFile, level, message);
    }

    /** The log as a function of level and text, as the web views' log lines reach it. */
    @Override
    public final Object invoke(Object level, Object message) {
        log((LogLevel) level, (String) message);
        return kotlin.Unit.INSTANCE;
    }

    /** The log as the navigation log of the web views: each address they open, at the debug level. */
    @Override
    public final Object invoke(Object address) {
        log(LogLevel.DEBUG, (String) address);
        return kotlin.Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
