package app.tasks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bralelia.ui.SplashActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 plays the logo entrance animation. Any other kind marks the data as loaded and starts the
 * exit animation.
 */
public final class SplashAnimationRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashAnimationRunnable(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashActivity this$0 = this.activity;
                int i = SplashActivity.classInit;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                FrameLayout frameLayout = this$0.logoContainer;
                if (frameLayout != null) {
                    FrameLayout frameLayout2 = frameLayout;
                    // All four animators run on logoContainer at the same time. Rotation and scale
                    // take 700 ms, and the fade takes 400 ms, so the logo is fully opaque before
                    // the motion settles.
                    ObjectAnimator rotYAnim = ObjectAnimator.ofFloat(frameLayout2, View.ROTATION_Y, 90.0f, 0.0f);
                    rotYAnim.setDuration(700L);
                    rotYAnim.setInterpolator(new DecelerateInterpolator(1.5f));
                    FrameLayout frameLayout3 = this$0.logoContainer;
                    if (frameLayout3 != null) {
                        FrameLayout frameLayout4 = frameLayout3;
                        // The overshoot makes the scale pass 1.0 briefly and then settle at 1.0.
                        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(frameLayout4, View.SCALE_X, 0.3f, 1.0f);
                        scaleXAnim.setDuration(700L);
                        scaleXAnim.setInterpolator(new OvershootInterpolator(1.2f));
                        FrameLayout frameLayout5 = this$0.logoContainer;
                        if (frameLayout5 != null) {
                            FrameLayout frameLayout6 = frameLayout5;
                            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(frameLayout6, View.SCALE_Y, 0.3f, 1.0f);
                            scaleYAnim.setDuration(700L);
                            scaleYAnim.setInterpolator(new OvershootInterpolator(1.2f));
                            FrameLayout frameLayout7 = this$0.logoContainer;
                            if (frameLayout7 != null) {
                                FrameLayout frameLayout8 = frameLayout7;
                                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(frameLayout8, View.ALPHA, 0.0f, 1.0f);
                                fadeAnim.setDuration(400L);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(rotYAnim, scaleXAnim, scaleYAnim, fadeAnim);
                                animatorSet.start();
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("logoContainer");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("logoContainer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("logoContainer");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("logoContainer");
                throw null;
            default:
                SplashActivity this$02 = this.activity;
                int i2 = SplashActivity.classInit;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // dataLoaded is set before startExitAnimation is called, so that call already sees
                // it as true.
                this$02.dataLoaded = true;
                this$02.startExitAnimation();
                return;
        }
    }
}
