/*
 * Builds the address editor's view model from an optional address and an optional list of known
 * regions. The constructor only stores both inputs, and each call to create reads them again to
 * produce a fresh mutable snapshot. The snapshot's region is then replaced by the entry from the
 * region array that has the same code.
 */
package idpoint.impl_window.window.document_form.form_picker;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.form3.MutableAddress;

import app.model2.EdoFormAddress;
import app.model2.Region;

import app.util4.ModelMappers;

public final class AddressEditorViewModelFactory implements ViewModelProvider.Factory {
    public final EdoFormAddress address;
    public final Region[] regions;

    public AddressEditorViewModelFactory(EdoFormAddress edoFormAddress, Region[] regionArr) {
        this.address = edoFormAddress;
        this.regions = regionArr;
    }

    @Override
    public final ViewModel create(Class klass) {
        EdoFormAddress edoFormAddress = this.address;
        // With no address, the snapshot starts with all nine fields null, so its region is null
        // and the region lookup below is skipped.
        MutableAddress snapshot = edoFormAddress != null ? ModelMappers.toMutable(edoFormAddress) : new MutableAddress(null, null, null, null, null, null, null, null, null);
        Region region = snapshot.region;
        if (region != null) {
            // Swap the stored region for the matching entry of the known regions (by code).
            Region match = null;
            Region[] regionArr = this.regions;
            if (regionArr != null) {
                int length = regionArr.length;
                int i = 0;
                // This is a linear scan that stops at the first code match, so with duplicate
                // codes the earliest entry wins.
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    Region candidate = regionArr[i];
                    // Intrinsics.areEqual is null-safe, so a stored region with a null code
                    // matches the first candidate whose code is also null.
                    if (Intrinsics.areEqual(candidate.code, region.code)) {
                        match = candidate;
                        break;
                    }
                    i++;
                }
            }
            // If the array is null or no code matches, match is still null and the snapshot's
            // region is cleared. For example, a stored code absent from regions leaves the region
            // null.
            snapshot.region = match;
        }
        return new AddressEditorFragment.FragmentViewModel(snapshot);
    }
}
