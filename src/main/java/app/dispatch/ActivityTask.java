package app.dispatch;

import android.app.Dialog;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.bralelia.ui.GamePlayActivity;

/**
 * Runs one of several end steps of screen animations, chosen by kind, with target cast to the type
 * that kind expects: 7 a tapped chip, 9 the game menu, 11 a dialog.
 */
public final class ActivityTask implements Runnable {

    public final int kind;

    public final Object target;

    public ActivityTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                View chip = (View) this.target;
                // Returns the shrunk chip to full size over 80 ms.
                chip.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).start();
                return;
            }
            case 9: {
                GamePlayActivity activity = (GamePlayActivity) this.target;
                LinearLayout container = activity.getGameTypesContainer();
                // Every visible child of the menu comes back from the hidden start state that
                // onCreate set (alpha 0, 50 px lower, 85 % scale), each 40 ms after the previous
                // one. GONE children are skipped and do not take a slot in the stagger.
                int shown = 0;
                for (int i = 0; i < container.getChildCount(); i++) {
                    View card = container.getChildAt(i);
                    if (card.getVisibility() == View.GONE) {
                        continue;
                    }
                    // A card whose alpha was set after the hiding (0.4 for what a close-session-only
                    // market can't play) keeps that alpha; a hidden one (alpha 0) fades in to 1.
                    float alpha = card.getAlpha() > 0.0f ? card.getAlpha() : 1.0f;
                    card.animate().alpha(alpha).translationY(0.0f).scaleX(1.0f).scaleY(1.0f)
                            .setStartDelay(shown * 40L).setDuration(300L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    shown++;
                }
                return;
            }
            case 11: {
                Dialog dialog = (Dialog) this.target;
                // The shrink-and-fade of the dialog's card has ended: close the dialog.
                dialog.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
