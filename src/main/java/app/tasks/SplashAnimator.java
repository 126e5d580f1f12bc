/*
 * Drives the splash screen's loading indicator in two stages chosen by mode. Mode 0 fades the
 * version text and the dot container to full opacity over 400 ms. When the container fade ends, it
 * runs a new instance in mode 1. Mode 1 starts an endless pulse on the three dots: each fades from
 * 0.3 to 1 and grows to 1.5 times its size and back, staggered so they pulse one after another.
 */
package app.tasks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bralelia.ui.SplashActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;

public final class SplashAnimator implements Runnable {
    // 0 = fade in version and dots, otherwise start the dot animation
    public final int mode;
    public final SplashActivity activity;

    public SplashAnimator(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The mode given to the chained second stage.
        final int loopMode = 1;
        int mode = this.mode;
        final SplashActivity activity = this.activity;
        switch (mode) {
            case 0:
                int defaultValue = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View versionText = activity.versionText;
                if (versionText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvVersion");
                    throw null;
                }
                versionText.animate().alpha(1.0f).setDuration(400L).start();
                View dotsContainer = activity.dotsContainer;
                if (dotsContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dotsContainer");
                    throw null;
                }
                // withEndAction runs the second stage only after the container's fade completes,
                // so the dots begin pulsing once they are visible.
                dotsContainer.animate().alpha(1.0f).setDuration(400L).withEndAction(new SplashAnimator(activity, loopMode)).start();
                break;
            default:
                int defaultValue2 = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // All three dots must be assigned. Any missing one throws before any animation
                // starts.
                View[] dots = new View[3];
                View dot1 = activity.dot1;
                if (dot1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dot1");
                    throw null;
                }
                dots[0] = dot1;
                View dot2 = activity.dot2;
                if (dot2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dot2");
                    throw null;
                }
                dots[1] = dot2;
                View dot3 = activity.dot3;
                if (dot3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dot3");
                    throw null;
                }
                dots[2] = dot3;
                long delayStep = 250;
                int index = 0;
                Iterator it = CollectionsKt.listOf(dots).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    int nextIndex = index + 1;
                    // Guards against the index turning negative. With three dots it never trips.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    View dot = (View) next;
                    ObjectAnimator fade = ObjectAnimator.ofFloat(dot, View.ALPHA, 0.3f, 1.0f);
                    fade.setDuration(400L);
                    // INFINITE repeats with REVERSE mode play 0.3 to 1 and back to 0.3, 800 ms per
                    // full cycle, until cancelled.
                    fade.setRepeatCount(ObjectAnimator.INFINITE);
                    fade.setRepeatMode(ObjectAnimator.REVERSE);
                    // The start is staggered: dot 0 starts at once, dot 1 after 250 ms and dot 2
                    // after 500 ms.
                    long delay = index * delayStep;
                    fade.setStartDelay(delay);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(dot, View.SCALE_X, 1.0f, 1.5f);
                    scaleX.setDuration(400L);
                    scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleX.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleX.setStartDelay(delay);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(dot, View.SCALE_Y, 1.0f, 1.5f);
                    scaleY.setDuration(400L);
                    scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleY.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleY.setStartDelay(delay);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Each dot's three animators share the same duration, repeat settings and
                    // delay, so fade and scale stay in step.
                    animatorSet.playTogether(fade, scaleX, scaleY);
                    animatorSet.start();
                    index = nextIndex;
                }
                break;
        }
    }
}
