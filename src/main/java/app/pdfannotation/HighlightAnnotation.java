package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

/**
 * Extends PDAnnotation, not MarkupAnnotation, so markup getters and subtype dispatch do not
 * apply.
 */
public final class HighlightAnnotation extends PDAnnotation {

	public HighlightAnnotation(COSDictionary r) {
		super(r);
	}

}
