/*
 * Hosts a MapKit map view that shows a list of points as placemarks, marks one selected point with
 * a second pin image, and centres the camera on it. setPoints reuses existing placemark objects by
 * index, creating or removing only the difference. It stores each point as its placemark's user
 * data so setSelectedPoint can find it again. MapCameraListener sets hasUserGesture after a
 * finished gesture and calls needsSubloadPointListHandler. setPoints then compares the
 * DataUtils.filterPlacemarksInView count before and after the update to decide whether to clear
 * that flag or post a delayed action held in pendingTask. MapKit is started through onCreate and
 * stopped through onStop2.
 */
package app.map;

import A2.o_2;

import Ja.t_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.anim.ConstraintUtils;

import app.caption.ActionTask;

import app.flow.ViewRunnable;

import app.geometry2.DPRect;
import app.geometry2.DPSize;

import app.lifecycle.binding.LifecycleViewGroup;

import authorization.ui.ImageUtils;

import app.selection.DialogAction;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;

import app.ui.util.StatusUiUtils;

import app.util5.AppUtilsKt;
import app.util5.DataUtils;
import app.util5.DataUtils2;
import app.util5.TaskUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.user_location.UserLocationLayer;
import com.yandex.runtime.image.ImageProvider;

import android.app.AuthenticationPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class PointMapView extends LifecycleViewGroup {
    public Function1 selectedPointChangedHandler;
    /**
     * Set by MapCameraListener once a user gesture finishes. setPoints clears it when the old or
     * new list is empty, or when the filtered placemark count does not change.
     */
    public boolean hasUserGesture;
    /**
     * Delayed action posted by setPoints. The start of the next setPoints call closes it, so only
     * the most recent one stays outstanding.
     */
    public AutoCloseable pendingTask;
    /**
     * Called by MapCameraListener the first time a finished gesture is seen while hasUserGesture
     * is false.
     */
    public Function0 needsSubloadPointListHandler;
    public AuthenticationPoint selectedPoint;
    public final MapView mapView;
    public final ImageProvider pinImage;
    public final ImageProvider selectedPinImage;
    public final UserLocationLayer userLocationLayer;
    /**
     * PlacemarkMapObject instances kept in the same order as points: after setPoints returns,
     * index i shows points.get(i).
     */
    public final ArrayList placemarks;
    public final PointTapListener tapListener;
    public final UserLocationListener userLocationListener;
    /**
     * Replaced only through setPoints, which keeps placemarks in step with it.
     */
    public List points;

    // Registers the MapKit API key once per process; failures are ignored.
    static {
        try {
            MapKitFactory.setApiKey("YOUR_MAPKIT_API_KEY");
        } catch (Throwable e) {
        }
    }

    public PointMapView(SceneContextWrapper sceneContext) {
        super(sceneContext);
        float dpToPxFloat;
        this.mapView = new MapView(sceneContext);
        // Pin bitmaps are cached in the scene context under fixed keys, so a marker is drawn only
        // when no stored bitmap is found.
        Bitmap bitmap = sceneContext.load("mapPin");
        if (bitmap == null) {
            // Marker size comes from the button size ordinal: 0 gives 46 dp, 1 gives 54 dp, and
            // any other ordinal throws o_2. The converted value is divided by 3 for the first size
            // and by 6 for the second; if dpToPxFloat returns 138 for 46 dp, they are 46 and 23.
            int iOrdinal = sceneContext.getButtonSize().ordinal();
            float f;
            if (iOrdinal != 0) {
                if (iOrdinal != 1) {
                    throw new o_2();
                }
                f = 54.0f;
            } else {
                f = 46.0f;
            }
            float dpToPxFloat2 = AppUtilsKt.dpToPxFloat(sceneContext, f) / 3;
            int statusColor = StatusUiUtils.getStatusColor(sceneContext, DialogAction.DO);
            int iOrdinal2 = sceneContext.getButtonSize().ordinal();
            float f2;
            if (iOrdinal2 != 0) {
                if (iOrdinal2 != 1) {
                    throw new o_2();
                }
                f2 = 54.0f;
            } else {
                f2 = 46.0f;
            }
            Bitmap bitmapCreateMarkerBitmap = ImageUtils.createMarkerBitmap(dpToPxFloat2, statusColor, (AppUtilsKt.dpToPxFloat(sceneContext, f2) / 3) / 2, StatusUiUtils.getBackgroundColor(sceneContext, ItemRole.DEFAULT));
            sceneContext.store(bitmapCreateMarkerBitmap, "mapPin");
            bitmap = bitmapCreateMarkerBitmap;
        }
        this.pinImage = ImageProvider.fromBitmap(bitmap);
        Bitmap bitmap2 = sceneContext.load("selectedMapPin");
        if (bitmap2 == null) {
            int iOrdinal3 = sceneContext.getButtonSize().ordinal();
            float f3;
            if (iOrdinal3 != 0) {
                if (iOrdinal3 != 1) {
                    throw new o_2();
                }
                f3 = 54.0f;
            } else {
                f3 = 46.0f;
            }
            float dpToPxFloat3 = AppUtilsKt.dpToPxFloat(sceneContext, f3) / 3;
            // The selected pin is built the same way as the normal one but uses the NOTE status
            // colour instead of DO.
            int statusColor2 = StatusUiUtils.getStatusColor(sceneContext, DialogAction.NOTE);
            int iOrdinal4 = sceneContext.getButtonSize().ordinal();
            if (iOrdinal4 != 0) {
                if (iOrdinal4 != 1) {
                    throw new o_2();
                }
                dpToPxFloat = 54.0f;
            } else {
                dpToPxFloat = 46.0f;
            }
            Bitmap bitmapCreateMarkerBitmap2 = ImageUtils.createMarkerBitmap(dpToPxFloat3, statusColor2, (AppUtilsKt.dpToPxFloat(sceneContext, dpToPxFloat) / 3) / 2, StatusUiUtils.getBackgroundColor(sceneContext, ItemRole.DEFAULT));
            sceneContext.store(bitmapCreateMarkerBitmap2, "selectedMapPin");
            bitmap2 = bitmapCreateMarkerBitmap2;
        }
        this.selectedPinImage = ImageProvider.fromBitmap(bitmap2);
        // The layer is bound to this map's window, and the null-check fails at construction if
        // MapKit returns null.
        UserLocationLayer userLocationLayerCreateUserLocationLayer = MapKitFactory.getInstance().createUserLocationLayer(this.mapView.getMapWindow());
        Intrinsics.checkNotNullExpressionValue(userLocationLayerCreateUserLocationLayer, "createUserLocationLayer(...)");
        this.userLocationLayer = userLocationLayerCreateUserLocationLayer;
        this.placemarks = new ArrayList();
        this.tapListener = new PointTapListener(this);
        MapCameraListener mapCameraListener = new MapCameraListener(this);
        this.userLocationListener = new UserLocationListener(sceneContext);
        addView(this.mapView);
        // The camera listener is registered with the map but not kept in a field; it reaches this
        // view through its own reference.
        this.mapView.getMapWindow().getMap().addCameraListener(mapCameraListener);
        this.points = t_2.j;
    }

    public final Function0 getNeedsSubloadPointListHandler() {
        return this.needsSubloadPointListHandler;
    }

    public final List<AuthenticationPoint> getPoints() {
        return this.points;
    }

    public final AuthenticationPoint getSelectedPoint() {
        return this.selectedPoint;
    }

    public final Function1 getSelectedPointChangedHandler() {
        return this.selectedPointChangedHandler;
    }

    @Override
    public final void onCreate() {
        // MapKit is started before the map view here and stopped after it in onStop2, so the
        // shared MapKit instance is active for as long as the view is.
        MapKitFactory.getInstance().onStart();
        this.mapView.onStart();
    }

    @Override
    public final void onStop2() {
        this.mapView.onStop();
        MapKitFactory.getInstance().onStop();
    }

    public final void moveCameraToSelectedPoint() {
        AuthenticationPoint authenticationPoint = this.selectedPoint;
        // With no selection, this falls back to the result of Ja.l_2.t on points, and returns
        // without moving if that is null too.
        if (authenticationPoint == null && (authenticationPoint = (AuthenticationPoint) Ja.l_2.t(this.points)) == null) {
            return;
        }
        double d = authenticationPoint.coordinate.longitude;
        double d2 = authenticationPoint.coordinate.latitude;
        // Point takes latitude first, so the two locals are passed in swapped order. The camera
        // uses zoom 10 with no azimuth or tilt and a smooth animation of 0.75 s.
        this.mapView.getMapWindow().getMap().move(new CameraPosition(new Point(d2, d), 10.0f, 0.0f, 0.0f), new Animation(Animation.Type.SMOOTH, 0.75f), null);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Layout works in dp. This view's rect starts from its own size and is resized to the
        // map's measured size. The map is then centred horizontally by adding half the width
        // difference: a 400 dp view and a 360 dp map give an x offset of 20, and equal widths give
        // 0.
        DPRect dPRect = new DPRect(AppUtilsKt.pxToDpInt(context, getWidth()), AppUtilsKt.pxToDpInt(context, getHeight()));
        MapView mapView = this.mapView;
        Context context2 = mapView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        float fPxToDpInt = AppUtilsKt.pxToDpInt(context2, mapView.getMeasuredWidth());
        Context context3 = mapView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        DPRect dPRectWithSize = ViewUtils.withSize(dPRect, new DPSize(fPxToDpInt, AppUtilsKt.pxToDpInt(context3, mapView.getMeasuredHeight())));
        dPRectWithSize.originX += (dPRect.sizeWidth - dPRectWithSize.sizeWidth) / 2;
        dPRectWithSize.originY = ConstraintUtils.scaleValue(dPRect.sizeHeight, dPRectWithSize.sizeHeight, 2, dPRectWithSize.originY);
        DataUtils2.layoutInRect(mapView, dPRectWithSize);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        // The map is always measured exactly at the incoming spec sizes, whatever the spec mode.
        // This view then resolves its own size from the map's measured size against the original
        // specs.
        int iMakeExactSpec = ViewHelpers.makeExactSpec(size);
        int iMakeExactSpec2 = ViewHelpers.makeExactSpec(size2);
        MapView mapView = this.mapView;
        mapView.measure(iMakeExactSpec, iMakeExactSpec2);
        setMeasuredDimension(ViewHelpers.resolveSize(mapView.getMeasuredWidth(), i), ViewHelpers.resolveSize(mapView.getMeasuredHeight(), i2));
    }

    public final void setNeedsSubloadPointListHandler(Function0 action) {
        this.needsSubloadPointListHandler = action;
    }

    public final void setPoints(List<AuthenticationPoint> list) {
        Intrinsics.checkNotNullParameter(list, "value");
        // Any delayed action from the previous call is closed first, so it cannot run against the
        // new list. Checked exceptions from closing pass through rethrow unchanged.
        AutoCloseable autoCloseable = this.pendingTask;
        if (autoCloseable != null) {
            if (autoCloseable instanceof AutoCloseable) {
                try {
                    autoCloseable.close();
                } catch (Exception e) {
                    throw rethrow(e);
                }
            } else if (!(autoCloseable instanceof ExecutorService)) {
                if (autoCloseable instanceof TypedArray) {
                    ((TypedArray) autoCloseable).recycle();
                } else {
                    if (autoCloseable instanceof MediaMetadataRetriever) {
                        try {
                            ((MediaMetadataRetriever) autoCloseable).release();
                        } catch (java.io.IOException e) {
                            throw rethrow(e);
                        }
                    } else {
                        if (!(autoCloseable instanceof MediaDrm)) {
                            throw new IllegalArgumentException();
                        }
                        ((MediaDrm) autoCloseable).release();
                    }
                }
            } else if (autoCloseable != ForkJoinPool.commonPool() && !((ExecutorService) autoCloseable).isTerminated()) {
                ((ExecutorService) autoCloseable).shutdown();
                boolean z = false;
                boolean interrupted = false;
                // Waits in one-day steps until the executor ends. The first interrupt forces
                // shutdownNow, and the interrupt is restored on the current thread afterwards.
                while (!z) {
                    try {
                        z = ((ExecutorService) autoCloseable).awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (!interrupted) {
                            ((ExecutorService) autoCloseable).shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        this.pendingTask = null;
        // Taken before points is replaced: true if the old or the new list is empty. In that case
        // the camera is recentred and the gesture flag is reset below.
        boolean zIsEmpty = this.points.isEmpty() || list.isEmpty();
        // Count from filterPlacemarksInView before the update, compared with the count after it to
        // decide what a pending gesture needs.
        int size = DataUtils.filterPlacemarksInView(this.mapView, this.placemarks).size();
        this.points = list;
        Map map = this.mapView.getMapWindow().getMap();
        Intrinsics.checkNotNullExpressionValue(map, "getMap(...)");
        int size2 = this.points.size();
        for (int i = 0; i < size2; i++) {
            AuthenticationPoint authenticationPoint = (AuthenticationPoint) this.points.get(i);
            // areEqual is null-safe, so with no selection every point gets the normal pin.
            ImageProvider imageProvider = Intrinsics.areEqual(authenticationPoint, this.selectedPoint) ? this.selectedPinImage : this.pinImage;
            PlacemarkMapObject addPlacemark;
            // Existing placemarks are reused by index, and only missing ones are created, each new
            // one getting the shared tap listener. With 2 placemarks and 4 points, 2 are updated
            // and 2 added.
            if (i < this.placemarks.size()) {
                addPlacemark = (PlacemarkMapObject) this.placemarks.get(i);
            } else {
                addPlacemark = map.getMapObjects().addPlacemark();
                addPlacemark.addTapListener(this.tapListener);
                this.placemarks.add(addPlacemark);
            }
            addPlacemark.setGeometry(new Point(authenticationPoint.coordinate.latitude, authenticationPoint.coordinate.longitude));
            addPlacemark.setIcon(imageProvider);
            // The point itself is stored as user data, and setSelectedPoint matches placemarks by
            // equals on this value.
            addPlacemark.setUserData(authenticationPoint);
        }
        // Surplus placemarks are removed from the map, then dropped from the list by clearing the
        // sub-list view. With 5 placemarks and 3 points, indices 3 and 4 go and 3 remain.
        if (this.points.size() < this.placemarks.size()) {
            List listSubList = this.placemarks.subList(this.points.size(), this.placemarks.size());
            for (PlacemarkMapObject placemark : (List<PlacemarkMapObject>) listSubList) {
                this.mapView.getMapWindow().getMap().getMapObjects().remove(placemark);
            }
            listSubList.clear();
        }
        // When the list was or becomes empty, the camera is recentred on the selected or fallback
        // point and any earlier gesture is forgotten.
        if (zIsEmpty) {
            moveCameraToSelectedPoint();
            this.hasUserGesture = false;
        }
        int size3 = DataUtils.filterPlacemarksInView(this.mapView, this.placemarks).size();
        // After a gesture, an unchanged filtered count clears the flag and returns. Otherwise a
        // delayed action is posted and stored both in resultHolder.j and in pendingTask, so the
        // next setPoints closes it.
        if (this.hasUserGesture) {
            if (size == size3) {
                this.hasUserGesture = false;
                return;
            }
            Ya.t_2 resultHolder = new Ya.t_2();
            ViewRunnable viewRunnablePostDelayedAction = TaskUtils.postDelayedAction(this, 1.0f, new ActionTask(resultHolder, 24, this));
            resultHolder.j = viewRunnablePostDelayedAction;
            this.pendingTask = viewRunnablePostDelayedAction;
        }
    }

    public final void setSelectedPoint(AuthenticationPoint authenticationPoint) {
        // The previously selected placemark, found by matching its user data, goes back to the
        // normal pin. If no placemark carries that point, nothing changes.
        AuthenticationPoint authenticationPoint2 = this.selectedPoint;
        if (authenticationPoint2 != null) {
            Object found = null;
            int size = this.placemarks.size();
            for (int i = 0; i < size; i++) {
                Object next = this.placemarks.get(i);
                if (authenticationPoint2.equals(((PlacemarkMapObject) next).getUserData())) {
                    found = next;
                    break;
                }
            }
            PlacemarkMapObject placemarkMapObject = (PlacemarkMapObject) found;
            if (placemarkMapObject != null) {
                placemarkMapObject.setIcon(this.pinImage);
            }
        }
        // Only a non-null selection marks a placemark and moves the camera. Passing null just
        // clears the selection after the old pin is restored.
        this.selectedPoint = authenticationPoint;
        if (authenticationPoint != null) {
            Object found2 = null;
            int size2 = this.placemarks.size();
            for (int i2 = 0; i2 < size2; i2++) {
                Object next2 = this.placemarks.get(i2);
                if (authenticationPoint.equals(((PlacemarkMapObject) next2).getUserData())) {
                    found2 = next2;
                    break;
                }
            }
            PlacemarkMapObject placemarkMapObject2 = (PlacemarkMapObject) found2;
            if (placemarkMapObject2 != null) {
                placemarkMapObject2.setIcon(this.selectedPinImage);
            }
            moveCameraToSelectedPoint();
        }
    }

    public final void setSelectedPointChangedHandler(Function1 callback) {
        this.selectedPointChangedHandler = callback;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
