/*
 * Parses an HTTP response incrementally from byte blocks passed to append, moving a
 * ResponseParseState through status line, headers, a pause for the caller's body decision, the
 * body, and a final state. The caller feeds bytes until NeedsReceiveBody arrives, then must call
 * setReceiveBody before any further append; that call opens a memory buffer or a file as output
 * and replays the bytes left after the header block as body data. A body is copied either up to a
 * declared size or by decoding chunked framing, and finishResponse builds the Complete result. A
 * null block is treated as end of input and gives an invalid result, and each failure closes the
 * output and leaves a state that repeats the same result.
 */
package iit.trustssl.connect.http

import iit.trustssl.connect.http.HTTP.BodyReceiving
import iit.trustssl.connect.http.HTTP.Header
import iit.trustssl.connect.http.HTTP.ResponseBody
import iit.trustssl.connect.http.HTTP.ResponseHeader
import iit.trustssl.connect.http.HTTP.ResponseMessage
import iit.trustssl.connect.http.HTTP.StatusLine
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import net.jalvovia.ResponseParseState

internal class HTTPResponseProcessor : AutoCloseable {
    /**
     * Outcome of each call; once InvalidResponse, InvalidBody or BodyFileFailed is reached, every
     * later append returns it again, and BodyProgress.waitedSize stays null for chunked bodies
     * whose total is unknown.
     */
    sealed interface ProcessingResult {
        object InvalidBody : ProcessingResult
        object InvalidResponse : ProcessingResult
        object BodyFileFailed : ProcessingResult
        @JvmInline value class NeedsReceiveBody(val responseHeader: ResponseHeader) : ProcessingResult
        @JvmInline value class Complete(val response: ResponseMessage) : ProcessingResult
        object ResponseProgress : ProcessingResult
        data class BodyProgress(
            val currentSize: Int,
            val waitedSize: Int? = null,
        ) : ProcessingResult
    }

    /** Positions of a CR and of the LF that follows it. */
    private class LineBreak(val crIndex: Int, val lfIndex: Int)

    /**
     * Copies one byte at a time because the member addAll takes a Collection, not a ByteArray;
     * each byte is boxed into the list.
     */
    private fun MutableList<Byte>.addAll(bytes: ByteArray) {
        for (byte in bytes) add(byte)
    }

    // The first CR LF pair in the buffer, or null if there is none.
    private fun List<Byte>.findCRLF(): LineBreak? {
        // Scans from the start on every call, and a lone LF is not a line break; for fewer than
        // two bytes the range is empty and null comes back.
        for (i in 0 until size - 1) {
            if (this[i] == '\r'.code.toByte() && this[i + 1] == '\n'.code.toByte()) {
                return LineBreak(i, i + 1)
            }
        }
        return null
    }

    // Without append an existing file is cut to zero length; a missing file is created either way.
    private fun outputStream(file: Path, append: Boolean): OutputStream =
        if (append) Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.APPEND)
        else Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)

    /**
     * Set from the first line and read with !! when results are built, which only happens after
     * the header block has ended.
     */
    private var statusLine: StatusLine? = null
    private var output: OutputStream? = null
    private var targetFile: Path? = null
    /**
     * Null selects chunked decoding in processBody; otherwise the body is cut off at this many
     * bytes.
     */
    private var expectedBodySize: Int? = null
    /**
     * Counts bytes handed to output, in either body mode.
     */
    private var bodyBytesWritten = 0
    private var state = ResponseParseState.STATUS_LINE

    /**
     * Raw bytes not yet split into lines; once the header block ends it can hold the start of the
     * body, which setReceiveBody replays.
     */
    private val pendingBytes = mutableListOf<Byte>()
    private val headers = mutableListOf<Header>()
    /**
     * Chunked framing not yet consumed; a chunk stays here until its data and trailing CR LF have
     * fully arrived.
     */
    private val bodyPendingBytes = mutableListOf<Byte>()

    fun append(bytes: ByteArray?): ProcessingResult {
        return when (state) {
            ResponseParseState.INVALID_RESPONSE -> ProcessingResult.InvalidResponse
            ResponseParseState.INVALID_BODY -> ProcessingResult.InvalidBody
            ResponseParseState.BODY_FILE_FAILED -> ProcessingResult.BodyFileFailed
            // Bytes arriving before setReceiveBody are treated as an error, not buffered.
            ResponseParseState.NEEDS_BODY_RECEIVE -> {
                close()
                state = ResponseParseState.INVALID_BODY
                ProcessingResult.InvalidBody
            }
            ResponseParseState.BODY -> processBody(bytes)
            ResponseParseState.STATUS_LINE,
            ResponseParseState.HEADERS -> {
                // A null block here means input ended before the header block was complete.
                if (bytes == null) {
                    close()
                    state = ResponseParseState.INVALID_RESPONSE
                    return ProcessingResult.InvalidResponse
                }
                pendingBytes.addAll(bytes)
                while (true) {
                    val indexes = pendingBytes.findCRLF() ?: break
                    // The line excludes CR LF; the subList clear then removes the line and its
                    // terminator from the buffer.
                    val line = pendingBytes.subList(0, indexes.crIndex).toByteArray()
                    pendingBytes.subList(0, indexes.lfIndex + 1).clear()
                    when (state) {
                        ResponseParseState.STATUS_LINE -> {
                            val parsedStatusLine = HTTP.statusLine(line)
                            if (parsedStatusLine == null) {
                                close()
                                state = ResponseParseState.INVALID_RESPONSE
                                return ProcessingResult.InvalidResponse
                            }
                            statusLine = parsedStatusLine
                            headers.isEmpty()
                            state = ResponseParseState.HEADERS
                        }
                        ResponseParseState.HEADERS -> {
                            // An empty line ends the header block
                            if (line.isEmpty()) {
                                // Returning in the middle of the loop leaves any bytes after the
                                // blank line in pendingBytes for setReceiveBody.
                                state = ResponseParseState.NEEDS_BODY_RECEIVE
                                return ProcessingResult.NeedsReceiveBody(
                                    ResponseHeader(
                                        line = statusLine!!,
                                        headers = headers.toList(),
                                    ),
                                )
                            }
                            val header = HTTP.header(line)
                            if (header == null) {
                                close()
                                state = ResponseParseState.INVALID_RESPONSE
                                return ProcessingResult.InvalidResponse
                            }
                            headers += header
                        }
                        ResponseParseState.INVALID_RESPONSE,
                        ResponseParseState.INVALID_BODY,
                        ResponseParseState.BODY_FILE_FAILED,
                        ResponseParseState.BODY,
                        ResponseParseState.NEEDS_BODY_RECEIVE -> Unit
                    }
                }
                // Reached when no full line remains; a partial line waits in pendingBytes for the
                // next append.
                ProcessingResult.ResponseProgress
            }
        }
    }

    /**
     * Swallows close errors and nulls output so it can run repeatedly; the parse state is left as
     * is, which is why callers set it right after.
     */
    override fun close() {
        runCatching { output?.close() }
        output = null
    }

    private fun processBody(bytes: ByteArray?): ProcessingResult {
        if (bytes == null) {
            close()
            state = ResponseParseState.INVALID_BODY
            return ProcessingResult.InvalidBody
        }
        // With a declared size, bytes past the limit are dropped. Example: size 10, 8 written, a
        // 5-byte block writes 2 and completes. A size of 0 completes on the first call, even with
        // an empty block.
        expectedBodySize?.let { expectedBodySize ->
            val writeCount = minOf(bytes.size, expectedBodySize - bodyBytesWritten)
            if (writeCount > 0) {
                val writeFailure = runCatching { output?.write(bytes, 0, writeCount) }.isFailure
                if (writeFailure) {
                    close()
                    state = ResponseParseState.BODY_FILE_FAILED
                    return ProcessingResult.BodyFileFailed
                }
                bodyBytesWritten += writeCount
            }
            if (bodyBytesWritten >= expectedBodySize) {
                return finishResponse()
            }
            return ProcessingResult.BodyProgress(bodyBytesWritten, expectedBodySize)
        }

        // Chunked body: hex size line, chunk data, then CRLF
        bodyPendingBytes.addAll(bytes)
        while (true) {
            val indexes = bodyPendingBytes.findCRLF() ?: break
            val sizeBytes = bodyPendingBytes.subList(0, indexes.crIndex).toByteArray()
            val size = sizeBytes.toString(Charsets.UTF_8).toIntOrNull(16)
            // The hex size line must parse and be non-negative; the upper bound keeps chunkEnd
            // below from overflowing Int. A size followed by a chunk extension does not parse and
            // is rejected.
            if (size == null || size < 0 || size > Int.MAX_VALUE - sizeBytes.size - 4) {
                close()
                state = ResponseParseState.INVALID_BODY
                return ProcessingResult.InvalidBody
            }
            val chunkStart = indexes.lfIndex + 1
            // Offsets count from the buffer start because finished chunks are removed. Example:
            // "5\r\nhello\r\n" gives sizeBytes 1, chunkStart 3, chunkEnd 10, and bytes 8 and 9
            // must be CR LF.
            val chunkEnd = sizeBytes.size + 2 + size + 2
            // Incomplete chunk: everything, including the size line, is kept and parsed again on
            // the next block.
            if (bodyPendingBytes.size < chunkEnd) {
                return ProcessingResult.BodyProgress(bodyBytesWritten)
            }
            if (
                bodyPendingBytes[chunkEnd - 2] != '\r'.code.toByte() ||
                bodyPendingBytes[chunkEnd - 1] != '\n'.code.toByte()
            ) {
                close()
                state = ResponseParseState.INVALID_BODY
                return ProcessingResult.InvalidBody
            }
            // The zero-size chunk "0\r\n\r\n" ends the body; trailer fields after it would fail
            // the CR LF check above.
            if (size <= 0) {
                return finishResponse()
            }
            val writeFailure = runCatching {
                // The whole pending buffer is copied to an array so the slice after the size line
                // can be written.
                output?.write(bodyPendingBytes.toByteArray(), chunkStart, size)
            }.isFailure
            if (writeFailure) {
                close()
                state = ResponseParseState.BODY_FILE_FAILED
                return ProcessingResult.BodyFileFailed
            }
            bodyBytesWritten += size
            // Dropping the consumed chunk puts the next size line at index 0, which the offset
            // arithmetic relies on.
            bodyPendingBytes.subList(0, chunkEnd).clear()
        }
        return ProcessingResult.BodyProgress(bodyBytesWritten)
    }

    private fun finishResponse(): ProcessingResult.Complete {
        // Only a buffer-backed output yields bytes, and they must be read before close drops the
        // stream.
        val outputStream = output as? ByteArrayOutputStream
        val bytes = outputStream?.toByteArray()
        close()
        pendingBytes.clear()
        bodyPendingBytes.clear()
        // Afterwards any further append or setReceiveBody reports InvalidBody.
        state = ResponseParseState.INVALID_BODY
        // The body is the file when one was chosen, else the buffer, else null when the caller
        // declined a body.
        return ProcessingResult.Complete(
            ResponseMessage(
                header = ResponseHeader(
                    line = statusLine!!,
                    headers = headers.toList(),
                ),
                body = targetFile?.let { ResponseBody.TargetFile(it) }
                    ?: bytes?.let { ResponseBody.Buffer(it) },
            ),
        )
    }

    /**
     * Must follow NeedsReceiveBody; called at any other time it leaves the processor in
     * INVALID_BODY.
     */
    fun setReceiveBody(receiving: BodyReceiving?): ProcessingResult {
        if (state != ResponseParseState.NEEDS_BODY_RECEIVE) {
            state = ResponseParseState.INVALID_BODY
            return ProcessingResult.InvalidBody
        }
        // Null means no body is read; bytes left over from the header block are discarded by
        // finishResponse.
        if (receiving == null) {
            return finishResponse()
        }
        if (output == null && expectedBodySize == null && bodyBytesWritten == 0) {
            targetFile
        }
        val openFailure = when (receiving) {
            is BodyReceiving.ToBuffer -> {
                // A null size sends processBody into chunked decoding.
                expectedBodySize = receiving.size
                output = ByteArrayOutputStream()
                false
            }
            is BodyReceiving.ToFile -> {
                expectedBodySize = receiving.size
                targetFile = receiving.file
                // targetFile is recorded before opening, so it stays set even when opening fails.
                runCatching { outputStream(receiving.file, receiving.append) }
                    .onSuccess { output = it }
                    .isFailure
            }
        }
        if (openFailure) {
            close()
            state = ResponseParseState.BODY_FILE_FAILED
            return ProcessingResult.BodyFileFailed
        }
        // BODY is set before the replay so that the transitions processBody makes stand; leftover
        // bytes alone can complete the response.
        state = ResponseParseState.BODY
        val result = processBody(pendingBytes.toByteArray())
        // After the replay pendingBytes is no longer read; later body bytes go straight to
        // processBody.
        pendingBytes.clear()
        return result
    }
}
