package app.pdfannotation;

import app.signature.ContentAppearanceWriter;

public final class ContentAnnotation extends MarkupAnnotation {

	public ContentAnnotation(O9.d_2 r) {
		super(r);
	}
	
	@Override
    public final void a(S9.c_2 context) {
        // Always uses ContentAppearanceWriter and skips the base class subtype dispatch.
        new ContentAppearanceWriter(this, context).a();
    }
    
	@Override
    public final H2.h getColor() {
        return d(O9.j_2.c1);
    }

	@Override
    public final ca.e_2 getSecondaryRef() {
        O9.b_2 configreader = j.Q(O9.j_2.N);
        if (configreader instanceof O9.d_2) {
            return new ca.e_2((O9.d_2) configreader, 5);
        } else {
            return null;
        }
    }

	@Override
	public final String getAuthor() {
		O9.b_2 pdfobj = j.Q(O9.j_2.w1);
        // Needs an array with at least two entries: author is entry 0 and subject entry 1. Unlike
        // the base class, it passes null instead of "None" as the second argument to M.
        if ((pdfobj instanceof O9.a_2) && ((O9.a_2) pdfobj).j.size() >= 2) {
        	return ((O9.a_2) pdfobj).M(0, null);
        } else {
        	return "None";
        }
	}

	@Override
	public final String getSubject() {
		O9.b_2 pdfobj = j.Q(O9.j_2.w1);
        if ((pdfobj instanceof O9.a_2) && ((O9.a_2) pdfobj).j.size() >= 2) {
        	return ((O9.a_2) pdfobj).M(1, null);
        } else {
        	return "None";
        }
	}
	
}
