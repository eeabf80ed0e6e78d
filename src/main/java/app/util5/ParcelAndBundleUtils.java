/*
 * Provides static helpers of four kinds. readAllBytes reads a stream in growing chunks that
 * joinChunks assembles into one array. The Parcel writers frame each value with a header and a
 * length: writeFieldHeader reserves the length slot and finishField fills it in afterwards. Null
 * values are skipped entirely, so absent fields write no bytes. Debug helpers tag strings with the
 * calling file, line and method, and a few small builders make feed entries, bundles and
 * loader-dot styles. Nothing is shared between calls.
 */
package app.util5;

import app.callback.NoWhenBranchException;
import app.hash.StringUtils;
import app.presentation.bridge.BitmapUtils;
import app.selection.DialogAction;
import app.selection.PreviewStore;
import app.ui.util.StatusUiUtils;
import app.view.DotsLoaderView;
import app.geometry2.DPSize;
import android.app.MainInfo;
import android.app.UnionWithMainInfo;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class ParcelAndBundleUtils {
    /**
     * Produces an entry only when ViewHelpers.getIdFromMap finds an id, taking the "title" and
     * "updated" values from the same object; otherwise it returns null.
     */
    public static final UnionWithMainInfo toFeedEntry(Object obj) {
        Number idFromMap = ViewHelpers.getIdFromMap(obj);
        if (idFromMap != null) {
            return new UnionWithMainInfo(idFromMap.intValue(), new MainInfo(MapValueExtractorsKt.getString("title", obj), MapValueExtractorsKt.getLong("updated", obj)));
        }
        return null;
    }

    public static final Bundle createEntryBundle(int identifier) {
        return AppUtilsKt.bundleOf(new Ia.f_2("ENTRY_PRESENTER_SHARING_IDENTIFIER", Integer.valueOf(identifier)));
    }

    /**
     * Consumes chunks from the front of the queue and returns exactly totalLength bytes. The
     * chunks together must hold at least that many bytes, or remove throws. Example: chunks of 128
     * and 512 with total 300 copy the first chunk padded to 300, then 172 bytes of the second.
     */
    public static byte[] joinChunks(ArrayDeque chunks, int totalLength) {
        if (chunks.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) chunks.remove();
        // When the first chunk already has the exact length, that array itself is returned,
        // without copying.
        if (first.length == totalLength) {
            return first;
        }
        int length = totalLength - first.length;
        byte[] result = Arrays.copyOf(first, totalLength);
        while (length > 0) {
            byte[] chunk = (byte[]) chunks.remove();
            int min = Math.min(length, chunk.length);
            System.arraycopy(chunk, 0, result, totalLength - length, min);
            length -= min;
        }
        return result;
    }

    public static final db.c_2 defaultHashParams() {
        return new db.c_2(8, 32, 1);
    }

    /**
     * Frame 0 is this method, so frame 1 is its caller. The caller's file, line and method name go
     * into the label, and StringUtils.append adds the trailing marker. When there is no caller
     * frame, the result is empty.
     */
    public static final String callerLocation() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length > 1) {
            StackTraceElement stackTraceElement = stackTrace[1];
            return StringUtils.append("📂 " + stackTraceElement.getFileName() + " (" + stackTraceElement.getLineNumber() + ") ⚙️ " + stackTraceElement.getMethodName(), " ⤵️");
        }
        return "";
    }

    /**
     * A Throwable becomes its full stack trace text. Any other value uses String.valueOf, so null
     * becomes "null", prefixed with the caller's location and an arrow separator.
     */
    public static final String describeValue(Serializable serializable) {
        if (serializable instanceof Throwable) {
            return BitmapUtils.stackTraceToString((Throwable) serializable);
        }
        String text = String.valueOf(serializable);
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length > 1) {
            StackTraceElement stackTraceElement = stackTrace[1];
            text = StringUtils.joinWith("📂 " + stackTraceElement.getFileName() + " (" + stackTraceElement.getLineNumber() + ") ⚙️ " + stackTraceElement.getMethodName(), " ➡️\r\t", text);
        }
        return text;
    }

    /**
     * The view's context must be a PreviewStore, or the cast below throws. Button size ordinal 0
     * picks the smaller DPSize, ordinal 1 the larger, and any other throws. Spacing is twice the
     * width, and each dot is a square of twice the height.
     */
    public static final void applyDotStyle(DotsLoaderView dotsLoaderView) {
        Context context = dotsLoaderView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        dotsLoaderView.setDotColor(LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(context, DialogAction.NONE), 0.5f));
        Context context2 = dotsLoaderView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int ordinal = ((PreviewStore) context2).getButtonSize().ordinal();
        DPSize dpSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            dpSize = new DPSize(8.0f, 3.0f);
        } else {
            dpSize = new DPSize(4.0f, 2.0f);
        }
        dotsLoaderView.setDotsSpacing(2 * dpSize.width);
        float scale = 2;
        dotsLoaderView.setDotSize(new DPSize(dpSize.height * scale, dpSize.height * scale));
    }

    // Reads the stream into growing chunks, capped just below the maximum array size.
    public static byte[] readAllBytes(java.io.InputStream input) throws IOException {
        ArrayDeque chunks = new ArrayDeque(20);
        // highestOneBit(0) is 0, so the first chunk holds 128 bytes. Later chunks grow fourfold
        // below 4096 and double after that: 128, 512, 2048, 8192, 16384.
        int bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int total = 0;
        // 2147483639 is Integer.MAX_VALUE minus 8, and each chunk is sized so that total never
        // passes it.
        while (total < 2147483639) {
            int chunkSize = Math.min(bufferSize, 2147483639 - total);
            byte[] chunk = new byte[chunkSize];
            chunks.add(chunk);
            int offset = 0;
            while (offset < chunkSize) {
                int read = input.read(chunk, offset, chunkSize - offset);
                // At end of stream, joinChunks takes only total bytes, so the unfilled tail of the
                // last chunk is dropped. An empty stream gives total 0 and an empty array.
                if (read == -1) {
                    return joinChunks(chunks, total);
                }
                offset += read;
                total += read;
            }
            // The growth is computed in long so it cannot wrap near the int limit, then clamped to
            // the int range.
            long grownSize = (long) bufferSize * (bufferSize < 4096 ? 4 : 2);
            if (grownSize > 2147483647L) {
                bufferSize = Integer.MAX_VALUE;
            } else if (grownSize < -2147483648L) {
                bufferSize = Integer.MIN_VALUE;
            } else {
                bufferSize = (int) grownSize;
            }
        }
        // Once the cap is reached, one extra read shows whether the stream really ended; if more
        // data follows, the method throws OutOfMemoryError.
        if (input.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return joinChunks(chunks, 2147483639);
    }

    public static void writeBundleField(Parcel parcel, int id, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The value is written between the header and the length backfill, so the length counts
        // only the value's bytes.
        int start = writeFieldHeader(parcel, id);
        parcel.writeBundle(bundle);
        finishField(parcel, start);
    }

    public static void writeBinderField(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int start = writeFieldHeader(parcel, id);
        parcel.writeStrongBinder(binder);
        finishField(parcel, start);
    }

    public static void writeIntArrayField(Parcel parcel, int id, int[] values) {
        if (values == null) {
            return;
        }
        int start = writeFieldHeader(parcel, id);
        parcel.writeIntArray(values);
        finishField(parcel, start);
    }

    public static void writeParcelableField(Parcel parcel, int id, Parcelable parcelable, int flags) {
        if (parcelable == null) {
            return;
        }
        int start = writeFieldHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishField(parcel, start);
    }

    public static void writeStringField(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = writeFieldHeader(parcel, id);
        parcel.writeString(value);
        finishField(parcel, start);
    }

    public static void writeParcelableArrayField(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        // The array is written as a count, then for each element either 0 for null, or a size int
        // followed by the element's bytes.
        int start = writeFieldHeader(parcel, id);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            Parcelable parcelable = parcelables[index];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // The slot is first written as 1; after the element is written, the code seeks
                // back to overwrite it with the byte count, then returns to the end. For example,
                // a 12-byte element leaves 12 in the slot.
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataPosition2 = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int dataPosition3 = parcel.dataPosition();
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(dataPosition3 - dataPosition2);
                parcel.setDataPosition(dataPosition3);
            }
        }
        finishField(parcel, start);
    }

    public static void writeParcelableListField(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int start = writeFieldHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            Parcelable parcelable = (Parcelable) list.get(index);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int dataPosition = parcel.dataPosition();
                parcel.writeInt(1);
                int dataPosition2 = parcel.dataPosition();
                // Unlike the array variant, list elements always get flags 0.
                parcelable.writeToParcel(parcel, 0);
                int dataPosition3 = parcel.dataPosition();
                parcel.setDataPosition(dataPosition);
                parcel.writeInt(dataPosition3 - dataPosition2);
                parcel.setDataPosition(dataPosition3);
            }
        }
        finishField(parcel, start);
    }

    // Writes the field id with a placeholder length and returns where the field data starts.
    public static int writeFieldHeader(Parcel parcel, int id) {
        // OR-ing with -65536 keeps id in the low 16 bits and sets all upper 16 bits. The returned
        // position lies just after the placeholder, which finishField relies on.
        parcel.writeInt(id | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishField(Parcel parcel, int start) {
        int dataPosition = parcel.dataPosition();
        // start minus 4 is the placeholder slot. The field's data size goes there, then the
        // position is restored so writing continues after the field.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Packs high into the upper 16 bits and low into the lower 16; low must lie in 0 to 65535, or
     * its bits overlap high.
     */
    public static void writeTwoShorts(Parcel parcel, int low, int high) {
        parcel.writeInt((high << 16) | low);
    }
}
