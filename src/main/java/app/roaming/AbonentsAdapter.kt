/*
 * Lists EDO abonents as one card each, then an annotation row, then a row that holds the shared
 * invite button only when there is exactly one abonent. All data is read live from the owning
 * AbonentsStepView, so the rows follow whatever abonents list it currently holds. c picks a type
 * code for each position, n builds the cell for that code through AbonentRowType.rowTypes, and l
 * fills it.
 */
package app.roaming

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.cache.ResourceReleaseTask
import app.form2.ItemView
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.util5.PassportUtils
import app.recycler.M_2
import app.recycler.m0_2

class AbonentsAdapter(val view: AbonentsStepView) : M_2() {
    override fun a(): Int {
        return view.abonents.size + 2
    }

    /**
     * Positions below size are cards typed 0. Position size is the annotation, typed 2, or 3 when
     * the list is empty. Position size + 1 is typed 1 only with exactly one abonent, otherwise 3.
     * Example: three abonents give 5 rows typed 0, 0, 0, 2, 3, and an empty list gives 2 rows,
     * both typed 3.
     */
    override fun c(position: Int): Int {
        if (position == view.abonents.size) {
            return (if (view.abonents.isNotEmpty()) 2 else null) ?: 3
        }

        if (position > view.abonents.size) {
            return (if (view.abonents.size == 1) 1 else null) ?: 3
        }

        return 0
    }

    override fun l(holder: m0_2, position: Int) {
        when (position) {
            view.abonents.size -> {
                // An empty list gave this position type 3 in c, so the row is left unbound. The
                // text below differs for a single abonent and for several.
                if (view.abonents.isEmpty()) return

                val wrapper = holder as PlainCellHolder

                (wrapper.wrappedView as AppCompatTextView).text = if (view.abonents.size == 1) {
                    "Для отправки приглашения контрагенту нажмите кнопку \"Пригласить\"."
                } else {
                    "Контрагент работает с несколькими операторами ЭДО. Для отправки приглашения контрагенту, выберите из списка нужного оператора и нажмите кнопку \"Пригласить\"."
                }
            }

            view.abonents.size + 1 -> {
                // The shared inviteButton row is bound only for a single abonent, matching type 1
                // in c.
                if (view.abonents.size != 1) return

                val wrapper = holder as PlainCellHolder

                (wrapper.wrappedView as ItemView).item = view.inviteButton
            }

            else -> {
                val wrapper = holder as PlainCellHolder
                val cell = wrapper.wrappedView as RoamingCardView
                wrapper.setSeparator2(cell.preferredSeparatorInsets)
                // Per-card invite buttons appear only with two or more abonents; a single abonent
                // uses the shared button row instead.
                cell.setInvitationButtonAvailable(view.abonents.size > 1)

                val abonent = view.abonents[position]

                cell.title = abonent.name

                cell.setRoamingOperator(abonent.operator?.let { "Оператор ЭДО: $it" })
                cell.setRoamingGuid("Идентификатор: ${abonent.roamingGuid}")
                cell.setInvitationHandler(ResourceReleaseTask(view, 12, abonent))
            }
        }
    }

    override fun n(parent: ViewGroup, viewType: Int): m0_2 {
        when (AbonentRowType.rowTypes[viewType]) {
            AbonentRowType.ABONENT -> {
                return PlainCellHolder(
                    RoamingCardView(parent.context)
                )
            }

            AbonentRowType.ANNOTATION -> {
                val textView = AppCompatTextView(parent.context, null)
                view.setupAnnotationAppearance(textView)
                return PlainCellHolder(textView)
            }

            AbonentRowType.BUTTON -> {
                return PlainCellHolder(
                    ItemView(parent.context).apply {
                        PassportUtils.applyDefaultPadding(this)
                    }
                )
            }

            AbonentRowType.SEPARATOR -> return SeparatorView(parent.context, 0)
        }
    }
}
