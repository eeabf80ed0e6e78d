/*
 * Provides standalone helpers: position classification within a list, bitmap creation with an sRGB
 * default, JVM class lookups for Kotlin classes, a main-looper dispatch queue, INFO logging, link
 * annotation of text and a blocking coroutine runner. The functions share no state, so they can be
 * called in any order. The JvmName annotation makes them static methods of ExtensionsKt when
 * called from Java.
 */
@file:JvmName("ExtensionsKt")

package app.util4

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Handler
import android.os.Looper
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.util.DisplayMetrics
import app.data.LogLevel
import app.selection.MatchPosition
import app.session5.LogWriter
import support.tasks.HandlerDispatchQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

/**
 * Index 0 is tested first, so a one-item list gives SINGLE and never TRAILING. For size 3, indices
 * 0, 1 and 2 give LEADING, ANY and TRAILING.
 */
fun spanPosition(index: Int, size: Int): MatchPosition = when (index) {
    0 -> if (size == 1) MatchPosition.SINGLE else MatchPosition.LEADING
    size - 1 -> MatchPosition.TRAILING
    else -> MatchPosition.ANY
}

fun createBitmapCompat(
    displayMetrics: DisplayMetrics?,
    width: Int,
    height: Int,
    config: Bitmap.Config?,
    hasAlpha: Boolean,
    colorSpace: ColorSpace?
): Bitmap {
    // With display metrics, the density-aware overload is tried first, and the plain overload is
    // used only if it returns null. A null colorSpace becomes sRGB on both paths.
    if (displayMetrics != null) {
        val actualCs = colorSpace ?: ColorSpace.get(ColorSpace.Named.SRGB)
        val instance = Bitmap.createBitmap(displayMetrics, width, height, config!!, hasAlpha, actualCs)
        if (instance != null)
            return instance
    }
    val actualCs = colorSpace ?: ColorSpace.get(ColorSpace.Named.SRGB)
    return Bitmap.createBitmap(width, height, config!!, hasAlpha, actualCs)
}

/**
 * Same as .java, so Int::class.jvmClass gives the primitive int class.
 */
val <T : Any> KClass<T>.jvmClass: Class<T>
    get() = java

/**
 * Gives the boxed counterpart for primitives, e.g. Int::class gives java.lang.Integer, and returns
 * a non-primitive class unchanged.
 */
val <T : Any> KClass<T>.javaObjectClass: Class<T>
    get() {
        val target = java
        if (target.isPrimitive) {
            @Suppress("UNCHECKED_CAST")
            when (target.name) {
                "boolean" -> return Boolean::class.javaObjectType as Class<T>
                "char" -> return Char::class.javaObjectType as Class<T>
                "byte" -> return Byte::class.javaObjectType as Class<T>
                "short" -> return Short::class.javaObjectType as Class<T>
                "int" -> return Int::class.javaObjectType as Class<T>
                "float" -> return Float::class.javaObjectType as Class<T>
                "long" -> return Long::class.javaObjectType as Class<T>
                "double" -> return Double::class.javaObjectType as Class<T>
                "void" -> return Void::class.javaObjectType as Class<T>
            }
        }
        return target
    }

/**
 * The handler is bound to the main looper whichever thread calls this.
 */
fun createMainThreadHandler() = HandlerDispatchQueue(Handler(Looper.getMainLooper()))

fun LogWriter.logInfo(message: String) {
    log(LogLevel.INFO, message)
}

/**
 * Annotates only the first occurrence of substring with key "link" and value link. For input "Read
 * terms" and substring "terms", the span covers 5 to 10 with the end exclusive. When substring is
 * absent, the input string itself is returned with no span.
 */
fun applyLinkSpan(input: String, link: String, substring: String): CharSequence {
    val position = input.indexOf(substring).takeIf { it >= 0 }
    var result: CharSequence = input
    if (position != null) {
        val spannable = SpannableString.valueOf(input)
        spannable.setSpan(
            Annotation("link", link),
            position,
            substring.length + position,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Copied into an immutable SpannedString, so callers cannot add spans to the result.
        result = SpannedString.valueOf(spannable)
    }
    return result
}

fun <T> runBlockingInterruptible(block: suspend CoroutineScope.() -> T): T {
    // drop a pending interrupt before blocking
    Thread.interrupted()
    // With the flag cleared, a leftover interrupt cannot make runBlocking cancel the coroutine
    // with InterruptedException as soon as it blocks. The caller's interrupt status is not
    // restored afterwards.
    return runBlocking(EmptyCoroutineContext) {
        block()
    }
}
