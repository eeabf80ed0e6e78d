package app.pdfannotation;

import app.signature.CircleAppearanceWriter;
import app.signature.SquareAppearanceWriter;

public final class SquareAnnotation extends MarkupAnnotation {

	public SquareAnnotation(O9.d_2 r) {
		super(r);
	}
	
	@Override
    public final void a(S9.c_2 context) {
        // Only Circle and Square draw anything. Putting the literal first keeps a null from g()
        // from throwing.
        if ("Circle".equals(g())) {
        	new CircleAppearanceWriter(this, context).a();
        } else if ("Square".equals(g())) {
        	new SquareAppearanceWriter(this, context).a();
        }
    }
    
	@Override
    public final String g() {
        return j.Y(O9.j_2.N2);
    }

	@Override
    public final H2.h getColor() {
        return d(O9.j_2.c1);
    }

	@Override
    public final void setRect(float r, float g, float b, float p3) {
        O9.a_2 formobj = new O9.a_2();
        formobj.F(new O9.f_2(r));
        formobj.F(new O9.f_2(g));
        formobj.F(new O9.f_2(b));
        formobj.F(new O9.f_2(p3));
        j.c0(O9.j_2.t2, formobj);
    }

	@Override
    public final void setUniformRect(float r) {
    	setRect(r, r, r, r);
    }	
	
	@Override
    public final ca.e_2 getPrimaryRef() {
        // Same unchecked cast as the base class: a value of another type throws, and null gives
        // null.
        O9.d_2 refcontained = (O9.d_2) j.Q(O9.j_2.F);
        if (refcontained != null) {
            return new ca.e_2(refcontained, 4);
        } else {
            return null;
        }
    }
    
	@Override
    public final ca.e_2 getSecondaryRef() {
        O9.b_2 refcontained = j.Q(O9.j_2.N);
        if (refcontained instanceof O9.d_2) {
            return new ca.e_2((O9.d_2) refcontained, 5);
        } else {
            return null;
        }
    }
}
