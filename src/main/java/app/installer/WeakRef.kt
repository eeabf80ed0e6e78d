package app.installer

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * A property delegate that holds its value weakly: reading the property gives the value, or null
 * once nothing else keeps it alive. Closures that capture such a property do not keep the value.
 */
class WeakRef<T : Any>(value: T) {

    private val reference = WeakReference(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()
}
