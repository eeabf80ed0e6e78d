package app.scene;

import kotlin.jvm.functions.Function0;

/**
 * Producer of a view-model owner. Kind 0 returns the source itself (the fragment that owns the
 * view models); any other kind asks the source, itself a producer, for its value.
 */
public final class OwnerProducer implements Function0 {
    public final int kind;
    public final Object source;

    public OwnerProducer(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            return source;
        }
        return ((Function0) source).invoke();
    }
}
