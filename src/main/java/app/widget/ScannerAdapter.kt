/*
 * Lays out the passport scanning screen as a fixed list of six positions: a headline, the scanner
 * animation, a coloured status line, instruction text, a warning with links and a start button.
 * All data is read from the owning ScannerView, whose setters notify the affected positions. Each
 * notify makes RecyclerView ask getItemViewType again, so a row whose data is absent switches to
 * type 6, an empty View. Binding must follow the same conditions as the type choice, because each
 * bound row is cast to the view class created for its type.
 */
package app.widget

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.picker.PlainCellHolder
import app.selection.SyncRole
import app.ui.util.getSectionColor
import app.ui.util.getStatusColor
import app.util5.applyDefaultPadding
import app.util.setTextWithLinks
import app.util.styleBody
import app.util5.styleHeadline
import app.form2.ButtonItemView

class ScannerAdapter(private val scannerView: ScannerView) : RecyclerView.Adapter<PlainCellHolder>() {
    var pendingAnimation = false

    // The last item type is the empty placeholder and is not counted as a row.
    override fun getItemCount() = ItemType.entries.size - 1

    /**
     * Types 0 to 5 match positions 0 to 5 except where data is missing. For example, with a
     * warning set, position 3 becomes type 6 and position 4 becomes type 4; with no warning it is
     * the other way round.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0

        1 -> 1

        2 -> when {
            scannerView.state != null -> 2

            else -> 6
        }

        3 -> when {
            scannerView.warning != null -> 6

            else -> 3
        }

        4 -> when {
            scannerView.warning != null -> 4

            else -> 6
        }

        5 -> 5

        else -> 6
    }

    override fun onBindViewHolder(holder: PlainCellHolder, position: Int) {
        val v = holder.wrappedView

        if (position == 0) {
            (v as AppCompatTextView).setText("Считывание паспорта")
        } else {
            val scannerView = scannerView

            if (position == 1) {
                val scannerCartoonView = v as ScannerView2

                // pendingAnimation is consumed once: the first bind after it is set animates and
                // clears it, and later binds just set the scanning picture.
                if (pendingAnimation) {
                    pendingAnimation = false

                    scannerCartoonView.animateScanning(scannerView.scannerPictureIsScanning, true)
                } else {
                    scannerCartoonView.setScanning(scannerView.scannerPictureIsScanning)
                }

                scannerCartoonView.setScanningStatus((scannerView.state)?.first)
            } else if (position == 2) {
                // Guards the cast: when state is null this position holds a plain View from type
                // 6, so casting it to a text view would throw.
                scannerView.state?.let {
                    val appTextView = v as AppCompatTextView
                    val context = scannerView.context

                    appTextView.setTextColor(getStatusColor(context, it.first))
                    appTextView.setText(it.second)
                }
            } else if (position == 3) {
                // Mirrors getItemViewType: with a warning set this position is an empty View and
                // must not be cast.
                if (scannerView.warning == null) {
                    (v as AppCompatTextView).setText("Раскройте ваш загранпаспорт нового образца на пластиковой странице и приложите телефон для считывания как показано на картинке.")
                }
            } else if (position == 4) {
                scannerView.warning?.let { (v as AppCompatTextView).setTextWithLinks(it) }
            } else if (position == 5) {
                (v as ButtonItemView).item = scannerView.viewModel
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlainCellHolder {
        val view = when (viewType) {
            0 -> {
                AppCompatTextView(parent.context).also {
                    it.styleHeadline()
                }
            }

            1 -> ScannerView2(parent.context)

            2 -> {
                AppCompatTextView(parent.context).also {
                    scannerView.setupStateAppearance(it)
                }
            }

            3 -> {
                AppCompatTextView(parent.context).also {
                    it.gravity = Gravity.START
                    it.ellipsize = TextUtils.TruncateAt.END
                    it.setTextAppearance(android.R.style.TextAppearance_Material_Medium)
                    it.setTextColor(getSectionColor(it.context, SyncRole.MASTER))
                    it.applyDefaultPadding()
                }
            }

            4 -> {
                AppCompatTextView(parent.context).also {
                    it.styleBody()
                }
            }

            5 -> {
                ButtonItemView(parent.context).also { it.applyDefaultPadding() }
            }

            else -> View(parent.context)
        }.also {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so every row, including the empty
            // placeholder, spans the list width and takes its content height.
            it.layoutParams = FrameLayout.LayoutParams(-1, -2).also { lp ->
                lp.gravity = Gravity.FILL_HORIZONTAL
            }
        }

        return PlainCellHolder(view)
    }
}
