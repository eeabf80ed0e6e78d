package app.pdfannotation;

import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;

/**
 * Built from a COSStream, while the other annotation classes take a COSDictionary.
 */
public final class WidgetAnnotation extends PDFormXObject {

	public WidgetAnnotation(COSStream r) {
		super(r);
	}
	
}
