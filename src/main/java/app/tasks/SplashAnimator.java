package app.tasks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bralelia.ui.SplashActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;

/**
 * Runnable for the splash footer. Mode 0 fades in the version label and dots; any other mode
 * starts the looping dot animation.
 */
public final class SplashAnimator implements Runnable {
    // 0 = fade in version and dots, otherwise start the dot animation
    public final int mode;
    public final SplashActivity activity;

    public SplashAnimator(SplashActivity splashActivity, int i5) {
        this.mode = i5;
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final int i5 = 1;
        int i6 = this.mode;
        final SplashActivity splashActivity = this.activity;
        switch (i6) {
            case 0:
                int i7 = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                View view = splashActivity.versionText;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvVersion");
                    throw null;
                }
                // Both fades take 400 ms. The dot loop is chained to the end of the dots fade, so
                // it starts only once the dots are fully visible.
                view.animate().alpha(1.0f).setDuration(400L).start();
                View view2 = splashActivity.dotsContainer;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dotsContainer");
                    throw null;
                }
                // The end action is a new SplashAnimator with mode 1, which takes the default
                // branch.
                view2.animate().alpha(1.0f).setDuration(400L).withEndAction(new SplashAnimator(splashActivity, i5)).start();
                break;
            default:
                int i8 = SplashActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                View[] viewArr = new View[3];
                View view3 = splashActivity.dot1;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dot1");
                    throw null;
                }
                viewArr[0] = view3;
                View view4 = splashActivity.dot2;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dot2");
                    throw null;
                }
                viewArr[1] = view4;
                View view5 = splashActivity.dot3;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dot3");
                    throw null;
                }
                viewArr[2] = view5;
                // Each dot starts 250 ms after the one before, giving delays of 0, 250 and 500 ms.
                long j5 = 250;
                int i9 = 0;
                Iterator it = CollectionsKt.listOf(viewArr).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    int i10 = i9 + 1;
                    // Guard from indexed iteration. With the three fixed items it never triggers.
                    if (i9 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    View view6 = (View) next;
                    // Alpha goes from 0.3 to 1.0 and scale from 1.0 to 1.5 on both axes, 400 ms
                    // each way, reversing forever. All three share the dot's delay so they stay in
                    // step.
                    ObjectAnimator objectAnimatorOfFloat5 = ObjectAnimator.ofFloat(view6, View.ALPHA, 0.3f, 1.0f);
                    objectAnimatorOfFloat5.setDuration(400L);
                    objectAnimatorOfFloat5.setRepeatCount(-1);
                    objectAnimatorOfFloat5.setRepeatMode(2);
                    long j7 = i9 * j5;
                    objectAnimatorOfFloat5.setStartDelay(j7);
                    ObjectAnimator objectAnimatorOfFloat6 = ObjectAnimator.ofFloat(view6, View.SCALE_X, 1.0f, 1.5f);
                    objectAnimatorOfFloat6.setDuration(400L);
                    objectAnimatorOfFloat6.setRepeatCount(-1);
                    objectAnimatorOfFloat6.setRepeatMode(2);
                    objectAnimatorOfFloat6.setStartDelay(j7);
                    ObjectAnimator objectAnimatorOfFloat7 = ObjectAnimator.ofFloat(view6, View.SCALE_Y, 1.0f, 1.5f);
                    objectAnimatorOfFloat7.setDuration(400L);
                    objectAnimatorOfFloat7.setRepeatCount(-1);
                    objectAnimatorOfFloat7.setRepeatMode(2);
                    objectAnimatorOfFloat7.setStartDelay(j7);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(objectAnimatorOfFloat5, objectAnimatorOfFloat6, objectAnimatorOfFloat7);
                    // Each set is started but not stored, so nothing here can cancel it later.
                    animatorSet.start();
                    i9 = i10;
                }
                break;
        }
    }
}
