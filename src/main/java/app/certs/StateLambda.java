package app.certs;

import Ia.c_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.i;
import coroutine.IssuingSubstep;
import androidx.lifecycle.viewmodel.CreationExtras;
import request.Action;

/**
 * One Action class serving several callers: classId picks the branch in invoke, and source holds
 * the lazy value given to the constructor.
 */
public final class StateLambda extends IssuingSubstep implements Action {
    public final int classId;
    public final Object source;

    /**
     * Any id is accepted; ids above 18 or below 0 fall into the default branch rather than
     * failing.
     */
    public StateLambda(c_2 lazy, int id) {
        super(0);
        this.classId = id;
        this.source = lazy;
    }

    @Override // request.Action
    public final Object invoke() {
        // Even ids 0 to 18 return j() of the resolved value. Odd ids, and every id outside 0 to
        // 18, take the second form. getValue() is called on every invoke, since this class keeps
        // no copy of the result.
        switch (this.classId) {
            case 0:
                // The cast throws ClassCastException if the lazy value is not an a0_2.
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 1:
                a0_2 viewModeDefaults = (a0_2) ((c_2) this.source).getValue();
                // A value that is not an i, including null, yields CreationExtras.Empty.INSTANCE instead of
                // throwing.
                i profileView = viewModeDefaults instanceof i ? (i) viewModeDefaults : null;
                return profileView == null ? CreationExtras.Empty.INSTANCE : profileView.e();
            case 2:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 3:
                a0_2 viewModeDefaults2 = (a0_2) ((c_2) this.source).getValue();
                i profileView2 = viewModeDefaults2 instanceof i ? (i) viewModeDefaults2 : null;
                return profileView2 == null ? CreationExtras.Empty.INSTANCE : profileView2.e();
            case 4:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 5:
                a0_2 viewModeDefaults3 = (a0_2) ((c_2) this.source).getValue();
                i profileView3 = viewModeDefaults3 instanceof i ? (i) viewModeDefaults3 : null;
                return profileView3 == null ? CreationExtras.Empty.INSTANCE : profileView3.e();
            case 6:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 7:
                a0_2 viewModeDefaults4 = (a0_2) ((c_2) this.source).getValue();
                i profileView4 = viewModeDefaults4 instanceof i ? (i) viewModeDefaults4 : null;
                return profileView4 == null ? CreationExtras.Empty.INSTANCE : profileView4.e();
            case 8:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 9:
                a0_2 viewModeDefaults5 = (a0_2) ((c_2) this.source).getValue();
                i profileView5 = viewModeDefaults5 instanceof i ? (i) viewModeDefaults5 : null;
                return profileView5 == null ? CreationExtras.Empty.INSTANCE : profileView5.e();
            case 10:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 11:
                a0_2 viewModeDefaults6 = (a0_2) ((c_2) this.source).getValue();
                i profileView6 = viewModeDefaults6 instanceof i ? (i) viewModeDefaults6 : null;
                return profileView6 == null ? CreationExtras.Empty.INSTANCE : profileView6.e();
            case 12:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 13:
                a0_2 viewModeDefaults7 = (a0_2) ((c_2) this.source).getValue();
                i profileView7 = viewModeDefaults7 instanceof i ? (i) viewModeDefaults7 : null;
                return profileView7 == null ? CreationExtras.Empty.INSTANCE : profileView7.e();
            case 14:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 15:
                a0_2 viewModeDefaults8 = (a0_2) ((c_2) this.source).getValue();
                i profileView8 = viewModeDefaults8 instanceof i ? (i) viewModeDefaults8 : null;
                return profileView8 == null ? CreationExtras.Empty.INSTANCE : profileView8.e();
            case 16:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            case 17:
                a0_2 viewModeDefaults9 = (a0_2) ((c_2) this.source).getValue();
                i profileView9 = viewModeDefaults9 instanceof i ? (i) viewModeDefaults9 : null;
                return profileView9 == null ? CreationExtras.Empty.INSTANCE : profileView9.e();
            case 18:
                return ((a0_2) ((c_2) this.source).getValue()).j();
            default:
                a0_2 viewModeDefaults10 = (a0_2) ((c_2) this.source).getValue();
                i profileView10 = viewModeDefaults10 instanceof i ? (i) viewModeDefaults10 : null;
                return profileView10 == null ? CreationExtras.Empty.INSTANCE : profileView10.e();
        }
    }
}
