package app.tasks;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.tasks.SessionMenuItemListener;

import com.bralelia.ui.AddBidCoroutine;
import com.bralelia.ui.AddFundsActivity;
import com.bralelia.ui.DoublePanaBulkActivity;
import com.bralelia.ui.JodiActivity;
import com.bralelia.ui.MotorActivity;
import com.bralelia.ui.SingleDigitBulkActivity;

import forms.TextExtensions;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Click listener of several screens (the app's merged click lambdas): kind picks the action and the type target is cast to.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ScreenClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts target, so kind and target must be paired when the listener is built.
        // Kinds not listed do nothing.
        switch (this.kind) {
            case 2: {
                // Add Funds: the WhatsApp support button.
                AddFundsActivity.onWhatsAppClick((AddFundsActivity) this.target);
                return;
            }
            case 7: {
                // Double Pana Bulk: "clear" empties the selected digits and panas.
                ((DoublePanaBulkActivity) this.target).clearSelection();
                return;
            }
            case 11: {
                // Jodi: adds one bid from the jodi and points fields. Past the open time
                // isBettingOpen shows its toast and closes the screen.
                JodiActivity activity = (JodiActivity) this.target;
                if (!activity.isBettingOpen()) {
                    return;
                }
                String jodi = TextExtensions.getText(activity.jodiInput);
                String pointsText = TextExtensions.getText(activity.pointsInput);
                // The jodi must be exactly two characters, each a digit. "07" passes, while "7"
                // and "7a" fail.
                boolean validJodi = jodi.length() == 2 && Character.isDigit(jodi.charAt(0)) && Character.isDigit(jodi.charAt(1));
                if (!validJodi) {
                    activity.showToast("Please enter a valid 2-digit Jodi (00-99)");
                    return;
                }
                // toIntOrNull rejects decimals and values outside the Int range, such as "10.5" or
                // "99999999999". These get the same toast as zero or a negative number.
                Integer points = StringsKt.toIntOrNull(pointsText);
                if (points == null || points.intValue() <= 0) {
                    activity.showToast("Please enter valid points");
                    return;
                }
                // The bid limits are checked and the list is updated by the coroutine, on the main
                // thread.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddBidCoroutine(activity, points.intValue(), jodi, null));
                return;
            }
            case 12: {
                // Login exit dialog: "Stay" only closes the dialog.
                ((Dialog) this.target).dismiss();
                return;
            }
            case 15: {
                // SP/DP Motor: one bid per selected pana.
                ((MotorActivity) this.target).addSelectedPanas();
                return;
            }
            case 18: {
                // Single Digit Bulk: the session pill. A forced Open session cannot be changed, so
                // no menu is shown; a closed session stays in the menu but cannot be chosen.
                SingleDigitBulkActivity activity = (SingleDigitBulkActivity) this.target;
                // A forced Open session returns before any menu is built.
                if (activity.forceOpenSessionOnly) {
                    return;
                }
                // The popup is anchored to the clicked session pill.
                PopupMenu popup = new PopupMenu(activity, view);
                MenuItem openItem = popup.getMenu().add(0, 1, 0, "Open");
                MenuItem closeItem = popup.getMenu().add(0, 2, 0, "Close");
                // An inactive session still appears in the menu but is disabled, so it cannot be
                // picked.
                openItem.setEnabled(activity.openSessionActive);
                closeItem.setEnabled(activity.closeSessionActive);
                // Item ids 1 and 2 identify Open and Close for the listener built with kind 2.
                popup.setOnMenuItemClickListener(new SessionMenuItemListener(activity, 2));
                popup.show();
                return;
            }
            default:
                return;
        }
    }
}
