/*
 * Writes each log message to the Android log and, through a resource that may hold an output
 * stream, to a log file. The wrapper owns that resource, so closing the wrapper closes it.
 * Messages ranked below SecureTransportFactory.defaultLogLevel are dropped before either write
 * happens.
 */
package app.crypto4;

import app.coroutine.Intrinsics;

import java.time.Instant;

public final class LogFileWrapper implements java.lang.AutoCloseable {
    public final app.flow.ResourceWrapper logFile;

    public LogFileWrapper(app.flow.ResourceWrapper resourceWrapper) {
        this.logFile = resourceWrapper;
    }

    public static void log(app.flow.ResourceWrapper logFile, app.data.LogLevel level, String message) {
        String icon;
        Intrinsics.checkNotNullParameter("level", level);
        Intrinsics.checkNotNullParameter("message", message);
        // Levels are compared by enum declaration order, so with the INFO threshold only INFO and
        // the levels declared after it pass.
        if (level.compareTo(SecureTransportFactory.defaultLogLevel) >= 0) {
            int levelCode = app.util5.ImageUtils.getLevelCode(level);
            android.util.Log.println(levelCode, "IDPoint", message);
            String timestamp = Instant.now().toString();
            Intrinsics.checkNotNullExpressionValue("toString(...)", timestamp);
            // Each of the ordinals 0 to 4 picks its own icon, and any other ordinal throws, so a
            // level added to the enum needs a branch here.
            int ordinal = level.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                throw new app.callback.NoWhenBranchException();
                            }
                            icon = "\uD83C\uDD98";
                        } else {
                            icon = "\uD83D\uDEAB";
                        }
                    } else {
                        icon = "⚠️";
                    }
                } else {
                    icon = "❓";
                }
            } else {
                icon = "✳️";
            }
            // Each message becomes one line: the icon, a dot before the level name, a stopwatch
            // sign, the UTC ISO-8601 instant, the message and a trailing newline.
            String finalMessage = icon + " ." + level + " ⏱ " + timestamp + " " + message + "\n";
            Intrinsics.checkNotNullParameter("message", finalMessage);
            // Any failure while writing the file is swallowed, so logging never throws to the
            // caller; the Android log line has already been written by then.
            try {
                java.io.OutputStream os = (java.io.OutputStream) logFile.delegate;
                // With a null stream no file is written and the message goes only to the Android
                // log.
                if (os != null) {
                    app.data.SensorSource trigger = (app.data.SensorSource) logFile.holder;
                    app.guide.task.ResumeDispatch callback = new app.guide.task.ResumeDispatch(os, finalMessage, logFile, 19);
                    authorization.ui.ImageUtils.collectAsCloseable(trigger, callback);
                }
            } catch (Throwable e) {
                // Errors while writing to the log file are ignored.
            }
        }

    }

    /**
     * Closes the shared resource; later log calls on that resource no longer reach a file.
     */
    @Override
    public final void close() {
        this.logFile.close();
    }

    @Override public final boolean equals(Object other) {
        if (other instanceof app.crypto4.LogFileWrapper) {
            app.flow.ResourceWrapper _logFile = ((app.crypto4.LogFileWrapper) other).logFile;
            if (Intrinsics.areEqual(this.logFile, _logFile)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.logFile.hashCode();
    }

    @Override
    public final String toString() {
        return "LogFileWrapper(logFile=" + this.logFile + ')';
    }
}
