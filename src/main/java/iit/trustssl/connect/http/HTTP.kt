/*
 * Models HTTP request and response messages as immutable data types, and turns the request line
 * and headers into wire text joined by CRLF. A request body is either in-memory bytes or a byte
 * range of a file. A response body is either bytes or a target file path. BodyReceiving says where
 * an incoming body should go, with an optional size.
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
    override fun toString(): String {
      var acc = ""
      for (header in headers) {
        acc = acc + header + CRLF
      }
      // Output is the request line, then each header followed by CRLF, then one more CRLF to end
      // the header block; with no headers, "GET / HTTP/1.1" becomes "GET / HTTP/1.1\r\n\r\n".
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
    @JvmInline value class ToBuffer   (val size: Int? = null)                                 : BodyReceiving
    data class ToFile  (val file: Path, val append: Boolean = false, val size: Int? = null)      : BodyReceiving
  }
}
