/*
 * Bundles many small, unrelated callbacks behind one Callback type and picks the behavior from the
 * index given at construction. Some cases only null-check the argument and return a constant such
 * as Boolean.FALSE or Unit. Some write debug log lines under a fixed tag, and some set a
 * SurfaceHost's info text. Several turn loosely typed map responses into typed objects:
 * authentication points, authentication method lists, dispatcher call info, certificate issuing
 * results and workflow state info. Cases share no state, so each call depends only on the index
 * and the argument.
 */
package app.auth;

import android.util.Log;

import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.data.Coordinate;
import app.data.Result;
import app.util5.AppUtils2;
import app.util5.MapValueExtractorsKt;
import app.util5.NetworkAndIntentUtils;
import app.util5.SessionUtils;
import app.util5.TaskUtils;
import entity.UnionItemEntity;
import android.app.AuthMethod;
import android.app.AuthMethodDescription;
import android.app.AuthenticationMethodWithDescription;
import android.app.AuthenticationPoint;
import android.app.CallState;
import android.app.CertificateIssuing;
import android.app.CertificateStatus;
import android.app.DatedState;
import android.app.DispatcherCallInfo;
import android.app.WorkflowError;
import android.app.WorkflowState;
import android.app.WorkflowStateInfo;
import request.Callback;
import store.KeyValueStore;
import storage.controller.StorageController;
import util.PasswordState;
import app.view.SurfaceHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each instance is fixed to one case for its whole life; ListLoader, for example, builds index 11,
 * which ignores its argument and returns Unit.
 */
public final class AuthCallbacks implements Callback {
    /**
     * Selects the switch case in invoke: values 0 to 28 pick a labelled case, and any other value
     * falls to the default case.
     */
    public final int index;

    public AuthCallbacks(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object o) {
        // Shared loop variable that only case 12 assigns.
        UnionItemEntity unionItemEntity;
        // Cases that cast the argument raise ClassCastException when it has the wrong type. A null
        // argument passes the cast and then fails checkNotNullParameter in the cases that check
        // it.
        switch (this.index) {
            case 0: {
                // Cases 0 to 3, 26 and 27 only reject a null PasswordState, then answer false
                // whatever the state is.
                Intrinsics.checkNotNullParameter((PasswordState) o, "it");
                return Boolean.FALSE;
            }
            case 1: {
                Intrinsics.checkNotNullParameter((PasswordState) o, "it");
                return Boolean.FALSE;
            }
            case 2: {
                Intrinsics.checkNotNullParameter((PasswordState) o, "it");
                return Boolean.FALSE;
            }
            case 3: {
                Intrinsics.checkNotNullParameter((PasswordState) o, "it");
                return Boolean.FALSE;
            }
            case 4: {
                String message = (String) o;
                Intrinsics.checkNotNullParameter(message, "it");
                // Cases 4 to 6 forward the message to the debug log, each under its own tag, and
                // return Unit.
                Log.d("ObneVanView", message);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                String message = (String) o;
                Intrinsics.checkNotNullParameter(message, "it");
                Log.d("EsiaAuthView", message);
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                String message = (String) o;
                Intrinsics.checkNotNullParameter(message, "it");
                Log.d("UCFKView", message);
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                // Joins the pair's j and k fields with an equals sign by string concatenation, so
                // j "a" and k 1 give "a=1", and a null field prints as "null".
                Ia.f_2 pair = (Ia.f_2) o;
                Intrinsics.checkNotNullParameter(pair, "it");
                Object first = pair.j;
                Object second = pair.k;
                return first + "=" + second;
            }
            case 8: {
                // Cases 8, 9 and 19 check the argument for null and otherwise ignore it.
                Intrinsics.checkNotNullParameter((List) o, "it");
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                Intrinsics.checkNotNullParameter((List) o, "it");
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                StorageController sgw = (StorageController) o;
                Intrinsics.checkNotNullParameter(sgw, "sgw");
                sgw.deleteUnion(null);
                return kotlin.Unit.INSTANCE;
            }
            case 11: {
                // Case 11 ignores its argument entirely, null included, and returns Unit.
                return kotlin.Unit.INSTANCE;
            }
            case 12: {
                List<UnionItemEntity> list = (List) o;
                Intrinsics.checkNotNullParameter(list, "list");
                // Presizes the result with the list's estimated size, then copies each entity's
                // title in list order. An empty list gives an empty list, and null titles are kept
                // as null entries.
                Collection titles = new ArrayList(CollectionUtils2.estimateSize((Iterable) list));
                Iterator<UnionItemEntity> iterator = list.iterator();
                while (iterator.hasNext()) {
                    unionItemEntity = iterator.next();
                    ((ArrayList<Object>) titles).add((Object) unionItemEntity.title);
                }
                return (Object) ((List) titles);
            }
            case 13: {
                SurfaceHost viewSurface = (SurfaceHost) o;
                Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                // Cases 13 and 14 set the same fixed text, case 15 sets a different one, and case
                // 16 passes null to setInfoText.
                NetworkAndIntentUtils.setInfoText(viewSurface, "Загрузка данных");
                return kotlin.Unit.INSTANCE;
            }
            case 14: {
                SurfaceHost viewSurface = (SurfaceHost) o;
                Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                NetworkAndIntentUtils.setInfoText(viewSurface, "Загрузка данных");
                return kotlin.Unit.INSTANCE;
            }
            case 15: {
                SurfaceHost viewSurface = (SurfaceHost) o;
                Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                NetworkAndIntentUtils.setInfoText(viewSurface, "Удалить данные");
                return kotlin.Unit.INSTANCE;
            }
            case 16: {
                SurfaceHost viewSurface = (SurfaceHost) o;
                Intrinsics.checkNotNullParameter(viewSurface, "viewSurface");
                NetworkAndIntentUtils.setInfoText(viewSurface, null);
                return kotlin.Unit.INSTANCE;
            }
            case 17: {
                String message = (String) o;
                Intrinsics.checkNotNullParameter(message, "it");
                // Priority 3 is Log.DEBUG, so cases 17, 18 and 20 log at the same level as Log.d,
                // each under its own tag.
                Log.println(3, "AuthenticationController", message);
                return kotlin.Unit.INSTANCE;
            }
            case 18: {
                String message = (String) o;
                Intrinsics.checkNotNullParameter(message, "it");
                Log.println(3, "PassportReader", message);
                return kotlin.Unit.INSTANCE;
            }
            case 19: {
                Intrinsics.checkNotNullParameter((Result) o, "it");
                return kotlin.Unit.INSTANCE;
            }
            case 20: {
                String message = (String) o;
                Intrinsics.checkNotNullParameter(message, "it");
                Log.println(3, "CallenoConnection", message);
                return kotlin.Unit.INSTANCE;
            }
            case 21: {
                // Stays null, and is returned as null, when the input is null or has no "results"
                // list.
                Ia.f_2 pair = null;
                if (o != null) {
                    List results = MapValueExtractorsKt.getList("results", o);
                    if (results != null) {
                        Iterable iterable = (Iterable) results;
                        Collection points = new ArrayList();
                        // An item becomes an AuthenticationPoint only when its "point" value is a
                        // Map holding Double "lat" and "long" entries. An item with no point, a
                        // non-map point, or a coordinate stored as another numeric type such as
                        // Integer is skipped instead of failing the whole page.
                        for (final Object item : iterable) {
                            Object point = MapValueExtractorsKt.getMapValue("point", item);
                            AuthenticationPoint element = null;
                            if (point != null) {
                                boolean isMap = (point instanceof Map);
                                Object latValue = null;
                                Map pointMap;
                                if (isMap) {
                                    pointMap = (Map) point;
                                } else {
                                    pointMap = null;
                                }
                                if (pointMap != null) {
                                    latValue = pointMap.get("lat");
                                }
                                Double lat = null;
                                if (latValue instanceof Double) {
                                    lat = (Double) latValue;
                                }
                                if (lat != null) {
                                    double latitude = (double) lat;
                                    Map longMap;
                                    if (isMap) {
                                        longMap = (Map) point;
                                    } else {
                                        longMap = null;
                                    }
                                    Object longValue = null;
                                    if (longMap != null) {
                                        longValue = longMap.get("long");
                                    }
                                    Double lon = null;
                                    if (longValue instanceof Double) {
                                        lon = (Double) longValue;
                                    }
                                    if (lon != null) {
                                        double longitude = (double) lon;
                                        final Coordinate coordinate = new Coordinate(latitude, longitude);
                                        // The text fields are read from the item itself, not from
                                        // "point", and each may be null.
                                        final String name = MapValueExtractorsKt.getString("name", item);
                                        final String address = MapValueExtractorsKt.getString("address", item);
                                        final String operationMode = MapValueExtractorsKt.getString("operation_mode", item);
                                        final String phone = MapValueExtractorsKt.getString("phone", item);
                                        final String additionalRequisites = MapValueExtractorsKt.getString("additional_requisites", item);
                                        element = new AuthenticationPoint(coordinate, name, address, operationMode, phone, additionalRequisites);
                                    }
                                }
                            }
                            if (element != null) {
                                points.add(element);
                            }
                        }
                        // The second pair value is true only when the top-level "next" string is
                        // absent; a response with "next" set gives false. The points list may be
                        // empty in either case.
                        final String nextPage = MapValueExtractorsKt.getString("next", o);
                        pair = new Ia.f_2(points, (nextPage == null));
                    }
                }
                return pair;
            }
            case 22: {
                // Returns null unless both "extended" and its "identification" map are present;
                // otherwise returns a list, possibly empty.
                Object extended = MapValueExtractorsKt.getMapValue("extended", o);
                Object result = null;
                if (extended != null) {
                    Object identification = MapValueExtractorsKt.getMapValue("identification", extended);
                    if (identification != null) {
                        final Collection methods = new ArrayList();
                        // Each of the seven identification entries is added when it is present and
                        // its "show" flag is not false, and a missing flag counts as true. So
                        // {"esia": {}} adds ESIA while {"esia": {"show": false}} does not. Methods
                        // are appended in a fixed order (agent, passport, esia, ebs, no_ebs, epgu,
                        // auto), which becomes the order of the returned list.
                        Object agent = MapValueExtractorsKt.getMapValue("identification_by_agent", identification);
                        Object shownAuto = null;
                        if (agent != null) {
                            if (!MapValueExtractorsKt.getBooleanOr(agent, "show", true)) {
                                agent = null;
                            }
                            if (agent != null) {
                                final AuthMethodDescription description = TaskUtils.parseLinkInfo(agent);
                                methods.add(new AuthenticationMethodWithDescription(AuthMethod.AGENT, description));
                            }
                        }
                        Object passport = MapValueExtractorsKt.getMapValue("passport", identification);
                        if (passport != null) {
                            if (!MapValueExtractorsKt.getBooleanOr(passport, "show", true)) {
                                passport = null;
                            }
                            if (passport != null) {
                                final AuthMethodDescription description = TaskUtils.parseLinkInfo(passport);
                                methods.add(new AuthenticationMethodWithDescription(AuthMethod.PASSPORT, description));
                            }
                        }
                        Object esia = MapValueExtractorsKt.getMapValue("esia", identification);
                        if (esia != null) {
                            if (!MapValueExtractorsKt.getBooleanOr(esia, "show", true)) {
                                esia = null;
                            }
                            if (esia != null) {
                                final AuthMethodDescription description = TaskUtils.parseLinkInfo(esia);
                                methods.add(new AuthenticationMethodWithDescription(AuthMethod.ESIA, description));
                            }
                        }
                        Object ebs = MapValueExtractorsKt.getMapValue("ebs", identification);
                        if (ebs != null) {
                            if (!MapValueExtractorsKt.getBooleanOr(ebs, "show", true)) {
                                ebs = null;
                            }
                            if (ebs != null) {
                                final AuthMethodDescription description = TaskUtils.parseLinkInfo(ebs);
                                methods.add(new AuthenticationMethodWithDescription(AuthMethod.EBS, description));
                            }
                        }
                        Object noEbs = MapValueExtractorsKt.getMapValue("no_ebs", identification);
                        if (noEbs != null) {
                            if (!MapValueExtractorsKt.getBooleanOr(noEbs, "show", true)) {
                                noEbs = null;
                            }
                            if (noEbs != null) {
                                final AuthMethodDescription description = TaskUtils.parseLinkInfo(noEbs);
                                // The "no_ebs" entry maps to AuthMethod.EBS_EXTERNAL.
                                methods.add(new AuthenticationMethodWithDescription(AuthMethod.EBS_EXTERNAL, description));
                            }
                        }
                        Object epgu = MapValueExtractorsKt.getMapValue("epgu", identification);
                        if (epgu != null) {
                            if (!MapValueExtractorsKt.getBooleanOr(epgu, "show", true)) {
                                epgu = null;
                            }
                            if (epgu != null) {
                                final AuthMethodDescription description = TaskUtils.parseLinkInfo(epgu);
                                methods.add(new AuthenticationMethodWithDescription(AuthMethod.EPGU, description));
                            }
                        }
                        // Same rule as the entries above, written the other way round: shownAuto
                        // stays null unless the show flag allows it.
                        final Object auto = MapValueExtractorsKt.getMapValue("auto", identification);
                        if (auto != null) {
                            if (MapValueExtractorsKt.getBooleanOr(auto, "show", true)) {
                                shownAuto = auto;
                            }
                            if (shownAuto != null) {
                                final AuthMethodDescription description = TaskUtils.parseLinkInfo(shownAuto);
                                methods.add(new AuthenticationMethodWithDescription(AuthMethod.AUTO, description));
                            }
                        }
                        result = CollectionUtils.toList((List) methods);
                    }
                }
                return result;
            }
            case 23: {
                Map map = null;
                // Any non-map input, null included, yields null.
                if (o instanceof Map) {
                    map = (Map) o;
                }
                Object status = null;
                if (map != null) {
                    final Object nextCallValue = map.get("time_to_next_call");
                    Long nextCallSeconds = null;
                    if (nextCallValue instanceof Number) {
                        nextCallSeconds = ((Number) nextCallValue).longValue();
                    }
                    long seconds = 0L;
                    if (nextCallSeconds != null) {
                        seconds = nextCallSeconds;
                    }
                    // A missing or non-numeric "time_to_next_call" counts as 0 seconds. longValue
                    // truncates fractions, so 5 gives 5000 ms and 2.9 gives 2000 ms.
                    final long delayMillis = seconds * 1000L;
                    final Object callValue = map.get("call");
                    Map callMap = null;
                    if (callValue instanceof Map) {
                        callMap = (Map) callValue;
                    }
                    String state = null;
                    Object stateValue = null;
                    if (callMap != null) {
                        stateValue = callMap.get("state");
                    }
                    if (stateValue instanceof String) {
                        state = (String) stateValue;
                    }
                    CallState callState = null;
                    if (state != null) {
                        // Maps the call's "state" string to a CallState, with "end_play" becoming
                        // END_PLAY_SOUND. An unknown string, or no "call" map, leaves callState
                        // null, and the info is still built with the delay.
                        switch (state) {
                            case "reject":
                                callState = CallState.REJECT;
                                break;
                            case "complete":
                                callState = CallState.COMPLETE;
                                break;
                            case "in_queue":
                                callState = CallState.IN_QUEUE;
                                break;
                            case "end_play":
                                callState = CallState.END_PLAY_SOUND;
                                break;
                            case "play_sound":
                                callState = CallState.PLAY_SOUND;
                                break;
                            default:
                                break;
                        }
                    }
                    status = new DispatcherCallInfo(delayMillis, callState);
                }
                return status;
            }
            case 24: {
                // Builds a CertificateIssuing, with "cert" read as base64 bytes, only when "state"
                // is present and parseStatus recognizes it. Otherwise the case breaks out and
                // invoke returns null from its last line.
                final String state = MapValueExtractorsKt.getString("state", o);
                if (state != null) {
                    final CertificateStatus status = AppUtils2.parseStatus(state);
                    if (status != null) {
                        return new CertificateIssuing(status, MapValueExtractorsKt.getBytesBase64("cert", o));
                    }
                }
                break;
            }
            case 25: {
                final String state = MapValueExtractorsKt.getString("state", o);
                DatedState datedState = null;
                if (state != null) {
                    // A missing "state", or one that parseState does not recognize, makes the
                    // whole result null, even when error fields are present.
                    final WorkflowState workflowState = SessionUtils.parseState(state);
                    if (workflowState != null) {
                        datedState = new DatedState(workflowState, MapValueExtractorsKt.getLong("updated", o));
                    }
                }
                WorkflowStateInfo workflowStateInfo = null;
                if (datedState != null) {
                    final String stateDisplay = MapValueExtractorsKt.getString("state_display", o);
                    final String errorCode = MapValueExtractorsKt.getString("error_code", o);
                    WorkflowError error = null;
                    // The error is parsed only when "error_code" is present; the display text and
                    // error message are passed on as read and may be null.
                    if (errorCode != null) {
                        error = SessionUtils.parseError(errorCode);
                    }
                    final String errorMessage = MapValueExtractorsKt.getString("error_message", o);
                    workflowStateInfo = new WorkflowStateInfo(datedState, stateDisplay, error, errorMessage);
                }
                return workflowStateInfo;
            }
            case 26: {
                Intrinsics.checkNotNullParameter((PasswordState) o, "it");
                return Boolean.FALSE;
            }
            case 27: {
                Intrinsics.checkNotNullParameter((PasswordState) o, "it");
                return Boolean.FALSE;
            }
            // Handles every index outside 0 to 28, such as 29 or -1, by reporting whether the
            // store is empty. Case 28 below still matches its own label even though it follows
            // default.
            default: {
                Intrinsics.checkNotNullParameter((KeyValueStore) o, "it");
                return Boolean.valueOf(((KeyValueStore) o).isEmpty());
            }
            case 28: {
                return kotlin.Unit.INSTANCE;
            }
        }
        // Reached only from case 24, when no certificate status can be built.
        return null;
    }
}
