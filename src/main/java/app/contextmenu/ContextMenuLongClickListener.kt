/*
 * Shows a Copy/Paste popup menu when a numeric input container is long-pressed. onLongClick casts
 * target by index and builds a PopupMenu anchored on it. Copy is enabled only when the field holds
 * text, and Paste only when the clipboard's first item has non-empty text. Each item passes the
 * target, the ClipboardManager and a mode number to a listener class that matches the target type.
 * Every branch that does not throw returns true, so the long click is consumed.
 */
package app.contextmenu

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import ui.numeric.FieldClipboardMenuListener
import ui.numeric.ClipboardMenuListener as InputClipboardMenuListener
import ui.numeric.NumericInputView2
import ui.numeric.NumericInputView3

/**
 * index picks the concrete type of target: 0 is NumpadField, 1 is NumericInputView2, any other
 * value is NumericInputView3. A mismatch throws ClassCastException on the first long click, not at
 * construction.
 */
public class ContextMenuLongClickListener(val target: ViewGroup, val index: Int) : View.OnLongClickListener {
    /**
     * Called when a view has been clicked and held.
     *
     * @param v The view that was clicked and held.
     * @return true if the callback consumed the long click, false otherwise.
     */
    override fun onLongClick(v: View): Boolean {
        // Decides Paste availability from the current primary clip. It is checked once per long
        // click, so the state can be stale by the time the menu item is tapped.
        fun pasteItemEnabled(clipboardManager: ClipboardManager): Boolean {
            val primaryClip = clipboardManager.primaryClip
            // A clip with zero items becomes null before getItemAt(0) is called, which avoids an
            // out-of-range lookup. A missing clip, a first item with no text (for example a
            // URI-only item) and a text of "" all yield a null or empty string, so the result is
            // false.
            val contents = primaryClip?.let {
                if (it.itemCount > 0) {
                    it
                } else {
                    null
                }
            }?.getItemAt(0)?.text?.toString()
            return contents.isNullOrEmpty().not()
        }

        // The three branches differ only in the cast type, the text view consulted and the
        // listener class.
        when (index) {
            0 -> {
                // The lambda parameter v shadows onLongClick's v, so the menu is anchored on
                // target, not on the view that was pressed.
                return (target as NumpadField).let { v->
                    val clipboard: ClipboardManager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val popupMenu = PopupMenu(v.context, v)
                    val copyItem = popupMenu.menu.add(0, android.R.id.copy, 0, v.context.resources.getString(android.R.string.copy))
                    // A null text counts as empty, so Copy is disabled.
                    copyItem.setEnabled(v.numericView.text?.isNotEmpty() ?: false)
                    // Copy items pass mode 0 to their listener and Paste items pass 1. The same
                    // pairing is used in all three branches.
                    copyItem.setOnMenuItemClickListener(ClipboardMenuListener(v, clipboard,  0))
                    val pasteItem = popupMenu.menu.add(0, android.R.id.paste, 0, v.context.resources.getString(android.R.string.paste))
                    pasteItem.setEnabled(pasteItemEnabled(clipboard))
                    pasteItem.setOnMenuItemClickListener(ClipboardMenuListener(v, clipboard,  1))

                    // Item clicks are handled later by the listeners. This method only shows the
                    // menu and returns.
                    popupMenu.show()
                    true
                }
            }
            1 -> {
                return (target as NumericInputView2).let { v->
                    val clipboard: ClipboardManager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val popupMenu = PopupMenu(v.context, v)
                    val copyItem = popupMenu.menu.add(0, android.R.id.copy, 0, v.context.resources.getString(android.R.string.copy))
                    copyItem.setEnabled(v.inputField.text?.isNotEmpty() ?: false)
                    // NumericInputView2 targets use FieldClipboardMenuListener and read
                    // inputField.
                    copyItem.setOnMenuItemClickListener(FieldClipboardMenuListener(v, clipboard,  0))
                    val pasteItem = popupMenu.menu.add(0, android.R.id.paste, 0, v.context.resources.getString(android.R.string.paste))
                    pasteItem.setEnabled(pasteItemEnabled(clipboard))
                    pasteItem.setOnMenuItemClickListener(FieldClipboardMenuListener(v, clipboard,  1))

                    popupMenu.show()
                    true
                }
            }
            else -> {
                return (target as NumericInputView3).let { v->
                    val clipboard: ClipboardManager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val popupMenu = PopupMenu(v.context, v)
                    val copyItem = popupMenu.menu.add(0, android.R.id.copy, 0, v.context.resources.getString(android.R.string.copy))
                    copyItem.setEnabled(v.inputField.text?.isNotEmpty() ?: false)
                    // InputClipboardMenuListener is the aliased ui.numeric.ClipboardMenuListener.
                    // It is a different class from the unqualified ClipboardMenuListener used in
                    // branch 0.
                    copyItem.setOnMenuItemClickListener(InputClipboardMenuListener(v, clipboard,  0))
                    val pasteItem = popupMenu.menu.add(0, android.R.id.paste, 0, v.context.resources.getString(android.R.string.paste))
                    pasteItem.setEnabled(pasteItemEnabled(clipboard))
                    pasteItem.setOnMenuItemClickListener(InputClipboardMenuListener(v, clipboard,  1))

                    popupMenu.show()
                    true
                }
            }
        }
    }
}
