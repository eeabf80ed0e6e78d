/*
 * Gathers top-level helpers that compile into the static Java class ViewExtensionsKt, so Java
 * views can call them too. Some helpers work with views, EditText input and theme attributes, some
 * pass fragment results through the parent FragmentManager, and one builds an emoji font
 * configuration from a system font provider. The helpers share no state. Several rely on casts or
 * platform version checks, so the receiver type and API level decide what happens.
 */
@file:JvmName("ViewExtensionsKt")

package app.util5

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import idpoint.impl_window.common.common.PresentationContextHost
import app.data.ListLife
import app.flow.EditorActionListener
import app.geometry2.DPInsets
import app.workflow4.Union
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import widget.AppTextView
import widget.EditTextView
import android.app.MainInfo
import androidx.core.provider.FontRequest
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig

/**
 * The application context must implement PresentationContextHost and the receiver must be a AppTextView;
 * otherwise a cast throws ClassCastException.
 */
fun View.setTextSafely(text: String) {
    val config = (context.applicationContext as PresentationContextHost).appComponent.presentationConfig().value
    val option = config.option
    (this as AppTextView).setText(text)
}

fun createDefaultEmojiConfig(context: Context): FontRequestEmojiCompatConfig? {
    // From API 28 a different helper reads the provider package's signing signatures.
    val emojiCompat: DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper =
        if (Build.VERSION.SDK_INT >= 28) DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() else DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper()
    val packageManager = context.packageManager
    ApduDocumentHelper.checkNotNull("Package manager required to locate emoji font provider", packageManager)
    val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")

    // Only a font provider installed as a system app (flag 1) is accepted
    var info: ProviderInfo? = null
    // The first resolved provider that passes the system check wins, in the order the package
    // manager returns them.
    for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
        // Entries without provider info are skipped.
        val providerInfo = resolveInfo.providerInfo ?: continue
        val applicationInfo = providerInfo.applicationInfo
        if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
            info = providerInfo
            break
        }
    }

    // With no system provider found, the whole function returns null and the caller must handle
    // that.
    val config = if (info != null) {
        try {
            val authority = info.authority
            val pkgName = info.packageName
            val signatures: Array<Signature> = emojiCompat.getSigningSignatures(packageManager, pkgName)
            val signatureList = signatures.map { it.toByteArray() }
            // All signatures go into one inner list, so FontRequest treats them as a single
            // certificate set.
            FontRequest(authority, pkgName, "emojicompat-emoji-font", listOf(signatureList))
        } catch (e: PackageManager.NameNotFoundException) {
            // The package can disappear between the query and the signature lookup; that is logged
            // and gives a null config.
            Log.wtf("emoji2.text.DefaultEmojiConfig", e)
            null
        }
    } else null

    if (config != null) {
        return FontRequestEmojiCompatConfig(context, config)
    }
    return null
}

/**
 * This needs the same application context and AppTextView receiver as setTextSafely, or a cast
 * throws ClassCastException.
 */
fun View.wrapTextView(): DPInsets {
    val config = (context.applicationContext as PresentationContextHost).appComponent.presentationConfig().value
    val option = config.option
    this as AppTextView
    return (this as TextView).getTextViewInsets()
}

fun EditText.getTextString(): String? {
    return text?.toString()
}

/**
 * A reload time of 0 means none: 0L gives null as the third argument, and 5000L is passed as
 * 5000L.
 */
fun Union.toRequestModel(): ListLife {
    return ListLife(
        workflowsLifeLoadedItems,
        workflowsLifeAllLoads,
        if (workflowsLifeReloadTime == 0L) null else workflowsLifeReloadTime
    )
}

fun Context.resolveThemeAttr(attrRes: Int): TypedValue? {
    val typedValue = TypedValue()
    // With resolveRefs set to true, references are followed to the final value. The call returns
    // false when the theme does not set the attribute, which gives null.
    val resolved = theme.resolveAttribute(attrRes, typedValue, true)
    return if (resolved) typedValue else null
}

fun Context.resolveBooleanAttr(attrRes: Int, default: Boolean): Boolean {
    val typedValue = resolveThemeAttr(attrRes)
    // 18 is TypedValue.TYPE_INT_BOOLEAN
    return if (typedValue != null && typedValue.type == 18) {
        // Any non-zero data counts as true. An unset attribute or one of another type, such as an
        // integer, gives the default.
        typedValue.data != 0
    } else {
        default
    }
}

fun requireThemeAttr(attrRes: Int, context: Context, attrName: String): TypedValue {
    // Resolving the name with getResources().getResourceName can itself throw if attrRes is not a
    // valid resource id.
    return context.resolveThemeAttr(attrRes) ?: throw IllegalArgumentException(
        String.format(
            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
            attrName,
            context.resources.getResourceName(attrRes)
        )
    )
}

fun Fragment.setFragmentResult(requestKey: String, result: Bundle) {
    // Delivered right away only to a listener whose lifecycle is at least STARTED; otherwise kept
    parentFragmentManager.setFragmentResult(requestKey, result)
}

fun Fragment.setFragmentResultListener(requestKey: String, listener: (String, Bundle) -> Unit) {
    // This fragment is the lifecycle owner. A new listener for the same key replaces the previous
    // one.
    parentFragmentManager.setFragmentResultListener(requestKey, this, FragmentResultListener(listener))
}

inline fun Union.copyMainInfo(mainInfo: MainInfo) {
    // This mutates the receiver, copying only title and updateTime.
    title = mainInfo.title
    updateTime = mainInfo.updateTime
}

fun EditTextView.setEditorActionHandler(listener: () -> Unit) {
    setOnEditorActionListener(EditorActionListener(listener))
}

/** The form the Java views call, with their action objects. */
fun EditTextView.setEditorActionHandler(listener: request.Action) {
    setOnEditorActionListener(EditorActionListener(listener))
}

inline fun EditText.setPasswordMode(showPassword: Boolean) {
    // 144: visible password, 128: hidden password, both combined with the text class (1)
    setInputType((if (showPassword) 144 else 128) or 1)
    // This puts the cursor at the end of the text after the input type change, or at 0 when the
    // text is null or empty.
    setSelection(getTextString()?.length ?: 0)
}

fun EditText.setTextKeepingCursor(text: CharSequence?) {
    setText(text, TextView.BufferType.NORMAL)
    // The cursor goes to the end of the new text, and a null text gives position 0.
    setSelection(this.text?.length ?: 0)
}

fun EditTextView.applyTintColor(tintColor: Int) {
    // The selection highlight uses the tint at factor 0.5 through LayoutUtils.withAlpha.
    highlightColor = LayoutUtils.withAlpha(tintColor, 0.5f)
    // The cursor and handle drawable getters exist only from API 29, so older devices get just the
    // highlight. Null drawables are skipped.
    if (Build.VERSION.SDK_INT >= 29) {
        textCursorDrawable?.setTint(tintColor)
        textSelectHandle?.setTint(tintColor)
        textSelectHandleLeft?.setTint(tintColor)
        textSelectHandleRight?.setTint(tintColor)
    }
}

fun String.parseUriOrNull(): Uri? {
    // Any Throwable from parsing returns null instead of propagating.
    return try {
        Uri.parse(this)
    } catch (e: Throwable) {
        null
    }
}
