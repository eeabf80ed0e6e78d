package app.pdfannotation;

/**
 * Has no overrides, so its appearance comes from MarkupAnnotation's subtype dispatch.
 */
public final class PlainAnnotation extends MarkupAnnotation {

	public PlainAnnotation(O9.d_2 r) {
		super(r);
	}
	
}
