package app.compat;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import app.mapper.TaggedHolder;

/**
 * A window insets animation callback in this app's terms. onStart hears that an animation is about
 * to run, onProgress gets each step's insets, and onEnd gets the animation's bounds once it runs
 * and returns the bounds to pass on to children.
 */
public abstract class MainInfo extends WindowInsetsAnimationCompat.Callback {

    public MainInfo(int dispatchMode) {
        super(dispatchMode);
    }

    public abstract void onStart(ViewModeDefaults animation);

    public abstract InsetsUtils onProgress(InsetsUtils insets, List runningAnimations);

    public abstract TaggedHolder onEnd(ViewModeDefaults animation, TaggedHolder bounds);

    @Override
    public final void onPrepare(WindowInsetsAnimationCompat animation) {
        onStart(new ViewModeDefaults(animation));
    }

    @Override
    public final WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
        onEnd(new ViewModeDefaults(animation), new TaggedHolder(bounds.getLowerBound(), 3, bounds.getUpperBound()));
        return bounds;
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        return onProgress(new InsetsUtils(insets), runningAnimations).insets;
    }
}
