/*
 * Shows a status row, an optional requisites section and an optional employees section, each a
 * header followed by its rows, and then two separator rows. a() counts the rows, c() maps a
 * position to a view type, n() builds a holder for that type and l() fills it. c() and l() walk
 * the sections in the same order with a running position p, so adding or reordering a section must
 * change a(), c() and l() together. The sections and the loading flag are read from infoView on
 * each call.
 */
package app.solneria

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.document2.StickerWithTitle
import app.picker.GroupedCellHolder
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.picker.TitleCell
import app.selection.ItemRole
import app.util4.spanPosition
import app.recycler.M_2
import app.recycler.m0_2

class SolneRiaAdapter(
	val infoView: SolneRiaView): M_2() {

	var name: String? = null
	var status: StickerWithTitle? = null

	/**
	 * With two requisites and no employees the count is 1+1+2+2 = 6; a null list adds nothing, not
	 * even its header.
	 */
	override fun a() =
          0+
			1+                      	// статус
			(infoView.requisites?.run {
				1+                      // Реквизиты
				size+
				0} ?: 0)+
			(infoView.employees?.run {
				1+                      // Сотрудники
				size}?:0)+
			2+                      	// разделитель
			0

	/**
	 * For that example, positions 0 to 5 map to types 0, 1, 2, 2, 5 and then 4 or 6.
	 */
	override fun c(position: Int): Int {
		var p = 0
		if(position==p++)return 0	// статус
		infoView.requisites?.apply {
			if(position==p++)return 1      // Заголовок реквизиты
			p += size                      // реквизиты
			if(position<p)return 2         // реквизиты
		}
		infoView.employees?.apply {
			if(position==p++)return 1      // Заголовок сотрудники
			p += size                     // сотрудники
			if(position<p)return 3        // сотрудники
		}
		// Only the first row after the sections is type 5; every later position gets the
		// last-separator type.
		if(position==p)return 5	// разделитель
		return if(infoView.loading) 4 else 6	// последний разделитель, при загрузке другой
	}

	/**
	 * Separator positions match no branch and are left unbound.
	 */
	override fun l(holder: m0_2, position: Int) {
		if(position==0){
			((holder as PlainCellHolder).u as StatusRow).run{
				setTitle(this@SolneRiaAdapter.name)
				setStatus(this@SolneRiaAdapter.status)
			}
			return
		}
		var p = 1
		infoView.requisites?.apply {
			if(position==p++) {
				((holder as TitleCell).u as AppCompatTextView).setText("Реквизиты")
				return
			}
			// index counts from the section's first row and is passed with the section size to
			// spanPosition.
			if(position<p+size) {
				val index = position - p
				(holder as GroupedCellHolder).cell.position = spanPosition(index,size)
				val item=get(index)
				(holder.wrappedView as TitleInfoRow).run {
					setTitle(item.first)
					setInfo(item.second)
				}
				return
			}
			// Moves p past the requisite rows so employee positions line up with those in c().
			p += size
		}
		infoView.employees?.apply {
			if(position==p++) {
				((holder as TitleCell).u as AppCompatTextView).setText("Сотрудники")
				return
			}
			if(position<p+size) {
				val index = position - p
				(holder as GroupedCellHolder).cell.position = spanPosition(index,size)
				val item=get(index)
				(holder.wrappedView as TitleInfoRow).run {
					setTitle(item)
				}
				return
			}
		}
	}

	override fun n(parent: ViewGroup, viewType: Int): m0_2 {
		if(viewType==0) // статус
			return PlainCellHolder(StatusRow(parent.context)).apply{
				background2 = ItemRole.DEFAULT
			}
		if(viewType==1) // обычный заголовок
			return TitleCell(parent.context)
		if(viewType==2) // информация внутри списка
			return GroupedCellHolder(TitleInfoRow(parent.context))
		if(viewType==3) // название сотрудника
			return GroupedCellHolder(TitleInfoRow(parent.context))
		if(viewType==4)        // разделитель при загрузке
			return SeparatorView(parent.context,1)
		if(viewType==5)        // обычный разделитель
			return SeparatorView(parent.context,2)
		return SeparatorView(parent.context,0)
	}
}
