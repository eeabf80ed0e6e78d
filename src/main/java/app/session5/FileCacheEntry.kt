package app.session5

import app.data.CacheRequest
import app.data.SensorSource
import app.installer.MultiTypeHolder
import app.lifecycle.binding.BindingCleanup
import request.Callback

/**
 * Запись кэша для файла, создающая объекты подписки на неё.
 */
class FileCacheEntry(val filePath: String, val filePathHash: String, val mainQueue: SensorSource): CacheRequest
{
    @JvmField val observers = ArrayList<ObserverHandle>()

    companion object {
        /**
         * The weakly held values that an observer's cancelable (BindingCleanup kind 3) looks up:
         * [0] the entry ("wthis"), [1] the observer ("wobserver"), as [createRequest] holds them.
         */
        @JvmField
        val propertyRefs: Array<reflect.KeyId> = arrayOf(
            Ya.o_2(FileCacheEntry::class.java, "wthis", "<v#0>", 0),
            Ya.o_2(FileCacheEntry::class.java, "wobserver", "<v#1>", 0),
        )
    }
    @JvmField var responseMapper: Callback? = null
    @JvmField var errorListener: Callback? = null
    @JvmField var completionListener: Callback? = null

    /**
     * Регистрация нового подписчика
     */
    fun createRequest(queue: SensorSource?, callback: Callback): ObserverHandle
    {
        // A null queue falls back to mainQueue, so every observer has a queue to deliver on.
        val observer = ObserverHandle(queue ?: mainQueue, callback)
        val wthis = MultiTypeHolder(this)
        val wobserver = MultiTypeHolder(observer)
        // cancelable is assigned before any cached result is delivered, so the callback can
        // already cancel its own observer.
        observer.cancelable = BindingCleanup(wobserver, wthis, 3)

        // если для записи уже есть результат, подписчик получает его сразу
        responseMapper?.invoke(observer)?.let {
            callback(it)
        }

        return observer
    }

    override fun equals(o: Any?): Boolean {
        if (this === o)
            return true

        // Compares exact classes, so a subclass instance is never equal to a FileCacheEntry.
        if (this.javaClass != o?.javaClass)
            return false

        // Equality depends only on filePath. The queue, observers and listeners are ignored.
        return filePath.equals((o as FileCacheEntry).filePath)
    }


    override fun hashCode(): Int {
        return filePathHash.hashCode()
    }
}
