package app.data;

/**
 * Scales a bitmap to fit inside the target. With {@link #wrapContent} the result takes the fitted
 * content's size, otherwise the target's, so the empty margins are cropped away. {@link #fill} and
 * {@link #crop} are the same flag under the names that page previews and cache keys read.
 */
public final class FillScale extends ScaleMode {

    public final boolean wrapContent;
    public final boolean fill;
    public final boolean crop;

    public FillScale(boolean wrapContent) {
        this.wrapContent = wrapContent;
        this.fill = wrapContent;
        this.crop = wrapContent;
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
