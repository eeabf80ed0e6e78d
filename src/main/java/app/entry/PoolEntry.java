package app.entry;

/**
 * An instance that can be kept in an {@link app.pool.ObjectPool} and handed out again.
 */
public interface PoolEntry {
}
