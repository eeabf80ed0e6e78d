/*
 * Adds nothing to MarkupAnnotation, so its appearance follows the base subtype dispatch.
 */
package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSDictionary;

public final class SquigglyAnnotation extends MarkupAnnotation {

	public SquigglyAnnotation(COSDictionary r) {
		super(r);
	}
	
}
