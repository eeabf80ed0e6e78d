package pdf.render;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The viewer's annotation overlay: PdfPage.render fills a white bitmap with the page (PdfRenderer,
 * whose stand-in draws pages plain under Robolectric) and then has AnnotationRenderer draw the page's
 * annotations over it at the bitmap's scale. Native graphics, so drawing reaches the pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationRendererTest {

    @Test
    public void drawsTheAnnotationWhereItIsAndLeavesThePageContentOut() throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        PDDocument document = new PDDocument();
        PDPage page = new PDPage(new PDRectangle(200, 100));
        document.addPage(page);
        // Page content (a black box on the left): PdfRenderer draws it, so the overlay must not.
        PDPageContentStream content = new PDPageContentStream(document, page);
        content.addRect(10, 10, 40, 80);
        content.fill();
        content.close();
        // A filled red square on the right, with no appearance stream of its own.
        PDAnnotationSquareCircle square = new PDAnnotationSquareCircle(PDAnnotationSquareCircle.SUB_TYPE_SQUARE);
        square.setRectangle(new PDRectangle(120, 20, 60, 60));
        PDColor red = new PDColor(new float[] {1, 0, 0}, PDDeviceRGB.INSTANCE);
        square.setColor(red);
        square.setInteriorColor(red);
        page.setAnnotations(Collections.<PDAnnotation>singletonList(square));

        // Twice the page size, as PdfPage does for a 400x200 target: 2 px per point.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new AnnotationRenderer(document).drawPage(0, new Canvas(bitmap), 2f, 2f);
        document.close();

        // Square centre (150, 50) pt -> (300, 100) px; y flips from PDF's bottom-up axis.
        assertEquals(Color.RED, bitmap.getPixel(300, 100));
        // Content box centre (30, 50) pt -> (60, 100) px stays as the page bitmap had it.
        assertEquals(Color.WHITE, bitmap.getPixel(60, 100));
        assertEquals(Color.WHITE, bitmap.getPixel(200, 20));
    }
}
