/*
 * Text markup annotation for highlight, squiggly, strike-out and underline: constructAppearances
 * reads Subtype through its own getSubtype, picks the matching PDFBox handler and generates its
 * streams. getQuadPoints exposes the QuadPoints entry as floats.
 */
package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDHighlightAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDSquigglyAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDStrikeoutAppearanceHandler;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.handlers.PDUnderlineAppearanceHandler;

public final class TextMarkupAnnotation extends MarkupAnnotation {

	public TextMarkupAnnotation(COSDictionary r) {
		super(r);
	}
	
	// выбирает построитель внешнего вида по подтипу аннотации
	@Override
    public final void constructAppearances(PDDocument context) {
		// Stays null for any other or missing subtype, so no appearance is generated in that case.
		PDAppearanceHandler markupappearance = null;

        // Subtype names are compared case-sensitively, so "Strikeout" would not match "StrikeOut".
        if ("Highlight".equals(getSubtype())) {
            markupappearance = new PDHighlightAppearanceHandler(this, context);
        } else if ("Squiggly".equals(getSubtype())) {
        	 markupappearance = new PDSquigglyAppearanceHandler(this, context);
        } else if ("StrikeOut".equals(getSubtype())) {
            markupappearance = new PDStrikeoutAppearanceHandler(this, context);
        } else if ("Underline".equals(getSubtype())) {
            markupappearance = new PDUnderlineAppearanceHandler(this, context);
        }
        
        if (markupappearance != null) {
        	markupappearance.generateAppearanceStreams();
        }
        
    }	
	
	@Override
    public final String getSubtype() {
        return getCOSObject().getNameAsString(COSName.SUBTYPE);
    }

    /**
     * Returns null, not an empty array, when QuadPoints is missing or not an array; in PDF each
     * quadrilateral takes eight numbers, so one quadrilateral gives eight floats.
     */
    public final float[] getQuadPoints() {
        COSBase quadpoints = getCOSObject().getDictionaryObject(COSName.QUADPOINTS);
        if (quadpoints instanceof COSArray) {
        	return ((COSArray) quadpoints).toFloatArray();
        }
        return null;
    }

	
}
