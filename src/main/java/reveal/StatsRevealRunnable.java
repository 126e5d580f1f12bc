package reveal;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Reveals one child of the rates screen's stats row: from the hidden start the caller set (alpha 0,
 * half size, 30 px lower) back to full view.
 */
public final class StatsRevealRunnable implements Runnable {
    public final View view;

    public StatsRevealRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The overshoot of 1.2 lets the scale pass 1.0 briefly before it settles, over 400 ms.
        this.view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f)
                .setDuration(400L).setInterpolator(new OvershootInterpolator(1.2f)).start();
    }
}
