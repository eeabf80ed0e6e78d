/*
 * Holds the data for a SolneRiaAdapter. Every accessor casts the adapter to SolneRiaAdapter, so
 * that adapter must be set before any property is used. name and status are stored in the adapter,
 * while requisites, employees and loading are stored here and read back by the adapter.
 */
package app.solneria

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.document2.StickerWithTitle

class SolneRiaView(
	context: Context,
	attributeSet: AttributeSet?
): RecyclerView(context,attributeSet){

	var name:String?
		get() = (adapter as SolneRiaAdapter).name
		set(v){ (adapter as SolneRiaAdapter).apply {
			name = v
			f(0)
		}}

	var status:StickerWithTitle?
		get() = (adapter as SolneRiaAdapter).status
		set(v) {(adapter as SolneRiaAdapter).apply {
			status = v
			f(0)
		}}

	var requisites:List<Pair<String,String>>? = null
		set(v) {
			field = v
			(adapter as SolneRiaAdapter).d()
		}

	var employees:List<String>? = null
		set(v) {
			field = v
			(adapter as SolneRiaAdapter).d()
		}

	var loading:Boolean = false
		set(v) {
			// An unchanged value returns early and the adapter is not notified.
			if(v == loading) return
			field = v
			(adapter as SolneRiaAdapter).apply {
				// a()-1 is the last row, the only one whose view type depends on loading.
				e(a()-1)
			}
		}

}
