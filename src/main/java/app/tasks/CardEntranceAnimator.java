/*
 * Runs a one-shot entrance animation on a card. It fades the card in, slides it up from 60 px,
 * slides it horizontally from the given offset and grows it from 88% to full size, all at the same
 * time.
 */
package app.tasks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.WalletActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CardEntranceAnimator implements Runnable {
    public final MaterialCardView card;
    /**
     * Horizontal start offset in pixels. The card slides from here to 0, so a negative value
     * enters from the left and 0 gives no sideways motion.
     */
    public final float offsetX;

    public CardEntranceAnimator(MaterialCardView card, float offsetX) {
        this.card = card;
        this.offsetX = offsetX;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MaterialCardView card = this.card;
        float offsetX = this.offsetX;
        int walletZero = WalletActivity.zeroValue;
        Intrinsics.checkNotNullParameter(card, "$card");
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(card, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(card, "translationY", 60.0f, 0.0f), ObjectAnimator.ofFloat(card, "translationX", offsetX, 0.0f), ObjectAnimator.ofFloat(card, "scaleX", 0.88f, 1.0f), ObjectAnimator.ofFloat(card, "scaleY", 0.88f, 1.0f));
        // All five animators share the 420 ms duration. An overshoot tension of 1.0 lets each
        // value pass its end slightly before settling.
        animatorSet.setDuration(420L);
        animatorSet.setInterpolator(new OvershootInterpolator(1.0f));
        animatorSet.start();
    }
}
