package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

/**
 * Extends PDAnnotation directly and adds no markup getters or overrides.
 */
public final class LineAnnotation extends PDAnnotation {

	public LineAnnotation(COSDictionary r) {
		super(r);
	}
	
}
