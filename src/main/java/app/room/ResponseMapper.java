/*
 * Converts decoded response bodies, made of maps, lists and strings held as plain Object values,
 * into the app's model objects. One mapper class serves many callbacks: the int passed to the
 * constructor is stored once and picks which branch invoke runs on every call. Each branch reads
 * its input through MapValueExtractorsKt helpers and checks their null results itself.
 * List-building branches drop elements that lack a required value. Single-object branches return
 * null, or fall back to a default, when a required value is missing. No state other than the
 * selector is kept, so one instance can be reused across calls.
 */
package app.room;

import app.common.util.AuthConstants;
import app.common.util.CollectionUtils;
import app.data.Day;
import app.hash.StringUtils;
import app.model2.EdoContractorDatedStatus;
import app.model2.EdoContractorFullInfo;
import app.model2.EdoContractorMainInfo;
import app.model2.EdoContractorWithFullInfo;
import app.model2.EdoContractorWithMainInfo;
import app.model2.EdoFormContact;
import app.model2.FullName;
import app.model2.Unit;
import app.model2.Region;
import app.state.CertificateIssuingState;
import app.state.ContractorCertificate;
import app.state.PhoneOrgs;
import app.state.StateWithVersion;
import app.state.UrlState;
import app.state.Wrapper;
import app.util4.CommonUtils;
import app.util4.DateFormats;
import app.util4.ModelMappers;
import app.util5.ColumnViewUtils;
import app.util5.DataUtils2;
import app.util5.MapValueExtractorsKt;
import app.util5.ParcelAndBundleUtils;
import app.util5.SessionUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import kotlin.Pair;
import kotlin.collections.builders.ListBuilder;
import kotlin.jvm.internal.Intrinsics;
import android.app.ClientInfo;
import android.app.Guide;
import android.app.SecretKeyEntry;
import android.app.SignerRole;
import android.app.UnionWithMainInfo;
import android.app.WorkflowState;
import android.app.WorkflowWithMainInfo;
import android.app.WorkflowWithUnion;
import request.Callback;
import store.KeyValueStore;

public final class ResponseMapper implements Callback {
    /**
     * Selects the mapping that invoke applies, from 0 to 28. Any other value, negative ones
     * included, falls to the default branch, which parses regions. It is final, so one instance
     * always maps the same response shape.
     */
    public final int kind;

    public ResponseMapper(int i) {
        this.kind = i;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        WorkflowState workflowState;
        // Shared scratch slot, reused by the certificate search and the first-document lookup.
        // Those branches reset it themselves before relying on it.
        Object obj2 = null;
        switch (this.kind) {
            case 0:
                KeyValueStore keyValueStore = (KeyValueStore) obj;
                ListBuilder listBuilder = new ListBuilder();
                // Each readLong(0) result is narrowed to int, keeping only its low 32 bits, and
                // appended in read order. The built list then passes through ModelMappers.orEmpty
                // before being returned.
                while (keyValueStore.isEmpty()) {
                    listBuilder.add(Integer.valueOf((int) keyValueStore.readLong(0)));
                }
                return ModelMappers.orEmpty(listBuilder);
            case 1:
                // Constant answer: the body is ignored and false is returned for every input.
                return Boolean.FALSE;
            case 2:
                // The same workflow parsing is shared by kinds 2, 5, 6 and 8. Only the nested
                // "workflow" map is handed on, so sibling keys in the body are ignored.
                return CommonUtils.parseGroupedRequest(MapValueExtractorsKt.getMapValue("workflow", obj));
            case 3:
                return MapValueExtractorsKt.getStringList("key_pair_ids", obj);
            case 4:
                // A non-list body is turned into null so that the cast below cannot throw, and the
                // branch then returns null instead of an empty list.
                if (!(obj instanceof List)) {
                    obj = null;
                }
                List list = (List) obj;
                if (list != null) {
                    Iterable<Object> iterable = list;
                    ArrayList arrayList = new ArrayList();
                    for (Object obj3 : iterable) {
                        SecretKeyEntry secretKeyEntry = null;
                        // An entry becomes a SecretKeyEntry only when it has both a "key_pair_id"
                        // string and a "secret_key" value that decodes from base64. Entries
                        // missing either are skipped, so the result can be shorter than the input
                        // list.
                        String string = MapValueExtractorsKt.getString("key_pair_id", obj3);
                        if (string != null) {
                            byte[] bytesBase64 = MapValueExtractorsKt.getBytesBase64("secret_key", obj3);
                            if (bytesBase64 != null) {
                                secretKeyEntry = new SecretKeyEntry(bytesBase64, string);
                            }
                        }
                        if (secretKeyEntry != null) {
                            arrayList.add(secretKeyEntry);
                        }
                    }
                    return arrayList;
                }
                return null;
            case 5:
                return CommonUtils.parseGroupedRequest(MapValueExtractorsKt.getMapValue("workflow", obj));
            case 6:
                return CommonUtils.parseGroupedRequest(MapValueExtractorsKt.getMapValue("workflow", obj));
            case 7:
                // The issuing URL is read first and then discarded unless "is_available" in the
                // same nested map is true. A present URL with a missing or false flag therefore
                // gives null.
                String string2 = MapValueExtractorsKt.getString("url", MapValueExtractorsKt.getMapValue("fns-certificate-issuing", obj));
                if (!MapValueExtractorsKt.getBooleanOr(MapValueExtractorsKt.getMapValue("fns-certificate-issuing", obj), "is_available", false)) {
                    string2 = null;
                }
                // Each issuing flag defaults to false when absent. The organisation flag is read
                // from a nested map, while the qualified, state-employee and TLS flags are read
                // directly from the top-level body.
                return new CertificateIssuingState(string2, MapValueExtractorsKt.getBooleanOr(MapValueExtractorsKt.getMapValue("organization-certificate-issuing", obj), "is_available", false), MapValueExtractorsKt.getBooleanOr(obj, "qualified-certificate-issuing", false), MapValueExtractorsKt.getBooleanOr(obj, "state-employee-certificate-issuing", false), MapValueExtractorsKt.getBooleanOr(obj, "tls-certificate-reissuing", false));
            case 8:
                return CommonUtils.parseGroupedRequest(MapValueExtractorsKt.getMapValue("workflow", obj));
            case 9:
                String string3 = MapValueExtractorsKt.getString("url", obj);
                // A missing URL is mapped to an empty string, so callers of this kind never
                // receive null.
                return string3 != null ? string3 : "";
            case 10:
                String string4 = MapValueExtractorsKt.getString("id", obj);
                ClientInfo clientInfo;
                // The "id" is the only required field. Without it, the whole result is null, even
                // when other fields such as the remote-identification flag are present.
                if (string4 == null) {
                    clientInfo = null;
                } else {
                    String email = MapValueExtractorsKt.getString("email", obj);
                    Map clientMap = obj instanceof Map ? (Map) obj : null;
                    Day birthday = null;
                    if (clientMap != null) {
                        Object birthed = clientMap.get("birthed");
                        // The birth date must be a string in DateFormats.dateFormat. Text that
                        // does not parse leaves birthday null instead of failing.
                        if (birthed instanceof String) {
                            SimpleDateFormat format = DateFormats.dateFormat;
                            // The calendar uses the formatter's own time zone. This way the epoch
                            // millis are split back into the same day the text named, instead of
                            // shifting across midnight under the device zone.
                            Long millis = ModelMappers.parseTimestamp(format, (String) birthed);
                            if (millis != null) {
                                TimeZone timeZone = format.getTimeZone();
                                Calendar calendar = new GregorianCalendar(timeZone);
                                calendar.setTimeInMillis(millis);
                                // Calendar.MONTH counts from zero, so 1 is added. For example,
                                // text parsed as 5 March gives MONTH 2, and Day receives (year, 3,
                                // 5).
                                birthday = new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                            }
                        }
                    }
                    clientInfo = new ClientInfo(string4, email, birthday);
                }
                if (clientInfo != null) {
                    // The remote-identification flag defaults to false when the key is missing or
                    // not a boolean.
                    return new Wrapper(clientInfo, MapValueExtractorsKt.getBooleanOr(obj, "is_remotely_identified", false));
                }
                return null;
            case 11:
                return MapValueExtractorsKt.getString("token", obj);
            case 12:
                String version = null;
                // The version is kept only when "result" is true. A false or missing result yields
                // a null version, even if the body has one.
                if (MapValueExtractorsKt.getBooleanOr(obj, "result", false)) {
                    version = MapValueExtractorsKt.getString("version", obj);
                }
                String string5 = MapValueExtractorsKt.getString("identification_state", obj);
                if (string5 != null) {
                    workflowState = SessionUtils.parseSessionState(string5);
                } else {
                    workflowState = null;
                }
                // The state falls back to START both when "identification_state" is absent and
                // when parseSessionState returns null for an unrecognised value.
                if (workflowState == null) {
                    workflowState = WorkflowState.START;
                }
                return new StateWithVersion(workflowState, version);
            case 13:
                // Both "url" and "state" must be strings. If either is missing or has another
                // type, the branch returns null rather than a partial UrlState.
                Map urlStateMap = obj instanceof Map ? (Map) obj : null;
                if (urlStateMap == null) {
                    return null;
                }
                Object url = urlStateMap.get("url");
                String string6 = url instanceof String ? (String) url : null;
                if (string6 == null) {
                    return null;
                }
                Object state = urlStateMap.get("state");
                String string7 = state instanceof String ? (String) state : null;
                if (string7 != null) {
                    return new UrlState(string6, string7);
                }
                return null;
            case 14:
                Map phoneMap = obj instanceof Map ? (Map) obj : null;
                Object phone = phoneMap != null ? phoneMap.get("phone") : null;
                String string8 = phone instanceof String ? (String) phone : null;
                // The phone is required. The organisation list is optional, and when "org" is
                // absent PhoneOrgs receives null rather than an empty list.
                if (string8 == null) {
                    return null;
                }
                List list2 = MapValueExtractorsKt.getList("org", obj);
                ArrayList arrayList2 = null;
                if (list2 != null) {
                    Iterable<Object> iterable2 = list2;
                    arrayList2 = new ArrayList();
                    for (Object obj4 : iterable2) {
                        // Organisations whose fields cannot be read, meaning readEntityFields
                        // returns null, are left out. Order among the rest is kept.
                        LinkedHashMap readEntityFields = ColumnViewUtils.readEntityFields(obj4);
                        if (readEntityFields != null) {
                            arrayList2.add(readEntityFields);
                        }
                    }
                }
                return new PhoneOrgs(string8, arrayList2);
            case 15:
                // Both the request entry and the "group" map must parse. The request is parsed
                // first, so a bad request returns null before the group is looked at.
                WorkflowWithMainInfo parseRequestEntry = CommonUtils.parseRequestEntry(obj);
                if (parseRequestEntry == null) {
                    return null;
                }
                UnionWithMainInfo feedEntry = ParcelAndBundleUtils.toFeedEntry(MapValueExtractorsKt.getMapValue("group", obj));
                if (feedEntry == null) {
                    return null;
                }
                return new WorkflowWithUnion(feedEntry, parseRequestEntry);
            case 16:
                if (!(obj instanceof List)) {
                    obj = null;
                }
                List list3 = (List) obj;
                if (list3 != null) {
                    Iterable<Object> iterable3 = list3;
                    ArrayList arrayList3 = new ArrayList();
                    for (Object obj5 : iterable3) {
                        Guide guide = null;
                        // A guide needs a "slug" inside its nested "type" map. Entries without one
                        // are dropped, while the name may still be null.
                        String string9 = MapValueExtractorsKt.getString("slug", MapValueExtractorsKt.getMapValue("type", obj5));
                        if (string9 != null) {
                            String string10 = MapValueExtractorsKt.getString("name", MapValueExtractorsKt.getMapValue("type", obj5));
                            String string11 = MapValueExtractorsKt.getString("link", obj5);
                            // The link is kept only when "source" is exactly "link".
                            // Intrinsics.areEqual is null-safe, so a missing source simply clears
                            // the link.
                            if (!Intrinsics.areEqual(MapValueExtractorsKt.getString("source", obj5), "link")) {
                                string11 = null;
                            }
                            guide = new Guide(string9, string10, string11);
                        }
                        if (guide != null) {
                            arrayList3.add(guide);
                        }
                    }
                    return arrayList3;
                }
                return null;
            case 17:
                return MapValueExtractorsKt.getString("text", obj);
            case 18:
                return MapValueExtractorsKt.getString("url", obj);
            case 19:
                return MapValueExtractorsKt.getString("url", obj);
            case 20:
                return MapValueExtractorsKt.getString("url", obj);
            case 21:
                return MapValueExtractorsKt.getString("url", obj);
            case 22:
                // Without a parsable "contractor" map the branch returns null. The name, contact
                // and certificate fields are only layered on top of a contractor that already
                // exists.
                EdoContractorWithFullInfo company = ModelMappers.toCompany(MapValueExtractorsKt.getMapValue("contractor", obj));
                if (company == null) {
                    return null;
                }
                String nonEmptyString = MapValueExtractorsKt.getNonEmptyString("firstName", obj);
                String nonEmptyString2 = MapValueExtractorsKt.getNonEmptyString("lastName", obj);
                String nonEmptyString3 = MapValueExtractorsKt.getNonEmptyString("middleName", obj);
                Object mapValue = MapValueExtractorsKt.getMapValue("notificationSettings", obj);
                // A copy of the contractor is made with its full info replaced. The name comes
                // from the top-level first, last and middle name fields, and the contact from
                // phone and email under "notificationSettings". Each of these is read with
                // getNonEmptyString.
                EdoContractorWithFullInfo copy = EdoContractorWithFullInfo.copy$default(company, EdoContractorFullInfo.copy$default(company.fullInfo, new FullName(nonEmptyString, nonEmptyString2, nonEmptyString3), null, new EdoFormContact(MapValueExtractorsKt.getNonEmptyString("phone", mapValue), MapValueExtractorsKt.getNonEmptyString("email", mapValue)), 7671));
                List list4 = MapValueExtractorsKt.getList("certificateList", obj);
                // A missing certificate list is treated as empty, so the search below ends at once
                // with no id.
                if (list4 == null) {
                    list4 = AuthConstants.EMPTY_LIST;
                }
                Iterator<Object> it = list4.iterator();
                // This is a linear search for the first certificate whose type is "tdse" and whose
                // "isUsed" is true. If the iterator runs out, obj2 is set back to null, so a list
                // with no match gives a null id.
                while (true) {
                    if (!it.hasNext()) {
                        obj2 = null;
                        break;
                    }
                    obj2 = it.next();
                    Object obj6 = obj2;
                    if (Intrinsics.areEqual(MapValueExtractorsKt.getString("type", obj6), "tdse") && MapValueExtractorsKt.getBooleanOr(obj6, "isUsed", false)) {
                        break;
                    }
                }
                Object obj7 = obj2;
                if (obj7 != null) {
                    // The certificate's "id" replaces the matched entry itself in obj2, which is
                    // why obj2 is cast to String below.
                    obj2 = MapValueExtractorsKt.getString("id", obj7);
                }
                return new ContractorCertificate(copy, (String) obj2);
            case 23:
                return MapValueExtractorsKt.getString("token", obj);
            case 24:
                List listOrEmpty = MapValueExtractorsKt.getListOrEmpty("results", obj);
                ArrayList arrayList4 = new ArrayList();
                // A missing "results" key yields an empty list. Contractors without an "id" are
                // skipped.
                for (Object obj8 : listOrEmpty) {
                    EdoContractorWithMainInfo edoContractorWithMainInfo = null;
                    String string12 = MapValueExtractorsKt.getString("id", obj8);
                    if (string12 != null) {
                        EdoContractorDatedStatus friendshipStatus = ModelMappers.toFriendshipStatus(MapValueExtractorsKt.getMapValue("friendship", obj8));
                        String type = MapValueExtractorsKt.getString("type", obj8);
                        // A missing type, or one that parseEntityType does not recognise, defaults
                        // to NATURAL_ENTITY. Because of this fallback, every kept contractor has a
                        // role.
                        SignerRole parseEntityType = type != null ? DataUtils2.parseEntityType(type) : null;
                        if (parseEntityType == null) {
                            parseEntityType = SignerRole.NATURAL_ENTITY;
                        }
                        edoContractorWithMainInfo = new EdoContractorWithMainInfo(string12, new EdoContractorMainInfo(friendshipStatus, parseEntityType, MapValueExtractorsKt.getString("extendedName", obj8), MapValueExtractorsKt.getString("inn", obj8), MapValueExtractorsKt.getString("kpp", obj8), MapValueExtractorsKt.getString("ogrn", obj8)));
                    }
                    if (edoContractorWithMainInfo != null) {
                        arrayList4.add(edoContractorWithMainInfo);
                    }
                }
                // The page is reported as the last one exactly when "next" is absent. For example,
                // a body with "next": null gives true, and one with a next-page string gives
                // false.
                boolean z = MapValueExtractorsKt.getString("next", obj) == null;
                return new Ia.f_2(arrayList4, Boolean.valueOf(z));
            case 25:
                // Both "xml" and "fileName" are required, and either one missing gives null. The
                // file name, the ";" separator and the XML are passed to joinWithSeparator in that
                // order.
                String string13 = MapValueExtractorsKt.getString("xml", obj);
                if (string13 == null) {
                    return null;
                }
                String string14 = MapValueExtractorsKt.getString("fileName", obj);
                if (string14 != null) {
                    return StringUtils.joinWithSeparator(string14, ";", string13);
                }
                return null;
            case 26:
                List listOrEmpty2 = MapValueExtractorsKt.getListOrEmpty("sendedDocumentList", obj);
                // Only the first sent document counts. An empty or missing "sendedDocumentList"
                // gives null, and so does a first entry without a string "id".
                obj2 = CollectionUtils.firstOrNull(listOrEmpty2);
                if (obj2 != null) {
                    return MapValueExtractorsKt.getString("id", obj2);
                }
                return null;
            case 27:
                return MapValueExtractorsKt.getString("id", obj);
            case 28:
                if (!(obj instanceof List)) {
                    obj = null;
                }
                List list5 = (List) obj;
                if (list5 != null) {
                    Iterable<Object> iterable4 = list5;
                    ArrayList arrayList5 = new ArrayList();
                    for (Object obj9 : iterable4) {
                        Unit unit = null;
                        // A unit needs a "code". The "name" and "national" fields stay optional
                        // and may be null in the built Unit.
                        String string15 = MapValueExtractorsKt.getString("code", obj9);
                        if (string15 != null) {
                            unit = new Unit(string15, MapValueExtractorsKt.getString("name", obj9), MapValueExtractorsKt.getString("national", obj9));
                        }
                        if (unit != null) {
                            arrayList5.add(unit);
                        }
                    }
                    return arrayList5;
                }
                return null;
            default:
                if (!(obj instanceof List)) {
                    obj = null;
                }
                List list6 = (List) obj;
                if (list6 != null) {
                    Iterable<Object> iterable5 = list6;
                    ArrayList arrayList6 = new ArrayList();
                    for (Object obj10 : iterable5) {
                        Region region = null;
                        // A region needs a "value", while its "title" may be null. A body that is
                        // not a list gives null, and an empty list gives an empty result.
                        String string16 = MapValueExtractorsKt.getString("value", obj10);
                        if (string16 != null) {
                            region = new Region(string16, MapValueExtractorsKt.getString("title", obj10));
                        }
                        if (region != null) {
                            arrayList6.add(region);
                        }
                    }
                    return arrayList6;
                }
                return null;
        }
    }
}
