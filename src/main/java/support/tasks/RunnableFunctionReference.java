package support.tasks;

import kotlin.Unit;

public final class RunnableFunctionReference extends Ya.i implements request.Action {

    public final int mode;

    public RunnableFunctionReference(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, obj, cls, str, str2, i2);
        this.mode = i3;
    }

    /** The name under which {@link request.Action} callers run it: the same as {@link #a}. */
    @Override
    public final Object invoke() {
        return a();
    }

    @Override
    public final Object a() {
        // Both modes run the bound receiver as a Runnable and return Unit.INSTANCE.
        switch (this.mode) {
            case 0:
                ((Runnable) this.k).run();
                return Unit.INSTANCE;
            default:
                ((Runnable) this.k).run();
                return Unit.INSTANCE;
        }
    }
}
