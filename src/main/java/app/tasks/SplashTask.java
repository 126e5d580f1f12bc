/*
 * Two splash screen steps chosen by mode. Mode 0 replaces any running logo animation with an
 * endless alpha pulse and stores it in the activity's currentAnimator so a later run can cancel
 * it. Any other mode leaves the splash screen: it reads the stored login flag, opens the home
 * screen if the flag is true or the login screen otherwise, uses a fade transition and finishes
 * the splash.
 */
package app.tasks;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.update.PrefManager;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.LoginActivity;
import com.bralelia.ui.SplashActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SplashTask implements Runnable {
    // 0 = pulse the logo, otherwise leave the splash screen
    public final int mode;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        final SplashActivity activity = this.activity;
        switch (mode) {
            case 0:
                int defaultValue = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Animator animator = activity.currentAnimator;
                if (animator != null) {
                    // Cancelling first stops two animators from driving the logo's alpha at once
                    // when this step runs more than once.
                    animator.cancel();
                }
                View logoForAlpha = activity.logoImage;
                if (logoForAlpha == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivSplashLogo");
                    throw null;
                }
                // Alpha and rotation are reset so the pulse always starts from a fully opaque,
                // upright logo, whatever an earlier animation left behind.
                logoForAlpha.setAlpha(1.0f);
                View logoForRotation = activity.logoImage;
                if (logoForRotation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivSplashLogo");
                    throw null;
                }
                logoForRotation.setRotation(0.0f);
                View pulseTarget = activity.logoImage;
                if (pulseTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivSplashLogo");
                    throw null;
                }
                // Fades from 1.0 to 0.18 over 380 ms, then reverses. An infinite repeat count with
                // reverse mode pulses until cancelled, about 0.76 s per full cycle.
                ObjectAnimator pulse = ObjectAnimator.ofFloat(pulseTarget, View.ALPHA, 1.0f, 0.18f);
                pulse.setDuration(380L);
                pulse.setRepeatCount(ObjectAnimator.INFINITE);
                pulse.setRepeatMode(ObjectAnimator.REVERSE);
                pulse.setInterpolator(new AccelerateDecelerateInterpolator());
                activity.currentAnimator = pulse;
                pulse.start();
                break;
            default:
                int defaultValue2 = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PrefManager prefManager = activity.prefManager;
                if (prefManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    throw null;
                }
                // A missing is_logged_in key counts as false, so a launch with no stored flag goes
                // to the login screen.
                activity.startActivity(prefManager.prefs.getBoolean("is_logged_in", false) ? new Intent(activity, HomeActivity.class) : new Intent(activity, LoginActivity.class));
                // Called right after startActivity to replace the default transition with the
                // platform fade in and fade out.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                activity.finish();
                break;
        }
    }
}
