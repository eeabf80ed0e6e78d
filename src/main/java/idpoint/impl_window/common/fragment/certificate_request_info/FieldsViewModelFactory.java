/*
 * Factory that builds a FieldsViewModel from the stored list whatever class is requested. It
 * compares, hashes and prints itself by that list alone.
 */
package idpoint.impl_window.common.fragment.certificate_request_info;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public final class FieldsViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Typed as Object but always holds the constructor's List, which create casts back. hashCode
     * and equals call methods on it directly, so they need a non-null list.
     */
    public final Object fields;

    public FieldsViewModelFactory(List list) {
        this.fields = list;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class modelClass) {
        return new CertificateRequestInfoFragment.FieldsViewModel((List) this.fields);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.fields.hashCode();
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other instanceof FieldsViewModelFactory) {
            Object otherFields = ((FieldsViewModelFactory) other).fields;
            // Delegates to the list's own equals, so two factories holding equal lists compare
            // equal even when the lists are distinct objects.
            if (this.fields.equals(otherFields)) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.format("FieldsViewModelFactory(fields=%s)", this.fields);
    }
}
