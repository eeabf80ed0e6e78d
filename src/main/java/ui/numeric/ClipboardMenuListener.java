/*
 * Handles one context-menu item for a NumericInputView3 field, with the mode choosing the action.
 * Mode 0 copies the field's text to the clipboard, and any other value pastes the clipboard's
 * first text item through owner.applyInput.
 */
package ui.numeric;

import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuItem;

/**
 * Handles paste/copy actions from the field context menu.
 */
public final class ClipboardMenuListener implements MenuItem.OnMenuItemClickListener {
    public final NumericInputView3 owner;
    public final ClipboardManager clipboard;
    public final int mode;

    public ClipboardMenuListener(NumericInputView3 owner, ClipboardManager clipboard, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.clipboard = clipboard;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(it, "it");
                // Null or empty field text leaves the clipboard unchanged; otherwise it becomes a
                // plain-text clip labelled "text".
                CharSequence text = owner.inputField.getText();
                if (text == null || text.length() == 0) {
                    text = null;
                }

                if (text != null) {
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                }
                // Returns true in every case, so the click always counts as handled.
                return true;
            }
            default: {
                Intrinsics.checkNotNullParameter(it, "it");

                // Dereferences owner, so a null owner throws before the clipboard is read.
                owner.getClass();
                ClipData clipData = this.clipboard.getPrimaryClip();
                String tryGetPlainText = null;
                if (clipData != null) {
                    // Only the first item's text is used. A missing clip, an empty clip, an item
                    // without text or empty text all end with nothing applied.
                    if (clipData.getItemCount() <= 0) {
                        clipData = null;
                    }
                    if (clipData != null) {
                        ClipData.Item itemAt = clipData.getItemAt(0);
                        if (itemAt != null) {
                            CharSequence text = itemAt.getText();
                            if (text != null) {
                                tryGetPlainText = text.toString();
                            }
                        }
                    }
                }
                if (tryGetPlainText != null && tryGetPlainText.length() == 0) {
                    tryGetPlainText = null;
                }
                if (tryGetPlainText != null) {
                    // Pasted text reaches the view only through applyInput, never by writing the
                    // input field directly.
                    owner.applyInput(tryGetPlainText);
                }
                return true;
            }
        }
    }
}
