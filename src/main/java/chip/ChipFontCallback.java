/*
 * Reacts to typeface callbacks for one of two kinds of target, picked by kind: a Chip for 0 and an
 * f2 i object for any other value. For a Chip, j re-applies its text and requests layout and a
 * redraw. For the other kind, j (only when the call is not async) and i both set font.d and, when
 * font.e yields a callback, tell that d_2 to update and redraw itself.
 */
package chip;

import chip.d_2;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import f2.h;
import f2.i;

import app.util5.j_2;

public final class ChipFontCallback extends j_2 {
    public final int kind;
    public final Object target;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void j(Typeface typeface, boolean async) {
        switch (kind) {
            case 0: {
                Chip chip = (Chip) target;
                d_2 bg = chip.n;
                // When bg.L0 is set, the text comes from bg.N rather than from the chip's current
                // text.
                CharSequence text = bg.L0 ? bg.N : chip.getText();
                chip.setText(text);
                chip.requestLayout();
                chip.invalidate();
                break;
            }
            default:
                // An async call does nothing for non-zero kinds, while i(reason) runs the same
                // update with no such check.
                if (!async) {
                    i font = (i) target;
                    font.d = true;
                    h callback = (h) font.e.get();
                    if (callback != null) {
                        d_2 bg = (d_2) callback;
                        bg.u();
                        bg.invalidateSelf();
                    }
                }
        }
    }

    @Override
    public void i(int reason) {
        switch (kind) {
            case 0:
                break;
            default: {
                i font = (i) target;
                font.d = true;
                h callback = (h) font.e.get();
                // A null from font.e.get() skips the update, but font.d has already been set.
                if (callback != null) {
                    d_2 bg = (d_2) callback;
                    bg.u();
                    bg.invalidateSelf();
                }
            }
        }
    }
}
