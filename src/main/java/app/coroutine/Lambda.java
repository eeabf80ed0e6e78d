package app.coroutine;

/** A function object that knows how many arguments it takes. */
public abstract class Lambda {

    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        return getClass().getName() + " (arity " + arity + ')';
    }
}
