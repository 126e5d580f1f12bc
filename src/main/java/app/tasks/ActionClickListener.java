/*
 * Routes clicks for several unrelated screens through one listener: the constructor stores two
 * captured objects and a selector, and onClick casts first and second to the pair that the
 * selector expects before acting. Selector 0 validates an amount typed on the add-funds screen and
 * starts a payment coroutine. Selectors 1, 2, 4, 5 and 6 forward a pana, jodi or typed pana to a
 * callback held by a list adapter. Selector 3 dismisses a dialog and finishes the home screen's
 * task, 7 plays a press animation on a card before a delayed action, and any other value opens the
 * Won tab on the winnings screen.
 */
package app.tasks;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.bralelia.ui.AddFundsActivity;
import com.bralelia.ui.DoublePanaBulkActivity;
import com.bralelia.ui.GroupJodiActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.PannaActivity;
import com.bralelia.ui.SPDPTPActivity;
import com.bralelia.ui.SinglePanaBulkActivity;
import com.bralelia.ui.WalletActivity;
import com.bralelia.ui.WinningActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import app.dispatch.UiRunnable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * first and second must match the types that the chosen case casts to; a mismatch only fails, with
 * ClassCastException, when the view is clicked, not when the listener is built.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    /**
     * Selects the branch in onClick; values outside 0 to 7 all fall to the winnings-tab branch.
     */
    public final int type;

    public ActionClickListener(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public final void onClick(View view) {
        String raw;
        String message;
        switch (this.type) {
            case 0:
                EditText input = (EditText) this.first;
                AddFundsActivity activity = (AddFundsActivity) this.second;
                int addFundsCount = AddFundsActivity.defaultCount;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Editable text = input.getText();
                // A null Editable or string gives null here, which the next step turns into an
                // empty string, so missing, blank and whitespace-only input all reach the "Enter
                // amount" message.
                String amount = text == null || (raw = text.toString()) == null ? null : StringsKt.trim(raw).toString();
                if (amount == null) {
                    amount = "";
                }
                if (amount.length() == 0) {
                    message = "Enter amount";
                } else {
                    // toIntOrNull returns null for text that is not a number or is outside int
                    // range, e.g. "abc" or "99999999999"; those take the "Enter valid amount" path
                    // along with "0" and "-5".
                    Integer amountValue = StringsKt.toIntOrNull(amount);
                    if (amountValue == null || amountValue.intValue() <= 0) {
                        message = "Enter valid amount";
                    } else if (activity.selectedUpiApp == null) {
                        message = "Select a UPI app";
                    } else {
                        // The payment block runs in the activity's lifecycle scope, so it is
                        // cancelled when the activity is destroyed; it receives both the parsed
                        // number and the trimmed text, and returning here skips the toast.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpiPaymentBlock(activity, amountValue, amount, null));
                        return;
                    }
                }
                // One toast per click, for the first failed check in the order empty amount,
                // invalid amount, no UPI app.
                activity.showToast(message);
                return;
            case 1:
                DoublePanaBulkActivity.PanaAdapter doubleAdapter = (DoublePanaBulkActivity.PanaAdapter) this.first;
                String pana = (String) this.second;
                int panaViewType = DoublePanaBulkActivity.PanaAdapter.PanaViewHolder.VIEW_TYPE_PANA;
                Intrinsics.checkNotNullParameter(doubleAdapter, "this$0");
                Intrinsics.checkNotNullParameter(pana, "$pana");
                // Hands the pana captured for this row to the adapter's removal callback; any
                // change to the list happens inside that callback.
                doubleAdapter.onRemove.invoke(pana);
                return;
            case 2:
                GroupJodiActivity.JodiGridAdapter jodiGridAdapter = (GroupJodiActivity.JodiGridAdapter) this.first;
                String jodi = (String) this.second;
                int jodiFlags = GroupJodiActivity.JodiGridAdapter.JodiViewHolder.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(jodiGridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(jodi, "$jodi");
                // Passes the jodi to the adapter's toggle callback, which decides whether it
                // becomes selected or deselected.
                jodiGridAdapter.onToggle.invoke(jodi);
                return;
            case 3:
                Dialog dialog = (Dialog) this.first;
                HomeActivity homeActivity = (HomeActivity) this.second;
                int homeCount = HomeActivity.defaultCount;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // The dialog is dismissed first so it is not left showing on an activity that is
                // about to finish.
                dialog.dismiss();
                // finishAffinity ends this activity and the activities below it in the current
                // task that share its affinity.
                homeActivity.finishAffinity();
                return;
            case 4:
                PannaActivity.SuggestionAdapter suggestionAdapter = (PannaActivity.SuggestionAdapter) this.first;
                String panna = (String) this.second;
                int pannaViewType = PannaActivity.SuggestionAdapter.PanaViewHolder.viewType;
                Intrinsics.checkNotNullParameter(suggestionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(panna, "$pana");
                suggestionAdapter.panaClickListener.invoke(panna);
                return;
            case 5:
                SPDPTPActivity.PanaAdapter spdptpAdapter = (SPDPTPActivity.PanaAdapter) this.first;
                PanaWithType panaWithType = (PanaWithType) this.second;
                int spdptpUid = SPDPTPActivity.PanaAdapter.PanaViewHolder.serialVersionUid;
                Intrinsics.checkNotNullParameter(spdptpAdapter, "this$0");
                Intrinsics.checkNotNullParameter(panaWithType, "$panaWithType");
                // The whole PanaWithType is passed rather than a string, so the callback gets the
                // pana together with its type.
                spdptpAdapter.panaClickListener.invoke(panaWithType);
                return;
            case 6:
                SinglePanaBulkActivity.PanaAdapter singleAdapter = (SinglePanaBulkActivity.PanaAdapter) this.first;
                String singlePana = (String) this.second;
                int singleViewType = SinglePanaBulkActivity.PanaAdapter.PanaViewHolder.viewType;
                Intrinsics.checkNotNullParameter(singleAdapter, "this$0");
                Intrinsics.checkNotNullParameter(singlePana, "$pana");
                singleAdapter.onRemoveListener.invoke(singlePana);
                return;
            case 7:
                View card = (View) this.first;
                Function0 onComplete = (Function0) this.second;
                int walletZero = WalletActivity.zeroValue;
                Intrinsics.checkNotNullParameter(card, "$card");
                Intrinsics.checkNotNullParameter(onComplete, "$action");
                // The card shrinks to 94% over 80 ms, then grows back over 120 ms with an
                // overshoot, so it briefly passes full size before settling; the whole sequence
                // lasts 200 ms.
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(card, "scaleX", new float[]{1.0f, 0.94f});
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(card, "scaleY", new float[]{1.0f, 0.94f});
                scaleDownX.setDuration(80);
                scaleDownY.setDuration(80);
                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(card, "scaleX", new float[]{0.94f, 1.0f});
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(card, "scaleY", new float[]{0.94f, 1.0f});
                scaleUpX.setDuration(120);
                scaleUpY.setDuration(120);
                // A tension of 2.5 makes the overshoot stronger than the interpolator's default of
                // 2.0.
                scaleUpX.setInterpolator(new OvershootInterpolator(2.5f));
                scaleUpY.setInterpolator(new OvershootInterpolator(2.5f));
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.playTogether(new Animator[]{scaleDownX, scaleDownY});
                AnimatorSet scaleUp = new AnimatorSet();
                scaleUp.playTogether(new Animator[]{scaleUpX, scaleUpY});
                AnimatorSet set = new AnimatorSet();
                // Each axis pair runs with playTogether so X and Y stay in step, and the two pairs
                // run one after the other.
                set.playSequentially(new Animator[]{scaleDown, scaleUp});
                set.start();
                // A UiRunnable built around onComplete is posted to the main looper 160 ms after
                // the click, before the 200 ms animation ends; the post does not wait for the
                // animator.
                new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(14, onComplete), 160);
                return;
            default:
                Function2 tabClick = (Function2) this.first;
                WinningActivity winningActivity = (WinningActivity) this.second;
                int noSection = WinningActivity.NO_SECTION;
                Intrinsics.checkNotNullParameter(tabClick, "$tabClick");
                Intrinsics.checkNotNullParameter(winningActivity, "this$0");
                // tabWon is set late; if it is still unset the click throws
                // UninitializedPropertyAccessException instead of doing nothing.
                TextView wonTab = winningActivity.tabWon;
                if (wonTab != null) {
                    // The tab view and the label "Won" go to the shared tab callback.
                    tabClick.invoke(wonTab, "Won");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tabWon");
                    throw null;
                }
        }
    }
}
