/*
 * Maps HTTP and WebSocket failure values to coarse NetworkError kinds and to readable log
 * messages. Each function checks the error against known singletons or subtypes in turn and throws
 * o_2 when none match. The describe functions prefer text built from an underlying SocketError and
 * otherwise fall back to fixed wording. Fixed text goes through withEmojiPrefix, and socket text
 * is built with the same marker passed to logMessage.
 */
package bridge;

import A2.o_2;

import kotlin.jvm.internal.Intrinsics;

import http2.CancelReason;
import http2.ConnectionError;
import http2.FileFailure;
import http2.InvalidResponse;
import http2.NetworkError;
import http2.TlsFailure;
import iit.trustssl.connect.SocketError;
import iit.trustssl.connect.SocketErrorKt;
import iit.trustssl.connect.http.HTTPRequestError;
import net.elvilio.BadRequest;
import net.elvilio.ConnectionClosed;
import net.elvilio.ConnectionFailed;
import net.elvilio.InvalidMessageFormat;
import net.elvilio.InvalidMessagePayload;
import net.elvilio.WebSocketCloseDescription;
import net.elvilio.WebSocketFailure;

public abstract class ErrorMessages {
    /**
     * Several distinct errors collapse into one kind: both TLS cases give TlsFailure.j and both
     * malformed-response cases give InvalidResponse.j, so callers can't tell them apart from the
     * result.
     */
    public static final NetworkError toErrorKind(HTTPRequestError error) {
        Intrinsics.checkNotNullParameter(error, "<this>");
        // Singleton cases are matched with equals, while cases that carry data are matched by
        // type.
        if (error.equals(HTTPRequestError.Canceled.INSTANCE)) {
            return CancelReason.j;
        }
        if (error instanceof HTTPRequestError.ConnectionFailed) {
            return ConnectionError.INSTANCE;
        }
        if (error instanceof HTTPRequestError.SecureConnectionNotEstablished) {
            return TlsFailure.j;
        }
        if (error.equals(HTTPRequestError.SecureConnectionCertificateUnverified.INSTANCE)) {
            return TlsFailure.j;
        }
        if (error.equals(HTTPRequestError.InvalidHTTPResponse.INSTANCE)) {
            return InvalidResponse.j;
        }
        if (error.equals(HTTPRequestError.InvalidHTTPBody.INSTANCE)) {
            return InvalidResponse.j;
        }
        if (error.equals(HTTPRequestError.FileFailed.INSTANCE)) {
            return FileFailure.j;
        }
        // This is reached only for an HTTPRequestError not matched above.
        throw new o_2();
    }

    /**
     * A closed connection is reported as InvalidResponse.j rather than as a connection error; only
     * ConnectionFailed maps to ConnectionError.INSTANCE.
     */
    public static final NetworkError toWebSocketErrorKind(WebSocketFailure error) {
        if (error.equals(BadRequest.j)) {
            return InvalidResponse.j;
        }
        if (error instanceof ConnectionClosed) {
            return InvalidResponse.j;
        }
        if (error instanceof ConnectionFailed) {
            return ConnectionError.INSTANCE;
        }
        if ((error instanceof InvalidMessageFormat) || (error instanceof InvalidMessagePayload)) {
            return InvalidResponse.j;
        }
        throw new o_2();
    }

    /**
     * Formatting is delegated to SocketErrorKt.logMessage, which is passed the same marker string
     * that withEmojiPrefix prepends.
     */
    public static final String socketMessage(SocketError socketError) {
        Intrinsics.checkNotNullParameter(socketError, "<this>");
        return SocketErrorKt.logMessage(socketError, "\u2709\ufe0f");
    }

    /**
     * Returns the underlying socket's message when one is available; otherwise returns a fixed
     * prefixed phrase for each error case.
     */
    public static final String describeHttpError(HTTPRequestError error) {
        String socketMessage;
        Intrinsics.checkNotNullParameter(error, "<this>");
        if (error.equals(HTTPRequestError.Canceled.INSTANCE)) {
            return withEmojiPrefix("HTTP request canceled");
        }
        if (error instanceof HTTPRequestError.ConnectionFailed) {
            SocketError socketError = ((HTTPRequestError.ConnectionFailed) error).getUnderlying();
            // Falls back to the generic text if there is no underlying SocketError or if its
            // message comes back null.
            return (socketError == null || (socketMessage = socketMessage(socketError)) == null) ? withEmojiPrefix("HTTP connection failed") : socketMessage;
        } else if (error instanceof HTTPRequestError.SecureConnectionNotEstablished) {
            SocketError socketError2 = ((HTTPRequestError.SecureConnectionNotEstablished) error).getUnderlying();
            // A failed TLS setup reuses the plain connection-failure wording when no socket detail
            // exists.
            return (socketError2 == null || (socketMessage = socketMessage(socketError2)) == null) ? withEmojiPrefix("HTTP connection failed") : socketMessage;
        } else if (error.equals(HTTPRequestError.SecureConnectionCertificateUnverified.INSTANCE)) {
            return withEmojiPrefix("TLS-certificate unverified");
        } else {
            if (error.equals(HTTPRequestError.InvalidHTTPResponse.INSTANCE)) {
                return withEmojiPrefix("Invalid HTTP response");
            }
            if (error.equals(HTTPRequestError.InvalidHTTPBody.INSTANCE)) {
                return withEmojiPrefix("Invalid HTTP response body");
            }
            if (error.equals(HTTPRequestError.FileFailed.INSTANCE)) {
                return withEmojiPrefix("File error");
            }
            throw new o_2();
        }
    }

    /**
     * Builds the message from the failure's own data: the close status and reason, the socket
     * detail, or the debug description of a bad message.
     */
    public static final String describeWebSocketError(WebSocketFailure error) {
        String socketMessage;
        if (error.equals(BadRequest.j)) {
            return withEmojiPrefix("WebSocket protocol failure: Bad request");
        }
        if (error instanceof ConnectionClosed) {
            WebSocketCloseDescription webSocketCloseDescription = ((ConnectionClosed) error).description;
            // For example, status 1000 with a null reason yields "WebSocket connection closed:
            // 1000", while reason "bye" yields "WebSocket connection closed: 1000(bye)" with no
            // space before the parenthesis.
            String statusCode = String.valueOf(webSocketCloseDescription.statusCode);
            String str = webSocketCloseDescription.reason;
            // The close reason is appended in parentheses when present.
            return withEmojiPrefix("WebSocket connection closed: " + (str != null ? statusCode + "(" + str + ")" : statusCode));
        } else if (error instanceof ConnectionFailed) {
            SocketError socketError = ((ConnectionFailed) error).underlying;
            return (socketError == null || (socketMessage = socketMessage(socketError)) == null) ? withEmojiPrefix("WebSocket connection failure") : socketMessage;
        } else if (error instanceof InvalidMessageFormat) {
            // debugDescription is inserted as is, so a null would appear as the text null.
            return withEmojiPrefix("WebSocket protocol failure: Invalid message format (" + ((InvalidMessageFormat) error).debugDescription + ")");
        } else {
            if (error instanceof InvalidMessagePayload) {
                return withEmojiPrefix("WebSocket protocol failure: Invalid message payload (" + ((InvalidMessagePayload) error).debugDescription + ")");
            }
            throw new o_2();
        }
    }

    /**
     * Prepends the fixed marker and a single space, so "File error" becomes the marker, a space,
     * then "File error".
     */
    public static final String withEmojiPrefix(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        return "\u2709\ufe0f ".concat(message);
    }

    /** The name the socket session gives {@link #withEmojiPrefix}. */
    public static final String forText(String message) {
        return withEmojiPrefix(message);
    }
}
