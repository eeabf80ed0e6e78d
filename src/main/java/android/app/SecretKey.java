package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.Day;

/**
 * The passport data that opens the passport chip: the document {@link #number} and two dates. An
 * all-zero Day means the date is not known.
 */
public final class SecretKey implements Parcelable {

    public final String number;
    public final Day expiryDate;
    public final Day validityDate;

    public static final Creator<SecretKey> CREATOR = new Creator<SecretKey>() {
        @Override
        public SecretKey createFromParcel(Parcel parcel) {
            String number = parcel.readString();
            Day expiryDate = Day.CREATOR.createFromParcel(parcel);
            Day validityDate = Day.CREATOR.createFromParcel(parcel);
            return new SecretKey(number, expiryDate, validityDate);
        }

        @Override
        public SecretKey[] newArray(int size) {
            return new SecretKey[size];
        }
    };

    public SecretKey(String number, Day expiryDate, Day validityDate) {
        this.number = number;
        this.expiryDate = expiryDate;
        this.validityDate = validityDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Ya.k_2.e("dest", dest);
        dest.writeString(number);
        expiryDate.writeToParcel(dest, flags);
        validityDate.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecretKey)) {
            return false;
        }
        SecretKey that = (SecretKey) other;
        return Ya.k_2.a(number, that.number) && Ya.k_2.a(expiryDate, that.expiryDate)
                && Ya.k_2.a(validityDate, that.validityDate);
    }

    @Override
    public int hashCode() {
        int result = number == null ? 0 : number.hashCode();
        result = result * 31 + (expiryDate == null ? 0 : expiryDate.hashCode());
        return result * 31 + (validityDate == null ? 0 : validityDate.hashCode());
    }

    @Override
    public String toString() {
        return "SecretKey(number=<hidden>)";
    }
}
