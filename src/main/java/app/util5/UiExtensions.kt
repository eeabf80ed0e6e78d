@file:JvmName("UiExtensionsKt")

package app.util5

import android.app.WorkflowType
import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.io.Serializable
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import app.core.InfrastructureManagers
import app.events.DelayedAction
import app.geometry2.DPRect
import app.geometry2.DPSize
import app.preview2.PreviewSource
import app.presenter.NavigationFragment
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.view.SurfaceHost
import kotlinx.coroutines.launch
import request.Action
import iit.trustssl.engine.helper.String_UrlEncodedKt
import java.time.LocalDateTime

// Kotlin forms of the view, size and fragment helpers that the Java helper classes of this
// package hold; each either calls that helper or does the same work for Kotlin's own types.

// ---- dp and px ----

fun Context.dpToPx(dp: Float): Int = AppUtilsKt.dpToPx(this, dp)

fun Context.dpToPx(dp: Int): Int = AppUtilsKt.dpToPx(this, dp.toFloat())

@JvmName("dpToPxOf")
fun dpToPx(context: Context, dp: Float): Int = AppUtilsKt.dpToPx(context, dp)

@JvmName("dpToPxOf")
fun dpToPx(context: Context, dp: Int): Int = AppUtilsKt.dpToPx(context, dp.toFloat())

fun Context.dpToPxFloat(dp: Float): Float = AppUtilsKt.dpToPxFloat(this, dp)

@JvmName("dpToPxFloatOf")
fun dpToPxFloat(context: Context, dp: Float): Float = AppUtilsKt.dpToPxFloat(context, dp)

fun Context.pxToDp(px: Int): Float = AppUtilsKt.pxToDp(this, px.toFloat())

fun Context.pxToDp(px: Float): Float = AppUtilsKt.pxToDp(this, px)

@JvmName("pxToDpOf")
fun pxToDp(context: Context, px: Int): Float = AppUtilsKt.pxToDp(context, px.toFloat())

@JvmName("pxToDpOf")
fun pxToDp(context: Context, px: Float): Float = AppUtilsKt.pxToDp(context, px)

fun Context.pxToDpInt(px: Int): Float = AppUtilsKt.pxToDpInt(this, px)

@JvmName("pxToDpIntOf")
fun pxToDpInt(context: Context, px: Int): Float = AppUtilsKt.pxToDpInt(context, px)

fun Context.dpSizeToSize(size: DPSize): Size = AppUtilsKt.dpSizeToSize(this, size)

@JvmName("dpSizeToSizeOf")
fun dpSizeToSize(context: Context, size: DPSize): Size = AppUtilsKt.dpSizeToSize(context, size)

fun Context.toSize(size: DPSize): Size = AppUtilsKt.dpSizeToSize(this, size)

/** The colour with its alpha set to the fraction (0 to 1). */
fun Int.withAlpha(alpha: Float): Int = LayoutUtils.withAlpha(this, alpha)

@JvmName("withAlphaOf")
fun withAlpha(color: Int, alpha: Float): Int = LayoutUtils.withAlpha(color, alpha)

// ---- measuring and layout ----

fun exactSpec(size: Int): Int = ViewHelpers.makeExactSpec(size)

fun makeAtMostSpec(size: Int): Int = ViewHelpers.makeAtMostSpec(size)

/** The size a view takes for the wanted size under the measure spec. */
fun resolveMeasuredSize(size: Int, measureSpec: Int): Int = ViewHelpers.resolveSize(size, measureSpec)

/** The size a view takes for this wanted size under the measure spec. */
fun Int.resolveSize(measureSpec: Int): Int = ViewHelpers.resolveSize(this, measureSpec)

@JvmName("resolveSizeOf")
fun resolveSize(size: Int, measureSpec: Int): Int = ViewHelpers.resolveSize(size, measureSpec)

/** Narrows the rect to the width, keeping its centre. */
fun DPRect.centerHorizontal(width: Float) = RectUtils.centerHorizontal(this, width)

fun View.layoutInRect(rect: DPRect) = DataUtils2.layoutInRect(this, rect)

@JvmName("layoutInRectOf")
fun layoutInRect(view: View, rect: DPRect) = DataUtils2.layoutInRect(view, rect)

fun View.setPaddingSize(size: Size) = ViewHelpers.setPaddingSize(this, size)

fun View.applyDefaultPadding() = PassportUtils.applyDefaultPadding(this)

/** Shrinks the rect by dx on the left and right and by dy on the top and bottom. */
fun DPRect.inset(dx: Float, dy: Float) = ViewUtils.inset(this, dx, dy)

@JvmName("insetOf")
fun inset(rect: DPRect, dx: Float, dy: Float) = ViewUtils.inset(rect, dx, dy)

/** Shrinks the rect by the size's width on each side and its height at the top and bottom. */
fun DPRect.shiftBySize(size: DPSize) = ViewUtils.shiftBySize(this, size)

@JvmName("shiftBySizeOf")
fun shiftBySize(rect: DPRect, size: DPSize) = ViewUtils.shiftBySize(rect, size)

/**
 * The rect, given in from's coordinates, in to's coordinates: both views' places on screen give
 * the offset.
 */
fun mapRectBetweenViews(to: View, rect: RectF, from: View): RectF {
    val fromLocation = IntArray(2)
    val toLocation = IntArray(2)
    from.getLocationInWindow(fromLocation)
    to.getLocationInWindow(toLocation)
    val mapped = RectF(rect)
    mapped.offset((fromLocation[0] - toLocation[0]).toFloat(), (fromLocation[1] - toLocation[1]).toFloat())
    return mapped
}

// ---- text ----

fun String.htmlLinksToSpans(): CharSequence = KeyEventCompat.htmlLinksToSpans(this)

@JvmName("htmlLinksToSpansOf")
fun htmlLinksToSpans(html: String): CharSequence = KeyEventCompat.htmlLinksToSpans(html)

/** True when the text's digits fill the template's X places exactly. */
fun CharSequence.isDigitsMatchingTemplate(template: String): Boolean =
    TaskUtils.isDigitsMatchingTemplate(this, template)

/** A headline: ellipsized, the headline appearance in the master section colour, default padding. */
fun TextView.styleHeadline() {
    ellipsize = TextUtils.TruncateAt.END
    // The appearance goes first: applying it resets the text colour.
    setTextAppearance(android.R.style.TextAppearance_Material_Headline)
    setTextColor(getSectionColor(context, SyncRole.MASTER))
    setPaddingSize(PassportUtils.getDefaultSize(context))
}

@JvmName("styleHeadlineOf")
fun styleHeadline(textView: TextView) = textView.styleHeadline()

// ---- urls ----

/** The text URL-decoded as UTF-8, or null when it is no valid encoding. */
fun String.decode(): String? = QueryLocator.decodeOrNull(this)

/** The text URL-encoded as UTF-8, a space as %20. */
fun String.encode(): String = String_UrlEncodedKt.toURLEncoding(this)

/** The parameters as key=value pairs joined by &, with no leading ?. */
fun Map<*, *>.buildQueryString(): String = NetworkAndIntentUtils.buildQueryString(this)

/** The text split at the first delimiter, which is dropped; (text, "") when there is none. */
fun splitPairByString(text: String, delimiter: String): Pair<String, String> =
    EntityConvertersKt.splitPairByString(text, delimiter).let { Pair(it.j as String, it.k as String) }

/** The text split at the first delimiter, which is dropped; (text, "") when there is none. */
fun splitPairByChar(text: String, delimiter: Char): Pair<String, String> =
    EntityConvertersKt.splitPairByChar(text, delimiter, 4).let { Pair(it.j as String, it.k as String) }

// ---- dates ----

/** The moment, in milliseconds since the epoch, as a local time in the device's zone. */
fun Long.toLocalDateTime(): LocalDateTime = BaseCallbackAdapter.toLocalDateTime(this)

// ---- surfaces ----

fun SurfaceHost.refreshVisibility(view: View) = CommonUtils2.refreshVisibility(this, view)

fun SurfaceHost.setInfoText(text: String?) = NetworkAndIntentUtils.setInfoText(this, text)

// ---- entities and configurations ----

fun WorkflowType.createEntity(handle: Int, flag: Boolean) = EntityConvertersKt.createEntity(this, handle, flag)

@JvmName("createEntityOf")
fun createEntity(type: WorkflowType, handle: Int, flag: Boolean) = EntityConvertersKt.createEntity(type, handle, flag)

fun InfrastructureManagers.toAuthInfo() = EntityConvertersKt.toAuthInfo(this)

fun InfrastructureManagers.toHeaderConfig() = EntityConvertersKt.toHeaderConfig(this)

fun InfrastructureManagers.toRetryConfig() = EntityConvertersKt.toRetryConfig(this)

fun InfrastructureManagers.toScheduleInfo() = EntityConvertersKt.toScheduleInfo(this)

fun InfrastructureManagers.toDefaults() = EntityConvertersKt.toDefaults(this)

fun InfrastructureManagers.toLimits() = EntityConvertersKt.toLimits(this)

fun InfrastructureManagers.toJobSpec() = EntityConvertersKt.toJobSpec(this)

fun InfrastructureManagers.toSignerParams() = AppUtilsKt.toSignerParams(this)

// ---- bundles and fragments ----

fun emptyBundle(): Bundle = Bundle(0)

/** The nearest NavigationFragment among the fragment and its parents, or null. */
fun Fragment.findHostFragment(): NavigationFragment? {
    var current: Fragment? = this
    while (current != null) {
        if (current is NavigationFragment) return current
        current = current.parentFragment
    }
    return null
}

@JvmName("findHostFragmentOf")
fun findHostFragment(fragment: Fragment): NavigationFragment? = fragment.findHostFragment()

/** The context views of this fragment are built with: its root scene's context (ImageUtils.getSizeInfo). */
fun viewContext(fragment: Fragment): Context = ImageUtils.getSizeInfo(fragment)

// Fragment.setFragmentResult is in ViewExtensionsKt.kt.

@JvmName("setFragmentResultOf")
fun setFragmentResult(fragment: Fragment, requestKey: String, result: Bundle) =
    fragment.parentFragmentManager.setFragmentResult(requestKey, result)

/** Listens, while this fragment lives, for results sent under the key on its parent manager. */
fun Fragment.setFragmentResultListener(requestKey: String, listener: FragmentResultListener) =
    parentFragmentManager.setFragmentResultListener(requestKey, this, listener)

@JvmName("setFragmentResultListenerOf")
fun setFragmentResultListener(fragment: Fragment, requestKey: String, listener: FragmentResultListener) =
    fragment.parentFragmentManager.setFragmentResultListener(requestKey, fragment, listener)

/**
 * Runs the action after the delay on the lifecycle's scope, so it never runs once the lifecycle
 * is destroyed. The returned handle holds the job in target; the action is dropped if the handle's
 * target is cleared first.
 */
fun launchLifecycleJob(lifecycle: Lifecycle, delayMillis: Long, action: Action): PreviewSource {
    val handle = PreviewSource(action)
    handle.target = lifecycle.coroutineScope.launch {
        DelayedAction(delayMillis, handle).invoke()
    }
    return handle
}
