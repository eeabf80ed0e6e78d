/*
 * Unit of measure with a required code and optional full and short names. Like Region, it has
 * value equality and Parcelable support. FormProduct refers to it for a product's quantity.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import app.recycler.ParcelCreator;

public final class Unit implements Parcelable {

	public final String code;

	public final String name;

	public final String shortName;

	/**
	 * A null code is rejected by the check, while name and shortName may be null.
	 */
	public Unit(String code, String name, String shortName) {
		Intrinsics.checkNotNullParameter(code, "code");
		this.code = code;
		this.name = name;
		this.shortName = shortName;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object o) {

		if (this == o)
			return true;

		if (!(o instanceof Unit))
			return false;

		Unit other = (Unit) o;

		String code = other.code;

		if (!Intrinsics.areEqual(this.code, code))
			return false;

		if (!Intrinsics.areEqual(name, other.name))
			return false;

		if (!Intrinsics.areEqual(shortName, other.shortName))
			return false;

		return true;

	}

	/**
	 * Code is hashed directly, since it cannot be null, and each null name adds 0. For example,
	 * with both names null the result is code.hashCode()*31*31.
	 */
	@Override
	public final int hashCode() {
		int result = 0;
		result = code.hashCode() * 31;
		String name = this.name;
		result = (result + (name == null ? 0 : name.hashCode())) * 31;
		String shortName = this.shortName;
		result += (shortName == null ? 0 : shortName.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "EdoUnit(code=" + code + ", name=" + name + ", shortName=" + shortName + ")";
	}

	/**
	 * The field order code, name, shortName must match the order in which CREATOR reads them back.
	 */
	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		Intrinsics.checkNotNullParameter(parcel, "dest");
		parcel.writeString(code);
		parcel.writeString(name);
		parcel.writeString(shortName);
	}

	public static final Parcelable.Creator<Unit> CREATOR = new ParcelCreator(22);
}
