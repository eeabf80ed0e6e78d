@file:JvmName("Describe")

package app.util5

/**
 * The text a log line shows for value: a string as it is, an error as its message or, when it has
 * none, its class name.
 */
fun describe(value: Any): String = when (value) {
    is Throwable -> value.message ?: value.javaClass.simpleName
    else -> value.toString()
}
