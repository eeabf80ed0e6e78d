package app.pdfannotation;

/**
 * Built from an O9.q_2, while the other annotation classes take an O9.d_2.
 */
public final class WidgetAnnotation extends aa.a_2 {

	public WidgetAnnotation(O9.q_2 r) {
		super(r);
	}
	
}
