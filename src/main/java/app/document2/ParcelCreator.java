package app.document2;

import android.app.SecretKey;
import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

/**
 * The requisites of a passport authentication: the {@link #token} the passport chip gave and the
 * passport data ({@link #secretKey}) the chip was opened with. Passed between screens in a Bundle
 * under PASSPORT_AUTHENTICATION_REQUISITES.
 */
public final class ParcelCreator implements Parcelable {

    public final String token;
    public final SecretKey secretKey;

    public static final Creator<ParcelCreator> CREATOR = new Creator<ParcelCreator>() {
        @Override
        public ParcelCreator createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The read order must match writeToParcel: token, then the passport data.
            String token = parcel.readString();
            SecretKey secretKey = SecretKey.CREATOR.createFromParcel(parcel);
            return new ParcelCreator(token, secretKey);
        }

        @Override
        public ParcelCreator[] newArray(int size) {
            return new ParcelCreator[size];
        }
    };

    public ParcelCreator(String token, SecretKey secretKey) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(secretKey, "secretKey");
        this.token = token;
        this.secretKey = secretKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(token);
        secretKey.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParcelCreator)) {
            return false;
        }
        ParcelCreator that = (ParcelCreator) other;
        return Intrinsics.areEqual(token, that.token) && Intrinsics.areEqual(secretKey, that.secretKey);
    }

    @Override
    public int hashCode() {
        return token.hashCode() * 31 + secretKey.hashCode();
    }

    @Override
    public String toString() {
        return "ParcelCreator(token=<hidden>, secretKey=" + secretKey + ")";
    }
}
