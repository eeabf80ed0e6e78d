package app.data;

/**
 * Files that can be listed again and again, such as the assets under some paths: each iteration
 * lists them anew.
 */
public interface Listable extends Iterable {
}
