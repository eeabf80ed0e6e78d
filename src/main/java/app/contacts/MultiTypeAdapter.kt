/*
 * Serves several unrelated lists from one RecyclerView adapter, chosen by the constructor's
 * viewType, with data cast to a different type in each mode. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all branch on that same viewType, so the row type one
 * returns must match the holder class the others create and cast. The develop mode and the
 * fallback mode (any viewType not in the companion constants) put their grouped cells between two
 * spacer rows. The hash mode shows one row and uses payload binding to play its ready animation
 * once, clearing the loaded flag on data afterwards.
 */
package app.contacts

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.TaskRunnable
import app.checksum.ui.HashRecyclerView
import app.checksum.ui.HashViewHolder
import app.checksum.ui.CheckResultView
import app.document.picker.DocumentClickListener
import app.document.picker.DocumentPickerItem
import app.document.picker.DocumentPickerViewType
import app.document.picker.DocumentRecyclerView
import app.geometry2.DPSize
import app.picker.CaptionCell
import app.picker.GroupedCellHolder
import app.picker.PlainCellHolder
import app.picker.SeparatorView
import app.picker.TitledInfoView as TitleEmbedFieldView
import app.selection.AccessoryType
import app.selection.ButtonSize
import app.selection.AuthenticationPointInfo
import app.selection.PreviewStore
import app.util4.spanPosition
import app.util5.dpSizeToSize
import app.util5.getTextViewInsets
import app.util5.styleHeadline
import app.util5.styleSubtitleText
import widget.AppTextView
import develop.DemoPage
import develop.DevelopFragment2
import develop.DevelopItem
import develop.TitledTextLayout
import android.view.ViewGroup

/**
 * data must be the type that viewType's branches cast it to (AuthenticationPointInfo,
 * DocumentRecyclerView, HashRecyclerView, DemoPage or DevelopFragment2); any other object fails
 * with ClassCastException at the first cast.
 */
class MultiTypeAdapter(
	val viewType: Int,
	val data: Any,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	constructor(pointInfo: AuthenticationPointInfo): this(SETTINGS_VIEW_TYPE, pointInfo)
	
	override fun getItemCount() =
		when (viewType) {
			SETTINGS_VIEW_TYPE -> (data as AuthenticationPointInfo).items.size
			DOCUMENT_PICKER_VIEW_TYPE -> DocumentPickerItem.entries.size
			HASH_VIEW_TYPE -> 1
			// Two extra rows are the spacers: with seven DevelopItem entries the list has nine
			// rows, and positions 0 and 8 are spacers.
			DEVELOP_VIEW_TYPE -> DevelopItem.entries.size + 2
			else -> (data as DevelopFragment2).serverAddress.size + 2
		}
	
	override fun getItemViewType(position: Int) =
		when (viewType) {
			SETTINGS_VIEW_TYPE -> 0
			DOCUMENT_PICKER_VIEW_TYPE -> {
				// The returned number is used in onCreateViewHolder as an index into
				// DocumentPickerViewType.entries, so reordering that enum changes which holder
				// each row gets; both import and device rows share type 1 and are bound as
				// TitleEmbedFieldView.
				when (DocumentPickerItem.entries[position]) {
					DocumentPickerItem.CREATE_NEW_DOCUMENT -> 0
					DocumentPickerItem.LOAD_FROM_DEVICE -> 1
					DocumentPickerItem.IMPORT_FNS_UPD_DOCUMENT -> 1
					DocumentPickerItem.IMPORT_FNS_INFORMATION -> 2
					DocumentPickerItem.IMPORT_FROM_MAGIC_LINK -> 3
				}
			}
			HASH_VIEW_TYPE -> 0
			// The first and the last rows are spacers around the grouped cells
			DEVELOP_VIEW_TYPE -> if (position == 0 || position == DevelopItem.entries.size + 1) 0 else 1
			else -> if (position == 0 || position == (data as DevelopFragment2).serverAddress.size + 1) 0 else 1
		}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (viewType) {
			SETTINGS_VIEW_TYPE -> {
				// Casts fail unless onCreateViewHolder built a PlainCellHolder around a
				// CommunicationRowView for this mode.
				holder as PlainCellHolder
				val item = (data as AuthenticationPointInfo).items[position]
				val cell = holder.cellView as CommunicationRowView
				cell.setTitle(item.key)
				cell.setInfo(item.value)
				cell.setCommunication(item.type)
				// A tap on the communication icon opens the route or the dialer for this item
				// (TaskRunnable case 15).
				cell.setCommunicationSelectedHandler { TaskRunnable(item, this, cell, 15).invoke() }
			}
			DOCUMENT_PICKER_VIEW_TYPE -> {
				when (DocumentPickerItem.entries[position]) {
					DocumentPickerItem.CREATE_NEW_DOCUMENT -> {
						val cell = (holder as PlainCellHolder).cellView as AppCompatTextView
						cell.setText("Новый документ")
					}
					DocumentPickerItem.LOAD_FROM_DEVICE -> {
						val cell = (holder as PlainCellHolder).cellView as TitleEmbedFieldView
						data as DocumentRecyclerView
						cell.setTitle("Загрузить с устройства")
						// The number passed to DocumentClickListener is the only thing that tells
						// this row's click apart from the UPD import row, which passes 1.
						cell.setOnClickListener(
							DocumentClickListener(
								data,
								0,
							)
						)
					}
					DocumentPickerItem.IMPORT_FNS_UPD_DOCUMENT -> {
						val cell = (holder as PlainCellHolder).cellView as TitleEmbedFieldView
						data as DocumentRecyclerView
						cell.setTitle("Формализованный документ по форме УПД")
						cell.setOnClickListener(
							DocumentClickListener(
								data,
								1,
							)
						)
					}
					DocumentPickerItem.IMPORT_FNS_INFORMATION -> {
						(holder as CaptionCell).setText("Загрузите документ с устройства или заполните в приложении")
					}
					// Nothing is bound here, so this row shows its freshly created holder as it
					// is.
					DocumentPickerItem.IMPORT_FROM_MAGIC_LINK -> {}
				}
			}
			HASH_VIEW_TYPE -> {
				// Unlike the other modes, the hash row reads itemView directly, because
				// HashViewHolder wraps a CheckResultView itself.
				val cell = holder.itemView as CheckResultView
				data as HashRecyclerView
				cell.label.setText(data.info)
				val hashView = cell.icon
				hashView.setTitle(data.hashTitle)
				hashView.setText(data.hashValue)
				cell.progressView.setReady(data.ready)
			}
			DEVELOP_VIEW_TYPE -> {
				// Spacer rows need no binding; only the grouped cells between them are filled in.
				if (position != 0 && position != DevelopItem.entries.size + 1) {
					holder as GroupedCellHolder
					// Position 1 maps to entry 0, so the last cell, at position entries.size, maps
					// to the last entry.
					val index = position - 1
					// spanPosition receives the cell's index and the group length, so the group
					// view knows where this cell sits within the run of grouped cells.
					holder.groupView().setPosition(spanPosition(index, DevelopItem.entries.size))
					val view = holder.cellView as AppCompatTextView
					holder.setSeparatorInsets(view.getTextViewInsets())
					holder.setAccessory(AccessoryType.DISCLOSURE)
					val tile = DevelopItem.entries[index]
					val page = data as DemoPage
					view.text =
						when (tile) {
							DevelopItem.OFFER_INDICATOR -> "Индикатор активности"
							DevelopItem.EXTRADITION_INDICATOR -> "Индикатор выпуска"
							DevelopItem.COMPLETION_INDICATOR -> "Индикатор завершения"
							DevelopItem.CHECK_INDICATOR -> "Индикатор проверки"
							DevelopItem.PASSPORT_CHECK -> "Проверка паспорта"
							DevelopItem.AUTHENTICATION_POINT -> "Пункты аутентификации"
							DevelopItem.WIZARD -> "Мастер"
						}
					// The listener captures this bind's tile, so a recycled holder gets a new
					// listener on every rebind.
					holder.setOnTapListener {
						page.switchTo(tile)
					}
				}
			}
			else -> {
				// Same spacer layout as the develop mode, over the serverAddress pairs: first is
				// the title, second the text.
				if (position != 0 && position != (data as DevelopFragment2).serverAddress.size + 1) {
					holder as GroupedCellHolder
					val index = position - 1
					holder.groupView().setPosition(spanPosition(index, (data as DevelopFragment2).serverAddress.size))
					val view = holder.cellView as TitledTextLayout
					holder.setSeparatorInsets(view.preferredSeparatorInsets)
					view.apply {
						setTitle((data as DevelopFragment2).serverAddress[index].first)
						setText((data as DevelopFragment2).serverAddress[index].second)
					}
				}
			}
		}
	}
	
	/**
	 * In hash mode the row is fully rebound whatever the payloads hold; all other modes defer to
	 * super, which calls the two-argument bind.
	 */
	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloads: MutableList<Any>,
	) {
		when (viewType) {
			HASH_VIEW_TYPE -> {
				val cell = holder.itemView as CheckResultView
				data as HashRecyclerView
				cell.label.setText(data.info)
				val hashView = cell.icon
				hashView.setTitle(data.hashTitle)
				hashView.setText(data.hashValue)
				val ready = data.ready
				val loaded = data.loaded
				val indicator = cell.progressView
				// When both flags are set, the indicator is first reset to not ready and then
				// moved to ready through applyReady, so the change is played rather than set
				// directly.
				if (ready && loaded) {
					indicator.setReady(false)
					indicator.applyReady(true, true)
				} else {
					indicator.setReady(ready)
				}
				// Clearing loaded makes later binds just set the ready state without replaying the
				// change.
				data.loaded = false
			}
			else -> super.onBindViewHolder(holder, position, payloads)
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			HASH_VIEW_TYPE -> {
				HashViewHolder(CheckResultView(parent.context))
			}
			DOCUMENT_PICKER_VIEW_TYPE -> {
				// A type outside the enum's range throws IndexOutOfBoundsException.
				when (DocumentPickerViewType.entries[type]) {
					DocumentPickerViewType.CAPTION -> {
						CaptionCell(parent.context)
					}
					DocumentPickerViewType.LINK -> {
						PlainCellHolder(TitleEmbedFieldView(parent.context))
					}
					DocumentPickerViewType.BUTTON -> {
						PlainCellHolder(AppCompatTextView(parent.context, null).apply {
							styleHeadline()
						})
					}
					DocumentPickerViewType.SEPARATOR -> {
						// The spacer's minimum height follows the button size: NORMAL uses 14 dp
						// and WIDE uses 20 dp of height; the widths are unused, and dpSizeToSize
						// converts the size to pixels. The context must be a PreviewStore.
						val cell =
							SeparatorView(parent.context, 2)
						val context = (data as DocumentRecyclerView).context
						val buttonSize = (context as PreviewStore).getButtonSize()
						val size =
							when (buttonSize) {
								ButtonSize.NORMAL -> DPSize(16.0F, 14.0F)
								ButtonSize.WIDE -> DPSize(22.0F, 20.0F)
							}
						val height = context.dpSizeToSize(size).height
						cell.itemView.minimumHeight = height
						cell
					}
				}
			}
			SETTINGS_VIEW_TYPE -> {
				PlainCellHolder(CommunicationRowView(parent.context))
			}
			DEVELOP_VIEW_TYPE -> {
				// Only types 0 (spacer) and 1 (grouped cell) come from getItemViewType here; any
				// other value throws.
				if (type == 0) {
					SeparatorView(parent.context, 2)
				} else if (type == 1) {
					GroupedCellHolder(AppTextView(parent.context, null).apply {
						styleSubtitleText(this)
					})
				} else {
					throw IllegalStateException("Неизвестный тип элемента в RecyclerView")
				}
			}
			else -> {
				if (type == 0) {
					SeparatorView(parent.context, 2)
				} else if (type == 1) {
					GroupedCellHolder(TitledTextLayout(parent.context))
				} else {
					throw IllegalStateException("Неизвестный тип элемента в RecyclerView")
				}
			}
		}
	}
	
	/**
	 * The fallback branches treat any other viewType value as the server address list.
	 */
	companion object {
		const val SETTINGS_VIEW_TYPE = 0
		const val DOCUMENT_PICKER_VIEW_TYPE = 1
		const val HASH_VIEW_TYPE = 2
		const val DEVELOP_VIEW_TYPE = 3
	}
}
