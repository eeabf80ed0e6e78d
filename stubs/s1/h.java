/* Stand-in for a Play services internal (the base of an API's client object), which no public API reaches. */
package s1;

import android.app.Activity;
import android.content.Context;

/** The client of one API: the application context it runs in, the API, its options and settings. */
public abstract class h {
    public final Context context;
    public final Activity activity;
    public final e_2 api;
    public final b_2 options;
    public final g_2 settings;

    public h(Context context, Activity activity, e_2 api, b_2 options, g_2 settings) {
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
