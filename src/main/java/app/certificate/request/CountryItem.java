/*
 * Immutable pairing of a Country with an optional FormField that serves as one CandidateState
 * value. Two items are equal only when they hold the identical country object and equal fields,
 * and the hash combines the same two parts.
 */
package app.certificate.request;

import kotlin.jvm.internal.Intrinsics;
import app.selection.Country;

public final class CountryItem implements CandidateState {
    public final Country country;
    public final FormField field;

    /**
     * Only country is checked for null; formField is stored as given.
     */
    public CountryItem(Country country, FormField formField) {
        Intrinsics.checkNotNullParameter(country, "country");
        this.country = country;
        this.field = formField;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountryItem)) {
            return false;
        }
        CountryItem countryItem = (CountryItem) obj;
        // Country is compared by reference, not with equals().
        if (this.country != countryItem.country || !Intrinsics.areEqual(this.field, countryItem.field)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.field.hashCode() + (this.country.hashCode() * 31);
    }

    @Override
    public final String toString() {
        Country country = this.country;
        FormField formField = this.field;
        return "CountryItem(country=" + country + ", field=" + formField + ")";
    }
}
