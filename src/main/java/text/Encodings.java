package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets the app encodes text with. */
public final class Encodings {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Encodings() {
    }
}
