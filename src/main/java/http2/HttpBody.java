package http2;

/**
 * The body of an HTTP response as a caller asked for it: the raw bytes (BytesBody) or the text
 * (TextBody).
 */
public sealed interface HttpBody permits BytesBody, TextBody {
}
