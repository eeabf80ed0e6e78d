/*
 * Static helpers shared by several screens, plus a set of drag callbacks that subclasses
 * implement. Header helpers read the first value of Content-Disposition, Content-Type, Range or a
 * Content-Range string into small value objects, and putRangeHeader writes a Range header back.
 * parseRequestType and requestTypeToKey map workflow type keys to WorkflowType and back;
 * parseCertificateRequest, parseRequestEntry and parseGroupedRequest build on each other to turn
 * loose map data into workflow objects. Screen helpers find the root scene with
 * ScreenFactory.findRootScene and then act on its PocketLayout view or its child FragmentManager.
 * showModalInPocketBox and isModalInPocketBox share the MODAL_IN_POCKET_BOX argument flag.
 */
package app.util4;

import app.callback.NoWhenBranchException;

import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;

import app.selection.RegionItem;
import app.selection.TextInputModel;

import request.CardBinder;

import app.coroutine.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.document2.Part;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.util5.ParcelAndBundleUtils;
import app.util5.QueryLocator;
import app.util5.SessionUtils;
import app.util5.NetworkAndIntentUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.DataUtils2;
import app.util5.AppUtils2;
import app.util5.ViewHelpers;
import app.util5.EntityConvertersKt;
import app.util5.AppUtilsKt;
import app.util5.CommonUtils2;

import android.app.SignerRole;
import android.app.UnionWithMainInfo;
import android.app.WorkflowMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowType;
import android.app.WorkflowWithMainInfo;
import android.app.WorkflowWithUnion;
import android.app.CertificateStatus;
import android.app.Qualification;

import app.mapper.ScreenFactory;
import app.hash.StringUtils;
import app.view.SurfaceHost;
import app.flow.ExifOrientation;
import app.format.NumberFormatUtils;

import support.tasks.ContentDisposition;
import http.ContentRange;
import support.tasks.ContentType;

import idpoint.ui.pocket.PocketLayout;
import ui.shape.TitledInfoView;

import app.text.CharListUtils;
import text.StringReplacer;
import text.NumberParser;

public abstract class CommonUtils {
    /**
     * Builds an ErrorResponseMapper for the given id, with its second constructor argument fixed
     * at 0.
     */
    public static final ErrorResponseMapper createPlaceholder(int id) {
        return new ErrorResponseMapper(id, 0);
    }

    /**
     * Scans RegionItem.VALUES in order and returns the first item whose code equals i. If several
     * items share a code, the earliest wins. Returns null when no item matches.
     */
    public static final RegionItem findByCode(int i) {
        Object obj;
        Iterator<RegionItem> it = RegionItem.VALUES.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((RegionItem) obj).code == i) {
                break;
            }
        }
        return (RegionItem) obj;
    }

    /**
     * Codes below 10, which includes negative codes, go through NumberFormatUtils.padStart with
     * "0". Any larger code is printed as plain decimal, so 42 becomes "42".
     */
    public static final String formatCode(RegionItem regionItem) {
        Intrinsics.checkNotNullParameter("<this>", regionItem);
        int i = regionItem.code;
        if (i < 10) {
            return NumberFormatUtils.padStart(i, "0");
        }
        return String.valueOf(i);
    }

    /**
     * Strips one leading double quote through removePrefix, and a trailing one if present. It then
     * tries QueryLocator.decodeOrNull on the rest; when that returns null, the stripped text is
     * returned undecoded.
     */
    public static final String unquote(String str) {
        String removePrefix = CharListUtils.removePrefix(str, "\"");
        if (StringReplacer.endsWith(removePrefix, "\"")) {
            removePrefix = removePrefix.substring(0, removePrefix.length() - 1);
            Intrinsics.checkNotNullExpressionValue("substring(...)", removePrefix);
        }
        String decodeOrNull = QueryLocator.decodeOrNull(removePrefix);
        return decodeOrNull == null ? removePrefix : decodeOrNull;
    }

    /**
     * Returns null when the map has no Content-Disposition list or its first entry is null. Only
     * that first header value is parsed.
     */
    public static final ContentDisposition parseContentDisposition(Map map) {
        String str;
        Intrinsics.checkNotNullParameter("<this>", map);
        List list = (List) map.get("Content-Disposition");
        if (list != null && (str = (String) CollectionUtils.first(list)) != null) {
            // Each field is trimmed before use. The first field is the disposition type, and an
            // empty type makes the whole result null.
            List parts = CharListUtils.split(str, new char[0], 6);
            ArrayList fields = new ArrayList(CollectionUtils2.collectionSizeOrDefault(parts));
            for (String part : (List<String>) parts) {
                fields.add(CharListUtils.trim(part).toString());
            }
            String str2 = (String) CollectionUtils.first(fields);
            if (str2 != null && str2.length() == 0) {
                str2 = null;
            }
            if (str2 != null) {
                String str3 = null;
                String str4 = null;
                // Every field after the type must split into exactly two trimmed parts to count as
                // a key and value. Other shapes, empty keys or empty unquoted values are skipped.
                // Only name and filename are kept, and a repeated key overwrites the earlier
                // value.
                for (String str5 : (List<String>) CollectionUtils.drop(fields, 1)) {
                    List pairParts = CharListUtils.split(str5, new char[0], 6);
                    ArrayList keyValue = new ArrayList(CollectionUtils2.collectionSizeOrDefault(pairParts));
                    for (String pairPart : (List<String>) pairParts) {
                        keyValue.add(CharListUtils.trim(pairPart).toString());
                    }
                    if (keyValue.size() == 2) {
                        String key = (String) keyValue.get(0);
                        String unquote = unquote((String) keyValue.get(1));
                        if (key.length() != 0 && unquote.length() != 0) {
                            if (key.equals("name")) {
                                str3 = unquote;
                            } else if (key.equals("filename")) {
                                str4 = unquote;
                            }
                        }
                    }
                }
                return new ContentDisposition(str2, str3, str4);
            }
        }
        return null;
    }

    /**
     * Same parsing as parseContentDisposition, applied to the first Content-Type value. The first
     * field is the media type, and only the charset and boundary parameters are kept, the last
     * occurrence winning. An absent header, a null first value or an empty media type yields null.
     */
    public static final ContentType parseContentType(Map map) {
        String str;
        Intrinsics.checkNotNullParameter("<this>", map);
        List list = (List) map.get("Content-Type");
        if (list != null && (str = (String) CollectionUtils.first(list)) != null) {
            List parts = CharListUtils.split(str, new char[0], 6);
            ArrayList fields = new ArrayList(CollectionUtils2.collectionSizeOrDefault(parts));
            for (String part : (List<String>) parts) {
                fields.add(CharListUtils.trim(part).toString());
            }
            String str2 = (String) CollectionUtils.first(fields);
            if (str2 != null && str2.length() == 0) {
                str2 = null;
            }
            if (str2 != null) {
                String str3 = null;
                String str4 = null;
                for (String str5 : (List<String>) CollectionUtils.drop(fields, 1)) {
                    List pairParts = CharListUtils.split(str5, new char[0], 6);
                    ArrayList keyValue = new ArrayList(CollectionUtils2.collectionSizeOrDefault(pairParts));
                    for (String pairPart : (List<String>) pairParts) {
                        keyValue.add(CharListUtils.trim(pairPart).toString());
                    }
                    if (keyValue.size() == 2) {
                        String key = (String) keyValue.get(0);
                        String unquote = unquote((String) keyValue.get(1));
                        if (key.length() != 0 && unquote.length() != 0) {
                            if (key.equals("charset")) {
                                str3 = unquote;
                            } else if (key.equals("boundary")) {
                                str4 = unquote;
                            }
                        }
                    }
                }
                return new ContentType(str2, str3, str4);
            }
        }
        return null;
    }

    public static final void hideLoadingIndicator(Fragment fragment) {
        Intrinsics.checkNotNullParameter("<this>", fragment);
        // Does nothing when the fragment has no root scene. Otherwise the root scene's view must
        // be a PocketLayout, or the cast throws ClassCastException.
        Fragment parent = ScreenFactory.findRootScene(fragment);
        if (parent == null) {
            return;
        }
        ((PocketLayout) parent.getView()).hidePocket(false, true);
    }

    /** Closes the pocket box over the fragment's scene, under the name the passport scan result uses. */
    public static final void processFragment(Fragment fragment) {
        hideLoadingIndicator(fragment);
    }

    /**
     * Reads the flag that showModalInPocketBox stores in the fragment arguments. A fragment with
     * no arguments, or with no such key, counts as not modal.
     */
    public static final boolean isModalInPocketBox(Fragment fragment) {
        Intrinsics.checkNotNullParameter("<this>", fragment);
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            return bundle.getBoolean("MODAL_IN_POCKET_BOX");
        }
        return false;
    }

    /**
     * Takes an EXIF orientation code; codes 2 to 8 select a transform, and any other value,
     * including 1, means no change.
     */
    public static final Bitmap rotateBitmap(Bitmap bitmap, int i) {
        ExifOrientation exifOrientation;
        switch (i) {
            case 2:
                exifOrientation = ExifOrientation.UP_MIRRORED;
                break;
            case 3:
                exifOrientation = ExifOrientation.DOWN;
                break;
            case 4:
                exifOrientation = ExifOrientation.DOWN_MIRRORED;
                break;
            case 5:
                exifOrientation = ExifOrientation.LEFT_MIRRORED;
                break;
            case 6:
                exifOrientation = ExifOrientation.RIGHT;
                break;
            case 7:
                exifOrientation = ExifOrientation.RIGHT_MIRRORED;
                break;
            case 8:
                exifOrientation = ExifOrientation.LEFT;
                break;
            default:
                exifOrientation = ExifOrientation.NONE;
                break;
        }
        // Rotations and flips are composed with postRotate and postScale, so for the two-step
        // cases the rotation is applied before the flip.
        Matrix matrix = new Matrix();
        switch (exifOrientation) {
            case NONE:
                break;
            case UP_MIRRORED:
                // A scale of -1 on x mirrors the image horizontally, and a scale of -1 on y flips
                // it vertically.
                matrix.postScale(-1.0f, 1.0f);
                break;
            case DOWN:
                matrix.postRotate(180.0f);
                break;
            case DOWN_MIRRORED:
                matrix.postScale(1.0f, -1.0f);
                break;
            case LEFT_MIRRORED:
                matrix.postRotate(-90.0f);
                matrix.postScale(1.0f, -1.0f);
                break;
            case RIGHT:
                // Example: orientation 6 maps to RIGHT, a 90-degree rotation, so the new bitmap's
                // width and height are swapped relative to the source.
                matrix.postRotate(90.0f);
                break;
            case RIGHT_MIRRORED:
                matrix.postRotate(90.0f);
                matrix.postScale(1.0f, -1.0f);
                break;
            case LEFT:
                matrix.postRotate(270.0f);
                break;
            // Reached only if ExifOrientation gains a constant that this switch does not handle.
            default:
                throw new NoWhenBranchException();
        }
        // With no transform the same bitmap instance is returned. Otherwise a new filtered bitmap
        // is built from the whole source area.
        if (exifOrientation == ExifOrientation.NONE) {
            return bitmap;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Intrinsics.checkNotNullExpressionValue("createBitmap(...)", createBitmap);
        return createBitmap;
    }

    /**
     * When z is true and the host's surfaced view is already a TitledInfoView, nothing changes.
     * Otherwise a new one is built with a fixed title and info text and passed to
     * CommonUtils2.refreshVisibility. When z is false, only the same title is set as the host's
     * info text.
     */
    public static final void showCertificateDialog(SurfaceHost surfaceHost, boolean z) {
        Intrinsics.checkNotNullParameter("<this>", surfaceHost);
        if (z) {
            View surfacedView = surfaceHost.getSurfacedView();
            TitledInfoView titledInfoView = surfacedView instanceof TitledInfoView ? (TitledInfoView) surfacedView : null;
            if (titledInfoView == null) {
                Context context = surfaceHost.getContext();
                Intrinsics.checkNotNullExpressionValue("getContext(...)", context);
                TitledInfoView titledInfoView2 = new TitledInfoView(context);
                titledInfoView2.setTitle("Получение сертификата электронной подписи");
                titledInfoView2.setInfo("Удостоверяющему центру требуется дополнительное время для проверки данных и выпуска сертификата. Мы отправим вам уведомление, когда сертификат будет готов.");
                CommonUtils2.refreshVisibility(surfaceHost, titledInfoView2);
                return;
            }
            return;
        }
        NetworkAndIntentUtils.setInfoText(surfaceHost, "Получение сертификата электронной подписи");
    }

    /**
     * Returns false only when the fragment has no root scene. The root view must be a PocketLayout
     * for the cast to succeed.
     */
    public static final boolean startSigningRequest(Fragment fragment, Fragment fragment2, String str) {
        Intrinsics.checkNotNullParameter("<this>", fragment);
        Fragment parent = ScreenFactory.findRootScene(fragment);
        if (parent == null) {
            return false;
        }
        View view = parent.getView();
        PocketLayout pocketLayout = (PocketLayout) view;
        // The fragment, key and animation flag are stored on the layout before either branch
        // below, because both branches rely on them.
        pocketLayout.pocketFragment = fragment2;
        pocketLayout.pocketKey = str;
        pocketLayout.pocketAnimated = true;
        // If the layout has already handled resume, the pocket is applied now. Otherwise
        // pendingUpdate is set instead of applying, and true is returned either way.
        if (pocketLayout.getResumeHandled()) {
            pocketLayout.applyPocket();
            return true;
        }
        pocketLayout.pendingUpdate = true;
        return true;
    }

    /**
     * A null part yields a model with null text and no error. The boolean flag is true exactly
     * when the part carries a non-null error.
     */
    public static final TextInputModel toFileState(Part part) {
        String str2 = part == null ? null : part.text;
        return new TextInputModel(str2, (part == null ? null : part.error) != null);
    }

    /**
     * Reads the first Range value. It must split into exactly two trimmed fields with the first
     * equal to "bytes"; otherwise, or when the header is absent, the result is null.
     */
    public static final ArrayList parseRangeHeader(Map map) {
        String str;
        Intrinsics.checkNotNullParameter("<this>", map);
        List list = (List) map.get("Range");
        if (list != null && (str = (String) CollectionUtils.first(list)) != null) {
            List parts = CharListUtils.split(str, new char[0], 6);
            ArrayList list2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(parts));
            for (String part : (List<String>) parts) {
                list2.add(CharListUtils.trim(part).toString());
            }
            if (list2.size() == 2 && Intrinsics.areEqual(list2.get(0), "bytes")) {
                // The range list is split on commas and each item is trimmed, so "0-99, 200-"
                // yields two items.
                List rangeParts = CharListUtils.split((CharSequence) list2.get(1), new char[]{','}, 6);
                ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(rangeParts));
                for (String rangePart : (List<String>) rangeParts) {
                    arrayList.add(CharListUtils.trim(rangePart).toString());
                }
                ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each item is split into at most two parts. A missing or non-numeric bound
                    // becomes null in the resulting pair instead of failing.
                    List bounds = CharListUtils.split((String) it.next(), new char[0], 2);
                    String start = (String) CollectionUtils.getOrNull(0, bounds);
                    Integer startValue = start != null ? NumberParser.toIntOrNull(start) : null;
                    String end = (String) CollectionUtils.getOrNull(1, bounds);
                    Integer endValue = end != null ? NumberParser.toIntOrNull(end) : null;
                    arrayList2.add(new Pair(startValue, endValue));
                }
                return arrayList2;
            }
        }
        return null;
    }

    /**
     * Accepts only strings that begin with "bytes " with a trailing space. The remainder must
     * split on '/' into exactly two trimmed parts, or the result is null.
     */
    public static final ContentRange parseByteRangeHeader(String str) {
        ArrayList ranges = null;
        if (str.startsWith("bytes ")) {
            List parts = CharListUtils.split(CharListUtils.removePrefix(str, "bytes "), new char[]{'/'}, 6);
            ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(parts));
            for (String part : (List<String>) parts) {
                arrayList.add(CharListUtils.trim(part).toString());
            }
            if (arrayList.size() != 2) {
                arrayList = null;
            }
            if (arrayList != null) {
                Object first = CollectionUtils.first(arrayList);
                String rangeList = (String) (Intrinsics.areEqual((String) first, "*") ? null : first);
                if (rangeList != null) {
                    List rangeParts = CharListUtils.split(rangeList, new char[]{','}, 6);
                    ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(rangeParts));
                    for (String rangePart : (List<String>) rangeParts) {
                        arrayList2.add(CharListUtils.trim(rangePart).toString());
                    }
                    ranges = new ArrayList(CollectionUtils2.collectionSizeOrDefault(arrayList2));
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        Ia.f_2 bounds = EntityConvertersKt.splitPairByChar((String) it.next(), '-', 6);
                        String start = (String) bounds.j;
                        String end = (String) bounds.k;
                        ranges.add(new Pair(NumberParser.toIntOrNull(start), NumberParser.toIntOrNull(end)));
                    }
                }
                // The total comes from the part after '/'. When it is "*" or not an integer, the
                // total is null while any ranges are still returned.
                Integer total = NumberParser.toIntOrNull((String) arrayList.get(1));
                return new ContentRange(total, ranges);
            }
        }
        return null;
    }

    /**
     * Joins the pairs as start-end separated by commas, leaving a side empty when it is null. For
     * example, (0,99) and (200,null) give "bytes=0-99,200-". An empty list gives "bytes=". Any
     * earlier Range entry in the map is replaced.
     */
    public static final void putRangeHeader(LinkedHashMap linkedHashMap, List list) {
        String str = "";
        for (Ia.f_2 pair : (List<Ia.f_2>) list) {
            if (str.length() > 0) {
                str = str.concat(",");
            }
            // The pair values are cast to Number, so a non-numeric value throws ClassCastException
            // here.
            Number first = (Number) pair.getFirst();
            String start;
            if (first == null || (start = first.toString()) == null) {
                start = "";
            }
            Number second = (Number) pair.getSecond();
            String end;
            if (second == null || (end = second.toString()) == null) {
                end = "";
            }
            str = str + start + "-" + end;
        }
        linkedHashMap.put("Range", StringUtils.wrapSingle("bytes=" + str));
    }

    /**
     * The inverse of requestTypeToKey, which also maps "certificate-issuing" to VELRILOR. Unknown
     * keys, including differently cased ones, give null so that callers can apply their own
     * default.
     */
    public static final WorkflowType parseRequestType(String str) {
        switch (str) {
            case "external-activity":
                return WorkflowType.EXTERNAL_ACTIVITY;
            case "blank":
                return WorkflowType.BLANK;
            case "certificate-issuing":
                return WorkflowType.VELRILOR;
            case "document-signing":
                return WorkflowType.DOCUMENT_SIGNING;
            case "universal":
                return WorkflowType.UNIVERSAL;
            case "certificate-reissuing":
                return WorkflowType.CERTIFICATE_REISSUING;
            case "identification":
                return WorkflowType.IDENTIFICATION;
            case "file-decryption":
                return WorkflowType.FILE_DECRYPTION;
            case "organization-info-receiving":
                return WorkflowType.ORGANIZATION_INFORMATION_RECEIVING;
            case "tls-certificate-reissuing":
                return WorkflowType.TLS_CERTIFICATE_REISSUING;
            default:
                return null;
        }
    }

    /**
     * Reads a workflow from loose map data through MapValueExtractorsKt. Missing or unrecognised
     * enum values fall back to BLANK, NATURAL_ENTITY, START, DRAFT and UNQUALIFIED. Text,
     * timestamps, subject name and not_after may stay null.
     */
    public static final WorkflowMainInfo parseCertificateRequest(Object obj) {
        WorkflowType workflowType;
        SignerRole signerRole;
        WorkflowState workflowState;
        String certificateState;
        CertificateStatus certificateStatus;
        Qualification qualification;
        String typeKey = MapValueExtractorsKt.getString("type", obj);
        if (typeKey == null || (workflowType = parseRequestType(typeKey)) == null) {
            workflowType = WorkflowType.BLANK;
        }
        String roleKey = MapValueExtractorsKt.getString("consumer_role_type", obj);
        if (roleKey == null || (signerRole = DataUtils2.parseEntityType(roleKey)) == null) {
            signerRole = SignerRole.NATURAL_ENTITY;
        }
        String title = MapValueExtractorsKt.getString("title", obj);
        Long created = MapValueExtractorsKt.getLong("created", obj);
        Long updated = MapValueExtractorsKt.getLong("updated", obj);
        String stateKey = MapValueExtractorsKt.getString("state", obj);
        if (stateKey == null || (workflowState = SessionUtils.parseSessionState(stateKey)) == null) {
            workflowState = WorkflowState.START;
        }
        String stateDisplay = MapValueExtractorsKt.getString("state_display", obj);
        Object certificate = MapValueExtractorsKt.getMapValue("certificate", obj);
        String contractorName = null;
        String subjectName = certificate != null ? MapValueExtractorsKt.getString("subject_cn", certificate) : null;
        Map certificateMap = MapValueExtractorsKt.getMap("certificate", obj);
        if (certificateMap == null || (certificateState = MapValueExtractorsKt.getString("state", certificateMap)) == null || (certificateStatus = AppUtils2.parseStatus(certificateState)) == null) {
            certificateStatus = CertificateStatus.DRAFT;
        }
        Object certificate2 = MapValueExtractorsKt.getMapValue("certificate", obj);
        Long notAfter = certificate2 != null ? MapValueExtractorsKt.getLong("not_after", certificate2) : null;
        String signType = MapValueExtractorsKt.getString("sign_type", MapValueExtractorsKt.getMap("certificate", obj));
        if (signType == null || (qualification = AppUtils2.parseQualification(signType)) == null) {
            qualification = Qualification.UNQUALIFIED;
        }
        // The contractor name is the value of the first entry in data.attributes whose key is
        // "b2b_contractor_name". It stays null when the list or a matching entry is absent.
        List list = MapValueExtractorsKt.getList("attributes", MapValueExtractorsKt.getMapValue("data", obj));
        if (list != null) {
            Iterator it = list.iterator();
            Object attribute;
            while (true) {
                if (!it.hasNext()) {
                    attribute = null;
                    break;
                }
                attribute = it.next();
                if (Intrinsics.areEqual(MapValueExtractorsKt.getString("key", attribute), "b2b_contractor_name")) {
                    break;
                }
            }
            if (attribute != null) {
                contractorName = MapValueExtractorsKt.getString("value", attribute);
            }
        }
        // The constructor arguments are positional, so the order here must match
        // WorkflowMainInfo's parameter order.
        return new WorkflowMainInfo(workflowType, signerRole, title, created, updated, workflowState, stateDisplay, subjectName, certificateStatus, notAfter, qualification, contractorName);
    }

    /**
     * Entries without an id give null and skip all other parsing. The id is narrowed with
     * intValue, so a value beyond the int range is truncated.
     */
    public static final WorkflowWithMainInfo parseRequestEntry(Object obj) {
        Number id = ViewHelpers.getIdFromMap(obj);
        if (id == null) {
            return null;
        }
        return new WorkflowWithMainInfo(id.intValue(), parseCertificateRequest(obj));
    }

    /**
     * Returns null whenever parseRequestEntry does, that is, when the map has no id. Otherwise the
     * "group" map value is converted through ParcelAndBundleUtils.toFeedEntry.
     */
    public static final WorkflowWithUnion parseGroupedRequest(Object obj) {
        WorkflowWithMainInfo parseRequestEntry = parseRequestEntry(obj);
        if (parseRequestEntry == null) {
            return null;
        }
        UnionWithMainInfo union = ParcelAndBundleUtils.toFeedEntry(MapValueExtractorsKt.getMapValue("group", obj));
        return new WorkflowWithUnion(union, parseRequestEntry);
    }

    /**
     * Registers on the root scene's child FragmentManager with the fragment as lifecycle owner, so
     * results posted there under the same key reach cardBinder. A later registration for that key
     * replaces this one. Without a root scene nothing is registered.
     */
    public static final void listenForResult(Fragment fragment, String str, final CardBinder cardBinder) {
        Intrinsics.checkNotNullParameter("requestKey", str);
        Fragment parent = ScreenFactory.findRootScene(fragment);
        if (parent == null) {
            return;
        }
        FragmentManager childFragmentManager = parent.getChildFragmentManager();
        if (childFragmentManager == null) {
            return;
        }
        childFragmentManager.setFragmentResultListener(str, fragment, (requestKey, result) -> cardBinder.invoke(requestKey, result));
    }

    /**
     * Must stay the exact inverse of parseRequestType, so that every key survives a round trip. A
     * new WorkflowType constant needs a case in both methods, or this one throws
     * NoWhenBranchException.
     */
    public static final String requestTypeToKey(WorkflowType workflowType) {
        Intrinsics.checkNotNullParameter("<this>", workflowType);
        switch (workflowType) {
            case CERTIFICATE_REISSUING:
                return "certificate-reissuing";
            case IDENTIFICATION:
                return "identification";
            case DOCUMENT_SIGNING:
                return "document-signing";
            case TLS_CERTIFICATE_REISSUING:
                return "tls-certificate-reissuing";
            case EXTERNAL_ACTIVITY:
                return "external-activity";
            case VELRILOR:
                return "certificate-issuing";
            case ORGANIZATION_INFORMATION_RECEIVING:
                return "organization-info-receiving";
            case FILE_DECRYPTION:
                return "file-decryption";
            case UNIVERSAL:
                return "universal";
            case BLANK:
                return "blank";
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * Adds the flag to existing arguments in place. A fragment without arguments gets a new bundle
     * that holds only this flag.
     */
    public static final void showModalInPocketBox(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            bundle.putBoolean("MODAL_IN_POCKET_BOX", true);
        } else {
            fragment.setArguments(AppUtilsKt.bundleOf(new Ia.f_2("MODAL_IN_POCKET_BOX", Boolean.TRUE)));
        }
    }

    // Callbacks for dragging a child view.
    public abstract boolean tryCaptureView(View view, int pointerId);

    /**
     * Subclasses return the horizontal position to use for a proposed left coordinate.
     */
    public abstract int clampViewPositionHorizontal(View view, int left);

    /**
     * Subclasses return the vertical position to use for a proposed top coordinate.
     */
    public abstract int clampViewPositionVertical(View view, int top);

    /**
     * Defaults to 0 for every view. Subclasses that allow horizontal dragging override this to
     * return a range.
     */
    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    /**
     * Unlike the horizontal variant this takes no view, so one range applies to every child. It
     * defaults to 0.
     */
    public int getViewVerticalDragRange() {
        return 0;
    }

    /**
     * A no-op by default; subclasses override it to react when a view is captured.
     */
    public void onViewCaptured(View view, int activePointerId) {}

    /**
     * Subclasses react here to changes in the drag state value.
     */
    public abstract void onViewDragStateChanged(int state);

    /**
     * Receives a dragged view's new left and top coordinates.
     */
    public abstract void onViewPositionChanged(View view, int left, int top);

    /**
     * Receives the release velocities on each axis when the view is let go.
     */
    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);
}
