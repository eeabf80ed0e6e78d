package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.Day;
import kotlin.jvm.internal.Intrinsics;

/**
 * The passport data that opens the passport chip: the document {@link #number}, the holder's
 * {@link #birthDate} and the passport's {@link #issueDate} (the date the chip key is built from
 * after the birth date). {@link #expiryDate} and {@link #validityDate} are the two dates under the
 * names the passport form uses. An all-zero Day means the date is not known.
 */
public final class SecretKey implements Parcelable {

    public final String number;
    public final Day birthDate;
    public final Day issueDate;
    public final Day expiryDate;
    public final Day validityDate;

    public static final Creator<SecretKey> CREATOR = new Creator<SecretKey>() {
        @Override
        public SecretKey createFromParcel(Parcel parcel) {
            String number = parcel.readString();
            Day birthDate = Day.CREATOR.createFromParcel(parcel);
            Day issueDate = Day.CREATOR.createFromParcel(parcel);
            return new SecretKey(number, birthDate, issueDate);
        }

        @Override
        public SecretKey[] newArray(int size) {
            return new SecretKey[size];
        }
    };

    public SecretKey(String number, Day birthDate, Day issueDate) {
        this.number = number;
        this.birthDate = birthDate;
        this.issueDate = issueDate;
        this.expiryDate = birthDate;
        this.validityDate = issueDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(number);
        birthDate.writeToParcel(dest, flags);
        issueDate.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecretKey)) {
            return false;
        }
        SecretKey that = (SecretKey) other;
        return Intrinsics.areEqual(number, that.number) && Intrinsics.areEqual(birthDate, that.birthDate)
                && Intrinsics.areEqual(issueDate, that.issueDate);
    }

    @Override
    public int hashCode() {
        int result = number == null ? 0 : number.hashCode();
        result = result * 31 + (birthDate == null ? 0 : birthDate.hashCode());
        return result * 31 + (issueDate == null ? 0 : issueDate.hashCode());
    }

    @Override
    public String toString() {
        return "SecretKey(number=<hidden>)";
    }
}
