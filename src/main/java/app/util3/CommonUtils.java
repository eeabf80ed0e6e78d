/*
 * Static helpers for image, file and request code. mapBufferToColors turns an 8-bit
 * palette-indexed TIFF buffer into packed ARGB ints, and getRoleBitmap returns cached or newly
 * built role icons sized by getDefaultSize. createDispatcher wires one dispatcher into a
 * controller and all its request groups. wrapException and throwIfError form a pair: the first
 * wraps a throwable in a Kotlin Result failure, and the second unwraps such a value and throws its
 * exception, using rethrow to pass checked exceptions undeclared.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;

import app.data.FileHandle2;

import app.util5.TiffIoUtils;

import core.CommonContract;

import tiff.InvalidTiffException;
import tiff.PaletteColor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

public abstract class CommonUtils implements CommonContract {
    /**
     * Returns one packed ARGB int per target pixel, row-major, or null when bitsPerSample is not a
     * single 8 or the buffer exposes no backing array. Each byte is an index into palette, and an
     * index at or past palette.length throws InvalidTiffException instead of an array error.
     */
    public static final int[] mapBufferToColors(ByteBuffer buffer, List bitsPerSample, PaletteColor[] palette, Size imageSize, Size targetSize) throws InvalidTiffException {
        int[] colors;
        if (bitsPerSample.size() == 1 && ((Number) bitsPerSample.get(0)).intValue() == 8 && buffer.hasArray()) {
            // scale the 8-bit palette image to the target size, averaging each pixel with its neighbours
            float scaleY = (float) imageSize.getHeight() / targetSize.getHeight();
            // Scales are source pixels per target pixel; e.g. a 400-wide image drawn at 100 wide
            // gives scaleX 4, so target column 10 reads source column 40.
            float scaleX = (float) imageSize.getWidth() / targetSize.getWidth();
            byte[] bytes = buffer.array();
            colors = new int[targetSize.getHeight() * targetSize.getWidth()];
            int count = targetSize.getHeight() * targetSize.getWidth();
            for (int i = 0; i < count; i++) {
                // Row and column are clamped to the last source row and column so the far edge
                // never indexes past the image; bytes are read at width*row+col, one byte per
                // pixel in packed rows.
                int row = Math.min((int) (i * scaleY / targetSize.getWidth()), imageSize.getHeight() - 1);
                int col = Math.min((int) (i % targetSize.getWidth() * scaleX), imageSize.getWidth() - 1);
                int entry = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * row + col);
                if (entry >= palette.length) {
                    throw new InvalidTiffException();
                }
                PaletteColor color = palette[entry];
                // Palette channels are shifted right by 8 to keep their high byte, e.g. 0xFFFF
                // becomes 255 and 0x8000 becomes 128.
                int red = color.red >> 8;
                int green = color.green >> 8;
                int blue = color.blue >> 8;
                // samples counts the centre pixel plus each neighbour inside the image; it starts
                // at 1 or 2 and only grows, so the divisions below never divide by zero.
                int samples;
                // upper left
                if (row >= 1 && col >= 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, col - 1 + imageSize.getWidth() * (row - 1));
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples = 2;
                } else {
                    samples = 1;
                }
                // upper
                if (row >= 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * (row - 1) + col);
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples++;
                }
                // upper right
                if (row >= 1 && col < imageSize.getWidth() - 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * (row - 1) + col + 1);
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples++;
                }
                // left
                if (col >= 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * row + col - 1);
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples++;
                }
                // right
                if (col < imageSize.getWidth() - 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * row + col + 1);
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples++;
                }
                // lower left
                if (row < imageSize.getHeight() - 1 && col >= 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * (row + 1) + col - 1);
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples++;
                }
                // lower
                if (row < imageSize.getHeight() - 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * (row + 1) + col);
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples++;
                }
                // lower right
                if (row < imageSize.getHeight() - 1 && col < imageSize.getWidth() - 1) {
                    int neighbour = TiffIoUtils.readUnsignedByte(bytes, imageSize.getWidth() * (row + 1) + col + 1);
                    if (neighbour >= palette.length) {
                        throw new InvalidTiffException();
                    }
                    PaletteColor neighbourColor = palette[neighbour];
                    red += neighbourColor.red >> 8;
                    green += neighbourColor.green >> 8;
                    blue += neighbourColor.blue >> 8;
                    samples++;
                }
                // Each sum is divided by the pixels that took part: 9 for an interior pixel, 6 on
                // an edge, 4 in a corner; e.g. a top-left corner with reds 255, 0, 0, 0 averages
                // to 63.
                int averageRed = red / samples;
                int averageGreen = green / samples;
                // Packs opaque alpha in the top byte, then red, green and blue; by precedence blue
                // / samples & 0xff is (blue / samples) & 0xff, and each mask keeps a value inside
                // its byte.
                colors[i] = blue / samples & 0xff | ((averageRed & 0xff) << 16 | 0xff000000 | (averageGreen & 0xff) << 8);
            }
        } else {
            colors = null;
        }
        if (colors == null) {
            if (bitsPerSample.size() == 1) {
                if (((Number) bitsPerSample.get(0)).intValue() == 8 && buffer.hasArray()) {
                    // map every palette index to its colour without scaling
                    byte[] bytes = buffer.array();
                    int[] fullColors = new int[imageSize.getHeight() * imageSize.getWidth()];
                    int count = imageSize.getHeight() * imageSize.getWidth();
                    for (int i = 0; i < count; i++) {
                        int entry = TiffIoUtils.readUnsignedByte(bytes, i);
                        if (entry >= palette.length) {
                            throw new InvalidTiffException();
                        }
                        PaletteColor color = palette[entry];
                        int red = color.red >> 8;
                        int green = color.green >> 8;
                        fullColors[i] = color.blue >> 8 & 0xff | ((red & 0xff) << 16 | 0xff000000 | (green & 0xff) << 8);
                    }
                    return fullColors;
                }
            }
            return null;
        }
        return colors;
    }

    /**
     * Each of the fifteen request objects is built with the same dispatcher instance; the
     * arguments are positional, so adding or reordering a group must follow the
     * RequestControllerImpl constructor's parameter order.
     */
    public static app.request2.RequestControllerImpl createDispatcher(app.request2.RequestDispatcher dispatcher) {
        return new app.request2.RequestControllerImpl(
                dispatcher,
                new app.callbacks3.AccountRequestsImpl(dispatcher),
                new app.callbacks3.AccountCertificateRequests(dispatcher),
                new app.callbacks3.AccountServiceRequestsImpl(dispatcher),
                new app.callbacks3.AuthenticationRequestsImpl(dispatcher),
                new app.callbacks3.EdoAccountRequestsImpl(dispatcher),
                new app.callbacks3.EdoContractorRequestsImpl(dispatcher),
                new app.callbacks3.EdoDocumentRequestsImpl(dispatcher),
                new app.callbacks3.IdentificationRequestsImpl(dispatcher),
                new app.callbacks3.PasswordRecoveryRequestsImpl(dispatcher),
                new app.callbacks3.RegistrationRequestsImpl(dispatcher),
                new app.callbacks3.UnionRequestsImpl(dispatcher),
                new app.callbacks3.WorkflowAuthenticationRequestsImpl(dispatcher),
                new app.callbacks3.WorkflowCertificateRequestsImpl(dispatcher),
                new app.callbacks3.WorkflowDocumentRequestsImpl(dispatcher),
                new app.callbacks3.WorkflowRequests(dispatcher));
    }

    /**
     * Produces the failure shape that throwIfError recognises and unwraps.
     */
    public static final kotlin.Result.Failure wrapException(Throwable th) {
        return new kotlin.Result.Failure(th);
    }

    /**
     * A path with no name element, such as a root path, yields an empty string, so callers never
     * receive null.
     */
    public static java.lang.String fileNameOf(java.nio.file.Path path) {
        java.lang.String name;
        var fileName = path.getFileName();
        if (fileName != null) {
            name = fileName.toString();
        } else {
            name = null;
        }
        return name == null ? "" : name;
    }

    /**
     * The square's side is the smaller of the medium Material text height and twice the
     * dpToPxFloat value for 26; e.g. if that value is 52 and the text measures 40, the result is
     * 40 by 40.
     */
    public static final SizeF getDefaultSize(Context context) {
        float min = Math.min(app.util5.ViewDataUtils.measureTextHeight(context,
                        android.R.style.TextAppearance_Material_Medium),
                app.util5.AppUtilsKt.dpToPxFloat(context, 26f) * 2.0f);
        return new SizeF(min, min);
    }

    public static final java.nio.file.Path getPath(FileHandle2 fileHandle) {
        // The handle must be an app.filecache.FileReference; any other FileHandle2 makes the cast
        // throw ClassCastException.
        return ((app.filecache.FileReference) fileHandle).path;
    }

    /**
     * The context must implement PreviewStore, since it is cast to one to read and write bitmaps
     * by string key. A null role gives the bitmap cached under "pkcs" or else a drawn dodecagon in
     * the NOTE status colour.
     */
    public static final android.graphics.Bitmap getRoleBitmap(android.content.Context context, app.document2.Role role) {
        if (role == null) {
            var bitmapLoad = ((app.selection.PreviewStore) context).load("pkcs");
            if (bitmapLoad == null) {
                // The dodecagon is centred on a default-size canvas and sized from half its
                // shorter side; this drawn bitmap is returned without being stored.
                SizeF simpleRole = getDefaultSize(context);
                var bitmapCreateBitmap = Bitmap.createBitmap((int) simpleRole.getWidth(), (int) simpleRole.getHeight(),
                        Bitmap.Config.ARGB_8888);
                var canvas = new Canvas(bitmapCreateBitmap);
                var rectF = new RectF(0.0f, 0.0f, simpleRole.getWidth(), simpleRole.getHeight());
                var min = Math.min(simpleRole.getHeight(), simpleRole.getWidth());
                var path = app.common.util.AppUtils.createDodecagonPath(
                        new android.graphics.PointF((rectF.left + rectF.right) / 2.0f, (rectF.top + rectF.bottom) / 2.0f),
                        min / 2.0f);
                var paint = new Paint();
                paint.setColor(app.ui.util.StatusUiUtils.getStatusColor(context, app.selection.DialogAction.NOTE));
                canvas.drawPath(path, paint);
                return bitmapCreateBitmap;
            }
            return bitmapLoad;
        }
        // The key is "role" followed by the role's string form, so each role value gets its own
        // cache entry.
        var bitmapValueOf = "role" + role;
        var previewStore = (app.selection.PreviewStore) context;
        var bitmapLoad2 = previewStore.load(bitmapValueOf);
        if (bitmapLoad2 == null) {
            var assets = context.getAssets();
            var roleIndividual = "RoleIndividual.png";
            // Ordinal 0 uses RoleEntrepreneur.png, 1 keeps RoleIndividual.png, 2 uses
            // RoleIssuer.png and 3 uses RoleLegal.png; any other ordinal throws
            // NoWhenBranchException, so a new role constant needs a case here.
            switch (role.ordinal()) {
                case 0:
                    roleIndividual = "RoleEntrepreneur.png";
                    break;
                case 1:
                    break;
                case 2:
                    roleIndividual = "RoleIssuer.png";
                    break;
                case 3:
                    roleIndividual = "RoleLegal.png";
                    break;
                default:
                    throw new app.callback.NoWhenBranchException();
            }
            // The asset is tinted with the DO status colour and scaled to getDefaultSize, then
            // stored under the key so later calls for that role skip loading.
            var scaledBitmap = app.util5.ClientUtils.scaleBitmap(context,
                    app.util4.AppUtilsKt.maskBitmapWithColor(
                            app.util5.AppUtils3.loadAssetBitmap(assets, roleIndividual),
                            app.ui.util.StatusUiUtils.getStatusColor(context, app.selection.DialogAction.DO),
                            context.getResources().getDisplayMetrics()),
                    getDefaultSize(context),
                    new app.data.FillScale(false));
            previewStore.store(scaledBitmap, bitmapValueOf);
            return scaledBitmap;
        }
        return bitmapLoad2;
    }

    /**
     * Does nothing unless th is a Kotlin Result failure, whose exception is then thrown unchanged,
     * checked or not; the catch only routes it through rethrow, so no throws clause is needed.
     */
    public static final void throwIfError(Object th) {
        try {
            if (!(th instanceof kotlin.Result.Failure)) {
                return;
            }
            Throwable th2 = ((kotlin.Result.Failure) th).exception;
            throw th2;
        } catch (Throwable th3) {
            throw rethrow(th3);
        }
    }

    /**
     * The cast to T is erased at run time, so th itself is thrown, and the generic throws clause
     * lets checked exceptions leave undeclared. The RuntimeException return type lets callers
     * write throw rethrow(x), though the method never returns.
     */
    private static <T extends Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable th) throws T {
        throw (T) th;
    }

    /**
     * An empty options array gets Files.newOutputStream defaults, which create the file or
     * truncate an existing one. On a write failure the stream is closed through closeSuppressed
     * with that failure, which is then rethrown; on success it is closed with null.
     */
    public static void writeText(Path path, String text, OpenOption[] options) throws IOException {
        var charset = kotlin.text.Charsets.UTF_8;
        var outputStream = Files.newOutputStream(path, Arrays.copyOf(options, options.length));
        try {
            outputStream.write(text.getBytes(charset));
        } catch (Throwable op) {
            try {
                throw op;
            } catch (Throwable op2) {
                app.util5.TiffIoUtils.closeSuppressed(outputStream, op);
                throw op2;
            }
        }

        app.util5.TiffIoUtils.closeSuppressed(outputStream, null);
    }
}
