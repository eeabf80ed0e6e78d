package caching;

/**
 * Marks a cache that follows the download client's emergency state (see app.session5.FileCache,
 * which subscribes itself to it on construction).
 */
public interface CacheListener {
}
