/*
 * Stand-in for the Kotlin standard library's string-to-number conversions under their short
 * name gb.l_2 (kotlin.text.StringsKt): it leads to the library functions themselves.
 */
package gb;

import kotlin.text.StringsKt;

public final class l_2 {

    private l_2() {
    }

    /** The decimal int the string holds, or null when it holds none. */
    public static Integer l(String value) {
        return StringsKt.toIntOrNull(value);
    }
}
