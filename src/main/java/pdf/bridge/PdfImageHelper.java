/*
 * Static helpers that turn PDFBox image streams into Android bitmaps, convert between org.json
 * values and plain maps and lists, and pass objects between fragments through integer identifiers.
 * createImageBitmap checks the image, takes its decode array from getDecodeArray and picks a path:
 * decodeStencilMask for 1-bit masks, BitmapFactory for "jpg" streams, or decodeRawImage, which
 * expands pixels with rawToBitmap. parseJson and toJsonString wrap the recursive fromJsonValue and
 * toJsonValue, and rethrow lets their failures escape unwrapped. addSharedValue and
 * removeSharedValue share one map held by the ViewModel that getSharingViewModel finds, and
 * shareRemoteFile stores a file there and hands its identifier to a new FileViewerFragment.
 */
package pdf.bridge;

import app.callbacks3.RequestCallback;
import kotlin.jvm.internal.Intrinsics;
import app.dialog2.SurfaceWindowFragment;
import app.file_viewer.FileViewerFragment;
import app.list.SurfaceHelpersKt;
import app.mapper.ScreenFactory;
import app.preview2.PreviewSource;
import app.util.range.IntProgressionIterator;
import app.util.range.IndexProgression;
import app.util5.AppUtils2;
import app.util5.AppUtilsKt;
import app.util5.ImageUtils;
import app.util5.ResourceUtils;
import app.view.ExtensionTransitionLayout;
import app.view.ExtensionTransitionSource;
import app.view.SurfaceHost;

import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColorSpace;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSNumber;

import com.tom_roush.pdfbox.filter.DecodeOptions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImage;

import app.data.CacheRequest;
import app.data.PreviewSizeAndScaling;


import androidx.lifecycle.viewmodel.CreationExtras;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import idpoint.impl_window.common.root_fragment.helper.SharingViewModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class PdfImageHelper {

    /**
     * True only when b has exactly length elements and each one matches a[aFromIndex + i] under
     * Intrinsics.areEqual, which treats two nulls as equal. Example: a = {x, y, z}, aFromIndex 1,
     * length 2 matches [y, z] but not [y] or [y, z, w].
     */
    public static final boolean regionEquals(Object[] a, int aFromIndex, int length, List b) {
        int size = b.size();
        if (length != size) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!Intrinsics.areEqual(a[aFromIndex + i], b.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Nulls the half-open range [fromIndex, toIndex), so toIndex itself is kept; nothing changes
     * when fromIndex >= toIndex.
     */
    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        for (int i = fromIndex; i < toIndex; i++) {
            array[i] = null;
        }
    }

    /**
     * Formats len elements starting at startIndex as "[a, b]". An element that is the owner
     * collection itself prints as "(this Collection)", so a collection holding itself does not
     * recurse into its own toString. The capacity len * 3 + 2 is only a starting size, and the
     * builder grows as needed.
     */
    public static final String sliceToString(Object[] a, int startIndex, int len, java.util.Collection owner) {
        StringBuilder stringBuilder = new StringBuilder((len * 3) + 2);
        stringBuilder.append("[");
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            Object obj = a[startIndex + i];
            if (obj == owner) {
                stringBuilder.append("(this Collection)");
            } else {
                stringBuilder.append(obj);
            }
        }
        stringBuilder.append("]");
        String string = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Hashes str followed by str2, turned into bytes by toBytes, after wrapping them in a
     * RequestCallback with str and the constant 22; the result is whatever activity.calculateHash
     * returns.
     */
    public static final byte[] fetchPayload(PreviewSource activity, String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "TN");
        Intrinsics.checkNotNullParameter(str2, "dd");
        byte[] bytes = app.util4.AppUtilsKt.toBytes(activity, str + str2);
        return activity.calculateHash(new RequestCallback(str, 22, bytes));
    }

    /**
     * Scales the bitmap to drawOptions.size, converted to a SizeF, under drawOptions.scaling.
     */
    public static Bitmap applyTransform(Bitmap bitmap, PreviewSizeAndScaling drawOptions) {
        return ImageUtils.scaleBitmap(bitmap, ResourceUtils.toSizeF(drawOptions.size), drawOptions.scaling, null);
    }

    /**
     * Reads the whole stream into memory, then builds an ARGB_8888 bitmap. bpc is the number of
     * bytes per pixel in the input, and the height is derived from the data length. Example: width
     * 4, bpc 3 and 48 bytes give height 48 / 3 / 4 = 4 and a 64-byte output.
     */
    public static Bitmap rawToBitmap(InputStream input, int width, int bpc) throws IOException {
        int byteIndex;
        byte[] out;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AppUtils2.copy(input, baos);
        byte[] data = baos.toByteArray();
        if (width <= 0 || bpc <= 0) {
            throw new IOException("image width and components must be positive");
        }
        int height = (data.length / (bpc)) / width;
        // The product is taken as a long, so a huge image is rejected here instead of overflowing
        // the array size below.
        if (height <= 0 || (long) width * height * 4 > Integer.MAX_VALUE) {
            throw new IOException("image data does not match image size");
        }
        if (bpc == 1) {
            out = new byte[width * height * 4];
            for(int i = (width * height) - 1; i >= 0; i--) {
                // Each gray byte is copied into the three color bytes; like RGB, the pixel is opaque.
                out[(i * 4)+3] = -1;
                out[(i * 4)] = data[i];
                out[(i * 4)+1] = data[i];
                out[(i * 4)+2] = data[i];
            }
            data = out;
        } else if (bpc == 3) {
            out = new byte[width * height * 4];
            for(int i = (width * height) - 1; i >= 0; i--) {
                byteIndex = i * 4;
                int srcIndex = i *3;
                out[byteIndex+3] = -1;
                out[byteIndex] = data[srcIndex];
                out[byteIndex+1] = data[(srcIndex) + 1];
                out[byteIndex+2] = data[(srcIndex) + 2];
            }
            data = out;
        }
        // Any other component count passes the bytes through unchanged, so they must already hold
        // four bytes per pixel; this check also covers the expanded arrays.
        if ((long) data.length < (long) width * height * 4) {
            throw new IOException("image data does not match image size");
        }
        Buffer buf = ByteBuffer.wrap(data);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.copyPixelsFromBuffer(buf);
        return image;
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable, checked or not, is thrown
     * as is without being declared. The RuntimeException return type only lets callers write
     * "throw rethrow(e)" to end a path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Parses one JSON value and converts it to plain Java objects. Parse errors and JSONException
     * propagate unwrapped through rethrow.
     */
    public static final Object parseJson(String json) {
        try {
            Intrinsics.checkNotNullParameter(json, "<this>");
            Object nextValue = new JSONTokener(json).nextValue();
            if (nextValue != null) {
                return fromJsonValue(nextValue);
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final String toJsonString(Object obj) {
        return toJsonValue(obj).toString();
    }

    /**
     * Removes and returns the value stored under identifier. It returns null when no sharing owner
     * is found, the store is null or the key is absent, so each value can be taken out at most
     * once.
     */
    public static final Object removeSharedValue(int identifier, Fragment fragment) {
        SharingViewModel model = getSharingViewModel(fragment);
        if (model != null) {
            Map<Integer, Object> map = model.getStore();
            if (map != null) {
                return map.remove(identifier);
            }
        }
        return null;
    }

    /**
     * Decodes a stencil mask into an ALPHA_8 bitmap. Each set bit becomes an alpha value of 255.
     *
     * @param pdImage the image stream
     * @param srcRect the region of the stream to decode
     * @param subsampledWidth the width of the destination bitmap
     * @param subsampledHeight the height of the destination bitmap
     * @return the decoded bitmap, converted by the image's color space
     * @throws IOException if the image cannot be read
     */
    public static Bitmap decodeStencilMask(PDImage pdImage, Rect srcRect,
                                                   int subsampledWidth,
                                                   int subsampledHeight)
            throws IOException
    {
        // Stencil data holds one bit per pixel, rows padded to whole bytes, bit 7 first.
        PDColorSpace colorSpace = pdImage.getColorSpace();
        float[] decode = getDecodeArray(pdImage);
        Bitmap bitmap = Bitmap.createBitmap(subsampledWidth, subsampledHeight, Bitmap.Config.ALPHA_8);
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * subsampledHeight);
        // Copies the new bitmap's pixels into the buffer, so clear bits keep that initial alpha
        // and only set bits are written below. Copying moves the buffer position, which the rewind
        // further down resets.
        bitmap.copyPixelsToBuffer(byteBuffer);
        DecodeOptions filter = new DecodeOptions();
        InputStream input = pdImage.createInputStream(filter);
        try
        {
            int width;
            int height;
            int imgWidth;
            int left;
            int top;
            // a filtered stream already has the destination size
            if (filter.isFilterSubsampled())
            {
                imgWidth = subsampledWidth;
                left = 0;
                top = 0;
                width = subsampledWidth;
                height = subsampledHeight;
            }
            else
            {
                imgWidth = pdImage.getWidth();
                left = srcRect.left;
                top = srcRect.top;
                width = srcRect.width();
                height = srcRect.height();
            }

            byte[] array = byteBuffer.array();
            // Bytes per packed row, rounded up: a width of 10 gives 2 bytes.
            int rowLen = (imgWidth + 7) / 8;

            // A decode array running down, such as [1, 0], gives -1, and XOR with it flips every
            // bit, so clear stencil bits become the ones painted.
            int value = decode[0] < decode[1] ? 0 : -1;
            byte[] buff = new byte[rowLen];
            int y = 0;
            int idx = 0;
            int endX = left + width;
            while (y < top + height)
            {
                // read stencil bit row
                int len = rowLen;
                // Keeps reading until the row is full or the stream ends. On exit len holds the
                // number of bytes actually read: with rowLen 5, reads of 3 and then -1 leave len
                // at 5 - 2 = 3.
                while (true)
                {
                    if (len > 0)
                    {
                        int read = input.read(buff, rowLen - len, len);
                        if (read >= 0)
                        {
                            len -= read;
                            continue;
                        }
                    }
                    len = rowLen - len;
                    break;
                }
                // Rows above top are read only to move the stream forward.
                if (y >= top)
                {
                    if (y % 1 == 0)
                    {
                        int buffIdx = left / 8;
                        int bitOffset = left;
                        int v;
                        while (buffIdx < rowLen && buffIdx < len)
                        {
                            v = buff[buffIdx] ^ value;
                            int ll = bitOffset & 7;
                            // The shift by 24 puts the byte's top bit in the int's sign bit, and
                            // ll more drops the bits before the start pixel. Example: left 10
                            // gives buffIdx 1 and ll 2, so bit 5 of byte 1, which is pixel 10,
                            // becomes the sign bit and v < 0 tests it.
                            v <<= (24 + ll);

                            // Stops at the byte's end or at the region's right edge, whichever
                            // comes first; after the first byte ll is 0, so whole bytes are taken.
                            int maxX = Math.min(8 - ll, endX - bitOffset);
                            for (int x = 0; x < maxX; x++)
                            {
                                if (v < 0)
                                {
                                    array[idx] = -1;
                                }
                                idx++;
                                v <<= 1;
                                bitOffset++;
                            }
                            buffIdx++;
                        }
                    }
                }
                // A short row is still unpacked above before decoding stops, so the rows decoded
                // so far stay in the bitmap.
                if (len != rowLen)
                {
                    Log.w("PdfBox-Android", "premature EOF, image will be incomplete");
                    break;
                }
                y++;
            }
            byteBuffer.rewind();
            bitmap.copyPixelsFromBuffer(byteBuffer);
        }
        finally
        {
            input.close();
        }
        // The mask is passed through the image's color space before it is returned.
        return colorSpace.toRGBImage(bitmap);
    }

    /**
     * Decodes a simple image with no color conversion necessary.
     *
     * @param srcRect the desired region of the stream to render
     * @param subsampledWidth the width of the destination image
     * @param subsampledHeight the height of the destination image
     */
    public static Bitmap decodeRawImage(PDImage pdImage, Rect srcRect,
                                                int subsampledWidth, int subsampledHeight)
            throws IOException
    {
        int imageWidth;
        int left;
        int top;
        int width;
        int height;
        DecodeOptions filter = new DecodeOptions();
        InputStream input = pdImage.createInputStream(filter);
        try
        {
            // a filtered stream already has the destination size
            if (filter.isFilterSubsampled())
            {
                left = 0;
                top = 0;
                imageWidth = subsampledWidth;
                width = imageWidth;
                height = subsampledHeight;
            }
            else
            {
                imageWidth = pdImage.getWidth();
                left = srcRect.left;
                top = srcRect.top;
                width = srcRect.width();
                height = srcRect.height();
            }
            // The component count is passed to rawToBitmap as bytes per pixel, which matches 8
            // bits per component.
            int numComponents = pdImage.getColorSpace().getNumberOfComponents();
            // Any offset or size change means the full decoded bitmap is cropped, taking
            // subsampledWidth by subsampledHeight pixels from (left, top).
            if (left != 0 || top != 0 ||
                    width != subsampledWidth || height != subsampledHeight)
            {
                // crop the decoded image to the requested region
                return Bitmap.createBitmap(rawToBitmap(input, imageWidth, numComponents),
                                left,
                                top,
                                subsampledWidth,
                                subsampledHeight
                        );
            }
            else {
                return rawToBitmap(input, imageWidth, numComponents);
            }
        }
        finally
        {
            // Runs on both return paths, and closing errors are not reported.
            AppUtils2.closeQuietly(input);
        }
    }

    /**
     * Returns the decode array of the image, or the color space's default decode array for the
     * image's bits per component when the image has none or it doesn't fit the color space.
     */
    public static float[] getDecodeArray(PDImage pdImage) throws IOException
    {
        float[] decode = null;
        COSArray decodeArray = pdImage.getDecode();
        if (decodeArray != null) {
            int numberOfComponents = pdImage.getColorSpace().getNumberOfComponents();
            // A decode array needs a min and max per component, so RGB needs 6 entries and gray
            // needs 2.
            if (decodeArray.size() == numberOfComponents * 2) {
                decode = decodeArray.toFloatArray();
            } else {
                // for stencil images, fall back to the first two entries when both lie in [0, 1]
                if (pdImage.isStencil()
                        && decodeArray.size() >= 2
                        && decodeArray.get(0) instanceof COSNumber
                        && decodeArray.get(1) instanceof COSNumber) {
                    float d0 = ((COSNumber) decodeArray.get(0)).floatValue();
                    float d1 = ((COSNumber) decodeArray.get(1)).floatValue();
                    if (d0 >= 0 && d0 <= 1 && d1 >= 0 && d1 <= 1) {
                        Log.w("PdfBox-Android", "decode array " + decodeArray + " not compatible with color space, " +
                                "using the first two entries");
                        return new float[]{d0, d1};
                    }
                }
                Log.e("PdfBox-Android", "decode array " + decodeArray + " not compatible with color space, using default");
            }
        }
        // Reached when there is no decode array or it did not fit the color space.
        if (decode == null) {
            decode = pdImage.getColorSpace().getDefaultDecode(pdImage.getBitsPerComponent());
        }
        return decode;
    }

    public static Bitmap createImageBitmap(PDImage file, COSArray obj) throws IOException {
        Rect rectF = null;
        if (file.isEmpty()) {
            throw new IOException("Image stream is empty");
        } else {
            // The rectangle always covers the whole image, so the subsampled size equals the image
            // size and decodeRawImage never crops from here.
            Rect deviceRect = new Rect(0,0, file.getWidth(), file.getHeight());
            rectF = deviceRect;
            int numberOfComponents = file.getColorSpace().getNumberOfComponents();
            int subsampledWidth = (int) Math.ceil(rectF.width());
            int subsampledHeight = (int) Math.ceil(rectF.height());
            int bitsPerComponent = file.getBitsPerComponent();
            if (subsampledWidth <= 0 || subsampledHeight <= 0 || file.getWidth() <= 0 || file.getHeight() <= 0) {
                throw new IOException("image width and height must be positive");
            }
            try {
                // A 1-bit, single-component image with obj null is decoded as a stencil mask; with
                // obj non-null it takes the paths below.
                if (bitsPerComponent == 1 && obj == null && numberOfComponents == 1) {
                    return decodeStencilMask(file, rectF, subsampledWidth, subsampledHeight);
                }
                // The default for 8 bits per component is the reference used to detect an image
                // with a custom decode array.
                float[] defaultDecodeArray = file.getColorSpace().getDefaultDecode(8);
                float[] actualDecode= getDecodeArray(file);
                if(file.getSuffix()!=null && file.getSuffix().equals("jpg"))
                {
                    InputStream jpgInput = file.createInputStream();
                    try {
                        // BitmapFactory.decodeStream returns null when it cannot decode the
                        // stream, so this path may return null instead of throwing.
                        return BitmapFactory.decodeStream(jpgInput);
                    } finally {
                        AppUtils2.closeQuietly(jpgInput);
                    }
                }
                else if (bitsPerComponent == 8
                        && obj == null
                        && Arrays.equals(actualDecode, defaultDecodeArray))
                {
                    return decodeRawImage(file, rectF, subsampledWidth, subsampledHeight);
                }
                else
                {
                    Log.e("PdfBox-Android", "Trying to create other-bit image not supported");
                    return decodeRawImage(file, rectF, subsampledWidth, subsampledHeight);
                }
            } catch (NegativeArraySizeException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * Stores value in the shared map under a new identifier and returns it. It returns 0 and
     * stores nothing when no sharing owner fragment is found.
     */
    public static final int addSharedValue(Fragment fragment, Object value) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        SharingViewModel model = getSharingViewModel(fragment);
        if (model != null) {
            int identifier = model.nextSharingIdentifier();
            Integer key = identifier;
            model.getStore().put(key, value);
            return identifier;
        }
        return 0;
    }

    /**
     * The model lives in the ViewModelStore of the fragment found by
     * ScreenFactory.findFirstOfType, so every fragment under that owner gets the same instance.
     * The key has the same form as ViewModelProvider's default key, so this model is the same one
     * a plain provider.get(SharingViewModel.class) on that owner returns.
     */
    public static final SharingViewModel getSharingViewModel(Fragment fragment) {
        Fragment owner = ScreenFactory.findFirstOfType(fragment);
        if (owner != null) {
            ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
            ViewModelStore store = owner.getViewModelStore();
            CreationExtras extras = owner.getDefaultViewModelCreationExtras();
            ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
            Class<SharingViewModel> modelClass = SharingViewModel.class;
            String canonicalName = modelClass.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            return (SharingViewModel) provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, modelClass);
        }
        return null;
    }

    /**
     * Converts plain values to org.json values: null becomes JSONObject.NULL, the five listed
     * simple types pass through, and byte arrays become a Base64 string. Maps and Lists are
     * converted recursively. Other types, Float and Set among them, throw a JSONException at the
     * top level.
     */
    public static final Object toJsonValue(Object value) {
        Object simpleJsonObject;
        Object simpleJsonObject2;
        try {
            if (value == null) {
                simpleJsonObject = JSONObject.NULL;
            } else if ((value instanceof Boolean) || (value instanceof Double) || (value instanceof Integer) || (value instanceof Long) || (value instanceof String)) {
                simpleJsonObject = value;
            } else if (value instanceof byte[]) {
                simpleJsonObject = SurfaceHelpersKt.encodeBase64((byte[]) value);
            } else {
                if (value instanceof Map) {
                    JSONObject jsonObject = new JSONObject();
                    // Keys are turned into strings with String.valueOf, so a null key becomes
                    // "null" and two keys that print the same keep only the last value.
                    Set<Map.Entry<Object,Object>> entrySet = ((Map) value).entrySet();
                    for (Map.Entry<Object,Object> entry : entrySet) {
                        // An entry that fails to convert is skipped without error, so nested
                        // unsupported values vanish instead of failing the whole conversion.
                        try {
                            jsonObject.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                        } catch (Throwable ignored) {
                        }
                    }
                    simpleJsonObject2 = jsonObject;
                } else if (value instanceof List) {
                    JSONArray jsonArray = new JSONArray();
                    Iterable items = (Iterable) value;
                    for (Object item : items) {
                        try {
                            // Failing items are skipped the same way, so the array can be shorter
                            // than the list.
                            jsonArray.put(toJsonValue(item));
                        } catch (Throwable ignored) {
                        }
                    }
                    simpleJsonObject2 = jsonArray;
                } else {
                    throw new JSONException("Невозможно получить json-представление для типа данных");
                }
                simpleJsonObject = simpleJsonObject2;
            }
            Intrinsics.checkNotNull(simpleJsonObject);
            return simpleJsonObject;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Converts org.json values back to plain ones: JSONObject.NULL becomes null, simple types pass
     * through, arrays become ArrayLists and objects become LinkedHashMaps in key order. Null
     * results are dropped from lists and maps, so [1, null] converts to a list holding only 1.
     */
    public static final Object fromJsonValue(Object json) throws JSONException {
        if (json.equals(JSONObject.NULL)) {
            return null;
        }
        if ((json instanceof Boolean) || (json instanceof Double) || (json instanceof Integer) || (json instanceof Long) || (json instanceof String)) {
            return json;
        }
        if (json instanceof JSONArray) {
            // Elements are read by index from the range returned by reverseRange(0, length).
            IndexProgression indices = AppUtilsKt.reverseRange(0, ((JSONArray) json).length());
            List list = new ArrayList();
            Iterator it = indices.iterator();
            while (((IntProgressionIterator) it).hasNext) {
                Object element = ((JSONArray) json).get(((IntProgressionIterator) it).nextInt());
                Intrinsics.checkNotNullExpressionValue(element, "get(...)");
                Object converted = fromJsonValue(element);
                if (converted != null) {
                    list.add(converted);
                }
            }
            return list;
        }
        if (!(json instanceof JSONObject)) {
            throw new JSONException("Неожиданный json-тип");
        }
        Map map = new LinkedHashMap();
        JSONObject obj = (JSONObject) json;
        Iterator<String> keys = obj.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        while (keys.hasNext()) {
            String key = keys.next();
            Object element = obj.get(key);
            Intrinsics.checkNotNullExpressionValue(element, "get(...)");
            Object value = fromJsonValue(element);
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static final void shareRemoteFile(View view, CacheRequest remoteFile, String fileTitle) {

        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(remoteFile, "file");

        SurfaceWindowFragment surface = (SurfaceWindowFragment) ResourceUtils.requireFragment(view);
        // Nothing happens while an extension fragment is already present.
        if (surface.getExtensionFragment() == null) {
            Ia.f_2[] pairs = new Ia.f_2[1];
            // The file travels to the viewer only as this identifier in its arguments. When no
            // sharing owner exists the identifier is 0.
            int sharingId = addSharedValue(surface, remoteFile);
            FileViewerFragment fileView = new FileViewerFragment();
            Integer key = sharingId;

            pairs[0] = new Ia.f_2("REMOTE_FILE_SHARING_IDENTIFIER", key);
            Bundle args = AppUtilsKt.bundleOf(pairs);

            if (fileTitle != null) {
                args.putString("REMOTE_FILE_TITLE", fileTitle);
            }

            fileView.setArguments(args);
            FragmentManager childFragmentManager = surface.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // Replaces whatever is in container 7001 of the surface's child fragment manager.
            transaction.replace(7001, fileView, null);
            // commit() only schedules the transaction, so fileView may not be attached yet when
            // the transition below starts.
            transaction.commit();
            ExtensionTransitionLayout panel = surface.getTransitionLayout();
            // Without a transition layout the fragment is still added, but no transition runs.
            if(panel != null) {
                SurfaceHost host = surface.getSurfaceView();
                View hostView = host.getSurfacedView();
                if(hostView == null) {
                    // Falls back to the placeholder when nothing is surfaced. Standby is null
                    // unless that view is an ExtensionTransitionSource.
                    hostView = host.getPlaceholderView();
                }
                ExtensionTransitionSource standby = hostView instanceof ExtensionTransitionSource ? (ExtensionTransitionSource) hostView : null;
                panel.transition(true, true, remoteFile, standby, fileView, null);
            }
        }
    }
}
