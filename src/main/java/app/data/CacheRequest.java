package app.data;

/**
 * A file that the cache keeps for the app, such as a document's visual or source file; the cache
 * key of an entry comes from its path and hash ({@code FileCacheEntry}).
 */
public interface CacheRequest {
}
