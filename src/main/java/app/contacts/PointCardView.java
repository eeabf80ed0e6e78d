/*
 * Shows an authentication point as a card: a TitleBar header holding the point's name above a
 * vertical RecyclerView of labelled detail rows. setPoint builds those rows from the point's
 * non-empty fields and installs a new MultiTypeAdapter, or clears the list when the point is null.
 * onMeasure gives the header the full width first and hands the remaining height to the list, and
 * layoutContents places both in dp from those measured sizes. layoutContents runs on every layout
 * pass and also when the size changes outside one.
 */
package app.contacts;

import app.anim.ConstraintUtils;

import app.geometry2.DPRect;
import app.geometry2.DPSize;
import app.selection.AuthenticationPointInfo;
import app.selection.AuthenticationPointInfoItem;
import app.selection.CommunicationType;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;
import app.util5.AppUtilsKt;
import app.util5.DataUtils2;
import app.util5.NetworkAndIntentUtils;
import app.util5.ViewHelpers;
import app.util5.ViewUtils;
import android.app.AuthenticationPoint;
import request.Action;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The header and list are created in the constructor and never replaced; only the adapter and the
 * point change afterwards.
 */
public final class PointCardView extends ViewGroup {
    public final TitleBar headerView;
    public AuthenticationPoint point;
    public final RecyclerView recyclerView;

    public PointCardView(Context context) {
        super(context);
        this.headerView = new TitleBar(context);
        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView = recyclerView;
        this.setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
        this.addView(this.headerView);
        this.addView(this.recyclerView);
    }

    /**
     * Converts the card size and padding to dp, centres the header horizontally at the top of the
     * padded area, then places the list in the area below it. The header's height is removed from
     * the bounds and added to its origin, so the list always starts directly under the header.
     */
    public final void layoutContents() {
        Context context4 = this.getContext();
        float widthDp = AppUtilsKt.pxToDpInt(context4, this.getWidth());
        Context context2 = this.getContext();
        float heightDp = AppUtilsKt.pxToDpInt(context2, this.getHeight());
        DPRect bounds = new DPRect(widthDp, heightDp);
        Context context5 = this.getContext();
        float paddingLeftDp = AppUtilsKt.pxToDpInt(context5, this.getPaddingLeft());
        Context context7 = this.getContext();
        float paddingTopDp = AppUtilsKt.pxToDpInt(context7, this.getPaddingTop());
        Context context6 = this.getContext();
        float paddingRightDp = AppUtilsKt.pxToDpInt(context6, this.getPaddingRight());
        Context context = this.getContext();
        float paddingBottomDp = AppUtilsKt.pxToDpInt(context, this.getPaddingBottom());
        bounds.originX += paddingLeftDp;
        bounds.originY += paddingTopDp;
        bounds.sizeWidth -= paddingLeftDp + paddingRightDp;
        bounds.sizeHeight -= paddingTopDp + paddingBottomDp;
        TitleBar titleBar = this.headerView;
        Context context8 = titleBar.getContext();
        float headerWidth = AppUtilsKt.pxToDpInt(context8, titleBar.getMeasuredWidth());
        Context context9 = titleBar.getContext();
        float headerHeight = AppUtilsKt.pxToDpInt(context9, titleBar.getMeasuredHeight());
        DPRect dPRect = ViewUtils.withSize(bounds, new DPSize(headerWidth, headerHeight));
        dPRect.originX += (bounds.sizeWidth - dPRect.sizeWidth) / 2f;
        DataUtils2.layoutInRect(titleBar, dPRect);
        bounds.sizeHeight -= dPRect.sizeHeight;
        bounds.originY += dPRect.sizeHeight;
        dPRect = DPRect.copy(bounds, 0f, 0f, 15);
        RecyclerView recyclerView = this.recyclerView;
        Context context12 = recyclerView.getContext();
        float listWidth = AppUtilsKt.pxToDpInt(context12, recyclerView.getMeasuredWidth());
        Context context13 = recyclerView.getContext();
        AppUtilsKt.pxToDpInt(context13, recyclerView.getMeasuredHeight());
        dPRect.sizeWidth = listWidth;
        // The list keeps its measured width; its horizontal origin is then derived from the
        // available width and that measured width through scaleValue.
        dPRect.originX = ConstraintUtils.scaleValue(bounds.sizeWidth, listWidth, 2f, dPRect.originX);
        DataUtils2.layoutInRect(recyclerView, dPRect);
    }

    /**
     * Delegates to layoutContents so that the normal layout pass and onSizeChanged share one
     * placement routine.
     */
    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.layoutContents();
    }

    /**
     * The header is measured with an exact width and at most the available height; the list then
     * gets the same exact width and only the height the header left over.
     */
    @Override // android.view.ViewGroup
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = Math.max(widthSize - (this.getPaddingRight() + this.getPaddingLeft()), 0);
        int availableHeight = Math.max(heightSize - (this.getPaddingBottom() + this.getPaddingTop()), 0);
        int exactly = ViewHelpers.makeExactSpec(availableWidth);
        int other = ViewHelpers.makeAtMostSpec(availableHeight);
        this.headerView.measure(exactly, other);
        int remainingHeight = availableHeight - this.headerView.getMeasuredHeight();
        exactly = ViewHelpers.makeExactSpec(availableWidth);
        // Clamped at 0 for when the header alone exceeds the available height.
        other = View.MeasureSpec.makeMeasureSpec(Math.max(remainingHeight, 0), View.MeasureSpec.AT_MOST);
        this.recyclerView.measure(exactly, other);
        int contentWidth = Math.max(this.headerView.getMeasuredWidth(), this.recyclerView.getMeasuredWidth());
        int contentHeight = this.headerView.getMeasuredHeight() + this.recyclerView.getMeasuredHeight();
        int totalWidth = this.getPaddingLeft() + contentWidth + this.getPaddingRight();
        int totalHeight = this.getPaddingTop() + contentHeight + this.getPaddingBottom();
        this.setMeasuredDimension(ViewHelpers.resolveSize(totalWidth, widthMeasureSpec), ViewHelpers.resolveSize(totalHeight, heightMeasureSpec));
        // The minimum height is only padding plus header, so a parent that limits the card can
        // shrink it until the list has no room, while the header stays visible.
        this.setMinimumHeight(this.getPaddingTop() + this.headerView.getMeasuredHeight() + this.getPaddingBottom());
    }

    /**
     * A size change outside a layout pass, with no layout pending, would otherwise leave the
     * children at their old positions, so layoutContents is called here directly. When a layout is
     * already running or requested, onLayout will place them anyway, and calling it here would
     * only repeat the work.
     */
    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (!this.isInLayout() && !this.isLayoutRequested()) {
            this.layoutContents();
        }
    }

    @Override // android.view.ViewGroup
    public final boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * The close handler lives on the header, so both accessors delegate to it and the card keeps
     * no copy of its own.
     */
    public final Action getCloseHandler() {
        return this.headerView.getCloseHandler();
    }

    public final AuthenticationPoint getPoint() {
        return this.point;
    }

    public final void setCloseHandler(Action action) {
        this.headerView.setCloseHandler(action);
    }

    /**
     * The title is set even when the point is null, which clears it. A null point skips row
     * building and sets a null adapter, so the list is emptied.
     */
    public final void setPoint(AuthenticationPoint authenticationPoint) {
        this.point = authenticationPoint;
        MultiTypeAdapter adapter = null;
        String name = authenticationPoint != null ? authenticationPoint.name : null;
        this.headerView.setTitle(name);
        RecyclerView c = this.recyclerView;
        AuthenticationPoint current = this.point;
        if (current != null) {
            PackageManager packageManager = this.getContext().getPackageManager();
            ArrayList arrayList = new ArrayList();
            String address = current.address;
            // Empty strings are treated like null here and for the other fields, so a blank field
            // gives no row rather than an empty one.
            if (address == null || address.length() == 0) {
                address = null;
            }
            if (address != null) {
                CommunicationType route = CommunicationType.ROUTE;
                // The route action is attached only if canNavigate accepts it with this
                // PackageManager; otherwise the address row is created with no action.
                CommunicationType routeOrNull = !NetworkAndIntentUtils.canNavigate(route, packageManager) ? null : route;
                arrayList.add(new AuthenticationPointInfoItem("Адрес", address, routeOrNull));
            }
            String operationMode = current.operationMode;
            if (operationMode == null || operationMode.length() == 0) {
                operationMode = null;
            }
            if (operationMode != null) {
                // Each ", " in the operating hours becomes a line break, so "9-18, Sat 10-15"
                // shows as two lines in one row.
                String details = operationMode.replace(", ", "\n");
                arrayList.add(new AuthenticationPointInfoItem("Режим работы", details, null));
            }
            String phone = current.phone;
            String phoneOrNull;
            if (phone != null && phone.length() != 0) {
                phoneOrNull = phone;
            } else {
                phoneOrNull = null;
            }
            if (phoneOrNull != null) {
                CommunicationType call = CommunicationType.CALL;
                // As with the address, the call action is attached only when canNavigate accepts
                // it; otherwise the phone is shown as plain text.
                CommunicationType callOrNull = !NetworkAndIntentUtils.canNavigate(call, packageManager) ? null : call;
                arrayList.add(new AuthenticationPointInfoItem("Телефон", phoneOrNull, callOrNull));
            }
            String info = current.info;
            if (info == null || info.length() == 0) {
                info = null;
            }
            if (info != null) {
                arrayList.add(new AuthenticationPointInfoItem("Примечание", info, null));
            }
            // Rows are added in a fixed order: address, hours, phone, note. The header data
            // receives the raw phone field, which may be empty, not the null-normalised copy used
            // for the row.
            adapter = new MultiTypeAdapter(new AuthenticationPointInfo(current.name, current.coordinate, phone, arrayList));
        }
        c.setAdapter(adapter);
    }
}
