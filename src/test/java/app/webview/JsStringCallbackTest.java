package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

import org.junit.Test;

/** The form body that the ESIA page's script returns, as TaskRunnable hands it its Kotlin box. */
public class JsStringCallbackTest {

    @Test
    public void unquotedBodyGoesIntoTheCallersBoxAndReleasesTheWaiter() {
        Ref.ObjectRef<byte[]> body = new Ref.ObjectRef<>();
        CountDownLatch latch = new CountDownLatch(1);
        new JsStringCallback(body, latch).onReceiveValue("\"login=a&code=1\"");
        assertArrayEquals("login=a&code=1".getBytes(StandardCharsets.UTF_8), body.element);
        assertEquals(0, latch.getCount());

        // no result still releases the waiter, with no body
        Ref.ObjectRef<byte[]> none = new Ref.ObjectRef<>();
        CountDownLatch second = new CountDownLatch(1);
        new JsStringCallback(none, second).onReceiveValue(null);
        assertNull(none.element);
        assertEquals(0, second.getCount());
    }
}
