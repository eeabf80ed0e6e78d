/*
 * Describes one page by file, owning PdfDocument, index and loaded size. It renders that page into
 * a new bitmap in two passes. First, a renderer borrowed from the owner draws the page content.
 * Then, if the owner reports annotations, a pooled or newly parsed PDDocument draws them on top,
 * scaled from the loaded size to the target size. Each borrowed instance goes back to the owner in
 * finally.
 */
package pdf.render;

import app.anim.ConstraintUtils;
import app.common.util.AppUtils;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfRenderer;
import android.util.Size;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.internal.Intrinsics;

public final class PdfPage {
    public final Path file;
    public final PdfDocument decoder;
    public final int pageIndex;
    /**
     * Page size as read when the pages were listed. It is the denominator of the scale factors in
     * render.
     */
    public final Size size;

    public PdfPage(Path file, PdfDocument decoder, int pageIndex, Size size) {
        this.file = file;
        this.decoder = decoder;
        this.pageIndex = pageIndex;
        this.size = size;
    }

    /**
     * Example: a loaded size of 600x800 and a target of 1200x1600 give widthRatio and heightRatio
     * of 2.0 each.
     */
    public final Bitmap render(Size targetSize) throws IOException {
        Size size = this.size;
        int pageIndex = this.pageIndex;

        Bitmap bitmap = Bitmap.createBitmap(targetSize.getWidth(), targetSize.getHeight(), Bitmap.Config.ARGB_8888);
        // -1 as an ARGB int is opaque white, so the page is drawn onto a white background rather
        // than a transparent one.
        bitmap.eraseColor(-1);

        PdfDocument decoder = this.decoder;
        PdfRenderer renderer = decoder.openRenderer();

        try {
            PdfRenderer.Page page = renderer.openPage(pageIndex);

            try {
                page.render(bitmap, null, null, 1);
            } catch (Throwable e) {
                AppUtils.closeResource(page, e);
                throw e;
            }

            AppUtils.closeResource(page, null);
        } finally {
            // The renderer is returned before documentLock is taken, so render never holds both
            // pool locks at once.
            decoder.releaseRenderer(renderer);
        }

        PDDocument undecPdf = null;
        ReentrantLock lock = decoder.documentLock;

        lock.lock();

        try {
            // Runs under documentLock, which also guards the documents map it fills. An
            // IOException from it leaves render even though the page is already drawn.
            if (decoder.checkAnnotations()) {
                LinkedHashMap<PDDocument, Boolean> map = decoder.documents;

                // Reuse a parsed document that is not in use
                for (Map.Entry<PDDocument, Boolean> entry : map.entrySet()) {
                    PDDocument key = entry.getKey();

                    if (!entry.getValue()) {
                        undecPdf = key;
                        break;
                    }
                }

                if (undecPdf != null) {
                    map.put(undecPdf, true);
                } else {
                    try {
                        // Every pooled document is busy, so a new parse is made and pooled as
                        // busy.
                        undecPdf = PDDocument.load(decoder.file.toFile());
                    } catch (Throwable e) {
                        // A document that cannot be parsed only skips the annotation overlay
                    }

                    if (undecPdf != null) {
                        map.put(undecPdf, true);
                    }
                }
            }
        } finally {
            lock.unlock();
        }

        // Annotations are drawn outside the lock. The document is released in finally even if
        // drawing throws.
        if (undecPdf != null) {
            try {
                Canvas canvas = new Canvas(bitmap);
                float widthRatio = (float) targetSize.getWidth() / (float) size.getWidth();
                float heightRatio = (float) targetSize.getHeight() / (float) size.getHeight();
                AnnotationRenderer pdfBitmapRenderer = new AnnotationRenderer(undecPdf);
                pdfBitmapRenderer.drawPage(pageIndex, canvas, widthRatio, heightRatio);
            } finally {
                PdfDocument.release(decoder, undecPdf);
            }
        }

        return bitmap;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PdfPage)) return false;

        PdfPage other = (PdfPage) o;

        return Intrinsics.areEqual(file, other.file)
                && Intrinsics.areEqual(decoder, other.decoder)
                && pageIndex == other.pageIndex
                && Intrinsics.areEqual(size, other.size);
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields that equals compares, so equal pages hash alike.
        int hash = file.hashCode() * 31;
        hash = (decoder.hashCode() + hash) * 31;
        hash = ConstraintUtils.hashCombine(pageIndex, hash, 31);

        return size.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Page(file=" + file + ", decoder=" + decoder +
                ", page=" + pageIndex + ", size=" + size + ")";
    }
}
