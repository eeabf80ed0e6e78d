package app.pdfannotation;

/**
 * Has no overrides and uses MarkupAnnotation behaviour as it is.
 */
public final class SquigglyAnnotation extends MarkupAnnotation {

	public SquigglyAnnotation(O9.d_2 r) {
		super(r);
	}
	
}
