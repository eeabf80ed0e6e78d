package app.document2;

import android.app.SecretKey;
import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

/** The client to authenticate: {@link #identifier} and the {@link #passport} data to check. */
public final class Client implements Parcelable {

    public final String identifier;
    public final SecretKey passport;

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel parcel) {
            String identifier = parcel.readString();
            SecretKey passport = SecretKey.CREATOR.createFromParcel(parcel);
            return new Client(identifier, passport);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    public Client(String identifier, SecretKey passport) {
        this.identifier = identifier;
        this.passport = passport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(identifier);
        passport.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Client)) {
            return false;
        }
        Client that = (Client) other;
        return Intrinsics.areEqual(identifier, that.identifier) && Intrinsics.areEqual(passport, that.passport);
    }

    @Override
    public int hashCode() {
        return (identifier == null ? 0 : identifier.hashCode()) * 31 + (passport == null ? 0 : passport.hashCode());
    }

    @Override
    public String toString() {
        return "Client(identifier=" + identifier + ')';
    }
}
