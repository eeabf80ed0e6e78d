package app.data;

/**
 * Scales a bitmap to fit inside the target. With {@link #wrapContent} the result takes the fitted
 * content's size, otherwise the target's; {@link #fill} is the same flag under the name that
 * page previews read.
 */
public final class FillScale extends ScaleMode {

    public final boolean wrapContent;
    public final boolean fill;

    public FillScale(boolean wrapContent) {
        this.wrapContent = wrapContent;
        this.fill = wrapContent;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FillScale && wrapContent == ((FillScale) other).wrapContent;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(wrapContent);
    }

    @Override
    public String toString() {
        return "FillScale(wrapContent=" + wrapContent + ')';
    }
}
