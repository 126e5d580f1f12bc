/*
 * Runs one of two splash steps chosen by kind: kind 0 plays the logo entrance animation, and any
 * other kind marks data as loaded and starts the exit animation. The entrance reads logoContainer
 * four times, once per animator. It throws an uninitialized-property exception at the first read
 * that finds the container unset, before any animator starts.
 */
package app.tasks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bralelia.ui.SplashActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SplashAnimationRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashAnimationRunnable(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashActivity activity = this.activity;
                int classInit = SplashActivity.classInit;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FrameLayout logoForRotation = activity.logoContainer;
                if (logoForRotation != null) {
                    FrameLayout rotationTarget = logoForRotation;
                    // The logo turns about its vertical axis from 90 degrees, edge-on, to 0,
                    // facing the viewer, slowing toward the end with a decelerate factor of 1.5.
                    ObjectAnimator rotYAnim = ObjectAnimator.ofFloat(rotationTarget, View.ROTATION_Y, 90.0f, 0.0f);
                    rotYAnim.setDuration(700L);
                    rotYAnim.setInterpolator(new DecelerateInterpolator(1.5f));
                    FrameLayout logoForScaleX = activity.logoContainer;
                    if (logoForScaleX != null) {
                        FrameLayout scaleXTarget = logoForScaleX;
                        // Width and height grow from 30 percent to full size; the overshoot
                        // interpolator with tension 1.2 carries them briefly past 1.0 before
                        // settling.
                        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(scaleXTarget, View.SCALE_X, 0.3f, 1.0f);
                        scaleXAnim.setDuration(700L);
                        scaleXAnim.setInterpolator(new OvershootInterpolator(1.2f));
                        FrameLayout logoForScaleY = activity.logoContainer;
                        if (logoForScaleY != null) {
                            FrameLayout scaleYTarget = logoForScaleY;
                            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(scaleYTarget, View.SCALE_Y, 0.3f, 1.0f);
                            scaleYAnim.setDuration(700L);
                            scaleYAnim.setInterpolator(new OvershootInterpolator(1.2f));
                            FrameLayout logoForFade = activity.logoContainer;
                            if (logoForFade != null) {
                                FrameLayout fadeTarget = logoForFade;
                                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(fadeTarget, View.ALPHA, 0.0f, 1.0f);
                                // The fade lasts 400 ms against 700 ms for the others, so the logo
                                // is fully opaque while rotation and scaling are still running.
                                fadeAnim.setDuration(400L);
                                AnimatorSet animatorSet = new AnimatorSet();
                                // playTogether starts all four animators at once, so the whole
                                // entrance lasts 700 ms.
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
                SplashActivity splashActivity = this.activity;
                int classInit2 = SplashActivity.classInit;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                // The flag is set before the exit animation begins, so it is already true when
                // startExitAnimation runs.
                splashActivity.dataLoaded = true;
                splashActivity.startExitAnimation();
                return;
        }
    }
}
