package app.ui.sheet;

import android.os.BaseBundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import app.auth8.DispatchTask;
import app.selection.SceneContextWrapper;
import app.util4.CommonUtils;

import androidx.fragment.app.Fragment;

import request.Action;
import request.Callback;

import scene.FragmentAction;

public final class FragmentBoxView extends SlidingBoxView {

  public final FragmentContainerView fragmentContainer;

  // Fragment taken from the box while it closes, until its dismissal completes.
  public Fragment pendingFragment;
  public Fragment presentedFragment;     // Currently presented fragment, if any.
  public Callback boxWillDismissHandler;      // Called when the box is about to dismiss the fragment.
  public Callback boxDidDismissHandler;       // Called after the box has dismissed the fragment.
  public FragmentAction presentListener;
  public FragmentAction dismissListener;

  public FragmentBoxView(SceneContextWrapper ctx) {
    super(ctx);
    FragmentContainerView container = new FragmentContainerView(ctx);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
    params.gravity = 7;
    container.setLayoutParams(params);
    // The FragmentContainerView that will hold fragments inside this box.
    fragmentContainer = container;

    // SlidingBoxView uses getContentLayout() for the box's content area.
    getContentLayout().addView(fragmentContainer);
  }

  public final Callback getBoxDidDismissHandler() {
    return boxDidDismissHandler;
  }

  public final Callback getBoxWillDismissHandler() {
    return boxWillDismissHandler;
  }

  public final Fragment getPresentedFragment() {
    return presentedFragment;
  }

  @Override
  public final void onBoxClosing() {
    if (presentedFragment != null && pendingFragment != null) {
    }

    // Closing only parks the fragment in pendingFragment. The dismissal finishes on the next
    // onBoxOpening. A second close does nothing because presentedFragment is already null.
    if (presentedFragment != null) {
      // Move from "presented" to "pending" for dismissal.
      pendingFragment = presentedFragment;
      presentedFragment = null;

      // Notify any interested object that the fragment is about to be removed.
      Callback willDismiss = boxWillDismissHandler;
      if (willDismiss != null) {
        // Called after the fields are swapped, so the handler already sees no presented fragment.
        willDismiss.invoke(pendingFragment);
      }
    }
  }

  @Override
  public final void onBoxOpening() {
    // Finish the dismissal of the pending fragment, if any.
    Fragment toRemove = pendingFragment;

    // pendingFragment is cleared before the callbacks, so a reentrant onBoxOpening cannot dismiss
    // the same fragment twice. dismissListener always runs before boxDidDismissHandler.
    if (toRemove != null) {
      pendingFragment = null;

      FragmentAction onDismiss = dismissListener;
      if (onDismiss != null) {
        onDismiss.invoke(toRemove);
      }

      Callback didDismiss = boxDidDismissHandler;
      if (didDismiss != null) {
        didDismiss.invoke(toRemove);
      }
    }
  }

  public final void setBoxDidDismissHandler(Callback handler) {
    boxDidDismissHandler = handler;
  }

  public final void setBoxWillDismissHandler(Callback handler) {
    boxWillDismissHandler = handler;
  }

  public final void presentFragment(Fragment fragToAdd, boolean animate, Action after) {
    // Hold onto the old fragment if any, then update.
    Fragment oldFragment = presentedFragment;
    // Updated before any callback or animation, so getPresentedFragment already reports the new
    // value, including null when hiding.
    presentedFragment = fragToAdd;

    boolean showMode = fragToAdd != null;
    if (!showMode) {
      // We are hiding the current fragment, if any.
      if (oldFragment == null) {
        // Nothing is presented, so just run the callback.
        after.run();
        return;
      }
      // Otherwise, animate closing, then call 'after'.
      Action closingCallback = new DispatchTask(this, oldFragment, after, 16);
      SlidingBoxView.setOpenWithDefaults(this, false, animate, closingCallback, 2);
      return;
    }

    // If there's an old fragment, fire "dismissListener" to signal we're removing it.
    if (oldFragment != null) {
      // A replaced fragment gets only dismissListener. It never passes through pendingFragment or
      // the will/did dismiss handlers.
      final FragmentAction dismiss = dismissListener;
      if (dismiss != null) {
        dismiss.invoke(oldFragment);
      }
    }

    // Fire "presentListener" for the newly presented fragment.
    final FragmentAction present = presentListener;
    if (present != null) {
      present.invoke(fragToAdd);
    }

    // Hide the chevron if the fragment requires a pocket-style background.
    BaseBundle args = fragToAdd.getArguments();
    // Missing arguments or a missing key count as not pocket style; getBoolean returns false for
    // an absent key.
    final boolean isPocketStyle = (args != null) && args.getBoolean("CUSTOM_BACKGROUND_IN_POCKET_BOX");
    setClosingChevronHidden(isPocketStyle);

    // Finally, open the box for the newly presented fragment.
    setOpen(true, CommonUtils.isModalInPocketBox(fragToAdd), animate, after);
  }
}
