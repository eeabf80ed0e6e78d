package app.initializers;

import java.util.Calendar;
import kotlin.jvm.functions.Function0;

/**
 * Initializer for lazily created shared values; kind names the value. Kind 4 is a Calendar in the
 * default time zone and locale, used for day arithmetic.
 */
public final class GsonExtensionsKt implements Function0 {
    public final int kind;

    public GsonExtensionsKt(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Calendar.getInstance();
    }
}
