/*
 * One Parcelable.Creator shared by four types, chosen by kind: 0 is AuthenticationPointInfo, 1 is
 * AuthenticationPointInfoItem, 2 is MainItemKind, and any other value is RegionItem.
 * createFromParcel reads fields in exactly the order each type's writeToParcel wrote them, and
 * newArray returns a typed array of the requested size.
 */
package app.selection;

import android.os.Parcel;
import android.os.Parcelable;

import app.coroutine.Intrinsics;
import app.data.Coordinate;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter("parcel", parcel);
                String name = parcel.readString();
                // Uses this class's loader to resolve the nested Coordinate.
                Coordinate coordinate = (Coordinate) parcel.readParcelable(AuthenticationPointInfo.class.getClassLoader());
                String phoneNumber = parcel.readString();
                // The item count comes first. A negative count makes the ArrayList constructor
                // throw IllegalArgumentException before the loop runs.
                int readInt = parcel.readInt();
                ArrayList items = new ArrayList(readInt);
                for (int i = 0; i != readInt; i++) {
                    // Items are read one after another from the same parcel, in the order they
                    // were written.
                    items.add(AuthenticationPointInfoItem.CREATOR.createFromParcel(parcel));
                }
                return new AuthenticationPointInfo(name, coordinate, phoneNumber, items);
            case 1:
                Intrinsics.checkNotNullParameter("parcel", parcel);
                String key = parcel.readString();
                String value = parcel.readString();
                // A presence flag of 0 means no type name follows, and the item gets a null type.
                if (parcel.readInt() == 0) {
                    return new AuthenticationPointInfoItem(key, value, null);
                }
                String communication = parcel.readString();
                return new AuthenticationPointInfoItem(key, value, CommunicationType.valueOf(communication));
            case 2:
                Intrinsics.checkNotNullParameter("parcel", parcel);
                return MainItemKind.valueOf(parcel.readString());
            // Kind 3, and any value outside 0 to 2, ends up here.
            default:
                Intrinsics.checkNotNullParameter("parcel", parcel);
                return RegionItem.valueOf(parcel.readString());
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new AuthenticationPointInfo[i];
            case 1:
                return new AuthenticationPointInfoItem[i];
            case 2:
                return new MainItemKind[i];
            default:
                return new RegionItem[i];
        }
    }
}
