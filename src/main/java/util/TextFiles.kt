@file:JvmName("TextFiles")

package util

import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.nio.file.Files
import java.nio.file.Path

/**
 * The whole text of the file at [path], read as UTF-8, for showing a text document as it is.
 * A file that cannot be read or is no valid UTF-8 gives null, unless [strict] is set: then the
 * error is thrown to the caller.
 */
fun getRawHeader(path: Path, strict: Boolean): String? =
    try {
        val bytes = Files.readAllBytes(path)
        Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(bytes))
            .toString()
    } catch (e: java.io.IOException) {
        if (strict) throw e
        null
    }
