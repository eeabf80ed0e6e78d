/*
 * Gathers unrelated helpers: overscroll calls that use the API 31 edge-effect methods when they
 * exist, the part of the window insets that overlaps a given view, color tests and mixing, float
 * comparison, version formatting, a nested map payload built from contractor info, tagged logging
 * and SQL placeholder lists. The functions share no state except the per-thread scratch array that
 * isColorLight fills, and none of them depends on another being called first.
 */
@file:JvmName("ColorInsetUtilsKt")

package app.util5

import android.content.Context
import android.content.res.Resources
import android.content.res.Resources.ID_NULL
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import app.compat.InsetsUtils
import app.graphics.Insets2
import app.model2.EdoContractorFullInfo
import java.util.LinkedHashMap
import kotlin.math.abs
import kotlin.math.max

/**
 * Reports how far the effect is currently stretched. Before API 31 there is no such value, so 0 is
 * returned and callers see the effect as never stretched.
 */
fun EdgeEffect.getEdgeEffectDistance(): Float {
    return if (Build.VERSION.SDK_INT >= 31) {
        distance
    } else {
        0F
    }
}

/**
 * Pulls the effect by deltaDistance and returns how much of it was consumed. On API 31 and later,
 * onPullDistance decides the amount and may consume less than was asked. On older versions onPull
 * is called and the whole delta is reported as consumed.
 */
@Suppress("DEPRECATION")
fun EdgeEffect.edgeEffectPull(deltaDistance: Float, displacement: Float): Float {
    return if (Build.VERSION.SDK_INT >= 31) {
        onPullDistance(deltaDistance, displacement)
    } else {
        onPull(deltaDistance, displacement)
        deltaDistance
    }
}

/** The root view of [view] must be a [ViewGroup]. */
fun InsetsUtils.calculateInsets(type: Int, view: View): Insets2 {
    // The cast throws ClassCastException when the root is a plain View, because
    // offsetDescendantRectToMyCoords exists only on ViewGroup.
    val rootView = view.rootView as ViewGroup
    val viewOnScreen = Rect(0, 0, view.width, view.height)
    // Moves the rectangle from the view's own coordinates into the root's, so it can be compared
    // with window insets measured from the root's edges.
    rootView.offsetDescendantRectToMyCoords(view, viewOnScreen)
    val windowInsets: Insets2 = impl.getInsets(type)

    // A side counts only when its inset is nonzero and the view reaches into it, and the result is
    // how far the inset extends past the view's edge. Example: a left inset of 48 and a view
    // spanning 20 to 300 give max(48 - 20, 0) = 28, while a view starting at 100 gives 0.
    val left = if (windowInsets.left > 0 && viewOnScreen.right > windowInsets.left) {
        max(windowInsets.left - viewOnScreen.left, 0)
    } else {
        0
    }

    val top = if (windowInsets.top > 0 && viewOnScreen.bottom > windowInsets.top) {
        max(windowInsets.top - viewOnScreen.top, 0)
    } else {
        0
    }

    // Right and bottom are measured from the far edge of the root. With root width 1080, right
    // inset 48 and the view's right edge at 1060, the gap is 1080 - 1060 = 20, so the result is 48
    // - 20 = 28.
    val right = if (windowInsets.right > 0 && viewOnScreen.left < rootView.width - windowInsets.right) {
        max(windowInsets.right - (rootView.width - viewOnScreen.right), 0)
    } else {
        0
    }

    val bottom = if (windowInsets.bottom > 0 && viewOnScreen.top < rootView.height - windowInsets.bottom) {
        max(windowInsets.bottom - (rootView.height - viewOnScreen.bottom), 0)
    } else {
        0
    }

    return Insets2.of(left, top, right, bottom)
}

// The per-thread scratch array of isColorLight.
private val xyzScratch = ThreadLocal<DoubleArray>()

/**
 * Treats a color as light when its luminance is above one half. Alpha is otherwise ignored, but
 * the single value Color.TRANSPARENT returns false.
 */
fun Int.isColorLight(): Boolean {
    if (this == Color.TRANSPARENT) return false
    // Luminance is the Y component of CIE XYZ, computed into a per-thread scratch array
    val tempArray = xyzScratch
    var outXyz: DoubleArray? = tempArray.get()
    if (outXyz == null) {
        outXyz = DoubleArray(3)
        tempArray.set(outXyz)
    }
    if (outXyz.size != 3) {
        throw IllegalArgumentException("outXyz must have a length of 3.")
    }
    val red = Color.red(this) / 255.0
    // Each channel is linearized with the sRGB transfer curve: values below 0.04045 are divided by
    // 12.92, and the rest are raised to the 2.4 power. Example: a gray of 128 gives 0.502, which
    // becomes about 0.216.
    val linearRed = if (red < 0.04045) red / 12.92 else Math.pow((red + 0.055) / 1.055, 2.4)
    val green = Color.green(this) / 255.0
    val linearGreen = if (green < 0.04045) green / 12.92 else Math.pow((green + 0.055) / 1.055, 2.4)
    val blue = Color.blue(this) / 255.0
    val linearBlue = if (blue < 0.04045) blue / 12.92 else Math.pow((blue + 0.055) / 1.055, 2.4)
    outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
    outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
    outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
    // Only the Y component decides the result. White gives Y = 100 and returns true, while the
    // gray of 128 gives Y of about 21.6 and returns false, even though it sits halfway between 0
    // and 255.
    return outXyz[1] / 100.0 > 0.5
}

/**
 * Resolves attr for the view and passes the view's class name to requireThemeAttr. When the result
 * points to a resource, the color is loaded through the view's context; otherwise the resolved
 * data itself is returned as the color.
 */
fun getViewThemeColor(view: View, @AttrRes attr: Int): Int {
    val context = view.context
    val value2 = requireThemeAttr(attr, view.context, view.javaClass.canonicalName)
    return if (value2.resourceId != Resources.ID_NULL) {
        context.getColor(value2.resourceId)
    } else {
        value2.data
    }
}

@ColorInt
fun Context.getThemeColor(
    @AttrRes attr: Int,
    @ColorInt defaultColor: Int,
): Int {
    // When resolveThemeAttr returns null, no color is read and defaultColor is returned.
    val theme = resolveThemeAttr(attr)
    val color: Int? = theme?.let {
        if (theme.resourceId != ID_NULL) {
            getColor(theme.resourceId)
        } else {
            theme.data
        }
    }
    return color ?: defaultColor
}

/**
 * Scales the alpha component of [color] by [alpha] out of 255.
 */
fun scaleAlpha(@ColorInt color: Int, alpha: Int): Int {
    // Integer math truncates: a color alpha of 200 scaled by 128 gives 200 * 128 / 255 = 100
    // (100.39 truncated). An alpha of 255 returns the color unchanged.
    return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255)
}

/**
 * Composites [color2], with its alpha scaled by [f], over [color1].
 */
fun blendColors(f: Float, @ColorInt color1: Int, @ColorInt color2: Int): Int {
    // f is multiplied into color2's own alpha and the result is rounded. For an opaque color2, f =
    // 0.5 gives alpha 128 (127.5 rounded) before compositing, and f = 0 gives a fully transparent
    // overlay.
    return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(color2, Math.round(Color.alpha(color2) * f)), color1)
}

fun compareFloats(f1: Float, f2: Float, epsilon: Float): Int {
    // Values closer than epsilon compare as equal. With epsilon 0.1, the pair 1.0 and 1.05 gives
    // 0, while 1.0 and 1.2 gives -1.
    return if (abs(f1 - f2) < epsilon) 0 else if (f1 < f2) -1 else 1
}

fun formatVersionNumber(version: Long): String {
    // The value is read as unsigned, so a negative Long shows as a very large number and never
    // with a minus sign.
    val unsignedVersion = version.toULong()
    val integerPart = unsignedVersion / 100u
    val integerPart2 = unsignedVersion % 100u
    // The last two decimal digits become the fraction, padded to two places: 123 gives 1.23 and 5
    // gives 0.05.
    return "$integerPart.${integerPart2.toString().padStart(2, '0')}"
}

/**
 * Builds an ordered map. address, bankDetails and contact are each added only when the matching
 * field of info is non-null, and idSv is always added last. Null leaf fields are left out, but a
 * parent that is present still gets its map even when all its fields are null. A role ordinal
 * outside 0 to 4 throws NoWhenBranchMatchedException.
 */
fun buildPartyPayload(info: EdoContractorFullInfo): LinkedHashMap<String, Any> {
    // Role ordinals 1 and 2 describe legal entities, 0, 3 and 4 natural persons
    val idSvInfo: Map<String, Any> = when (info.role.ordinal) {
        0, 3, 4 -> {
            val naturalEntity = mutableMapOf<String, Any>()
            info.inn?.let { naturalEntity["inn"] = it }
            info.fullName?.let { fio ->
                val fioMap = mutableMapOf<String, Any>()
                fio.firstName?.let { fioMap["firstName"] = it }
                fio.lastName?.let { fioMap["lastName"] = it }
                fio.middleName?.let { fioMap["middleName"] = it }
                naturalEntity["fio"] = fioMap
            }
            mapOf("naturalEntity" to naturalEntity)
        }

        1, 2 -> {
            val legalEntity = mutableMapOf<String, Any>()
            info.inn?.let { legalEntity["inn"] = it }
            info.kpp?.let { legalEntity["kpp"] = it }
            info.name?.let { legalEntity["name"] = it }
            mapOf("legalEntity" to legalEntity)
        }

        else -> throw NoWhenBranchMatchedException()
    }

    return LinkedHashMap<String, Any>().apply {
        info.address?.let { address ->
            val addressObj = mutableMapOf<String, Any>()
            address.zipCode?.let { addressObj["zipCode"] = it }
            address.regionCode?.let { addressObj["region"] = it }
            address.city?.let { addressObj["city"] = it }
            address.locality?.let { addressObj["locality"] = it }
            address.street?.let { addressObj["street"] = it }
            address.building?.let { addressObj["building"] = it }
            address.corps?.let { addressObj["corps"] = it }
            address.apartment?.let { addressObj["apartment"] = it }
            this["address"] = mapOf("addressRF" to addressObj)
        }

        info.bank?.let { bankDetails ->
            val bankObj = mutableMapOf<String, Any>()
            bankDetails.name?.let { bankObj["name"] = it }
            bankDetails.bik?.let { bankObj["bik"] = it }
            // The cs value is stored as account inside bankInfo, while rs is stored as account one
            // level up in bankDetailsMap. The two accounts therefore use the same key at different
            // depths.
            bankDetails.cs?.let { bankObj["account"] = it }
            val bankDetailsMap = mutableMapOf<String, Any>()
            bankDetailsMap["bankInfo"] = bankObj
            bankDetails.rs?.let { bankDetailsMap["account"] = it }
            this["bankDetails"] = bankDetailsMap
        }

        info.contact?.let { contactMap ->
            val contactObj = mutableMapOf<String, Any>()
            contactMap.phone?.let { contactObj["phone"] = it }
            contactMap.email?.let { contactObj["email"] = it }
            this["contact"] = contactObj
        }

        this["idSv"] = idSvInfo
    }
}

fun logDebug(tag: String, msg: String, arg: Any?) {
    val logTag = "TRuntime.$tag"
    // The message is formatted only when the prefixed tag is loggable at DEBUG, so no formatting
    // work is done otherwise.
    if (Log.isLoggable(logTag, Log.DEBUG)) {
        Log.d(logTag, String.format(msg, arg))
    }
}

fun logError(tag: String, msg: String, ex: Exception) {
    val logTag = "TRuntime.$tag"
    // Passing the exception to Log.e logs its stack trace together with the message.
    if (Log.isLoggable(logTag, Log.ERROR)) {
        Log.e(logTag, msg, ex)
    }
}

/**
 * Writes count question marks separated by commas, so 3 gives ?,?,?. Comparing the index with
 * count - 1 leaves out the trailing comma, and a count of zero or less appends nothing.
 */
fun StringBuilder.appendPlaceholders(count: Int) {
    repeat(count) {
        append("?")
        if (it < count - 1) {
            append(",")
        }
    }
}
