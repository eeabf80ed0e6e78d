package app.dispatch;

import androidx.lifecycle.Observer;

/**
 * Observer that hands every value it receives to a one-argument function, such as a reference to
 * a static screen updater. The kind tells which screen built it.
 */
public final class FunctionObserver implements Observer<Object> {
    public final int kind;
    public final Xa.l_2 function;

    public FunctionObserver(int kind, Xa.l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.h(value);
    }
}
