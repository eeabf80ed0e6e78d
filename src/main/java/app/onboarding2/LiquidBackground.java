/*
 * Plain view carrying a colored flag that decides its background color.
 */
package app.onboarding2;

import android.content.Context;
import android.view.View;

public final class LiquidBackground extends View {

    public boolean colored;

    public LiquidBackground(Context context) {
        super(context);
    }
}
