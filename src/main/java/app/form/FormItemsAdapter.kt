/*
 * Feeds a RecyclerView with one header row followed by one row per FormItem. getItemViewType maps
 * each item's class to a number from 1 to 12, and onCreateViewHolder builds the matching form view
 * inside an ItemViewHolder tagged with that number minus one. onBindViewHolder switches on that
 * tag, casts the item back to its class and hands its data to the view, so the three switches must
 * stay in step. The header row is a styled title showing header.caption when the caption is set,
 * and an empty View otherwise.
 */
package app.form

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.form2.ActionView
import app.form2.CandidateView
import app.form2.DefaultBehaviorView
import app.form2.ItemView
import app.form2.LockerItemView
import app.form2.MessageView
import app.form2.NumericCodeView
import app.form2.NumericInputField
import app.form2.PasswordInputField
import app.form2.TextInputField
import app.form2.TextInputView
import app.picker.PlainCellHolder
import app.selection.ItemRole
import app.util5.LayoutUtils
import app.util5.ViewHelpers
import app.util5.styleTitleText
import widget.AppTextView
import ui.ring.SpinnerView

/**
 * header supplies the Context for the header row and its caption text; formItems is read by
 * position and is not copied.
 */
class FormItemsAdapter(
    @JvmField val header: ItemListView,
    @JvmField val formItems: Array<FormItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra row is the header, so an empty formItems still yields one row.
     */
    override fun getItemCount(): Int = formItems.count() + 1

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the header.
        return if (position > 0) {
            // Items are shifted by one because of the header, so position 1 maps to formItems[0].
            // Each FormItem class needs a view type here; any other item is rejected.
            when (val item = formItems[position - 1]) {
                is ButtonItem -> 1
                is CandidateItem -> 2
                is DelayedControlItem -> 3
                is InputItem -> 4
                is LockedButtonItem -> 5
                is MessageItem -> 6
                is NumericItem -> 7
                is PasswordItem -> 8
                is PlainButtonItem -> 9
                is RuphoneItem -> 10
                // SeparatorItem is matched by equality, not by a type check, because it is an
                // object. The when takes the first branch that matches, so an item that also fits
                // an earlier class never reaches the AbstractListItem branch.
                SeparatorItem -> 11
                is AbstractListItem -> 12
                else -> throw IllegalArgumentException("No view type for $item")
            }
        } else if (header.caption != null) {
            -1
        } else {
            -2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Non-negative types are form rows and negative ones are header variants. For example, a
        // MessageItem at position 3 gets type 6, which creates a MessageView holder tagged 5; bind
        // case 5 then casts the item to MessageItem.
        return if (viewType >= 0) {
            val displayDensity: Int = ItemViewHolder.TYPE_DEFAULT
            val context = parent.context
            when (viewType) {
                1 -> {
                    val itemView = ItemView(context)
                    // Types 1, 5 and 9 get padding sized from LayoutUtils.getSizeFromContext. The
                    // other types keep their own padding.
                    ViewHelpers.setPaddingSize(itemView, LayoutUtils.getSizeFromContext(context))
                    ItemViewHolder(itemView, 0)
                }
                2 -> {
                    val candidateView = CandidateView(context)
                    ItemViewHolder(candidateView, 1)
                }
                3 -> {
                    val actionView = ActionView(context)
                    ItemViewHolder(actionView, 2)
                }
                4 -> {
                    val textInputView = TextInputView(context)
                    ItemViewHolder(textInputView, 3)
                }
                5 -> {
                    val lockerItemView = LockerItemView(context)
                    ViewHelpers.setPaddingSize(lockerItemView, LayoutUtils.getSizeFromContext(context))
                    ItemViewHolder(lockerItemView, 4)
                }
                6 -> {
                    val messageView = MessageView(context)
                    ItemViewHolder(messageView, 5)
                }
                7 -> {
                    val numericCodeView = NumericCodeView(context)
                    ItemViewHolder(numericCodeView, 6)
                }
                8 -> {
                    val passwordInputField = PasswordInputField(context)
                    ItemViewHolder(passwordInputField, 7)
                }
                9 -> {
                    val defaultBehaviorView = DefaultBehaviorView(context)
                    ViewHelpers.setPaddingSize(defaultBehaviorView, LayoutUtils.getSizeFromContext(context))
                    ItemViewHolder(defaultBehaviorView, 8)
                }
                10 -> {
                    val numericInputField = NumericInputField(context)
                    ItemViewHolder(numericInputField, 9)
                }
                11 -> {
                    val spinner = SpinnerView(context, 1)
                    // The separator spinner is given a minimum height of twice the height from
                    // getSizeFromContext, so the row keeps that height even if the spinner itself
                    // is smaller.
                    spinner.setMinimumHeight(LayoutUtils.getSizeFromContext(context).height * 2)
                    ItemViewHolder(spinner, 10)
                }
                12 -> {
                    val textInputField = TextInputField(context)
                    ItemViewHolder(textInputField, 11)
                }
                else -> throw IllegalStateException("Неверный тип элемента в RecyclerView")
            }
        } else if (viewType == -1) {
            // Header views are built with header's context rather than parent's.
            val context = header.context
            val titleView = AppTextView(context, null).also { styleTitleText(it) }
            // Type -1 shows the caption as a title with the DEFAULT background role.
            PlainCellHolder(titleView).also { it.setBackground2(ItemRole.DEFAULT) }
        } else {
            // Type -2 is a bare View, so that position 0 still exists when there is no caption.
            PlainCellHolder(View(header.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position > 0) {
            // Every type returned for positions above 0 is 1 to 12, and onCreateViewHolder wraps
            // all of those in an ItemViewHolder, so this cast holds.
            val itemViewHolder = holder as ItemViewHolder
            val formItem = formItems[position - 1]
            // Each cast below relies on the tag and the item's class agreeing. A change to one
            // switch without the others leads to a ClassCastException here.
            when (itemViewHolder.viewType) {
                0 -> {
                    val itemView = itemViewHolder.itemView as ItemView
                    itemView.item = (formItem as ButtonItem).item
                }
                1 -> {
                    val candidateView = itemViewHolder.itemView as CandidateView
                    candidateView.setItem((formItem as CandidateItem).item)
                }
                2 -> {
                    val actionView = itemViewHolder.itemView as ActionView
                    actionView.setItem((formItem as DelayedControlItem).item)
                }
                3 -> {
                    val textInputView = itemViewHolder.itemView as TextInputView
                    textInputView.optionsAndItem = (formItem as InputItem).optionsAndItem
                }
                4 -> {
                    val lockerItemView = itemViewHolder.itemView as LockerItemView
                    lockerItemView.item = (formItem as LockedButtonItem).item
                }
                5 -> {
                    val messageView = itemViewHolder.itemView as MessageView
                    messageView.setStyleAndItem((formItem as MessageItem).styleAndItem)
                }
                6 -> {
                    val numericCodeView = itemViewHolder.itemView as NumericCodeView
                    numericCodeView.optionsAndItem = (formItem as NumericItem).optionsAndItem
                }
                7 -> {
                    val passwordInputField = itemViewHolder.itemView as PasswordInputField
                    passwordInputField.item = (formItem as PasswordItem).item
                }
                8 -> {
                    val defaultBehaviorView = itemViewHolder.itemView as DefaultBehaviorView
                    defaultBehaviorView.setBehaviorAndItem((formItem as PlainButtonItem).behaviorAndItem)
                }
                9 -> {
                    val numericInputField = itemViewHolder.itemView as NumericInputField
                    numericInputField.item = (formItem as RuphoneItem).item
                }
                // The separator spinner takes no item data.
                10 -> {}
                else -> {
                    val textInputField = itemViewHolder.itemView as TextInputField
                    textInputField.item = (formItem as AbstractListItem)::class.java.let { null }
                }
            }
        } else {
            // The safe cast skips binding for the placeholder header, which is not a AppTextView.
            val view = (holder as PlainCellHolder).wrappedView as? AppTextView
            view?.setText(header.caption)
        }
    }
}
