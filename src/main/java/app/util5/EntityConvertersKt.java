/*
 * Converts app values to and from the forms they are stored or passed in. It rebuilds trigger sets
 * from serialized bytes, maps screen entities (SessionState) to and from string-keyed maps, and
 * pulls ids, handles or workflow references out of those entities. It also shifts small integer
 * codes between numbering schemes and throws on codes it does not know. A second group reads
 * fields from an android Parcel: readObjectHeader validates the object header and returns the end
 * offset, each field reader gets the field size through readHeaderSize and then moves the cursor
 * to the field end, and checkParcelFullyRead compares the cursor with that end. The remaining
 * helpers build app.request3 objects from InfrastructureManagers fields, pad a dots loader view,
 * split strings, capitalize words and build an argument Bundle; all members are static and no
 * state is shared between calls.
 */
package app.util5;

import app.anim.ConstraintUtils;
import app.callback.NoWhenBranchException;
import app.common.util.AppUtils;
import app.common.util.CollectionUtils;
import app.context.CombineOperation;
import app.core.InfrastructureManagers;
import app.geometry2.DPSize;
import app.document2.AboutEntity;
import app.document2.Blank;
import app.document2.ByExternalId;
import app.document2.ByHandle;
import app.document2.CertificateIssuingPanelEntity;
import app.document2.CertificateRequest;
import app.document2.CertificatesEntity;
import app.document2.Contractor;
import app.document2.ContractorsEntity;
import app.document2.ContractorsSearchingEntity;
import app.document2.Decrypt;
import app.document2.DocumentsEntity;
import app.document2.EntityRef;
import app.document2.External;
import app.document2.FormEntity;
import app.document2.Guide;
import app.document2.Issue;
import app.document2.OrganizerEntity;
import app.document2.ProfileEntity;
import app.document2.RootCertificatesEntity;
import app.document2.ServiceEntity;
import app.document2.SessionState;
import app.document2.Sign;
import app.document2.TasksEntity;
import app.document2.TasksSortedEntity;
import app.document2.Transport;
import app.document2.UnionsEntity;
import app.document2.UniversalEntity;
import app.document2.WorkflowEntity;
import app.document2.WorkflowsEntity;
import app.hash.StringUtils;
import app.infra.AuthHeaderFactory;
import app.infra.AuthRetryConfig;
import app.infra.AuthSourceInfo;
import app.infra.EdoAuthHeaderFactory;
import app.infra.EdoAuthSourceInfo;
import app.infra.EdoSourceTrackingPayloadGroup;
import app.infra.HeaderUiConfig;
import app.infra.PreviewJobSpec;
import app.infra.ScheduleInfoSource;
import app.infra.SourceTrackingPayloadGroup;
import app.infra.TimeoutSnapshot;
import app.selection.PreviewStore;
import app.state.StateOrdinals;
import app.text.CharListUtils;
import app.util4.DateFormats;
import app.web.WebResourceUtils;
import app.view.DotsLoaderView;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Constraints.ContentUriTrigger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

import android.app.WorkflowType;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declares only static helpers and no fields; being abstract, it cannot be instantiated directly.
 */
public abstract class EntityConvertersKt {

    /**
     * Reads a count-prefixed list written with Java object streams: an int count, then for each
     * entry a UTF string parsed as a Uri and a boolean flag. An empty array yields an empty set
     * without opening any stream. The LinkedHashSet keeps read order and drops entries its equals
     * treats as duplicates. Example: a count of 2 followed by two string/boolean pairs yields a
     * set of two triggers unless they are equal.
     */
    public static final LinkedHashSet<ContentUriTrigger> deserializeTriggerUris(byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "bytes");
        LinkedHashSet<ContentUriTrigger> linkedHashSet = new LinkedHashSet<>();
        if (bArr.length != 0) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
            try {
                try {
                    // The ObjectInputStream constructor itself reads a stream header, so a
                    // truncated or foreign array fails here with an IOException, which the catch
                    // below prints, and the method returns an empty set.
                    ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    try {
                        // The count is used as read: a negative count skips the loop, and a count
                        // larger than the entries present ends in an EOFException partway through,
                        // leaving the entries read so far in the set.
                        int i6 = objectInputStream.readInt();
                        for (int i7 = 0; i7 < i6; i7++) {
                            Uri uriParse = Uri.parse(objectInputStream.readUTF());
                            boolean z = objectInputStream.readBoolean();
                            Intrinsics.checkNotNullExpressionValue(uriParse, "uri");
                            linkedHashSet.add(new ContentUriTrigger(uriParse, z));
                        }
                    } catch (Throwable th) {
                        // Any failure inside the loop closes the object stream, attaching a close
                        // failure as suppressed, then rethrows; an IOException then lands in the
                        // catch below, while any other Throwable goes on to the outer handler.
                        TiffIoUtils.closeSuppressed(objectInputStream, th);
                        throw th;
                    }
                    objectInputStream.close();
                } catch (IOException e6) {
                    // IOExceptions are only printed, not rethrown, so callers receive whatever was
                    // added before the failure and cannot tell a partial read from a complete one.
                    e6.printStackTrace();
                }
            } catch (Throwable th2) {
                // Non-IO failures close the byte stream with suppression and propagate to the
                // caller unchanged.
                TiffIoUtils.closeSuppressed(byteArrayInputStream, th2);
                throw th2;
            }
            try {
                byteArrayInputStream.close();
            } catch (IOException e7) {
                // Closing a byte-array stream declares the checked IOException; sneakyThrow
                // rethrows it without this method having to declare it.
                throw sneakyThrow(e7);
            }
        }
        return linkedHashSet;
    }

    /**
     * Styles a DotsLoaderView, then pads it from the current button size: a width sets the
     * horizontal padding and a height the vertical padding, both in dp and converted to pixels
     * with AppUtilsKt.dpToPx. The view's context must be a PreviewStore, otherwise the cast throws
     * ClassCastException.
     */
    public static final void applyDefaultPadding(DotsLoaderView dotsLoaderView) {
        ParcelAndBundleUtils.applyDotStyle(dotsLoaderView);
        Context context = dotsLoaderView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Only ordinals 0 and 1 are handled: 0 gives 16 by 14 dp, 1 gives 22 by 20 dp, and any
        // other ordinal throws NoWhenBranchException. Example: ordinal 1 pads left and right by 22
        // dp and top and bottom by 20 dp.
        int ordinal = ((PreviewStore) context).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal == 0) {
            dpSize = new DPSize(16.0f, 14.0f);
        } else if (ordinal != 1) {
            throw new NoWhenBranchException();
        } else {
            dpSize = new DPSize(22.0f, 20.0f);
        }
        float f6 = dpSize.width;
        float f7 = dpSize.height;
        Context context2 = dotsLoaderView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int iDpToPx = AppUtilsKt.dpToPx(context2, f6);
        Context context3 = dotsLoaderView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        int iDpToPx2 = AppUtilsKt.dpToPx(context3, f7);
        Context context4 = dotsLoaderView.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        int iDpToPx3 = AppUtilsKt.dpToPx(context4, f6);
        Context context5 = dotsLoaderView.getContext();
        Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
        // setPadding takes left, top, right, bottom, so the width goes to both sides and the
        // height to top and bottom; each value is converted separately, reading the context again
        // each time.
        dotsLoaderView.setPadding(iDpToPx, iDpToPx2, iDpToPx3, AppUtilsKt.dpToPx(context5, f7));
    }

    /**
     * Returns a new CombineOperation built with the value 7 on each call; nothing is cached.
     */
    public static final CombineOperation createDefaultConfig() {
        DateFormats formats = DateFormats.INSTANCE;
        return new CombineOperation(7);
    }

    /**
     * Rebuilds a SessionState from a map written by toEntityMap, choosing the type by the
     * "ENTITY_TYPE" value. Parameterless types return their shared INSTANCE; the others read one
     * extra key and build a new object. It returns null when the type is missing or unknown, or
     * when the extra key is absent or holds the wrong runtime type; a null map makes map.get throw
     * NullPointerException.
     */
    public static final SessionState entityFromMap(Map map) {
        // areEqual compares with equals and accepts null, so a missing "ENTITY_TYPE" fails every
        // branch and falls through to null.
        Object obj = map.get("ENTITY_TYPE");
        if (Intrinsics.areEqual(obj, "Contractors")) {
            return ContractorsEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "ContractorsSearching")) {
            return ContractorsSearchingEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "Documents")) {
            return DocumentsEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "Organizer")) {
            return OrganizerEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "Unions")) {
            return UnionsEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "Tasks")) {
            return TasksEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "TasksSorted")) {
            return TasksSortedEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "Profile")) {
            return ProfileEntity.INSTANCE;
        }
        if (Intrinsics.areEqual(obj, "Contractor")) {
            // Contractor needs a String under "ENTITY_EDOID"; a value of any other type is treated
            // as absent.
            Object obj2 = map.get("ENTITY_EDOID");
            if (!(obj2 instanceof String)) {
                obj2 = null;
            }
            String str = (String) obj2;
            if (str != null) {
                return new Contractor(str);
            }
        } else if (Intrinsics.areEqual(obj, "Workflows")) {
            // Handle-based types need an Integer under "ENTITY_HANDLE"; a Long or a numeric
            // String, for example, counts as absent and the method returns null rather than
            // converting it.
            Object obj3 = map.get("ENTITY_HANDLE");
            if (!(obj3 instanceof Integer)) {
                obj3 = null;
            }
            Integer num = (Integer) obj3;
            if (num != null) {
                return new WorkflowsEntity(num.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "Issue")) {
            Object obj4 = map.get("ENTITY_HANDLE");
            if (!(obj4 instanceof Integer)) {
                obj4 = null;
            }
            Integer num2 = (Integer) obj4;
            if (num2 != null) {
                return new Issue(num2.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "Sign")) {
            Object obj5 = map.get("ENTITY_HANDLE");
            if (!(obj5 instanceof Integer)) {
                obj5 = null;
            }
            Integer num3 = (Integer) obj5;
            if (num3 != null) {
                return new Sign(num3.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "Decrypt")) {
            Object obj6 = map.get("ENTITY_HANDLE");
            if (!(obj6 instanceof Integer)) {
                obj6 = null;
            }
            Integer num4 = (Integer) obj6;
            if (num4 != null) {
                return new Decrypt(num4.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "Transport")) {
            Object obj7 = map.get("ENTITY_HANDLE");
            if (!(obj7 instanceof Integer)) {
                obj7 = null;
            }
            Integer num5 = (Integer) obj7;
            if (num5 != null) {
                return new Transport(num5.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "External")) {
            Object obj8 = map.get("ENTITY_HANDLE");
            if (!(obj8 instanceof Integer)) {
                obj8 = null;
            }
            Integer num6 = (Integer) obj8;
            if (num6 != null) {
                return new External(num6.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "Universal")) {
            Object obj9 = map.get("ENTITY_HANDLE");
            if (!(obj9 instanceof Integer)) {
                obj9 = null;
            }
            Integer num7 = (Integer) obj9;
            if (num7 != null) {
                return new UniversalEntity(num7.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "CertificateRequest")) {
            Object obj10 = map.get("ENTITY_HANDLE");
            if (!(obj10 instanceof Integer)) {
                obj10 = null;
            }
            Integer num8 = (Integer) obj10;
            if (num8 != null) {
                return new CertificateRequest(num8.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "Blank")) {
            Object obj11 = map.get("ENTITY_HANDLE");
            if (!(obj11 instanceof Integer)) {
                obj11 = null;
            }
            Integer num9 = (Integer) obj11;
            if (num9 != null) {
                return new Blank(num9.intValue());
            }
        } else if (Intrinsics.areEqual(obj, "Workflow")) {
            // An external id takes precedence over a numeric handle
            Object obj12 = map.get("ENTITY_EXTERNAL_ID");
            // A non-String external id is ignored and the handle path is tried instead.
            String str2 = obj12 instanceof String ? (String) obj12 : null;
            EntityRef entityRef = null;
            if (str2 != null) {
                entityRef = new ByExternalId(str2);
            } else {
                Object obj13 = map.get("ENTITY_HANDLE");
                if (!(obj13 instanceof Integer)) {
                    obj13 = null;
                }
                Integer num10 = (Integer) obj13;
                if (num10 != null) {
                    entityRef = new ByHandle(num10.intValue());
                }
            }
            // If neither key gave a usable value, entityRef is still null and the method falls
            // through to return null.
            if (entityRef != null) {
                return new WorkflowEntity(entityRef);
            }
        } else {
            if (Intrinsics.areEqual(obj, "About")) {
                return AboutEntity.INSTANCE;
            }
            if (Intrinsics.areEqual(obj, "CertificateIssuingPanel")) {
                return CertificateIssuingPanelEntity.INSTANCE;
            }
            if (Intrinsics.areEqual(obj, "Certificates")) {
                return CertificatesEntity.INSTANCE;
            }
            if (Intrinsics.areEqual(obj, "Form")) {
                return FormEntity.INSTANCE;
            }
            if (Intrinsics.areEqual(obj, "Guide")) {
                // Guide needs a String under "ENTITY_GUIDE_IDENTIFIER"; any other value type gives
                // null.
                Object obj14 = map.get("ENTITY_GUIDE_IDENTIFIER");
                if (!(obj14 instanceof String)) {
                    obj14 = null;
                }
                String str3 = (String) obj14;
                if (str3 != null) {
                    return new Guide(str3);
                }
            } else {
                if (Intrinsics.areEqual(obj, "RootCertificates")) {
                    return RootCertificatesEntity.INSTANCE;
                }
                if (Intrinsics.areEqual(obj, "Service")) {
                    return ServiceEntity.INSTANCE;
                }
            }
        }
        // Reached for an unknown type, or for a known type whose required value failed its check.
        return null;
    }

    /**
     * Maps a WorkflowType, by ordinal, and a handle to the matching handle-carrying entity.
     * Ordinals 1 and 2 both give Issue; ordinal 6 always gives null; ordinal 0 gives Blank unless
     * z is true, in which case it gives null; ordinals past 9 throw NoWhenBranchException.
     * Example: ordinal 3 with handle 42 gives new Sign(42).
     */
    public static final SessionState createEntity(WorkflowType workflowType, int i6, boolean z) {
        Intrinsics.checkNotNullParameter(workflowType, "<this>");
        switch (workflowType.ordinal()) {
            case 0:
                if (z) {
                    return null;
                }
                return new Blank(i6);
            case 1:
                return new Issue(i6);
            case 2:
                return new Issue(i6);
            case 3:
                return new Sign(i6);
            case 4:
                return new External(i6);
            case 5:
                return new Decrypt(i6);
            case 6:
                return null;
            case 7:
                return new CertificateRequest(i6);
            case 8:
                return new Transport(i6);
            case 9:
                return new UniversalEntity(i6);
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * Returns the contractor id for a Contractor and null for every other listed entity type. The
     * chain names each known type, singletons by equals and data-carrying types by instanceof. A
     * SessionState subtype missing from this chain therefore throws NoWhenBranchException instead
     * of returning null.
     */
    public static final String getExternalId(SessionState sessionState) {
        Intrinsics.checkNotNullParameter(sessionState, "<this>");
        if (sessionState.equals(ContractorsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ContractorsSearchingEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(DocumentsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(OrganizerEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(UnionsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(TasksEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(TasksSortedEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ProfileEntity.INSTANCE)) {
            return null;
        }
        if (sessionState instanceof Contractor) {
            // The stored contractorId is returned as held, with no null check here.
            return ((Contractor) sessionState).contractorId;
        }
        if (sessionState instanceof WorkflowsEntity) {
            return null;
        }
        if (sessionState instanceof Issue) {
            return null;
        }
        if (sessionState instanceof Sign) {
            return null;
        }
        if (sessionState instanceof Decrypt) {
            return null;
        }
        if (sessionState instanceof Transport) {
            return null;
        }
        if (sessionState instanceof External) {
            return null;
        }
        if (sessionState instanceof UniversalEntity) {
            return null;
        }
        if (sessionState instanceof Blank) {
            return null;
        }
        if (sessionState instanceof CertificateRequest) {
            return null;
        }
        if (sessionState instanceof WorkflowEntity) {
            return null;
        }
        if (sessionState.equals(AboutEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(CertificateIssuingPanelEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(CertificatesEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(FormEntity.INSTANCE)) {
            return null;
        }
        if (sessionState instanceof Guide) {
            return null;
        }
        if (sessionState.equals(RootCertificatesEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ServiceEntity.INSTANCE)) {
            return null;
        }
        throw new NoWhenBranchException();
    }

    /**
     * Returns a handle only for WorkflowsEntity. Issue, Sign and the other types that also carry a
     * workflowHandle return null here; toWorkflowRef is the method that exposes their handles. A
     * subtype missing from the chain throws NoWhenBranchException.
     */
    public static final Integer getEntityHandle(SessionState sessionState) {
        Intrinsics.checkNotNullParameter(sessionState, "<this>");
        if (sessionState.equals(ContractorsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ContractorsSearchingEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(DocumentsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(OrganizerEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(UnionsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(TasksEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(TasksSortedEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ProfileEntity.INSTANCE)) {
            return null;
        }
        if (sessionState instanceof Contractor) {
            return null;
        }
        if (sessionState instanceof WorkflowsEntity) {
            // The handle is boxed, so callers can tell "no handle" (null) from a handle of 0.
            return Integer.valueOf(((WorkflowsEntity) sessionState).workflowHandle);
        }
        if (sessionState instanceof Issue) {
            return null;
        }
        if (sessionState instanceof Sign) {
            return null;
        }
        if (sessionState instanceof Decrypt) {
            return null;
        }
        if (sessionState instanceof Transport) {
            return null;
        }
        if (sessionState instanceof External) {
            return null;
        }
        if (sessionState instanceof UniversalEntity) {
            return null;
        }
        if (sessionState instanceof Blank) {
            return null;
        }
        if (sessionState instanceof CertificateRequest) {
            return null;
        }
        if (sessionState instanceof WorkflowEntity) {
            return null;
        }
        if (sessionState.equals(AboutEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(CertificateIssuingPanelEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(CertificatesEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(FormEntity.INSTANCE)) {
            return null;
        }
        if (sessionState instanceof Guide) {
            return null;
        }
        if (sessionState.equals(RootCertificatesEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ServiceEntity.INSTANCE)) {
            return null;
        }
        throw new NoWhenBranchException();
    }

    /**
     * Serializes an entity into a map that entityFromMap reads back. Every map has "ENTITY_TYPE";
     * Contractor adds "ENTITY_EDOID", the handle-carrying types add "ENTITY_HANDLE" as an Integer,
     * and Guide adds "ENTITY_GUIDE_IDENTIFIER". Singletons get a one-entry map from
     * StringUtils.singletonKeyValueMap and the others a two-entry map from AppUtils.mapOfPairs.
     * The type strings here and in entityFromMap must match exactly or stored maps stop
     * round-tripping; a missing subtype throws NoWhenBranchException.
     */
    public static final Map toEntityMap(SessionState sessionState) {
        Intrinsics.checkNotNullParameter(sessionState, "<this>");
        if (sessionState.equals(ContractorsEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Contractors");
        }
        if (sessionState.equals(ContractorsSearchingEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "ContractorsSearching");
        }
        if (sessionState.equals(DocumentsEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Documents");
        }
        if (sessionState.equals(OrganizerEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Organizer");
        }
        if (sessionState.equals(UnionsEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Unions");
        }
        if (sessionState.equals(TasksEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Tasks");
        }
        if (sessionState.equals(TasksSortedEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "TasksSorted");
        }
        if (sessionState.equals(ProfileEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Profile");
        }
        // Example: a Contractor with id "abc" becomes a map of "ENTITY_TYPE" to "Contractor" and
        // "ENTITY_EDOID" to "abc".
        if (sessionState instanceof Contractor) {
            Ia.f_2[] pairArr = new Ia.f_2[2];
            pairArr[0] = new Ia.f_2("ENTITY_TYPE", "Contractor");
            pairArr[1] = new Ia.f_2("ENTITY_EDOID", ((Contractor) sessionState).contractorId);
            return AppUtils.mapOfPairs(pairArr);
        }
        if (sessionState instanceof WorkflowsEntity) {
            Ia.f_2[] pairArr2 = new Ia.f_2[2];
            pairArr2[0] = new Ia.f_2("ENTITY_TYPE", "Workflows");
            // The handle is boxed as Integer, the only type entityFromMap accepts under this key.
            // Example: WorkflowsEntity with handle 5 becomes "Workflows" with handle 5.
            pairArr2[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((WorkflowsEntity) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr2);
        }
        if (sessionState instanceof Issue) {
            Ia.f_2[] pairArr3 = new Ia.f_2[2];
            pairArr3[0] = new Ia.f_2("ENTITY_TYPE", "Issue");
            pairArr3[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((Issue) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr3);
        }
        if (sessionState instanceof Sign) {
            Ia.f_2[] pairArr4 = new Ia.f_2[2];
            pairArr4[0] = new Ia.f_2("ENTITY_TYPE", "Sign");
            pairArr4[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((Sign) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr4);
        }
        if (sessionState instanceof Decrypt) {
            Ia.f_2[] pairArr5 = new Ia.f_2[2];
            pairArr5[0] = new Ia.f_2("ENTITY_TYPE", "Decrypt");
            pairArr5[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((Decrypt) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr5);
        }
        if (sessionState instanceof Transport) {
            Ia.f_2[] pairArr6 = new Ia.f_2[2];
            pairArr6[0] = new Ia.f_2("ENTITY_TYPE", "Transport");
            pairArr6[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((Transport) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr6);
        }
        if (sessionState instanceof External) {
            Ia.f_2[] pairArr7 = new Ia.f_2[2];
            pairArr7[0] = new Ia.f_2("ENTITY_TYPE", "External");
            pairArr7[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((External) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr7);
        }
        if (sessionState instanceof UniversalEntity) {
            Ia.f_2[] pairArr8 = new Ia.f_2[2];
            pairArr8[0] = new Ia.f_2("ENTITY_TYPE", "Universal");
            pairArr8[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((UniversalEntity) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr8);
        }
        if (sessionState instanceof CertificateRequest) {
            Ia.f_2[] pairArr9 = new Ia.f_2[2];
            pairArr9[0] = new Ia.f_2("ENTITY_TYPE", "CertificateRequest");
            pairArr9[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((CertificateRequest) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr9);
        }
        if (sessionState instanceof Blank) {
            Ia.f_2[] pairArr10 = new Ia.f_2[2];
            pairArr10[0] = new Ia.f_2("ENTITY_TYPE", "Blank");
            pairArr10[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((Blank) sessionState).workflowHandle));
            return AppUtils.mapOfPairs(pairArr10);
        }
        if (sessionState instanceof WorkflowEntity) {
            // A WorkflowEntity writes exactly one of the two reference keys, chosen by the ref's
            // class, so the reader's external-id-first rule never sees both. Any other EntityRef
            // implementation throws NoWhenBranchException.
            EntityRef entityRef = ((WorkflowEntity) sessionState).ref;
            if (entityRef instanceof ByHandle) {
                Ia.f_2[] pairArr11 = new Ia.f_2[2];
                pairArr11[0] = new Ia.f_2("ENTITY_TYPE", "Workflow");
                pairArr11[1] = new Ia.f_2("ENTITY_HANDLE", Integer.valueOf(((ByHandle) entityRef).handle));
                return AppUtils.mapOfPairs(pairArr11);
            }
            if (!(entityRef instanceof ByExternalId)) {
                throw new NoWhenBranchException();
            }
            Ia.f_2[] pairArr12 = new Ia.f_2[2];
            pairArr12[0] = new Ia.f_2("ENTITY_TYPE", "Workflow");
            pairArr12[1] = new Ia.f_2("ENTITY_EXTERNAL_ID", ((ByExternalId) entityRef).externalId);
            return AppUtils.mapOfPairs(pairArr12);
        }
        if (sessionState.equals(AboutEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "About");
        }
        if (sessionState.equals(CertificateIssuingPanelEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "CertificateIssuingPanel");
        }
        if (sessionState.equals(CertificatesEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Certificates");
        }
        if (sessionState.equals(FormEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Form");
        }
        if (sessionState instanceof Guide) {
            Ia.f_2[] pairArr13 = new Ia.f_2[2];
            pairArr13[0] = new Ia.f_2("ENTITY_TYPE", "Guide");
            Guide guide = (Guide) sessionState;
            pairArr13[1] = new Ia.f_2("ENTITY_GUIDE_IDENTIFIER", guide.guideIdentifier);
            return AppUtils.mapOfPairs(pairArr13);
        }
        if (sessionState.equals(RootCertificatesEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "RootCertificates");
        }
        if (sessionState.equals(ServiceEntity.INSTANCE)) {
            return StringUtils.singletonKeyValueMap("ENTITY_TYPE", "Service");
        }
        throw new NoWhenBranchException();
    }

    /**
     * Gives an entity's workflow reference. Issue, Sign, Decrypt, Transport, External,
     * UniversalEntity, Blank and CertificateRequest wrap their workflowHandle in a new ByHandle.
     * WorkflowEntity returns its stored ref unchanged, and every other listed type,
     * WorkflowsEntity included, returns null. A subtype missing from the chain throws
     * NoWhenBranchException.
     */
    public static final EntityRef toWorkflowRef(SessionState sessionState) {
        Intrinsics.checkNotNullParameter(sessionState, "<this>");
        if (sessionState.equals(ContractorsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ContractorsSearchingEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(DocumentsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(OrganizerEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(UnionsEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(TasksEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(TasksSortedEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ProfileEntity.INSTANCE)) {
            return null;
        }
        if (sessionState instanceof Contractor) {
            return null;
        }
        if (sessionState instanceof WorkflowsEntity) {
            return null;
        }
        if (sessionState instanceof Issue) {
            return new ByHandle(((Issue) sessionState).workflowHandle);
        }
        if (sessionState instanceof Sign) {
            return new ByHandle(((Sign) sessionState).workflowHandle);
        }
        if (sessionState instanceof Decrypt) {
            return new ByHandle(((Decrypt) sessionState).workflowHandle);
        }
        if (sessionState instanceof Transport) {
            return new ByHandle(((Transport) sessionState).workflowHandle);
        }
        if (sessionState instanceof External) {
            return new ByHandle(((External) sessionState).workflowHandle);
        }
        if (sessionState instanceof UniversalEntity) {
            return new ByHandle(((UniversalEntity) sessionState).workflowHandle);
        }
        if (sessionState instanceof Blank) {
            return new ByHandle(((Blank) sessionState).workflowHandle);
        }
        if (sessionState instanceof CertificateRequest) {
            return new ByHandle(((CertificateRequest) sessionState).workflowHandle);
        }
        if (sessionState instanceof WorkflowEntity) {
            // Returns the same EntityRef instance, ByHandle or ByExternalId, not a new object.
            return ((WorkflowEntity) sessionState).ref;
        }
        if (sessionState.equals(AboutEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(CertificateIssuingPanelEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(CertificatesEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(FormEntity.INSTANCE)) {
            return null;
        }
        if (sessionState instanceof Guide) {
            return null;
        }
        if (sessionState.equals(RootCertificatesEntity.INSTANCE)) {
            return null;
        }
        if (sessionState.equals(ServiceEntity.INSTANCE)) {
            return null;
        }
        throw new NoWhenBranchException();
    }

    /**
     * Passes the value through StateOrdinals.ordinalOf and returns that ordinal when it is 0 to 5;
     * any other ordinal throws NoWhenBranchException. Example: an ordinal of 3 returns 3.
     */
    public static final int toLegacyState(int i6) {
        ConstraintUtils.throwIfParamNull(i6, "state");
        int iB = StateOrdinals.ordinalOf(i6);
        if (iB != 0) {
            if (iB != 1) {
                if (iB != 2) {
                    if (iB != 3) {
                        if (iB != 4) {
                            if (iB != 5) {
                                throw new NoWhenBranchException();
                            }
                            return 5;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Shifts a stored code into a numbering that starts at 1: 0 becomes 1 and 1 becomes 2. Any
     * other value, negatives included, throws IllegalArgumentException, with a message built from
     * the value and the two text pieces.
     */
    public static final int toBackoffPolicy(int i6) {
        if (i6 != 0) {
            if (i6 != 1) {
                throw new IllegalArgumentException(ConstraintUtils.concatWithInt(i6, "Could not convert ", " to BackoffPolicy"));
            }
            return 2;
        }
        return 1;
    }

    /**
     * Shifts codes 0 to 4 up by one, giving 1 to 5. Code 5 becomes 6 only when
     * Build.VERSION.SDK_INT is at least 30; on older releases 5 throws like any unknown code.
     * Example: 3 gives 4, and 5 on SDK 29 throws IllegalArgumentException.
     */
    public static final int toNetworkType(int i6) {
        if (i6 != 0) {
            if (i6 != 1) {
                if (i6 != 2) {
                    if (i6 != 3) {
                        if (i6 != 4) {
                            if (Build.VERSION.SDK_INT < 30 || i6 != 5) {
                                throw new IllegalArgumentException(ConstraintUtils.concatWithInt(i6, "Could not convert ", " to NetworkType"));
                            }
                            return 6;
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Applies the same shift as toBackoffPolicy: 0 gives 1, 1 gives 2, anything else throws
     * IllegalArgumentException naming OutOfQuotaPolicy.
     */
    public static final int toOutOfQuotaPolicy(int i6) {
        if (i6 != 0) {
            if (i6 != 1) {
                throw new IllegalArgumentException(ConstraintUtils.concatWithInt(i6, "Could not convert ", " to OutOfQuotaPolicy"));
            }
            return 2;
        }
        return 1;
    }

    /**
     * Shifts codes 0 to 5 up by one, giving 1 to 6; any other code, negative ones included, throws
     * IllegalArgumentException. Example: 4 gives 5.
     */
    public static final int toWorkState(int i6) {
        if (i6 != 0) {
            if (i6 != 1) {
                if (i6 != 2) {
                    if (i6 != 3) {
                        if (i6 != 4) {
                            if (i6 != 5) {
                                throw new IllegalArgumentException(ConstraintUtils.concatWithInt(i6, "Could not convert ", " to State"));
                            }
                            return 6;
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Upper-cases the first character of the string and the first character after each run of
     * characters that WebResourceUtils.isBlankChar accepts. All other characters, blanks included,
     * are kept, so nothing is lower-cased and no spaces are removed. Example, if the space counts
     * as blank: "hello wORLD" becomes "Hello WORLD". An empty string returns an empty string; null
     * throws NullPointerException at str.length().
     */
    public static final String toPascalCase(String str) {
        ArrayList arrayList = new ArrayList(str.length());
        // z starts true so the first non-blank character is capitalized, even after leading
        // blanks; a blank character never clears it.
        boolean z = true;
        for (int i6 = 0; i6 < str.length(); i6++) {
            char cCharAt = str.charAt(i6);
            if (WebResourceUtils.isBlankChar(cCharAt)) {
                z = true;
            } else if (z) {
                cCharAt = Character.toUpperCase(cCharAt);
                z = false;
            }
            arrayList.add(Character.valueOf(cCharAt));
        }
        // Characters are boxed into the list and then unboxed into an array for the String
        // constructor.
        char[] charArray = CollectionUtils.toCharArray(arrayList);
        return new String(charArray);
    }

    /**
     * Builds a new IdentificationCertificateUpdater around the identification manager. This
     * factory and the ones below create a new object from InfrastructureManagers fields on each
     * call and cache nothing. A null receiver throws.
     */
    public static final app.request3.IdentificationCertificateUpdater toPayloadGroup(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.IdentificationCertificateUpdater(infrastructureManagers.identification);
    }

    /**
     * Passes environment, error and report to a new DiagnosticReporter; toJobSpec passes the same
     * environment and error fields to EnvironmentPersister.
     */
    public static final app.request3.DiagnosticReporter toHeaderConfig(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.DiagnosticReporter(infrastructureManagers.environment, infrastructureManagers.error, infrastructureManagers.report);
    }

    /**
     * Wraps the lifecycle manager, the same field toLimits passes to EdoCredentialStorage.
     */
    public static final app.request3.LifecycleForwarder toScheduleInfo(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.LifecycleForwarder(infrastructureManagers.lifecycle);
    }

    /**
     * Passes environment, error and fileInputOutput to EnvironmentPersister in that constructor
     * order.
     */
    public static final app.request3.EnvironmentPersister toJobSpec(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.EnvironmentPersister(infrastructureManagers.environment, infrastructureManagers.error, infrastructureManagers.fileInputOutput);
    }

    /**
     * Passes draft, persistence and storage to ResetCoordinator in that constructor order.
     */
    public static final app.request3.ResetCoordinator toRetryConfig(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.ResetCoordinator(infrastructureManagers.draft, infrastructureManagers.persistence, infrastructureManagers.storage);
    }

    /**
     * Pairs the process and system managers in a new ProcessSystemPair.
     */
    public static final app.request3.ProcessSystemPair toAlertState(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.ProcessSystemPair(infrastructureManagers.process, infrastructureManagers.system);
    }

    /**
     * AuthorizationUpdater gets authorization and credential; the same credential field also feeds
     * toAuthInfo's CredentialStorage.
     */
    public static final app.request3.AuthorizationUpdater toSourceInfo(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.AuthorizationUpdater(infrastructureManagers.authorization, infrastructureManagers.credential);
    }

    /**
     * Wraps only the credential manager.
     */
    public static final app.request3.CredentialStorage toAuthInfo(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.CredentialStorage(infrastructureManagers.credential);
    }

    /**
     * Wraps only edoAuthorization.
     */
    public static final app.request3.EdoAuthorizationUpdater toDefaults(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.EdoAuthorizationUpdater(infrastructureManagers.edoAuthorization);
    }

    /**
     * EdoCredentialStorage gets edoCredential plus the lifecycle manager that toScheduleInfo also
     * uses.
     */
    public static final app.request3.EdoCredentialStorage toLimits(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.EdoCredentialStorage(infrastructureManagers.edoCredential, infrastructureManagers.lifecycle);
    }

    /**
     * Wraps only edoIdentification.
     */
    public static final app.request3.EdoIdentificationUpdater toStatusInfo(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new app.request3.EdoIdentificationUpdater(infrastructureManagers.edoIdentification);
    }

    // The field size sits in the upper 16 bits of the header, unless they are all set; then the next int holds it
    public static int readHeaderSize(Parcel parcel, int i6) {
        // Example: header 0x00080003 gives size 8 and leaves the cursor where it is; the char cast
        // keeps the result unsigned, so an upper half of 0xFFFE gives 65534. With all sixteen
        // upper bits set, the size comes from the next int, which moves the cursor four bytes and
        // may be any int, negative included.
        return (i6 & (-65536)) != -65536 ? (char) (i6 >> 16) : parcel.readInt();
    }

    /**
     * Reads the header that opens a serialized object and returns the absolute offset where the
     * object ends. Callers read fields until the cursor reaches that offset, then pass it to
     * checkParcelFullyRead. The low 16 bits must equal the fixed marker 20293, otherwise
     * NoWhenBranchException is thrown with the header in hex.
     */
    public static int readObjectHeader(Parcel parcel) {
        int i6 = parcel.readInt();
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        // The start is taken after readHeaderSize, so when the size comes from the extra int it is
        // measured from after that int.
        int iDataPosition = parcel.dataPosition();
        int i7 = i6 & 65535;
        if (i7 != 20293) {
            throw new NoWhenBranchException("Expected object header. Got 0x".concat(String.valueOf(Integer.toHexString(i6))), parcel);
        }
        // Example: size 40 at position 12 gives end 52. The end < start check catches sizes that
        // wrap around int, such as a large extended size or a negative one. The dataSize check
        // rejects an end past the parcel's data.
        int i8 = iReadHeaderSize + iDataPosition;
        if (i8 < iDataPosition || i8 > parcel.dataSize()) {
            throw new NoWhenBranchException(StringUtils.formatRangeMessage(iDataPosition, i8, "Size read is invalid start=", " end="), parcel);
        }
        return i8;
    }

    /**
     * Requires a field size of exactly 4 and reads an int; any nonzero value is true, so 2 reads
     * as true just as 1 does.
     */
    public static boolean readBool(Parcel parcel, int i6) {
        checkFieldSize(parcel, i6, 4);
        return parcel.readInt() != 0;
    }

    /**
     * A declared size other than 4, such as 0 or 8, throws in checkFieldSize before anything is
     * read.
     */
    public static int readInt(Parcel parcel, int i6) {
        checkFieldSize(parcel, i6, 4);
        return parcel.readInt();
    }

    /**
     * The variable-length readers share one pattern. A size of 0 means null, and nothing more is
     * consumed. Otherwise the value is read and the cursor is set to start plus size, so padding
     * or extra bytes inside the field are skipped.
     */
    public static int[] readIntArray(Parcel parcel, int i6) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        int iDataPosition = parcel.dataPosition();
        if (iReadHeaderSize == 0) {
            return null;
        }
        int[] iArrCreateIntArray = parcel.createIntArray();
        // Without this reset, a field longer than what createIntArray consumed would leave the
        // cursor mid-field and misalign every later read.
        parcel.setDataPosition(iDataPosition + iReadHeaderSize);
        return iArrCreateIntArray;
    }

    /**
     * The string is read with Parcel.readString inside the field bounds; a size of 0 gives null
     * rather than an empty string.
     */
    public static String readString(Parcel parcel, int i6) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        int iDataPosition = parcel.dataPosition();
        if (iReadHeaderSize == 0) {
            return null;
        }
        String string = parcel.readString();
        parcel.setDataPosition(iDataPosition + iReadHeaderSize);
        return string;
    }

    /**
     * Reads a strong binder within the field bounds; a size of 0 gives null.
     */
    public static IBinder readStrongBinder(Parcel parcel, int i6) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        int iDataPosition = parcel.dataPosition();
        if (iReadHeaderSize == 0) {
            return null;
        }
        IBinder strongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(iDataPosition + iReadHeaderSize);
        return strongBinder;
    }

    /**
     * Reads a Bundle within the field bounds; a size of 0 gives null.
     */
    public static Bundle readBundle(Parcel parcel, int i6) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        int iDataPosition = parcel.dataPosition();
        if (iReadHeaderSize == 0) {
            return null;
        }
        Bundle bundleReadBundle = parcel.readBundle();
        parcel.setDataPosition(iDataPosition + iReadHeaderSize);
        return bundleReadBundle;
    }

    /**
     * The creator reads the nested object, and the cursor is then moved to the field end however
     * much the creator consumed.
     */
    public static Parcelable readParcelable(Parcel parcel, int i6, Parcelable.Creator creator) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        int iDataPosition = parcel.dataPosition();
        if (iReadHeaderSize == 0) {
            return null;
        }
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(iDataPosition + iReadHeaderSize);
        return parcelable;
    }

    /**
     * Requires a field size of exactly 8 for a long; a 4-byte field throws before reading.
     */
    public static long readLong(Parcel parcel, int i6) {
        checkFieldSize(parcel, i6, 8);
        return parcel.readLong();
    }

    /**
     * The creator builds each element of the typed array; the cursor is then moved to the field
     * end.
     */
    public static Object[] readTypedArray(Parcel parcel, int i6, Parcelable.Creator creator) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        int iDataPosition = parcel.dataPosition();
        if (iReadHeaderSize == 0) {
            return null;
        }
        Object[] objArr = parcel.createTypedArray(creator);
        parcel.setDataPosition(iDataPosition + iReadHeaderSize);
        return objArr;
    }

    /**
     * Same as readTypedArray but returns an ArrayList typed by the creator; a size of 0 gives
     * null, not an empty list.
     */
    public static <T extends Parcelable> ArrayList<T> readTypedArrayList(Parcel parcel, int i6, Parcelable.Creator<T> creator) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        int iDataPosition = parcel.dataPosition();
        if (iReadHeaderSize == 0) {
            return null;
        }
        ArrayList<T> arrayListCreateTypedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(iDataPosition + iReadHeaderSize);
        return arrayListCreateTypedArrayList;
    }

    /**
     * Moves the cursor past a field without reading it, so fields the caller does not handle are
     * passed over. A size of 0 leaves the cursor unchanged.
     */
    public static void skipUnknownField(Parcel parcel, int i6) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        parcel.setDataPosition(parcel.dataPosition() + iReadHeaderSize);
    }

    /**
     * Throws NoWhenBranchException when the field's declared size differs from i7; the message
     * gives the expected size, the actual size and the actual size in hex. If the size came from
     * the extra int, that int has already been consumed.
     */
    public static void checkFieldSize(Parcel parcel, int i6, int i7) {
        int iReadHeaderSize = readHeaderSize(parcel, i6);
        if (iReadHeaderSize != i7) {
            String hexString = Integer.toHexString(iReadHeaderSize);
            String message = ConstraintUtils.appendAndGet(
                    new StringBuilder("Expected size ").append(i7).append(" got ").append(iReadHeaderSize).append(" (0x"),
                    hexString, ")");
            throw new NoWhenBranchException(message, parcel);
        }
    }

    /**
     * Compares the cursor with the end offset from readObjectHeader and throws on any difference,
     * whether the reader stopped short of the end or went past it.
     */
    public static void checkParcelFullyRead(Parcel parcel, int i6) {
        if (parcel.dataPosition() != i6) {
            throw new NoWhenBranchException(StringUtils.concatIntWith(i6, "Overread allowed size end="), parcel);
        }
    }

    /**
     * Splits str at one occurrence of c6 into the text before it and the text after it, dropping
     * the separator. Bit 4 of i6 chooses the search: clear uses CharListUtils.lastIndexOfChar, set
     * uses indexOfChar. When the character is not found, the whole string comes first and ""
     * second.
     */
    public static Ia.f_2 splitPairByChar(String str, char c6, int i6) {
        boolean z = (i6 & 4) == 0;
        Intrinsics.checkNotNullParameter(str, "<this>");
        Integer numValueOf = z ? Integer.valueOf(CharListUtils.lastIndexOfChar(str, c6, 2)) : CharListUtils.indexOfChar(str, c6, 0, 2);
        // Any negative index counts as not found.
        Integer num = numValueOf.intValue() < 0 ? null : numValueOf;
        if (num == null) {
            return new Ia.f_2(str, "");
        }
        int iIntValue = num.intValue();
        String strSubstring = str.substring(0, iIntValue);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        // Example: with the separator found at index 3 of "key=val", the parts are "key" and
        // "val"; a separator at the last index gives an empty second part.
        String strSubstring2 = str.substring(iIntValue + 1, str.length());
        Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
        return new Ia.f_2(strSubstring, strSubstring2);
    }

    /**
     * Splits str at the position CharListUtils.indexOfString finds for str2 and drops the
     * separator; not found gives the whole string and "". Example: "::" at index 3 of "abc::de"
     * gives "abc" and "de".
     */
    public static Ia.f_2 splitPairByString(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Integer numValueOf = Integer.valueOf(CharListUtils.indexOfString(str, str2, 0, false, 2));
        Integer num = numValueOf.intValue() >= 0 ? numValueOf : null;
        if (num == null) {
            return new Ia.f_2(str, "");
        }
        int iIntValue = num.intValue();
        String strSubstring = str.substring(0, iIntValue);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        // The second part starts after the whole separator, at index plus str2.length(), not just
        // one character on.
        String strSubstring2 = str.substring(str2.length() + iIntValue, str.length());
        Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
        return new Ia.f_2(strSubstring, strSubstring2);
    }

    /**
     * Builds an argument Bundle with the handle under "entity_handle" and the flag under
     * "embedded_in_wizard"; whoever reads it must use these exact keys.
     */
    public static final Bundle entityArguments(int i6, boolean z) {
        Ia.f_2[] pairArr = new Ia.f_2[2];
        pairArr[0] = new Ia.f_2("entity_handle", Integer.valueOf(i6));
        pairArr[1] = new Ia.f_2("embedded_in_wizard", Boolean.valueOf(z));
        return AppUtilsKt.bundleOf(pairArr);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns. The RuntimeException return type lets callers write throw sneakyThrow(e),
        // so Java's flow rules treat the call site as a throw. T is inferred at the call site,
        // which makes the cast unchecked, so no ClassCastException occurs.
        throw (T) thrown;
    }
}
