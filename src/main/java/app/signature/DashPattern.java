/*
 * Builds a dash array and phase for an annotation border, from the DashInfo when one is given and
 * otherwise from the annotation's border array. An array whose entries are all zero, or that is
 * empty, is dropped to null, so callers can treat null as a solid line.
 */
package app.signature;

import border.DashInfo;
import pdf.objects.ConfigKeys;
import pdf.objects.PdfBase;
import pdf.objects.PdfNumber;
import pdf.objects.PdfObject;
import pdfannotation.PdfAnnotation;

public final class DashPattern {
    public float[] array;
    public float phase;

    public static DashPattern parse(PdfAnnotation pdfAnnotation, DashInfo from) {
        DashPattern dashPattern = new DashPattern();
        dashPattern.array = null;
        dashPattern.phase = 0.0f;
        if (from == null) {
            PdfObject border = pdfAnnotation.getBorder();
            // Phase is read from border index 2 only when that entry is a number; otherwise it
            // stays 0.
            if (border.items.size() >= 3 && (border.get(2) instanceof PdfNumber)) {
                dashPattern.phase = ((PdfNumber) border.get(2)).floatValue();
            }
            if (border.items.size() > 3) {
                PdfBase element = border.get(3);
                if (element instanceof PdfObject) {
                    dashPattern.array = ((PdfObject) element).toFloatArray();
                }
            }
        } else {
            dashPattern.phase = from.getPhase();
            String style = from.dictionary.getString(ConfigKeys.STYLE);
            if (style == null) {
                style = "S";
            }
            // A missing style counts as "S", and only "D" copies the dash array; the clone keeps
            // later edits from changing that values array.
            if (style.equals("D")) {
                dashPattern.array = ((float[]) from.getDashArray().values).clone();
            }
            String style2 = from.dictionary.getString(ConfigKeys.STYLE);
            if (style2 == null) {
                style2 = "S";
            }
            style2.equals("U");
        }
        float[] values = dashPattern.array;
        if (values != null) {
            // an all-zero dash array means a solid line
            boolean nonZero = false;
            for (float value : values) {
                if (Float.compare(value, 0.0f) != 0) {
                    nonZero = true;
                }
            }
            // For example, [0, 0] or an empty array becomes null, while [0, 3] is kept as is.
            if (!nonZero) {
                dashPattern.array = null;
            }
        }
        return dashPattern;
    }
}
