/*
 * Enumerates two access scenarios and makes them Parcelable by writing each constant as its name
 * string.
 */
package android.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.recycler.ParcelCreator;
import kotlin.jvm.internal.Intrinsics;

public enum AccessScenario implements Parcelable {

    /** Сценарий идентификации */
    IDENTIFICATION,
    /** Сценарий восстановления пароля */
    PASSWORD_RECOVERY;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // The parcel holds only the constant's name(), so renaming a constant changes what is
        // written.
        dest.writeString(name());
    }

    public static final Creator<AccessScenario> CREATOR = new ParcelCreator(23);
}
