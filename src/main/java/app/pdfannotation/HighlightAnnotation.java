package app.pdfannotation;

/**
 * Extends BaseAnnotation, not MarkupAnnotation, so markup getters and subtype dispatch do not
 * apply.
 */
public final class HighlightAnnotation extends BaseAnnotation {

	public HighlightAnnotation(O9.d_2 r) {
		super(r);
	}

}
