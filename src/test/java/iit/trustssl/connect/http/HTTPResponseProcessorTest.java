/*
 * Feeds HTTPResponseProcessor byte arrays as a socket read would deliver them and checks the
 * result of each append. The receive helper covers the two-step exchange. Appending the header
 * block yields NeedsReceiveBody, and the body mode built from those headers goes back through
 * setReceiveBody, which then reports on any body bytes that arrived with the headers.
 */
package iit.trustssl.connect.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Reading an HTTP response from the secure socket: status line, headers, then the body. */
public class HTTPResponseProcessorTest {
    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Feeds the header block, then asks for the body the way the request does: from its headers. */
    private static HTTPResponseProcessor.ProcessingResult receive(HTTPResponseProcessor processor, String head) {
        HTTPResponseProcessor.ProcessingResult result = processor.append(bytes(head));
        assertTrue(result instanceof HTTPResponseProcessor.ProcessingResult.NeedsReceiveBody);
        HTTP.ResponseHeader header = ((HTTPResponseProcessor.ProcessingResult.NeedsReceiveBody) result).getResponseHeader();
        // getDataBodyReceive picks the body mode from the headers, for example a length from
        // Content-Length or chunked decoding from Transfer-Encoding.
        return processor.setReceiveBody(HTTPKt.getDataBodyReceive(header.getHeaders()));
    }

    private static HTTP.ResponseMessage complete(HTTPResponseProcessor.ProcessingResult result) {
        // The result's text is the failure message, so an unexpected result shows what it was.
        assertTrue(String.valueOf(result), result instanceof HTTPResponseProcessor.ProcessingResult.Complete);
        return ((HTTPResponseProcessor.ProcessingResult.Complete) result).getResponse();
    }

    private static String body(HTTP.ResponseMessage message) {
        return new String(((HTTP.ResponseBody.Buffer) message.getBody()).getBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void contentLengthBodyArrivingInPieces() {
        HTTPResponseProcessor processor = new HTTPResponseProcessor();
        // the first read already holds part of the body after the blank line
        HTTPResponseProcessor.ProcessingResult progress =
                receive(processor, "HTTP/1.1 404 Not Found\r\nContent-Length: 5\r\n\r\nhel");
        // 3 of the 5 declared bytes, "hel", arrived with the headers.
        assertEquals(new HTTPResponseProcessor.ProcessingResult.BodyProgress(3, 5), progress);
        // Only "lo" is needed to reach 5 bytes; the rest of this read is not part of the body.
        HTTP.ResponseMessage message = complete(processor.append(bytes("lo and more")));
        assertEquals(404, message.getHeader().getLine().getCode());
        assertEquals("Not Found", message.getHeader().getLine().getReason());
        assertEquals("hello", body(message));
    }

    @Test
    public void chunkedBodyIsJoinedUntilTheEmptyChunk() {
        HTTPResponseProcessor processor = new HTTPResponseProcessor();
        receive(processor, "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nWi");
        // 4 bytes of the first chunk plus 5 of the second make 9. The total stays null because a
        // chunked body declares no length.
        assertEquals(new HTTPResponseProcessor.ProcessingResult.BodyProgress(9, null),
                processor.append(bytes("ki\r\n5\r\npedia\r\n")));
        // A zero-size chunk followed by the blank line ends the body.
        assertEquals("Wikipedia", body(complete(processor.append(bytes("0\r\n\r\n")))));
    }

    @Test
    public void malformedResponsesFailAndStayFailed() {
        HTTPResponseProcessor badStatus = new HTTPResponseProcessor();
        // The status line has no numeric code.
        assertSame(HTTPResponseProcessor.ProcessingResult.InvalidResponse.INSTANCE,
                badStatus.append(bytes("HTTP/1.1 OK\r\n")));
        // Once the processor has failed, further input gets the same result.
        assertSame(HTTPResponseProcessor.ProcessingResult.InvalidResponse.INSTANCE,
                badStatus.append(bytes("Content-Length: 1\r\n")));

        HTTPResponseProcessor badChunk = new HTTPResponseProcessor();
        // "zz" is not a hexadecimal chunk size.
        assertSame(HTTPResponseProcessor.ProcessingResult.InvalidBody.INSTANCE,
                receive(badChunk, "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nzz\r\n"));

        // the connection closing before the header block ends
        HTTPResponseProcessor cut = new HTTPResponseProcessor();
        cut.append(bytes("HTTP/1.1 200 OK\r\nContent-Le"));
        // null marks the end of the stream, which here comes before the blank line that closes the
        // headers.
        assertSame(HTTPResponseProcessor.ProcessingResult.InvalidResponse.INSTANCE, cut.append(null));
    }
}
