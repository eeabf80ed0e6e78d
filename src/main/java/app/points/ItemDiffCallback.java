package app.points;

import android.app.AuthenticationPoint;

/**
 * Both a and b compare points with equals. Anything other than an AuthenticationPoint fails the
 * cast.
 */
public final class ItemDiffCallback extends o0.b_2 {
    @Override
    public final boolean a(Object obj, Object obj2) {
        return ((AuthenticationPoint) obj).equals((AuthenticationPoint) obj2);
    }

    @Override
    public final void f(Object obj, Object obj2) {
        AuthenticationPoint authenticationPoint = (AuthenticationPoint) obj;
        AuthenticationPoint authenticationPoint2 = (AuthenticationPoint) obj2;
    }

    @Override
    public final boolean b(Object obj, Object obj2) {
        return ((AuthenticationPoint) obj).equals((AuthenticationPoint) obj2);
    }
}
