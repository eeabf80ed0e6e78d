package E1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of a local binder object that stands for an interface of another process: it registers
 * itself under the interface descriptor, so a query for that descriptor in this process returns
 * the object itself. kind tells which wrapper variant the subclass is.
 */
public abstract class c_2 extends Binder implements IInterface {
    public final int kind;

    public c_2(String descriptor, int kind) {
        attachInterface(this, descriptor);
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
