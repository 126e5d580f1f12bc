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

/**
 * Runnable posted by the splash screen. The mode given at construction picks one of two actions,
 * and both act on the given activity.
 */
public final class SplashTask implements Runnable {
    // 0 = pulse the logo, otherwise leave the splash screen
    public final int mode;
    public final SplashActivity activity;

    public SplashTask(SplashActivity splashActivity, int i5) {
        this.mode = i5;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i5 = this.mode;
        final SplashActivity splashActivity = this.activity;
        switch (i5) {
            case 0:
                int i6 = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                // Any running animator is cancelled first so only one animation drives the logo.
                // Alpha and rotation are then reset so the pulse starts from a fully visible,
                // upright logo.
                Animator animator = splashActivity.currentAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                View view = splashActivity.logoImage;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivSplashLogo");
                    throw null;
                }
                view.setAlpha(1.0f);
                View view2 = splashActivity.logoImage;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivSplashLogo");
                    throw null;
                }
                view2.setRotation(0.0f);
                View view3 = splashActivity.logoImage;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivSplashLogo");
                    throw null;
                }
                // Fades from 1.0 to 0.18 over 380 ms, then reverses. Repeat count -1 with reverse
                // mode 2 pulses until cancelled, about 0.76 s per full cycle.
                ObjectAnimator objectAnimatorOfFloat5 = ObjectAnimator.ofFloat(view3, View.ALPHA, 1.0f, 0.18f);
                objectAnimatorOfFloat5.setDuration(380L);
                objectAnimatorOfFloat5.setRepeatCount(-1);
                objectAnimatorOfFloat5.setRepeatMode(2);
                objectAnimatorOfFloat5.setInterpolator(new AccelerateDecelerateInterpolator());
                // Kept so a later run can cancel this pulse before starting another.
                splashActivity.currentAnimator = objectAnimatorOfFloat5;
                objectAnimatorOfFloat5.start();
                break;
            default:
                int i7 = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                PrefManager prefManager = splashActivity.prefManager;
                if (prefManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    throw null;
                }
                // A missing login flag reads as false, so a user with no stored flag goes to
                // login.
                splashActivity.startActivity(prefManager.prefs.getBoolean("is_logged_in", false) ? new Intent(splashActivity, HomeActivity.class) : new Intent(splashActivity, LoginActivity.class));
                splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finished so that going back from the next screen does not return to the splash.
                splashActivity.finish();
                break;
        }
    }
}
