/*
 * Converts external data into app models and back: X.509 certificate requests and certificates
 * into CertificateFields, base64 byte fields held in a preferences wrapper, date strings into
 * epoch milliseconds, the first page of a PDF into a size-capped bitmap, annotated text into
 * clickable links, addresses between mutable and plain forms, and loosely typed maps from a
 * contractor service into contractor status and details. The methods are static and keep no shared
 * state. toCertificate and toCertificateRequest flatten name lists through toMap, and toCompany
 * hands its nested "friendship" value to toFriendshipStatus. Several conversions return null
 * rather than throwing when input is missing or cannot be parsed.
 */
package app.util4;

import android.app.CertificateFields;
import android.app.SignerRole;

import app.common.util.AppUtils;
import app.common.util.CollectionUtils2;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Size;

import kotlin.collections.builders.ListBuilder;

import app.flow.AnnotationSpan;
import app.hash.StringUtils;
import widget.AppTextView;

import crypto.x509.X509Object;
import crypto.x509.X509ReqHandle;

import iit.trustssl.x509.X509Kt;
import iit.trustssl.x509.X509NameNode;
import iit.trustssl.x509.X509REQKt;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import app.form3.MutableAddress;

import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorStatus;
import app.model2.EdoContractorWithFullInfo;
import app.model2.EdoFormAddress;
import app.model2.EdoFormBank;
import app.model2.FullName;
import app.model2.Region;

import app.crypto4.PreferencesStorageWrapper;

import app.util5.AuthMapper;
import app.util5.DataUtils2;

import pdf.render.PdfDocument;
import pdf.render.PdfPage;

import request.Callback;

import static app.util5.MapValueExtractorsKt.getBooleanOr;
import static app.util5.MapValueExtractorsKt.getList;
import static app.util5.MapValueExtractorsKt.getLong;
import static app.util5.MapValueExtractorsKt.getMapValue;
import static app.util5.MapValueExtractorsKt.getNonEmptyString;
import static app.util5.MapValueExtractorsKt.getString;

public abstract class ModelMappers {

    /**
     * A request carries no serial number, validity dates, issuer or private-key period, so those
     * constructor positions stay null. Only the version, subject, public key, key usages and
     * signature algorithm come from the request.
     */
    public static CertificateFields toCertificateRequest(X509ReqHandle request) {
        return new CertificateFields(
                X509REQKt.getVersion(request),
                null,
                toMap(X509REQKt.getSubject(request)),
                null, null,
                X509REQKt.getPublicKey(request),
                X509REQKt.getKeyUsage(request),
                X509REQKt.getExtendedKeyUsage(request),
                null,
                X509REQKt.getSignatureAlgorithm(request),
                null, null);
    }

    /**
     * Unlike the request variant, this fills every CertificateFields position; the subject and
     * issuer name lists are both flattened through toMap.
     */
    public static CertificateFields toCertificate(X509Object request) {
        return new CertificateFields(
                X509Kt.getVersion(request),
                X509Kt.getSerialNumber(request),
                toMap(X509Kt.getSubject(request)),
                X509Kt.getNotBefore(request),
                X509Kt.getNotAfter(request),
                X509Kt.getPublicKey(request),
                X509Kt.getKeyUsage(request),
                X509Kt.getExtendedKeyUsage(request),
                toMap(X509Kt.getIssuer(request)),
                X509Kt.getSignatureAlgorithm(request),
                X509Kt.getPrivateKeyFrom(request),
                X509Kt.getPrivateKeyTo(request)
        );
    }

    /**
     * A null list gives a null map rather than an empty one, so an absent subject or issuer stays
     * null in CertificateFields. The LinkedHashMap keeps node order. A repeated key keeps its
     * first position but takes the last value: the nodes CN=a, O=b, CN=c give {CN=c, O=b}.
     */
    private static Map<String, String> toMap(List<X509NameNode> nameNodeList) {
        if (nameNodeList == null) return null;
        int capacity = AppUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(nameNodeList));
        // The capacity comes from AppUtils.mapCapacity applied to the list size and is never
        // allowed below 16.
        Map<String, String> map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (X509NameNode nameNode: nameNodeList) {
            map.put(nameNode.getKey(), nameNode.getValue());
        }
        return map;
    }

    /**
     * Returns null both when the key is missing and when the stored text is not valid base64,
     * because every throwable from Base64.decode is caught. Callers therefore cannot tell an
     * absent value from a corrupt one.
     */
    public static byte[] decodeBase64Field(PreferencesStorageWrapper $, String triggerKey) {
        String imageString = AuthMapper.getStringOrNull($, triggerKey);
        try {
            return imageString != null ? Base64.decode(imageString, Base64.DEFAULT) : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns null instead of throwing when the text does not match the format, because
     * ParseException and any other throwable are caught. A successful parse gives the milliseconds
     * since the epoch, read in the format's own time zone.
     */
    public static Long parseTimestamp(SimpleDateFormat $, String date) {
        try {
            Date date0 = $.parse(date);
            return date0 != null ? date0.getTime() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns null for a document with no pages. Otherwise it opens only page 0 to read its size,
     * then renders a thumbnail capped at 3000 px per side.
     */
    public static Bitmap renderThumbnail(PdfDocument $) throws IOException {
        if ($.pageCount <= 0) return null;
        PdfRenderer renderer = $.openRenderer();
        Size size;
        PdfPage firstPage;
        try {
            // The renderer comes from the document and is handed back through releaseRenderer in
            // the finally block, even if opening or measuring the page fails.
            PdfRenderer.Page page = renderer.openPage(0);
            try {
                size = new Size(page.getWidth(), page.getHeight());
            } catch (Throwable e) {
                // On failure the page goes to AppUtils.closeResource together with the caught
                // error, and the error is then rethrown.
                AppUtils.closeResource(page, e);
                throw e;
            }
            // The page is closed before the renderer is released, because an Android PdfRenderer
            // allows only one open page at a time; the actual drawing happens later through the
            // PdfPage.
            AppUtils.closeResource(page, null);
            firstPage = new PdfPage($.file, $, 0, size);
        } finally {
            $.releaseRenderer(renderer);
        }
        // thumbnail side is limited to 3000 px, never upscaled
        float maxSide = 3000;
        // The scale is the larger of the two side-to-3000 ratios. For example, a 6000x4000 page
        // gives max(2, 1.33) = 2, so the thumbnail is 3000x2000. A 1000x500 page gives 0.33, which
        // is raised to 1 so the page keeps its own size.
        float scale = Math.max(size.getWidth() / maxSide, size.getHeight() / maxSide);
        if (scale < 1f) {
            scale = 1f;
        }
        Size thumbnailSize = new Size(
            (int) (size.getWidth() / scale),
            (int) (size.getHeight() / scale)
        );
        return firstPage.render(thumbnailSize);
    }

    /**
     * A non-null image is stored as base64 text under triggerKey; put2 takes the value first and
     * the key second. A null image removes the key, so a later decodeBase64Field call for that key
     * returns null.
     */
    public static void putBase64(PreferencesStorageWrapper $, String triggerKey, byte[] image) {
        if (image != null) {
            $.put2(StringUtils.toBase64(image), triggerKey);
            return;
        }
        $.remove2(triggerKey);
    }

    /**
     * The builder is built, which makes it read-only; an empty one is swapped for the shared empty
     * list.
     */
    public static List orEmpty(ListBuilder $) {
        return $.build();
    }

    public static void setClickableText(AppTextView $, CharSequence text, Callback onClick) {
        // Null, empty or unstyled text is set as it is. The movement method is cleared so link
        // handling from an earlier call on the same view does not remain.
        if (text == null || text.length() == 0 || !(text instanceof Spanned)) {
            $.setText(text);
            $.setMovementMethod(null);
            return;
        }
        SpannableString spannable = SpannableString.valueOf(text);
        Annotation[] annotations = spannable.getSpans(0, spannable.length(), Annotation.class);
        for (Annotation annotation: annotations) {
            // Only Annotation spans with the key "href" become links; all other annotations are
            // left untouched.
            if (Intrinsics.areEqual(annotation.getKey(), "href")) {
                int start = spannable.getSpanStart(annotation);
                int end = spannable.getSpanEnd(annotation);
                // The link colour is the default colour of the view's own link text colours, so it
                // follows the view's styling.
                ForegroundColorSpan style = new ForegroundColorSpan($.getLinkTextColors().getDefaultColor());
                // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the link from
                // becoming part of the link or its colour.
                spannable.setSpan(new AnnotationSpan(onClick, annotation), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        $.setText(spannable);
        // LinkMovementMethod makes the view handle touches on the spans set above, so the spans
        // can receive clicks.
        $.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fields are copied one by one, but the region is looked up by code in the supplied list, and
     * the first match wins. A null code, or a code with no match in the list, leaves the region
     * null, so an unknown code is dropped rather than kept.
     */
    public static void copyRegionInto(MutableAddress $, EdoFormAddress value, List<Region> regions) {
        $.zipCode = value.zipCode;
        Region region = null;
        String regionCode = value.regionCode;
        if (regionCode != null) {
            for (Region it : regions) {
                if (Intrinsics.areEqual(it.code, regionCode)) {
                    region = it;
                    break;
                }
            }
        }
        $.region = region;
        $.district = value.district;
        $.city = value.city;
        $.locality = value.locality;
        $.street = value.street;
        $.building = value.building;
        $.corps = value.corps;
        $.apartment = value.apartment;
    }

    /**
     * This is the reverse of copyRegionInto. Only the region's code survives; any other Region
     * data is lost.
     */
    public static EdoFormAddress toPlainData(MutableAddress $) {
        return new EdoFormAddress(
            $.zipCode,
            $.region != null ? $.region.code : null,
            $.district,
            $.city,
            $.locality,
            $.street,
            $.building,
            $.corps,
            $.apartment
        );
    }

    /**
     * Unlike copyRegionInto, this does not search a region list: it builds a bare Region that has
     * only the code, with null as the second argument. toPlainData(toMutable(a)) therefore gives
     * back the same region code.
     */
    public static MutableAddress toMutable(EdoFormAddress $) {
        return new MutableAddress(
            $.zipCode,
            $.regionCode != null ? new Region($.regionCode, null) : null,
            $.district,
            $.city,
            $.locality,
            $.street,
            $.building,
            $.corps,
            $.apartment
        );
    }

    /**
     * The service's "state" string is mapped onto the app statuses. A missing or unrecognised
     * state gives UNRELATED; for example, "recurrent_request" gives REQUESTED and "invisible"
     * gives DELETED. The "updated" value may be null.
     */
    public static EdoContractorDatedStatus toFriendshipStatus(Object map) {
        String statusCode = getString("state", map);
        EdoContractorStatus status;
        if (statusCode != null) {
            switch (statusCode) {
                case "accepted":
                    status = EdoContractorStatus.ACTIVE;
                    break;
                case "cancelled":
                    status = EdoContractorStatus.REJECTED;
                    break;
                case "invisible":
                case "error":
                case "deleted":
                    status = EdoContractorStatus.DELETED;
                    break;
                case "initial_request":
                case "recurrent_request":
                case "initial_request_with_confirmation":
                    status = EdoContractorStatus.REQUESTED;
                    break;
                default:
                    status = EdoContractorStatus.UNRELATED;
                    break;
            }
        } else {
            status = EdoContractorStatus.UNRELATED;
        }
        Long lastChangeTimestamp = getLong("updated", map);
        return new EdoContractorDatedStatus(status, lastChangeTimestamp);
    }

    @SuppressWarnings("RedundantCast")
    public static EdoContractorWithFullInfo toCompany(Object map) {
        String id = getString("id", map);
        // A record without an "id" gives null for the whole contractor, and every other field is
        // skipped.
        if (id == null) return null;
        EdoContractorDatedStatus info = toFriendshipStatus(getMapValue("friendship", map));
        String entityTypeName = getString("type", map);
        SignerRole role;
        // A missing "type", or a type that AuthMapper.parseEntityType does not recognise, falls
        // back to NATURAL_ENTITY.
        if (entityTypeName != null) {
            SignerRole value = AuthMapper.parseEntityType(entityTypeName);
            if (value != null) {
                role = value;
            } else {
                role = SignerRole.NATURAL_ENTITY;
            }
        } else {
            role = SignerRole.NATURAL_ENTITY;
        }
        String extendedName = getString("extendedName", map);

        FullName ceoName;
        List<?> firms = getList("shortUserList", map);
        {
            Object firm = null;
            // The CEO is the first entry in "shortUserList" whose "isCeo" is true; a missing flag
            // counts as false. If no entry qualifies, ceoName is null.
            if (firms != null) {
                for (Object it : firms) {
                    if (getBooleanOr(it, "isCeo", false)) {
                        firm = it;
                        break;
                    }
                }
            }
            ceoName = (firm != null) ? new FullName(
                getNonEmptyString("firstName", firm),
                getNonEmptyString("lastName", firm),
                getNonEmptyString("middleName", firm)
            ) : null;
        }
        String inn = getString("inn", map);
        String kpp = getString("kpp", map);
        String ogrn = getString("ogrn", map);

        EdoFormAddress address;
        {
            // The address is read from additionalInfo.registeredAddress. Its "areaCode" fills the
            // region-code position of EdoFormAddress, which is the same position toPlainData fills
            // from region.code.
            Object registeredAddress = getMapValue("registeredAddress", getMapValue("additionalInfo", map));
            address = registeredAddress != null ? new EdoFormAddress(
                getNonEmptyString("zipCode", registeredAddress),
                getNonEmptyString("areaCode", registeredAddress),
                getNonEmptyString("district", registeredAddress),
                getNonEmptyString("city", registeredAddress),
                getNonEmptyString("locality", registeredAddress),
                getNonEmptyString("street", registeredAddress),
                getNonEmptyString("building", registeredAddress),
                getNonEmptyString("corps", registeredAddress),
                getNonEmptyString("apartment", registeredAddress)
            ) : null;
        }

        EdoFormBank bankDetails;
        {
            // The bank details come from additionalInfo.bankingDetails, and are null when that
            // object is absent.
            Object b = getMapValue("bankingDetails", getMapValue("additionalInfo", map));
            bankDetails = b != null ? new EdoFormBank(
                getNonEmptyString("bank", b),
                getNonEmptyString("bik", b),
                getNonEmptyString("ks", b),
                getNonEmptyString("rs", b)
            ) : null;
        }
        String operatorName = getString("operatorName", map);
        String roamingGuid = getString("roamingGuid", map);
        // Unlike ceoName, this list covers every user in "shortUserList", not only the CEO. A
        // missing list becomes empty, so the result is an empty list and never null.
        List<?> ceoNames = getList("shortUserList", map);
        ceoNames = ceoNames != null ? ceoNames : java.util.Collections.emptyList();
        List<String> l = ceoNames.stream()
            .map(it -> {
                String fullCeoName = "";
                String ceoLastName = getNonEmptyString("lastName", it);
                String ceoFirstName = getNonEmptyString("firstName", it);
                String ceoMiddleName = getNonEmptyString("middleName", it);
                if (ceoLastName != null) {
                    fullCeoName += ceoLastName;
                }
                if (ceoFirstName != null) {
                    if (fullCeoName.length() > 0) fullCeoName += " ";
                    fullCeoName += ceoFirstName;
                }
                if (ceoMiddleName != null) {
                    if (fullCeoName.length() > 0) fullCeoName += " ";
                    fullCeoName += ceoMiddleName;
                }
                return fullCeoName.length() > 0 ? fullCeoName : null;
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toCollection(ArrayList::new));
        // The tenth position is always null here.
        EdoContractorFullInfo info0 = new EdoContractorFullInfo(
            info,
            role,
            extendedName,
            ceoName,
            inn,
            kpp,
            ogrn,
            address,
            bankDetails,
            null,
            operatorName,
            roamingGuid,
            l
        );
        return new EdoContractorWithFullInfo(id, info0);
    }

}
