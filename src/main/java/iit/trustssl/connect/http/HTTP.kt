/*
 * Models HTTP/1.x request and response messages, and converts them to and from raw bytes. A
 * request head is turned into CRLF-delimited text, and only a Buffer body's bytes are appended to
 * it; a SourceFile body adds nothing to the result of toRequest. On the response side, single
 * header lines and the status line are parsed from bytes. The parsed header list then selects a
 * BodyReceiving plan: Content-Length gives a sized receive, chunked transfer encoding an unsized
 * one, and anything else gives null.
 */
package iit.trustssl.connect.http

import java.nio.file.Path

object HTTP {

  const val CRLF = "\r\n"
  const val SP = " "

  data class Header(val field: String, val value: String) {
    override fun toString() = "$field: $value"
  }

  /** HTTP request */

  data class RequestLine(val method: String, val uri: String, val version: String) {
    override fun toString() = "$method$SP$uri$SP$version"
  }

  data class RequestHeader(val line: RequestLine, val headers: List<Header>) {
    /**
     * Puts each header on its own line ending in CRLF, then adds one more CRLF for the blank line
     * that ends the head; for example, GET / HTTP/1.1 with header X: 1 becomes "GET /
     * HTTP/1.1\r\nX: 1\r\n\r\n".
     */
    override fun toString(): String {
      var acc = ""
      for (header in headers) {
        acc = acc + header + CRLF
      }
      return "$line${CRLF}${acc}${CRLF}"
    }
  }

  sealed interface RequestBody {
    @JvmInline value class Buffer(val bytes: ByteArray) : RequestBody
    data class SourceFile(val file: Path, val range: IntRange) : RequestBody
  }

  data class RequestMessage(val header: RequestHeader, val body: RequestBody? = null)

  /** HTTP response */

  data class StatusLine(val version: String, val code: Int, val reason: String)

  data class ResponseHeader(val line: StatusLine, val headers: List<Header>)

  sealed interface ResponseBody {
    @JvmInline value class Buffer(val bytes: ByteArray)    : ResponseBody
    @JvmInline value class TargetFile(val file: Path) : ResponseBody
  }

  data class ResponseMessage(val header: ResponseHeader, val body: ResponseBody? = null)

  sealed interface BodyReceiving {
    /**
     * A null size means the length is not known in advance, which is how dataBodyReceive describes
     * a chunked body.
     */
    @JvmInline value class ToBuffer   (val size: Int? = null)                                 : BodyReceiving
    data class ToFile  (val file: Path, val append: Boolean = false, val size: Int? = null)      : BodyReceiving
  }
}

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
    // Splits at the first colon only, so a value such as "a:b" keeps its later colons.
    val index = line.indexOf(char = ':').takeIf { it >= 0 } ?: return null
    val field = line.substring(0, index).trim().takeIf { it.isNotEmpty() } ?: return null
    // "X: 1" parses to field X and value 1, while "X:" returns null because its trimmed value is
    // empty.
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
    // The limit of 3 keeps the spaces inside the reason: "HTTP/1.1 404 Not Found" gives the reason
    // "Not Found", and "HTTP/1.1 200" gives an empty reason.
    val parts = String(bytes = data, charset = Charsets.UTF_8).split(" ", limit = 3)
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
    val head = header.toString().toByteArray(Charsets.UTF_8)
    // Copying the property into a local value lets the is-check below smart-cast it to Buffer.
    val body = body
    return if (body is HTTP.RequestBody.Buffer) {
        head + body.bytes
    }
    else {
        head
    }
}

/**
 * A missing or non-numeric value gives null, so the callers below fall through to the chunked
 * check.
 */
public val List<HTTP.Header>.headerContentLength: Int?
    get() = headerValue(
        headerField = HttpHeaderContentLength,
    )?.toIntOrNull()

/**
 * Compares the whole value exactly, so "Chunked" or "gzip, chunked" yield false.
 */
public val List<HTTP.Header>.headerTransferEncodingIsChunked: Boolean
    get() = headerValue(
        headerField = HttpHeaderTransferEncoding,
    ) == "chunked"

public val List<HTTP.Header>.dataBodyReceive: HTTP.BodyReceiving?
    get() {
        val header = headerContentLength
        // When both headers are present, Content-Length takes precedence over chunked encoding.
        return if (header != null) {
            HTTP.BodyReceiving.ToBuffer(
                size = header,
            )
        }
        else if (headerTransferEncodingIsChunked) {
            HTTP.BodyReceiving.ToBuffer()
        }
        else {
            null
        }
    }

/**
 * Makes the same choice as dataBodyReceive, but writes the body into file; append is passed
 * through unchanged.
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
