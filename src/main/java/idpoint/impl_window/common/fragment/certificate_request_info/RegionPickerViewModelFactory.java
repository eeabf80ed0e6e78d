/*
 * Factory that builds a RegionPickerViewModel preselected with the stored region, passing null for
 * its other two arguments. It ignores the requested class.
 */
package idpoint.impl_window.common.fragment.certificate_request_info;

import app.selection.RegionItem;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class RegionPickerViewModelFactory implements ViewModelProvider.Factory {
    /**
     * May be null. In that case hashCode returns 0 and toString prints null in place of the
     * region.
     */
    public final RegionItem selectedRegion;

    public RegionPickerViewModelFactory(RegionItem regionItem) {
        this.selectedRegion = regionItem;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class modelClass) {
        RegionPickerFragment.RegionPickerViewModel viewModel = new RegionPickerFragment.RegionPickerViewModel(this.selectedRegion, null, null);
        return viewModel;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        RegionItem regionItem = this.selectedRegion;
        if (regionItem == null) {
            return 0;
        }
        return regionItem.hashCode();
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other instanceof RegionPickerViewModelFactory) {
            RegionItem otherRegion = ((RegionPickerViewModelFactory) other).selectedRegion;
            // Compares by reference, not equals. Two factories holding distinct but equal
            // RegionItem objects are unequal, while hashCode still uses the region's own hashCode.
            if (this.selectedRegion == otherRegion) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.format("RegionPickerViewModelFactory(selectedRegion=%s)", this.selectedRegion);
    }
}
