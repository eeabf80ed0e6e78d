package app.startup;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: appends the stack trace to the app's trace folder, so
 * a support report sent later includes it, then hands the exception on to the handler that was
 * installed before, which ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File folder = new File(new File(context.getFilesDir(), "iit.trust_crypto_app"), "trace");
            folder.mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(folder, "crash.txt"), true))) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                writer.println(time + " uncaught exception in thread \"" + thread.getName() + "\"");
                throwable.printStackTrace(writer);
                writer.println();
            }
        } catch (Throwable ignored) {
            // Writing the report must never hide the original crash.
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
