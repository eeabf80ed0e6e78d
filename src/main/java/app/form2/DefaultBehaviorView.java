/*
 * Concrete BehaviorView that adds nothing beyond the inherited button binding.
 */
package app.form2;

import android.content.Context;

public final class DefaultBehaviorView extends BehaviorView {
    public DefaultBehaviorView(final Context context) {
        super(context);
    }
}
