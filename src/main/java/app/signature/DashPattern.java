package app.signature;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

public final class DashPattern {
    public float[] array;
    public float phase;

    /**
     * Without a border style, the phase comes from border entry 2 and the dash array from entry 3.
     * With one, its phase is used, plus a copy of its dash array only for style D. A missing style
     * counts as S.
     */
    public static DashPattern parse(PDAnnotation pdfAnnotation, PDBorderStyleDictionary from) {
        DashPattern dashPattern = new DashPattern();
        dashPattern.array = null;
        dashPattern.phase = 0.0f;
        if (from == null) {
            COSArray border = pdfAnnotation.getBorder();
            // Entry 2 must exist and be a number; otherwise the phase stays 0.
            if (border.size() >= 3 && (border.get(2) instanceof COSNumber)) {
                dashPattern.phase = ((COSNumber) border.get(2)).floatValue();
            }
            if (border.size() > 3) {
                COSBase element = border.get(3);
                if (element instanceof COSArray) {
                    dashPattern.array = ((COSArray) element).toFloatArray();
                }
            }
        } else {
            dashPattern.phase = from.getDashStyle().getPhase();
            String style = from.getCOSObject().getNameAsString(COSName.S);
            if (style == null) {
                style = "S";
            }
            if (style.equals("D")) {
                // Cloned so later edits to the result leave the source array unchanged.
                dashPattern.array = ((float[]) from.getDashStyle().getDashArray()).clone();
            }
            String style2 = from.getCOSObject().getNameAsString(COSName.S);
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
            // An empty array has no nonzero entry either, so it also becomes null.
            if (!nonZero) {
                dashPattern.array = null;
            }
        }
        return dashPattern;
    }
}
