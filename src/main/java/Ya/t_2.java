package Ya;

import java.io.Serializable;

/** A mutable box that lambdas share: {@link #j} is the value they read and write. */
public final class t_2 implements Serializable {

    public Object j;

    /**
     * The value of a box made under any of its names: this class (j), app.coroutine.ResultHolder
     * (value) or Kotlin's Ref.ObjectRef (element). Code that Java and Kotlin callers both hand a
     * box reads it here.
     */
    public static Object valueOf(Object box) {
        if (box instanceof t_2) {
            return ((t_2) box).j;
        }
        if (box instanceof app.coroutine.ResultHolder) {
            return ((app.coroutine.ResultHolder) box).value;
        }
        return ((kotlin.jvm.internal.Ref.ObjectRef) box).element;
    }

    /** Stores value in a box made under any of its names, as {@link #valueOf} reads it. */
    public static void setValueOf(Object box, Object value) {
        if (box instanceof t_2) {
            ((t_2) box).j = value;
        } else if (box instanceof app.coroutine.ResultHolder) {
            ((app.coroutine.ResultHolder) box).value = value;
        } else {
            ((kotlin.jvm.internal.Ref.ObjectRef) box).element = value;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(j);
    }
}
