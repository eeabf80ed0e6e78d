package pdf.render;

import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.rendering.PageDrawer;
import com.tom_roush.pdfbox.rendering.PageDrawerParameters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.util.List;

/**
 * Draws the annotations of one page over a bitmap that PdfRenderer has already filled with the
 * page's content. The library's page drawer does the work (hidden and no-view annotations are
 * skipped, a missing appearance is built from the document); only the page's own content stream is
 * left out, since PdfRenderer has drawn it.
 */
public final class AnnotationRenderer extends PDFRenderer {

    public AnnotationRenderer(PDDocument document) {
        super(document);
    }

    /**
     * scaleX and scaleY map page points to canvas pixels; the page's rotation is applied as well.
     */
    public void drawPage(int pageIndex, Canvas canvas, float scaleX, float scaleY) throws IOException {
        Paint paint = new Paint();
        // The library first fills the crop box with this paint: a transparent one keeps the
        // rendered page underneath.
        paint.setColor(Color.TRANSPARENT);
        canvas.save();
        try {
            renderPageToGraphics(pageIndex, paint, canvas, scaleX, scaleY);
        } finally {
            canvas.restore();
        }
    }

    @Override
    protected PageDrawer createPageDrawer(PageDrawerParameters parameters) throws IOException {
        return new AnnotationDrawer(parameters);
    }

    /** A page drawer that runs no operator of the page's content stream. */
    static final class AnnotationDrawer extends PageDrawer {
        private boolean inPageContent;

        AnnotationDrawer(PageDrawerParameters parameters) throws IOException {
            super(parameters);
        }

        @Override
        public void processPage(PDPage page) throws IOException {
            // Sets up the page's graphics state as usual; the annotations drawn afterwards rely on it.
            inPageContent = true;
            try {
                super.processPage(page);
            } finally {
                inPageContent = false;
            }
        }

        @Override
        protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
            if (!inPageContent) {
                super.processOperator(operator, operands);
            }
        }
    }
}
