/*
 * Exposes a Chip to accessibility services as virtual views: id 0 for the chip and id 1 for its
 * close icon. l always reports id 0 and adds id 1 only when the chip's conditions hold. o fills in
 * the node for id 1 and gives any other id an empty description and the Chip.F_3 bounds.
 */
package chip;

import R.e_2;
import R.f_2;

import chip.d_2;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import X.b_2;

public final class ChipAccessibilityHelper extends b_2 {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    @Override
    public void l(ArrayList virtualViewIds) {
        virtualViewIds.add(0);
        Rect rect = Chip.F_3;
        Chip chip = this.chip;
        if (chip.c()) {
            d_2 background = chip.n;
            // Id 1 is offered only when chip.c() holds, the d_2 background exists with T set, and
            // chip.q is non-null.
            if (background != null && background.T && chip.q != null) {
                virtualViewIds.add(Integer.valueOf(1));
            }
        }
    }

    @Override
    public void o(int virtualViewId, f_2 e) {
        AccessibilityNodeInfo node = e.a;
        String s = "";
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            // An explicit close-icon description wins. Otherwise the description comes from a
            // string resource formatted with the chip text.
            if (closeIconContentDescription != null) {
                node.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence chipText = chip.getText();
                // Null or empty text becomes the empty string before formatting, and trim then
                // strips leading and trailing whitespace from the formatted result.
                if (TextUtils.isEmpty(chipText)) {
                    chipText = s;
                }
                node.setContentDescription(chip.getContext().getString(2131755202, chipText)
                        .trim());
            }
            node.setBoundsInParent(Chip.a(chip));
            e.b(e_2.e);
            node.setEnabled(chip.isEnabled());
        } else {
            node.setContentDescription(s);
            node.setBoundsInParent(Chip.F_3);
        }
    }
}
