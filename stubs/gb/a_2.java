/*
 * Stand-in for the Kotlin standard library's charset constants under their short name gb.a_2
 * (kotlin.text.Charsets): it leads to the JDK's charsets themselves.
 */
package gb;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class a_2 {
    /** UTF-8: text files (after a UTF-8 byte order mark), messages and close reasons. */
    public static final Charset a = StandardCharsets.UTF_8;
    /** US-ASCII: multipart boundary and header lines, and the XML declaration probe. */
    public static final Charset d = StandardCharsets.US_ASCII;

    private a_2() {
    }
}
