/*
 * Lazily builds a popup for an anchor view and menu, picking AuthFlow or LegacyAnchorPopup by
 * screen size, and copies the stored settings into it. Listener, gravity and outside-touch
 * settings must be set before the first getPopup or showAt, because they are applied only when the
 * popup is created. dismiss drops the popup, so the next show builds a new one, and notifies
 * dismissListener.
 */
package ui.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class AnchorPopup {
	public final CursorUtils internalDismissListener;
	public PopupListener listener;
	public final Context context;
	public final IssuingSubstep menu;
	public View anchor;
	public boolean outsideTouchable;
	public NumericSourceObserver popup;
	public int gravity;
	public CursorUtils dismissListener;
	public final int defStyleAttr;
	public final boolean overlapAnchor;

	public AnchorPopup(int defStyleAttr, Context context, View anchor, IssuingSubstep menu, boolean overlapAnchor) {
		// The popup reports dismissal to this internal listener, which is separate from
		// dismissListener.
		this.internalDismissListener = new CursorUtils(this);
		this.gravity = Gravity.START;
		this.context = context;
		this.menu = menu;
		this.anchor = anchor;
		this.overlapAnchor = overlapAnchor;
		this.defStyleAttr = defStyleAttr;
	}

	public final NumericSourceObserver getPopup() {
		if(this.popup == null) {
			var context = this.context;
			// getRealSize gives the full display size, including system decorations.
			Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point point = new Point();
			display.getRealSize(point);
			// The smaller screen side decides which popup implementation is used
			NumericSourceObserver popup = Math.min(point.x, point.y) >= context.getResources().getDimensionPixelSize(0x7F060016) ? new AuthFlow(context, this.anchor, this.defStyleAttr, this.overlapAnchor) : new LegacyAnchorPopup(this.defStyleAttr, context, this.anchor, this.menu, this.overlapAnchor);
			popup.setMenu(this.menu);
			popup.setOnDismissListener(this.internalDismissListener);
			popup.setAnchorView(this.anchor);
			popup.setListener(this.listener);
			popup.setOutsideTouchable(this.outsideTouchable);
			popup.setGravity(this.gravity);
			this.popup = popup;
		}
		return this.popup;
	}

	public final boolean isShowing() {
		NumericSourceObserver popup = this.popup;
		if(popup != null) {
			return popup.isShowing();
		}
		return false;
	}

	public void dismiss() {
		// Clearing the reference makes isShowing false and makes the next getPopup create a fresh
		// popup.
		this.popup = null;
		if(this.dismissListener != null) {
			this.dismissListener.onDismiss();
		}
	}

	public final void showAt(int x, int y, boolean isAnchored, boolean isCancellable) {
		NumericSourceObserver popup = this.getPopup();
		// Cancellable is applied on every show, unlike the settings that are copied only when the
		// popup is created.
		popup.setCancellable(isCancellable);
		if(isAnchored) {
			// Mask 7 keeps the horizontal gravity bits and 5 is RIGHT, so right-aligned popups
			// move the offset left by the anchor's width.
			if((Gravity.getAbsoluteGravity(this.gravity, this.anchor.getLayoutDirection()) & 7) == 5) {
				x -= this.anchor.getWidth();
			}
			popup.setHorizontalOffset(x);
			popup.setVerticalOffset(y);
			// Square of 48dp centred on the requested point
			Resources resources = this.context.getResources();
			// For example, at density 2.0 halfSize is 48, giving a 96px square around the offset
			// point.
			int halfSize = (int)(resources.getDisplayMetrics().density * 48.0f / 2.00f);
			// The bounds use x after the right-gravity shift.
			popup.touchBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
		}
		popup.show();
	}
}
