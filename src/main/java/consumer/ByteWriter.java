package consumer;

import kotlin.Unit;

import Xa.l_2;
import Xa.p_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both variants behave the same: the stored bytes and a null second argument go to g of the
 * received object, and Unit.INSTANCE is returned.
 */
public final class ByteWriter implements l_2 {
    public final int variant;
    public final byte[] data;

    public ByteWriter(byte[] bArr, int i) {
        this.variant = i;
        this.data = bArr;
    }

    @Override
    public final Object h(Object obj) {
        switch (this.variant) {
            case 0:
                p_2 cardBinder = (p_2) obj;
                Intrinsics.checkNotNullParameter(cardBinder, "it");
                cardBinder.g(this.data, null);
                return Unit.INSTANCE;
            default:
                p_2 cardBinder2 = (p_2) obj;
                Intrinsics.checkNotNullParameter(cardBinder2, "it");
                cardBinder2.g(this.data, null);
                return Unit.INSTANCE;
        }
    }
}
