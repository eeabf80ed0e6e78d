package app.points;

import android.app.AuthenticationPoint;

/**
 * Both isSameItem and isSameContent compare points with equals. Anything other than an
 * AuthenticationPoint fails the cast.
 */
public final class ItemDiffCallback extends app.recycler.ItemDiffCallback {
    @Override
    public final boolean isSameItem(Object obj, Object obj2) {
        return ((AuthenticationPoint) obj).equals((AuthenticationPoint) obj2);
    }

    @Override
    public final void applyChange(Object obj, Object obj2) {
        AuthenticationPoint authenticationPoint = (AuthenticationPoint) obj;
        AuthenticationPoint authenticationPoint2 = (AuthenticationPoint) obj2;
    }

    @Override
    public final boolean isSameContent(Object obj, Object obj2) {
        return ((AuthenticationPoint) obj).equals((AuthenticationPoint) obj2);
    }
}
