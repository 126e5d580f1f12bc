/*
 * Runs one of two entrance animations on a GameRatesActivity's views, chosen by the mode given at
 * construction: mode 0 fades, lifts and grows the info card, and any other mode fades and slides
 * in the section label. Each run builds a fresh AnimatorSet, so running the same instance twice
 * starts two independent animations. The views are read from the activity when run executes, not
 * when the runnable is built, so the activity must have assigned them by then.
 */
package app.tasks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.GameRatesActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationRunnable implements Runnable {
    public final GameRatesActivity activity;
    /**
     * Selects the animation: 0 animates cardInfo, and every other value animates tvSectionLabel.
     */
    public final int mode;

    public AnimationRunnable(GameRatesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        GameRatesActivity gameRatesActivity = this.activity;
        switch (mode) {
            case 0: {
                int initialValue = GameRatesActivity.initialValue;
                Intrinsics.checkNotNullParameter(gameRatesActivity, "this$0");
                AnimatorSet set = new AnimatorSet();
                Animator[] animators = new Animator[4];
                MaterialCardView cardInfo = gameRatesActivity.cardInfo;
                // cardInfo is a late-initialised property; if run fires before the activity has
                // set it, this throws instead of animating a missing view.
                if (cardInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardInfo");
                    throw null;
                }
                // The four animators start the card hidden, 40 px below its place and at 95% size,
                // and all end at its resting state, so it appears to rise and swell into view
                // together.
                animators[0] = ObjectAnimator.ofFloat(cardInfo, "alpha", new float[]{0.0F, 1.0F});
                animators[1] = ObjectAnimator.ofFloat(cardInfo, "translationY", new float[]{40.0F, 0.0F});
                animators[2] = ObjectAnimator.ofFloat(cardInfo, "scaleX", new float[]{0.95F, 1.0F});
                animators[3] = ObjectAnimator.ofFloat(cardInfo, "scaleY", new float[]{0.95F, 1.0F});
                set.playTogether(animators);
                set.setDuration(500L);
                // An overshoot tension of 1.3 lets the lift and scale pass their end values
                // slightly before settling, giving a small bounce within the 500 ms.
                set.setInterpolator(new OvershootInterpolator(1.3F));
                set.start();
                return;
            }
            default: {
                int initialValue = GameRatesActivity.initialValue;
                Intrinsics.checkNotNullParameter(gameRatesActivity, "this$0");
                AnimatorSet set = new AnimatorSet();
                Animator[] animators = new Animator[2];
                TextView tvSectionLabel = gameRatesActivity.tvSectionLabel;
                if (tvSectionLabel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSectionLabel");
                    throw null;
                }
                animators[0] = ObjectAnimator.ofFloat(tvSectionLabel, "alpha", new float[]{0.0F, 1.0F});
                // The label starts 40 px left of its place and slides to 0 while fading in; a
                // decelerate factor of 1.5 eases out more strongly than the default of 1.
                animators[1] = ObjectAnimator.ofFloat(tvSectionLabel, "translationX", new float[]{-40.0F, 0.0F});
                set.playTogether(animators);
                set.setDuration(400L);
                set.setInterpolator(new DecelerateInterpolator(1.5F));
                set.start();
                return;
            }
        }
    }
}
