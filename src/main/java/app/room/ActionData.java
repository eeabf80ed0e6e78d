package app.room;

import android.view.View;

/**
 * The action of an icon button in the navigation bar's action slot; it runs when the button is
 * tapped, with the button itself.
 */
public interface ActionData {

    void onItemSelected(View view);
}
