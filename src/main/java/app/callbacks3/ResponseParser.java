/*
 * Turns decoded server responses, given as loosely typed maps and lists, into app model objects.
 * Each instance applies one mapping, chosen by the integer kind passed to the constructor. invoke
 * forwards to h, which switches on kind and reads fields through the MapValueExtractorsKt helpers
 * and the parsers in AppUtils2, CommonUtils, ParcelAndBundleUtils, SessionUtils and DataUtils2.
 * Most branches return null when the response has the wrong shape, and they skip list entries that
 * fail to parse. Paged branches pair the parsed list with a flag that is true when there is no
 * "next" page. The remaining kinds log text, check an argument or read HTTP response headers.
 */
package app.callbacks3;

import android.util.Log;

import app.util4.CommonUtils;
import app.util4.DateFormats;
import iit.trustssl.connect.http.HTTP;
import iit.trustssl.connect.http.HTTPKt;
import iit.trustssl.engine.engine.TrustSSLEngine;
import android.app.CertificateAndSecretKey;
import android.app.CertificateFields;
import android.app.CertificateIssuing;
import android.app.CertificateRequestInfo;
import android.app.CertificateStatus;
import android.app.ExternalActivity;
import android.app.ExternalSystem;
import android.app.File2;
import android.app.Qualification;
import android.app.SignedDocument;
import android.app.SignerRole;
import android.app.SigningInfo;
import android.app.UnionWithActiveWorkflow;
import android.app.UnionWithMainInfo;
import android.app.WorkflowError;
import android.app.WorkflowFullInfo;
import android.app.WorkflowState;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowType;
import android.app.WorkflowWithFullInfo;
import android.app.WorkflowWithMainInfo;
import android.app.WorkflowWithUnion;
import android.app.XmlDsigParams;
import android.app.XmlDsigReference;
import app.util5.AppUtils2;
import app.util5.ColumnViewUtils;
import app.util5.DataUtils2;
import app.util5.MapValueExtractorsKt;
import app.util5.ParcelAndBundleUtils;
import app.util5.SessionUtils;
import app.util5.ViewHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state besides kind, so one instance can map any number of responses of the same kind.
 */
public final class ResponseParser implements request.Callback {

    /** The same as {@link #h}: mappers are called as request callbacks too. */
    @Override
    public final Object invoke(Object value) {
        return h(value);
    }
    /**
     * Selects the branch in h. Values 0 to 28 have their own cases, and any other value falls to
     * the logging default branch.
     */
    public final int kind;

    public ResponseParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object h(Object obj) {
        List list;
        // Fallback used where a "results", "reference" or "transforms" array is absent, so those
        // branches keep working with a list instead of null.
        List emptyList = Ja.t_2.j;
        // Returned by the branches that break out of the switch rather than returning a mapped
        // value.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Kind 0 yields the response's "id" field read as a string.
                return MapValueExtractorsKt.getString("id", obj);
            case 1:
                return AppUtils2.readCertificate(obj);
            case 2:
                // A response that is not a list yields null, rather than an empty map as kind 18
                // returns.
                List certificateEntries = obj instanceof List ? (List) obj : null;
                if (certificateEntries != null) {
                    // Keeps list order. An entry without an id, or one that
                    // AppUtils2.readCertificate rejects, is dropped. If two entries share an id,
                    // the later value replaces the earlier one but keeps the first entry's
                    // position.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    Iterator it = certificateEntries.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        Integer id = ViewHelpers.getIdFromMap(next);
                        if (id != null) {
                            CertificateRequestInfo certificateRequestInfo = AppUtils2.readCertificate(next);
                            if (certificateRequestInfo != null) {
                                linkedHashMap.put(id, certificateRequestInfo);
                            }
                        }
                    }
                    // The built map is passed through MapsKt.toMap before it is returned, unlike
                    // kind 18, which returns its LinkedHashMap directly.
                    return kotlin.collections.MapsKt.toMap(linkedHashMap);
                }
                return null;
            case 3:
                DateFormats dateFormats = DateFormats.INSTANCE;
                String stateString = MapValueExtractorsKt.getString("state", obj);
                CertificateStatus issuingStatus;
                CertificateIssuing certificateIssuing;
                // Needs both a "state" string and a status that AppUtils2.parseStatus recognises.
                // The "cert" bytes are read through getBytesBase64 and may be null without
                // stopping the result.
                if (stateString != null && (issuingStatus = AppUtils2.parseStatus(stateString)) != null) {
                    byte[] bytesBase64 = MapValueExtractorsKt.getBytesBase64("cert", obj);
                    certificateIssuing = new CertificateIssuing(issuingStatus, bytesBase64);
                } else {
                    certificateIssuing = null;
                }
                if (certificateIssuing != null) {
                    // A missing "reissue_available" flag counts as false, so a recognised state
                    // alone is enough to produce a result.
                    Boolean reissueAvailable = MapValueExtractorsKt.getBooleanOr(obj, "reissue_available", false);
                    return new Ia.f_2(certificateIssuing, reissueAvailable);
                }
                return null;
            case 4:
                // Kind 4 reports the "result" flag, using false when it is absent.
                return MapValueExtractorsKt.getBooleanOr(obj, "result", false);
            case 5:
                return MapValueExtractorsKt.getString("data", obj);
            case 6:
                // Kind 6 looks for a password recovery document and returns its id. A missing
                // list, no matching type, or a match without an id all give null.
                List documents = MapValueExtractorsKt.getList("confirmation_documents", obj);
                if (documents != null) {
                    // First confirmation document of the password recovery type
                    Object passwordRecovery = null;
                    Iterator documentIterator = documents.iterator();
                    while (documentIterator.hasNext()) {
                        Object document = documentIterator.next();
                        if (Intrinsics.areEqual(MapValueExtractorsKt.getString("type", document), "password-recovery")) {
                            passwordRecovery = document;
                            // Stops at the first match, so later documents of the same type are
                            // ignored.
                            break;
                        }
                    }
                    if (passwordRecovery != null) {
                        return ViewHelpers.getIdFromMap(passwordRecovery);
                    }
                }
                return null;
            case 7:
                // Kind 7 converts the "RC" string with DataUtils2.hexToBytes. A non-map response,
                // or an "RC" value that is not a string, gives null.
                Map responseMap = obj instanceof Map ? (Map) obj : null;
                Object rcValue = responseMap != null ? responseMap.get("RC") : null;
                String rc = rcValue instanceof String ? (String) rcValue : null;
                if (rc != null) {
                    return DataUtils2.hexToBytes(rc);
                }
                return null;
            case 8:
                Map tokenMap = obj instanceof Map ? (Map) obj : null;
                Object tokenValue = tokenMap != null ? tokenMap.get("token") : null;
                String token = tokenValue instanceof String ? (String) tokenValue : null;
                // A missing or non-string token is treated as the empty string before the
                // character check.
                if (token == null) {
                    token = "";
                }
                // The token is accepted only if it consists of letters and digits
                int length = token.length();
                // After the loop, i holds the index of the first rejected character, or -1 when
                // every character passed. "ab1" runs to i = 3 and becomes -1, while "a-b" stops at
                // i = 1. Character.isLetterOrDigit also accepts non-ASCII letters and digits.
                int i = 0;
                while (true) {
                    if (i < length) {
                        if (!Character.isLetterOrDigit(token.charAt(i))) {
                            break;
                        }
                        i++;
                    } else {
                        i = -1;
                        break;
                    }
                }
                // A negative i means nothing was rejected, so the token is returned; any rejected
                // character gives null.
                if (i < 0) {
                    return token;
                }
                return null;
            case 9:
                // Kind 9 parses one page of workflows and drops entries that
                // CommonUtils.parseRequestEntry cannot read.
                List workflowResults = MapValueExtractorsKt.getList("results", obj);
                if (workflowResults != null) {
                    list = new ArrayList();
                    for (Object entry : workflowResults) {
                        WorkflowWithMainInfo workflow = CommonUtils.parseRequestEntry(entry);
                        if (workflow != null) {
                            list.add(workflow);
                        }
                    }
                } else {
                    list = emptyList;
                }
                // The flag is true when "next" is missing, meaning this is the last page. A
                // response with no "results" still yields a pair, built around the fallback list.
                return new Ia.f_2(list, Boolean.valueOf(MapValueExtractorsKt.getString("next", obj) == null));
            case 10:
                // Kind 10 parses one page of groups and pairs each with the workflow parsed from
                // its "last_workflow" map.
                List unionResults = MapValueExtractorsKt.getList("results", obj);
                if (unionResults != null) {
                    list = new ArrayList();
                    for (Object entry : unionResults) {
                        UnionWithMainInfo union = ParcelAndBundleUtils.toFeedEntry(entry);
                        UnionWithActiveWorkflow unionWithActiveWorkflow;
                        if (union == null) {
                            unionWithActiveWorkflow = null;
                        } else {
                            // A missing or unreadable "last_workflow" leaves the workflow null,
                            // but the group is still kept. Only a group that fails to parse is
                            // dropped.
                            WorkflowWithMainInfo lastWorkflow = CommonUtils.parseRequestEntry(MapValueExtractorsKt.getMap("last_workflow", entry));
                            unionWithActiveWorkflow = new UnionWithActiveWorkflow(union, lastWorkflow);
                        }
                        if (unionWithActiveWorkflow != null) {
                            list.add(unionWithActiveWorkflow);
                        }
                    }
                } else {
                    list = emptyList;
                }
                return new Ia.f_2(list, Boolean.valueOf(MapValueExtractorsKt.getString("next", obj) == null));
            case 11:
                // Kind 11 parses one group together with the first page of its workflows, which
                // sit under "workflows". If the group itself fails to parse, the whole result is
                // null, whatever the workflows hold.
                UnionWithMainInfo unionInfo = ParcelAndBundleUtils.toFeedEntry(obj);
                if (unionInfo != null) {
                    List unionWorkflows = MapValueExtractorsKt.getList("results", MapValueExtractorsKt.getMap("workflows", obj));
                    if (unionWorkflows != null) {
                        list = new ArrayList();
                        for (Object entry : unionWorkflows) {
                            WorkflowWithMainInfo workflow = CommonUtils.parseRequestEntry(entry);
                            if (workflow != null) {
                                list.add(workflow);
                            }
                        }
                    } else {
                        list = emptyList;
                    }
                    // The last-page flag comes from "next" inside the "workflows" map, not from
                    // the top level of the response.
                    return new app.pair.ResultWithGroup(list, Boolean.valueOf(MapValueExtractorsKt.getString("next", MapValueExtractorsKt.getMap("workflows", obj)) == null), unionInfo);
                }
                return null;
            case 12:
                // Kinds 12 to 15 each return the response's "url" field as a string, with
                // identical logic.
                return MapValueExtractorsKt.getString("url", obj);
            case 13:
                return MapValueExtractorsKt.getString("url", obj);
            case 14:
                return MapValueExtractorsKt.getString("url", obj);
            case 15:
                return MapValueExtractorsKt.getString("url", obj);
            case 16:
                // Kind 16 reads each entry's "certificate" value as a key pair and drops entries
                // that do not parse. A non-list response gives null, while a list with no valid
                // entries gives an empty list.
                List keyPairEntries = obj instanceof List ? (List) obj : null;
                if (keyPairEntries != null) {
                    list = new ArrayList();
                    for (Object entry : keyPairEntries) {
                        CertificateAndSecretKey keyPair = AppUtils2.readKeyPair(MapValueExtractorsKt.getMapValue("certificate", entry));
                        if (keyPair != null) {
                            list.add(keyPair);
                        }
                    }
                    return list;
                }
                return null;
            case 17:
                // Kind 17 reads the whole response as one key pair, with no "certificate"
                // unwrapping.
                return AppUtils2.readKeyPair(obj);
            case 18:
                // Unlike kind 2, this returns an empty map instead of null when the response is
                // not a list. It also returns the LinkedHashMap itself, with the same rules for
                // missing ids and repeated ids.
                LinkedHashMap certificatesById = new LinkedHashMap();
                List certificateList = obj instanceof List ? (List) obj : null;
                if (certificateList != null) {
                    for (Object entry : certificateList) {
                        Integer id = ViewHelpers.getIdFromMap(entry);
                        if (id != null) {
                            CertificateRequestInfo certificateRequestInfo = AppUtils2.readCertificate(entry);
                            if (certificateRequestInfo != null) {
                                certificatesById.put(id, certificateRequestInfo);
                            }
                        }
                    }
                }
                return certificatesById;
            case 19:
                // Kinds 19 and 1 both map the response directly through AppUtils2.readCertificate.
                return AppUtils2.readCertificate(obj);
            case 20:
                // Kind 20 builds signed documents from a list. An entry is skipped when it lacks
                // an id or a "path", since no file can be built without them.
                List documentEntries = obj instanceof List ? (List) obj : null;
                if (documentEntries != null) {
                    list = new ArrayList();
                    for (Object entry : documentEntries) {
                        Integer fileId = ViewHelpers.getIdFromMap(entry);
                        File2 file = null;
                        if (fileId != null) {
                            int intValue = fileId.intValue();
                            String path = MapValueExtractorsKt.getString("path", entry);
                            if (path != null) {
                                String description = MapValueExtractorsKt.getString("description", entry);
                                // An empty description counts as absent, so "title" is used in its
                                // place. For example, description "" with title "Contract" gives
                                // "Contract", while a non-empty description keeps priority over
                                // the title.
                                if (description != null && description.length() == 0) {
                                    description = null;
                                }
                                MapValueExtractorsKt.getString("type", entry);
                                if (description == null) {
                                    description = MapValueExtractorsKt.getString("title", entry);
                                }
                                file = new File2(intValue, path, description, MapValueExtractorsKt.getString("visualization", entry), MapValueExtractorsKt.getString("signature", entry));
                            }
                        }
                        SignedDocument signedDocument = null;
                        if (file != null) {
                            // Only the exact type "normal" sets the flag; any other type, or a
                            // missing one, gives false.
                            boolean isNormal = Intrinsics.areEqual(MapValueExtractorsKt.getString("type", entry), "normal");
                            String uploadPath = MapValueExtractorsKt.getString("upload_path", entry);
                            Map xmldsig = MapValueExtractorsKt.getMap("xmldsig", entry);
                            String canonicalizationMethod = MapValueExtractorsKt.getString("canonicalization_method", xmldsig);
                            XmlDsigParams xmlDsigParams = null;
                            // XML signature parameters are built only when "xmldsig" has a
                            // "canonicalization_method". Otherwise the signing info receives null
                            // parameters, but the document is still kept.
                            if (canonicalizationMethod != null) {
                                String signatureId = MapValueExtractorsKt.getString("id", xmldsig);
                                List referenceEntries = MapValueExtractorsKt.getList("reference", xmldsig);
                                if (referenceEntries == null) {
                                    referenceEntries = emptyList;
                                }
                                // Sized to the number of reference entries, since every entry
                                // produces exactly one reference.
                                ArrayList references = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(referenceEntries, 10));
                                for (Object referenceEntry : referenceEntries) {
                                    String referenceId = MapValueExtractorsKt.getString("id", referenceEntry);
                                    String uri = MapValueExtractorsKt.getString("uri", referenceEntry);
                                    // A missing "uri" becomes the empty string, while a missing
                                    // reference "id" stays null.
                                    if (uri == null) {
                                        uri = "";
                                    }
                                    List transformEntries = MapValueExtractorsKt.getList("transforms", referenceEntry);
                                    if (transformEntries == null) {
                                        transformEntries = emptyList;
                                    }
                                    ArrayList transforms = new ArrayList();
                                    // Transform entries without an "algorithm" are skipped, so the
                                    // list holds algorithm names in their original order.
                                    for (Object transformEntry : transformEntries) {
                                        String algorithm = MapValueExtractorsKt.getString("algorithm", transformEntry);
                                        if (algorithm != null) {
                                            transforms.add(algorithm);
                                        }
                                    }
                                    references.add(new XmlDsigReference(referenceId, uri, transforms));
                                }
                                xmlDsigParams = new XmlDsigParams(signatureId, canonicalizationMethod, references);
                            }
                            SigningInfo signingInfo = new SigningInfo(isNormal, uploadPath, xmlDsigParams);
                            signedDocument = new SignedDocument(file, signingInfo);
                        }
                        if (signedDocument != null) {
                            list.add(signedDocument);
                        }
                    }
                    return list;
                }
                return null;
            case 21:
                // Kinds 21 and 24 parse the workflow and attach the group parsed from "group",
                // which may be null. A workflow that fails to parse makes the result null.
                WorkflowWithMainInfo groupWorkflow = CommonUtils.parseRequestEntry(obj);
                if (groupWorkflow != null) {
                    return new WorkflowWithUnion(ParcelAndBundleUtils.toFeedEntry(MapValueExtractorsKt.getMapValue("group", obj)), groupWorkflow);
                }
                return null;
            case 22:
                List entityResults = MapValueExtractorsKt.getList("results", obj);
                if (entityResults != null) {
                    list = new ArrayList();
                    for (Object entry : entityResults) {
                        Map entityFields = ColumnViewUtils.readEntityFields(entry);
                        if (entityFields != null) {
                            list.add(entityFields);
                        }
                    }
                    return list;
                }
                return null;
            case 23:
                // Kind 23 builds the full workflow view, its task details and its group. Without
                // an id the result is null and none of the later fields are read.
                Number workflowIdValue = ViewHelpers.getIdFromMap(obj);
                Qualification unqualified = Qualification.UNQUALIFIED;
                WorkflowWithFullInfo workflowWithFullInfo;
                if (workflowIdValue != null) {
                    int workflowId = workflowIdValue.intValue();
                    String typeString = MapValueExtractorsKt.getString("type", obj);
                    WorkflowType workflowType;
                    // Unknown or missing values fall back to defaults: type BLANK, role
                    // NATURAL_ENTITY, state START, certificate status DRAFT and qualification
                    // UNQUALIFIED.
                    if (typeString == null || (workflowType = CommonUtils.parseRequestType(typeString)) == null) {
                        workflowType = WorkflowType.BLANK;
                    }
                    String roleString = MapValueExtractorsKt.getString("consumer_role_type", obj);
                    SignerRole signerRole;
                    if (roleString == null || (signerRole = DataUtils2.parseEntityType(roleString)) == null) {
                        signerRole = SignerRole.NATURAL_ENTITY;
                    }
                    String title = MapValueExtractorsKt.getString("title", obj);
                    Long created = MapValueExtractorsKt.getLong("created", obj);
                    Long updated = MapValueExtractorsKt.getLong("updated", obj);
                    String workflowStateString = MapValueExtractorsKt.getString("state", obj);
                    WorkflowState workflowState;
                    if (workflowStateString == null || (workflowState = SessionUtils.parseSessionState(workflowStateString)) == null) {
                        workflowState = WorkflowState.START;
                    }
                    String stateDisplay = MapValueExtractorsKt.getString("state_display", obj);
                    String errorCode = MapValueExtractorsKt.getString("error_code", obj);
                    // The error reason is parsed only when "error_code" exists. "error_message" is
                    // read on its own, so either one can be present without the other.
                    WorkflowError workflowError = errorCode != null ? SessionUtils.parseErrorReason(errorCode) : null;
                    String errorMessage = MapValueExtractorsKt.getString("error_message", obj);
                    Map certificateMap = MapValueExtractorsKt.getMap("certificate", obj);
                    String certificateStateString;
                    CertificateStatus certificateStatus;
                    if (certificateMap == null || (certificateStateString = MapValueExtractorsKt.getString("state", certificateMap)) == null || (certificateStatus = AppUtils2.parseStatus(certificateStateString)) == null) {
                        certificateStatus = CertificateStatus.DRAFT;
                    }
                    Object certificate = MapValueExtractorsKt.getMapValue("certificate", obj);
                    Object certificateData;
                    CertificateFields certificateFields;
                    // Certificate details need both a "certificate" value and its
                    // "certificate_data" map; otherwise the fields object is null.
                    if (certificate != null && (certificateData = MapValueExtractorsKt.getMapValue("certificate_data", certificate)) != null) {
                        String version = MapValueExtractorsKt.getString("version", certificateData);
                        // A leading "v" is removed before parsing. So "v3" and "3" both give 3,
                        // while "x3" or a missing version gives null.
                        Integer versionNumber = version != null ? kotlin.text.StringsKt.toIntOrNull(kotlin.text.StringsKt.removePrefix(version, "v")) : null;
                        String serial = MapValueExtractorsKt.getString("serial", certificateData);
                        LinkedHashMap subject = MapValueExtractorsKt.getStringMap("subject", certificateData);
                        Long notBefore = MapValueExtractorsKt.getLong("not_before", certificateData);
                        Long notAfter = MapValueExtractorsKt.getLong("not_after", certificateData);
                        String publicKey = MapValueExtractorsKt.getString("public_key", certificateData);
                        String keyUsageString = MapValueExtractorsKt.getString("key_usage", certificateData);
                        // Splits on commas without trimming, so "a, b" yields "a" and " b". The
                        // enhanced key usage below is split the same way.
                        List keyUsage = keyUsageString != null ? kotlin.text.StringsKt.split(keyUsageString, new char[]{','}, false, 0) : null;
                        String enhancedKeyUsageString = MapValueExtractorsKt.getString("enhanced_key_usage", certificateData);
                        List enhancedKeyUsage = enhancedKeyUsageString != null ? kotlin.text.StringsKt.split(enhancedKeyUsageString, new char[]{','}, false, 0) : null;
                        LinkedHashMap issuer = MapValueExtractorsKt.getStringMap("issuer", certificateData);
                        String signatureAlgorithm = MapValueExtractorsKt.getString("signature_algorithm", certificateData);
                        Long privateKeyFrom = MapValueExtractorsKt.getLong("private_key_from", certificateData);
                        Long privateKeyTo = MapValueExtractorsKt.getLong("private_key_to", certificateData);
                        certificateFields = new CertificateFields(versionNumber, serial, subject, notBefore, notAfter, publicKey, keyUsage, enhancedKeyUsage, issuer, signatureAlgorithm, privateKeyFrom, privateKeyTo);
                    } else {
                        certificateFields = null;
                    }
                    // sign_type comes from the "certificate" map. It is read again below for the
                    // task info, with the same UNQUALIFIED default.
                    String signTypeString = MapValueExtractorsKt.getString("sign_type", MapValueExtractorsKt.getMap("certificate", obj));
                    Qualification qualification;
                    if (signTypeString == null || (qualification = AppUtils2.parseQualification(signTypeString)) == null) {
                        qualification = unqualified;
                    }
                    // Attributes live under "data". The first attribute keyed
                    // "b2b_contractor_name" supplies the contractor name, and later duplicates are
                    // ignored.
                    List attributes = MapValueExtractorsKt.getList("attributes", MapValueExtractorsKt.getMapValue("data", obj));
                    String contractorName = null;
                    if (attributes != null) {
                        for (Object attribute : attributes) {
                            if (Intrinsics.areEqual(MapValueExtractorsKt.getString("key", attribute), "b2b_contractor_name")) {
                                contractorName = MapValueExtractorsKt.getString("value", attribute);
                                break;
                            }
                        }
                    }
                    String archive = MapValueExtractorsKt.getString("archive", obj);
                    WorkflowFullInfo workflowFullInfo = new WorkflowFullInfo(workflowType, signerRole, title, created, updated, workflowState, stateDisplay, workflowError, errorMessage, certificateFields, certificateStatus, qualification, contractorName, archive);
                    workflowWithFullInfo = new WorkflowWithFullInfo(workflowId, workflowFullInfo);
                } else {
                    workflowWithFullInfo = null;
                }
                // The task details are built only for a workflow that parsed, so they always
                // travel with it in the returned triple.
                if (workflowWithFullInfo != null) {
                    String taskSignType = MapValueExtractorsKt.getString("sign_type", MapValueExtractorsKt.getMap("certificate", obj));
                    Qualification taskQualification;
                    if (taskSignType == null || (taskQualification = AppUtils2.parseQualification(taskSignType)) == null) {
                        taskQualification = unqualified;
                    }
                    // An external activity exists only when its "url" is present. The system and
                    // headers are read only in that case.
                    Object externalActivityValue = MapValueExtractorsKt.getMapValue("external_activity", obj);
                    String externalUrl = MapValueExtractorsKt.getString("url", externalActivityValue);
                    ExternalActivity externalActivity;
                    if (externalUrl == null) {
                        externalActivity = null;
                    } else {
                        String system = MapValueExtractorsKt.getString("system", externalActivityValue);
                        // Only the exact system value "fkz" maps to ExternalSystem.UCFK; any other
                        // value, or a missing one, leaves the system null.
                        ExternalSystem externalSystem = system != null && system.equals("fkz") ? ExternalSystem.UCFK : null;
                        Map headers = MapValueExtractorsKt.getStringMap("headers", externalActivityValue);
                        // When "headers" is missing, kotlin.collections.MapsKt.emptyMap() is passed instead of null.
                        Map headerMap = headers == null ? kotlin.collections.MapsKt.emptyMap() : headers;
                        externalActivity = new ExternalActivity(externalUrl, externalSystem, headerMap);
                    }
                    // Both texts come from the "properties" map inside "scenario".
                    Map properties = MapValueExtractorsKt.getMap("properties", MapValueExtractorsKt.getMap("scenario", obj));
                    String activeText = MapValueExtractorsKt.getString("active_text", properties);
                    String waitReviewText = MapValueExtractorsKt.getString("wait_external_review_text", properties);
                    String consumerRoleString = MapValueExtractorsKt.getString("consumer_role_type", obj);
                    // The role is parsed again here without the NATURAL_ENTITY default, so an
                    // unknown role leaves shortName null.
                    SignerRole consumerRole = consumerRoleString != null ? DataUtils2.parseEntityType(consumerRoleString) : null;
                    String shortName = null;
                    // The short name is read from the "entrepreneur" or "legal_entity" map,
                    // whichever matches the consumer role. Other roles get no short name.
                    if (consumerRole != null) {
                        switch (consumerRole) {
                            case ENTREPRENEUR:
                                shortName = MapValueExtractorsKt.getString("short_name", MapValueExtractorsKt.getMap("entrepreneur", obj));
                                break;
                            case LEGAL_ENTITY:
                                shortName = MapValueExtractorsKt.getString("short_name", MapValueExtractorsKt.getMap("legal_entity", obj));
                                break;
                            default:
                                break;
                        }
                    }
                    // "active_text" wins, and "wait_external_review_text" is used only when it is
                    // missing.
                    if (activeText == null) {
                        activeText = waitReviewText;
                    }
                    WorkflowTaskInfo workflowTaskInfo = new WorkflowTaskInfo(activeText, externalActivity, MapValueExtractorsKt.getString("backref", obj), shortName, taskQualification);
                    UnionWithMainInfo group = ParcelAndBundleUtils.toFeedEntry(MapValueExtractorsKt.getMapValue("group", obj));
                    return new Ia.j_2(workflowWithFullInfo, workflowTaskInfo, group);
                }
                return null;
            case 24:
                WorkflowWithMainInfo unionWorkflow = CommonUtils.parseRequestEntry(obj);
                if (unionWorkflow != null) {
                    return new WorkflowWithUnion(ParcelAndBundleUtils.toFeedEntry(MapValueExtractorsKt.getMapValue("group", obj)), unionWorkflow);
                }
                return null;
            case 25:
                // Kinds 25 and 26 throw when obj is null or not a String. Otherwise they break out
                // and return kotlin.Unit.
                TrustSSLEngine trustSSLEngine = TrustSSLEngine.INSTANCE;
                Intrinsics.checkNotNullParameter((String) obj, "it");
                break;
            case 26:
                TrustSSLEngine engine = TrustSSLEngine.INSTANCE;
                Intrinsics.checkNotNullParameter((String) obj, "it");
                break;
            case 27:
                // Kind 27 logs the message at info level under the "FileSecureTransport" tag. A
                // null or non-string obj throws before anything is logged.
                Intrinsics.checkNotNullParameter((String) obj, "msg");
                Log.i("FileSecureTransport", (String) obj);
                break;
            case 28:
                // obj must be an HTTP.ResponseHeader, and the result is built from its headers.
                HTTP.ResponseHeader responseHeader = (HTTP.ResponseHeader) obj;
                Intrinsics.checkNotNullParameter(responseHeader, "it");
                return HTTPKt.getDataBodyReceive(responseHeader.getHeaders());
            default:
                // Any kind outside 0 to 28 logs the message at info level under "SecureTransport".
                // A null or non-string obj throws.
                Intrinsics.checkNotNullParameter((String) obj, "msg");
                Log.i("SecureTransport", (String) obj);
                break;
        }
        // Reached only by kinds 25, 26, 27 and the default branch, since every other case returns
        // from inside the switch.
        return unit;
    }
}
