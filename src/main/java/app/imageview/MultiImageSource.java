package app.imageview;

public interface MultiImageSource {
    int getCount();

    /**
     * Each returned source and its size must be non-null.
     */
    ImageSource getImageSourceAt(int position);
}
