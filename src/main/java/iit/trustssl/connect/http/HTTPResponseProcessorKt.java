/*
 * Supports byte-level HTTP response handling. Callers keep a growing ArrayList of boxed bytes,
 * append each received chunk with the add-all helper, and scan it with the CR LF finder to locate
 * line ends, while the CR and LF getters expose the two delimiter bytes. A separate helper opens a
 * file output stream that either appends to or truncates an existing file, creating it when
 * absent.
 */
package iit.trustssl.connect.http;

import app.coroutine.Intrinsics;

import app.util.range.IndexProgression;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;

public final class HTTPResponseProcessorKt {
    /**
     * Boxes every byte, in order, onto the end of the list; an empty array leaves the list
     * unchanged.
     */
    public static final void _access$addAll(ArrayList list, byte[] bytes) {
        for (byte b : bytes) {
            list.add(Byte.valueOf(b));
        }
    }

    // Index range of the first CR LF pair in the buffer, or null if there is none.
    public static final IndexProgression _access$findCRLF(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            // Elements are read through Number, so the list must hold only boxed numeric values.
            // For the bytes 13,13,10 the second CR is not skipped, so at i=1 the scan finds the LF
            // and returns the range 1..2.
            if (((Number) list.get(i)).byteValue() == 13) {
                int next = i + 1;
                if (next < list.size() && ((Number) list.get(next)).byteValue() == 10) {
                    return new IndexProgression(i, next, 1);
                }
                // A CR followed by a byte other than CR or LF skips that byte, because it cannot
                // start a pair. A lone CR at the end just lets the scan finish with null.
                if (next < list.size() && ((Number) list.get(next)).byteValue() != 13) {
                    i = next;
                }
            }
        }
        return null;
    }

    public static final byte access$getCR() {
        return 13;
    }

    public static final byte access$getLF() {
        return 10;
    }

    public static final OutputStream _access$outputStream(Path path, boolean append) throws IOException {
        StandardOpenOption[] options;
        if (append) {
            options = new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.APPEND};
        } else {
            options = new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING};
        }
        OutputStream stream = Files.newOutputStream(path, Arrays.copyOf(options, options.length));
        Intrinsics.checkNotNullExpressionValue("newOutputStream(...)", stream);
        return stream;
    }
}
