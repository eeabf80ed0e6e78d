package android.app;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

/**
 * The kind of person or body that signs: the order matches the server's keys ("entrepreneur",
 * "gov", "legal_entity", "natural_entity", "state_employee"; DataUtils2.parseEntityType), and code
 * that switches on ordinal() relies on it. The ORG_* and *_ENTITY fields are the same constants under the names that the
 * account and applicant screens use. Only name() goes into a parcel.
 */
public enum SignerRole implements Parcelable {
    ENTREPRENEUR,
    FOREIGN_ORGANIZATION,
    LEGAL_ENTITY,
    NATURAL_ENTITY,
    OFFICIAL;

    public static final SignerRole ORG_IP = ENTREPRENEUR;
    public static final SignerRole ORG_UL = LEGAL_ENTITY;
    public static final SignerRole ORG_UL_IS = FOREIGN_ORGANIZATION;
    public static final SignerRole ORG_IP_PERSON = NATURAL_ENTITY;
    public static final SignerRole ORG_IP_CIVIL = OFFICIAL;
    /** The applicant with OGRN and INN of a legal entity. */
    public static final SignerRole INDIVIDUAL_ENTITY = LEGAL_ENTITY;
    /** The applicant with the OGRNIP of an entrepreneur. */
    public static final SignerRole FOREIGN_ENTITY = ENTREPRENEUR;
    public static final SignerRole ORGANIZATION = FOREIGN_ORGANIZATION;

    public static final Creator<SignerRole> CREATOR = new Creator<SignerRole>() {
        @Override
        public SignerRole createFromParcel(Parcel parcel) {
            return SignerRole.valueOf(parcel.readString());
        }

        @Override
        public SignerRole[] newArray(int size) {
            return new SignerRole[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(name());
    }
}
