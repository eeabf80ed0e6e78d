package app.document2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import Ia.f_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * One titled section of a certificate's details: {@link #fields} are its rows, each a pair of
 * label and value text.
 */
public final class CertificateSection implements Parcelable {

    public final String title;
    public final List<f_2> fields;

    public static final Creator<CertificateSection> CREATOR = new Creator<CertificateSection>() {
        @Override
        public CertificateSection createFromParcel(Parcel parcel) {
            String title = parcel.readString();
            int count = parcel.readInt();
            ArrayList<f_2> fields = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                String label = parcel.readString();
                String value = parcel.readString();
                fields.add(new f_2(label, value));
            }
            return new CertificateSection(title, fields);
        }

        @Override
        public CertificateSection[] newArray(int size) {
            return new CertificateSection[size];
        }
    };

    public CertificateSection(String title, List<f_2> fields) {
        this.title = title;
        this.fields = fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(title);
        dest.writeInt(fields.size());
        for (f_2 field : fields) {
            dest.writeString((String) field.j);
            dest.writeString((String) field.k);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CertificateSection)) {
            return false;
        }
        CertificateSection that = (CertificateSection) other;
        return Intrinsics.areEqual(title, that.title) && Intrinsics.areEqual(fields, that.fields);
    }

    @Override
    public int hashCode() {
        return (title == null ? 0 : title.hashCode()) * 31 + (fields == null ? 0 : fields.hashCode());
    }

    @Override
    public String toString() {
        return "CertificateSection(title=" + title + ", fields=" + fields + ')';
    }
}
