/*
 * Rebuilds model objects from a Parcel, with one instance per kind acting as that type's CREATOR.
 * Both createFromParcel and newArray switch on the same kind. The private helpers hold the read
 * sequences that kinds share: kind 17 and kind 18 both read a contractor main info, which starts
 * with a dated status (kind 16), and kinds 27 and 28 share the main-info read. Reads are strictly
 * positional, so any change to a type's write order must be made here in step.
 */
package app.recycler;

import android.app.AccessScenario;
import android.app.MainInfo;
import android.app.SignerRole;
import android.app.UnionWithMainInfo;
import android.app.Wizard;
import android.app.WizardStep;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormAddress;
import app.model2.Region;
import app.model2.TaxRate;
import app.model2.Unit;

/**
 * One Parcelable.Creator for several model types, chosen by kind. Each kind reads the fields in
 * the order its type's writeToParcel writes them: 16 EdoContractorDatedStatus, 17
 * EdoContractorMainInfo, 18 EdoContractorWithMainInfo, 19 EdoFormAddress, 20 Region, 21 TaxRate,
 * 22 Unit, 23 AccessScenario, 27 MainInfo, 28 UnionWithMainInfo, 29 Wizard.
 */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction. A kind outside the handled set only fails when a method is called:
     * both createFromParcel and newArray throw IllegalArgumentException.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    /** A Long written as a 0 or 1 presence flag followed by the value. */
    private static Long readOptionalLong(Parcel parcel) {
        // For example, a written 1 then 42 yields 42, while a written 0 yields null and consumes
        // no long, so the next read starts right after the flag.
        return parcel.readInt() == 0 ? null : parcel.readLong();
    }

    private static EdoContractorDatedStatus readDatedStatus(Parcel parcel) {
        // The status is stored by enum name; a name that is not a constant of EdoContractorStatus
        // makes valueOf throw IllegalArgumentException.
        EdoContractorStatus status = EdoContractorStatus.valueOf(parcel.readString());
        return new EdoContractorDatedStatus(status, readOptionalLong(parcel));
    }

    private static EdoContractorMainInfo readContractorMainInfo(Parcel parcel) {
        EdoContractorDatedStatus datedStatus = readDatedStatus(parcel);
        // The signer role's own creator consumes its fields from the middle of the stream, between
        // the dated status and the four trailing strings.
        SignerRole role = SignerRole.CREATOR.createFromParcel(parcel);
        return new EdoContractorMainInfo(datedStatus, role, parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString());
    }

    private static MainInfo readMainInfo(Parcel parcel) {
        String title = parcel.readString();
        return new MainInfo(title, readOptionalLong(parcel));
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 16:
                return readDatedStatus(parcel);
            case 17:
                return readContractorMainInfo(parcel);
            case 18: {
                // The contractor id comes before the nested main info, so it must be read first.
                String contractorId = parcel.readString();
                return new EdoContractorWithMainInfo(contractorId, readContractorMainInfo(parcel));
            }
            case 19:
                return new EdoFormAddress(parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString());
            case 20: {
                String code = parcel.readString();
                return new Region(code, parcel.readString());
            }
            case 21:
                return TaxRate.valueOf(parcel.readString());
            case 22: {
                String code = parcel.readString();
                String name = parcel.readString();
                return new Unit(code, name, parcel.readString());
            }
            case 23:
                return AccessScenario.valueOf(parcel.readString());
            case 27:
                return readMainInfo(parcel);
            case 28: {
                // The int handle is written ahead of the main info and is read before it.
                int handle = parcel.readInt();
                return new UnionWithMainInfo(handle, readMainInfo(parcel));
            }
            case 29: {
                // The count prefix says how many steps follow. For example, a count of 2 reads two
                // WizardStep records and then the title string. A negative count makes the
                // ArrayList constructor throw IllegalArgumentException.
                int count = parcel.readInt();
                List<WizardStep> steps = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    steps.add(WizardStep.CREATOR.createFromParcel(parcel));
                }
                // The title is read only after all the steps, which matches it being written last.
                return new Wizard(parcel.readString(), steps);
            }
            default:
                throw new IllegalArgumentException("No parcel reader of kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Returns an array whose element type matches the kind, so typed array reads from a Parcel
        // get the right component type.
        switch (this.kind) {
            case 16:
                return new EdoContractorDatedStatus[size];
            case 17:
                return new EdoContractorMainInfo[size];
            case 18:
                return new EdoContractorWithMainInfo[size];
            case 19:
                return new EdoFormAddress[size];
            case 20:
                return new Region[size];
            case 21:
                return new TaxRate[size];
            case 22:
                return new Unit[size];
            case 23:
                return new AccessScenario[size];
            case 27:
                return new MainInfo[size];
            case 28:
                return new UnionWithMainInfo[size];
            case 29:
                return new Wizard[size];
            default:
                throw new IllegalArgumentException("No parcel reader of kind " + this.kind);
        }
    }
}
