/*
 * A vertical RecyclerView that owns the passport scanning screen state and renders it through
 * ScannerAdapter. Callers set the scanning flag, the status pair and the warning. Each setter
 * stores the value and notifies only the adapter positions that read it, so the adapter must be
 * installed in init before any setter runs. The start button's label, loading flag and click
 * handler live in the shared ButtonState bound at position 5.
 */
package app.widget

import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.ButtonState
import app.selection.DialogAction
import app.selection.SceneContextWrapper
import app.selection.PreviewStore as StyleHost
import app.util5.LayoutUtils.getLargeSize as buttonPadding
import app.util5.dpToPx
import idpoint.domain_usecase.usecase.passport_scanning.PassportScanningStep

class ScannerView(context: SceneContextWrapper) : RecyclerView(context) {
    val viewModel = ButtonState()

    /**
     * Bridges a plain lambda to the button's Action click listener; setting null clears the
     * listener.
     */
    var scanningHandler: (() -> Unit)?
        get() = viewModel.clickListener?.let { action -> { action.invoke(); Unit } }
        set(value) {
            viewModel.clickListener = value?.let { handler -> app.request.Action { handler() } }
        }

    init {
        viewModel.label.i("Начать считывание")

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = ScannerAdapter(this)
    }

    fun setScanningActive(active: Boolean) {
        viewModel.loading.i(active)
    }

    /** Shows a step of the passport scan: the running flag, the stage status and the warning. */
    fun setPrivaVanStep(step: PassportScanningStep) {
        setScanningActive(step.scanning)
        state = step.status
        warning = step.warning
    }

    var scannerPictureIsScanning = false
        set(value) {
            if (value != field) {
                field = value

                (adapter as ScannerAdapter).let {
                    it.pendingAnimation = false

                    it.notifyItemChanged(1)
                }
            }
        }

    var state: Pair<DialogAction, CharSequence>? = null
        set(value) {
            field = value

            (adapter as ScannerAdapter).let {
                // Position 1 is notified too because the scanner picture takes its status from
                // state.first.
                it.notifyItemChanged(2)

                it.notifyItemChanged(1)
            }
        }

    var warning: CharSequence? = null
        set(value) {
            field = value

            (adapter as ScannerAdapter).let {
                // Covers positions 3 and 4, the instruction and warning rows, which both switch
                // type on whether a warning is set.
                it.notifyItemRangeChanged(3, 2)
            }
        }

    fun setupStateAppearance(textView: AppCompatTextView) {
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Button_Inverse)

        // The context must be a PreviewStore, imported as StyleHost. Its buttonSize picks the
        // padding: the width is applied left and right, the height top and bottom, both converted
        // from dp.
        val padding = buttonPadding((textView.context as StyleHost).buttonSize)
        val width: Float = padding.width
        val height: Float = padding.height

        textView.setPadding(
                textView.context.dpToPx(width),
                textView.context.dpToPx(height),
                textView.context.dpToPx(width),
                textView.context.dpToPx(height))
    }
}
