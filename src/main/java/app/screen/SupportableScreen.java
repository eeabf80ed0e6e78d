package app.screen;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A screen that offers the support action: DispatchAction case 6 opens the support fragment over
 * it, as cases 3 to 5 do over the authorization screens. No screen of the app is of this kind yet.
 */
public abstract class SupportableScreen extends FrameLayout {

    public SupportableScreen(Context context) {
        super(context);
    }
}
