package app.webview;

import android.webkit.ValueCallback;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;
import java.nio.charset.StandardCharsets;

import java.util.concurrent.CountDownLatch;

/**
 * Turns a JavaScript evaluation result into bytes in the target box (a t_2, ResultHolder or
 * Kotlin Ref.ObjectRef, as its caller made it), then releases the latch.
 */
public final class JsStringCallback implements ValueCallback<String> {
    public final Object         target;
    public final CountDownLatch latch;

    public JsStringCallback(final Object target, final CountDownLatch latch) {
        this.target = target;
        this.latch = latch;
    }

    @Override
    public final void onReceiveValue(final String jsValue) {
        byte[] bytes = null;
        final String raw = (String)jsValue;
        // A null result leaves bytes null, but the latch is still counted down, so the waiter is
        // released in that case too.
        if (raw != null) {
            // strip the surrounding double quotes of the JS string result
            int start = 0;
            int end = raw.length() - 1;
            boolean startFound = false;
            // Removes every leading and trailing quote, not just one pair; escapes inside are left
            // as they are. For "abc" in quotes (length 5), start stops at 1 and end at 3, giving
            // abc. An all-quote string gives an empty result.
            while (start <= end) {
                final char ch = raw.charAt(!startFound ? start : end);
                final boolean isQuote = ch == '"';
                if (!startFound) {
                    if (!isQuote) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!isQuote) {
                    break;
                }
                end--;
            }
            final String s = raw.subSequence(start, end + 1).toString();
            bytes = s != null ? (byte[])s.getBytes(StandardCharsets.UTF_8) : null;
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        }

        // Written before countDown so the waiting thread sees the value.
        t_2.setValueOf(this.target, bytes);
        this.latch.countDown();
    }
}
