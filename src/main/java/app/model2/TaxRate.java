package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.recycler.ParcelCreator;

/**
 * The VAT rate of a document's product: the plain rates, the calculated ones (10/110, 18/118,
 * 20/120), no VAT and a custom rate. Documents store them as "0%", "10%", "18%", "20%", "10/110",
 * "18/118", "20/120", "NO" and "CUSTOM" in this declaration order. Parceled by constant name.
 */
public enum TaxRate implements Parcelable {
    PC0,
    PC10,
    PC18,
    PC20,
    R10_110,
    R18_118,
    R20_120,
    NO,
    CUSTOM;

    /** Every rate in declaration order: the order the picker lists them in. */
    public static final List<TaxRate> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public static final Parcelable.Creator<TaxRate> CREATOR = new ParcelCreator(21);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
