/*
 * Region identified by a required code and an optional name. It is compared by value and can be
 * passed between Android components as a Parcelable.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import app.recycler.ParcelCreator;

public final class Region implements Parcelable {

	public final String code;

	public final String name;

	/**
	 * Only code is checked for null; name may stay null and is written to the parcel as such.
	 */
	public Region(String code, String name) {
		Intrinsics.checkNotNullParameter(code, "code");
		this.code = code;
		this.name = name;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object o) {

		if (this == o)
			return true;

		if (!(o instanceof Region))
			return false;

		Region other = (Region) o;

		String code = other.code;

		if (!Intrinsics.areEqual(this.code, code))
			return false;

		if (!Intrinsics.areEqual(name, other.name))
			return false;

		return true;

	}

	@Override
	public final int hashCode() {
		int result = 0;
		result = code.hashCode() * 31;
		String name = this.name;
		result += (name == null ? 0 : name.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "EdoRegion(code=" + code + ", name=" + name + ")";
	}

	/**
	 * Writes code, then name. Whatever CREATOR reads must take the strings back in this same
	 * order, or the two fields swap.
	 */
	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		Intrinsics.checkNotNullParameter(parcel, "dest");
		parcel.writeString(code);
		parcel.writeString(name);
	}

	public static final Parcelable.Creator<Region> CREATOR = new ParcelCreator(20);
}
