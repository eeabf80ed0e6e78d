/*
 * Contract for wrappers that can expose their backing PDFBox COS object.
 */
package pdf.geometry;

import com.tom_roush.pdfbox.cos.COSBase;

public interface PdfObjectHolder {
    COSBase toPdfObject();
}
