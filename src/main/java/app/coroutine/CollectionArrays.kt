/*
 * Copies a collection's elements into arrays by following its iterator rather than trusting its
 * reported size, so a collection that grows or shrinks during the copy still yields exactly the
 * elements seen. toObjectArray builds an Object array, while toTypedArray fills a caller-supplied
 * array when it is large enough. Both use the same grow-by-half and trim-at-end loop.
 */
package app.coroutine

object CollectionArrays {

    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    @JvmStatic
    fun toObjectArray(collection: Collection<*>): Array<out Any?> {
        val size: Int = collection.size
        if (size != 0) {
            val i: Iterator<*> = collection.iterator()
            if (i.hasNext()) {
                var result = arrayOfNulls<Any>(size)
                var next = 0
                while (true) {
                    result[next++] = i.next()
                    if (next >= result.size) {
                        // check if we have more elements
                        if (!i.hasNext()) {
                            return result
                        }
                        // Grows by about half, e.g. next = 4 gives 13 ushr 1 = 6; ushr keeps the
                        // result non-negative when next * 3 + 1 overflows.
                        var newSize = (next * 3 + 1).ushr(1)
                        if (newSize <= next) {
                            // Once growth stops increasing the size, the array is capped at
                            // Int.MAX_VALUE - 2, and a full array already at that cap cannot grow.
                            if (next >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                            newSize = Int.MAX_VALUE - 2
                        }
                        result = result.copyOf(newSize)
                    } else if (!i.hasNext()) {
                        // The iterator ended before the reported size was reached, so the array is
                        // trimmed to the count actually copied.
                        return result.copyOf(next)
                    }
                }
            }
        }
        return EMPTY_ARRAY
    }

    @JvmStatic
    fun Collection<*>.toTypedArray(array: Array<Any?>): Array<Any?> {
        val size: Int = size
        if (size == 0) {
            // A non-empty supplied array gets a null marker in slot 0, while an empty one falls
            // through to the final return unchanged.
            if (array.isNotEmpty()) {
                val result: Array<Any?> = array
                result[0] = null
                return result
            }

        } else {
            val i: Iterator<*> = iterator()
            if (!i.hasNext()) {
                if (array.isNotEmpty()) {
                    val result: Array<Any?> = array
                    result[0] = null
                    return result
                }
            } else {
                var result: Array<Any?>
                val outSize: Int = size
                // The caller's array is reused when it can hold the reported size; otherwise
                // reflection builds a new array of the same component type.
                @Suppress("UNCHECKED_CAST")
                result = if (outSize <= array.size) array else java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType,
                    size
                ) as Array<Any?>
                var next = 0
                while (true) {
                    result[next++] = i.next()
                    if (next >= result.size) {
                        // check if we have more elements
                        if (!i.hasNext()) {
                            return result
                        }
                        var newSize = (next * 3 + 1).ushr(1)
                        if (newSize <= next) {
                            if (next >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                            newSize = Int.MAX_VALUE - 2
                        }
                        result = result.copyOf(newSize)
                    } else if (!i.hasNext()) {
                        if (result === array) {
                            val res: Array<Any?> = array
                            // The elements ended before the caller's array was full, so a null
                            // follows the last one, e.g. 3 elements in 5 slots leave index 3 null.
                            res[next] = null
                            return res
                        }
                        return result.copyOf(next)
                    }
                }
            }
        }
        return array
    }
}
