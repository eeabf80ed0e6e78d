package pdf.geometry;

import pdf.objects.PdfBase;

/**
 * A value that can be written out as a single PDF object.
 */
public interface PdfObjectHolder {
    PdfBase toPdfObject();
}
