/*
 * Handles one context-menu item for a NumericInputView2 field, with the mode choosing the action.
 * Mode 0 copies the field's text to the clipboard, and any other value pastes the clipboard's
 * first text item through owner.applyFormattedNumber.
 */
package ui.numeric;

import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuItem;

/**
 * Handles paste/copy actions from the field context menu.
 */
public final class FieldClipboardMenuListener implements MenuItem.OnMenuItemClickListener {
    public final NumericInputView2 owner;
    public final ClipboardManager clipboard;
    public final int mode;

    public FieldClipboardMenuListener(NumericInputView2 owner, ClipboardManager clipboard, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.clipboard = clipboard;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(it, "it");
                // When the field text is null or empty, nothing is copied; otherwise the text is
                // set as a plain-text clip labelled "text".
                CharSequence text = owner.inputField.getText();
                if (text == null || text.length() == 0) {
                    text = null;
                }

                if (text != null) {
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                }
                // Both modes return true, consuming the click whether or not anything was copied
                // or pasted.
                return true;
            }
            default: {
                Intrinsics.checkNotNullParameter(it, "it");

                // Dereferences owner, so a null owner throws before the clipboard is touched.
                owner.getClass();
                ClipData clipData = this.clipboard.getPrimaryClip();
                String tryGetPlainText = null;
                if (clipData != null) {
                    // Takes text from the first item only. No clip, zero items, a non-text item or
                    // an empty string all result in nothing being applied.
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
                    // Pasted text is handed to applyFormattedNumber rather than set on the input
                    // field directly.
                    owner.applyFormattedNumber(tryGetPlainText);
                }
                return true;
            }
        }
    }
}
