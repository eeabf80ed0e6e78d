/*
 * Shows every TaxRate constant as a tappable text row in enum declaration order and marks the one
 * the fragment's view model has selected. n builds each row as a padded, minimum-sized text cell
 * based on the context's button size class. l then binds a row: it sets the separator inset,
 * chooses the label by ordinal, sets the checkmark and attaches a tap listener. All rows share
 * view type 0.
 */
package idpoint.impl_window.window.document_form.form_picker;

import A2.o_2;

import app.picker.PlainCellHolder;

import app.selection.AccessoryType;
import app.selection.ItemRole;
import app.selection.ButtonSizeProvider;
import app.selection.SyncRole;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.anim.ConstraintUtils;

import app.download2.SwitchTask;

import app.geometry2.DPInsets;
import app.geometry2.DPSize;

import app.model2.TaxRate;

import app.recycler.M_2;
import app.recycler.m0_2;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;

import widget.AppTextView;

public final class TaxRatePickerAdapter extends M_2 {
    public final TaxRatePickerFragment fragment;
    /**
     * The constants are copied into an array once, at construction. a() reports its length, so l
     * receives positions from 0 to length minus one.
     */
    public final TaxRate[] items = TaxRate.entries.toArray(new TaxRate[0]);

    public TaxRatePickerAdapter(TaxRatePickerFragment taxRatePickerFragment) {
        this.fragment = taxRatePickerFragment;
    }

    @Override
    public final int a() {
        return this.items.length;
    }

    @Override
    public final void l(m0_2 viewHolder, int position) {
        PlainCellHolder holder = (PlainCellHolder) viewHolder;
        TaxRate item = this.items[position];
        View view = holder.wrappedView;
        // The paddings are converted from pixels to dp. Only the left value is kept, and the other
        // three results are discarded.
        float left = AppUtilsKt.pxToDp(view.getContext(), view.getPaddingLeft());
        AppUtilsKt.pxToDp(view.getContext(), view.getPaddingTop());
        AppUtilsKt.pxToDp(view.getContext(), view.getPaddingRight());
        AppUtilsKt.pxToDp(view.getContext(), view.getPaddingBottom());
        // Only the left inset is applied to the separator.
        holder.setSeparator(new DPInsets(left, 0.0F, 0.0F, 0.0F));
        String text;
        // The label depends on the ordinal, so reordering the enum changes which text each
        // constant shows. Ordinals 0 to 3 are percentages, 4 to 6 are fraction forms (ordinal 5
        // gives "18/118"), and 7 and 8 are fixed text literals. Any ordinal above 8 throws.
        switch (item.ordinal()) {
            case 0:
                text = "0%";
                break;
            case 1:
                text = "10%";
                break;
            case 2:
                text = "18%";
                break;
            case 3:
                text = "20%";
                break;
            case 4:
                text = "10/110";
                break;
            case 5:
                text = "18/118";
                break;
            case 6:
                text = "20/120";
                break;
            case 7:
                text = "\u0431\u0435\u0437 \u041d\u0414\u0421";
                break;
            case 8:
                text = "\u041d\u0414\u0421 \u0438\u0441\u0447\u0438\u0441\u043b\u044f\u0435\u0442\u0441\u044f \u043d\u0430\u043b\u043e\u0433\u043e\u0432\u044b\u043c \u0430\u0433\u0435\u043d\u0442\u043e\u043c";
                break;
            default:
                throw new o_2();
        }
        ((AppTextView) view).setText(text);
        // The selected value is compared by identity, and the check runs only during binding. Rows
        // must be rebound for the checkmarks to follow a new selection.
        holder.setIndicator(item == this.fragment.getViewModel().getSelectedValue() ? AccessoryType.CHECKMARK : AccessoryType.EMPTY);
        // The listener is built from this adapter, the constant 20 and the row's own TaxRate.
        holder.setOnTapListener(new SwitchTask(this, 20, item));
    }

    @Override
    public final int c(int position) {
        // Every position returns view type 0, so n is called with one view type only and ignores
        // that argument.
        return 0;
    }

    @Override
    public final m0_2 n(ViewGroup viewGroup, int viewType) {
        AppTextView appTextView = new AppTextView(viewGroup.getContext(), null);
        appTextView.setGravity(Gravity.CENTER_VERTICAL);
        appTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The context must be a ButtonSizeProvider, or the cast throws. Size class 0 gives 12×8 dp
        // padding and 1 gives 16×12 dp. Any other class throws.
        int sizeClass = ((ButtonSizeProvider) appTextView.getContext()).getButtonSize().ordinal();
        DPSize padding;
        if (sizeClass == 0) {
            padding = new DPSize(12.0F, 8.0F);
        } else if (sizeClass == 1) {
            padding = new DPSize(16.0F, 12.0F);
        } else {
            throw new o_2();
        }
        // Padding width goes to the left and right sides and height to the top and bottom. For
        // example, size class 1 gives 16 dp at the sides and 12 dp above and below, each converted
        // to pixels.
        appTextView.setPadding(ConstraintUtils.dpToPixels(appTextView, "getContext(...)", padding.width), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", padding.height), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", padding.width), ConstraintUtils.dpToPixels(appTextView, "getContext(...)", padding.height));
        Context context = appTextView.getContext();
        // The size class is read again here to set the minimum size. Class 0 gives 46 dp, class 1
        // gives 54 dp, and any other class throws.
        int minSizeClass = ((ButtonSizeProvider) context).getButtonSize().ordinal();
        float minSizeDp;
        if (minSizeClass == 0) {
            minSizeDp = 46.0F;
        } else if (minSizeClass == 1) {
            minSizeDp = 54.0F;
        } else {
            throw new o_2();
        }
        int minSize = AppUtilsKt.dpToPx(context, minSizeDp);
        // The same pixel value sets both the minimum width and the minimum height, so a cell is
        // never smaller than a square of that size.
        appTextView.setMinimumWidth(minSize);
        appTextView.setMinimumHeight(minSize);
        appTextView.setTextAppearance(android.R.style.TextAppearance_Material_Medium);
        // The text color comes from the section color for the MASTER role in the view's context.
        appTextView.setTextColor(StatusUiUtils.getSectionColor(appTextView.getContext(), SyncRole.MASTER));
        PlainCellHolder holder = new PlainCellHolder(appTextView);
        holder.setBackground(ItemRole.DEFAULT);
        return holder;
    }
}
