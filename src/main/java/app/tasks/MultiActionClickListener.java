/*
 * Dispatches a click to one of six behaviours, chosen by the action code, and casts target and
 * extra to the types that action expects. Action 0 forwards a Game to a chart row's onClick
 * callback. Action 1 shrinks and fades a card, then hands the dialog to ActivityTask code 11.
 * Actions 2 and 3 pass a bid's id to a bids adapter's delete callback. Action 4 selects the
 * Winning screen's pending tab, and any other value validates and submits a withdrawal. The
 * constructor caller must pair each action with matching objects, or the cast throws
 * ClassCastException at click time.
 */
package app.tasks;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelia.network.Game;
import com.bralelia.ui.ChartsListActivity;
import com.bralelia.ui.JodiActivity;
import com.bralelia.ui.PannaActivity;
import com.bralelia.ui.WinningActivity;
import com.bralelia.ui.WithdrawFundsActivity;

import app.dispatch.ActivityTask;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Click handler shared by several screens; the action picks the target and extra types.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ChartsListActivity.GameAdapter.GameViewHolder holder =
                        (ChartsListActivity.GameAdapter.GameViewHolder) this.target;
                Game game = (Game) this.extra;
                holder.getOnClick().invoke(game);
                return;
            }
            case 1: {
                // The dialog goes to ActivityTask code 11 as the end action, so that task runs
                // only after the 200 ms shrink-to-0.8 and fade-out finishes.
                View card = (LinearLayout) this.target;
                Dialog dialog = (Dialog) this.extra;
                card.animate().scaleX(0.8F).scaleY(0.8F).alpha(0.0F).setDuration(200L)
                        .withEndAction(new ActivityTask(11, dialog)).start();
                return;
            }
            case 2: {
                JodiActivity.BidsAdapter adapter = (JodiActivity.BidsAdapter) this.target;
                JodiBid bid = (JodiBid) this.extra;
                // Jodi bids are deleted by bidId, while the Panna adapter below uses the PanaBid
                // id.
                adapter.deleteCallback.invoke(bid.bidId);
                return;
            }
            case 3: {
                PannaActivity.BidsAdapter adapter = (PannaActivity.BidsAdapter) this.target;
                PanaBid bid = (PanaBid) this.extra;
                adapter.onDeleteClick.invoke(bid.id);
                return;
            }
            case 4: {
                Function2 tabClick = (Function2) this.target;
                WinningActivity activity = (WinningActivity) this.extra;
                TextView tabPending = activity.tabPending;
                // The shared tab callback receives the pending tab view together with the "Bid
                // Placed" label.
                tabClick.invoke(tabPending, "Bid Placed");
                return;
            }
            default: {
                EditText amountField = (EditText) this.target;
                WithdrawFundsActivity activity = (WithdrawFundsActivity) this.extra;
                Editable amountEditable = amountField.getText();
                String amountRaw;
                String amount;
                // A null Editable or null text becomes "", so amount is always a non-null trimmed
                // string below.
                if (amountEditable != null && (amountRaw = amountEditable.toString()) != null) {
                    amount = StringsKt.trim(amountRaw).toString();
                } else {
                    amount = null;
                }
                if (amount == null) {
                    amount = "";
                }
                String message;
                if (amount.length() == 0) {
                    message = "Enter withdraw amount";
                } else {
                    Editable detailsEditable = activity.paymentDetailsField.getText();
                    String detailsRaw;
                    String details;
                    if (detailsEditable != null && (detailsRaw = detailsEditable.toString()) != null) {
                        details = StringsKt.trim(detailsRaw).toString();
                    } else {
                        details = null;
                    }
                    if (details == null) {
                        details = "";
                    }
                    // Blank payment details produce a method-specific prompt: "bank" asks for bank
                    // details, and any other method asks for a UPI ID or phone number.
                    if (details.length() != 0) {
                        // Availability is checked only after both fields are filled, and the
                        // refusal goes through the result dialog rather than a toast.
                        if (!activity.isWithdrawAvailable) {
                            activity.showResultDialog("Not Available",
                                    "Withdrawals are not available today. Please try another day.", "0", false);
                            return;
                        }
                        // "abc", "0" and "-10" all give "Enter a valid amount", while "500"
                        // passes. Both the parsed Integer and the trimmed text go to the request
                        // block.
                        Integer amountValue = StringsKt.toIntOrNull(amount);
                        String error;
                        if (amountValue != null && amountValue.intValue() > 0) {
                            String mobile = activity.prefManager.getUserMobile();
                            // Only a null mobile is rejected here; unlike the bid handlers, this
                            // one does not trim the mobile or check it for blankness.
                            if (mobile != null) {
                                // Uses the activity's lifecycle scope, so the request coroutine is
                                // cancelled when the activity is destroyed.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                                        CoroutineStart.DEFAULT, new WithdrawRequestBlock(activity, amountValue, amount, mobile, details, null));
                                return;
                            }
                            error = "User not logged in";
                        } else {
                            error = "Enter a valid amount";
                        }
                        activity.showToast(error);
                        return;
                    }
                    message = Intrinsics.areEqual(activity.selectedMethod, "bank") ? "Please add bank details first"
                            : "Enter UPI ID or Phone Number";
                }
                activity.showToast(message);
            }
        }
    }

    public final Object extra;

    /**
     * Its type depends on action: a view holder, card, adapter, tab callback or amount field.
     */
    public final Object target;

    public final int action;

    public MultiActionClickListener(Object target, int action, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

}
