package app.auth7

import android.os.Build
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.DateUtils
import app.contextmenu.NumpadField
import app.data.Day
import app.form.ButtonState
import app.form.GestureTouchListener
import app.selection.ItemRole
import app.selection.SceneContextWrapper
import app.ui.util.getBackgroundColor
import app.util4.getChildFragmentManagerOf
import app.util5.ColumnViewUtils
import app.util5.AppUtils2
import app.util5.isDigitsMatchingTemplate
import app.view.InsetsRecyclerView
import android.app.SecretKey

/**
 * Passport entry form. The confirm button's state lives in validationState, and its click runs
 * passportCheckingHandler.
 */
class PassportView(sceneContext: SceneContextWrapper) : InsetsRecyclerView(sceneContext) {
    var passportCheckingHandler: (() -> Unit)? = null

    fun setPassportCheckingActive(active: Boolean) {
        validationState.loading.value = active
    }

    @JvmField internal val validationState = ButtonState()

    var passport: SecretKey
        get() = SecretKey(
            passportNumber.orEmpty(),
            passportExpiryDate,
            passportValidityDate
        )
        set(value) {
            // All three fields are replaced before validation, so the check never sees a mix of
            // the old and new passport.
            passportNumber = value.number
            passportExpiryDate = value.expiryDate
            passportValidityDate = value.validityDate
            validationState.disabled.value = isPassportMismatched()
            val passportAdapter = adapter as PassportAdapter
            passportAdapter.support.clearFocus()
            // Every row is rebound below, so the focus and the day picker are reset first, and no
            // row keeps an old editor open.
            passportAdapter.dayPickerVisible = false
            passportAdapter.notifyDataSetChanged()
        }

    @JvmField internal var passportNumber: String? = null
    /**
     * An all-zero Day means no date has been entered. isPassportMismatched treats it as unset.
     */
    private var passportExpiryDate = Day(0, 0, 0)
    private var passportValidityDate = Day(0, 0, 0)

    var warning: CharSequence? = null
        set(value) {
            field = value
            validationState.disabled.value = isPassportMismatched()
            (adapter as PassportAdapter).notifyItemChanged(6)
        }

    /**
     * True if a warning is set, the number does not fit "XX XXXXXXX", either date is unset, or
     * today falls outside the range checked by the two compareDates calls.
     */
    fun isPassportMismatched() = warning != null
            || passportNumber?.isDigitsMatchingTemplate("XX XXXXXXX") != true
            || passportExpiryDate
        .let { it.year == 0 && it.month == 0 && it.day == 0 }
            || passportValidityDate
        .let { it.year == 0 && it.month == 0 && it.day == 0 }
            || DateUtils.today().let { today ->
        ColumnViewUtils.compareDates(passportExpiryDate, today) > 0 || ColumnViewUtils.compareDates(today, passportValidityDate) > 0
    }

    var passportChangedHandler: (() -> Unit)? = null

    /** The lower date bound, shown read-only under the picker row. */
    internal val minBound: Day
        get() = passportExpiryDate

    /** The upper date bound, chosen with the day picker. */
    internal var maxBound: Day
        get() = passportValidityDate
        set(value) {
            passportValidityDate = value
        }

    /** The number field changed: the number is taken from it and the form is checked again. */
    internal fun handleChangePassportNumber(field: NumpadField) {
        passportNumber = field.numeric
        validationState.disabled.value = isPassportMismatched()
        passportChangedHandler?.invoke()
    }

    /** A tap on the upper bound row opens the day picker below it, or closes an open one. */
    internal fun handleTapMaxBound(passportAdapter: PassportAdapter) {
        if (passportAdapter.dayPickerVisible) {
            passportAdapter.hideDayPicker()
            return
        }
        // The focused field gives up focus, so its keyboard does not cover the picker.
        clearFocus()
        passportAdapter.dayPickerVisible = true
        passportAdapter.notifyItemChanged(2)
        passportAdapter.notifyItemChanged(3)
    }

    /** A day picked for the upper bound replaces it and the form is checked again. */
    internal fun handleChangeMaxBound(day: Day) {
        passportValidityDate = day
        validationState.disabled.value = isPassportMismatched()
        (adapter as PassportAdapter).notifyItemChanged(2)
        passportChangedHandler?.invoke()
    }

    /**
     * Below API 28 this starts true, so the automatic first focus is never tried there.
     */
    private var focusRequested = Build.VERSION.SDK_INT < 28

    init {
        validationState.label.value = "Подтвердить данные"
        setBackgroundColor(getBackgroundColor(sceneContext, ItemRole.DEFAULT))
        layoutManager = LinearLayoutManager(sceneContext, RecyclerView.VERTICAL, false)
        adapter = PassportAdapter(this)
        (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        addOnItemTouchListener(GestureTouchListener(sceneContext, 1))
        // This runs after the adapter is set, so the button state matches the empty passport from
        // the start.
        validationState.disabled.value = isPassportMismatched()
        validationState.clickListener = app.request.Action {
            passportCheckingHandler?.invoke()
            Unit
        }
    }

    /**
     * This covers row 1 when it was already laid out before attach. onChildAttachedToWindow covers it when
     * it binds later.
     */
    override fun onAttached() {
        requestFocusIfNeeded(null)
    }

    override fun onChildAttachedToWindow(child: View) {
        requestFocusIfNeeded(child)
    }

    // Focuses the item at position 1 once, while the owning fragment is the topmost one and no number is entered.
    private fun requestFocusIfNeeded(targetChild: View?) {
        if (!isAttachedToWindow) {
            return
        }

        if (!isShown) {
            return
        }

        val controller = AppUtils2.findNavController(this) ?: return
        val fragmentManager = getChildFragmentManagerOf(this) ?: return
        val topFragment = fragmentManager.fragments?.lastOrNull() ?: return
        if (controller != topFragment) {
            return
        }

        if (focusRequested) {
            return
        }

        if (!passportNumber.isNullOrEmpty()) {
            return
        }

        // The row is null until it is laid out. Its later attach calls this method again.
        val viewAt = layoutManager?.findViewByPosition(1) ?: return
        if (targetChild != null && viewAt != targetChild) {
            return
        }
        // This is set before the focus request, so later child attachments never take focus back
        // from the user.
        focusRequested = true
        viewAt.requestFocus()
    }

    override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        // The day picker is hidden only on API 28 and above, and only when the reported view
        // really holds focus.
        if (Build.VERSION.SDK_INT >= 28 && focused.isFocused) {
            val passportAdapter = adapter as PassportAdapter
            passportAdapter.hideDayPicker()
        }
    }
}
