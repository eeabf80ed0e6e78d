/*
 * Image content backed by a MultiImageSource. The field is typed Object, but the constructor only
 * accepts MultiImageSource, and equality and hash delegate to it.
 */
package app.selection;

import app.imageview.MultiImageSource;

public final class ImageContent implements Content {

    public final Object source;

    public ImageContent(MultiImageSource multiImageSource) {
        this.source = multiImageSource;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ImageContent) {
            return this.source.equals(((ImageContent) obj).source);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public final String toString() {
        return "Image(source=" + this.source + ")";
    }
}
