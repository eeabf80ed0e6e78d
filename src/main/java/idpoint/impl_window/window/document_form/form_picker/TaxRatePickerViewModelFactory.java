/*
 * Factory that passes the preselected tax rate to TaxRatePickerFragment's view model, with equals,
 * hashCode and toString built on that one field.
 */
package idpoint.impl_window.window.document_form.form_picker;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.model2.TaxRate;

public final class TaxRatePickerViewModelFactory implements ViewModelProvider.Factory {
    public final TaxRate selectedValue;

    public TaxRatePickerViewModelFactory(TaxRate taxRate) {
        this.selectedValue = taxRate;
    }

    @Override
    public final ViewModel create(Class klass) {
            // klass is not checked, and the second argument is always null.
            return new TaxRatePickerFragment.FragmentViewModel(selectedValue, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TaxRatePickerViewModelFactory) {
            TaxRate selectedValue = this.selectedValue;
            TaxRate other = ((TaxRatePickerViewModelFactory) obj).selectedValue;
            // The rates are compared by identity, which agrees with equals for enum constants. Two
            // factories holding the same rate, or both holding null, are therefore equal.
            return selectedValue == other;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.selectedValue == null ? 0 : this.selectedValue.hashCode();
    }

    @Override
    public final String toString() {
        return "FragmentViewModelFactory(selectedValue=" + selectedValue + ")";
    }
}
