package app.data;

/** What fetching a file gave: the file already in the cache, or the result of a download. */
public interface FetchResult {
}
