/*
 * Adds nothing to MarkupAnnotation and keeps its subtype dispatch and getters.
 */
package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSDictionary;

public final class PlainAnnotation extends MarkupAnnotation {

	public PlainAnnotation(COSDictionary r) {
		super(r);
	}
	
}
