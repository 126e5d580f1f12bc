/*
 * Serves two buttons on the half sangam screen, chosen by mode. Mode 0 shows a session menu
 * anchored to the clicked view and hands the choice to PopupMenuItemHandler. Any other mode
 * submits the collected bids. It rejects an empty list, a total above the wallet balance or a
 * missing stored mobile number. Otherwise it disables the submit button, shows a busy label and
 * launches HalfSangamSubmitBids on an IO coroutine.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import com.bralelia.ui.HalfSangamActivity;
import com.bralelia.ui.HalfSangamSubmitBids;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Iterator;

public final class HalfSangamClickListener implements View.OnClickListener {
    // 0 = session picker, otherwise submit the bids
    public final int mode;
    public final HalfSangamActivity activity;

    public HalfSangamClickListener(HalfSangamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        final HalfSangamActivity halfSangamActivity = this.activity;
        switch (mode) {
            case 0:
                int pickerInit = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                // Anchoring the menu to the clicked view places it beside the session button.
                PopupMenu popupMenu = new PopupMenu(halfSangamActivity, view);
                // Item ids 1 and 2 identify Open and Close. The choice is handled by
                // PopupMenuItemHandler with mode 1.
                popupMenu.getMenu().add(0, 1, 0, "Open");
                popupMenu.getMenu().add(0, 2, 0, "Close");
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemHandler(halfSangamActivity, 1));
                popupMenu.show();
                break;
            default:
                int submitInit = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                ArrayList bids = halfSangamActivity.bids;
                // mobile starts as null and is set only when a stored value exists. The later
                // check therefore covers both a missing key and a blank value.
                String mobile = null;
                if (bids.isEmpty()) {
                    Toast.makeText(halfSangamActivity, "Please add at least one bid", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Iterator it = bids.iterator();
                    int totalPoints = 0;
                    while (it.hasNext()) {
                        // Sums points across all bids. For example, bids of 10, 25 and 5 give 40,
                        // which is then compared with walletBalance.
                        totalPoints += ((HalfSangamActivity.HalfSangamBid) it.next()).getPoints();
                    }
                    // Only a total strictly above the balance is refused, so 40 against a balance
                    // of 40 is allowed.
                    if (totalPoints > halfSangamActivity.walletBalance) {
                        Toast.makeText(halfSangamActivity, "Insufficient balance! Need ₹" + totalPoints + " but have ₹" + halfSangamActivity.walletBalance, Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        SharedPreferences prefs = halfSangamActivity.getSharedPreferences("janta555_prefs", Context.MODE_PRIVATE);
                        Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                        String storedMobile = prefs.getString("user_mobile", null);
                        if (storedMobile != null) {
                            // Trimming turns a value made only of spaces into an empty string,
                            // which is then rejected like a missing one.
                            mobile = StringsKt.trim(storedMobile).toString();
                        }
                        if (mobile == null || mobile.length() == 0) {
                            Toast.makeText(halfSangamActivity, "Missing user mobile, please re-login", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            TextView submitButton = halfSangamActivity.submitButton;
                            if (submitButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            // The button is disabled before the coroutine launches, so a second
                            // tap cannot submit the same bids again while the first submission
                            // runs.
                            submitButton.setEnabled(false);
                            TextView submitLabel = halfSangamActivity.submitButton;
                            if (submitLabel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            submitLabel.setText("Submitting...");
                            // The coroutine runs on Dispatchers.IO in a new scope that is not tied
                            // to the activity. It receives the screen and the trimmed mobile
                            // number.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HalfSangamSubmitBids(halfSangamActivity, mobile, null));
                            break;
                        }
                    }
                }
        }
    }
}
