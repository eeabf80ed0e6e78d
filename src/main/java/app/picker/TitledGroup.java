/*
 * Abstract view group that requires subclasses to read and write a string title.
 */
package app.picker;

import android.content.Context;
import android.view.ViewGroup;

public abstract class TitledGroup extends ViewGroup {
    public TitledGroup(Context context) {
        super(context);
    }

    public abstract String getTitle();

    public abstract void setTitle(String str);
}
