/*
 * Holds one of several unrelated roles in a single class, where kind decides what source and
 * target contain and what close releases. Its roles include a preview cache over a directory, a
 * list of image sources, a cancellable job, an executor owner, and helpers that hash, generate
 * random bytes or build payloads on a crypto session. The crypto helpers open a session holder
 * from target, do their work, close the holder (passing along any failure), and map errors through
 * one shared converter. The cache methods take the index lock only around its map and do file work
 * outside it. Each method casts source or target to the type its kind stores, so calling it on
 * another kind fails with a ClassCastException.
 */
package app.preview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;
import android.util.SizeF;
import android.webkit.MimeTypeMap;

import kotlin.jvm.internal.Intrinsics;

import app.cache.ImageRequest;
import app.cache.ResourceReleaseTask;
import app.callback.NoWhenBranchException;
import app.velrilor.DirectoryProvider;
import crypto.x509.CryptoProvider;
import app.velrilor.TaskRunner;
import app.common.util.AppUtils;
import app.common.util.CollectionUtils;
import app.common.util.CollectionUtils2;
import app.common.util.EmptyMapHolder;
import app.data.DataCollectingError;
import app.data.FillScale;
import app.data.HashCalculatingError;
import app.data.PreviewSizeAndScaling;
import app.data.RandGeneratorError;
import app.data.SubscriptionManager;
import app.error2.EmptyResult;
import app.events.Event;
import events.EventSource;
import app.filecache.MetadataIndex;
import app.flow.ContinuationAction;
import app.flow.ResourceWrapper;
import app.hooks.HolderCallback;
import app.imageview.ImageSource;
import app.imageview.MultiImageSource;
import window.ReferenceAdapter;
import app.support.SupportHelpers;
import app.util4.CommonUtils;
import app.util4.DocumentUtilsKt;
import app.util4.ModelMappers;
import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.PassportUtils;
import app.util5.ResourceUtils;
import app.util5.TiffIoUtils;
import app.util5.ViewDataUtils;

import crypto.CryptoSession;

import exif.ExifReader;

import tiff.Dimensions;

import kotlinx.coroutines.Job;

import integrity.environment.IntegrityEnvironmentOptions;

import io.zip.HeaderWriter;
import io.zip.ZipEntryReader;

import idpoint.application.MainApplication;

import iit.trustssl.engine.SSLError;
import iit.trustssl.engine.session.Session;
import iit.trustssl.engine.session.Session_UtilsKt;

import model.PhoneSignature;
import model.RandResult;

import app.callbacks3.RequestHandler;

import pdf.bridge.PdfImageHelper;
import pdf.render.PdfDocument;

import request.Action;
import request.Callback;

import support.tasks.FileUtilsKt;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class PreviewSource implements AutoCloseable, CryptoSession, MultiImageSource, app.instrument.CertificateInstrument {

    /**
     * Selects the role; it is fixed at construction, and close and the image-source methods switch
     * on it.
     */
    public final int kind;
    /**
     * Untyped slot whose content depends on kind: a manager, runner, request, list, weak
     * reference, session, options or cancel action.
     */
    public Object source;
    /**
     * Second untyped slot, also set by kind; for job holders it is cleared to null once the job is
     * cancelled, which is what makes repeated cancels harmless.
     */
    public Object target;

    /**
     * Generic constructor for kinds whose slots the caller fills directly, such as a session
     * holder whose source is later read as a Session.
     */
    public PreviewSource(Object source, int kind, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    /** The value this holder keeps in target (for the environment: the start configuration). */
    public final Object getValue() {
        return this.target;
    }

    /** The authorization holder's current AuthStatus, which it keeps in target. */
    public final app.checkout.AuthStatus getAuthStatus() {
        return (app.checkout.AuthStatus) this.target;
    }

    /**
     * The context the environment (kind 5) opens links with: the application's, which its
     * directories keep.
     */
    public final Context getActivityContext() {
        return ((DirectoryProvider) this.source).context;
    }

    /** The environment's locale, which store links and texts follow: the device's current one. */
    public final java.util.Locale getLocale() {
        return java.util.Locale.getDefault();
    }

    /**
     * Kind 9 leaves source null, while every other kind passed here gets a subscription manager
     * built with true; target stays null in all cases.
     */
    public PreviewSource(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.source = new SubscriptionManager(true);
                return;
            case 4:
                this.source = new SubscriptionManager(true);
                return;
            case 6:
                this.source = new SubscriptionManager(true);
                return;
            case 9:
                return;
            default:
                this.source = new SubscriptionManager(true);
                return;
        }
    }

    /**
     * Kind 0 gets a manager built with false, and a resource wrapper over the application whose
     * delegate points back at this holder; close for kind 0 closes that wrapper.
     */
    public PreviewSource(MainApplication application) {
        this.kind = 0;
        this.source = new SubscriptionManager(false);
        ResourceWrapper wrapper = new ResourceWrapper(application);
        wrapper.delegate = new HolderCallback(12, this);
        this.target = wrapper;
    }

    /**
     * Kind 2 stores the same runner in both slots; close decides at run time whether to close it
     * as AutoCloseable or shut it down as an executor.
     */
    public PreviewSource(TaskRunner runner) {
        this.kind = 2;
        this.source = runner;
        this.target = runner;
    }

    /**
     * Kind 8 serves getCount and getImageSourceAt from the given list, and close releases the
     * wrapper built over the context.
     */
    public PreviewSource(Context context, ArrayList sources) {
        this.kind = 8;
        this.source = sources;
        ResourceWrapper wrapper = new ResourceWrapper(context);
        wrapper.delegate = new HolderCallback(13, this);
        this.target = wrapper;
    }

    /**
     * Kind 7 presents the single request as its only image source; the wrapper's delegate refers
     * to the request's clearBitmap method.
     */
    public PreviewSource(Context context, ImageRequest request) {
        this.kind = 7;
        this.source = request;
        ResourceWrapper wrapper = new ResourceWrapper(context);
        wrapper.delegate = new ContinuationAction(0, request, ImageRequest.class, "clearBitmap", "clearBitmap()V", 0, 22);
        this.target = wrapper;
    }

    /**
     * Kind 11 keeps the application only through a weak reference, so this holder does not keep it
     * alive; createThumbnail returns an empty Event once it has been collected.
     */
    public PreviewSource(MainApplication application, Path directory) {
        this.kind = 11;
        this.source = new WeakReference<>(application);
        this.target = new MetadataIndex(directory,
                new ReferenceAdapter(2, Event.factory, EventSource.class, "buildPreview",
                "buildPreview([BLjava/lang/String;)Liit/trustx/common/BitmapPreview;", 0, 26));
    }

    /**
     * Kind 13 keeps the cancel action in source, while target is left for a Job that cancelRequest
     * and clearPending cancel.
     */
    public PreviewSource(Action onCancel) {
        this.kind = 13;
        this.source = onCancel;
    }

    private final void placeholderA() {
    }

    private final void placeholderB() {
    }

    private final void placeholderD() {
    }

    private final void placeholderF() {
    }

    private final void placeholderI() {
    }

    private final void placeholderY() {
    }

    private final void placeholderZ() {
    }

    /**
     * Does nothing when no job is pending, so a second call does not run onCancel again. Otherwise
     * it cancels the job, clears target, and only then runs the action.
     */
    public void cancelRequest() {
        Job job = (Job) this.target;
        if (job == null) return;

        job.cancel(null);
        this.target = null;
        ((Action) this.source).invoke();
    }

    /** Returns the cached preview for the key, loading it from disk unless only the memory cache is wanted. */
    public Event readCachedEntry(String key, boolean memoryOnly) {
        // Any throwable from file or cache work, checked ones included, leaves this method
        // unchanged through rethrow.
        try {
            MetadataIndex metadataIndex = (MetadataIndex) this.target;
            Path path = metadataIndex.directory.resolve(key);
            // The lock guards only the in-memory map. The file reads below run without it, so two
            // misses for the same key may both load it, and the later put replaces the earlier
            // one.
            ReentrantLock lock = metadataIndex.lock;
            lock.lock();
            LinkedHashMap entries = metadataIndex.entries;
            Event cached;
            try {
                cached = (Event) entries.get(key);
            } finally {
                lock.unlock();
            }
            if (cached != null) {
                // On a memory hit the file's modified time is refreshed, unless only memory was
                // asked for, so a memory-only lookup never touches the disk.
                if (!memoryOnly) {
                    long currentTimeMillis = System.currentTimeMillis();
                    StandardOpenOption[] openOptions = FileUtilsKt.defaultOpenOptions;
                    Files.setLastModifiedTime(path, FileTime.fromMillis(currentTimeMillis));
                }
                return cached;
            }
            Event loaded = null;
            // On a miss with memoryOnly set, the method returns null before any file is read.
            if (memoryOnly) {
                return null;
            }
            byte[] bytes;
            // A missing or unreadable preview file yields null rather than an error.
            try {
                bytes = FileUtilsKt.readBytes(path);
            } catch (Throwable e) {
                return loaded;
            }
            Map metadata;
            try {
                Path metadataFile = MetadataIndex.metadataFileOf(path);
                Charset charset = kotlin.text.Charsets.UTF_8;
                byte[] metadataBytes = Files.readAllBytes(metadataFile);
                // The metadata file is a comma-separated list of key=value items, for example
                // "mimeType=image/png,x=1".
                Iterable pairs = (Iterable) kotlin.text.StringsKt.split(new String(metadataBytes, charset), new String[]{","}, false, 0);
                ArrayList splitPairs = new ArrayList<>(CollectionUtils2.toList(pairs));
                for (String pair : (Iterable<String>) pairs) {
                    // The limit of 2 splits only at the first '=', so "a=b=c" becomes key "a" with
                    // value "b=c".
                    splitPairs.add(kotlin.text.StringsKt.split((CharSequence) pair, new String[]{"="}, false, 2));
                }
                ArrayList validPairs = new ArrayList<>();
                int size = splitPairs.size();
                int position = 0;
                while (position < size) {
                    Object item = splitPairs.get(position);
                    position++;
                    // Keeps only items that split into exactly a key and a value; an item with no
                    // '=' is dropped.
                    if (((List) item).size() == 2) {
                        validPairs.add(item);
                    }
                }
                int capacity = AppUtils.mapCapacity(CollectionUtils2.toList(validPairs));
                // The map is sized for at least 16 entries even when there are fewer valid pairs.
                int initialCapacity = capacity < 16 ? 16 : capacity;
                metadata = new LinkedHashMap<>(initialCapacity);
                int validSize = validPairs.size();
                int validPosition = 0;
                while (validPosition < validSize) {
                    Object item = validPairs.get(validPosition);
                    validPosition++;
                    List keyValue = (List) item;
                    metadata.put(keyValue.get(0), keyValue.get(1));
                }
            } catch (Throwable e) {
                // Any failure while reading or parsing the metadata falls back to an empty map, so
                // mimeType is null and the preview is still built from the bytes.
                metadata = EmptyMapHolder.INSTANCE;
            }
            Object mimeType = metadata.get("mimeType");
            // The index's store function turns the raw bytes and the mime type into the Event that
            // is cached.
            loaded = (Event) metadataIndex.store.invoke(bytes, mimeType);
            Files.setLastModifiedTime(path, FileTime.fromMillis(System.currentTimeMillis()));
            lock.lock();
            try {
                // The entry is put into memory only after the file's time has been updated; if
                // that update throws, the loaded preview is not cached.
                entries.put(key, loaded);
            } finally {
                lock.unlock();
            }
            return loaded;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns an Event with a null bitmap, not an error, when the path is null, the context has
     * been collected, the type is unsupported, or decoding fails. Only the text branch lets a read
     * error escape.
     */
    public Event createThumbnail(Path path, PreviewSizeAndScaling fillScale) {
        if (path == null) {
            return new Event((Bitmap) null, (String) null);
        }
        Context context = (Context) ((WeakReference) this.source).get();
        if (context == null) {
            return new Event((Bitmap) null, (String) null);
        }
        String fileExtension = AppUtils3.getFileExtension(path);
        // The platform extension map is bypassed for p10 and csr, which are forced to the PKCS#10
        // type; an unknown extension gives a null mime type.
        String mimeType = (fileExtension.equalsIgnoreCase("p10") || fileExtension.equalsIgnoreCase("csr")) ? "application/pkcs10" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        Bitmap primaryBitmap = null;

        switch (SupportHelpers.fileTypeForMime(mimeType).ordinal()) {

            // These file types produce no bitmap, so the Event carries only the mime type.
            case 0:
            case 3:
                break;

            // decoded with BitmapFactory and rotated by its EXIF orientation
            case 1: {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inJustDecodeBounds = true;
                // The first pass reads only the bounds; a failed read leaves a width or height
                // that is not positive, which ends the branch with no bitmap.
                BitmapFactory.decodeFile(path.toString(), decodeOptions);

                Integer outWidth = decodeOptions.outWidth;
                if (outWidth.intValue() <= 0) {
                    outWidth = null;
                }
                if (outWidth == null) break;

                int widthValue = outWidth.intValue();
                int rawHeight = decodeOptions.outHeight;
                Integer outHeight = rawHeight;
                if (rawHeight <= 0) {
                    outHeight = null;
                }
                if (outHeight == null) break;

                int heightValue = outHeight.intValue();
                // The sample size is the larger side divided by 1000 and is at least 1. For
                // example, 4000x3000 gives max(4, 3) = 4, while 900x700 gives 0, raised to 1.
                int max = Math.max(widthValue / 1000, heightValue / 1000);

                decodeOptions.inJustDecodeBounds = false;
                decodeOptions.inSampleSize = Math.max(max, 1);

                Bitmap decoded = BitmapFactory.decodeFile(path.toString(), decodeOptions);
                if (decoded == null) break;

                // The fill-scale transform runs before rotation, so the rotation is applied to the
                // already transformed bitmap.
                Bitmap transformed = PdfImageHelper.applyTransform(decoded, fillScale);

                int exifOrientation = 0;
                try {
                    InputStream stream = Files.newInputStream(path);
                    int orientation;
                    try {
                        orientation = new ExifReader(stream).orientation();
                    } catch (Throwable th) {
                        // The stream is closed on failure too, with the close error attached to
                        // the original one, which is then rethrown and caught below.
                        TiffIoUtils.closeSuppressed(stream, th);
                        throw th;
                    }
                    stream.close();
                    exifOrientation = orientation;
                } catch (Exception e) {
                    // an unreadable orientation leaves the bitmap unrotated
                }
                primaryBitmap = CommonUtils.rotateBitmap(transformed, exifOrientation);
                break;
            }

            case 2: {
                Bitmap renderedBitmap;
                try {
                    PdfDocument pdfDocument = new PdfDocument(path);
                    Bitmap rendered;
                    try {
                        // The document is closed whether rendering succeeds or fails; any failure,
                        // including opening the file, leaves the bitmap null.
                        rendered = ModelMappers.renderThumbnail(pdfDocument);
                    } catch (Throwable th) {
                        AppUtils.closeResource(pdfDocument, th);
                        throw th;
                    }
                    AppUtils.closeResource(pdfDocument, null);
                    renderedBitmap = rendered;
                } catch (Throwable th) {
                    renderedBitmap = null;
                }

                if (renderedBitmap != null) {
                    primaryBitmap = PdfImageHelper.applyTransform(renderedBitmap, fillScale);
                }
                break;
            }

            // text drawn onto a page-shaped bitmap
            case 4: {
                String text;
                try {
                    // Unlike the other branches, an I/O error here escapes the method unchecked; a
                    // null result means the text could not be read and yields no bitmap.
                    text = DocumentUtilsKt.detectTextCharset(path, true);
                } catch (java.io.IOException e) {
                    throw rethrow(e);
                }
                if (text == null) break;

                TextPaint textPaint = new TextPaint(65);
                textPaint.setStyle(Paint.Style.FILL);
                // The text is drawn in opaque black with a 20dp size, converted to pixels for this
                // context.
                textPaint.setColor(-16777216);
                textPaint.setTextSize(AppUtilsKt.dpToPxFloat(context, 20.0f));
                textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));

                Rect rect = new Rect();
                textPaint.getTextBounds("X", 0, 1, rect);
                // The height of an "X" glyph is used as the page margin on each side.
                int height = rect.height();

                // Nineteen newlines make twenty empty lines; laying them out measures the height
                // of twenty lines in this paint.
                StringBuilder lines = new StringBuilder(19);
                for (int lineIndex = 1; lineIndex < 20; lineIndex++) {
                    lines.append("\n");
                }

                Layout measureLayout = StaticLayout.Builder.obtain(lines, 0, lines.length(), textPaint, rect.width()).setIncludePad(false).setMaxLines(20).build();
                // Page height is twenty lines plus top and bottom margins, and width is that
                // height divided by √2, giving a portrait page. For example, 500 plus 2×15 gives a
                // height of 530 and a width of about 375.
                int pageHeight = measureLayout.getHeight() + height + height;
                int pageWidth = DataUtils2.roundToPixels(((float) pageHeight) / ((float) Math.sqrt(2.0f)));

                // The real text wraps within the page width minus both margins, is cut to twenty
                // lines, and ends in an ellipsis when longer.
                Layout textLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, pageWidth - (height + height)).setEllipsize(TextUtils.TruncateAt.END).setIncludePad(false).setMaxLines(20).build();

                Bitmap page = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(page);
                // The page is filled white before drawing so the text sits on an opaque
                // background.
                canvas.drawColor(-1);

                float margin = (float) height;
                int save = canvas.save();
                // The translate is undone by restoreToCount even if drawing throws.
                canvas.translate(margin, margin);
                try {
                    textLayout.draw(canvas);
                } finally {
                    canvas.restoreToCount(save);
                }

                if (page != null) {
                    primaryBitmap = PdfImageHelper.applyTransform(page, fillScale);
                }
                break;
            }

            // first page decoded at the requested size
            case 5: {
                ArrayList pageSizes = null;
                try {
                    // Per-page dimensions are read first; any failure, or an empty list, ends the
                    // branch without a bitmap.
                    pageSizes = PassportUtils.readImageDimensions(path);
                } catch (Throwable ignored) {
                }

                if (pageSizes == null) break;

                Dimensions firstPage = (Dimensions) CollectionUtils.first(pageSizes);
                if (firstPage == null) break;

                SizeF pageSize = new SizeF(firstPage.width, firstPage.height);
                SizeF targetSize = ResourceUtils.toSizeF(fillScale.size);
                FillScale scaling = fillScale.scaling;

                // When the requested size has a zero side, it is passed to the decoder unchanged.
                if (targetSize.getWidth() != 0.0f && targetSize.getHeight() != 0.0f) {
                    // The page is scaled by its larger ratio to the target. For example, a
                    // 2000x1000 page with a 400x400 target gives max(5, 2.5) = 5, so with fill set
                    // the size becomes 400x200; without fill it stays 400x400.
                    float scale = Math.max(pageSize.getWidth() / targetSize.getWidth(),
                            pageSize.getHeight() / targetSize.getHeight());

                    boolean fill = scaling.fill;
                    targetSize = new SizeF(
                            fill ? pageSize.getWidth() / scale : targetSize.getWidth(),
                            fill ? pageSize.getHeight() / scale : targetSize.getHeight()
                    );
                }

                try {
                    // Decodes page 0 at the computed size, truncated to whole pixels; a decoding
                    // failure leaves the bitmap null.
                    primaryBitmap = PassportUtils.decodeThumbnail(
                            path,
                            0,
                            new Size((int) targetSize.getWidth(), (int) targetSize.getHeight())
                    );
                } catch (Throwable ignored) {
                }
                break;
            }

            default:
                // Reached only for a file type ordinal that none of the cases above handle.
                throw new NoWhenBranchException();
        }

        return new Event(primaryBitmap, mimeType);
    }

    /**
     * Opens a session holder from the provider in target; a null holder means no session and
     * raises the shared empty result.
     */
    public byte[] randomBytes() {
        try {
            PreviewSource holder = ((CryptoProvider) this.target).openSession();
            if (holder == null) {
                throw EmptyResult.instance;
            }
            byte[] generateRandom;
            try {
                Session session = (Session) holder.source;
                if (session == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                    throw null;
                }
                // Asks the session for 32 random bytes; the holder's source must already contain a
                // Session.
                generateRandom = Session_UtilsKt.generateRandom(session, 32);
            } catch (Throwable th) {
                // A generation failure is wrapped in RandGeneratorError, and that same error is
                // handed to the close so a failure while closing can be attached to it.
                RandGeneratorError error = new RandGeneratorError(th);
                AppUtils.closeResource(holder, error);
                throw error;
            }
            AppUtils.closeResource(holder, null);
            return generateRandom;
        } catch (Throwable th) {
            // Every failure, including the empty result, goes through the shared converter to the
            // error type callers expect.
            throw ViewDataUtils.toErrorType(th);
        }
    }

    /**
     * This and the next two methods resolve names under the directories of the directory provider
     * kept in source.
     */
    public Path cryptoDirectory() {
        return ((DirectoryProvider) this.source).resolve("crypto");
    }

    public Path recoveryDir() {
        return ((DirectoryProvider) this.source).resolve("recovery");
    }

    public Path resolvePath(String name) {
        return ((DirectoryProvider) this.source).resolve(name);
    }

    @Override
    public int getCount() {
        // Kind 7 holds exactly one request; every other kind is expected to keep a list in source.
        switch (this.kind) {
            case 7:
                return 1;
            default:
                return ((ArrayList) this.source).size();
        }
    }

    @Override
    public ImageSource getImageSourceAt(int index) {
        switch (this.kind) {
            case 7:
                return (ImageRequest) this.source;
            default:
                return (ImageSource) ((ArrayList) this.source).get(index);
        }
    }

    @Override
    public final void close() {
        // Each kind releases only what its own constructor stored; kinds 1, 3 to 6, 10 and 11 hold
        // nothing to release here.
        try {
            switch (this.kind) {
                case 0:
                    ((ResourceWrapper) this.target).close();
                    return;
                case 1:
                    return;
                case 2: {
                    Object runner = this.source;
                    if (runner instanceof AutoCloseable) {
                        ((AutoCloseable) runner).close();
                    } else {
                        if (!(runner instanceof ExecutorService)) {
                            throw new IllegalArgumentException();
                        }
                        ExecutorService service = (ExecutorService) runner;
                        // The shared common pool is never shut down; other executors are shut down
                        // and awaited.
                        if (service != ForkJoinPool.commonPool()) {
                            boolean terminated = service.isTerminated();
                            if (!terminated) {
                                service.shutdown();
                                int interrupted = 0;
                                while (!terminated) {
                                    try {
                                        // The wait repeats in day-long steps until the executor
                                        // terminates. The first interrupt switches to shutdownNow,
                                        // later ones are ignored, and the thread's interrupt flag
                                        // is restored once the wait ends.
                                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (interrupted == 0) {
                                            service.shutdownNow();
                                            interrupted = 1;
                                        }
                                    }
                                }
                                if (interrupted != 0) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    }
                    return;
                }
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                case 7:
                    ((ResourceWrapper) this.target).close();
                    break;
                case 8:
                    ((ResourceWrapper) this.target).close();
                    return;
                case 9: {
                    ResourceReleaseTask task = (ResourceReleaseTask) this.target;
                    if (task != null) {
                        task.invoke();
                    }
                    return;
                }
                case 12: {
                    // The handler is held weakly; if it is already gone there is nothing to
                    // remove. After the removal the case falls through to return.
                    Handler handler = (Handler) ((WeakReference) this.source).get();
                    if (handler != null) {
                        handler.removeCallbacks((Runnable) this.target);
                    }
                }
                // falls through
                case 10:
                case 11:
                    return;
                default: {
                    // Used by job-holding kinds such as 13; clearing target makes a second close a
                    // no-op. Unlike cancelRequest, the cancel action is not run.
                    Job job = (Job) this.target;
                    if (job != null) {
                        job.cancel(null);
                        this.target = null;
                    }
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Hashes data produced by the callback on the session in source. An engine SSLError becomes
     * HashCalculatingError, and anything else becomes DataCollectingError, including a missing
     * session.
     */
    public byte[] calculateHash(Callback ccidCallback) {
        try {
            Session session = (Session) this.source;
            if (session == null) {
                Intrinsics.throwUninitializedPropertyAccessException("session");
                throw null;
            }
            return Session_UtilsKt.calculateHash(session, (kotlin.jvm.functions.Function1) ccidCallback);
        } catch (Throwable e) {
            if (e instanceof SSLError) {
                throw new HashCalculatingError((SSLError) e);
            } else {
                throw new DataCollectingError(e);
            }
        }
    }

    /**
     * Both hashes use the same session, in this order: the handle hash over the remote rand and
     * the handle, then the payload for the phone and device, then the payload hash over the
     * payload and the remote rand. The result stores the payload hash first and the handle hash
     * second.
     */
    public RandResult deriveKeys(byte[] sessionHandle, String remoteRand, String phoneNumber) {
        IntegrityEnvironmentOptions integrityEnvironmentOptions = (IntegrityEnvironmentOptions) this.source;
        try {
            PreviewSource holder = ((CryptoProvider) this.target).openSession();
            if (holder == null) {
                throw EmptyResult.instance;
            }
            RandResult keys;
            try {
                // The remote rand is converted to bytes anew for each hash instead of sharing one
                // array between the two header writers.
                byte[] remoteRandBytes = app.util4.AppUtilsKt.toBytes(holder, remoteRand);
                byte[] handleHash = holder.calculateHash(new HeaderWriter(remoteRandBytes, sessionHandle, 1));
                byte[] payload = PdfImageHelper.fetchPayload(holder, phoneNumber, integrityEnvironmentOptions.deviceSpecification);
                byte[] remoteRandBytesAgain = app.util4.AppUtilsKt.toBytes(holder, remoteRand);
                byte[] payloadHash = holder.calculateHash(new HeaderWriter(payload, remoteRandBytesAgain, 0));
                keys = new RandResult(payloadHash, handleHash);
            } catch (Throwable th) {
                // On failure, the holder is closed with the original error so that error is the
                // one rethrown, after which it is converted at the outer catch.
                AppUtils.closeResource(holder, th);
                throw th;
            }
            AppUtils.closeResource(holder, null);
            return keys;
        } catch (Throwable th) {
            throw ViewDataUtils.toErrorType(th);
        }
    }

    public PhoneSignature computeSignature(byte[] sessionHandle, String phoneNumber) {
        IntegrityEnvironmentOptions integrityEnvironmentOptions = (IntegrityEnvironmentOptions) this.source;
        try {
            PreviewSource holder = ((CryptoProvider) this.target).openSession();
            if (holder == null) {
                throw EmptyResult.instance;
            }
            PhoneSignature signature;
            try {
                // The package files are hashed on the session before the message hash is computed.
                ArrayList packageFiles = integrityEnvironmentOptions.packageFiles;
                holder.calculateHash(new ZipEntryReader(packageFiles, 0));
                // The fixed value parsed from hex goes both into the message hash and into the
                // returned signature.
                byte[] rootHash = DataUtils2.hexToBytes("87c4c1d2473135de80af867ff1eacd147750984c49dc5ac9c3d71ae4f02ef285");
                byte[] msg = holder.calculateHash(new RequestHandler(rootHash, phoneNumber, sessionHandle, 9));
                byte[] payload = PdfImageHelper.fetchPayload(holder, phoneNumber, integrityEnvironmentOptions.deviceSpecification);
                // The signature bundles the device payload, the fixed value, the phone number and
                // the message hash.
                signature = new PhoneSignature(payload, rootHash, phoneNumber, msg);
            } catch (Throwable th) {
                AppUtils.closeResource(holder, th);
                throw th;
            }
            AppUtils.closeResource(holder, null);
            return signature;
        } catch (Throwable th) {
            throw ViewDataUtils.toErrorType(th);
        }
    }

    /**
     * Cancels and clears any pending job without running a cancel action. Returns false when
     * nothing was pending, so callers can tell whether anything was stopped.
     */
    public boolean clearPending() {
        Job job = (Job) this.target;
        if (job == null) {
            return false;
        }
        job.cancel(null);
        this.target = null;
        return true;
    }

    public boolean verifyPhone(byte[] expected, String phoneNumber) {
        byte[] fetchPayload;
        try {
            PreviewSource holder = ((CryptoProvider) this.target).openSession();
            if (holder == null) {
                throw EmptyResult.instance;
            }
            try {
                // The payload is rebuilt from the phone number and the device specification in the
                // options, exactly as it is when a signature is made.
                fetchPayload = PdfImageHelper.fetchPayload(holder, phoneNumber, ((IntegrityEnvironmentOptions) this.source).deviceSpecification);
            } catch (Throwable th) {
                AppUtils.closeResource(holder, th);
                throw th;
            }
            AppUtils.closeResource(holder, null);
        } catch (Throwable th) {
            throw ViewDataUtils.toErrorType(th);
        }
        // Uses a byte-by-byte comparison, so the check passes only when the arrays have the same
        // length and contents.
        return Arrays.equals(fetchPayload, expected);
    }

    /**
     * The memory cache is always emptied; keepFiles decides whether the files under the cache
     * directory are deleted too.
     */
    public void cacheImageData(boolean keepFiles) {
        MetadataIndex metadataIndex = (MetadataIndex) this.target;
        ReentrantLock lock = metadataIndex.lock;
        lock.lock();
        try {
            metadataIndex.entries.clear();
        } finally {
            lock.unlock();
        }
        if (!keepFiles) {
            // A null listing, for example when the directory cannot be listed, leaves the disk
            // untouched.
            List files = FileUtilsKt.listFiles(metadataIndex.directory);
            if (files != null) {
                for (Path path : (List<Path>) files) {
                    try {
                        FileUtilsKt.deleteRecursively(path);
                    } catch (Throwable ignored) {
                        // files that cannot be deleted are skipped
                    }
                }
            }
        }
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure lets checked throwables pass through unchecked; callers write throw
        // rethrow(e) so the compiler accepts that the method does not return.
        throw (T) thrown;
    }
}
