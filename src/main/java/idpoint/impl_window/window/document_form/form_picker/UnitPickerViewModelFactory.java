/*
 * Creates the unit picker's view model, seeded with the unit chosen so far, which may be null.
 * Equality, hashing and the string form use only that unit. So two factories that hold equal units
 * count as the same factory.
 */
package idpoint.impl_window.window.document_form.form_picker;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.model2.Unit;

public final class UnitPickerViewModelFactory implements ViewModelProvider.Factory {
    public final Unit selectedUnit;

    public UnitPickerViewModelFactory(Unit unit) {
        this.selectedUnit = unit;
    }

    @Override
    public final ViewModel create(Class klass) {
            // The view model gets the selected unit, and its two remaining constructor arguments
            // are passed as null on every call.
            return new UnitPickerFragment.FragmentViewModel(selectedUnit, null, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof UnitPickerViewModelFactory) {
            Unit unit = selectedUnit;
            Unit other = ((UnitPickerViewModelFactory) obj).selectedUnit;
            // This check is null-safe, so two factories that both hold a null unit are equal.
            return Intrinsics.areEqual(unit, other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null unit hashes to 0, which matches equals treating two null units as equal.
        return this.selectedUnit == null ? 0 : this.selectedUnit.hashCode();
    }

    @Override
    public final String toString() {
        return "FragmentViewModelFactory(selectedUnit=" + selectedUnit + ")";
    }
}
