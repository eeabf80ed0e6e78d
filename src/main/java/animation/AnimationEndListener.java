package animation;

import android.animation.Animator;
import android.view.View;

import kotlin.jvm.functions.Function1;

import app.job.TwoPanelLayout;
import app.liquid.LiquidBaseView;
import cardstack.CardStackView;
import idpoint.ui.pocket.FadeContainerView;

import request.Action;

/**
 * The end-of-animation listener of the views that keep their running animator in a field, chosen
 * by kind. When the animation ends while the owner's field still holds it, the field is cleared
 * (so a later end() or a touch check does not see it running) and the owner's completion runs.
 * Kind 3: LiquidBaseView; its state is reset and the callback learns whether the animation ran
 * to its end (false when cancelAnimation took it away first). Kind 4: FadeContainerView and
 * CardStackView. Kind 5: the scene bar fade of TwoPanelLayout; a bar faded out becomes invisible,
 * as when it is hidden without animation. Other kinds are those of app.anim.AnimationEndListener.
 */
public final class AnimationEndListener extends app.anim.AnimationEndListener {
    public final Function1 callback;
    public final Animator animator;

    public AnimationEndListener(View view, Action completion, int kind) {
        super(view, completion, kind);
        this.callback = null;
        this.animator = null;
    }

    public AnimationEndListener(View view, Function1 callback, int kind) {
        super(view, null, kind);
        this.callback = callback;
        this.animator = null;
    }

    public AnimationEndListener(Action completion, int kind, View view) {
        this(view, completion, kind);
    }

    public AnimationEndListener(View view, Animator animator, int kind) {
        super(view, null, kind);
        this.callback = null;
        this.animator = animator;
    }

    @Override
    protected void onEnd(Animator animation) {
        switch (kind) {
            case 3: {
                LiquidBaseView liquidView = (LiquidBaseView) view;
                boolean finished = liquidView.animator == animation;
                if (finished) {
                    liquidView.animator = null;
                    liquidView.frames.clear();
                    liquidView.controlPoints = null;
                    liquidView.invalidate();
                }
                if (callback != null) {
                    callback.invoke(Boolean.valueOf(finished));
                }
                return;
            }
            case 4: {
                if (view instanceof CardStackView) {
                    CardStackView cardStackView = (CardStackView) view;
                    if (cardStackView.cardAnimator != animation) {
                        return;
                    }
                    cardStackView.cardAnimator = null;
                } else {
                    FadeContainerView fadeContainerView = (FadeContainerView) view;
                    if (fadeContainerView.animator != animation) {
                        return;
                    }
                    fadeContainerView.animator = null;
                }
                super.onEnd(animation);
                return;
            }
            case 5: {
                TwoPanelLayout layout = (TwoPanelLayout) view;
                if (layout.sceneBarAnimator != animator) {
                    return;
                }
                layout.sceneBarAnimator = null;
                // A bar that faded out and is available (not GONE) becomes invisible, as setHidden
                // leaves it without animation.
                View sceneBar = layout.getSceneBar();
                if (sceneBar.getVisibility() == View.VISIBLE && sceneBar.getAlpha() == 0.0f) {
                    sceneBar.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default:
                super.onEnd(animation);
        }
    }
}
