package app.pdfannotation;

/**
 * Extends BaseAnnotation directly and adds no markup getters or overrides.
 */
public final class LineAnnotation extends BaseAnnotation {

	public LineAnnotation(O9.d_2 r) {
		super(r);
	}
	
}
