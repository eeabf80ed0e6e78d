package androidx.lifecycle;

/** A {@link C_2} that its owner sets: {@link #i} on the main thread, {@link #j} from any thread. */
public class D_2 extends C_2 {

    public D_2() {
        super();
    }

    public D_2(Object value) {
        super(value);
    }

    /** Sets the value now; must run on the main thread. */
    public void i(Object value) {
        setValue(value);
    }

    /** Sets the value from any thread; the main thread applies the latest one. */
    public void j(Object value) {
        postValue(value);
    }

    /** The same as {@link #i}, under LiveData's own name. */
    @Override
    public void setValue(Object value) {
        super.setValue(value);
    }

    /** The same as {@link #j}, under LiveData's own name. */
    @Override
    public void postValue(Object value) {
        super.postValue(value);
    }
}
