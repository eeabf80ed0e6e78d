package app.pool

import app.entry.PoolEntry

/**
 * Provides pool of objects.
 */
open class ObjectPool {

    /**
     * This is used as a stack: slots [0, size) hold pooled instances and the rest are null.
     */
    private val items: Array<Any?>

    private var size: Int = 0

    /**
     * Creates object pool with maximum object count in pool.
     *
     * @param maxSize maximum available object count.
     */
    constructor(maxSize: Int) {
        val maxSize: Int = maxSize
        // Zero or negative sizes throw IllegalArgumentException.
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls<Any?>(maxSize)
    }

    /**
     * Creates object pool with default(256) maximum available object count.
     */
    constructor() {
        items = arrayOfNulls<Any?>(256)
    }

    /**
     * Tries to acquire instance from object pool.
     *
     * @return cached instance or null, if no cached instances.
     */
    open fun acquire(): Any? {
        // Last released is first acquired. An empty pool returns null rather than creating an
        // instance.
        if (size > 0) {
            --size
            val items = items
            val instance = items[size]
            // Nulling the slot removes the pool's reference to the handed-out instance.
            items[size] = null
            return instance
        } else {
            return null
        }
    }

    /**
     * Releases instance into pool, if the pool is not full.
     *
     * @param instance instance to store.
     */
    open fun release(instance: PoolEntry) {
        // When the pool is full, the instance is dropped silently. Duplicates are not checked
        // here.
        if (size < items.size) {
            items[size] = instance
            ++size
        }
    }

    /**
     * Releases instance into pool.
     *
     * @param instance instance to store; must not be pooled already.
     * @return true, if the instance was stored, false, if the pool is full.
     */
    open fun releaseIfAbsent(instance: Any): Boolean {
        val itemsSize: Int = size
        var alreadyFound: Boolean = false

        run {
            var itemIndex: Int = 0
            // This is a linear identity scan over the occupied slots only.
            while (itemIndex < itemsSize) {
                if (items[itemIndex] === instance) {
                    alreadyFound = true
                    break
                }
                itemIndex++
            }
        }

        // A duplicate throws IllegalStateException even when the pool is full.
        check(!alreadyFound) { "Already in the pool!" }

        if (size < items.size) {
            items[size] = instance
            ++size
            return true
        } else {
            return false
        }
    }
}
