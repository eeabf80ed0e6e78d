/*
 * Helpers that parse HTTP header and status lines from raw UTF-8 bytes, turn a request message
 * into bytes to send, and choose how a response body is received from its headers. The
 * body-receive selectors check Content-Length first and fall back to chunked Transfer-Encoding.
 * When neither header is usable they return null.
 */
@file:JvmName("HTTPKt")

package iit.trustssl.connect.http

import java.nio.file.Path

public const val HttpHeaderContentLength: String = "Content-Length"
public const val HttpHeaderTransferEncoding: String = "Transfer-Encoding"

// Field names are matched exactly, the first matching header wins.
public fun List<HTTP.Header>.headerValue(
    headerField: String,
): String? =
    firstOrNull(
        predicate = {
            it.field == headerField
        },
    )?.value

// Parses a "field: value" line; both parts are trimmed and must not be empty.
public fun HTTP.header(data: ByteArray): HTTP.Header? {
    val line = String(bytes = data, charset = Charsets.UTF_8)
    // Splits at the first colon only, so "Host: a:8080" yields field "Host" and value "a:8080".
    val index = line.indexOf(char = ':').takeIf { it >= 0 } ?: return null
    val field = line.substring(0, index).trim().takeIf { it.isNotEmpty() } ?: return null
    val value = line.substring(index + 1, line.length).trim().takeIf { it.isNotEmpty() } ?: return null
    return HTTP.Header(
        field = field,
        value = value,
    )
}

public fun HTTP.headerContentLength(contentLength: Int): HTTP.Header =
    HTTP.Header(
        field = HttpHeaderContentLength,
        value = contentLength.toString(),
    )

// Parses "<version> <code> <reason>"; the reason phrase may be missing.
public fun HTTP.statusLine(data: ByteArray): HTTP.StatusLine? {
    // limit = 3 keeps spaces inside the reason, so "HTTP/1.1 404 Not Found" gives reason "Not
    // Found".
    val parts = String(bytes = data, charset = Charsets.UTF_8).split(" ", limit = 3)
    // A line with no space has no status code.
    if (parts.size < 2) {
        return null
    }
    val statusCode = parts[1].toIntOrNull() ?: return null
    return HTTP.StatusLine(
        version = parts[0],
        code = statusCode,
        reason = parts.getOrNull(2) ?: "",
    )
}

public fun HTTP.RequestMessage.toRequest(): ByteArray {
    // The head is the UTF-8 form of the header's toString; only a Buffer body is appended, and any
    // other body kind sends the head alone.
    val head = header.toString().toByteArray(Charsets.UTF_8)
    val body = body
    return if (body is HTTP.RequestBody.Buffer) {
        head + body.bytes
    }
    else {
        head
    }
}

/**
 * A non-numeric value such as "abc" gives null, as a missing header does.
 */
public val List<HTTP.Header>.headerContentLength: Int?
    get() = headerValue(
        headerField = HttpHeaderContentLength,
    )?.toIntOrNull()

/**
 * Exact comparison, so "Chunked" or "gzip, chunked" give false.
 */
public val List<HTTP.Header>.headerTransferEncodingIsChunked: Boolean
    get() = headerValue(
        headerField = HttpHeaderTransferEncoding,
    ) == "chunked"

public val List<HTTP.Header>.dataBodyReceive: HTTP.BodyReceiving?
    get() {
        val header = headerContentLength
        // Content-Length wins when both headers are present.
        return if (header != null) {
            HTTP.BodyReceiving.ToBuffer(
                size = header,
            )
        }
        else if (headerTransferEncodingIsChunked) {
            // No size is known for a chunked body.
            HTTP.BodyReceiving.ToBuffer()
        }
        else {
            null
        }
    }

/**
 * Same choice as dataBodyReceive, but the body is written to file, appending when append is true.
 */
public fun List<HTTP.Header>.getFileBodyReceive(
    file: Path,
    append: Boolean,
): HTTP.BodyReceiving? {
    val header = headerContentLength
    return if (header != null) {
        HTTP.BodyReceiving.ToFile(
            file = file,
            append = append,
            size = header,
        )
    }
    else if (headerTransferEncodingIsChunked) {
        HTTP.BodyReceiving.ToFile(
            file = file,
            append = append,
        )
    }
    else {
        null
    }
}
