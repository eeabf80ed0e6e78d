/*
 * Static helpers for three jobs: reading TIFF data from a FileChannel, Android UI helpers, and
 * building workflow objects and labels. The TIFF path starts with readByteOrder on the file's
 * first two bytes. Its ByteOrder then goes to readUInt16, readInt32, readDirectory and
 * readValueList. readDirectory returns the directory's entries keyed by tag plus the next
 * directory offset, and lists of strip offsets and byte counts feed readRawStrips or
 * readDecodedStrips. The only shared mutable state is fallbackEnabled, which setHierarchyEnabled
 * can clear.
 */
package app.util5;

import app.selection.DialogAction;

import android.content.Context;
import android.os.Build;
import android.util.Size;
import android.view.ViewGroup;

import app.callback.NoWhenBranchException;
import app.chain.ChainLoader;
import app.chain.CertificateRequestProcess;
import app.chain.FullWorkflowRunner;
import app.chain.WorkflowStateProcess;
import app.auth.flow.AuthFlowPresenter;
import app.core.InfrastructureManagers;
import app.coroutine.Intrinsics;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.common.util.ViewTreeIterator;
import app.crypto.ResourceWrapper;
import app.presentation.bridge.BitmapUtils;
import app.session5.EmergencyRequestHandler;
import app.session5.ProcessingGateway;
import app.ui.util.StatusUiUtils;
import app.util.range.IntProgressionIterator;
import app.util.range.IndexProgression;
import crypto.x509.X509Object;
import android.app.OrganizationField;
import sidesheet.SideSheetHelper;
import tiff.Compression;
import tiff.DecompressingStream;
import tiff.FieldType;
import tiff.Ifd;
import tiff.IfdEntry;
import tiff.InvalidTiffException;
import tiff.TagDefinition;
import views.ViewHierarchyHelper;

import iit.trustssl.x509.X509Kt;
import iit.trustssl.x509.X509NameNode;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class TiffIoUtils {

    /**
     * Starts true and is cleared by the first NoSuchMethodError in setHierarchyEnabled; after that
     * every call below API 29 skips the attempt.
     */
    public static boolean fallbackEnabled = true;

    /**
     * Only the bit with value 4 matters: imageColor 5 has it set and returns the full DO status
     * color, while imageColor 2 lacks it and returns the NONE status color at half alpha.
     */
    public static int getTintColor(Context context, int imageColor) {
        DialogAction status = DialogAction.DO;
        if ((imageColor & 4) == 0) {
            return LayoutUtils.withAlpha(
                    StatusUiUtils.getStatusColor(context, DialogAction.NONE),
                    0.5F
            );
        }
        return StatusUiUtils.getStatusColor(context, status);
    }

    public static final int readUnsignedByte(byte[] bArr, int i) {
        Intrinsics.checkNotNullParameter("<this>", bArr);
        // Masks off sign extension: the byte 0xF0, stored as -16, returns 240; an index outside
        // the array throws.
        return bArr[i] & 255;
    }

    /**
     * A null closeable does nothing. Without a pending throwable, a close failure propagates; with
     * one, the close failure is attached to th as suppressed and swallowed, so th stays the
     * primary error for the caller to throw.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable th2) {
                        BitmapUtils.addSuppressed(th, th2);
                    }
                }
            }
        } catch (Throwable th3) {
            // rethrow always throws, so this throw never runs; it only tells the compiler the path
            // ends, and checked exceptions escape without being declared.
            throw rethrow(th3);
        }
    }

    public static final String getFieldLabel(OrganizationField organizationField) {
        Intrinsics.checkNotNullParameter("<this>", organizationField);
        String str;
        // Labels depend on the enum's declaration order, so reordering or inserting
        // OrganizationField constants silently changes which label each field gets; an ordinal
        // above 10 throws NoWhenBranchException.
        switch (organizationField.ordinal()) {
            case 0:
                str = "Наименование организации";
                break;
            case 1:
                str = "Подразделение";
                break;
            case 2:
                str = "Должность";
                break;
            case 3:
                str = "Страна";
                break;
            case 4:
                str = "Регион";
                break;
            case 5:
                str = "Населенный пункт";
                break;
            case 6:
                str = "Улица, номер дома";
                break;
            case 7:
                str = "ИНН ФЛ";
                break;
            case 8:
                str = "ИНН ЮЛ";
                break;
            case 9:
                str = "ОГРН";
                break;
            case 10:
                str = "ОГРНИП";
                break;
            default:
                throw new NoWhenBranchException();
        }
        // Fields listed in OrganizationField.OPTIONAL_FIELDS get the optional suffix appended; all
        // others return the bare label.
        if (!OrganizationField.OPTIONAL_FIELDS.contains(organizationField)) {
            return str;
        }
        return str.concat(" (необязательно)");
    }

    public static final String getCommonName(X509Object x509Object) {
        Intrinsics.checkNotNullParameter("<this>", x509Object);
        // A null subject gives null, as does a subject with no node keyed exactly "CN".
        Iterable subject = X509Kt.getSubject(x509Object);
        if (subject == null) {
            return null;
        }
        X509NameNode node;
        Iterator it = subject.iterator();
        // Stops at the first match, so later CN entries are ignored; node is left null only when
        // the iterator runs out.
        while (true) {
            if (!it.hasNext()) {
                node = null;
                break;
            }
            node = (X509NameNode) it.next();
            if (Intrinsics.areEqual(node.getKey(), "CN")) {
                break; // Найден "CN"
            }
        }
        if (node == null) {
            return null;
        }
        return node.getValue();
    }

    /** makeWorkflowFullInfoFetching: the workflow with its task info and group. */
    public static final FullWorkflowRunner createTypeReaderB(InfrastructureManagers infrastructureManagers, int i) {
        // Delegates with no extra work; the null check on infrastructureManagers happens in
        // createFullWorkflowRunner.
        return createFullWorkflowRunner(infrastructureManagers, i);
    }

    /** makeWorkflowStatusUpdating: reports the workflow state with PUT workflow/{id}/state. */
    public static final WorkflowStateProcess createTypeReaderD(InfrastructureManagers infrastructureManagers, int i) {
        // Delegates with no extra work; the null check on infrastructureManagers happens in
        // createWorkflowStateProcess.
        return createWorkflowStateProcess(infrastructureManagers, i);
    }

    public static final ChainLoader createChainLoader(InfrastructureManagers infrastructureManagers, int i) {
        Intrinsics.checkNotNullParameter("<this>", infrastructureManagers);
        EmergencyRequestHandler emergencyRequestHandler = infrastructureManagers.request;
        ProcessingGateway processingGateway = infrastructureManagers.run;
        AuthFlowPresenter authFlowPresenter = infrastructureManagers.error;
        ProcessingGateway processingGateway2 = infrastructureManagers.process;
        // Unlike the other factories, ChainLoader receives no storage. Its arguments follow a
        // different order, and process and run share the type ProcessingGateway, so swapping them
        // would still compile.
        return new ChainLoader(i, authFlowPresenter, processingGateway2, emergencyRequestHandler,
                processingGateway);
    }

    public static final FullWorkflowRunner createFullWorkflowRunner(InfrastructureManagers infrastructureManagers, int i) {
        Intrinsics.checkNotNullParameter("<this>", infrastructureManagers);
        ProcessingGateway processingGateway = infrastructureManagers.run;
        ResourceWrapper resourceWrapper = infrastructureManagers.storage;
        AuthFlowPresenter authFlowPresenter = infrastructureManagers.error;
        ProcessingGateway processingGateway2 = infrastructureManagers.process;
        EmergencyRequestHandler emergencyRequestHandler = infrastructureManagers.request;
        // The same six-argument wiring is repeated in the next two factories: error, storage,
        // request, process, then run. Because process and run share a type, the compiler cannot
        // catch a swap.
        return new FullWorkflowRunner(i, authFlowPresenter, resourceWrapper, emergencyRequestHandler,
                processingGateway2, processingGateway);
    }

    public static final CertificateRequestProcess createCertificateRequestProcess(InfrastructureManagers infrastructureManagers, int i) {
        Intrinsics.checkNotNullParameter("<this>", infrastructureManagers);
        ProcessingGateway processingGateway = infrastructureManagers.run;
        ResourceWrapper resourceWrapper = infrastructureManagers.storage;
        AuthFlowPresenter authFlowPresenter = infrastructureManagers.error;
        ProcessingGateway processingGateway2 = infrastructureManagers.process;
        EmergencyRequestHandler emergencyRequestHandler = infrastructureManagers.request;
        return new CertificateRequestProcess(i, authFlowPresenter, resourceWrapper, emergencyRequestHandler,
                processingGateway2, processingGateway);
    }

    public static final WorkflowStateProcess createWorkflowStateProcess(InfrastructureManagers infrastructureManagers, int i) {
        Intrinsics.checkNotNullParameter("<this>", infrastructureManagers);
        ProcessingGateway processingGateway = infrastructureManagers.run;
        ResourceWrapper resourceWrapper = infrastructureManagers.storage;
        AuthFlowPresenter authFlowPresenter = infrastructureManagers.error;
        ProcessingGateway processingGateway2 = infrastructureManagers.process;
        EmergencyRequestHandler emergencyRequestHandler = infrastructureManagers.request;
        return new WorkflowStateProcess(i, authFlowPresenter, resourceWrapper, emergencyRequestHandler,
                processingGateway2, processingGateway);
    }

    public static final int scaleToByte(int i, int i2, boolean z) {
        // Scales i in 0..i2 onto 0..255 with truncating division, then inverts when z is set. For
        // example, i=1 and i2=3 give 85, or 170 when inverted; i2 of zero throws
        // ArithmeticException.
        int i3 = (i * 255) / i2;
        return z ? 255 - i3 : i3;
    }

    /**
     * Assembles i2 bytes starting at index i. Given bytes 0x12 0x34 and a count of 2, big-endian
     * yields 0x1234 (4660) and little-endian yields 0x3412 (13330).
     */
    public static final int readMultiByteInt(byte[] bArr, int i, int i2, ByteOrder byteOrder) {
        boolean equals = byteOrder.equals(ByteOrder.BIG_ENDIAN);
        int i3 = 0;
        int readUnsignedByte = 0;
        if (equals) {
            while (i3 < i2) {
                readUnsignedByte = (readUnsignedByte << 8) | readUnsignedByte(bArr, i);
                i++;
                i3++;
            }
            return readUnsignedByte;
        }
        if (byteOrder.equals(ByteOrder.LITTLE_ENDIAN)) {
            while (i3 < i2) {
                readUnsignedByte |= readUnsignedByte(bArr, i) << (i3 * 8);
                i++;
                i3++;
            }
            return readUnsignedByte;
        } else {
            return 0;
        }
    }

    /**
     * Reads i3 bits, least-significant first, skipping the low i2 bits of the first byte. With
     * bytes 0xB4 0x01, i=0, i2=2 and i3=5: 0xB4 shifted right by 2 is 45, and masking to 5 bits
     * gives 13, so bits 2 through 6 of the first byte.
     */
    public static final int readBitsLsb(byte[] bArr, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter("<this>", bArr);
        int i4 = 0;
        int i5 = 0;
        while (i4 < i3) {
            int i6 = i + 1;
            i5 |= readUnsignedByte(bArr, i) << i4;
            i4 += 8;
            if (i2 > 0) {
                // The skip is applied only once, on the first byte; the running bit count shrinks
                // by the bits dropped so later bytes land just above them.
                i4 -= i2;
                i5 = (i5 >> i2) & (~(-1 << i4));
                i2 = 0;
            }
            i = i6;
        }
        return (~(-1 << i3)) & i5;
    }

    /**
     * Reads i3 bits, most-significant first, starting i2 bits below the top of byte i, and puts
     * the first bit read at the top of the result. For 0xB4, i2=1 and i3=3, bits 6, 5 and 4 (0, 1,
     * 1) give 3.
     */
    public static final int readBitsMsb(byte[] bArr, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter("<this>", bArr);
        int i4 = 0;
        int i5 = 0;
        while (i4 < i3) {
            int i6 = i + 1;
            int readUnsignedByte = readUnsignedByte(bArr, i);
            for (int i7 = 7 - i2; i7 >= 0 && i4 < i3; i7--) {
                i5 |= ((readUnsignedByte & (1 << i7)) >> i7) << ((i3 - 1) - i4);
                i4++;
            }
            // Only the first byte starts mid-byte; every later byte is read from its top bit.
            i2 = 0;
            i = i6;
        }
        return i5;
    }

    public static final ByteBuffer readDecodedStrips(FileChannel channel, List<Integer> offsets,
                                                     List<Integer> byteCounts, Size size,
                                                     Compression compression, int predictor)
            throws IOException {

        // Output is one bit per pixel, with rows padded to whole bytes. Strips are decoded one
        // after another into the same output array, and the output stops growing once it is full.
        int stripCount = offsets.size();
        // Surplus byte counts beyond the offsets are tolerated; fewer counts than offsets is
        // rejected.
        if (byteCounts.size() < stripCount) {
            throw new InvalidTiffException();
        }
        int maxByteCount = 0;
        for (int stripIndex = 0; stripIndex < stripCount; stripIndex++) {
            maxByteCount = Math.max(maxByteCount, checkedByteCount(channel, byteCounts, stripIndex));
        }
        // A single scratch array sized for the largest strip is reused for every strip to avoid
        // one allocation per strip.
        byte[] buffer = new byte[maxByteCount];

        if (size.getWidth() < 0 || size.getHeight() < 0) {
            throw new InvalidTiffException();
        }
        // Rows round up to whole bytes: width 10 and height 3 give 2 bytes per row and 6 bytes in
        // total.
        long rowSize = (size.getWidth() + 7L) / 8;
        long totalSizeLong = rowSize * size.getHeight();
        // The long arithmetic catches sizes an int-indexed array cannot hold before any
        // allocation.
        if (totalSizeLong > Integer.MAX_VALUE) {
            throw new InvalidTiffException();
        }
        int totalSize = (int) totalSizeLong;
        // Bytes not reached by decoding keep the value 0 when the strips decode to less than
        // totalSize.
        byte[] rawData = new byte[totalSize];
        for (int i = 0; i < totalSize; i++) {
            rawData[i] = 0;
        }

        int written = 0;
        for (int stripIndex = 0; stripIndex < stripCount; stripIndex++) {
            if (offsets.get(stripIndex) < 0) {
                throw new InvalidTiffException();
            }
            // The wrapped view is limited to this strip's count, so the positional read cannot run
            // past it; a positional read leaves the channel position unchanged.
            ByteBuffer stripBuffer = ByteBuffer.wrap(buffer, 0, byteCounts.get(stripIndex));
            if (channel.read(stripBuffer, offsets.get(stripIndex)) < byteCounts.get(stripIndex)) {
                throw new InvalidTiffException();
            }
            stripBuffer.rewind();
            // The stream is bounded by this strip's length, so leftover bytes from a longer
            // earlier strip in the shared scratch array are not decoded.
            ByteArrayInputStream stream = new ByteArrayInputStream(buffer, 0, byteCounts.get(stripIndex));
            DecompressingStream decoder = new DecompressingStream(stream, size.getWidth(), compression, predictor);
            // Decode until the output is full or the strip is exhausted
            do {
                int read = decoder.read(rawData, written, totalSize - written);
                // A negative result means this strip is exhausted; decoding moves on to the next
                // strip and keeps appending at written.
                if (read <= -1) {
                    break;
                }
                written += read;
            } while (written < totalSize);
        }

        ByteBuffer result = ByteBuffer.wrap(rawData);
        Intrinsics.checkNotNullExpressionValue("wrap(...)", result);
        return result;
    }

    public static final Ifd readDirectory(FileChannel channel, long offset, ByteOrder order) throws IOException {
        // Layout read here: a 16-bit entry count, entries of 12 bytes each (tag 2, type 2, count
        // 4, value or offset 4), then a 32-bit next-directory offset.
        channel.position(offset);
        // Insertion order follows the file; a duplicate tag replaces the earlier entry's value but
        // keeps its original position.
        LinkedHashMap result = new LinkedHashMap();
        int entryCount = readUInt16(channel, order);
        // Entry k starts at offset + 2 + 12k. For offset 8 the entries sit at 10, 22 and 34, and
        // after three entries the next-directory offset is read at 46.
        long currentPos = channel.position();

        for (int i = 0; i < entryCount; i++) {
            int tagId = readUInt16(channel, order);
            TagDefinition tag = null;
            ViewTreeIterator tagIterator = new ViewTreeIterator(0, TagDefinition.tags);
            while (tagIterator.hasNext()) {
                TagDefinition candidate = (TagDefinition) tagIterator.next();
                if (candidate.code == tagId) {
                    tag = candidate;
                    break;
                }
            }

            IfdEntry entry = null;
            // Unknown tags or field types produce no entry, and the reads stop partway through the
            // 12 bytes.
            if (tag != null) {
                int typeCode = readUInt16(channel, order);
                FieldType type = null;
                ViewTreeIterator typeIterator = new ViewTreeIterator(0, FieldType.all);
                while (typeIterator.hasNext()) {
                    FieldType candidate = (FieldType) typeIterator.next();
                    if (candidate.code == typeCode) {
                        type = candidate;
                        break;
                    }
                }

                if (type != null) {
                    int count = readInt32(channel, order);

                    // Read with ByteBuffer's default big-endian order, whatever order says, so the
                    // int keeps the field's bytes in file sequence; helpers such as
                    // SideSheetHelper.readInt receive the order to interpret it later.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(4);
                    channel.read(buffer);
                    buffer.rewind();
                    int valueOrOffset = buffer.getInt();

                    entry = new IfdEntry(tag, type, count, valueOrOffset);
                }
            }

            if (entry != null) {
                result.put(entry.tag, entry);
            }

            // Each directory entry occupies 12 bytes
            currentPos += 12;
            // Repositioning is required because skipped entries leave the channel only 2 or 4
            // bytes into their 12.
            channel.position(currentPos);
        }

        int nextDirectoryOffset = readInt32(channel, order);
        return new Ifd(result, nextDirectoryOffset);
    }

    public static final int readInt32(FileChannel channel, ByteOrder order) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocateDirect(4);
        // Reads at the channel's current position and advances it by the bytes read; the result is
        // signed.
        channel.read(buffer);
        buffer.rewind();
        ByteBuffer orderedBuffer = buffer.order(order);
        return orderedBuffer.getInt();
    }

    /**
     * Concatenates undecoded strips in offset-list order. The size sums every entry of counts,
     * even entries past the offsets, so such extras leave trailing zero bytes; counts [100, 50]
     * give 150 bytes, with strip 1 at bytes 100 to 149.
     */
    public static final ByteBuffer readRawStrips(FileChannel channel, List<Integer> offsets, List<Integer> counts) throws IOException {
        if (counts.size() < offsets.size()) {
            throw new InvalidTiffException();
        }
        long totalSizeLong = 0;
        for (int i = 0; i < counts.size(); i++) {
            totalSizeLong += checkedByteCount(channel, counts, i);
            // Checked after every addition, so the sum is rejected as soon as it passes the int
            // limit rather than after wrapping.
            if (totalSizeLong > Integer.MAX_VALUE) {
                throw new InvalidTiffException();
            }
        }
        int totalSize = (int) totalSizeLong;
        byte[] buffer = new byte[totalSize];

        Iterator<Integer> offsetIter = offsets.iterator();
        int position = 0;
        for (int i = 0; i < offsets.size(); i++) {
            Integer offset = offsetIter.next();
            if (offset < 0) {
                throw new InvalidTiffException();
            }
            int bytesRead = channel.read(
                    ByteBuffer.wrap(buffer, position, counts.get(i)),
                    offset
            );
            if (bytesRead < counts.get(i)) {
                throw new InvalidTiffException();
            }
            // Equal to counts.get(i) here, since the wrapped view caps the read and shorter reads
            // have already thrown.
            position += bytesRead;
        }

        ByteBuffer result = ByteBuffer.wrap(buffer);
        Intrinsics.checkNotNullExpressionValue("wrap(...)", result);
        return result;
    }

    public static final int readUInt16(FileChannel channel, ByteOrder order) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocateDirect(2);
        channel.read(buffer);
        buffer.rewind();
        ByteBuffer orderedBuffer = buffer.order(order);
        Intrinsics.checkNotNullExpressionValue("order(...)", orderedBuffer);
        // Masking makes the value unsigned: the short -1 (0xFFFF) becomes 65535.
        return 65535 & orderedBuffer.getShort();
    }

    /**
     * Accepts only SHORT or LONG entries. When the values do not fit in the entry's 4-byte field,
     * reading jumps to the stored offset, moving the caller's channel position; otherwise
     * SideSheetHelper decodes the inline field, and a null result throws.
     */
    public static final List readValueList(FileChannel channel, IfdEntry entry, ByteOrder order) throws IOException {
        FieldType type = entry.type;
        FieldType shortType = FieldType.SHORT;
        if (type != shortType && type != FieldType.LONG) {
            throw new InvalidTiffException();
        } else if (SideSheetHelper.exceedsInlineSize(entry)) {
            channel.position(SideSheetHelper.readInt(entry, order));
            IndexProgression range = AppUtilsKt.reverseRange(0, entry.count);
            ArrayList values = new ArrayList(CollectionUtils2.count(range));
            IntProgressionIterator it = (IntProgressionIterator) range.iterator();
            // The range only drives one read per element; its index is discarded, and values are
            // read back-to-back in file order.
            while (it.hasNext) {
                it.nextInt();
                values.add(type == shortType ? readUInt16(channel, order) : readInt32(channel, order));
            }
            return values;
        } else {
            List list = SideSheetHelper.readValueList(entry, order);
            if (list != null) {
                return list;
            }
            throw new InvalidTiffException();
        }
    }

    public static final ByteOrder readByteOrder(FileChannel channel) throws IOException {
        ByteOrder defaultOrder = ByteOrder.LITTLE_ENDIAN;
        Intrinsics.checkNotNullExpressionValue("LITTLE_ENDIAN", defaultOrder);
        // 18761 is "II" (little-endian), 19789 is "MM"
        int magic = readUInt16(channel, defaultOrder);
        if (magic == 19789) {
            defaultOrder = ByteOrder.BIG_ENDIAN; // Big-endian
            Intrinsics.checkNotNullExpressionValue("BIG_ENDIAN", defaultOrder);
        } else if (magic != 18761) {
            throw new InvalidTiffException();
        }
        return defaultOrder;
    }

    public static void setHierarchyEnabled(ViewGroup view, boolean enabled) {
        // From API 29 the call is always made; below it, one attempt is made, and a
        // NoSuchMethodError turns later calls into no-ops, while other errors still propagate.
        if (Build.VERSION.SDK_INT >= 29) {
            ViewHierarchyHelper.setEnabled(view, enabled);
        } else if (fallbackEnabled) {
            try {
                ViewHierarchyHelper.setEnabled(view, enabled);
            } catch (NoSuchMethodError error) {
                fallbackEnabled = false;
            }
        }
    }

    private static int checkedByteCount(FileChannel channel, List<Integer> counts, int index) throws IOException {
        int count = counts.get(index);
        // Rejects a negative count or one larger than the whole file; channel.size() is queried on
        // every call.
        if (count < 0 || count > channel.size()) {
            throw new InvalidTiffException();
        }
        return count;
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased, so any
     * throwable, checked or not, is thrown unchanged; the return type lets callers write throw
     * rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
