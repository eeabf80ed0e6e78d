/* Stand-in for the maps SDK (a renderer no registry serves): it keeps the map's state and draws nothing. */
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.view.View;

import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;

public class MapView extends View {
    private final MapWindow mapWindow;
    private boolean started;

    public MapView(Context context) {
        super(context);
        mapWindow = new MapWindow(new Map());
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    /** The stand-in holds no tiles or caches, so a memory warning has nothing to release. */
    public void onMemoryWarning() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mapWindow.getMap().setSize(w, h);
    }
}
