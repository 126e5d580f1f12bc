/*
 * Each branch acts on its target once and returns, but kinds 13 and 15 start animations that keep
 * running afterwards, and kind 13 posts its work to the main looper. A target of the wrong type
 * fails at its cast with ClassCastException, and a null target throws in every branch.
 */
package app.dispatch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.AddFundsActivity;
import com.bralelia.ui.BubbleBottomBar;
import com.bralelia.ui.ChangePasswordActivity;
import com.bralelia.ui.ChartActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.WalletActivity;
import com.bralelia.ui.WithdrawFundsActivity;

import app.tasks.CardEntranceAnimator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several unrelated actions chosen by kind, with target cast to a type that depends on
 * kind. Any unlisted kind falls to the withdraw notification dismissal in the default branch.
 */
public final class UiRunnable implements Runnable {

    /**
     * Picks the branch; 7 through 15 have their own cases, and any other value runs the default.
     */
    public final int kind;

    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                View card = (MaterialCardView) this.target;
                int cardDefault = AddFundsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(card, "$card");
                // Scales the card back to full size over 150 ms.
                card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            case 8:
                AddFundsActivity addFundsActivity = (AddFundsActivity) this.target;
                int addFundsDefault = AddFundsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(addFundsActivity, "this$0");
                addFundsActivity.clearFakeNotifications();
                return;
            case 9:
                BubbleBottomBar bubbleBottomBar = (BubbleBottomBar) this.target;
                int barDefault = BubbleBottomBar.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(bubbleBottomBar, "this$0");
                bubbleBottomBar.selectItem(bubbleBottomBar.selectedIndex, -1, false);
                return;
            case 10:
                ((ChangePasswordActivity) this.target).finish();
                return;
            case 11:
                ChartActivity chartActivity = (ChartActivity) this.target;
                int chartDefault = ChartActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(chartActivity, "this$0");
                View progressBar = chartActivity.progressBar;
                // The progress bar is set GONE, then the web view VISIBLE. A missing
                // webView throws only after the progress bar is already hidden.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    View webView = chartActivity.webView;
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            case 12:
                Dialog dialog = (Dialog) this.target;
                int homeDefault = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Window window = dialog.getWindow();
                // A dialog without a window or decor view ends the branch with nothing animated;
                // otherwise the decor view returns to scale 1 over 100 ms.
                View decorView = window != null ? window.getDecorView() : null;
                if (!(decorView instanceof View)) {
                    decorView = null;
                }
                if (decorView != null) {
                    // Each step of the animator chain is null-checked, and a null at any step
                    // returns without starting anything.
                    ViewPropertyAnimator animate = decorView.animate();
                    if (animate != null) {
                        ViewPropertyAnimator scaleX = animate.scaleX(1.0f);
                        if (scaleX != null) {
                            ViewPropertyAnimator scaleY = scaleX.scaleY(1.0f);
                            if (scaleY != null) {
                                ViewPropertyAnimator duration = scaleY.setDuration(100L);
                                if (duration != null) {
                                    duration.start();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 13:
                WalletActivity walletActivity = (WalletActivity) this.target;
                int walletDefault = WalletActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(walletActivity, "this$0");
                int index = 0;
                // index counts the cards in iteration order; the negative check throws once the
                // counter has wrapped past Integer.MAX_VALUE.
                for (Object obj : walletActivity.cardViews) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    MaterialCardView materialCardView = (MaterialCardView) obj;
                    // Even positions start 80 px to the left and odd ones 80 px to the right, and
                    // each card's entrance gets the offset it began from.
                    float offset = index % 2 == 0 ? -80.0f : 80.0f;
                    materialCardView.setTranslationX(offset);
                    // Delay is index times 90 plus 120 ms, so index 0 starts at 120 ms, index 1 at
                    // 210 ms and index 2 at 300 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new CardEntranceAnimator(materialCardView, offset), (index * 90) + 120);
                    index = nextIndex;
                }
                return;
            case 14:
                Function0 pendingAction = (Function0) this.target;
                int actionDefault = WalletActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(pendingAction, "$action");
                // The action runs at once, on whichever thread runs this runnable.
                pendingAction.invoke();
                return;
            case 15:
                View itemView = (View) this.target;
                Intrinsics.checkNotNullParameter(itemView, "$itemView");
                AnimatorSet animatorSet = new AnimatorSet();
                // Both axes pulse from 1.0 to 1.02 and back together over 250 ms, easing in and
                // out.
                animatorSet.playTogether(ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.02f, 1.0f), ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.02f, 1.0f));
                animatorSet.setDuration(250L);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.start();
                return;
            default:
                // Reached by every kind not listed above, including any value below 7, so target
                // must then be a WithdrawFundsActivity.
                WithdrawFundsActivity withdrawFundsActivity = (WithdrawFundsActivity) this.target;
                int withdrawDefault = WithdrawFundsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(withdrawFundsActivity, "this$0");
                withdrawFundsActivity.dismissNotifications();
                return;
        }
    }
}
