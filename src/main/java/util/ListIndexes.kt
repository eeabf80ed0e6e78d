@file:JvmName("ListIndexes")

package util

import app.util5.AppUtils2

/** The index of the first element equal to the given one, or null when the collection holds none. */
fun <T> Collection<T>.indexOfOrNull(element: T): Int? = AppUtils2.indexOfOrNull(this, element)

/** The same lookup under the name the certificate request pickers use. */
fun <T> Collection<T>.indexOfNullable(element: T): Int? = indexOfOrNull(element)
