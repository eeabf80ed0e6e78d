/*
 * Groups three kinds of helpers: mapping WebSocket failures to close codes, showing message,
 * organization, warning and logout screens on a SurfaceHost, and low-level byte work. The screen
 * helpers share one pattern: they reuse the view the host already shows when it has the wanted
 * type, otherwise they create and set up a new one and pass it to CommonUtils2.refreshVisibility,
 * and then update its content, so repeated calls change one view in place. readMetaTable locates a
 * tagged data block inside a font file buffer. sendSecureApdu parses a raw command APDU, wraps it
 * with DES encryption and a retail MAC, transmits it, checks and decrypts the answer and returns
 * the data together with the advanced send sequence counter, which the caller must pass into the
 * next call. formatUnsignedDecimal renders a count of hundredths as a decimal string.
 */
package app.util5;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.icu.text.DecimalFormatSymbols;
import android.nfc.FormatException;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import metadata.MetadataTable;
import app.apdu.CommandApdu;
import app.apdu.ResponseApdu;
import app.auth.ui.DispatchAction;
import app.authorization.certificate.AuthorizationOrganizationsStepView;
import app.authorization.certificate.OrganizationsAdapter;
import app.authorization.certificate.OtherNumberScreen;
import app.common.util.AuthConstants;
import app.common.util.ByteArrays;
import app.logout.LogoutView;
import app.logout.WarningView;
import app.nfc.NfcConnection;
import app.selection.ItemRole;
import app.support.SupportHelpers;
import app.ui.util.StatusUiUtils;
import app.view.SurfaceHost;
import apdu.ApduException;
import apdu.ApduResponse;
import apdu.BacKeys;
import apdu.D087MalformedError;
import apdu.DesCrypto;
import apdu.InvalidASN1LengthError;
import apdu.InvalidResponseChecksumError;
import apdu.MissingMandatoryFieldsError;
import net.elvilio.ConnectionClosed;
import net.elvilio.InvalidMessageFormat;
import net.elvilio.InvalidMessagePayload;
import net.elvilio.WebSocketCloseDescription;
import net.elvilio.WebSocketFailure;
import pair.Amount;
import request.Action;
import request.Callback;
import app.text.StringConcat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewUtils3 {
    /**
     * ConnectionClosed keeps the status code it carries; invalid format and invalid payload map to
     * close codes 1002 and 1007, and every other failure to 1006.
     */
    public static final WebSocketCloseDescription closeCodeOf(WebSocketFailure webSocketFailure) {
        if (webSocketFailure instanceof ConnectionClosed) {
            return new WebSocketCloseDescription(((ConnectionClosed) webSocketFailure).description.statusCode, 2);
        }
        if (webSocketFailure instanceof InvalidMessageFormat) {
            return new WebSocketCloseDescription(1002, "Protocol error");
        }
        if (webSocketFailure instanceof InvalidMessagePayload) {
            return new WebSocketCloseDescription(1007, "Payload error");
        }
        return new WebSocketCloseDescription(1006, "Abnormal closure");
    }

    /**
     * Returns null, meaning no replacement typeface, below API 31, when the adjustment is
     * undefined (Integer.MAX_VALUE) or zero, or when no typeface is given. Otherwise the
     * adjustment is added to the current weight and clamped to 1..1000 with italic kept: weight
     * 400 plus adjustment 300 gives 700.
     */
    public static Typeface adjustTypefaceWeight(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT < 31 || configuration.fontWeightAdjustment == Integer.MAX_VALUE || configuration.fontWeightAdjustment == 0 || typeface == null) {
            return null;
        }
        return Typeface.create(typeface, ImageUtils.clampInt(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic());
    }

    /** Shows the message with no cancel handler. */
    public static final void showMessage(SurfaceHost surfaceHost, String str) {
        showMessageView(surfaceHost, str, null);
    }

    /**
     * The message and cancel handler are set on every call, new or reused view alike, so the given
     * action, null included, replaces any earlier handler.
     */
    public static final void showMessageView(SurfaceHost surfaceHost, String str, Action action) {
        View surfacedView = surfaceHost.getSurfacedView();
        OtherNumberScreen otherNumberScreen = surfacedView instanceof OtherNumberScreen ? (OtherNumberScreen) surfacedView : null;
        if (otherNumberScreen == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            otherNumberScreen = new OtherNumberScreen(context);
            CommonUtils2.refreshVisibility(surfaceHost, otherNumberScreen);
        }
        otherNumberScreen.setMessage(str);
        otherNumberScreen.setCancelHandler(action);
    }

    /**
     * The callback is cast to Function1, so it must also implement that type or a
     * ClassCastException follows. The organizations and select handler are replaced on every call,
     * also on a reused view.
     */
    public static final void showOrganizations(SurfaceHost surfaceHost, List list, Callback callback) {
        Intrinsics.checkNotNullParameter(list, "organizations");
        View surfacedView = surfaceHost.getSurfacedView();
        AuthorizationOrganizationsStepView authorizationOrganizationsStepView = surfacedView instanceof AuthorizationOrganizationsStepView ? (AuthorizationOrganizationsStepView) surfacedView : null;
        if (authorizationOrganizationsStepView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            authorizationOrganizationsStepView = new AuthorizationOrganizationsStepView(context);
            // A new view gets AuthConstants.INSTANCE in both list fields before its adapter is
            // created, so both hold a value from the start; setOrganizations below then supplies
            // the real list.
            AuthConstants authConstants = AuthConstants.INSTANCE;
            authorizationOrganizationsStepView.organizationItems = (List) authConstants;
            authorizationOrganizationsStepView.organizations = (List) authConstants;
            authorizationOrganizationsStepView.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
            // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal, not
            // reversed, order.
            authorizationOrganizationsStepView.setLayoutManager(new LinearLayoutManager(context, 1, false));
            authorizationOrganizationsStepView.setAdapter(new OrganizationsAdapter(authorizationOrganizationsStepView));
            CommonUtils2.refreshVisibility(surfaceHost, authorizationOrganizationsStepView);
        }
        authorizationOrganizationsStepView.setOrganizations(list);
        authorizationOrganizationsStepView.setOrganizationSelectHandler((kotlin.jvm.functions.Function1) callback);
    }

    /**
     * Any surfaced WarningView is reused, including one built by showWarningWithSupport, so its
     * support action item stays; only the warning text changes.
     */
    public static final void showWarning(SurfaceHost surfaceHost, String str) {
        View surfacedView = surfaceHost.getSurfacedView();
        WarningView warningView = surfacedView instanceof WarningView ? (WarningView) surfacedView : null;
        if (warningView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            warningView = new WarningView(context);
            CommonUtils2.refreshVisibility(surfaceHost, warningView);
        }
        warningView.setWarning(str);
    }

    /**
     * The support action item is attached only when the view is created here; a WarningView
     * already surfaced, for example by showWarning, is reused without one.
     */
    public static final void showWarningWithSupport(SurfaceHost surfaceHost, String str) {
        View surfacedView = surfaceHost.getSurfacedView();
        WarningView warningView = surfacedView instanceof WarningView ? (WarningView) surfacedView : null;
        if (warningView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            warningView = new WarningView(context);
            Context context2 = warningView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            warningView.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context2, new DispatchAction(0, warningView, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 17));
            CommonUtils2.refreshVisibility(surfaceHost, warningView);
        }
        warningView.setWarning(str);
    }

    /**
     * The support action item is attached only on creation, while the warning text and logout
     * handler are set on every call.
     */
    public static final void showWarningWithLogout(SurfaceHost surfaceHost, String str, Action action) {
        Intrinsics.checkNotNullParameter(surfaceHost, "<this>");
        View surfacedView = surfaceHost.getSurfacedView();
        LogoutView logoutView = surfacedView instanceof LogoutView ? (LogoutView) surfacedView : null;
        if (logoutView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            logoutView = new LogoutView(context);
            Context context2 = logoutView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            logoutView.actionItem = ViewSocketUtilsKt.createPlaceholderImage(context2, new DispatchAction(0, logoutView, SupportHelpers.class, "presentSupportFragment", "presentSupportFragment(Landroid/view/View;)Lkotlin/Unit;", 9, 18));
            CommonUtils2.refreshVisibility(surfaceHost, logoutView);
        }
        logoutView.setWarning(str);
        logoutView.setLogoutHandler(action);
    }

    /**
     * Works on a duplicate so the caller's buffer position and byte order stay untouched. Reads
     * the big-endian table directory of an OpenType font, finds the meta table, then searches its
     * data maps for the tagged entry and returns a MetadataTable pointing at its root; failing to
     * find either throws IOException.
     */
    public static MetadataTable readMetaTable(MappedByteBuffer mappedByteBuffer) throws IOException {
        ByteBuffer duplicate = mappedByteBuffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        // Skips the leading 4-byte version field; a table count above 100 is rejected as
        // unreadable.
        duplicate.position(duplicate.position() + 4);
        int tableCount = duplicate.getShort() & 65535;
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skips the three 16-bit search fields of the header; each table record after it is 16
        // bytes: tag, checksum (skipped), offset, length (skipped).
        duplicate.position(duplicate.position() + 6);
        long metaOffset = -1;
        int i = 0;
        while (true) {
            if (i >= tableCount) {
                break;
            }
            int tableTag = duplicate.getInt();
            duplicate.position(duplicate.position() + 4);
            // Offsets are unsigned 32-bit values, hence the mask into a long.
            long tableOffset = duplicate.getInt() & 4294967295L;
            duplicate.position(duplicate.position() + 4);
            // 'meta' table
            if (1835365473 == tableTag) {
                metaOffset = tableOffset;
                break;
            }
            i++;
        }
        if (metaOffset != -1) {
            // Jumps to the absolute meta table offset and skips its 12-byte header to reach the
            // data map count; each map is 12 bytes of tag, offset relative to the meta table, and
            // length, which is read and ignored.
            duplicate.position(duplicate.position() + (int) (metaOffset - duplicate.position()));
            duplicate.position(duplicate.position() + 12);
            long dataMapCount = duplicate.getInt() & 4294967295L;
            for (int index = 0; index < dataMapCount; index++) {
                int dataTag = duplicate.getInt();
                long dataOffset = duplicate.getInt() & 4294967295L;
                duplicate.getInt();
                // 'Emji' or 'emji' data entry
                if (1164798569 == dataTag || 1701669481 == dataTag) {
                    // The entry data is little-endian: its first int is the distance to the root
                    // table, and the int stored at the root, subtracted from the root position,
                    // gives the vtable start, whose first short is the vtable size. Example: data
                    // at 1000 with root distance 12 puts the root at 1012, and a value 20 there
                    // puts the vtable at 992. The returned table shares this duplicate, left in
                    // little-endian order.
                    duplicate.position((int) (dataOffset + metaOffset));
                    MetadataTable metadataTable = new MetadataTable();
                    duplicate.order(ByteOrder.LITTLE_ENDIAN);
                    int rootOffset = duplicate.getInt(duplicate.position());
                    int tablePosition = duplicate.position() + rootOffset;
                    metadataTable.buffer = duplicate;
                    metadataTable.bufferPosition = tablePosition;
                    int vtableStart = metadataTable.vtableStart = tablePosition - duplicate.getInt(tablePosition);
                    metadataTable.vtableSize = ((ByteBuffer) metadataTable.buffer).getShort(vtableStart);
                    return metadataTable;
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }

    public static final Ia.f_2 sendSecureApdu(NfcConnection nfcConnection, byte[] command, byte[] ssc, BacKeys bacKeys) {
        try {
            Intrinsics.checkNotNullParameter(ssc, "ssc");
            Intrinsics.checkNotNullParameter(bacKeys, "secureKeys");
            if (command.length < 4) {
                throw new FormatException("APDU must be at least 4 bytes long");
            }
            // The length cases follow ISO 7816-4: 4 bytes carry no data and no Le; 5 bytes carry
            // only a short Le, where 0 means 256; a nonzero fifth byte is a short Lc followed by
            // that many data bytes and optionally one Le byte; a zero fifth byte starts the
            // extended form.
            byte cla = command[0];
            byte ins = command[1];
            byte p1 = command[2];
            byte p2 = command[3];
            ApduException apduException = null;
            CommandApdu commandApdu;
            if (command.length == 4) {
                commandApdu = new CommandApdu(cla, ins, p1, p2, null, 0, 48);
            } else {
                byte lc = command[4];
                if (command.length == 5) {
                    int le = lc != 0 ? lc & 0xFF : 256;
                    commandApdu = new CommandApdu(cla, ins, p1, p2, null, le, 16);
                } else if (lc != 0) {
                    // Example: Lc 8 puts data at indexes 5 to 12 and makes the command 13 bytes
                    // long, or 14 with a trailing Le byte; any other length throws
                    // FormatException.
                    int dataEnd = (lc & 0xFF) + 5;
                    if (command.length == dataEnd) {
                        commandApdu = new CommandApdu(cla, ins, p1, p2, ByteArrays.slice(command, AppUtilsKt.reverseRange(5, dataEnd)), 0, 32);
                    } else {
                        if (command.length != (lc & 0xFF) + 6) {
                            throw new FormatException(StringConcat.concat(command.length, lc, "Invalid APDU: length=", ", b1="));
                        }
                        byte leByte = command[command.length - 1];
                        int le = leByte != 0 ? leByte & 0xFF : 256;
                        commandApdu = new CommandApdu(cla, ins, p1, p2, ByteArrays.slice(command, AppUtilsKt.reverseRange(5, dataEnd)), le);
                    }
                } else {
                    if (command.length < 7) {
                        throw new FormatException(StringConcat.concat(command.length, lc, "Invalid APDU: length=", ", b1="));
                    }
                    // Seven bytes carry only a two-byte Le, 0 meaning 65536; longer commands need
                    // a nonzero two-byte Lc and either end right after the data or add a two-byte
                    // Le, so 16 data bytes give 23 or 25 bytes.
                    int extendedLength = (command[5] & 0xFF) << 8 | (command[6] & 0xFF);
                    if (command.length == 7) {
                        int le = extendedLength != 0 ? extendedLength : 65536;
                        commandApdu = new CommandApdu(cla, ins, p1, p2, null, le, 16);
                    } else {
                        if (extendedLength == 0) {
                            throw new FormatException("Invalid APDU: length=" + command.length + ", b1=" + (int) lc + ", b2||b3=" + extendedLength);
                        }
                        int dataEnd = extendedLength + 7;
                        if (command.length == dataEnd) {
                            commandApdu = new CommandApdu(cla, ins, p1, p2, ByteArrays.slice(command, AppUtilsKt.reverseRange(7, dataEnd)), 0, 32);
                        } else {
                            if (command.length != extendedLength + 9) {
                                throw new FormatException("Invalid APDU: length=" + command.length + ", b1=" + (int) lc + ", b2||b3=" + extendedLength);
                            }
                            int extendedLe = (command[command.length - 2] & 0xFF) << 8 | (command[command.length - 1] & 0xFF);
                            int le = extendedLe != 0 ? extendedLe : 65536;
                            commandApdu = new CommandApdu(cla, ins, p1, p2, ByteArrays.slice(command, AppUtilsKt.reverseRange(7, dataEnd)), le);
                        }
                    }
                }
            }
            // The protected header uses class byte 12 instead of the caller's class byte and is
            // padded for MAC input; only its first 4 bytes are sent.
            byte[] isoPad = DesCrypto.isoPad(new byte[]{12, commandApdu.instructionCode, commandApdu.p1Parameter, commandApdu.p2Parameter});
            byte[] commandData = commandApdu.data;
            // An empty data field counts as no data, so no encrypted data object is built and only
            // the Le and MAC objects follow the header.
            if (commandData.length == 0) {
                commandData = null;
            }
            byte[] encKey = bacKeys.encKey;
            byte[] dataObject;
            if (commandData != null) {
                // Data is padded and DES-CBC encrypted with encKey and a zero IV, then prefixed
                // with padding indicator 1; the tag -121 and the length go in front of that.
                byte[] desEncryptCbc = DesCrypto.desEncryptCbc(encKey, DesCrypto.isoPad(commandData), new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                byte[] paddedData = ByteArrays.concat(new byte[]{1}, desEncryptCbc);
                int length = paddedData.length;
                // BER-encoded length of the encrypted data object
                byte[] lengthBytes;
                // Up to 127 the length fits a single byte; 128..255 adds prefix -127, 256..65535
                // adds prefix -126 with a wider field, and anything longer gives null and
                // InvalidASN1LengthError. 16 encrypted bytes plus the indicator make 17, the short
                // form.
                if (length <= 127) {
                    lengthBytes = DesCrypto.intToHex(length, 2);
                } else if (128 <= length && length < 256) {
                    lengthBytes = ByteArrays.concat(new byte[]{-127}, DesCrypto.intToHex(length, 2));
                } else if (256 <= length && length < 65536) {
                    lengthBytes = ByteArrays.concat(new byte[]{-126}, DesCrypto.intToHex(length, 4));
                } else {
                    lengthBytes = null;
                }
                dataObject = lengthBytes != null ? ByteArrays.concat(ByteArrays.concat(new byte[]{-121}, lengthBytes), paddedData) : null;
                if (dataObject == null) {
                    throw InvalidASN1LengthError.INSTANCE;
                }
            } else {
                dataObject = new byte[0];
            }
            // The Le object is built only when the expected response length is positive, so a
            // command without Le sends none.
            Integer expectedLength = commandApdu.expectedResponseLength > 0 ? Integer.valueOf(commandApdu.expectedResponseLength) : null;
            byte[] expectedLengthObject = expectedLength != null ? ByteArrays.concat(new byte[]{-105, 1}, DesCrypto.intToHex(expectedLength.intValue(), 2)) : new byte[0];
            // The counter is incremented before the command MAC; the response MAC uses it
            // incremented once more, so a fully verified exchange advances the counter by two.
            byte[] incrementHex = DesCrypto.incrementHex(ssc);
            byte[] isoPad2 = DesCrypto.isoPad(ByteArrays.concat(incrementHex, ByteArrays.concat(ByteArrays.concat(isoPad, dataObject), expectedLengthObject)));
            byte[] macKey = bacKeys.macKey;
            byte[] retailMac = DesCrypto.retailMac(macKey, isoPad2);
            byte[] macObject = ByteArrays.concat(new byte[]{-114, (byte) retailMac.length}, retailMac);
            // bodyLength is the Lc of the wrapped command; the frame is header, Lc, data object,
            // Le object, MAC object and a final 0 byte as Le.
            int bodyLength = dataObject.length + expectedLengthObject.length + macObject.length;
            byte[] response = ApduDocumentHelper.transmitApdu(nfcConnection,
                    ByteArrays.concat(ByteArrays.concat(DataUtils2.takeBytes(isoPad, 4), DesCrypto.intToHex(bodyLength, 2)), ByteArrays.concat(ByteArrays.concat(ByteArrays.concat(dataObject, expectedLengthObject), macObject), new byte[]{0})));
            byte[] protectedPrefix = new byte[0];
            byte[] encryptedData = new byte[0];
            int offset;
            // A leading -121 marks an encrypted data object: parseLength reads the length field
            // after the tag and returns the value length and the size of that field. The value
            // includes the padding indicator, which must be 1, and offset ends just past the
            // object. Example: a one-byte length of 17 puts the indicator at index 2, the
            // encrypted data from index 3 and offset at 19.
            if (response[0] == -121) {
                Ia.f_2 parseLength = DesCrypto.parseLength(ByteArrays.slice(response, AppUtilsKt.reverseRange(1, response.length)));
                if (parseLength == null) {
                    throw InvalidASN1LengthError.INSTANCE;
                }
                int valueLength = ((Number) parseLength.j).intValue();
                int lengthFieldSize = ((Number) parseLength.k).intValue();
                int paddingIndicatorIndex = lengthFieldSize + 1;
                if (response[paddingIndicatorIndex] != 1) {
                    throw D087MalformedError.INSTANCE;
                }
                offset = valueLength + paddingIndicatorIndex;
                // The object bytes are kept as received because the response MAC is computed over
                // them.
                protectedPrefix = DataUtils2.takeBytes(response, offset);
                lengthFieldSize += 2;
                encryptedData = ByteArrays.slice(response, AppUtilsKt.reverseRange(lengthFieldSize, offset));
            } else {
                offset = 0;
            }
            // Four bytes at offset are taken as the status object; the status word comes from its
            // third and fourth bytes in either branch below.
            int statusEnd = 4 + offset;
            byte[] slice = ByteArrays.slice(response, AppUtilsKt.reverseRange(offset, statusEnd));
            ApduResponse apduResponse = new ApduResponse(response[offset + 2], response[offset + 3]);
            Ia.f_2 pair;
            // When the first byte is not -103 and the second is not 2, the whole response is
            // wrapped as plain data and the counter advances only once.
            if (slice[0] != -103 && slice[1] != 2) {
                ResponseApdu responseApdu = new ResponseApdu(response, apduResponse);
                pair = new Ia.f_2(responseApdu, incrementHex);
            } else {
                // A MAC object tagged -114 must directly follow, or MissingMandatoryFieldsError is
                // thrown; its length byte is at offset+5 and the MAC starts at offset+6. It is
                // recomputed over the twice-incremented counter, the raw data object and the
                // status object.
                if (response[statusEnd] != -114) {
                    throw MissingMandatoryFieldsError.INSTANCE;
                }
                int macLength = DesCrypto.hexByteValue(response[offset + 5]);
                offset += 6;
                byte[] receivedMac = ByteArrays.slice(response, AppUtilsKt.reverseRange(offset, macLength + offset));
                byte[] responseSsc = DesCrypto.incrementHex(incrementHex);
                if (!Arrays.equals(receivedMac, DesCrypto.retailMac(macKey, DesCrypto.isoPad(ByteArrays.concat(ByteArrays.concat(responseSsc, protectedPrefix), slice))))) {
                    throw InvalidResponseChecksumError.INSTANCE;
                }
                byte[] desDecryptCbc = new byte[0];
                // Decryption uses the same key and zero IV as the command. Trace: decrypted bytes
                // 41 42 -128 0 0 0 0 0 stop at index 2 and keep 41 42; if the last nonzero byte is
                // not -128, the data stays as it is.
                if (encryptedData.length != 0) {
                    desDecryptCbc = DesCrypto.desDecryptCbc(encKey, encryptedData, new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                    // Strip the 0x80 00.. padding
                    int index = desDecryptCbc.length - 1;
                    byte lastByte;
                    while (true) {
                        lastByte = desDecryptCbc[index];
                        if (lastByte != 0) {
                            break;
                        }
                        index--;
                    }
                    if (lastByte == -128) {
                        desDecryptCbc = DataUtils2.takeBytes(desDecryptCbc, index);
                    }
                }
                ResponseApdu responseApdu = new ResponseApdu(desDecryptCbc, apduResponse);
                pair = new Ia.f_2(responseApdu, responseSsc);
            }
            ResponseApdu responseApdu2 = (ResponseApdu) pair.j;
            byte[] nextSsc = (byte[]) pair.k;
            ApduResponse statusWord = responseApdu2.statusWord;
            // Status word -112, 0 (0x90 0x00) means success; any other status word is thrown as an
            // ApduException carrying it.
            if (statusWord.sw1 == -112 && statusWord.sw2 == 0) {
                statusWord = null;
            }
            if (statusWord != null) {
                apduException = new ApduException(statusWord);
            }
            if (apduException != null) {
                throw apduException;
            }
            // Returns the plain response data and the counter to pass into the next call.
            return new Ia.f_2(responseApdu2.data, nextSsc);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Treats value as an unsigned count of hundredths and uses the locale decimal separator: 0
     * gives "0", 5 gives "0", separator and "05", 1200 gives the whole part 12 with no fraction,
     * and 1234 gives 12, separator and "34". Values 10..99 put Amount.formatWhole output after "0"
     * and the separator.
     */
    public static final String formatUnsignedDecimal(long value) {
        char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        if (value == 0) {
            return "0";
        }
        if (Long.compareUnsigned(value, 10L) < 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('0');
            sb.append(decimalSeparator);
            String format = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf((int) value)}, 1));
            sb.append(format);
            return sb.toString();
        }
        if (Long.compareUnsigned(value, 100) < 0) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append('0');
            sb2.append(decimalSeparator);
            sb2.append(Amount.formatWhole(value));
            return sb2.toString();
        }
        if (Long.remainderUnsigned(value, 100L) == 0) {
            return Amount.formatWhole(Long.divideUnsigned(value, 100L));
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append(Amount.formatWhole(Long.divideUnsigned(value, 100L)));
        sb3.append(decimalSeparator);
        String format2 = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf((int) Long.remainderUnsigned(value, 100L))}, 1));
        sb3.append(format2);
        return sb3.toString();
    }

    // Throws checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged and callers see
        // its real type.
        throw (T) thrown;
    }
}
