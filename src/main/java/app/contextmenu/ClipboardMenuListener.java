/*
 * Handles a context-menu item on a NumpadField by moving text between the system clipboard and the
 * field's ClampedEditText. In copy mode it reads the field and sets a plain-text clip. In paste
 * mode it reads the first clip item and filters it through TaskUtils.extractDigitsByTemplate with
 * the owner's template. It then writes the result into the field and refreshes the overlay or
 * placeholder, the mask and the change callback, in that order. The owner, clipboard and mode are
 * fixed at construction, so one listener serves one menu item.
 */
package app.contextmenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuItem;
import android.view.View;

import app.util5.TaskUtils;
import app.util5.ViewExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Copies from (mode 0) or pastes into (any other mode) a NumpadField's numeric field. It always
 * returns true, so the menu click counts as handled.
 */
public final class ClipboardMenuListener implements MenuItem.OnMenuItemClickListener {
    public final ClipboardManager clipboard;
    public final int mode;
    public final NumpadField owner;

    public ClipboardMenuListener(NumpadField fileRow, ClipboardManager clipboardManager, int i) {
        this.mode = i;
        this.owner = fileRow;
        this.clipboard = clipboardManager;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        CharSequence text2;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(menuItem, "it");
                ClampedEditText clampedEditText = this.owner.numericView;
                CharSequence text3 = clampedEditText.getText();
                // An empty or null field yields no clip, so copying from a blank field leaves
                // whatever the clipboard already held.
                if (text3 != null && text3.length() != 0) {
                } else {
                    text3 = null;
                }
                if (text3 != null) {
                    ClipboardManager clipboardManager = this.clipboard;
                    // The first argument is only the clip's label; the copied content is the
                    // field's text as it stands.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text3));
                }
                return true;
            default:
                Intrinsics.checkNotNullParameter(menuItem, "it");
                NumpadField fileRow = this.owner;
                fileRow.getClass();
                ClipData primaryClip = this.clipboard.getPrimaryClip();
                String string = null;
                // A missing clip, or one with no items, ends the paste with no change to the field
                // and no callback.
                if (primaryClip == null || primaryClip.getItemCount() <= 0) {
                    primaryClip = null;
                }
                if (primaryClip != null) {
                    ClipData.Item itemAt = primaryClip.getItemAt(0);
                    // Only the first item is read, and only its text; an item with no text, or an
                    // empty string, counts as nothing to paste.
                    if (itemAt != null && (text2 = itemAt.getText()) != null) {
                        string = text2.toString();
                    }
                    if (string == null || string.length() == 0) {
                        string = null;
                    }
                    if (string != null) {
                        // The raw clipboard text is never written to the field; only the result of
                        // filtering it against the owner's template reaches it.
                        String string2 = TaskUtils.extractDigitsByTemplate(string, fileRow.template).toString();
                        // ready is set to true just for this write and back to false right after
                        // it, so it reads true only while setTextKeepingCursor runs.
                        fileRow.ready = true;
                        ClampedEditText clampedEditText2 = fileRow.numericView;
                        ViewExtensionsKt.setTextKeepingCursor(clampedEditText2, string2);
                        fileRow.ready = false;
                        // Which helper view changes depends on focus: a focused field shows the
                        // overlay only when it holds text, and an unfocused one shows the
                        // placeholder only when it is empty.
                        if (clampedEditText2.isFocused()) {
                            CharSequence text4 = clampedEditText2.getText();
                            View view = fileRow.overlayView;
                            int i;
                            if (text4 == null || text4.length() == 0) {
                                i = View.INVISIBLE;
                            } else {
                                i = View.VISIBLE;
                            }
                            view.setVisibility(i);
                        } else {
                            View view2 = fileRow.placeholderView;
                            CharSequence text5 = clampedEditText2.getText();
                            view2.setVisibility((text5 == null || text5.length() == 0) ? View.VISIBLE : View.INVISIBLE);
                        }
                        // The mask update and listener run after the text and visibility changes,
                        // so both see the new text.
                        fileRow.updateMask();
                        request.Callback callback = fileRow.numericChangedListener;
                        if (callback != null) {
                            // The callback gets the field's text read back after the write, not
                            // string2 itself, and is skipped when no listener is set.
                            callback.invoke(ViewExtensionsKt.getTextString(clampedEditText2));
                        }
                    }
                }
                return true;
        }
    }
}
