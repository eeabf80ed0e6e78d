/*
 * Holds a byte array, cast from the given Object, under the dynamic IObjectWrapper descriptor.
 */
package dynamic.wrapper;

import E1.c_2;

public final class ByteObjectWrapper extends c_2 {

    public final byte[] bytes;

    public ByteObjectWrapper(Object value) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 2);
        this.bytes = (byte[]) value;
    }
}
