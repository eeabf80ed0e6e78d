/*
 * Collects helpers around Play services Tasks, delayed view actions, digit templates and timed
 * tasks. Blocking waits refuse to run on the main thread, while getTaskResult reads an already
 * finished task without waiting. Templates use uppercase 'X' as the digit placeholder, and
 * extractDigitsByTemplate, isDigitsMatchingTemplate and formatWithTemplate all count it the same
 * way. Timed tasks all go through ProcessingGateway.createTimedTask with a fixed or optional
 * ProcessStep, and the launch-style aliases all reach createFlashTask. putAllChunked feeds a
 * LongSparseArray's keys to a callback in batches and writes the filled values back.
 */
package app.util5;

import android.os.Looper;
import android.view.View;

import app.checkout.ProcessStep;
import app.core.InfrastructureManagers;
import app.flow.ViewRunnable;
import app.guide.task.ResourceSession;
import app.session5.ProcessingGateway;
import app.url.DigitMatchMode;
import app.util4.DateFormats;
import android.app.AuthMethodDescription;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.EnumSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class TaskUtils {
    /**
     * Builds an AuthMethodDescription from the "title", "details" and "url" values that
     * MapValueExtractorsKt.getString reads out of obj.
     */
    public static final AuthMethodDescription parseLinkInfo(Object obj) {
        return new AuthMethodDescription(MapValueExtractorsKt.getString("title", obj), MapValueExtractorsKt.getString("details", obj), MapValueExtractorsKt.getString("url", obj));
    }

    /**
     * Posts action on the view's message queue after the delay and returns the posted runnable, so
     * it can later be passed to removeCallbacks. Seconds become whole milliseconds by truncation:
     * 1.5 gives 1500 ms and 0.0004 gives 0.
     */
    public static final ViewRunnable postDelayedAction(View view, float seconds, Function0 action) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ViewRunnable viewRunnable = new ViewRunnable(view, action::invoke);
        view.postDelayed(viewRunnable, (long) (seconds * 1000L));
        return viewRunnable;
    }

    public static Object awaitTask(Task task) throws InterruptedException, ExecutionException {
        // Tasks.await blocks the calling thread until the task completes, and blocking the main
        // looper would freeze the UI, so the call is rejected there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
        return Tasks.await(task);
    }

    public static Object awaitTaskTimeout(Task task, long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Must not be called on the main application thread");
        }
        // When the time runs out the task is left as it is, and a TimeoutException is thrown.
        return Tasks.await(task, timeout, timeUnit);
    }

    public static Task runOnExecutor(Executor executor, Callable callable) {
        return Tasks.call(executor, callable);
    }

    /**
     * Returns the first digits of charSequence, as many as the template has 'X' placeholders; "+7
     * (912) 345" with template "XXX-XX" gives "79123". When there are fewer digits than
     * placeholders, all of them are returned, and a template without 'X' returns an empty string.
     */
    public static final String extractDigitsByTemplate(CharSequence charSequence, CharSequence template) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        Intrinsics.checkNotNullParameter(template, "template");
        int placeholderCount = 0;
        for (int index = 0; index < template.length(); index++) {
            if (template.charAt(index) == 'X') {
                placeholderCount++;
            }
        }
        if (placeholderCount == 0) {
            return "";
        }
        String str = "";
        int digitCount = 0;
        for (int index = 0; index < charSequence.length(); index++) {
            char charAt = charSequence.charAt(index);
            if (Character.isDigit(charAt)) {
                str = str + charAt;
                digitCount++;
                if (digitCount >= placeholderCount) {
                    break;
                }
            }
        }
        return str;
    }

    public static Task failedTask(Exception exc) {
        return Tasks.forException(exc);
    }

    public static Task completedTask(Object obj) {
        return Tasks.forResult(obj);
    }

    public static final app.context.CombineOperation createBuffer() {
        DateFormats dateFormats = DateFormats.INSTANCE;
        return new app.context.CombineOperation(4);
    }

    /** The same as {@link #createFlashTask}, under the name most callers use. */
    public static AutoCloseable launch(ProcessingGateway processingGateway, Function0 action, int flags) {
        return createFlashTask(processingGateway, action, flags);
    }

    /** The same as {@link #launch}, under the name the request handlers use. */
    public static AutoCloseable launchFlow(ProcessingGateway processingGateway, Function0 action, int flags) {
        return launch(processingGateway, action, flags);
    }

    /** The same as {@link #launch}, under the name the issuing step uses. */
    public static AutoCloseable submit(ProcessingGateway processingGateway, Function0 action, int flags) {
        return launch(processingGateway, action, flags);
    }

    /** The same as {@link #launch}, under the name the authorization view model uses. */
    public static AutoCloseable submitTask(ProcessingGateway processingGateway, Function0 action, int flags) {
        return launch(processingGateway, action, flags);
    }

    /** The same as {@link #launch}, under the name the launch task uses. */
    public static AutoCloseable post(ProcessingGateway processingGateway, Function0 action, int flags) {
        return launch(processingGateway, action, flags);
    }

    /** The same as {@link #launch}, under the name the certificate flow uses. */
    public static AutoCloseable run(ProcessingGateway processingGateway, Function0 action, int flags) {
        return launch(processingGateway, action, flags);
    }

    /**
     * Builds a FLASH task unless bit 1 of flags sets the step to null. repeat is true unless bit 2
     * is set, so flags 0 gives a repeating FLASH task and flags 3 gives a non-repeating task with
     * no step.
     */
    public static AutoCloseable createFlashTask(ProcessingGateway processingGateway, Function0 action, int flags) {
        ProcessStep processStep = ProcessStep.FLASH;
        if ((flags & 1) != 0) {
            processStep = null;
        }
        boolean repeat = false;
        if ((flags & 2) == 0) {
            repeat = true;
        }
        Intrinsics.checkNotNullParameter(processingGateway, "<this>");
        return processingGateway.createTimedTask(processStep, repeat, action::invoke);
    }

    /**
     * Wraps the error, process, run and provider managers in a new ResourceSession on each call.
     */
    public static final ResourceSession createStateData(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new ResourceSession(infrastructureManagers.error, infrastructureManagers.process, infrastructureManagers.run, infrastructureManagers.provider);
    }

    /**
     * Returns true only when every character is a digit and the digit count equals the template's
     * 'X' count. "123" with "X-XX" matches, while "12a" and "12" don't. An empty input matches a
     * template that has no 'X'.
     */
    public static boolean isDigitsMatchingTemplate(CharSequence charSequence, String template) {
        Integer num;
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        int index = 0;
        int digitCount = 0;
        while (true) {
            if (index >= charSequence.length()) {
                num = Integer.valueOf(digitCount);
                break;
            }
            // The first non-digit ends the scan with num set to null, which forces a false result.
            if (!Character.isDigit(charSequence.charAt(index))) {
                num = null;
                break;
            }
            digitCount++;
            index++;
        }
        if (num != null) {
            int intValue = num.intValue();
            int placeholderCount = 0;
            for (int position = 0; position < template.length(); position++) {
                if (template.charAt(position) == 'X') {
                    placeholderCount++;
                }
            }
            if (intValue == placeholderCount) {
                return true;
            }
        }
        return false;
    }

    // Hands the keys to the callback in chunks of at most 999 and copies the filled values back.
    public static final void putAllChunked(androidx.collection.LongSparseArray map, Function1 callback) {
        Intrinsics.checkNotNullParameter(map, "map");
        // One chunk object is reused for every batch. It is cleared after its values are copied
        // back, so a reference the callback keeps will see later batches.
        androidx.collection.LongSparseArray chunk = new androidx.collection.LongSparseArray(999);
        int size = map.size();
        int index = 0;
        int chunkSize = 0;
        while (index < size) {
            // Keys go in with null values, so any key the callback leaves unset is written back to
            // map as null.
            chunk.put(map.keyAt(index), null);
            index++;
            chunkSize++;
            if (chunkSize == 999) {
                callback.invoke(chunk);
                int chunkCount = chunk.size();
                for (int position = 0; position < chunkCount; position++) {
                    // For keys taken from map, put only replaces the value, which leaves map's
                    // size and indices unchanged for the outer loop.
                    map.put(chunk.keyAt(position), chunk.valueAt(position));
                }
                chunk.clear();
                chunkSize = 0;
            }
        }
        // Handles the remainder batch. With 2000 keys the callback runs for 999 keys, then 999,
        // then 2, and an empty map never calls it.
        if (chunkSize > 0) {
            callback.invoke(chunk);
            int chunkCount = chunk.size();
            for (int position = 0; position < chunkCount; position++) {
                map.put(chunk.keyAt(position), chunk.valueAt(position));
            }
        }
    }

    /**
     * Creates a non-repeating task on the REFRESH step; repeatFlow below differs only in using the
     * REPEAT step.
     */
    public static AutoCloseable refreshFlow(ProcessingGateway processingGateway, Function0 action) {
        Intrinsics.checkNotNullParameter(processingGateway, "<this>");
        return processingGateway.createTimedTask(ProcessStep.REFRESH, false, action::invoke);
    }

    public static AutoCloseable repeatFlow(ProcessingGateway processingGateway, Function0 action) {
        Intrinsics.checkNotNullParameter(processingGateway, "<this>");
        return processingGateway.createTimedTask(ProcessStep.REPEAT, false, action::invoke);
    }

    /**
     * Lays the input digits into template, copying literal template characters and placing one
     * digit at each 'X'. Any failure to fit returns charSequence unchanged: a non-digit without
     * IGNORE_NON_DIGITS, leftover template without CUT_IF_SHORTER, or leftover input without
     * APPEND_IF_LONGER. For example, "12345" with "(XXX) XX" and no options gives "(123) 45".
     */
    public static final CharSequence formatWithTemplate(CharSequence charSequence, CharSequence template, EnumSet enumSet, Character ch) {
        Intrinsics.checkNotNullParameter(template, "template");
        Intrinsics.checkNotNullParameter(enumSet, "options");
        int inputIndex = 0;
        String result = "";
        int templateIndex = 0;
        while (inputIndex < charSequence.length() && templateIndex < template.length()) {
            char charAt = template.charAt(templateIndex);
            templateIndex++;
            if (charAt != 'X') {
                result = result + charAt;
            } else {
                char charAt2 = charSequence.charAt(inputIndex);
                inputIndex++;
                if (Character.isDigit(charAt2)) {
                    result = result + charAt2;
                } else {
                    if (!enumSet.contains(DigitMatchMode.IGNORE_NON_DIGITS)) {
                        return charSequence;
                    }
                    // With IGNORE_NON_DIGITS, skips ahead to the next digit and uses it for this
                    // placeholder. If no digit is left, the placeholder stays empty and the main
                    // loop ends.
                    while (inputIndex < charSequence.length()) {
                        char charAt3 = charSequence.charAt(inputIndex);
                        inputIndex++;
                        if (Character.isDigit(charAt3)) {
                            result = result + charAt3;
                            break;
                        }
                    }
                }
            }
        }
        if ((templateIndex < template.length() && !enumSet.contains(DigitMatchMode.CUT_IF_SHORTER)) || (inputIndex < charSequence.length() && !enumSet.contains(DigitMatchMode.APPEND_IF_LONGER))) {
            return charSequence;
        }
        // With APPEND_IF_LONGER, the remaining digits are appended after the formatted part with
        // no template characters between them.
        while (inputIndex < charSequence.length()) {
            char charAt4 = charSequence.charAt(inputIndex);
            inputIndex++;
            if (!Character.isDigit(charAt4)) {
                if (!enumSet.contains(DigitMatchMode.IGNORE_NON_DIGITS)) {
                    return charSequence;
                }
            } else {
                result = result + charAt4;
            }
        }
        // Without a fill character the result is returned unpadded, even if it is shorter than the
        // template.
        if (ch == null) {
            return result;
        }
        // When the input is used up and more input characters than template positions were
        // consumed, padding restarts one template position earlier.
        if (inputIndex >= charSequence.length() && templateIndex > 0 && templateIndex < inputIndex) {
            templateIndex--;
        }
        // Pad up to the template length: literal template characters as they are, placeholders with the fill character.
        while (result.length() < template.length()) {
            if (templateIndex < template.length()) {
                char charAt5 = template.charAt(templateIndex);
                templateIndex++;
                if (charAt5 != 'X') {
                    result = result + charAt5;
                    continue;
                }
            }
            result = result + ch;
        }
        return result;
    }

    /**
     * Reads a finished task without blocking: success returns its result, cancellation throws
     * CancellationException, and a failure is wrapped in ExecutionException. A task that hasn't
     * completed is neither successful nor canceled, so it also ends in ExecutionException.
     */
    public static Object getTaskResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }
}
