package app.data;

/** Scales a bitmap to cover the target; the result takes the covering content's size. */
public final class FitScale extends ScaleMode {

    @Override
    public boolean equals(Object other) {
        return other instanceof FitScale;
    }

    @Override
    public int hashCode() {
        return FitScale.class.hashCode();
    }

    @Override
    public String toString() {
        return "FitScale";
    }
}
