package app.imageview;

public interface MultiImageSource {
    int getCount();

    /**
     * Each returned source and its size must be non-null.
     */
    ImageSource getImageSourceAt(int position);

    /** The same as {@link #getCount}, under the name app.flow.ResourceWrapper's PDF role uses. */
    default int imageSourceCount() {
        return getCount();
    }

    /** The same as {@link #getImageSourceAt}, under the name app.flow.ResourceWrapper uses. */
    default ImageSource imageSourceAt(int position) {
        return getImageSourceAt(position);
    }
}
