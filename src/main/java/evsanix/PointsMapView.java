/*
 * Combines a map of authentication points with a bottom sheet that shows either the points list or
 * one point's card, plus a centred progress marker for location lookup. Points, the search keyword
 * and the subload handlers set here are passed on to the child views. Selections from the list or
 * the map go through PointSelectionHandler, which notifies selectedPointChangedHandler and calls
 * showPoint. Layout centres each child inside the view's bounds in dp, and measuring gives every
 * child the full available size.
 */
package evsanix;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.actions.ActionDispatcher;
import app.anim.ConstraintUtils;
import app.contacts.PointCardView;
import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.map.PointMapView;
import app.picker.CenteredProgressView;
import app.points.PointListView;
import app.selection.ItemRole;
import app.selection.SceneContextWrapper;
import app.sheet.BottomSheetLayout;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.CommonUtils2;
import app.util5.DataUtils2;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import android.app.AuthenticationPoint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PointsMapView extends ViewGroup {
    /**
     * External listener for user selections. Both PointSelectionHandler kinds call it when it is
     * set, but setSelectedPoint does not.
     */
    public Function1 selectedPointChangedHandler;
    public final PointMapView pointListView;
    /**
     * This view is not added as a direct child. The constructor and showPoint place it in the
     * sheet's view through refreshVisibility.
     */
    public final PointListView pointsLayer;
    public final BottomSheetLayout overlayContainer;
    /**
     * Hidden from construction until setUserLocationReceiving(true) is called. It is still
     * measured and laid out while gone.
     */
    public final CenteredProgressView userLocationMarker;

    public PointsMapView(SceneContextWrapper context) {
        super(context);
        this.pointListView = new PointMapView(context);
        this.pointsLayer = new PointListView(context);
        this.overlayContainer = new BottomSheetLayout(context);
        this.userLocationMarker = new CenteredProgressView(context);
        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        this.setClickable(true);
        // The sheet starts with the points list, which is the same content that showPoint(null)
        // restores.
        CommonUtils2.refreshVisibility(this.overlayContainer.sheetContainer.sheetView, this.pointsLayer);
        // Children are added in the order map, sheet, marker. ViewGroup draws children in index
        // order by default, so the sheet sits over the map and the marker over both.
        this.addView(this.pointListView);
        this.addView(this.overlayContainer);
        this.addView(this.userLocationMarker);
        this.userLocationMarker.setVisibility(View.GONE);
        PointSelectionHandler listSelection = new PointSelectionHandler(this, 0);
        // List selections go through handler kind 0, wrapped so that the list's callback gets Unit
        // back.
        this.pointsLayer.setPointDidSelectHandler(point -> {
            listSelection.invoke(point);
            return kotlin.Unit.INSTANCE;
        });
        // Map selection changes go through kind 1, which does not set the map's selection again.
        this.pointListView.setSelectedPointChangedHandler(new PointSelectionHandler(this, 1));
    }

    public final Function0 getNeedsSubloadPointsHandler() {
        kotlin.jvm.functions.Function0 handler = this.pointsLayer.getNeedsSubloadPointsHandler();
        // Returns a new method-reference wrapper around the list's handler on each call, not the
        // stored object itself. A null handler stays null.
        return handler == null ? null : handler::invoke;
    }

    public final String getPointSearchKeyword() {
        return this.pointsLayer.getPointSearchKeyword();
    }

    public final Function1 getPointSearchKeywordChangeHandle() {
        return this.pointsLayer.getPointSearchKeywordChangeHandler();
    }

    public final List<AuthenticationPoint> getPoints() {
        return this.pointsLayer.getPoints();
    }

    public final AuthenticationPoint getSelectedPoint() {
        return this.pointListView.getSelectedPoint();
    }

    public final Function1 getSelectedPointChangedHandler() {
        return this.selectedPointChangedHandler;
    }

    @Override  // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Bounds are built in dp from the view's pixel width and height. Each child's measured
        // size is converted the same way before the child is placed.
        float width = AppUtilsKt.pxToDpInt(context, this.getWidth());
        Context heightContext = this.getContext();
        Intrinsics.checkNotNullExpressionValue(heightContext, "getContext(...)");
        DPRect bounds = new DPRect(width, AppUtilsKt.pxToDpInt(heightContext, this.getHeight()));
        View markerView = this.userLocationMarker;
        Context markerContext = markerView.getContext();
        Intrinsics.checkNotNullExpressionValue(markerContext, "getContext(...)");
        float markerWidth = AppUtilsKt.pxToDpInt(markerContext, markerView.getMeasuredWidth());
        Context markerHeightContext = markerView.getContext();
        Intrinsics.checkNotNullExpressionValue(markerHeightContext, "getContext(...)");
        DPRect markerRect = ViewUtils.withSize(bounds, new DPSize(markerWidth, AppUtilsKt.pxToDpInt(markerHeightContext, markerView.getMeasuredHeight())));
        // Centres the marker horizontally by hand. With 360 dp bounds and a 40 dp marker, (360 -
        // 40) / 2 = 160 dp is added to the origin that withSize returned.
        markerRect.originX = markerRect.originX + (bounds.sizeWidth - markerRect.sizeWidth) / ((float)2);
        // The marker's vertical position, and both axes of the map and the sheet below, come from
        // ConstraintUtils.scaleValue with the same factor 2.
        markerRect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, markerRect.sizeHeight, 2, markerRect.originY);
        DataUtils2.layoutInRect(markerView, markerRect);
        View mapView = this.pointListView;
        Context mapContext = mapView.getContext();
        Intrinsics.checkNotNullExpressionValue(mapContext, "getContext(...)");
        float mapWidth = AppUtilsKt.pxToDpInt(mapContext, mapView.getMeasuredWidth());
        Context mapHeightContext = mapView.getContext();
        Intrinsics.checkNotNullExpressionValue(mapHeightContext, "getContext(...)");
        DPRect mapRect = ViewUtils.withSize(bounds, new DPSize(mapWidth, AppUtilsKt.pxToDpInt(mapHeightContext, mapView.getMeasuredHeight())));
        mapRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, mapRect.sizeWidth, 2, mapRect.originX);
        mapRect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, mapRect.sizeHeight, 2, mapRect.originY);
        DataUtils2.layoutInRect(mapView, mapRect);
        View sheetView = this.overlayContainer;
        Context sheetContext = sheetView.getContext();
        Intrinsics.checkNotNullExpressionValue(sheetContext, "getContext(...)");
        float sheetWidth = AppUtilsKt.pxToDpInt(sheetContext, sheetView.getMeasuredWidth());
        Context sheetHeightContext = sheetView.getContext();
        Intrinsics.checkNotNullExpressionValue(sheetHeightContext, "getContext(...)");
        DPRect sheetRect = ViewUtils.withSize(bounds, new DPSize(sheetWidth, AppUtilsKt.pxToDpInt(sheetHeightContext, sheetView.getMeasuredHeight())));
        sheetRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, sheetRect.sizeWidth, 2, sheetRect.originX);
        sheetRect.originY = ConstraintUtils.scaleValue(bounds.sizeHeight, sheetRect.sizeHeight, 2, sheetRect.originY);
        DataUtils2.layoutInRect(sheetView, sheetRect);
    }

    @Override  // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the incoming specs are read. Their modes are dropped before the child
        // specs are built.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthSpec = ViewHelpers.makeExactSpec(width);
        int heightSpec = ViewHelpers.makeExactSpec(height);
        View mapView = this.pointListView;
        // Every child, the marker included, is measured with specs built from the full width and
        // height.
        mapView.measure(widthSpec, heightSpec);
        View sheetView = this.overlayContainer;
        sheetView.measure(widthSpec, heightSpec);
        this.userLocationMarker.measure(widthSpec, heightSpec);
        // The view's own size resolves the larger of the map's and the sheet's measured sizes
        // against the original specs. The marker is left out of this.
        this.setMeasuredDimension(ViewHelpers.resolveSize(Math.max(mapView.getMeasuredWidth(), sheetView.getMeasuredWidth()), widthMeasureSpec), ViewHelpers.resolveSize(Math.max(mapView.getMeasuredHeight(), sheetView.getMeasuredHeight()), heightMeasureSpec));
    }

    public final void setNeedsSubloadPointsHandler(Function0 handler) {
        // The list receives a wrapper that returns Unit, and the map receives the handler itself,
        // so one handler serves subload requests from both. Passing null clears both.
        this.pointsLayer.setNeedsSubloadPointsHandler(handler == null ? null : () -> {
            handler.invoke();
            return kotlin.Unit.INSTANCE;
        });
        this.pointListView.setNeedsSubloadPointListHandler(handler);
    }

    public final void setPointSearchKeyword(String keyword) {
        this.pointsLayer.setPointSearchKeyword(keyword);
    }

    public final void setPointSearchKeywordChangeHandle(Function1 handler) {
        // The handler is wrapped in a method reference, so the getter returns the list's stored
        // wrapper rather than this argument.
        this.pointsLayer.setPointSearchKeywordChangeHandler(handler == null ? null : handler::invoke);
    }

    public final void setPoints(List<AuthenticationPoint> points) {
        // Rejects a null list, then hands the same list to both the points list and the map.
        Intrinsics.checkNotNullParameter(points, "value");
        this.pointsLayer.setPoints(points);
        this.pointListView.setPoints(points);
    }

    public final void setPointsSubloading(boolean subloading) {
        // Only the list is told about the subloading state. The map is not.
        this.pointsLayer.setPointsSubloading(subloading);
    }

    public final void setSelectedPoint(AuthenticationPoint point) {
        // A selection made through this method updates the map and the sheet but does not call
        // selectedPointChangedHandler.
        this.pointListView.setSelectedPoint(point);
        this.showPoint(point);
    }

    public final void setSelectedPointChangedHandler(Function1 handler) {
        this.selectedPointChangedHandler = handler;
    }

    public final void setUserLocationReceiving(boolean receiving) {
        this.userLocationMarker.setVisibility(receiving ? View.VISIBLE : View.GONE);
    }

    // Shows the point's card in the sheet, or the point list when no point is given.
    public final void showPoint(AuthenticationPoint point) {
        if(point == null) {
            CommonUtils2.refreshVisibility(this.overlayContainer.sheetContainer.sheetView, this.pointsLayer);
            return;
        }
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // A new card is built on each call with a point, and it replaces whatever the sheet was
        // showing.
        PointCardView pointCardView = new PointCardView(context);
        pointCardView.setPoint(point);
        // The card's close handler is an ActionDispatcher built with kind 15 and this view.
        pointCardView.setCloseHandler(new ActionDispatcher(15, this));
        CommonUtils2.refreshVisibility(this.overlayContainer.sheetContainer.sheetView, pointCardView);
    }

    @Override  // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        // Returning false makes children show their pressed state at once, without the tap delay.
        return false;
    }
}
