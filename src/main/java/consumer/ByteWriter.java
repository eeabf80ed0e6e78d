package consumer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both variants behave the same: the stored bytes and a null second argument go to g of the
 * received object, and Unit.INSTANCE is returned.
 */
public final class ByteWriter implements Function1 {
    public final int variant;
    public final byte[] data;

    public ByteWriter(byte[] bArr, int i) {
        this.variant = i;
        this.data = bArr;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Function2 cardBinder = (Function2) obj;
                Intrinsics.checkNotNullParameter(cardBinder, "it");
                cardBinder.invoke(this.data, null);
                return Unit.INSTANCE;
            default:
                Function2 cardBinder2 = (Function2) obj;
                Intrinsics.checkNotNullParameter(cardBinder2, "it");
                cardBinder2.invoke(this.data, null);
                return Unit.INSTANCE;
        }
    }
}
