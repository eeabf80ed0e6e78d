/*
 * Creates the region picker's view model, seeded with the region chosen so far, which may be null.
 * Equality, hashing and the string form depend only on that region. So two factories that hold
 * equal regions count as the same factory.
 */
package idpoint.impl_window.window.document_form.form_picker;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.model2.Region;

public final class RegionPickerViewModelFactory implements ViewModelProvider.Factory {
    public final Region selectedRegion;

    public RegionPickerViewModelFactory(Region region) {
        this.selectedRegion = region;
    }

    @Override
    public final ViewModel create(Class klass) {
        // The view model gets the selected region, and its two remaining constructor arguments are
        // passed as null on every call.
        return new RegionPickerFragment.FragmentViewModel(selectedRegion, null, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RegionPickerViewModelFactory) {
            Region region = selectedRegion;
            Region other = ((RegionPickerViewModelFactory) obj).selectedRegion;
            // This check is null-safe, so two factories that both hold a null region are equal.
            return Intrinsics.areEqual(region, other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Region region = selectedRegion;
        // A null region hashes to 0, which keeps hashCode consistent with equals for the null
        // case.
        if (region == null) {
            return 0;
        }
        return region.hashCode();
    }

    @Override
    public final String toString() {
        return "FragmentViewModelFactory(selectedRegion=" + selectedRegion + ")";
    }
}
