/*
 * Static helpers that turn raw inputs into ready values: a map into a document-flow record, a
 * cached bitmap into an icon view, a queued task into a blocking result, Room table changes into a
 * flow, and a text file into a string decoded with a detected charset. The methods share no state.
 * The only ordering is inside each method, such as the bitmap cache being checked before drawing,
 * and the charset sources being tried in turn: byte order mark, then XML header, then letter-pair
 * scoring.
 */
package app.util4;

import app.callback.NoWhenBranchException;

import app.common.util.AppUtils;
import app.common.util.ByteArrays;
import app.common.util.CollectionUtils;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.PreviewStore;

import app.coroutine.ResultHolder;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import widget.AppIconView;

import androidx.room.coroutines.FlowUtil;
import app.util5.RoomConnectionStore;
import kotlinx.coroutines.flow.Flow;
import room.RoomDatabase;

import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.LayoutUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.TiffIoUtils;

import app.model2.EdoDocumentFlow;

import app.geometry2.DPSize;

import app.ui.util.StatusUiUtils;

import app.guide.task.ResumeDispatch;

import app.session5.DeeplinkHandler;


import app.context.EmptyContext;



import request.Action;
import request.Callback;

import support.tasks.TimedDispatchQueue;

import app.text.CharListUtils;

import util.BadRequestError;

public abstract class DocumentUtilsKt {
    /**
     * Returns null as soon as any of the three required values is missing, so a record is built
     * only when type, name and the first recipient's id are all present.
     */
    public static final EdoDocumentFlow toDocumentInfo(Object map) {
        String string = MapValueExtractorsKt.getString("documentType", map);
        if (string == null) {
            return null;
        }
        String string2 = MapValueExtractorsKt.getString("documentName", map);
        if (string2 == null) {
            return null;
        }
        // The id comes from the first map in the "recipients" list, which is treated as empty when
        // the key is absent.
        String string3 = MapValueExtractorsKt.getString("id", app.common.util.CollectionUtils.firstMap(MapValueExtractorsKt.getListOrEmpty("recipients", map)));
        if (string3 == null) {
            return null;
        }
        return new EdoDocumentFlow(string, string2, string3);
    }

    /**
     * The view's context is cast to PreviewStore, so this throws ClassCastException unless the
     * hosting context implements it. The bitmap is drawn only on a cache miss and is kept under
     * "certificateSigningPage".
     */
    public static final void showSigningPage(AppIconView appIconView) {
        appIconView.setScaleType(ImageView.ScaleType.CENTER);
        Context context = appIconView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        PreviewStore previewStore = (PreviewStore) context;
        Bitmap load = previewStore.load("certificateSigningPage");
        if (load == null) {
            int ordinal;
            // Button size ordinal 0 selects 320dp and ordinal 1 selects 370dp. Any other ordinal
            // throws NoWhenBranchException.
            int ordinal2 = previewStore.getButtonSize().ordinal();
            if (ordinal2 == 0) {
                ordinal = 320;
            } else {
                if (ordinal2 != 1) {
                    throw new NoWhenBranchException();
                }
                ordinal = 370;
            }
            // Half the chosen size in pixels is the height, and the width is that divided by √2.
            // For example, at a density where 320dp is 640px, the height is 320 and the width is
            // about 226.3.
            float dpToPxFloat2 = AppUtilsKt.dpToPxFloat(context, ordinal) / 2;
            SizeF sizeF = new SizeF(dpToPxFloat2 / ((float) Math.sqrt(2.0f)), dpToPxFloat2);
            int ordinal3 = previewStore.getButtonSize().ordinal();
            DPSize dpSize;
            // The dp pair also depends on button size, but only the width of its pixel conversion
            // is passed on to createIconBitmap.
            if (ordinal3 == 0) {
                dpSize = new DPSize(12.0f, 8.0f);
            } else {
                if (ordinal3 != 1) {
                    throw new NoWhenBranchException();
                }
                dpSize = new DPSize(16.0f, 12.0f);
            }
            float width = AppUtilsKt.dpSizeToSizeF(context, dpSize).getWidth();
            load = app.dispatch.TypefaceCompatBase.createIconBitmap(sizeF, width, AppUtilsKt.dpToPxFloat(context, 1.0f), StatusUiUtils.getStatusColor(context, DialogAction.NONE), StatusUiUtils.getBackgroundColor(context, ItemRole.HELPER));
            // Storing the bitmap lets later calls skip the drawing and reuse it.
            previewStore.store(load, "certificateSigningPage");
        }
        appIconView.setImageBitmap(load);
        // The view is measured with the bitmap's own pixel width and height, so its measured size
        // matches the image.
        appIconView.measure(View.MeasureSpec.makeMeasureSpec(load.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(load.getHeight(), 1073741824));
    }

    /**
     * Blocks the calling thread until the scheduled task counts the latch down. The delay of 0.0
     * asks the queue to run the task as soon as it can. InterruptedException from await propagates
     * to the caller.
     */
    public static Object awaitResult(TimedDispatchQueue timedDispatchQueue, Action action) throws InterruptedException {
        ResultHolder resultHolder = new ResultHolder();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        timedDispatchQueue.schedule(0.0, new ResumeDispatch(resultHolder, action, countDownLatch, 17));
        countDownLatch.await();
        Object obj = resultHolder.value;
        // A null result fails here instead of being returned, so the task must fill the holder
        // before releasing the latch.
        Intrinsics.checkNotNull(obj);
        return obj;
    }

    /**
     * A flow that runs callback on a connection of the database, in a transaction when z is set,
     * once at first and again after each change to one of the tables: Room's own table observation.
     */
    public static final Flow observeTables(RoomDatabase database, boolean z, String[] strArr, Callback callback) {
        Intrinsics.checkNotNullParameter(database, "db");
        // The table names are copied so that later changes to the caller's array cannot affect the
        // observed set.
        String[] copyOf = Arrays.copyOf(strArr, strArr.length);
        Intrinsics.checkNotNullParameter(copyOf, "tables");
        // Each connection is wrapped in a RoomConnectionStore before the callback sees it.
        return FlowUtil.createFlow(database, z, copyOf, connection -> callback.invoke(new RoomConnectionStore(connection)));
    }

    public static final void openDeeplink(DeeplinkHandler deeplinkHandler, String str) {
        Intrinsics.checkNotNullParameter(deeplinkHandler, "<this>");
        Intrinsics.checkNotNullParameter(str, "deeplinkUrl");
        // The second argument is always false on this path.
        deeplinkHandler.openDeeplink(str, false);
    }

    /**
     * Only status 400 maps to the shared BadRequestError instance. Every other code yields null.
     */
    public static final BadRequestError mapHttpError(RequestBodyStore requestBodyStore, int i) {
        Intrinsics.checkNotNullParameter(requestBodyStore, "<this>");
        BadRequestError badRequestError = BadRequestError.INSTANCE;
        if (i == 400) {
            return badRequestError;
        }
        return null;
    }

    public static ThreadPoolExecutor createIidExecutor() {
        // With zero core threads and a maximum of one, at most one worker runs tasks in queue
        // order. It exits after 30 seconds idle, and the unbounded queue never rejects tasks.
        return new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new com.google.android.gms.common.util.concurrent.NamedThreadFactory("firebase-iid-executor"));
    }

    /**
     * Picks a charset, then reads the file with it. The flag z only selects the limit passed to
     * readTextFile: 1000 when set, 50000 otherwise.
     */
    public static final String detectTextCharset(Path path, boolean z) throws IOException {
        Charset charset2;
        Intrinsics.checkNotNullParameter(path, "<this>");
        long j = z ? 1000L : 50000L;
        byte[] bArr = new byte[3];
        int read;
        try (InputStream headStream = Files.newInputStream(path)) {
            // The read can return fewer than 3 bytes for short files, which the check below relies
            // on via read == 3.
            read = headStream.read(bArr);
        }
        // UTF-8 byte order mark
        if (read == 3 && bArr[0] == -17 && bArr[1] == -69 && bArr[2] == -65) {
            charset2 = gb.a_2.a;
        } else {
            charset2 = null;
            // Encoding declared in the XML header
            if (AppUtils3.getFileExtension(path).equals("xml")) {
                // Only the first 50 units of the file are read, enough for the declaration line.
                String readTextFile = LayoutUtils.readTextFile(path, 50L, gb.a_2.d);
                if (readTextFile != null && readTextFile.startsWith("<?xml version=\"1.0\"")) {
                    int indexOf = CharListUtils.indexOf(readTextFile, "encoding=\"", 0, false, 6);
                    Integer valueOf = indexOf >= 0 ? Integer.valueOf(indexOf) : null;
                    if (valueOf != null) {
                        // Adding 10 skips the ten characters of encoding=". For <?xml
                        // version="1.0" encoding="UTF-8"?>, the marker is at 19, the value starts
                        // at 29, the closing quote is at 34, and the substring is "UTF-8".
                        int intValue = valueOf.intValue() + 10;
                        if (intValue < readTextFile.length()) {
                            int i = CharListUtils.indexOfChar(readTextFile, '\"', intValue, 4);
                            Integer valueOf2 = i >= 0 ? Integer.valueOf(i) : null;
                            if (valueOf2 != null) {
                                String substring = readTextFile.substring(intValue, valueOf2.intValue());
                                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                                try {
                                    // An unknown or malformed name throws an
                                    // IllegalArgumentException subtype, and the method then falls
                                    // through to scoring.
                                    charset2 = Charset.forName(substring);
                                } catch (IllegalArgumentException unused) {
                                    charset2 = null;
                                }
                            }
                        }
                    }
                }
            }
            if (charset2 == null) {
                // Pick the candidate whose decoding yields the most adjacent letter pairs
                Charset[] charsets = new Charset[2];
                charsets[0] = gb.a_2.a;
                charsets[1] = Charset.forName("windows-1251");
                Intrinsics.checkNotNullExpressionValue(charsets[1], "forName(...)");
                List asList = ByteArrays.asList(charsets);
                String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
                // The two sets hold Latin and Cyrillic letters. A pair counts only when both
                // characters belong to the same set.
                HashSet hashSet = new HashSet(AppUtils.mapCapacity(str.length() > 128 ? 128 : str.length()));
                CharListUtils.addAllChars(str, hashSet);
                String str2 = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЬЫЪЭЮЯабвгдеёжзийклмнопрстуфхцчшщьыъэюя";
                HashSet hashSet2 = new HashSet(AppUtils.mapCapacity(str2.length() <= 128 ? str2.length() : 128));
                CharListUtils.addAllChars(str2, hashSet2);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(10240);
                InputStream newInputStream = Files.newInputStream(path);
                try {
                    // At most the first 10240 bytes are scored, copied one byte at a time.
                    while (byteArrayOutputStream.size() < 10240) {
                        int next = newInputStream.read();
                        Integer valueOf3 = Integer.valueOf(next);
                        if (next == -1) {
                            valueOf3 = null;
                        }
                        if (valueOf3 == null) {
                            break;
                        }
                        byteArrayOutputStream.write(valueOf3.intValue());
                    }
                } catch (Throwable th) {
                    // On failure the stream is closed with the error attached as suppressed and
                    // the error is rethrown. On success it is closed at the next line.
                    TiffIoUtils.closeSuppressed(newInputStream, th);
                    throw th;
                }
                TiffIoUtils.closeSuppressed(newInputStream, null);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                charset2 = null;
                int i2 = 0;
                for (Object obj : asList) {
                    Charset charset3 = (Charset) obj;
                    try {
                        // str is reused for the decoded text once the Latin set has been built
                        // from it. A decoding failure scores zero.
                        str = new String(byteArray, (Charset) obj);
                    } catch (Throwable unused) {
                        str = null;
                    }
                    int i3 = 0;
                    if (str != null) {
                        int length = str.length() - 1;
                        int i4 = 0;
                        int i5 = 0;
                        while (i4 < length) {
                            char charAt = str.charAt(i4);
                            i4++;
                            char charAt2 = str.charAt(i4);
                            // Each adjacent pair is checked once. For "ab1", the pair (a,b) counts
                            // and (b,1) does not, giving 1.
                            if ((hashSet.contains(Character.valueOf(charAt)) && hashSet.contains(Character.valueOf(charAt2))) || (hashSet2.contains(Character.valueOf(charAt)) && hashSet2.contains(Character.valueOf(charAt2)))) {
                                i5++;
                            }
                        }
                        i3 = i5;
                    }
                    // Strict > means a tie keeps the earlier candidate. If every score is 0,
                    // nothing is chosen and the fallback below applies.
                    if (i3 > i2) {
                        charset2 = charset3;
                        i2 = i3;
                    }
                }
                if (charset2 == null) {
                    Charset charset4 = gb.a_2.a;
                    // When no candidate scored above zero, windows-1251 is used.
                    charset2 = Charset.forName("windows-1251");
                    Intrinsics.checkNotNullExpressionValue(charset2, "forName(...)");
                }
            }
        }
        // Every branch reaches here with a non-null charset.
        return LayoutUtils.readTextFile(path, j, charset2);
    }

    /**
     * Collects leaf asset paths depth-first. A path whose listing is empty is added as a leaf, a
     * null listing adds nothing, and child paths are joined to their parent with "/".
     */
    public static final void listAssetsRecursive(AssetManager assetManager, String str, ArrayList arrayList) throws IOException {
        String[] list = assetManager.list(str);
        if (list != null) {
            if (list.length == 0) {
                arrayList.add(str);
                return;
            }
            for (String str2 : list) {
                listAssetsRecursive(assetManager, str + "/" + str2, arrayList);
            }
        }
    }
}
