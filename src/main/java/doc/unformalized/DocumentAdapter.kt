/*
 * Builds the rows of the document-creation form shown by `DocumentUnformalizedView`. The row list
 * comes from `DocumentItemKind.items`, each kind is mapped to one of six view types, and a holder
 * is created for each type. Binding works by position: it reads the view's `name`,
 * `signatureRequired` and `customer`, plus the shared `createButton` state. It also writes switch
 * changes back and forwards taps on the customer row to the view's handlers.
 */
package doc.unformalized

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import widget.AppTextView
import app.contextmenu.TextFieldRow
import app.form2.ItemView
import app.form3.ToolbarTitle
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.picker.SwitchRow
import app.selection.AccessoryType
import app.selection.ItemRole
import app.ui.util.toAccountTypeItem
import app.util5.getTextViewInsets
import app.util5.styleSubtitleText
import app.recycler.M_2
import app.recycler.m0_2

class DocumentAdapter(
  val view: DocumentUnformalizedView
) : M_2() {
  /**
   * The row count is the size of `DocumentItemKind.items`.
   */
  override fun a(): Int {
    return DocumentItemKind.items.size
  }

  /**
   * Kinds share view types. Both separators map to 0, and `HEADER_CUSTOMER` and
   * `SEPARATOR_REQUIRE_SIGNATURE` both map to `ToolbarTitle` type 3. The `when` has no else
   * branch, so a new kind needs a branch here.
   */
  override fun c(position: Int): Int {
    return when (DocumentItemKind.items[position]) {
      DocumentItemKind.SEPARATOR -> 0
      DocumentItemKind.NAME -> 1
      DocumentItemKind.HEADER_REQUIRE_SIGNATURE -> 2
      DocumentItemKind.HEADER_CUSTOMER -> 3
      DocumentItemKind.CUSTOMER -> 4
      DocumentItemKind.SEPARATOR_REQUIRE_SIGNATURE -> 3
      DocumentItemKind.CREATE_BUTTON -> 5
      DocumentItemKind.SEPARATOR_CREATE_BUTTON -> 0
    }
  }

  /**
   * Binding is keyed by position, not by kind. The cast at each position must match the view type
   * that `c` returns for the kind stored at that index, so reordering `items` would break the
   * casts.
   */
  override fun l(vh: m0_2, position: Int) {
    val plainCell = vh as PlainCellHolder
    when (position) {
      0 -> {}
      1 -> with((plainCell.wrappedView as AppCompatTextView)) {
        plainCell.setSeparator2(getTextViewInsets())
        text = view.name
      }

      2 -> with((plainCell.wrappedView as SwitchRow)) {
        title = "Требует подписи"
        setChecked(view.signatureRequired)
        // Toggling writes straight to `view.signatureRequired`, whose setter ignores a value equal
        // to the current one.
        checkedChangeHandler = app.request.Callback { view.signatureRequired = it as Boolean }
      }

      3 -> (plainCell as ToolbarTitle).title = "Покупатель"
      4 -> with((plainCell.wrappedView as TextFieldRow)) {
        setTextPlaceholder("Выберите контрагента")
        val role = view.customer?.mainInfo?.role
        // With no customer role, the title falls back to the plain label.
        title = if (role != null) toAccountTypeItem(role).title else "Покупатель"
        text = view.customer?.mainInfo?.name
        // A tap does nothing when `needsSelectCustomerHandler` is null.
        plainCell.setOnTapListener { view.needsSelectCustomerHandler?.invoke() }
      }

      // This title row is bound with a null title.
      5 -> (plainCell as ToolbarTitle).title = null
      6 -> with((plainCell.wrappedView as ItemView)) {
        // Binds the view's single `ButtonState`, so its enabled, loading and label values all come
        // from `DocumentUnformalizedView`.
        item = view.createButton
      }

      7 -> {}
      else -> throw IllegalStateException("Неверный номер элемента в RecyclerView")
    }
  }

  /**
   * Only the cells for types 1, 2 and 4 get the DEFAULT background, and only the customer field
   * cell gets a disclosure indicator.
   */
  override fun n(parent: ViewGroup, viewType: Int): m0_2 {
    when (viewType) {
      0 -> return SeparatorView(parent.context, 2)
      1 -> return PlainCellHolder(
          AppTextView(parent.context, null).apply {
            styleSubtitleText(this)
          }
      ).apply {
        setBackground(ItemRole.DEFAULT)
      }

      2 -> return PlainCellHolder(SwitchRow(parent.context)).apply {
        setBackground(ItemRole.DEFAULT)
      }

      3 -> return ToolbarTitle(parent.context)
      4 -> return PlainCellHolder(TextFieldRow(parent.context)).apply {
        setBackground(ItemRole.DEFAULT)
        setIndicator(AccessoryType.DISCLOSURE)
      }

      5 -> return PlainCellHolder(ItemView(parent.context))
      else -> throw IllegalStateException("Неверный тип элемента в RecyclerView")
    }
  }
}
