/*
 * Groups unrelated static helpers. Intent builders target map, navigation and dialer apps, and
 * canNavigate calls them with a null coordinate only to ask the package manager whether a handler
 * is installed. Other helpers format timestamps, set up caption and SMS-retriever views, tint
 * switches and build URL query strings. readMessage reads WebSocket messages over a TLS socket: it
 * calls readWebSocketFrame for each frame, which pulls header and payload bytes from the socket,
 * and passes close payloads to parseCloseFrame. The methods keep no shared state.
 */
package app.util5;

import iit.trustssl.engine.helper.String_UrlEncodedKt;
import app.callback.NoWhenBranchException;
import app.cache.DateFormatters;
import app.hash.StringUtils;
import app.selection.CommunicationType;
import app.selection.DialogAction;
import app.data.Coordinate;
import app.core.InfrastructureManagers;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.auth.flow.AuthFlowPresenter;
import app.crypto.ResourceWrapper;
import app.ui.util.StatusUiUtils;
import app.ui.captioned.CaptionLayout;
import app.ui.captioned.SmsRetrieverLayout;
import app.view.SurfaceHost;
import identification.EsiaCodeIdentificationTask;
import net.elvilio.WebSocketCloseDescription;
import net.elvilio.WebSocketFrame;
import net.elvilio.Opcode;
import net.elvilio.ConnectionClosed;
import net.elvilio.ConnectionFailed;
import net.elvilio.InvalidMessageFormat;
import net.elvilio.InvalidMessagePayload;
import net.elvilio.ClosedException;
import http2.HttpBody;
import http2.BytesBody;
import http2.TextBody;
import sorting.EntryKeyComparator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import iit.trustssl.connect.Socket;
import iit.trustssl.connect.SocketError;
import iit.trustssl.connect.SocketKt;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.appcompat.widget.SwitchCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkAndIntentUtils {
    /**
     * Returns whether some installed activity can handle the given communication kind. Ordinal 0
     * tries the four map and navigation intents in turn, ordinal 1 tries a view intent on a bare
     * "tel:" URI, and any other ordinal throws NoWhenBranchException.
     */
    public static final boolean canNavigate(CommunicationType communicationType, PackageManager packageManager) {
        int ordinal = communicationType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                if (new Intent("android.intent.action.VIEW", Uri.parse("tel:")).resolveActivity(packageManager) != null) {
                    return true;
                }
            } else {
                throw new NoWhenBranchException();
            }
        } else if (buildYandexNaviIntent(null).resolveActivity(packageManager) != null || buildYandexMapsIntent(null).resolveActivity(packageManager) != null || buildGoogleMapsIntent(null).resolveActivity(packageManager) != null || buildHuaweiMapsIntent(null).resolveActivity(packageManager) != null) {
            return true;
        }
        return false;
    }

    /**
     * Decodes a close-frame payload: an empty one yields a description built from fixed arguments,
     * a one-byte one is rejected, and otherwise the first two bytes form a big-endian status code
     * and the rest becomes the reason.
     */
    public static final WebSocketCloseDescription parseCloseFrame(byte[] payload) {
        String reason = null;
        if (payload.length == 0) {
            return new WebSocketCloseDescription(0, 3);
        }
        if (payload.length < 2) {
            throw new InvalidMessagePayload("Invalid payload size for close frame.");
        }
        // Example: bytes 0x03 and 0xE8 give 3*256 + 232 = 1000.
        int statusCode = ((payload[0] & 255) << 8) + (payload[1] & 255);
        // Accepted codes are 1000 to 4999 except 1004-1005 and 1012-2999. So 1000 and 3000 pass,
        // while 1005 or 2000 fall through to the throw below.
        if (1000 <= statusCode && statusCode < 5000 && ((1004 > statusCode || statusCode >= 1006) && (1012 > statusCode || statusCode >= 3000))) {
            // The bytes after the status code are collected back into an array and decoded into
            // the reason String.
            List rest = kotlin.collections.ArraysKt.drop(payload, 2);
            if (!(payload.length == 0)) {
                reason = new String(Ja.l_2.I((Collection) rest), gb.a_2.a);
            }
            return new WebSocketCloseDescription(statusCode, reason);
        }
        throw new InvalidMessagePayload("Invalid status code for close frame.");
    }

    /**
     * Converts the timestamp with BaseCallbackAdapter.toLocalDateTime, formats it with the
     * timeZoneFormat formatter and appends a parenthesised Russian local-time note. The note is
     * joined by a non-breaking space so it does not wrap away from the time.
     */
    public static final String formatTimestamp(long timestamp) {
        LocalDateTime localDateTime = BaseCallbackAdapter.toLocalDateTime(timestamp);
        Object value = DateFormatters.timeZoneFormat.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        String format = localDateTime.format((DateTimeFormatter) value);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format.concat(" (по\u00a0местному времени)");
    }

    /**
     * Uses the application context when there is one, so the preferences are not opened through a
     * short-lived context. It falls back to the given context when getApplicationContext returns
     * null; mode 0 opens the file in private mode.
     */
    public static SharedPreferences getMessagingPrefs(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        return applicationContext.getSharedPreferences("com.google.firebase.messaging", 0);
    }

    /**
     * Formats the same timestamp twice: the dateTimeFormat result fills the first placeholder and
     * the dateFormat result the second. The two are joined by "в" between non-breaking spaces so
     * the phrase stays on one line.
     */
    public static final String formatDateAndTime(long timestamp) {
        LocalDateTime localDateTime = BaseCallbackAdapter.toLocalDateTime(timestamp);
        Object value = DateFormatters.dateTimeFormat.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        String format = localDateTime.format((DateTimeFormatter) value);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        LocalDateTime localDateTime2 = BaseCallbackAdapter.toLocalDateTime(timestamp);
        Object value2 = DateFormatters.dateFormat.getValue();
        Intrinsics.checkNotNullExpressionValue(value2, "getValue(...)");
        String format2 = localDateTime2.format((DateTimeFormatter) value2);
        Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
        return String.format("%s\u00a0в\u00a0%s", Arrays.copyOf(new Object[]{format, format2}, 2));
    }

    /**
     * Builds a view intent with a geo: URI and pins the package. A null coordinate, or a URI that
     * parseUriOrNull rejects, yields a bare VIEW intent with only the package, which is the form
     * canNavigate probes with.
     */
    public static final Intent buildHuaweiMapsIntent(Coordinate coordinate) {
        Uri uri;
        if (coordinate != null) {
            // Locale.US and the comma replacement keep '.' as the decimal separator; for example
            // 55.75 and 37.62 become "geo:55.75,37.62".
            uri = ViewExtensionsKt.parseUriOrNull(String.format(Locale.US, "geo:%s,%s", Arrays.copyOf(new Object[]{kotlin.text.StringsKt.replace(String.valueOf(coordinate.latitude), ",", ".", false), kotlin.text.StringsKt.replace(String.valueOf(coordinate.longitude), ",", ".", false)}, 2)));
        } else {
            uri = null;
        }
        Intent intent = uri != null ? new Intent("android.intent.action.VIEW", uri) : new Intent("android.intent.action.VIEW");
        intent.setPackage("com.huawei.maps.app");
        return intent;
    }

    /**
     * Has the same shape as buildHuaweiMapsIntent, but puts the destination in the daddr parameter
     * of an HTTP directions URI and pins a different package.
     */
    public static final Intent buildGoogleMapsIntent(Coordinate coordinate) {
        Uri uri;
        if (coordinate != null) {
            uri = ViewExtensionsKt.parseUriOrNull(String.format(Locale.US, "http://maps.google.com/maps?f=d&hl=en&daddr=%s,%s", Arrays.copyOf(new Object[]{kotlin.text.StringsKt.replace(String.valueOf(coordinate.latitude), ",", ".", false), kotlin.text.StringsKt.replace(String.valueOf(coordinate.longitude), ",", ".", false)}, 2)));
        } else {
            uri = null;
        }
        Intent intent = uri != null ? new Intent("android.intent.action.VIEW", uri) : new Intent("android.intent.action.VIEW");
        intent.setPackage("com.google.android.apps.maps");
        return intent;
    }

    /**
     * Builds an EsiaCodeIdentificationTask from four fields of the managers. The constructor takes
     * them in the order error, request, run, storage, not in the order they are read here.
     */
    public static final EsiaCodeIdentificationTask toViewModel(InfrastructureManagers infrastructureManagers, int id) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        ProcessingGateway processingGateway = infrastructureManagers.run;
        ResourceWrapper common = infrastructureManagers.storage;
        AuthFlowPresenter authFlowPresenter = infrastructureManagers.error;
        EmergencyRequestHandler emergencyRequestHandler = infrastructureManagers.request;
        return new EsiaCodeIdentificationTask(id, authFlowPresenter, emergencyRequestHandler, processingGateway, common);
    }

    /**
     * Reuses the surfaced view when it is already a CaptionLayout. Otherwise it creates one and
     * hands it to CommonUtils2.refreshVisibility before setting the text, so repeated calls update
     * the same layout once it is surfaced.
     */
    public static final void setInfoText(SurfaceHost surfaceHost, String info) {
        CaptionLayout captionLayout;
        Intrinsics.checkNotNullParameter(surfaceHost, "<this>");
        View surfacedView = surfaceHost.getSurfacedView();
        if (surfacedView instanceof CaptionLayout) {
            captionLayout = (CaptionLayout) surfacedView;
        } else {
            captionLayout = null;
        }
        if (captionLayout == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            captionLayout = new CaptionLayout(context);
            CommonUtils2.refreshVisibility(surfaceHost, captionLayout);
        }
        captionLayout.setInfo(info);
    }

    /**
     * Follows the same reuse-or-create pattern as setInfoText. Only a newly created layout gets
     * the loading caption, while the retrieve-started handler is replaced on every call.
     */
    public static final void attachSmsRetriever(SurfaceHost surfaceHost, Function0 action) {
        SmsRetrieverLayout smsRetrieverLayout;
        View surfacedView = surfaceHost.getSurfacedView();
        if (surfacedView instanceof SmsRetrieverLayout) {
            smsRetrieverLayout = (SmsRetrieverLayout) surfacedView;
        } else {
            smsRetrieverLayout = null;
        }
        if (smsRetrieverLayout == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            smsRetrieverLayout = new SmsRetrieverLayout(context);
            smsRetrieverLayout.setInfo("Загрузка данных");
            CommonUtils2.refreshVisibility(surfaceHost, smsRetrieverLayout);
        }
        smsRetrieverLayout.setSmsRetrieveStartedHandler(action);
    }

    /**
     * The thumb uses the NONE status color in one state and the DO color in the other; the track
     * uses the same two colors at 0.5 alpha. Each state array is paired with its color in an
     * Ia.f_2 and passed to AppUtils.fromStatesAndColors.
     */
    public static final void applySwitchTints(SwitchCompat switchView) {
        // The negative value is the negated state attribute, which matches when that state is
        // absent; the positive arrays below match when it is present.
        int[] uncheckedState = {-16842912};
        Context context = switchView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int[] checkedState = {16842912};
        Context context2 = switchView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        switchView.setThumbTintList(AppUtils.fromStatesAndColors(new Ia.f_2(uncheckedState, Integer.valueOf(StatusUiUtils.getStatusColor(context, DialogAction.NONE))), new Ia.f_2(checkedState, Integer.valueOf(StatusUiUtils.getStatusColor(context2, DialogAction.DO)))));
        int[] uncheckedTrackState = {-16842912};
        Context context3 = switchView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        Ia.f_2 uncheckedTrack = new Ia.f_2(uncheckedTrackState, Integer.valueOf(LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(context3, DialogAction.NONE), 0.5f)));
        int[] checkedTrackState = {16842912};
        Context context4 = switchView.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
        switchView.setTrackTintList(AppUtils.fromStatesAndColors(uncheckedTrack, new Ia.f_2(checkedTrackState, Integer.valueOf(LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(context4, DialogAction.DO), 0.5f)))));
    }

    /**
     * Builds "key=value" pairs joined by "&", URL-encoding keys and values. Entries are visited in
     * the order of the list that Ja.l_2.F returns for the entry set and an EntryKeyComparator.
     */
    public static final String buildQueryString(Map map) {
        Intrinsics.checkNotNullParameter(map, "parameters");
        String query = "";
        for (Map.Entry entry : (List<Map.Entry>) Ja.l_2.F(map.entrySet(), new EntryKeyComparator(11))) {
            String key = String_UrlEncodedKt.toURLEncoding((String) entry.getKey());
            // A key whose encoding is empty is dropped along with its value.
            if (!(key.length() > 0)) {
                key = null;
            }
            if (key != null) {
                Object value = entry.getValue();
                // For a List value, each non-null element is stringified and encoded, and null
                // elements are left out. If nothing remains, the continue below skips the entry
                // entirely.
                List list = value instanceof List ? (List) value : null;
                String pair;
                if (list != null) {
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : list) {
                        String text = obj != null ? obj.toString() : null;
                        String encodedItem = text != null ? String_UrlEncodedKt.toURLEncoding(text) : null;
                        if (encodedItem != null) {
                            arrayList.add(encodedItem);
                        }
                    }
                    if (arrayList.isEmpty()) {
                        arrayList = null;
                    }
                    if (arrayList != null) {
                        // The encoded items go to Ja.l_2.z with "," as separator argument. If
                        // StringUtils.joinWith returns null, the fallback encodes the toString of
                        // the whole list instead.
                        pair = StringUtils.joinWith(key, "=", Ja.l_2.z(arrayList, ",", null, null, null, 62));
                        if (pair == null) {
                            pair = StringUtils.joinWith(key, "=", String_UrlEncodedKt.toURLEncoding(entry.getValue().toString()));
                        }
                    } else {
                        continue;
                    }
                } else {
                    // A non-list value must be non-null, since toString is called on it directly.
                    pair = StringUtils.joinWith(key, "=", String_UrlEncodedKt.toURLEncoding(entry.getValue().toString()));
                }
                // "&" is added only before the second and later pairs, so the result has no
                // leading or trailing separator and is empty when every entry was skipped.
                if (query.length() > 0) {
                    query = query.concat("&");
                }
                query = StringUtils.append(query, pair);
            }
        }
        return query;
    }

    /**
     * Reads one WebSocket frame. The outer loop adds one byte at a time to buffer and re-parses
     * the header from the start until it is complete, then the inner loop fetches the rest of the
     * payload in larger reads. The result carries the opcode, the bytes after the header and the
     * FIN flag.
     */
    public static final WebSocketFrame readWebSocketFrame(Socket socket) {
        byte[] buffer = new byte[0];
        readLoop:
        while (true) {
            byte[] chunk;
            try {
                // Reads at most one header byte, so no byte past this frame is taken; null is
                // treated as end of stream.
                chunk = SocketKt.SSL_connectionRead(socket.getHandle(), 1);
            } catch (Throwable error) {
                // Any failure of the read is wrapped in ConnectionFailed, which carries the cause
                // when it is a SocketError and null otherwise.
                throw new ConnectionFailed(error instanceof SocketError ? (SocketError) error : null);
            }
            if (chunk == null) {
                throw ClosedException.INSTANCE;
            }
            buffer = kotlin.collections.ArraysKt.plus(buffer, chunk);
            if (buffer.length > 0) {
                byte first = buffer[0];
                int firstByte = first & 255;
                // The top bit of the first byte is the FIN flag, and the low four bits select the
                // opcode.
                boolean fin = ((firstByte >>> 7) & 1) == 1;
                byte opcodeBits = (byte) (first & 15);
                // The three bits below FIN are reserved for extensions, which this reader does not
                // handle, so a frame with any of them set is rejected.
                if (((firstByte >>> 6) & 1) == 1 || ((firstByte >>> 5) & 1) == 1 || ((firstByte >>> 4) & 1) == 1) {
                    throw new InvalidMessageFormat("Invalid extension.");
                }
                // First opcode whose value matches the low four bits of the header.
                java.util.Iterator iterator = Opcode.entries.listIterator(0);
                Opcode opcode = null;
                while (iterator.hasNext()) {
                    Opcode candidate = (Opcode) iterator.next();
                    if (candidate.value == opcodeBits) {
                        opcode = candidate;
                        break;
                    }
                }
                if (opcode == null) {
                    throw new InvalidMessageFormat("Invalid opcode.");
                }
                // Until the second header byte has arrived, control falls back to the outer loop
                // to read another byte.
                if (1 < buffer.length) {
                    byte second = buffer[1];
                    // Frames read here must not have the mask bit set; a masked frame is rejected.
                    if ((((second & 255) >>> 7) & 1) == 1) {
                        throw new InvalidMessageFormat("Server sent masked frame.");
                    }
                    int payloadLength = second & 127;
                    int offset = 2;
                    // A 7-bit length of 126 means a 16-bit extended length follows, and 127 means
                    // a 64-bit one. Any other value is the payload length itself, with no extra
                    // bytes.
                    int lengthBytes = payloadLength != 126 ? payloadLength != 127 ? 0 : 8 : 2;
                    if (lengthBytes > 0) {
                        long extendedLength = 0;
                        // The extended length is read big-endian. For example, 126 followed by
                        // 0x01 and 0x00 gives 256 with offset 4. When a length byte has not
                        // arrived yet, continue readLoop fetches one more byte and parsing
                        // restarts.
                        for (int shift = lengthBytes - 1; shift >= 0; shift--) {
                            if (offset >= buffer.length) {
                                continue readLoop;
                            }
                            int lengthByte = buffer[offset] & 255;
                            offset++;
                            extendedLength += (lengthByte & 0xffffffffL) << (shift * 8);
                        }
                        // A 64-bit length with its top bit set reads as negative. Lengths that
                        // would push offset plus payload past the int range are also rejected, so
                        // end below cannot overflow.
                        if (extendedLength < 0 || extendedLength > Integer.MAX_VALUE - offset) {
                            throw new InvalidMessageFormat("Invalid payload length.");
                        }
                        payloadLength = (int) extendedLength;
                    }
                    int end;
                    // Each pass requests exactly the bytes still missing. A zero-length payload
                    // passes the first check because end equals offset.
                    while (true) {
                        end = offset + payloadLength;
                        if (buffer.length >= end) {
                            break;
                        }
                        int missing = payloadLength - (buffer.length - offset);
                        byte[] more;
                        try {
                            more = SocketKt.SSL_connectionRead(socket.getHandle(), missing);
                        } catch (Throwable error) {
                            throw new ConnectionFailed(error instanceof SocketError ? (SocketError) error : null);
                        }
                        if (more == null) {
                            throw ClosedException.INSTANCE;
                        }
                        buffer = kotlin.collections.ArraysKt.plus(buffer, more);
                    }
                    // The buffer must end exactly at the payload end; surplus bytes are rejected
                    // rather than kept for a next frame.
                    if (buffer.length != end) {
                        throw new InvalidMessagePayload("Too long payload.");
                    }
                    return new WebSocketFrame(opcode, Ja.l_2.I((Collection) kotlin.collections.ArraysKt.drop(buffer, offset)), fin);
                }
            }
        }
    }

    /**
     * Returns the next complete data message and reassembles fragmented messages. Pings are
     * answered with a pong, ordinal 5 frames are skipped, and a close frame throws
     * ConnectionClosed with its parsed description.
     */
    public static final HttpBody readMessage(Socket socket) {
        Intrinsics.checkNotNullParameter(socket, "<this>");
        WebSocketFrame frame = readWebSocketFrame(socket);
        Opcode opcode = frame.code;
        switch (opcode.ordinal()) {
            // Ordinal 0 is the continuation kind, which the loop below appends to a message, so it
            // cannot start one.
            case 0:
                throw new InvalidMessageFormat("Leader frame cannot be a continue frame.");
            case 1:
            case 2:
                boolean fin = frame.fin;
                byte[] payload = frame.payload;
                // Until FIN is seen, continuation payloads are appended, and a new data frame in
                // mid-message is rejected. Control frames that arrive in between are handled
                // without ending the message.
                while (!fin) {
                    WebSocketFrame nextFrame = readWebSocketFrame(socket);
                    int nextOrdinal = nextFrame.code.ordinal();
                    byte[] nextPayload = nextFrame.payload;
                    if (nextOrdinal != 0) {
                        if (nextOrdinal == 1 || nextOrdinal == 2) {
                            throw new InvalidMessageFormat("Non-leader frame must be a continue frame.");
                        }
                        if (nextOrdinal == 3) {
                            throw new ConnectionClosed(parseCloseFrame(nextPayload));
                        }
                        if (nextOrdinal != 4) {
                            if (nextOrdinal != 5) {
                                throw new NoWhenBranchException();
                            }
                        } else {
                            Intrinsics.checkNotNullParameter(nextPayload, "pingData");
                            // The pong echoes the ping payload in a single FIN frame, then the
                            // loop goes on waiting for the continuation.
                            ViewSocketUtilsKt.writeFrame(socket, new WebSocketFrame(Opcode.PONG, nextPayload, true));
                        }
                        continue;
                    }
                    payload = kotlin.collections.ArraysKt.plus(payload, nextPayload);
                    fin = nextFrame.fin;
                }
                // Only a TEXT opcode is decoded to a String; the other data opcode is returned as
                // raw bytes.
                if (opcode != Opcode.TEXT) {
                    Intrinsics.checkNotNullParameter(payload, "value");
                    return new BytesBody(payload);
                }
                String text;
                try {
                    // Any decoding failure is reported as InvalidMessagePayload.
                    text = new String(payload, gb.a_2.a);
                } catch (Throwable error) {
                    throw new InvalidMessagePayload("Non-utf8 response text.");
                }
                return new TextBody(text);
            case 3:
                throw new ConnectionClosed(parseCloseFrame(frame.payload));
            case 4:
                byte[] pingData = frame.payload;
                Intrinsics.checkNotNullParameter(pingData, "pingData");
                ViewSocketUtilsKt.writeFrame(socket, new WebSocketFrame(Opcode.PONG, pingData, true));
                // After a top-level ping is answered, the next message is read by recursion, so
                // each consecutive control frame adds one call level.
                return readMessage(socket);
            case 5:
                return readMessage(socket);
            default:
                throw new NoWhenBranchException();
        }
    }

    /**
     * Builds a route intent for the pinned package, with the destination in the lat_to and lon_to
     * extras. The extras are omitted for a null coordinate, which is how canNavigate probes for
     * the app.
     */
    public static final Intent buildYandexMapsIntent(Coordinate coordinate) {
        Intent intent = new Intent("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP");
        intent.setPackage("ru.yandex.yandexmaps");
        if (coordinate != null) {
            intent.putExtra("lat_to", coordinate.latitude);
            intent.putExtra("lon_to", coordinate.longitude);
        }
        return intent;
    }

    /**
     * Same as buildYandexMapsIntent, with a different action and package.
     */
    public static final Intent buildYandexNaviIntent(Coordinate coordinate) {
        Intent intent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
        intent.setPackage("ru.yandex.yandexnavi");
        if (coordinate != null) {
            intent.putExtra("lat_to", coordinate.latitude);
            intent.putExtra("lon_to", coordinate.longitude);
        }
        return intent;
    }
}
