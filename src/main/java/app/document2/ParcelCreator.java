package app.document2;

import android.app.SecretKey;
import android.os.Parcel;
import android.os.Parcelable;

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
            Ya.k_2.e("parcel", parcel);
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
        Ya.k_2.e("token", token);
        Ya.k_2.e("secretKey", secretKey);
        this.token = token;
        this.secretKey = secretKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Ya.k_2.e("dest", dest);
        dest.writeString(token);
        secretKey.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParcelCreator)) {
            return false;
        }
        ParcelCreator that = (ParcelCreator) other;
        return Ya.k_2.a(token, that.token) && Ya.k_2.a(secretKey, that.secretKey);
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
