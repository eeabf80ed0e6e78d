/*
 * Decodes one TIFF image directory into an Android Bitmap, and also holds small helpers for themed
 * status colors, stream copying, error screens, workflow object construction and certificate
 * display sections. The decoder reads the directory's tags to choose photometric, compression,
 * fill-order, planar and predictor settings, decompresses the strips into one byte buffer bounded
 * by the expected decoded size, undoes horizontal differencing where it can, and converts the
 * samples to ARGB pixels resampled to the requested size. The certificate helpers turn subject and
 * key-usage names into Russian display labels and group a certificate's fields into titled
 * sections. The color, error and factory helpers do not depend on each other or on the decoder,
 * and need no call order.
 */
package app.util5;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.YesNo;
import app.document2.CertificateSection;
import app.callback.NoWhenBranchException;
import app.coroutine.Intrinsics;
import app.common.list.ListUtils;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.common.util.ViewTreeIterator;
import app.presentation.bridge.BitmapUtils;
import authorization.ui.ImageUtils;
import app.core.InfrastructureManagers;
import app.workflow2.DocumentUploader;
import app.workflow2.RunController;
import app.workflow2.RequestRunner;
import app.ui.util.StatusUiUtils;
import app.widget.ThemedButton;
import request.Action;
import app.view.SurfaceHost;
import error2.ErrorView;
import error2.ErrorDescription;
import sidesheet.SideSheetHelper;
import Ia.f_2;
import android.app.CertificateFields;
import android.app.SignerRole;
import app.util.range.IndexProgression;
import app.util.range.IntProgressionIterator;
import kotlin.enums.EnumEntries;
import tiff.Ifd;
import tiff.IfdEntry;
import tiff.TagDefinition;
import tiff.FieldType;
import tiff.ColorMap;
import tiff.LzwEntry;
import tiff.LzwDecoder;
import tiff.PhotometricInterpretation;
import tiff.Compression;
import tiff.PackingMode;
import tiff.PlanarConfiguration;
import tiff.Predictor;
import tiff.InvalidTiffException;
import tiff.PaletteColor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Abstract and made only of static members, so it is used as a holder of functions and never needs
 * an instance.
 */
public abstract class ImageCertUtil {
    /**
     * Returns a bitmap whose dimensions come from size, built from the directory ifd of the file
     * behind fileChannel, with multi-byte values read in byteOrder. A missing required tag, an
     * unknown photometric or compression code, a planar layout, JPEG compression, an overflowing
     * size, a truncated strip or a color model with no converter ends in InvalidTiffException; the
     * strip helpers and Inflater can also throw IOException or DataFormatException. Out-of-line
     * values are read by moving the channel position, so callers should not rely on that position
     * afterwards.
     */
    public static final Bitmap decodeTiffBitmap(FileChannel fileChannel, Ifd ifd, ByteOrder byteOrder, Size size) throws IOException, DataFormatException {
        int imageWidth = SideSheetHelper.getImageWidth(ifd, byteOrder);
        int imageHeight = SideSheetHelper.getImageLength(ifd, byteOrder);
        Size imageSize = new Size(imageWidth, imageHeight);
        // Every tag lookup below goes through this map keyed by TagDefinition. A missing key gives
        // null, which required tags turn into InvalidTiffException and optional tags into a
        // default.
        LinkedHashMap tiffFields = ifd.entries;

        IfdEntry photometricField = (IfdEntry) tiffFields.get(TagDefinition.PHOTOMETRIC_INTERPRETATION);
        Number photometricValue = photometricField != null ? SideSheetHelper.readIntValue(photometricField, byteOrder) : null;
        if (photometricValue == null) {
            throw new InvalidTiffException();
        }
        // The same linear search by numeric code is repeated for compression, fill order, planar
        // configuration and predictor. Only photometric interpretation and compression treat an
        // unknown code as fatal; the others fall back to a default constant.
        int photometricCode = photometricValue.intValue();
        EnumEntries photometricEntries = PhotometricInterpretation.entries;
        photometricEntries.getClass();
        // Find the enum entry whose code matches the tag value
        ViewTreeIterator photometricIterator = new ViewTreeIterator(0, photometricEntries);
        Object photometricMatch;
        while (true) {
            if (!photometricIterator.hasNext()) {
                photometricMatch = null;
                break;
            }
            photometricMatch = photometricIterator.next();
            if (((PhotometricInterpretation) photometricMatch).code == photometricCode) {
                break;
            }
        }
        PhotometricInterpretation photometricInterpretation = (PhotometricInterpretation) photometricMatch;
        if (photometricInterpretation == null) {
            throw new InvalidTiffException();
        }

        IfdEntry compressionField = (IfdEntry) tiffFields.get(TagDefinition.COMPRESSION);
        Number compressionValue = compressionField != null ? SideSheetHelper.readIntValue(compressionField, byteOrder) : null;
        if (compressionValue == null) {
            throw new InvalidTiffException();
        }
        int compressionCode = compressionValue.intValue();
        EnumEntries compressionEntries = Compression.entries;
        compressionEntries.getClass();
        ViewTreeIterator compressionIterator = new ViewTreeIterator(0, compressionEntries);
        Object compressionMatch;
        while (true) {
            if (!compressionIterator.hasNext()) {
                compressionMatch = null;
                break;
            }
            compressionMatch = compressionIterator.next();
            if (((Compression) compressionMatch).code == compressionCode) {
                break;
            }
        }
        Compression compression = (Compression) compressionMatch;
        if (compression == null) {
            throw new InvalidTiffException();
        }

        // Fill order is optional: both a missing tag and an unrecognized code give
        // PackingMode.MSB, which is later passed to the grayscale converters and to the predictor
        // filter.
        IfdEntry fillOrderField = (IfdEntry) tiffFields.get(TagDefinition.FILL_ORDER);
        Number fillOrderValue = fillOrderField != null ? SideSheetHelper.readIntValue(fillOrderField, byteOrder) : null;
        PackingMode packingMode;
        if (fillOrderValue != null) {
            int fillOrderCode = fillOrderValue.intValue();
            EnumEntries packingEntries = PackingMode.entries;
            packingEntries.getClass();
            ViewTreeIterator packingIterator = new ViewTreeIterator(0, packingEntries);
            Object packingMatch;
            while (true) {
                if (!packingIterator.hasNext()) {
                    packingMatch = null;
                    break;
                }
                packingMatch = packingIterator.next();
                if (((PackingMode) packingMatch).code == fillOrderCode) {
                    break;
                }
            }
            packingMode = (PackingMode) packingMatch;
            if (packingMode == null) {
                packingMode = PackingMode.MSB;
            }
        } else {
            packingMode = PackingMode.MSB;
        }

        IfdEntry stripOffsetsField = (IfdEntry) tiffFields.get(TagDefinition.STRIP_OFFSETS);
        if (stripOffsetsField == null) {
            throw new InvalidTiffException();
        }
        List stripOffsets = TiffIoUtils.readValueList(fileChannel, stripOffsetsField, byteOrder);
        IfdEntry stripByteCountsField = (IfdEntry) tiffFields.get(TagDefinition.STRIP_BYTE_COUNTS);
        if (stripByteCountsField == null) {
            throw new InvalidTiffException();
        }
        List stripByteCounts = TiffIoUtils.readValueList(fileChannel, stripByteCountsField, byteOrder);
        // Every decoder indexes both lists by strip number up to the number of offsets, so a
        // byte-count list shorter than the offset list is rejected before any strip is read. Extra
        // byte counts are simply ignored.
        if (stripByteCounts.size() < stripOffsets.size()) {
            throw new InvalidTiffException();
        }
        IfdEntry bitsPerSampleField = (IfdEntry) tiffFields.get(TagDefinition.BITS_PER_SAMPLE);
        if (bitsPerSampleField == null) {
            throw new InvalidTiffException();
        }
        List bitsPerSample;
        // When the per-sample bit depths do not fit inside the entry, the entry holds a file
        // offset instead; the channel is moved there and one unsigned 16-bit value is read per
        // sample, in byteOrder. Otherwise the depths are parsed from the entry itself, and a null
        // result is treated as a malformed file.
        if (SideSheetHelper.exceedsInlineSize(bitsPerSampleField)) {
            fileChannel.position(SideSheetHelper.readInt(bitsPerSampleField, byteOrder));
            IndexProgression sampleRange = AppUtilsKt.reverseRange(0, bitsPerSampleField.count);
            ArrayList sampleBits = new ArrayList<>(CollectionUtils2.sizeOf(sampleRange));
            bitsPerSample = sampleBits;
            Iterator sampleIterator = sampleRange.iterator();
            while (((IntProgressionIterator) sampleIterator).hasNext) {
                ((IntProgressionIterator) sampleIterator).nextInt();
                sampleBits.add(Integer.valueOf(TiffIoUtils.readUInt16(fileChannel, byteOrder)));
            }
        } else {
            bitsPerSample = SideSheetHelper.readValueList(bitsPerSampleField, byteOrder);
            if (bitsPerSample == null) {
                throw new InvalidTiffException();
            }
        }

        // rowBytes is the packed size of one row rounded up to whole bytes: width 100 with samples
        // [8, 8, 8] gives (100 × 24 + 7) / 8 = 300, and width 10 with one 1-bit sample gives (10 +
        // 7) / 8 = 2. The product is formed in long so a large width cannot wrap.
        long rowBytes = ((long) imageWidth * CollectionUtils.sumOf(bitsPerSample) + 7) / 8;
        // The division form of the last test rejects any image whose rowBytes × imageHeight would
        // exceed Integer.MAX_VALUE, so the int multiplication on the next line cannot overflow.
        // Zero or negative dimensions and an empty row are rejected as well.
        if (imageWidth <= 0 || imageHeight <= 0 || rowBytes <= 0 || rowBytes > Integer.MAX_VALUE / imageHeight) {
            throw new InvalidTiffException();
        }
        // decodedLimit is the number of decoded bytes the whole image needs, 300 × 50 = 15000 for
        // a 100 × 50 image of three 8-bit samples. LZW and Deflate stop once they reach it,
        // PackBits fills exactly this many bytes, and the predictor and CMYK paths refuse array
        // buffers shorter than it.
        int decodedLimit = (int) rowBytes * imageHeight;

        IfdEntry planarField = (IfdEntry) tiffFields.get(TagDefinition.PLANAR_CONFIGURATION);
        Number planarValue;
        PlanarConfiguration planarConfiguration;
        // A missing planar tag leaves planarConfiguration null, which passes the check below just
        // as CHUNKY does; an unknown code is mapped to CHUNKY. Only the separate-plane layout is
        // rejected.
        if (planarField != null && (planarValue = SideSheetHelper.readIntValue(planarField, byteOrder)) != null) {
            int planarCode = planarValue.intValue();
            EnumEntries planarEntries = PlanarConfiguration.entries;
            planarEntries.getClass();
            ViewTreeIterator planarIterator = new ViewTreeIterator(0, planarEntries);
            Object planarMatch;
            while (true) {
                if (!planarIterator.hasNext()) {
                    planarMatch = null;
                    break;
                }
                planarMatch = planarIterator.next();
                if (((PlanarConfiguration) planarMatch).code == planarCode) {
                    break;
                }
            }
            planarConfiguration = (PlanarConfiguration) planarMatch;
            if (planarConfiguration == null) {
                planarConfiguration = PlanarConfiguration.CHUNKY;
            }
        } else {
            planarConfiguration = null;
        }
        if (planarConfiguration == PlanarConfiguration.PLANAR) {
            throw new InvalidTiffException();
        }

        ByteBuffer byteBuffer;
        // Dispatch uses the constant's declaration position, not its TIFF code, so reordering the
        // Compression constants would change which branch runs. The first branch copies the strips
        // as stored; the next three hand them to TiffIoUtils.readDecodedStrips with the image size
        // and an options word, which is 0 unless the T4 or T6 options tag supplies a value.
        switch (compression.ordinal()) {
            case 0:
                byteBuffer = TiffIoUtils.readRawStrips(fileChannel, stripOffsets, stripByteCounts);
                break;
            case 1:
                byteBuffer = TiffIoUtils.readDecodedStrips(fileChannel, stripOffsets, stripByteCounts, imageSize, compression, 0);
                break;
            case 2: {
                IfdEntry t4Field = (IfdEntry) tiffFields.get(TagDefinition.T4_OPTIONS);
                Number t4Options = t4Field != null ? SideSheetHelper.readIntValue(t4Field, byteOrder) : null;
                byteBuffer = TiffIoUtils.readDecodedStrips(fileChannel, stripOffsets, stripByteCounts, imageSize, compression, t4Options != null ? t4Options.intValue() : 0);
                break;
            }
            case 3: {
                IfdEntry t6Field = (IfdEntry) tiffFields.get(TagDefinition.T6_OPTIONS);
                Number t6Options = t6Field != null ? SideSheetHelper.readIntValue(t6Field, byteOrder) : null;
                byteBuffer = TiffIoUtils.readDecodedStrips(fileChannel, stripOffsets, stripByteCounts, imageSize, compression, t6Options != null ? t6Options.intValue() : 0);
                break;
            }
            case 4: {
                // LZW
                Integer maxByteCount = maxStripByteCount(stripByteCounts);
                byte[] stripData = new byte[maxByteCount != null ? maxByteCount.intValue() : 0];
                ByteArrayOutputStream output = new ByteArrayOutputStream(3145728);
                int stripCount = stripOffsets.size();
                // The strip loop also stops once the output has reached decodedLimit, so strips
                // past the end of the image are never read.
                for (int strip = 0; strip < stripCount && output.size() < decodedLimit; strip++) {
                    int stripByteCount = ((Number) stripByteCounts.get(strip)).intValue();
                    // Negative counts are rejected here; a count above the array length cannot
                    // occur because the array was sized to the maximum count.
                    if (stripByteCount < 0 || stripByteCount > stripData.length) {
                        throw new InvalidTiffException();
                    }
                    ByteBuffer stripBuffer = ByteBuffer.wrap(stripData, 0, stripByteCount);
                    // The read is positional, so it neither uses nor moves the channel position.
                    // Getting fewer bytes than the strip's count means the file is truncated.
                    if (fileChannel.read(stripBuffer, ((Number) stripOffsets.get(strip)).intValue()) < ((Number) stripByteCounts.get(strip)).intValue()) {
                        throw new InvalidTiffException();
                    }
                    // The read advanced the buffer's position to the end of the data, so it is
                    // reset to make readCode start at the strip's first byte.
                    stripBuffer.rewind();
                    // Each strip gets a fresh decoder and code table: slots 0–255 hold single
                    // bytes, 256 and 257 are the clear and end-of-information codes of TIFF LZW,
                    // and new entries start at 258 with 9-bit codes. Because prevCode starts at
                    // 256, whose slot is never filled, a strip that does not begin with a clear
                    // code fails with IllegalArgumentException on its first ordinary code.
                    LzwDecoder lzwDecoder = new LzwDecoder();
                    lzwDecoder.prevCode = 256;
                    LzwEntry[] newTable = new LzwEntry[4096];
                    for (int index = 0; index < 4096; index++) {
                        newTable[index] = null;
                    }
                    lzwDecoder.table = newTable;
                    for (int value = 0; value < 256; value++) {
                        lzwDecoder.table[value] = new LzwEntry((byte) value);
                    }
                    // These five settings are restored identically on every clear code inside the
                    // loop, so both places have to be changed together.
                    lzwDecoder.nextCode = 258;
                    lzwDecoder.codeSize = 9;
                    lzwDecoder.maxCode = 511;
                    lzwDecoder.maxCodeLimit = 510;
                    lzwDecoder.stepCount = 1;
                    while (true) {
                        int code = lzwDecoder.readCode(stripBuffer);
                        // Code 257 ends the strip; any bytes left in the strip after it are
                        // ignored.
                        if (code == 257) {
                            break;
                        }
                        LzwEntry[] lzwTable = lzwDecoder.table;
                        // A clear code resets the table bookkeeping without erasing the stored
                        // entries; stale entries above 258 are not reachable because lookups
                        // compare against nextCode. The following code must be a plain byte
                        // already in the table, and it is written out without adding an entry
                        // because there is no previous string yet.
                        if (code == 256) {
                            lzwDecoder.nextCode = 258;
                            lzwDecoder.codeSize = 9;
                            lzwDecoder.maxCode = 511;
                            lzwDecoder.maxCodeLimit = 510;
                            lzwDecoder.stepCount = 1;
                            code = lzwDecoder.readCode(stripBuffer);
                            if (code == 257) {
                                break;
                            }
                            LzwEntry lzwEntry = lzwTable[code];
                            if (lzwEntry == null) {
                                throw new IllegalArgumentException();
                            }
                            lzwEntry.writeTo(output);
                        } else {
                            // For every other code the previous code's string must exist; it is
                            // null, for example, when the stream lacks its initial clear code.
                            LzwEntry previousEntry = lzwTable[lzwDecoder.prevCode];
                            if (previousEntry == null) {
                                throw new IllegalArgumentException();
                            }
                            int nextCode = lzwDecoder.nextCode;
                            LzwEntry emptyEntry = LzwEntry.EMPTY;
                            // Known code: its string is written, and a new entry is added that is
                            // the previous string extended by the first byte of the current
                            // string. Example: previous string AB and current string CD write CD
                            // and add ABC as the next code.
                            if (code < nextCode) {
                                LzwEntry currentEntry = lzwTable[code];
                                Intrinsics.checkNotNull(currentEntry);
                                currentEntry.writeTo(output);
                                LzwEntry prefixEntry = lzwTable[lzwDecoder.prevCode];
                                Intrinsics.checkNotNull(prefixEntry);
                                LzwEntry suffixEntry = lzwTable[code];
                                Intrinsics.checkNotNull(suffixEntry);
                                // An EMPTY previous entry produces a one-byte entry holding only
                                // the current first byte instead of an extension of the previous
                                // string.
                                boolean prefixEmpty = prefixEntry.equals(emptyEntry);
                                byte firstByte = suffixEntry.firstByte;
                                LzwEntry addedEntry;
                                if (prefixEmpty) {
                                    addedEntry = new LzwEntry(firstByte);
                                } else {
                                    int length = prefixEntry.length + 1;
                                    byte prefixByte = prefixEntry.firstByte;
                                    addedEntry = new LzwEntry(firstByte, prefixByte, length, prefixEntry);
                                }
                                lzwDecoder.addEntry(addedEntry);
                            } else {
                                boolean previousEmpty = previousEntry.equals(emptyEntry);
                                byte firstByte = previousEntry.firstByte;
                                LzwEntry addedEntry;
                                if (previousEmpty) {
                                    addedEntry = new LzwEntry(firstByte);
                                } else {
                                    int length = previousEntry.length + 1;
                                    addedEntry = new LzwEntry(firstByte, firstByte, length, previousEntry);
                                }
                                addedEntry.writeTo(output);
                                lzwDecoder.addEntry(addedEntry);
                            }
                        }
                        // prevCode is updated after every code, including the first code after a
                        // clear, so the next iteration extends the correct string. The size check
                        // stops decoding in the middle of a strip once the image is full.
                        lzwDecoder.prevCode = code;
                        if (output.size() >= decodedLimit) {
                            break;
                        }
                    }
                }
                // The decoded bytes are wrapped in a heap buffer, so this result has an accessible
                // backing array, which the predictor and CMYK paths test for.
                byteBuffer = ByteBuffer.wrap(output.toByteArray());
                Intrinsics.checkExpression("wrap(...)", byteBuffer);
                break;
            }
            case 5:
                // JPEG-compressed strips are refused outright instead of being decoded.
                throw new InvalidTiffException("Unsupported compression format: JPEG", 0);
            case 6: {
                // PackBits
                ByteBuffer packedBuffer = TiffIoUtils.readRawStrips(fileChannel, stripOffsets, stripByteCounts);
                int width = imageSize.getWidth();
                long pixelCount = (long) imageSize.getHeight() * width;
                long unpackedLength = decodedLimit;
                if (unpackedLength > Integer.MAX_VALUE) {
                    throw new InvalidTiffException();
                }
                int remaining = (int) unpackedLength;
                byteBuffer = ByteBuffer.allocateDirect(remaining);
                byte[] literalBytes = new byte[128];
                // Running out of packed input before every output byte is filled makes the file
                // invalid; packed input left over after the image is full is ignored.
                while (remaining > 0) {
                    if (!packedBuffer.hasRemaining()) {
                        throw new InvalidTiffException();
                    }
                    // The header is a signed byte: -128 is a no-op that consumes nothing else; -1
                    // to -127 repeat the next byte 1 − header times, so -3 gives four copies; 0 to
                    // 127 copy the next header + 1 bytes literally, so 2 copies three bytes. Each
                    // count is clamped to the bytes still missing, so a run crossing the end of
                    // the image is cut instead of overflowing the buffer.
                    int header = packedBuffer.get();
                    if (header != -128) {
                        int count;
                        if (header < 0) {
                            if (!packedBuffer.hasRemaining()) {
                                throw new InvalidTiffException();
                            }
                            byte value = packedBuffer.get();
                            count = Integer.min(-header + 1, remaining);
                            byte[] runBytes = new byte[count];
                            for (int index = 0; index < count; index++) {
                                runBytes[index] = value;
                            }
                            byteBuffer.put(runBytes, 0, count);
                        } else {
                            header++;
                            count = Integer.min(header, remaining);
                            if (packedBuffer.remaining() < count) {
                                throw new InvalidTiffException();
                            }
                            packedBuffer.get(literalBytes, 0, count);
                            byteBuffer.put(literalBytes, 0, count);
                        }
                        remaining -= count;
                    }
                }
                // The puts moved the position to the end, so it is set back to 0 for the
                // converters that read relatively.
                byteBuffer.rewind();
                break;
            }
            case 7: {
                // Deflate
                Integer maxByteCount = maxStripByteCount(stripByteCounts);
                byte[] stripData = new byte[maxByteCount != null ? maxByteCount.intValue() : 0];
                byte[] inflatedBytes = new byte[8192];
                ByteArrayOutputStream output = new ByteArrayOutputStream(3145728);
                int stripCount = stripOffsets.size();
                for (int strip = 0; strip < stripCount && output.size() < decodedLimit; strip++) {
                    int stripByteCount = ((Number) stripByteCounts.get(strip)).intValue();
                    if (stripByteCount < 0 || stripByteCount > stripData.length) {
                        throw new InvalidTiffException();
                    }
                    ByteBuffer stripBuffer = ByteBuffer.wrap(stripData, 0, stripByteCount);
                    if (fileChannel.read(stripBuffer, ((Number) stripOffsets.get(strip)).intValue()) < ((Number) stripByteCounts.get(strip)).intValue()) {
                        throw new InvalidTiffException();
                    }
                    // The wrapped buffer exposes stripData as its array, so the inflater reads
                    // straight from it up to the strip's limit.
                    if (!stripBuffer.hasArray()) {
                        throw new InvalidTiffException();
                    }
                    // A new Inflater per strip means every strip must be a complete zlib stream on
                    // its own; end() in finally releases the inflater's native memory even when
                    // inflate throws DataFormatException.
                    Inflater inflater = new Inflater();
                    try {
                        inflater.setInput(stripBuffer.array(), 0, stripBuffer.limit());
                        while (true) {
                            // inflate returns 0 when the stream is finished or needs input it will
                            // not get, which ends this strip. Each chunk is written only up to the
                            // bytes still missing, so the output never grows beyond decodedLimit.
                            int inflatedCount = inflater.inflate(inflatedBytes);
                            if (inflatedCount <= 0) {
                                break;
                            }
                            output.write(inflatedBytes, 0, Math.min(inflatedCount, decodedLimit - output.size()));
                            if (output.size() >= decodedLimit) {
                                break;
                            }
                        }
                    } finally {
                        inflater.end();
                    }
                }
                byteBuffer = ByteBuffer.wrap(output.toByteArray());
                Intrinsics.checkExpression("wrap(...)", byteBuffer);
                break;
            }
            default:
                throw new NoWhenBranchException();
        }

        // Predictor is optional: an absent tag gives null and an unknown code gives NO_PREDICTION,
        // and both skip the reversal below.
        IfdEntry predictorField = (IfdEntry) tiffFields.get(TagDefinition.PREDICTOR);
        Number predictorValue;
        Predictor predictor;
        if (predictorField != null && (predictorValue = SideSheetHelper.readIntValue(predictorField, byteOrder)) != null) {
            int predictorCode = predictorValue.intValue();
            EnumEntries predictorEntries = Predictor.entries;
            predictorEntries.getClass();
            ViewTreeIterator predictorIterator = new ViewTreeIterator(0, predictorEntries);
            Object predictorMatch;
            while (true) {
                if (!predictorIterator.hasNext()) {
                    predictorMatch = null;
                    break;
                }
                predictorMatch = predictorIterator.next();
                if (((Predictor) predictorMatch).code == predictorCode) {
                    break;
                }
            }
            predictor = (Predictor) predictorMatch;
            if (predictor == null) {
                predictor = Predictor.NO_PREDICTION;
            }
        } else {
            predictor = null;
        }
        // Differencing is undone according to the photometric constant's position: the first two,
        // the grayscale models in the conversion switch, go to ViewUtils2.applyFilter with fill
        // order and bit depths; the third, the model handed to convertToArgb, is undone inline
        // only for three or more samples of 8 bits each in an array-backed buffer. Other models,
        // and data failing those tests, stay differenced.
        if (predictor == Predictor.HORIZONTAL_DIFFERENCING) {
            int photometricOrdinal = photometricInterpretation.ordinal();
            if (photometricOrdinal != 0) {
                if (photometricOrdinal != 1) {
                    if (photometricOrdinal == 2 && bitsPerSample.size() >= 3) {
                        boolean allEightBit = true;
                        for (Object bits : bitsPerSample) {
                            if (((Number) bits).intValue() != 8) {
                                allEightBit = false;
                                break;
                            }
                        }
                        if (allEightBit && byteBuffer.hasArray()) {
                            byte[] samples = byteBuffer.array();
                            if (samples.length < decodedLimit) {
                                throw new InvalidTiffException();
                            }
                            int samplesPerPixel = bitsPerSample.size();
                            int height = imageSize.getHeight();
                            // Each sample becomes itself plus the already restored sample of the
                            // same channel one pixel to the left, scanning each row left to right,
                            // so the sums accumulate: red bytes 10, 5, 3 become 10, 15, 18. Byte
                            // compound addition wraps modulo 256. Rows are treated as unpadded,
                            // which matches rowBytes because 8-bit samples make it a whole
                            // multiple of the pixel size.
                            for (int row = 0; row < height; row++) {
                                int width = imageSize.getWidth();
                                for (int column = 1; column < width; column++) {
                                    int rowStart = imageSize.getWidth() * row * samplesPerPixel;
                                    int previous = (column - 1) * samplesPerPixel + rowStart;
                                    int current = column * samplesPerPixel + rowStart;
                                    samples[current] += samples[previous];
                                    samples[current + 1] += samples[previous + 1];
                                    samples[current + 2] += samples[previous + 2];
                                }
                            }
                        }
                    }
                } else {
                    ViewUtils2.applyFilter(byteBuffer, byteOrder, packingMode, bitsPerSample, imageSize);
                }
            } else {
                ViewUtils2.applyFilter(byteBuffer, byteOrder, packingMode, bitsPerSample, imageSize);
            }
        }

        int[] colors;
        // Conversion is again chosen by constant position. createBitmap below needs at least
        // size.getWidth() × size.getHeight() colors; the helpers receive both the source and
        // target sizes and resample themselves, and the two grayscale calls differ only in their
        // final flag.
        switch (photometricInterpretation.ordinal()) {
            case 0:
                colors = BitmapUtils.toGrayscaleBitmap(byteBuffer, byteOrder, packingMode, bitsPerSample, imageSize, size, true);
                break;
            case 1:
                colors = BitmapUtils.toGrayscaleBitmap(byteBuffer, byteOrder, packingMode, bitsPerSample, imageSize, size, false);
                break;
            case 2:
                colors = ImageUtils.convertToArgb(byteBuffer, bitsPerSample, imageSize, size);
                break;
            case 3: {
                // The palette is stored out of line: the entry's value is a file offset and its
                // count the total number of 16-bit values, laid out as the red table, then the
                // green table, then the blue table.
                IfdEntry colorMapField = (IfdEntry) tiffFields.get(TagDefinition.COLOR_MAP);
                ColorMap colorMap;
                if (colorMapField != null) {
                    int offset = SideSheetHelper.readInt(colorMapField, byteOrder);
                    FieldType fieldType = colorMapField.type;
                    int count = colorMapField.count;
                    colorMap = new ColorMap(offset, count, fieldType);
                } else {
                    colorMap = null;
                }
                PaletteColor[] palette;
                int colorMapLength;
                // Only a length divisible by three forms a palette: 768 values give 256 colors,
                // read as 256 reds, 256 greens and 256 blues from the offset and then joined by
                // index into PaletteColor triples. A missing map or a length such as 767 leaves
                // palette null, which ends in InvalidTiffException.
                if (colorMap != null && (colorMapLength = colorMap.length) % 3 == 0) {
                    int paletteSize = colorMapLength / 3;
                    fileChannel.position(colorMap.offset);
                    IndexProgression redRange = AppUtilsKt.reverseRange(0, paletteSize);
                    ArrayList reds = new ArrayList<>(CollectionUtils2.sizeOf(redRange));
                    Iterator redIterator = redRange.iterator();
                    while (((IntProgressionIterator) redIterator).hasNext) {
                        ((IntProgressionIterator) redIterator).nextInt();
                        reds.add(Integer.valueOf(TiffIoUtils.readUInt16(fileChannel, byteOrder)));
                    }
                    IndexProgression greenRange = AppUtilsKt.reverseRange(0, paletteSize);
                    ArrayList greens = new ArrayList<>(CollectionUtils2.sizeOf(greenRange));
                    Iterator greenIterator = greenRange.iterator();
                    while (((IntProgressionIterator) greenIterator).hasNext) {
                        ((IntProgressionIterator) greenIterator).nextInt();
                        greens.add(Integer.valueOf(TiffIoUtils.readUInt16(fileChannel, byteOrder)));
                    }
                    IndexProgression blueRange = AppUtilsKt.reverseRange(0, paletteSize);
                    ArrayList blues = new ArrayList<>(CollectionUtils2.sizeOf(blueRange));
                    Iterator blueIterator = blueRange.iterator();
                    while (((IntProgressionIterator) blueIterator).hasNext) {
                        ((IntProgressionIterator) blueIterator).nextInt();
                        blues.add(Integer.valueOf(TiffIoUtils.readUInt16(fileChannel, byteOrder)));
                    }
                    IndexProgression tripleRange = AppUtilsKt.reverseRange(0, paletteSize);
                    ArrayList triples = new ArrayList<>(CollectionUtils2.sizeOf(tripleRange));
                    Iterator tripleIterator = tripleRange.iterator();
                    while (((IntProgressionIterator) tripleIterator).hasNext) {
                        int index = ((IntProgressionIterator) tripleIterator).nextInt();
                        int red = ((Number) reds.get(index)).intValue();
                        int green = ((Number) greens.get(index)).intValue();
                        int blue = ((Number) blues.get(index)).intValue();
                        triples.add(new PaletteColor(red, green, blue));
                    }
                    palette = (PaletteColor[]) triples.toArray(new PaletteColor[0]);
                } else {
                    palette = null;
                }
                if (palette != null) {
                    colors = app.util3.CommonUtils.mapBufferToColors(byteBuffer, bitsPerSample, palette, imageSize, size);
                } else {
                    colors = null;
                }
                break;
            }
            // These three models have no converter, so colors stays null and the image is rejected
            // after the switch.
            case 4:
            case 6:
            case 7:
                colors = null;
                break;
            case 5: {
                // CMYK to RGB, averaged with the neighbouring pixels
                colors = null;
                // The averaged path needs exactly four samples of 8 bits each and an array-backed
                // buffer; when the buffer has no array, as after PackBits, the plain path after
                // this block converts the same pixels without averaging.
                if (bitsPerSample.size() == 4) {
                    boolean allEightBit = true;
                    for (Object bits : bitsPerSample) {
                        if (((Number) bits).intValue() != 8) {
                            allEightBit = false;
                            break;
                        }
                    }
                    if (allEightBit && byteBuffer.hasArray()) {
                        int bytesPerPixel = CollectionUtils.sumOf(bitsPerSample) / 8;
                        // Each target pixel reads the source pixel found by truncating the scaled
                        // position: with a 400 × 300 source and a 200 × 150 target both scales are
                        // 2.0, and target index 450 (row 2, column 50) reads source row (int)(450
                        // × 2 / 200) = 4 and column 50 × 2 = 100, at byte offset (100 + 400 × 4) ×
                        // 4 = 6800. Rows and columns are clamped to the last source pixel.
                        float rowScale = (float) imageSize.getHeight() / size.getHeight();
                        float columnScale = (float) imageSize.getWidth() / size.getWidth();
                        byte[] source = byteBuffer.array();
                        if (source == null || source.length < decodedLimit) {
                            throw new InvalidTiffException();
                        }
                        int targetWidth = size.getWidth();
                        colors = new int[size.getHeight() * targetWidth];
                        int pixelCount = size.getHeight() * size.getWidth();
                        for (int index = 0; index < pixelCount; index++) {
                            int row = Math.min((int) (index * rowScale / size.getWidth()), imageSize.getHeight() - 1);
                            int column = Math.min((int) (index % size.getWidth() * columnScale), imageSize.getWidth() - 1);
                            int offset = column * bytesPerPixel + imageSize.getWidth() * row * bytesPerPixel;
                            Intrinsics.checkNotNull(source);
                            int cyan = TiffIoUtils.readUnsignedByte(source, offset);
                            int magenta = TiffIoUtils.readUnsignedByte(source, offset + 1);
                            int yellow = TiffIoUtils.readUnsignedByte(source, offset + 2);
                            // key holds 255 minus the black sample, and each channel is (255 −
                            // ink) × key >> 8, which divides by 256: no ink and no black give 255
                            // × 255 >> 8 = 254, while full cyan gives red 0.
                            int key = 255 - TiffIoUtils.readUnsignedByte(source, offset + 3);
                            int red = (255 - cyan) * key >> 8;
                            int green = (255 - magenta) * key >> 8;
                            int blue = (255 - yellow) * key >> 8;
                            int sampleCount;
                            // Each neighbour in the 3 × 3 block around the source pixel is added
                            // only when it lies inside the image, and sampleCount counts the
                            // summed values, from 1 up to 9; a corner pixel averages 4 values and
                            // an interior one 9.
                            if (row >= 1 && column >= 1) {
                                int neighbor = (column - 1 + imageSize.getWidth() * (row - 1)) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                                sampleCount = 2;
                            } else {
                                sampleCount = 1;
                            }
                            if (row >= 1) {
                                int neighbor = (imageSize.getWidth() * (row - 1) + column) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                                sampleCount++;
                            }
                            if (row >= 1 && column < imageSize.getWidth() - 1) {
                                int neighbor = (imageSize.getWidth() * (row - 1) + column + 1) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                sampleCount++;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                            }
                            if (column >= 1) {
                                int neighbor = (imageSize.getWidth() * row + column - 1) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                                sampleCount++;
                            }
                            if (column < imageSize.getWidth() - 1) {
                                int neighbor = (imageSize.getWidth() * row + column + 1) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                                sampleCount++;
                            }
                            if (row < imageSize.getHeight() - 1 && column >= 1) {
                                int neighbor = (imageSize.getWidth() * (row + 1) + column - 1) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                                sampleCount++;
                            }
                            if (row < imageSize.getHeight() - 1) {
                                int neighbor = (imageSize.getWidth() * (row + 1) + column) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                                sampleCount++;
                            }
                            if (row < imageSize.getHeight() - 1 && column < imageSize.getWidth() - 1) {
                                row++;
                                int neighbor = (imageSize.getWidth() * row + column + 1) * bytesPerPixel;
                                int neighborCyan = TiffIoUtils.readUnsignedByte(source, neighbor);
                                int neighborMagenta = TiffIoUtils.readUnsignedByte(source, neighbor + 1);
                                int neighborYellow = TiffIoUtils.readUnsignedByte(source, neighbor + 2);
                                int neighborKey = 255 - TiffIoUtils.readUnsignedByte(source, neighbor + 3);
                                red += (255 - neighborCyan) * neighborKey >> 8;
                                green += (255 - neighborMagenta) * neighborKey >> 8;
                                blue += (255 - neighborYellow) * neighborKey >> 8;
                                sampleCount++;
                            }
                            // The sums are divided by the number of values and packed as opaque
                            // ARGB: alpha 0xff, red in bits 16–23, green in bits 8–15, blue in
                            // bits 0–7.
                            int averageRed = red / sampleCount;
                            int averageGreen = green / sampleCount;
                            colors[index] = blue / sampleCount & 0xff | ((averageRed & 0xff) << 16 | 0xff000000 | (averageGreen & 0xff) << 8);
                        }
                    }
                }
                // Fallback for buffers without an accessible array, reading through absolute get;
                // it samples the same source pixel as above but averages nothing.
                if (colors == null && bitsPerSample.size() == 4) {
                    boolean allEightBit = true;
                    for (Object bits : bitsPerSample) {
                        if (((Number) bits).intValue() != 8) {
                            allEightBit = false;
                            break;
                        }
                    }
                    if (allEightBit) {
                        int bytesPerPixel = CollectionUtils.sumOf(bitsPerSample) / 8;
                        float rowScale = (float) imageSize.getHeight() / size.getHeight();
                        float columnScale = (float) imageSize.getWidth() / size.getWidth();
                        int pixelCount = size.getHeight() * size.getWidth();
                        colors = new int[pixelCount];
                        for (int index = 0; index < pixelCount; index++) {
                            int row = Math.min((int) (index * rowScale / size.getWidth()), imageSize.getHeight() - 1);
                            int column = Math.min((int) (index % size.getWidth() * columnScale), imageSize.getWidth() - 1);
                            int offset = column * bytesPerPixel + imageSize.getWidth() * row * bytesPerPixel;
                            int cyan = byteBuffer.get(offset) & 0xff;
                            int magenta = byteBuffer.get(offset + 1) & 0xff;
                            int yellow = byteBuffer.get(offset + 2) & 0xff;
                            int key = 255 - (byteBuffer.get(offset + 3) & 0xff);
                            colors[index] = ((255 - cyan) * key >> 8 & 0xff) << 16 | 0xff000000
                                    | ((255 - magenta) * key >> 8 & 0xff) << 8
                                    | (255 - yellow) * key >> 8 & 0xff;
                        }
                    }
                }
                break;
            }
            default:
                throw new NoWhenBranchException();
        }
        // A null result from a converter, an unsupported model or a failed CMYK test is reported
        // as an invalid file instead of being returned.
        if (colors == null) {
            throw new InvalidTiffException();
        }
        // createBitmap reads the colors row by row with the target width as the stride.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(colors, size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkExpression("createBitmap(...)", bitmapCreateBitmap);
        return bitmapCreateBitmap;
    }

    /**
     * Largest strip byte count, used to size the reused read array. An empty list or only
     * non-positive counts give 0, in which case any strip with a positive count fails the size
     * check.
     */
    private static int maxStripByteCount(List stripByteCounts) {
        int max = 0;
        for (Object count : stripByteCounts) {
            max = Math.max(max, ((Number) count).intValue());
        }
        return max;
    }

    /**
     * Picks a control's background color: disabled wins over pressed and gives the neutral status
     * color at half alpha, pressed gives the selected-item background, and otherwise the first
     * YesNo constant maps to DialogAction.DO and the second to NONE. A further YesNo constant
     * would reach NoWhenBranchException.
     */
    public static final int resolveColorForState(Context context, YesNo yesNo, boolean pressed, boolean disabled) {
        Intrinsics.checkParameter("behavior", yesNo);
        DialogAction dialogAction = DialogAction.NONE;
        if (disabled) {
            return LayoutUtils.withAlpha(StatusUiUtils.getStatusColor(context, dialogAction), 0.5f);
        }
        if (pressed) {
            return StatusUiUtils.getBackgroundColor(context, ItemRole.SELECTED);
        }
        int ordinal = yesNo.ordinal();
        if (ordinal == 0) {
            dialogAction = DialogAction.DO;
        } else if (ordinal != 1) {
            throw new NoWhenBranchException();
        }
        return StatusUiUtils.getStatusColor(context, dialogAction);
    }

    /**
     * Pressed and enabled are read from the view at call time, so the color reflects only that
     * moment's state.
     */
    public static final int getViewColor(View view, YesNo yesNo) {
        Intrinsics.checkParameter("behavior", yesNo);
        Context context = view.getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        return resolveColorForState(context, yesNo, view.isPressed(), !view.isEnabled());
    }

    /**
     * Only bit 0 of flags matters: set selects YES, clear selects NO, and the pressed and disabled
     * states are always passed as false.
     */
    public static int getColorForFlags(Context context, int flags) {
        YesNo yesNo = YesNo.NO;
        return resolveColorForState(context, (flags & 1) != 0 ? YesNo.YES : yesNo, false, false);
    }

    /**
     * Copies until read returns a negative count; a zero-length read just loops again. Neither
     * stream is closed or flushed here.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        Intrinsics.checkParameter("<this>", inputStream);
        byte[] buffer = new byte[8192];
        int read = inputStream.read(buffer);
        while (read >= 0) {
            outputStream.write(buffer, 0, read);
            read = inputStream.read(buffer);
        }
    }

    /**
     * Each of five English key-usage names is replaced by its Russian label and any other string
     * is kept as it is, in input order; the results are then joined into one string by
     * CollectionUtils.joinToString.
     */
    public static final String translateKeyUsages(List list) {
        Iterable iterable = (Iterable) list;
        ArrayList translated = new ArrayList<>(CollectionUtils2.sizeOf(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String usage = (String) it.next();
            switch (usage) {
                case "Digital Signature":
                    usage = "Цифровая подпись";
                    break;
                case "Non Repudiation":
                    usage = "Неотрекаемость";
                    break;
                case "Certificate Sign":
                    usage = "Подписание сертификатов";
                    break;
                case "CRL Sign":
                    usage = "Подписание списка отзыва";
                    break;
                case "Offline CRL Sign":
                    usage = "Автономное подписание списка отзыва";
                    break;
            }
            translated.add(usage);
        }
        return CollectionUtils.joinToString(translated, null, null, null, null, 63);
    }

    /**
     * Maps a distinguished-name attribute abbreviation to its Russian display label. S and ST both
     * break out of the switch to the shared region label at the end, and an unknown abbreviation
     * is returned unchanged.
     */
    public static final String translateSubjectField(String field) {
        switch (field) {
            case "CN":
                return "ФИО";
            case "SN":
                return "Фамилия";
            case "G":
                return "Имя";
            case "C":
                return "Страна";
            case "S":
                break;
            case "L":
                return "Населенный пункт";
            case "STREET":
                return "Адрес";
            case "O":
                return "Организация";
            case "OU":
                return "Подразделение";
            case "T":
                return "Должность";
            case "E":
                return "Электронная почта";
            case "ST":
                break;
            case "UID":
                return "ID пользователя";
            case "OGRN":
                return "ОГРН";
            case "OGRNIP":
                return "ОГРНИП";
            case "SNILS":
                return "СНИЛС";
            case "INN":
                return "ИНН";
            case "INNLE":
                return "ИНН ЮЛ";
            default:
                return field;
        }
        return "Регион";
    }

    /** makeWorkflowDocumentsFetching: the workflow's documents. */
    public static final RunController createItemFactoryE(InfrastructureManagers infrastructureManagers, int id) {
        // Delegates with the same arguments, so the result is built exactly as createRunController
        // builds it.
        return createRunController(infrastructureManagers, id);
    }

    /** makeWorkflowDocumentsForSigningFetching: the workflow's documents to be signed. */
    public static final RequestRunner createItemFactoryF(InfrastructureManagers infrastructureManagers, int id) {
        // Delegates with the same arguments, so the result is built exactly as createRequestRunner
        // builds it.
        return createRequestRunner(infrastructureManagers, id);
    }

    /**
     * Each of these factories passes the id first and then its own subset and order of the
     * managers' fields to match its class's constructor, so the arguments must not be reordered.
     */
    public static final DocumentUploader createItemFactoryC(InfrastructureManagers infrastructureManagers, int id) {
        Intrinsics.checkParameter("<this>", infrastructureManagers);
        return new DocumentUploader(id, infrastructureManagers.error, infrastructureManagers.request, infrastructureManagers.run, infrastructureManagers.storage);
    }

    public static final RunController createRunController(InfrastructureManagers infrastructureManagers, int id) {
        Intrinsics.checkParameter("<this>", infrastructureManagers);
        return new RunController(id, infrastructureManagers.error, infrastructureManagers.storage, infrastructureManagers.request, infrastructureManagers.process, infrastructureManagers.run);
    }

    public static final RequestRunner createRequestRunner(InfrastructureManagers infrastructureManagers, int id) {
        Intrinsics.checkParameter("<this>", infrastructureManagers);
        return new RequestRunner(id, infrastructureManagers.error, infrastructureManagers.process, infrastructureManagers.remoteFile, infrastructureManagers.request, infrastructureManagers.run);
    }

    /**
     * Reuses the host's surfaced ErrorView when there is one, otherwise creates one and surfaces
     * it; the repeat handler is set before the message. A null missingFields shows a complete
     * message saying required profile data is missing, while a list shows a lead-in message ending
     * in a colon followed by those fields.
     */
    public static final void showMissingDataError(SurfaceHost surfaceHost, ArrayList missingFields, Action repeatHandler) {
        Intrinsics.checkParameter("<this>", surfaceHost);
        View surfacedView = surfaceHost.getSurfacedView();
        ErrorView errorView;
        if (surfacedView instanceof ErrorView) {
            errorView = (ErrorView) surfacedView;
        } else {
            errorView = null;
        }
        if (errorView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkExpression("getContext(...)", context);
            errorView = new ErrorView(context);
            CommonUtils2.setSurfacedView(surfaceHost, errorView);
        }
        errorView.setRepeatHandler(repeatHandler);
        if (missingFields == null) {
            // Html.fromHtml turns the anchor into a clickable link span whose target is the
            // literal href value, and the non-breaking space keeps the two linked words on one
            // line.
            CharSequence message = android.text.Html.fromHtml("Невозможно продолжить работу, поскольку в вашем профиле на <a href=\"esia\">портале\u00a0Госуслуг</a> не указаны необходимые данные");
            errorView.setError$idpoint_impl_window_googleRelease(new ErrorDescription(message, null));
            return;
        }
        CharSequence message = android.text.Html.fromHtml("Невозможно продолжить работу, поскольку в вашем профиле на <a href=\"esia\">портале\u00a0Госуслуг</a>:");
        errorView.setError$idpoint_impl_window_googleRelease(new ErrorDescription(message, missingFields));
    }

    /**
     * Same reuse-or-create steps as showMissingDataError, but with one fixed message that the
     * profile on the portal is not confirmed, and no field list.
     */
    public static final void showUnconfirmedProfileError(SurfaceHost surfaceHost, Action repeatHandler) {
        Intrinsics.checkParameter("<this>", surfaceHost);
        View surfacedView = surfaceHost.getSurfacedView();
        ErrorView errorView;
        if (surfacedView instanceof ErrorView) {
            errorView = (ErrorView) surfacedView;
        } else {
            errorView = null;
        }
        if (errorView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkExpression("getContext(...)", context);
            errorView = new ErrorView(context);
            CommonUtils2.setSurfacedView(surfaceHost, errorView);
        }
        errorView.setRepeatHandler(repeatHandler);
        CharSequence message = android.text.Html.fromHtml("Невозможно продолжить работу, поскольку ваш профиль на <a href=\"esia\">портале\u00a0Госуслуг</a> не подтвержден");
        errorView.setError$idpoint_impl_window_googleRelease(new ErrorDescription(message, null));
    }

    /**
     * The error text itself is never displayed: a non-null error selects a message that the
     * authorization details could not be obtained and access may be denied, and a null one selects
     * a message that an incorrect response was received.
     */
    public static final void showAuthError(SurfaceHost surfaceHost, String error, Action repeatHandler) {
        View surfacedView = surfaceHost.getSurfacedView();
        ErrorView errorView;
        if (surfacedView instanceof ErrorView) {
            errorView = (ErrorView) surfacedView;
        } else {
            errorView = null;
        }
        if (errorView == null) {
            Context context = surfaceHost.getContext();
            Intrinsics.checkExpression("getContext(...)", context);
            errorView = new ErrorView(context);
            CommonUtils2.setSurfacedView(surfaceHost, errorView);
        }
        errorView.setRepeatHandler(repeatHandler);
        if (error != null) {
            errorView.setError$idpoint_impl_window_googleRelease(new ErrorDescription("Не удалось получить авторизационные реквизиты от ЕСИА. Возможно, доступ к данным вашего аккаунта запрещен. Проверьте ваши данные и попробуйте повторить авторизацию еще раз.",
                    null));
            return;
        }
        errorView.setError$idpoint_impl_window_googleRelease(new ErrorDescription("Получен некорректный ответ от ЕСИА. Попробуйте повторить позже или обновите приложение.",
                null));
    }

    /**
     * The buffer starts at the stream's available() estimate or 8192 bytes, whichever is larger,
     * and the stream is read to its end without being closed.
     */
    public static final byte[] readBytes(InputStream inputStream) throws IOException {
        Intrinsics.checkParameter("<this>", inputStream);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
        copyStream(inputStream, outputStream);
        byte[] bytes = outputStream.toByteArray();
        Intrinsics.checkExpression("toByteArray(...)", bytes);
        return bytes;
    }

    /**
     * Text counterpart of resolveColorForState: when disabled, behavior is ignored and the neutral
     * status text color is used at half alpha; otherwise the first YesNo constant gives DO and the
     * second NONE.
     */
    public static final int resolveTextColor(Context context, YesNo yesNo, boolean disabled) {
        Intrinsics.checkParameter("behavior", yesNo);
        DialogAction dialogAction = DialogAction.NONE;
        if (!disabled) {
            int ordinal = yesNo.ordinal();
            if (ordinal == 0) {
                dialogAction = DialogAction.DO;
            } else if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
        }
        int color = StatusUiUtils.getStatusTextColor(context, dialogAction);
        return disabled ? LayoutUtils.withAlpha(color, 0.5f) : color;
    }

    /**
     * Buttons always resolve as YES, so only their enabled state changes the text color.
     */
    public static int getButtonTextColor(ThemedButton button) {
        YesNo yesNo = YesNo.YES;
        Context context = button.getContext();
        Intrinsics.checkExpression("getContext(...)", context);
        return resolveTextColor(context, yesNo, !button.isEnabled());
    }

    /**
     * Builds the titled sections shown for a certificate, in a fixed order: validity period, owner
     * (only when signerRole is non-null), issuer, serial number, public key, key usage,
     * private-key validity and signature algorithm. A field whose value is null is skipped and a
     * section is added only when it has at least one item, so a certificate with no values yields
     * an empty list.
     */
    public static final ArrayList buildCertificateSections(CertificateFields certificate, SignerRole signerRole) {
        Intrinsics.checkParameter("<this>", certificate);
        ArrayList sections = new ArrayList<>();
        ArrayList validity = new ArrayList<>();
        Number notBefore = certificate.validityPeriodNotBefore;
        if (notBefore != null) {
            // Timestamps are formatted by NetworkAndIntentUtils.formatTimestamp and labelled with
            // the Russian words for not before and not after.
            long longValue = notBefore.longValue();
            validity.add(new f_2("Не ранее", NetworkAndIntentUtils.formatTimestamp(longValue)));
        }
        Number notAfter = certificate.validityPeriodNotAfter;
        if (notAfter != null) {
            long longValue = notAfter.longValue();
            validity.add(new f_2("Не позднее", NetworkAndIntentUtils.formatTimestamp(longValue)));
        }
        if (!validity.isEmpty()) {
            sections.add(new CertificateSection("Период действия", validity));
        }
        if (signerRole != null) {
            Map subject = certificate.subject;
            ArrayList owner;
            // Legal-entity owners list O, STREET, L, S, C, INN, INNLE, OGRN, T, the combined
            // surname and given name, and SNILS from the subject; every other role lists only CN,
            // INN, SNILS and OGRNIP. Labels come from translateSubjectField.
            if (signerRole == SignerRole.LEGAL_ENTITY) {
                if (subject != null) {
                    owner = new ArrayList<>();
                    String organization = (String) subject.get("O");
                    if (organization != null) {
                        owner.add(new f_2(translateSubjectField("O"), organization));
                    }
                    String street = (String) subject.get("STREET");
                    if (street != null) {
                        owner.add(new f_2(translateSubjectField("STREET"), street));
                    }
                    String locality = (String) subject.get("L");
                    if (locality != null) {
                        owner.add(new f_2(translateSubjectField("L"), locality));
                    }
                    String region = (String) subject.get("S");
                    if (region != null) {
                        owner.add(new f_2(translateSubjectField("S"), region));
                    }
                    String country = (String) subject.get("C");
                    if (country != null) {
                        owner.add(new f_2(translateSubjectField("C"), country));
                    }
                    String inn = (String) subject.get("INN");
                    if (inn != null) {
                        owner.add(new f_2(translateSubjectField("INN"), inn));
                    }
                    String innLe = (String) subject.get("INNLE");
                    if (innLe != null) {
                        owner.add(new f_2(translateSubjectField("INNLE"), innLe));
                    }
                    String ogrn = (String) subject.get("OGRN");
                    if (ogrn != null) {
                        owner.add(new f_2(translateSubjectField("OGRN"), ogrn));
                    }
                    String title = (String) subject.get("T");
                    if (title != null) {
                        owner.add(new f_2(translateSubjectField("T"), title));
                    }
                    // Surname and given name share one item: SN "A" with G "B" gives "A B", a
                    // missing G leaves just "A", and a G without an SN is not shown.
                    String surname = (String) subject.get("SN");
                    if (surname != null) {
                        String givenName = (String) subject.get("G");
                        String givenNameSuffix;
                        if (givenName == null || (givenNameSuffix = " ".concat(givenName)) == null) {
                            givenNameSuffix = "";
                        }
                        owner.add(new f_2(translateSubjectField("SN"), surname.concat(givenNameSuffix)));
                    }
                    String snils = (String) subject.get("SNILS");
                    if (snils != null) {
                        owner.add(new f_2(translateSubjectField("SNILS"), snils));
                    }
                } else {
                    owner = null;
                }
            } else if (subject != null) {
                owner = new ArrayList<>();
                String commonName = (String) subject.get("CN");
                if (commonName != null) {
                    owner.add(new f_2(translateSubjectField("CN"), commonName));
                }
                String inn = (String) subject.get("INN");
                if (inn != null) {
                    owner.add(new f_2(translateSubjectField("INN"), inn));
                }
                String snils = (String) subject.get("SNILS");
                if (snils != null) {
                    owner.add(new f_2(translateSubjectField("SNILS"), snils));
                }
                String ogrnip = (String) subject.get("OGRNIP");
                if (ogrnip != null) {
                    owner.add(new f_2(translateSubjectField("OGRNIP"), ogrnip));
                }
            } else {
                owner = null;
            }
            // An owner list with no items is dropped, as is a missing subject map, so no empty
            // owner section appears.
            if (owner != null) {
                if (owner.isEmpty()) {
                    owner = null;
                }
                if (owner != null) {
                    sections.add(new CertificateSection("Владелец", owner));
                }
            }
        }
        // The issuer uses its own key set, including E for the e-mail address, and its section is
        // added only when at least one of those keys is present.
        Map issuer = certificate.issuer;
        if (issuer != null) {
            ArrayList issuerItems = new ArrayList<>();
            String organization = (String) issuer.get("O");
            if (organization != null) {
                issuerItems.add(new f_2(translateSubjectField("O"), organization));
            }
            String email = (String) issuer.get("E");
            if (email != null) {
                issuerItems.add(new f_2(translateSubjectField("E"), email));
            }
            String street = (String) issuer.get("STREET");
            if (street != null) {
                issuerItems.add(new f_2(translateSubjectField("STREET"), street));
            }
            String locality = (String) issuer.get("L");
            if (locality != null) {
                issuerItems.add(new f_2(translateSubjectField("L"), locality));
            }
            String region = (String) issuer.get("S");
            if (region != null) {
                issuerItems.add(new f_2(translateSubjectField("S"), region));
            }
            String country = (String) issuer.get("C");
            if (country != null) {
                issuerItems.add(new f_2(translateSubjectField("C"), country));
            }
            String inn = (String) issuer.get("INN");
            if (inn != null) {
                issuerItems.add(new f_2(translateSubjectField("INN"), inn));
            }
            String innLe = (String) issuer.get("INNLE");
            if (innLe != null) {
                issuerItems.add(new f_2(translateSubjectField("INNLE"), innLe));
            }
            String ogrn = (String) issuer.get("OGRN");
            if (ogrn != null) {
                issuerItems.add(new f_2(translateSubjectField("OGRN"), ogrn));
            }
            if (issuerItems.isEmpty()) {
                issuerItems = null;
            }
            if (issuerItems != null) {
                sections.add(new CertificateSection("Издатель", issuerItems));
            }
        }
        // Serial number, public key and key usage are single-item sections with a null label; an
        // empty string or list is treated like an absent value.
        String serialNumber = certificate.serial;
        if (serialNumber != null) {
            if (serialNumber.length() <= 0) {
                serialNumber = null;
            }
            if (serialNumber != null) {
                sections.add(new CertificateSection("Серийный номер",
                        ListUtils.listOf(new f_2(null, serialNumber))));
            }
        }
        String publicKey = certificate.publicKey;
        if (publicKey != null) {
            if (publicKey.length() <= 0) {
                publicKey = null;
            }
            if (publicKey != null) {
                sections.add(new CertificateSection("Открытый ключ",
                        ListUtils.listOf(new f_2(null, publicKey))));
            }
        }
        List keyUsage = certificate.keyUsage;
        if (keyUsage != null) {
            if (keyUsage.isEmpty()) {
                keyUsage = null;
            }
            if (keyUsage != null) {
                // The key usages are translated and joined into one string that forms the
                // section's only item.
                sections.add(new CertificateSection("Использование ключа",
                        ListUtils.listOf(new f_2(null, translateKeyUsages(keyUsage)))));
            }
        }
        // Private-key validity uses the same labels as the certificate validity section but its
        // own title, and is likewise skipped when both bounds are null.
        ArrayList privateKeyValidity = new ArrayList<>();
        Number privateKeyNotBefore = certificate.privateKeyFrom;
        if (privateKeyNotBefore != null) {
            long longValue = privateKeyNotBefore.longValue();
            privateKeyValidity.add(new f_2("Не ранее", NetworkAndIntentUtils.formatTimestamp(longValue)));
        }
        Number privateKeyNotAfter = certificate.privateKeyTo;
        if (privateKeyNotAfter != null) {
            long longValue = privateKeyNotAfter.longValue();
            privateKeyValidity.add(new f_2("Не позднее", NetworkAndIntentUtils.formatTimestamp(longValue)));
        }
        if (!privateKeyValidity.isEmpty()) {
            sections.add(new CertificateSection("Период действия закрытого ключа",
                    privateKeyValidity));
        }
        String signatureAlgorithm = certificate.signatureAlgorithm;
        if (signatureAlgorithm != null) {
            // Two specific signature-algorithm object identifiers are replaced by readable names;
            // any other identifier is shown as stored, and an empty value drops the section.
            if (Intrinsics.areEqual(signatureAlgorithm, "1.2.643.7.1.1.3.2")) {
                signatureAlgorithm = "ГОСТ Р 34.10-2012/34.11-2012 256";
            } else if (Intrinsics.areEqual(signatureAlgorithm, "1.2.643.7.1.1.3.3")) {
                signatureAlgorithm = "ГОСТ Р 34.10-2012/34.11-2012 512";
            }
            if (signatureAlgorithm.length() <= 0) {
                signatureAlgorithm = null;
            }
            if (signatureAlgorithm != null) {
                sections.add(new CertificateSection("Алгоритм подписи",
                        ListUtils.listOf(new f_2(null, signatureAlgorithm))));
            }
        }
        return sections;
    }
}
