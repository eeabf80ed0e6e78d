/*
 * On each layout change, resizes and shifts the dropdown of a DropDownAutoComplete so it lines up
 * with the owner's anchor view; the default kind does this work.
 */
package app.ui.dropdown;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import widget.DropDownAutoComplete;
import widget.DropDownDefaults;

public final class DropDownLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public DropDownLayoutListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                throw null;
            default:
                DropDownAutoComplete owner = (DropDownAutoComplete) this.target;
                View anchor = owner.anchorView;
                // An anchor width of 0 or 1 is skipped, and a later layout change tries again.
                if (anchor.getWidth() > 1) {
                    Resources resources = owner.getContext().getResources();
                    int paddingLeft = owner.inputLayout.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean enabled = DropDownDefaults.enabled;
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                    boolean rtl = owner.getLayoutDirection() == 1;
                    // The end-icon space is the sum of two dimension resources when hasEndIcon is
                    // set, and 0 otherwise.
                    int dimensionPixelSize = owner.hasEndIcon ? resources.getDimensionPixelSize(2131099689) + resources.getDimensionPixelSize(2131099690) : 0;
                    AutoCompleteTextView autoComplete = owner.autoComplete;
                    autoComplete.getDropDownBackground().getPadding(rect);
                    autoComplete.setDropDownHorizontalOffset(rtl ? -rect.left : paddingLeft - (rect.left + dimensionPixelSize));
                    // Worked example, left to right: an anchor of 300, background padding of 8 on
                    // each side, paddingLeft of 16 and no end icon give an offset of 16 - (8 + 0)
                    // = 8 and a width of 300 + 8 + 8 + 0 - 16 = 300. In right to left the offset
                    // is just -8.
                    autoComplete.setDropDownWidth(anchor.getWidth() + rect.left + rect.right + dimensionPixelSize - paddingLeft);
                }
                return;
        }
    }
}
